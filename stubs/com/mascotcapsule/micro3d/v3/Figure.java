/* Stand-in for the phone's built-in MascotCapsule Micro3D v3 renderer, which no registry serves. */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

/**
 * A 3D model named by its resource; the stand-in loads nothing.
 */
public class Figure {
    public final String name;

    public Figure(String name) throws IOException {
        this.name = name;
    }
}
