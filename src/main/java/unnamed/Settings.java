package unnamed;

/**
 * The race's settings: the chase camera's mode, 1, 2 or 5.
 */
public final class Settings {
    public int cameraMode = 1;
}
