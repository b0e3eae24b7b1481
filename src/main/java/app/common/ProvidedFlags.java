package app.common;

import ads_mobile_sdk.do_;

import Y3.n_2;

public final class ProvidedFlags extends do_ {
    public ProvidedFlags(FlagValueProvider provider) {
        // The provider is checked under the name "flagValueProvider" after do_ runs.
        super(provider);
        n_2.e(provider, "flagValueProvider");
    }
}
