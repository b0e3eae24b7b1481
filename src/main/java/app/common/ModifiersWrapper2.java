/*
 * Passes a q2.s_2 straight to the vh1 constructor and adds nothing else.
 */
package app.common;

import ads_mobile_sdk.vh1;

//! Wraps modifiers.
public final class ModifiersWrapper2 extends vh1 {
    public ModifiersWrapper2(q2.s_2 modifiers) {
        super(modifiers);
    }
}
