/*
 * Declares a binder interface under the descriptor com.google.android.gms.dynamic.IObjectWrapper,
 * with a stub whose asInterface returns null for a null binder, the local object when the binder
 * lives in this process, and otherwise a new d built on the binder.
 */
package c.b.b.a.a;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.RecentlyNonNull;

import c.b.b.a.b.b.b_2;

public interface ObjectWrapper extends IInterface {
    static abstract class ObjectWrapperStub extends b_2 implements ObjectWrapper {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        @RecentlyNonNull
        public static ObjectWrapper asInterface(@RecentlyNonNull IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (local instanceof ObjectWrapper) {
                return (ObjectWrapper) local;
            }
            return new d(binder);
        }
    }
}
