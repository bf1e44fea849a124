package com.sellelio.touch;

import app.codec.text.cipher.impl.StringCipher;

public final class StringDecoder {

    private static final StringCipher decoder = new StringCipher();

    public static String decode(final String defaultValue) {
        return decoder.decode(defaultValue, "STRING_KEY_PLACEHOLDER");
    }
}
