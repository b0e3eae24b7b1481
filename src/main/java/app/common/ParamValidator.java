/*
 * Passes each value to n_2.e with its paired name; calling getClass on null options throws
 * NullPointerException first.
 */
package app.common;

import ads_mobile_sdk.hq0;

import Y3.n_2;

public abstract class ParamValidator {

    public static void validatePairs(hq0 options, String param1, String name1, String param2, String name2) {
        options.getClass();
        n_2.e(param1, name1);
        n_2.e(param2, name2);
    }
}
