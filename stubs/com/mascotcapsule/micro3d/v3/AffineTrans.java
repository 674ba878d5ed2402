/* Stand-in for the phone's built-in MascotCapsule Micro3D v3 renderer, which no registry serves. */
package com.mascotcapsule.micro3d.v3;

/**
 * A 3x4 fixed-point matrix (4096 is 1.0): a 3x3 rotation and scale, with the translation in
 * column 3.
 */
public class AffineTrans {
    public int m00, m01, m02, m03;
    public int m10, m11, m12, m13;
    public int m20, m21, m22, m23;
}
