// Stand-in for a native-ad request of the ad SDK the app's other version used (not on Maven Central): the unit id.
package nativead;

public class NativeAdRequest {
    private final String adUnitId;

    private NativeAdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static class Builder {
        private final String adUnitId;

        /** The style only sizes the ad, and no ad comes in this build. */
        public Builder(String adUnitId, AdStyle style) {
            this.adUnitId = adUnitId;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(adUnitId);
        }
    }
}
