package unnamed;

/**
 * What the race calls on each of a track's collidables.
 */
public interface Collidable {

    /**
     * Returns what was hit, 0 for nothing.
     */
    int handleHit(Collider collision);

    boolean isActive();

    void onUpdate(Terrain trackData);
}
