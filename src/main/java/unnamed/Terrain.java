package unnamed;

/**
 * The track's ground: rolling hills whose height is a sum of a sine along x and a cosine along z,
 * each wave 65536 world units long.
 */
public final class Terrain {

    public int themeId;

    public Terrain(int themeId) {
        this.themeId = themeId;
    }

    public final int getHeight(int x, int z) {
        return GameUtil.sin(x >> 4) + GameUtil.cos(z >> 4) >> 2;
    }

    public final void snapToGround(Vec3 v, int offset) {
        v.y = getHeight(v.x, v.z) + offset;
    }
}
