/*
 * Ignores outcomes: onError casts the error to g_2 for n_2.e, and onResult only casts the result
 * to Void.
 */
package app.common;

import Y3.n_2;

import r0.e_2;
import r0.g_2;

public final class VoidResultCallback implements e_2 {
    @Override
    public final void onError(Throwable error) {
        n_2.e((g_2) error, "error");
    }

    @Override
    public final void onResult(Object result) {
        Void nullValue = (Void) result;
    }
}
