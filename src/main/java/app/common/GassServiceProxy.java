/*
 * Wraps a remote IBinder through ko, tagged with the IGassService interface descriptor.
 */
package app.common;

import ads_mobile_sdk.ko;

import android.os.IBinder;

public final class GassServiceProxy extends ko implements GassService {
    public GassServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.gass.internal.IGassService");
    }
}
