package unnamed;

/**
 * The vehicle's drive, stepped from the keys each frame: up accelerates, down brakes, left and
 * right steer. throttle is 0..10 and speed 0..MAX_SPEED.
 */
public final class Engine {

    public static final int MAX_SPEED = 240;
    /**
     * Positive steering turns right.
     */
    public static final int MAX_STEERING = 512;

    public int steering;
    public int throttle;
    public int speed;

    public final void update() {
        if (Input.isKeyDown(Input.UP)) {
            throttle = Math.min(10, throttle + 1);
            speed += throttle >> 1;
        } else {
            throttle = Math.max(0, throttle - 1);
            speed -= Input.isKeyDown(Input.DOWN) ? 8 : 1;
        }
        speed = Math.max(0, Math.min(speed, MAX_SPEED));
        steering = Input.isKeyDown(Input.LEFT) ? -MAX_STEERING : Input.isKeyDown(Input.RIGHT) ? MAX_STEERING : 0;
    }
}
