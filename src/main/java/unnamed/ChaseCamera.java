/*
 * Keeps a chase camera behind a vehicle. Each frame, updateCamera reads the camera mode from the
 * race settings and the look keys, places the eye behind the vehicle at terrain height, and sets a
 * look point ahead of it. It then either snaps both points or averages each over its last four
 * samples to smooth the motion. Setting the eye (target) or the look point only raises dirty
 * flags, and getForward and getMatrix rebuild the forward vector and the view matrix on demand.
 * adjustZoom changes fov and elevation together, and elevation scales how far behind and how high
 * the eye sits.
 */
package unnamed;

public final class ChaseCamera extends Viewport {

    /**
     * distance starts at this value and is replaced by GameUtil.cos(fov) whenever adjustZoom
     * actually changes fov; being static, it is shared by every instance.
     */
    public static final int MAX_DISTANCE = GameUtil.cos(1000);
    public static int distance = MAX_DISTANCE;

    private Matrix viewMatrix;
    public Vec3 target;
    /**
     * forward is the unit vector from target to lookAt, recomputed only while forwardDirty is set;
     * upVector is never changed after construction.
     */
    private Vec3 forward,
            upVector,

    lookAt;
    /**
     * forwardDirty is raised when lookAt changes and matrixDirty when target or forward changes;
     * getForward and getMatrix clear them.
     */
    private boolean forwardDirty, matrixDirty;

    /**
     * adjustZoom keeps fov within 512..700 and elevation within 14..17; elevation scales offsets
     * by elevation/16 through scaleByElevation.
     */
    private int fov, previousFov,
            nearPlane,
            farPlane,
            elevation;

    /**
     * Four-slot ring buffers: a push overwrites one slot and sets target or lookAt to the average
     * of all four, while setTarget and setLookPoint fill every slot so smoothing restarts from the
     * new point.
     */
    private Vec3[] recentTargets;
    private int historyIndex;
    private Vec3[] recentLookPoints;
    private int lookIndex;

    public boolean inputActive;
    /**
     * riseOffset grows by 20 each frame in mode 5 and zoomOffset shrinks each frame in mode 2;
     * resetOffsets restores both to these starting values.
     */
    private int riseOffset, zoomOffset;
    /**
     * Remembers whether look input was active on the previous frame, so both pressing and
     * releasing a look key force one snapped frame.
     */
    private boolean blocked;
    public boolean lockedView;


    public ChaseCamera(int width, int height) {
        super(width, height, 0);
        riseOffset = 0;
        zoomOffset = 0;
        lockedView = false;
        matrixDirty = true;
        target = new Vec3();
        lookAt = new Vec3();
        upVector = new Vec3(GameUtil.upAxis);
        forward = new Vec3(GameUtil.forwardAxis);
        viewMatrix = new Matrix();
        // The base class keeps this same object, and getMatrix below rebuilds it in place before
        // returning it.
        setMatrix(viewMatrix);
        fov = 512;
        nearPlane = 64;
        farPlane = 0x7fff;
        elevation = 14;
        recentTargets = new Vec3[4];
        historyIndex = 0;
        recentLookPoints = new Vec3[4];
        lookIndex = 0;

        for (int i = 0; i < 4; i++) {
            recentTargets[i] = new Vec3();
            recentLookPoints[i] = new Vec3();
        }
        zoomOffset = 32768;
        blocked = false;
        inputActive = false;
    }

    public final void adjustZoom(boolean zoomOut) {
        // previousFov holds the value from before this call so the perspective is reset only on a
        // real change.
        previousFov = fov;
        if (zoomOut) {
            if (fov < 700) {
                fov += 20;
            }
            // Elevation moves in steps of 2 and is clamped afterwards: 14 goes to 16, then to 18,
            // which the clamp below cuts to 17.
            if (elevation < 17) {
                elevation += 2;
            }
        } else {
            if (fov > 512) {
                fov -= 20;
            }
            if (elevation > 14) {
                elevation -= 2;
            }
        }
        fov = Math.min(700, Math.max(fov, 512));
        elevation = Math.max(14, Math.min(elevation, 17));
        if (previousFov != fov) {
            setPerspective(nearPlane, farPlane, fov);
            distance = GameUtil.cos(fov);
        }
    }

    /**
     * Gives 100 - (fov-512)*(100-v)/188: 100 at fov 512 and v at fov 700. For example, v
     * 60 at fov 606 gives 80.
     */
    public final int scaleByZoom(int v) {
        if (fov == 512) {
            return 100;
        }
        return 100 - (((fov - 512) * (100 - v)) / 188);
    }

    /**
     * v*elevation/16: at elevation 14, 2400 gives 2100; at 17 it gives 2550.
     */
    private int scaleByElevation(int v) {
        return (v * elevation) >> 4;
    }

    private final void updateForward() {
        if (forwardDirty) {
            forwardDirty = false;
            // A new forward direction means the view matrix is stale too.
            matrixDirty = true;
            forward.set(lookAt.x - target.x, lookAt.y - target.y, lookAt.z - target.z);
            forward.unit();
        }
    }

    public final Matrix getMatrix() {
        // This must come first, because updateForward may set matrixDirty.
        updateForward();
        if (matrixDirty) {
            matrixDirty = false;
            viewMatrix.setIdentity();
            viewMatrix.lookAt(target, forward, upVector);
        }
        return super.getMatrix();
    }

    public final Vec3 getForward() {
        updateForward();
        return forward;
    }

    public final Vec3 computeLookDirection(Vec3 from, Vec3 to) {
        // GameUtil.computeDirection is given the camera's own forward vector, which is then
        // returned, so callers receive the shared vector rather than a copy.
        GameUtil.computeDirection(getForward(), to, from);
        return getForward();
    }

    public final void setTarget(int x, int y, int z) {
        target.set(x, y, z);
        // Filling every history slot makes the next pushes average from this point instead of
        // blending in old positions.
        for (int i = 0; i < 4; i++) {
            recentTargets[i].set(x, y, z);
        }
        matrixDirty = true;
    }

    private void setTargetFrom(Vec3 v) {
        setTarget(v.x, v.y, v.z);
    }

    public final void setLookPoint(int x, int y, int z) {
        lookAt.set(x, y, z);
        for (int i = 0; i < 4; i++) {
            recentLookPoints[i].set(x, y, z);
        }
        forwardDirty = true;
    }

    /**
     * Only the history slots move; target and lookAt keep their values until the next push
     * averages the shifted slots.
     */
    public final void translateHistory(int dx, int dz) {
        for (int i = 0; i < 4; i++) {
            recentTargets[i].x += dx;
            recentTargets[i].z += dz;
            recentLookPoints[i].x += dx;
            recentLookPoints[i].z += dz;
        }
    }

    private void pushTarget(int x, int y, int z) {
        // Writes the slot at historyIndex, then advances it, wrapping after slot 3.
        recentTargets[historyIndex++].set(x, y, z);
        if (historyIndex >= 4) {
            historyIndex = 0;
        }
        target.set(0, 0, 0);
        for (int i = 0; i < 4; i++) {
            target.add(recentTargets[i]);
        }
        // Dividing by 4 by shifting right: slots with x 0, 0, 0, 400 give x 100.
        target.shiftRight(2);
        matrixDirty = true;
    }

    private final Vec3 currentLookPoint() {
        // Callers write into this slot and then call pushLookPoint, which advances lookIndex and
        // averages; reversing that order would overwrite a different slot.
        return recentLookPoints[lookIndex];
    }

    private final void pushLookPoint() {
        lookIndex++;
        if (lookIndex >= 4) {
            lookIndex = 0;
        }
        lookAt.set(0, 0, 0);
        for (int i = 0; i < 4; i++) {
            lookAt.add(recentLookPoints[i]);
        }
        lookAt.shiftRight(2);
        forwardDirty = true;
    }

    private void setLookPointAndPush(int x, int y, int z) {
        currentLookPoint().set(x, y, z);
        pushLookPoint();
    }

    /**
     * LOOK_LEFT and LOOK_RIGHT look sideways along body.right, with LOOK_LEFT negated; LOOK_BACK
     * looks backwards. With no key held, inputDir is the flattened unit forward. Returns true when
     * a look key is held or the blocked state toggles, so the caller snaps instead of smoothing.
     */
    private boolean updateInputDirection(VehicleState v, Vec3 inputDir) {
        boolean lookingSideways = Input.isKeyDown(Input.LOOK_LEFT) || Input.isKeyDown(Input.LOOK_RIGHT);
        inputActive = lookingSideways;
        boolean changed = false;
        if (!lookingSideways) {
            inputDir.copyFrom(v.body.forward);
            inputDir.y = 0;
            inputDir.unit();
            if (Input.isKeyDown(Input.LOOK_BACK)) {
                inputDir.negate();
                // The look-back and sideways directions are scaled to 12000, while the plain
                // forward direction is left at unit length.
                inputDir.scale(12000);
                inputActive = true;
                changed = true;
            }
        } else {
            inputDir.copyFrom(v.body.right);
            inputDir.y = 0;
            inputDir.unit();
            inputDir.scale(12000);
            if (Input.isKeyDown(Input.LOOK_LEFT)) {
                inputDir.negate();
            }
            inputActive = true;
            changed = true;
        }

        // Edge detection on inputActive: the first frame with look input and the first frame
        // without it both return true.
        if (inputActive) {
            if (!blocked) {
                blocked = true;
                changed = true;
            }
        } else if (blocked) {
            blocked = false;
            changed = true;
        }
        return changed;
    }

    public final void resetOffsets() {
        riseOffset = 0;
        zoomOffset = 32768;
    }

    /**
     * Returns the camera yaw from computeYaw. Modes other than 1, 2 and 5 leave the camera
     * unchanged but still return the yaw.
     */
    public final int updateCamera(VehicleState vehicle, Terrain terrain, boolean usePathDir) {
        int cameraMode = ((RaceScreen) Game.screen).settings.cameraMode;
        Vec3 vehiclePos = GameUtil.obtainVec3();
        vehicle.body.copyPosition(vehiclePos);
        Vec3 targetGap = GameUtil.obtainVec3();
        Vec3 targetCamPos = GameUtil.obtainVec3();

        // targetGap starts as the look direction, and placeCamera puts the eye at the vehicle
        // minus this gap scaled by elevation, which places it opposite to that direction.
        boolean lookChanged = updateInputDirection(vehicle, targetGap);
        // Snapping is used when the view is locked, when the caller asks for it, or on a
        // look-input change.
        boolean snap = lockedView || usePathDir || lookChanged;

        switch (cameraMode) {
            case 1:
                placeCamera(targetCamPos, vehiclePos, targetGap, terrain);
                if (GameUtil.isLowCamera()) {
                    targetCamPos.y -= 1024;
                }
                // Stretches the direction so the look point lies far ahead of the vehicle.
                targetGap.scale(20000);
                if (snap) {
                    setTargetFrom(targetCamPos);
                    setLookPoint(vehiclePos.x + targetGap.x, terrain.getHeight(vehiclePos.x + targetGap.x, vehiclePos.z + targetGap.z), vehiclePos.z + targetGap.z);
                } else {
                    pushTarget(targetCamPos.x, targetCamPos.y, targetCamPos.z);
                    // The side vector (-gap.z, gap.x) is the gap turned 90 degrees in the xz plane
                    // and scaled by steering*2/4096. For example, gap x 0 and z 8192 with steering
                    // 1024 gives sideAmount 2048, sideX -4096 and sideZ 0.
                    int sideX = 0, sideZ = 0;
                    int sideAmount;
                    if ((sideAmount = vehicle.engine.steering << 1) != 0) {
                        sideX = (-targetGap.z * sideAmount) >> 12;
                        sideZ = (targetGap.x * sideAmount) >> 12;
                    }
                    currentLookPoint().set(
                            vehiclePos.x + targetGap.x + sideX,
                            vehiclePos.y,
                            vehiclePos.z + targetGap.z + sideZ
                    );
                    // The ground-snapped look point is then limited so the angle at the vehicle
                    // between the eye and the look point stays within 256.
                    terrain.snapToGround(currentLookPoint(), 0);
                    clampDirection(this.target, currentLookPoint(), vehiclePos, 256);
                    pushLookPoint();
                }
                break;

            case 2:
                // Multiplies by 3500/4096 each frame: 32768 becomes 28000 after one frame.
                zoomOffset = (zoomOffset * 3500) >> 12;
                targetGap.scale(4096 + zoomOffset);
                placeCamera(targetCamPos, vehiclePos, targetGap, terrain);
                if (GameUtil.isLowCamera()) {
                    targetCamPos.y -= 1024;
                }
                // Mode 2 always snaps both points, with no history smoothing.
                setTargetFrom(targetCamPos);
                targetGap.scale(20000);
                setLookPoint(vehiclePos.x + targetGap.x, terrain.getHeight(vehiclePos.x + targetGap.x, vehiclePos.z + targetGap.z), vehiclePos.z + targetGap.z);
                break;


            case 5:
                // The eye climbs by 20 more each frame while pushes smooth its path, and the look
                // point stays on the ground under the vehicle.
                riseOffset += 20;
                placeCamera(targetCamPos, vehiclePos, targetGap, terrain);
                targetCamPos.y += riseOffset;
                if (GameUtil.isLowCamera()) {
                    targetCamPos.y -= 1024;
                }
                pushTarget(targetCamPos.x, targetCamPos.y, targetCamPos.z);
                setLookPointAndPush(vehiclePos.x, terrain.getHeight(vehiclePos.x, vehiclePos.z), vehiclePos.z);
                break;

        }
        // The pooled vectors are released in the reverse order of obtaining them.
        GameUtil.releaseVec3(targetCamPos);
        GameUtil.releaseVec3(targetGap);
        GameUtil.releaseVec3(vehiclePos);
        return computeYaw();
    }

    // Shortens the look point so the view angle at the pivot stays within the given angle.
    private static void clampDirection(Vec3 eye, Vec3 look, Vec3 pivot, int maxAngle) {
        Vec3 eyeToPivot = GameUtil.copyVec3(pivot);
        eyeToPivot.sub(eye);
        int eyeDistance = eyeToPivot.length();
        Vec3 pivotToLook = GameUtil.copyVec3(look);
        pivotToLook.sub(pivot);
        int lookDistance = pivotToLook.length();
        // This is the cosine of the angle at the pivot between the directions towards the eye and
        // towards the look point, scaled by 4096. The product of lengths is shifted down before
        // dividing.
        int cosAngle = -(pivotToLook.dot(eyeToPivot) << 12) / (eyeDistance * lookDistance >> 12);
        int cosSquared = cosAngle * cosAngle >> 12;
        if (cosSquared > 4096) {
            cosSquared = 4096;
        }
        // sin = sqrt(1 - cos^2) in the same 4096 scale; the clamp above keeps the root's argument
        // from going negative.
        int sinAngle = GameUtil.sqrt(4096 - cosSquared << 12);
        // By sin(a)cos(b) - cos(a)sin(b) = sin(a-b), this is the sine of (2048 - maxAngle) minus
        // the pivot angle. The law of sines then gives the longest allowed look distance as
        // eyeDistance*sin(maxAngle) divided by it.
        int rawDenominator = GameUtil.sin(2048 - maxAngle) * cosAngle - sinAngle * GameUtil.cos(2048 - maxAngle);
        int denominator = rawDenominator >> 12;
        // Small or negative divisors skip the clamp entirely and leave look unchanged.
        if (denominator > 100) {
            int opposite = GameUtil.sin(maxAngle) * eyeDistance >> 12;
            int maxLength = (opposite << 12) / denominator;
            if (lookDistance > maxLength) {
                look.copyFrom(pivotToLook);
                look.unit();
                look.scale(maxLength);
                look.add(pivot);
            }
        }
        GameUtil.releaseVec3(pivotToLook);
        GameUtil.releaseVec3(eyeToPivot);
    }

    private final void placeCamera(Vec3 targetCamPos, Vec3 vehiclePos, Vec3 targetGap, Terrain terrain) {
        int x = vehiclePos.x - scaleByElevation(targetGap.x);
        int z = vehiclePos.z - scaleByElevation(targetGap.z);
        // The eye height is the terrain under it plus 2400 scaled by elevation, which is 2100 at
        // elevation 14.
        targetCamPos.set(x, terrain.getHeight(x, z) + scaleByElevation(2400), z);
    }

    private final int computeYaw() {
        Vec3 forward = GameUtil.obtainVec3();
        forward.copyFrom(getForward());
        forward.y = 0;
        forward.unit();
        // The yaw is acos(-z) of the flattened forward vector, with its sign taken from x.
        int cosYaw = -forward.z;
        int yaw = forward.x < 0
                ? -GameUtil.acos(cosYaw)
                : GameUtil.acos(cosYaw);
        GameUtil.releaseVec3(forward);
        return yaw;
    }
}
