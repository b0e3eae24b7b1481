/*
 * Supplies a Guava ListenableFuture through its single getFuture method.
 */
package app.common;

import com.google.common.util.concurrent.ListenableFuture;

public interface FutureSupplier {
    ListenableFuture getFuture();
}
