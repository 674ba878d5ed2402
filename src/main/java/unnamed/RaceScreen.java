/*
 * Runs the race loop on its own thread: each pass calls update, then draw, then flushGraphics, and
 * sleeps out the rest of a 50 ms frame. update drives the vehicle, steps the sprites, tests only
 * the selected checkpoint sprite against the collider, and moves the camera after the vehicle.
 * onTrigger, reached from Collider.trigger through Game.screen, deselects that sprite, counts laps
 * and selects the next. draw paints the sprites first and the HUD and mini-map over them, while
 * key events become Input bits or camera and setting changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The race: the player's vehicle laps a looping track past a track model at each checkpoint,
 * followed by the chase camera, with the HUD and mini-map drawn over it, about 20 frames a second.
 * The model of the next checkpoint is selected; reaching it passes that checkpoint.
 */
public final class RaceScreen extends GameCanvas implements Runnable {

    /**
     * Also the time added for each unfinished frame, so time counts frames at 50 ms each, not
     * measured wall-clock time.
     */
    static final int FRAME_MS = 50;
    /**
     * The event that a reached track model triggers.
     */
    static final int MODEL_REACHED = 204;

    public Settings settings = new Settings();
    public ChaseCamera camera;
    final Terrain terrain = new Terrain(1);
    final TrackPath path;
    final VehicleState vehicle = new VehicleState();
    final Collider collider = new Collider(vehicle, 4000);
    final RaceHud hud = new RaceHud();
    /**
     * One per checkpoint, in track order; the first stands at the start line.
     */
    final ModelSprite[] sprites;
    Waypoint current;
    /**
     * Index into sprites of the checkpoint to reach next. It starts at 1 because the vehicle
     * starts on sprite 0, the start line, which then comes last in each lap.
     */
    int next = 1;
    int lap = 1;
    long time;
    boolean finished;
    private boolean firstFrame = true;
    private final Game game;
    /**
     * run loops only while this still names the running thread. stop clears it, which ends the
     * loop after the current frame, and start can then make a new thread.
     */
    private volatile Thread thread;

    public RaceScreen(Game game) {
        super(false);
        this.game = game;
        camera = new ChaseCamera(getWidth(), getHeight());
        setFullScreenMode(true);
        // An oval of ten waypoints, 57000 by 41000 world units; every other one is a checkpoint.
        Waypoint[] waypoints = new Waypoint[10];
        for (int i = 0; i < waypoints.length; i++) {
            // Ten steps of 409 go round a 4096 turn; i = 0 gives (0, 20480), a checkpoint at the
            // oval's +z end.
            int angle = i * 4096 / waypoints.length;
            waypoints[i] = new Waypoint(GameUtil.sin(angle) * 7, GameUtil.cos(angle) * 5, (i & 1) == 0);
        }
        path = new TrackPath(waypoints, 3);
        // Even indices are checkpoints, so there are five sprites, filled in order: sprites[k]
        // stands at waypoint 2k.
        sprites = new ModelSprite[waypoints.length / 2];
        for (int i = 0, count = 0; i < waypoints.length; i++) {
            if (waypoints[i].isCheckpoint()) {
                ModelSprite sprite = sprites[count++] = new ModelSprite();
                Vector2 at = waypoints[i].position;
                sprite.setPosition(at.x, terrain.getHeight(at.x, at.y), at.y);
                sprite.setMode(i == 0 ? 1 : 0);
                sprite.setEnabled(true);
                sprite.scaleX = 4096;
                sprite.scaleY = 4096;
                sprite.rotationY = (short) headingAt(i);
            }
        }
        sprites[next].setSelected(true);
        current = waypoints[0];
        vehicle.body.setPosition(current.position.x, terrain.getHeight(current.position.x, current.position.y), current.position.y);
        vehicle.body.setHeading(headingAt(0));
        hud.resetIcons();
    }

    /**
     * Heading from waypoint i toward the following one, wrapping so that i = 9 faces waypoint 0. i
     * itself must be in range, since get returns null outside it.
     */
    private int headingAt(int i) {
        Vector2 at = path.get(i).position, after = path.getWrapped(i + 1).position;
        return GameUtil.heading(after.x - at.x, after.y - at.y);
    }

    public final void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void stop() {
        thread = null;
    }

    public final void run() {
        Graphics g = getGraphics();
        while (thread == Thread.currentThread()) {
            long frameStart = System.currentTimeMillis();
            update();
            draw(g);
            flushGraphics();
            try {
                // Sleeps at least 1 ms: a frame that took 30 ms sleeps 20, and one that took 70 ms
                // sleeps 1 rather than a negative time, which sleep would refuse.
                Thread.sleep(Math.max(1, FRAME_MS - (System.currentTimeMillis() - frameStart)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    final void update() {
        vehicle.update(terrain);
        current = path.nearest(vehicle.body.position);
        for (int i = 0; i < sprites.length; i++) {
            if (sprites[i].isEnabled() && sprites[i].isActive()) {
                sprites[i].onUpdate(terrain);
            }
        }
        if (!finished) {
            time += FRAME_MS;
            // Only the selected sprite is tested, so checkpoints reached out of order count for
            // nothing.
            sprites[next].handleHit(collider);
        }
        // The camera follows the vehicle's position from this frame; firstFrame is true only on
        // the first call.
        camera.updateCamera(vehicle, terrain, firstFrame);
        firstFrame = false;
    }

    /**
     * Passing the start line after the other checkpoints ends a lap; after the last lap the race is
     * over.
     */
    final void onTrigger(int id) {
        if (id != MODEL_REACHED) {
            return;
        }
        sprites[next].setSelected(false);
        if (next == 0) {
            // On lap 3 of 3 the race ends here: the sprites are disabled, so update no longer
            // steps them and draw no longer renders them, and next stays 0.
            if (lap == path.loops) {
                finished = true;
                for (int i = 0; i < sprites.length; i++) {
                    sprites[i].setEnabled(false);
                }
                return;
            }
            lap++;
        }
        // From sprite 4 this wraps to 0, so the start line is the last target of every lap;
        // reaching it then adds the lap.
        next = (next + 1) % sprites.length;
        sprites[next].setSelected(true);
    }

    final void draw(Graphics g) {
        // Set before any sprite renders, since the drawing helpers reach the frame through
        // GameUtil.graphics.
        GameUtil.graphics = g;
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0x203040);
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < sprites.length; i++) {
            if (sprites[i].isEnabled()) {
                sprites[i].render(terrain);
            }
        }
        hud.throttle = vehicle.engine.throttle;
        hud.drawHud(vehicle.engine.speed, Engine.MAX_SPEED, 0, time, lap, path.loops, 1, 1, !finished, false, true);
        hud.miniMap.begin(g, vehicle);
        hud.miniMap.drawPath(path, current, false);
        hud.miniMap.drawDot(sprites[next].position);
        hud.miniMap.end();
    }

    protected final void sizeChanged(int width, int height) {
        camera.setSize(width, height);
    }

    protected final void keyPressed(int keyCode) {
        setKey(keyCode, true);
    }

    protected final void keyReleased(int keyCode) {
        setKey(keyCode, false);
    }

    /**
     * 0, 7 and 9 look back, left and right while held; * and # zoom; 5 or fire changes the camera
     * mode; the soft key under icon 23 ends the game.
     */
    private void setKey(int keyCode, boolean down) {
        int action = getGameAction(keyCode);
        int key = keyCode == KEY_NUM0 ? Input.LOOK_BACK : keyCode == KEY_NUM7 ? Input.LOOK_LEFT : keyCode == KEY_NUM9 ? Input.LOOK_RIGHT
                : action == UP || keyCode == KEY_NUM2 ? Input.UP : action == DOWN || keyCode == KEY_NUM8 ? Input.DOWN
                : action == LEFT || keyCode == KEY_NUM4 ? Input.LEFT : action == RIGHT || keyCode == KEY_NUM6 ? Input.RIGHT : -1;
        if (key >= 0) {
            Input.setKey(key, down);
        } else if (!down) {
            return;
        } else if (keyCode == KEY_STAR || keyCode == KEY_POUND) {
            camera.adjustZoom(keyCode == KEY_POUND);
        } else if (action == FIRE || keyCode == KEY_NUM5) {
            int mode = settings.cameraMode;
            // Cycles 1, 2, 5, then back to 1; any other mode also goes to 1.
            settings.cameraMode = mode == 1 ? 2 : mode == 2 ? 5 : 1;
            camera.resetOffsets();
        } else if (keyCode == (GameUtil.isSoftKeysSwapped() ? -6 : -7)) {
            game.destroyApp(true);
            game.notifyDestroyed();
        }
    }
}
