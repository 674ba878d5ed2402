package unnamed;

import com.mascotcapsule.micro3d.v3.AffineTrans;

/**
 * A Micro3D 3x4 matrix in fixed point (4096 is 1.0). translate, rotate and scale are applied after
 * what the matrix already holds, so translate, rotate, then scale places a model.
 */
public final class Matrix {
    public final AffineTrans affine = new AffineTrans();
    private static final Matrix step = new Matrix();

    public final void setIdentity() {
        set(4096, 0, 0, 0, 0, 4096, 0, 0, 0, 0, 4096, 0);
    }

    public final void translate(int x, int y, int z) {
        step.set(4096, 0, 0, x, 0, 4096, 0, y, 0, 0, 4096, z);
        multiply(this, step);
    }

    /**
     * Angles are in 4096ths of a turn, applied about x, then y, then z. About y a positive angle
     * turns -z toward +x, as a heading does.
     */
    public final void rotate(int rx, int ry, int rz) {
        int s = GameUtil.sin(rx), c = GameUtil.cos(rx);
        step.set(4096, 0, 0, 0, 0, c, -s, 0, 0, s, c, 0);
        multiply(this, step);
        s = GameUtil.sin(ry);
        c = GameUtil.cos(ry);
        step.set(c, 0, -s, 0, 0, 4096, 0, 0, s, 0, c, 0);
        multiply(this, step);
        s = GameUtil.sin(rz);
        c = GameUtil.cos(rz);
        step.set(c, -s, 0, 0, s, c, 0, 0, 0, 0, 4096, 0);
        multiply(this, step);
    }

    public final void scale(int sx, int sy, int sz) {
        step.set(sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0);
        multiply(this, step);
    }

    /**
     * The view matrix of a camera at eye looking along the unit forward: camera x is to the right,
     * y down the screen and z along forward.
     */
    public final void lookAt(Vec3 eye, Vec3 forward, Vec3 up) {
        Vec3 right = GameUtil.obtainVec3();
        right.cross(forward, up);
        right.unit();
        Vec3 down = GameUtil.obtainVec3();
        down.cross(forward, right);
        set(right.x, right.y, right.z, -right.dot(eye),
                down.x, down.y, down.z, -down.dot(eye),
                forward.x, forward.y, forward.z, -forward.dot(eye));
        GameUtil.releaseVec3(down);
        GameUtil.releaseVec3(right);
    }

    /**
     * Sets this to left × right; either may be this matrix.
     */
    public final void multiply(Matrix left, Matrix right) {
        AffineTrans a = left.affine, b = right.affine;
        set(row(a.m00, a.m01, a.m02, b.m00, b.m10, b.m20), row(a.m00, a.m01, a.m02, b.m01, b.m11, b.m21),
                row(a.m00, a.m01, a.m02, b.m02, b.m12, b.m22), row(a.m00, a.m01, a.m02, b.m03, b.m13, b.m23) + a.m03,
                row(a.m10, a.m11, a.m12, b.m00, b.m10, b.m20), row(a.m10, a.m11, a.m12, b.m01, b.m11, b.m21),
                row(a.m10, a.m11, a.m12, b.m02, b.m12, b.m22), row(a.m10, a.m11, a.m12, b.m03, b.m13, b.m23) + a.m13,
                row(a.m20, a.m21, a.m22, b.m00, b.m10, b.m20), row(a.m20, a.m21, a.m22, b.m01, b.m11, b.m21),
                row(a.m20, a.m21, a.m22, b.m02, b.m12, b.m22), row(a.m20, a.m21, a.m22, b.m03, b.m13, b.m23) + a.m23);
    }

    private static int row(int a0, int a1, int a2, int b0, int b1, int b2) {
        return (int) ((long) a0 * b0 + (long) a1 * b1 + (long) a2 * b2 >> 12);
    }

    private void set(int m00, int m01, int m02, int m03, int m10, int m11, int m12, int m13, int m20, int m21, int m22, int m23) {
        affine.m00 = m00;
        affine.m01 = m01;
        affine.m02 = m02;
        affine.m03 = m03;
        affine.m10 = m10;
        affine.m11 = m11;
        affine.m12 = m12;
        affine.m13 = m13;
        affine.m20 = m20;
        affine.m21 = m21;
        affine.m22 = m22;
        affine.m23 = m23;
    }
}
