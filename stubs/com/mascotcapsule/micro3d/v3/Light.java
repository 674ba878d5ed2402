/* Stand-in for the phone's built-in MascotCapsule Micro3D v3 renderer, which no registry serves. */
package com.mascotcapsule.micro3d.v3;

/**
 * A directional light with an ambient part, intensities in 4096ths.
 */
public class Light {
    public Light(Vector3D direction, int directionIntensity, int ambientIntensity) {
    }
}
