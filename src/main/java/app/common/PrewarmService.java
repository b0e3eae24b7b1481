package app.common;

import android.os.IInterface;

//! Marker interface for a binder interface.
public interface PrewarmService extends IInterface {
}
