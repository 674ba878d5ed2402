package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MiniMapTest {

    @Test
    public void drawsThePathAroundThePlayerInsideItsClip() throws Exception {
        RaceScreen race = Phone.newRace();
        RecordingGraphics g = new RecordingGraphics();
        race.draw(g);
        String log = g.log.toString();
        String map = log.substring(log.indexOf("clip 6 5 33 33;"));
        // Facing waypoint 1, 17300 ahead: the edge runs straight up from the player at (21, 20).
        assertTrue(map, map.startsWith("clip 6 5 33 33;line "));
        assertTrue(map.indexOf("line 21 20 21 9;") >= 0);
        // Six edges, bars at checkpoints 8, 0 and 2, the player's five lines and the next
        // checkpoint's dot, then the clip back.
        assertEquals(6 + 3 + 5 + 3, g.count("line"));
        assertTrue(map.endsWith("clip 0 0 176 220;"));
        // The centre marker, drawn between begin and end, leaves end the caller's clip.
        race.hud.miniMap.begin(g, race.vehicle);
        race.hud.miniMap.drawCenterMarker(g, 10);
        race.hud.miniMap.end();
        assertTrue(g.log.toString().endsWith("clip 0 0 176 220;"));
    }

    @Test
    public void pathRulesOpenLoopingAndFarLines() throws Exception {
        Waypoint[] points = {new Waypoint(0, 0, false), new Waypoint(0, -3000, false), new Waypoint(0, -6000, false)};
        VehicleState vehicle = new VehicleState();
        vehicle.body.setHeading(0);
        MiniMap map = new MiniMap();
        // Open: edge 0-1 is skipped, 1-2 drawn, and the path stops at the missing waypoint 3.
        assertEquals(1, lines(map, vehicle, new TrackPath(points, 0), points[0]));
        // Looping: six edges, from index -3 to 2, wrapping round.
        assertEquals(6, lines(map, vehicle, new TrackPath(points, 1), points[0]));
        // An edge to a waypoint far off the map is dropped whole.
        points[2] = new Waypoint(0, -1000000, false);
        assertEquals(0, lines(map, vehicle, new TrackPath(points, 0), points[0]));
    }

    private static int lines(MiniMap map, VehicleState vehicle, TrackPath path, Waypoint current) {
        RecordingGraphics g = new RecordingGraphics();
        map.begin(g, vehicle);
        map.drawPath(path, current, false);
        map.end();
        return g.count("line") - 5;
    }
}
