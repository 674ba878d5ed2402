package unnamed;

/**
 * Something placed on the track. Each frame's updateState moves it by its velocity.
 */
public class Actor {

    public Vec3 position = new Vec3();
    public Vec3 velocity = new Vec3();

    public void setPosition(int x, int y, int z) {
        position.set(x, y, z);
    }

    public final void updateState() {
        position.add(velocity);
    }
}
