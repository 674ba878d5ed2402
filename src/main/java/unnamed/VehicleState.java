package unnamed;

/**
 * The player's vehicle: its body on the track and its engine.
 */
public final class VehicleState {

    public Body body = new Body();
    public Engine engine = new Engine();

    /**
     * Turns by steering/16 a frame while moving, moves speed*3 world units along forward and stays
     * on the ground.
     */
    public final void update(Terrain terrain) {
        engine.update();
        if (engine.speed > 0) {
            body.setHeading(body.heading + (engine.steering >> 4));
        }
        body.velocity.copyFrom(body.forward);
        body.velocity.scale(engine.speed * 3);
        body.updateState();
        terrain.snapToGround(body.position, 0);
    }

    /**
     * Heading 0 looks along -z; forward and right are unit and level, right a quarter turn
     * clockwise from forward seen from above.
     */
    public static final class Body extends Actor {
        public int heading;
        public Vec3 forward = new Vec3();
        public Vec3 right = new Vec3();

        public final void setHeading(int heading) {
            this.heading = heading;
            forward.set(GameUtil.sin(heading), 0, -GameUtil.cos(heading));
            right.set(GameUtil.cos(heading), 0, GameUtil.sin(heading));
        }

        public final int getHeading() {
            return heading;
        }

        public final void copyPosition(Vec3 out) {
            out.copyFrom(position);
        }
    }
}
