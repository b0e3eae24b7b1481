/*
 * Looks up a z1_2 by number in what z1_2.a() returns and throws a checked Exception naming this
 * class and the number when nothing is found.
 */
package app.common;

import ads_mobile_sdk.z1_2;

public final class EnumParser {
    public static z1_2 fromNumber(int number) throws Exception {
        z1_2 result = (z1_2) z1_2.a().get(number);
        if (result == null) {
            throw new Exception("Invalid for value enum " + EnumParser.class.getName() + ": " + number);
        }
        return result;
    }
}
