package app.common;

import java.util.LinkedHashMap;

//! Object value supplier that supplies values from a predetermined map of key-value pairs.
public final class MapValueSupplier extends ads_mobile_sdk.e_2 implements ValueSupplier {
    //! Creates a new `MapValueSupplier`.
    //
    //! `contents`: The map of key-value pairs to supply values from.
    public MapValueSupplier(LinkedHashMap contents) {
        super(contents);
    }

    /**
     * Each call returns the inherited field a as it stands; nothing is computed per call.
     */
    @Override
    public final Object get() {
        return a;
    }
}
