/* Stand-in for the phone's built-in MascotCapsule Micro3D v3 renderer, which no registry serves. */
package com.mascotcapsule.micro3d.v3;

/**
 * How figures are lit when rendered.
 */
public class Effect3D {
    public void setLight(Light light) {
    }
}
