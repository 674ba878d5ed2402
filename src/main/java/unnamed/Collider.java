package unnamed;

/**
 * The player vehicle's collision volume: a sphere of radius around the vehicle's body.
 */
public final class Collider {

    private VehicleState vehicle;
    private int radius;

    public Collider(VehicleState vehicle, int radius) {
        this.vehicle = vehicle;
        this.radius = radius;
    }

    public final boolean collides(Actor actor) {
        Vec3 gap = GameUtil.copyVec3(actor.position);
        gap.sub(vehicle.body.position);
        boolean hit = gap.length() <= radius;
        GameUtil.releaseVec3(gap);
        return hit;
    }

    /**
     * Hands the event id on to the race.
     */
    public static void trigger(int id) {
        ((RaceScreen) Game.screen).onTrigger(id);
    }
}
