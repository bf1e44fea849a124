package com.earch.sunny;

/**
 * Stands where the app's string cipher stood: the hidden strings stay hidden, and every call
 * passes its argument through unchanged.
 */
public class StringCipher {

    public static String decode(String value) {
        return value;
    }

    public static String decode(String value, String key) {
        return value;
    }
}
