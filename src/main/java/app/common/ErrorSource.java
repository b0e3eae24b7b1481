/*
 * Exposes a Throwable; NativeAdSignalCollector rethrows throwables of this type unchanged.
 */
package app.common;

public interface ErrorSource {

    Throwable getError();
}
