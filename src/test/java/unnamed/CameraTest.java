/*
 * Builds fresh races with Phone.newRace, steps them with RaceScreen.update and checks the chase
 * camera from outside: the eye's place behind the vehicle in modes 1, 2 and 5, zoom steps and
 * their clamps, the look keys, Viewport projection and centre, and clampDirection on a wide look.
 * Input keys and ChaseCamera.distance are static and shared between tests, so each test releases
 * the keys it pressed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

public class CameraTest {

    /**
     * The eye's offset from the vehicle, on the vehicle's own forward and right axes.
     */
    private static int[] eyeOffset(RaceScreen race) {
        Vec3 offset = new Vec3(race.camera.target);
        offset.sub(race.vehicle.body.position);
        // dot shifts by 12 against a 4096-long axis, so each entry is in world units: an eye 4000
        // straight behind gives about -4000 and 0.
        return new int[] {offset.dot(race.vehicle.body.forward), offset.dot(race.vehicle.body.right)};
    }

    @Test
    public void followsTheVehicleInModes125() throws Exception {
        int[] modes = {1, 2, 5};
        for (int m = 0; m < modes.length; m++) {
            RaceScreen race = Phone.newRace();
            race.settings.cameraMode = modes[m];
            // Over 40 frames of UP, throttle climbs to 10 by frame 10, adding 25 speed, then adds
            // 5 a frame, ending at 175.
            Input.setKey(Input.UP, true);
            for (int i = 0; i < 40; i++) {
                race.update();
            }
            int yaw = race.camera.updateCamera(race.vehicle, race.terrain, false);
            Input.setKey(Input.UP, false);
            int[] offset = eyeOffset(race);
            assertTrue("mode " + modes[m], offset[0] < -2000 && offset[0] > -6000 && Math.abs(offset[1]) < 300);
            // 2048 is a cosine of 0.5, so the camera looks within 60 degrees of the vehicle's
            // forward.
            assertTrue("mode " + modes[m], race.camera.getForward().dot(race.vehicle.body.forward) > 2048);
            assertEquals(race.vehicle.body.heading, yaw, 40);
        }
        // Mode 5 rises by 20 a frame, so after 41 frames the eye is well above its mode 2 height.
        RaceScreen race = Phone.newRace();
        race.settings.cameraMode = 5;
        for (int i = 0; i < 41; i++) {
            race.update();
        }
        assertTrue(race.camera.target.y - race.terrain.getHeight(race.camera.target.x, race.camera.target.z) > 2100 + 500);
    }

    @Test
    public void zoomStepsAndClamps() throws Exception {
        RaceScreen race = Phone.newRace();
        ChaseCamera camera = race.camera;
        // -1 marks the static field, so the next assert shows whether adjustZoom(false) wrote to
        // it.
        ChaseCamera.distance = -1;
        camera.adjustZoom(false);
        assertEquals("no change, no reset", -1, ChaseCamera.distance);
        assertEquals(100, camera.scaleByZoom(60));
        camera.adjustZoom(true);
        camera.adjustZoom(true);
        assertEquals(552, camera.layout.getFieldOfView());
        assertEquals(GameUtil.cos(552), ChaseCamera.distance);
        assertEquals(92, camera.scaleByZoom(60));
        // Twenty more steps with true go past the limit, and the field of view stays at 700.
        for (int i = 0; i < 20; i++) {
            camera.adjustZoom(true);
        }
        assertEquals(700, camera.layout.getFieldOfView());
        assertEquals(60, camera.scaleByZoom(60));
        // Elevation went 14, 16, then stopped at 17: the eye stands 2400 * 17 / 16 above ground.
        race.settings.cameraMode = 2;
        race.update();
        assertEquals(2550, camera.target.y - race.terrain.getHeight(camera.target.x, camera.target.z));
        Field fov = ChaseCamera.class.getDeclaredField("fov");
        fov.setAccessible(true);
        // fov is private. Setting it alone changes scaleByZoom(60) from 60 to 80 at 606, so the
        // scaling follows the field of view.
        fov.setInt(camera, 606);
        assertEquals(80, camera.scaleByZoom(60));
    }

    @Test
    public void lookKeysSnapToTheSideOrBack() throws Exception {
        int[] keys = {Input.LOOK_LEFT, Input.LOOK_RIGHT, Input.LOOK_BACK};
        // Looking left puts the eye 10500 out on the vehicle's right, looking right puts it on the
        // left, and looking back puts it 10500 ahead, each within 60.
        int[][] expected = {{0, 10500}, {0, -10500}, {10500, 0}};
        for (int k = 0; k < keys.length; k++) {
            RaceScreen race = Phone.newRace();
            // A first update uses up the first-frame camera call before the look key is held.
            race.update();
            Input.setKey(keys[k], true);
            race.update();
            Input.setKey(keys[k], false);
            assertTrue(race.camera.inputActive);
            int[] offset = eyeOffset(race);
            assertEquals("key " + keys[k], expected[k][0], offset[0], 60);
            assertEquals("key " + keys[k], expected[k][1], offset[1], 60);
            race.update();
            assertFalse(race.camera.inputActive);
        }
    }

    @Test
    public void viewportProjectionAndCentre() {
        // A third argument of 1 gives a parallel view with the full 176 width and centre x 88; 0
        // gives perspective with field of view 512.
        Viewport parallel = new Viewport(176, 220, 1);
        assertEquals(176, parallel.layout.getParallelWidth());
        assertEquals(88, parallel.layout.getCenterX());
        Viewport perspective = new Viewport(176, 220, 0);
        assertEquals(0, perspective.layout.getParallelWidth());
        assertEquals(512, perspective.layout.getFieldOfView());
        // The centre is the viewport's middle: 10 + 100 / 2 = 60 and 20 + 60 / 2 = 50.
        perspective.setViewport(10, 20, 100, 60);
        assertEquals(60, perspective.layout.getCenterX());
        assertEquals(50, perspective.layout.getCenterY());
        Matrix matrix = new Matrix();
        perspective.setMatrix(matrix);
        // assertSame shows the viewport keeps the given Matrix and puts that matrix's own
        // AffineTrans on the layout.
        assertSame(matrix, perspective.getMatrix());
        assertSame(matrix.affine, perspective.layout.getAffineTrans());
    }

    @Test
    public void clampDirectionShortensAWideLook() throws Exception {
        Method clamp = ChaseCamera.class.getDeclaredMethod("clampDirection", Vec3.class, Vec3.class, Vec3.class, int.class);
        clamp.setAccessible(true);
        Vec3 eye = new Vec3();
        eye.set(0, 0, 4000);
        Vec3 look = new Vec3();
        look.set(0, 0, -20000);
        clamp.invoke(null, eye, look, new Vec3(), 256);
        assertEquals("straight ahead stays", -20000, look.z);
        // 45 degrees off at the pivot: the law of sines allows 4000 * sin 22.5 / sin 22.5.
        look.set(20000, 0, -20000);
        clamp.invoke(null, eye, look, new Vec3(), 256);
        // 2828 is 4000 / √2: the look keeps its 45-degree direction but is cut to 4000 long.
        assertEquals(2828, look.x, 10);
        assertEquals(-2828, look.z, 10);
    }
}
