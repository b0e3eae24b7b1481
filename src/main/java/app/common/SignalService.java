/*
 * Declares four asynchronous signal operations, each returning a ListenableFuture. collectWithKey
 * also takes an encryption key.
 */
package app.common;

import ads_mobile_sdk.ci2;

import com.google.common.util.concurrent.ListenableFuture;

//! Asynchronous signal operations.
public interface SignalService {
    ListenableFuture collect(ci2 request, byte[] signalToken);

    ListenableFuture collectWithKey(ci2 request, byte[] signalToken, byte[] encryptionKey);

    ListenableFuture getSignals();

    ListenableFuture getStatus();
}
