package app.common;

import ads_mobile_sdk.j63;
import ads_mobile_sdk.v22;

//! Background task that clears a field of its j63 target.
public final class ClearTask extends v22 {
    public ClearTask(j63 target) {
        super(target);
    }

    @Override
    public final Object doInBackground(Object... params) {
        ((j63) this.b).a = null;
        return null;
    }
}
