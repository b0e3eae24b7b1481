package app.common;

//! Instance holder object for the singleton [NoOpPreferencesStorage](@ref app.common.NoOpPreferencesStorage).
public abstract class PreferencesStorageHolder {
    /**
     * Created once when this class loads, then shared by every reader.
     */
    public static final NoOpPreferencesStorage instance = new NoOpPreferencesStorage();
}
