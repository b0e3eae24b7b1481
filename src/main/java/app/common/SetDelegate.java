package app.common;

import ads_mobile_sdk.wg3;

import java.util.Set;

//! Delegates all functionality to the given Set.
public final class SetDelegate extends wg3 implements Set {
    //! Creates a new `SetDelegate` with the given Set.
    //
    //! `delegate`: The Set to delegate to.
    public SetDelegate(Set delegate) {
        // All Set behaviour comes from the superclass holding the delegate.
        super(delegate);
    }
}
