/*
 * Holds one shared StringCipher and passes each requested string through it with a fixed key; the
 * other classes here read their text constants through decode.
 */
package com.sellelio.touch;

import com.earch.sunny.StringCipher;

public final class StringDecoder {

    private static final StringCipher decoder = new StringCipher();

    public static String decode(final String defaultValue) {
        return decoder.decode(defaultValue, "STRING_KEY_PLACEHOLDER");
    }
}
