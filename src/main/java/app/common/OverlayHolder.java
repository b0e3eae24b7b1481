package app.common;

//! Instance holder object for the singleton [EmptyInterstitialOverlay](@ref app.common.EmptyInterstitialOverlay).
public abstract class OverlayHolder {
    /**
     * Created once when this class loads, then shared by every reader.
     */
    public static final EmptyInterstitialOverlay instance = new EmptyInterstitialOverlay();
}
