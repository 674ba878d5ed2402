/*
 * Exercises the race world on fresh RaceScreens from Phone, which no thread runs, so each test
 * calls update and the key handlers itself. It checks model rendering through the figure and
 * effect the 3D renderer last received, along with hits and checkpoints, driving, lap counting,
 * camera keys, and the wrapping and fixed-point arithmetic of TrackPath and Vec3.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TrackTest {

    @Test
    public void modelsRenderByModeAndThemeAndReportHits() throws Exception {
        RaceScreen race = Phone.newRace();
        ModelSprite start = race.sprites[0];
        start.setMode(2);
        start.render(race.terrain);
        assertSame("theme 1, mode 1", Resources.getFigure(51), FigureRenderer.graphics3D.lastFigure);
        assertSame(FigureRenderer.plain, FigureRenderer.graphics3D.lastEffect);
        // The camera's matrix reaches the layout as the same object, not a copy.
        assertSame(race.camera.getMatrix().affine, race.camera.layout.getAffineTrans());
        race.sprites[1].render(race.terrain);
        assertSame(Resources.getFigure(50), FigureRenderer.graphics3D.lastFigure);
        assertSame("selected", FigureRenderer.bright, FigureRenderer.graphics3D.lastEffect);

        // While the vehicle is apart from sprite 1, handleHit returns 0. With the vehicle on the
        // sprite it returns 4 and moves race.next on to 2.
        Collider collider = new Collider(race.vehicle, 1000);
        assertEquals(0, race.sprites[1].handleHit(collider));
        race.vehicle.body.position.copyFrom(race.sprites[1].position);
        assertEquals(4, race.sprites[1].handleHit(collider));
        assertEquals("trigger 204 passed the checkpoint", 2, race.next);

        // The y given is not kept: the sprite ends at 744.
        start.setPosition(100, 1000, 200);
        assertEquals(744, start.position.y);
        Object figure = Resources.getFigure(50);
        // releaseParts drops the cached figures, so the next lookup builds a new one.
        ModelSprite.releaseParts();
        assertNotSame(figure, Resources.getFigure(50));
    }

    @Test
    public void drivingAndCheckpointsInOrderMakeLaps() throws Exception {
        RaceScreen race = Phone.newRace();
        Vec3 start = new Vec3(race.vehicle.body.position);
        race.keyPressed(Canvas.KEY_NUM2);
        race.keyPressed(Canvas.KEY_NUM6);
        for (int i = 0; i < 10; i++) {
            race.update();
        }
        race.keyReleased(Canvas.KEY_NUM6);
        race.keyReleased(Canvas.KEY_NUM2);
        // Speed outlasts the key: after release the vehicle still has speed above 0.
        assertTrue(Input.isKeyDown(Input.UP) == false && race.vehicle.engine.speed > 0);
        assertTrue("turned right", race.vehicle.body.heading > 876 + 100);
        start.sub(race.vehicle.body.position);
        assertTrue(start.length() > 200);
        assertEquals(race.terrain.getHeight(race.vehicle.body.position.x, race.vehicle.body.position.z), race.vehicle.body.position.y);
        // Ten updates advance the clock to 500, which is 50 per update.
        assertEquals(500, race.time);

        int[] order = {3, 1, 2, 3, 4, 0};
        for (int lap = 1; lap <= 3; lap++) {
            for (int i = 0; i < order.length; i++) {
                // Velocity is cleared so that update leaves the vehicle on the checkpoint it was
                // placed at.
                race.vehicle.body.velocity.set(0, 0, 0);
                race.vehicle.body.position.copyFrom(race.sprites[order[i]].position);
                race.update();
            }
            // Laps 1 and 2 move the counter on; the third lap stays at 3 and sets finished.
            assertEquals(lap == 3 ? 3 : lap + 1, race.lap);
        }
        assertTrue(race.finished);
        assertFalse(race.sprites[0].isEnabled());
        long time = race.time;
        race.update();
        assertEquals("the clock stopped", time, race.time);
    }

    @Test
    public void keysSteerLookZoomAndChangeTheCameraMode() throws Exception {
        RaceScreen race = Phone.newRace();
        int[] keys = {Canvas.KEY_NUM0, Canvas.KEY_NUM7, Canvas.KEY_NUM9, Canvas.KEY_NUM8, Canvas.KEY_NUM4};
        int[] ids = {Input.LOOK_BACK, Input.LOOK_LEFT, Input.LOOK_RIGHT, Input.DOWN, Input.LEFT};
        for (int i = 0; i < keys.length; i++) {
            race.keyPressed(keys[i]);
            assertTrue(Input.isKeyDown(ids[i]));
            race.keyReleased(keys[i]);
            assertFalse(Input.isKeyDown(ids[i]));
        }
        // Pound widens the field of view by 20 from 512, and star narrows it back.
        race.keyPressed(Canvas.KEY_POUND);
        assertEquals(532, race.camera.layout.getFieldOfView());
        race.keyPressed(Canvas.KEY_STAR);
        assertEquals(512, race.camera.layout.getFieldOfView());
        // From the starting mode, each press of 5 steps cameraMode to 2, then 5, then 1.
        int[] modes = {2, 5, 1};
        for (int i = 0; i < modes.length; i++) {
            race.keyPressed(Canvas.KEY_NUM5);
            assertEquals(modes[i], race.settings.cameraMode);
        }
    }

    @Test
    public void wrappedIndicesAndWorldSizeVectors() {
        Waypoint[] points = {new Waypoint(0, 0, true), new Waypoint(1, 1, false), new Waypoint(2, 2, false)};
        TrackPath path = new TrackPath(points, 1);
        // getWrapped wraps any index modulo 3: -1 gives 2, -5 gives 1 and 3 gives 0. get does not
        // wrap and returns null.
        assertSame(points[2], path.getWrapped(-1));
        assertSame(points[1], path.getWrapped(-5));
        assertSame(points[0], path.getWrapped(3));
        assertEquals(null, path.get(-1));
        Vec3 v = new Vec3();
        v.set(60000, 0, 80000);
        assertEquals(100000, v.length());
        // dot is scaled by 1/4096: 3600000000 + 6400000000 = 10000000000, and divided by 4096 that
        // is 2441406.
        assertEquals(2441406, v.dot(v));
        v.unit();
        // unit scales the vector to length 4096: 0.6 and 0.8 of 4096 truncate to 2457 and 3276.
        assertEquals(2457, v.x);
        assertEquals(3276, v.z);
    }
}
