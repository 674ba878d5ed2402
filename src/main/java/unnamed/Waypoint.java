package unnamed;

/**
 * A point of the track at world (x, z); a checkpoint has to be passed on every lap.
 */
public final class Waypoint {

    public Vector2 position = new Vector2();
    private boolean checkpoint;

    public Waypoint(int x, int z, boolean checkpoint) {
        position.set(x, z);
        this.checkpoint = checkpoint;
    }

    public final boolean isCheckpoint() {
        return checkpoint;
    }
}
