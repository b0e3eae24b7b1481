/*
 * A two-argument suspend lambda whose body builds an ap0 from a fresh ap0.w() builder and returns
 * it. invoke makes a new instance around the given continuation and runs its invokeSuspend with
 * Unit. The receiver is ignored.
 */
package app.common;

import ads_mobile_sdk.ap0;
import ads_mobile_sdk.zs0;

//! A suspend lambda that builds a default ap0.
public final class BuilderContinuation extends Q3.k_2 implements X3.p_2 {
    public BuilderContinuation(O3.e_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final O3.e_2 create(Object receiver, O3.e_2 continuation) {
        return new BuilderContinuation(continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return new BuilderContinuation((O3.e_2) continuation).invokeSuspend(K3.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P3.b_2.e();
        K3.o_2.b(result);
        ads_mobile_sdk.z3_2 apBuilder = ap0.w();
        // k() is called on the builder before a() builds the result, which is then cast to ap0.
        apBuilder.k();
        zs0 built = apBuilder.a();
        return (ap0) built;
    }
}
