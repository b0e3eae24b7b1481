/*
 * Static factory passing its six arguments unchanged and in order to a new c_2, after formatString
 * goes to n_2.e.
 */
package app.common;

import Y3.n_2;

import x1.c_2;

public abstract class FormatConfigFactory {

    public static c_2 create(int width, int height, String formatString, boolean boolean1, boolean boolean2, int someValue) {
        n_2.e(formatString, "formatString");
        return new c_2(width, height, formatString, boolean1, boolean2, someValue);
    }
}
