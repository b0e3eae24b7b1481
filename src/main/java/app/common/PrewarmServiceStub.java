package app.common;

import android.os.IBinder;
import android.os.IInterface;

//! Server-side stub for the prewarm service.
public abstract class PrewarmServiceStub extends BaseStub implements IPrewarmService {
    protected PrewarmServiceStub() {
        super(null);
    }

    //! Returns the local interface of the binder if present, otherwise a proxy to it.
    public static IPrewarmService asInterface(IBinder binder) {
        // A null binder yields null, not a proxy.
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.play.core.prewarm.protocol.IPrewarmService");
        // A binder in the same process returns its local object; any other gets wrapped in a
        // proxy.
        return local instanceof IPrewarmService ? (IPrewarmService) local : new PrewarmServiceProxy(binder);
    }
}
