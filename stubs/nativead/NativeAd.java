// Stand-in for a loaded native ad of the ad SDK the app's other version used (not on Maven Central). No load
// succeeds in this build, so none is ever made.
package nativead;

public class NativeAd {
    private NativeAd() {
    }
}
