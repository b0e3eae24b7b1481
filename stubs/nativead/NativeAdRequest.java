// Stand-in for a native-ad request of the ad SDK the app's other version used (not on Maven Central): the unit id
// and template style.
package nativead;

public class NativeAdRequest {
    private final String adUnitId;
    private final AdStyle style;

    private NativeAdRequest(String adUnitId, AdStyle style) {
        this.adUnitId = adUnitId;
        this.style = style;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdStyle getStyle() {
        return style;
    }

    public static class Builder {
        private final String adUnitId;
        private final AdStyle style;

        public Builder(String adUnitId, AdStyle style) {
            this.adUnitId = adUnitId;
            this.style = style;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(adUnitId, style);
        }
    }
}
