/*
 * Binder stub for the prewarm service callback, registered under its interface descriptor.
 * onTransact handles only code 1. It reads an optional Bundle and rejects any unread bytes. If the
 * owning session has a connection, it then logs "detach" and hands an rx2 task to that connection.
 */
package app.common;

import ads_mobile_sdk.dh2;
import ads_mobile_sdk.eh2;
import ads_mobile_sdk.rx2;
import ads_mobile_sdk.wx2;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;

//! Server-side stub for the prewarm service callback.
public abstract class PrewarmServiceCallbackStub extends BaseStub {
    public PrewarmServiceCallbackStub() {
        super("com.google.android.play.core.prewarm.protocol.IPrewarmServiceCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Any other code returns false, so this stub does not handle that transaction.
        if (code != 1) {
            return false;
        }
        // A leading int of 0 means the Bundle was written as null; any other value means a Bundle
        // follows.
        Bundle bundle = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);

        int unreadSize = data.dataAvail();
        if (unreadSize > 0) {
            throw new BadParcelableException(StringHelper.concat("Parcel data not fully consumed, unread size: ", unreadSize));
        } else {
            // The cast requires every concrete subclass to be a dh2.
            eh2 session = ((dh2) this).a;
            if (session.a != null) {
                eh2.c.a("detach");
                wx2 connection = session.a;
                connection.b(new rx2(connection));
            }

            return true;
        }
    }
}
