package settings;

/** Hears the keyboard open (true) and close (false). */
public interface VisibilityCallback {
    void onVisibilityChanged(boolean visible);
}
