/*
 * A two-argument suspend lambda that does no work and returns Unit.
 */
package app.common;

//! A suspend lambda that completes immediately with Unit.
public final class CompletionLambda extends Q3.k_2 implements X3.p_2 {
    public CompletionLambda(O3.e_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final O3.e_2 create(Object receiver, O3.e_2 continuation) {
        return new CompletionLambda(continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        // invoke returns Unit itself after making the same two calls as invokeSuspend, and it does
        // not run the new instance it creates.
        new CompletionLambda((O3.e_2) continuation);
        K3.v_2 unit = K3.v_2.a;
        P3.b_2.e();
        K3.o_2.b(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P3.b_2.e();
        K3.o_2.b(result);
        return K3.v_2.a;
    }
}
