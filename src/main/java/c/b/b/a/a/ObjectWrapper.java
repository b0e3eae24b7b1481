package c.b.b.a.a;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.RecentlyNonNull;

import c.b.b.a.b.b.b_2;

/**
 * Binder interface for the dynamic object wrapper descriptor.
 */
public interface a_2 extends IInterface {
    static abstract class a_3 extends b_2 implements a_2 {
        public a_3() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        @RecentlyNonNull
        public static a_2 A2(@RecentlyNonNull IBinder binder) {
            // A null binder gives null despite the non-null annotation.
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // A same-process binder is returned directly; otherwise calls go through a proxy.
            if (iInterface instanceof a_2) {
                return (a_2) iInterface;
            }
            return new d(binder);
        }
    }
}
