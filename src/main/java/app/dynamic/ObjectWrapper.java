package app.dynamic;

import app.binder.BaseStub;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class ObjectWrapperStub extends BaseStub implements ObjectWrapper {
		public ObjectWrapperStub() {
			// This descriptor must match the one looked up in asInterface and used by the remote
			// side.
			super("com.google.android.gms.dynamic.IObjectWrapper");
		}

		/**
		 * Cast an IBinder object into an com.google.android.gms.dynamic.IObjectWrapper interface,
		 * generating a proxy if needed.
		 */
		public static ObjectWrapper asInterface(IBinder binder) {
			// A null binder gives null, a binder in this process returns its own object, and any
			// other binder is wrapped in a proxy.
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
			if (local instanceof ObjectWrapper) {
				return ((ObjectWrapper) local);
			}
			return new ObjectWrapperProxy(binder);
		}

	}

}
