package unnamed;

/**
 * The track's waypoints in order. loops is the lap count of a looping track, 0 for an open path.
 */
public final class TrackPath {

    public int loops;
    private Waypoint[] waypoints;

    public TrackPath(Waypoint[] waypoints, int loops) {
        this.waypoints = waypoints;
        this.loops = loops;
    }

    /**
     * Null outside the path.
     */
    public final Waypoint get(int i) {
        return i >= 0 && i < waypoints.length ? waypoints[i] : null;
    }

    /**
     * Any index, negative too, counts round the path.
     */
    public final Waypoint getWrapped(int i) {
        int n = waypoints.length;
        return waypoints[(i % n + n) % n];
    }

    public final int indexOf(Waypoint waypoint) {
        for (int i = 0; i < waypoints.length; i++) {
            if (waypoints[i] == waypoint) {
                return i;
            }
        }
        return -1;
    }

    public final Waypoint nearest(Vec3 v) {
        Waypoint nearest = null;
        long best = Long.MAX_VALUE;
        for (int i = 0; i < waypoints.length; i++) {
            long dx = waypoints[i].position.x - v.x, dz = waypoints[i].position.y - v.z;
            if (dx * dx + dz * dz < best) {
                best = dx * dx + dz * dz;
                nearest = waypoints[i];
            }
        }
        return nearest;
    }
}
