package unnamed;

public final class Settings {
    public int cameraMode = 1;
}
