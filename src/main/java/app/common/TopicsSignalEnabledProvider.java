/*
 * Function object bound to an hq0 that reads the gads:topics_signal:enabled key through do_.a,
 * with Boolean.FALSE as the default argument, and returns the result as a Boolean.
 */
package app.common;

import ads_mobile_sdk.do_;
import ads_mobile_sdk.hq0;

import X3.a_2;
import Y3.n_2;

public final class TopicsSignalEnabledProvider extends Y3.l_2 implements a_2 {
    public TopicsSignalEnabledProvider(hq0 options) {
        super(0, options, hq0.class, "topicsSignalEnabled", "topicsSignalEnabled()Z", 0);
    }

    @Override
    public final Object invoke() {
        // The bound hq0 held in field b must be a do_, or this cast throws ClassCastException.
        do_ opts = (do_) ((hq0) this.b);
        opts.getClass();
        n_2.e("gads:topics_signal:enabled", "key");
        Object result = opts.a("gads:topics_signal:enabled", Boolean.FALSE, do_.b_4);
        return (Boolean) result;
    }
}
