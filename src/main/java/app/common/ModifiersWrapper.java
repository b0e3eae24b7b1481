package app.common;

import ads_mobile_sdk.vh1;

import Y3.n_2;

import java.util.Map;

public final class ModifiersWrapper extends vh1 {
    public ModifiersWrapper(Map modifiers) {
        // The map is passed to n_2.e after the vh1 constructor runs.
        super(modifiers);
        n_2.e(modifiers, "modifiers");
    }
}
