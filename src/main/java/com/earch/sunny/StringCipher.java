/*
 * Both decode overloads return the given value as it is, whatever the key.
 */
package com.earch.sunny;

/**
 * Decodes the app's strings.
 */
public class StringCipher {

    public static String decode(String value) {
        return value;
    }

    public static String decode(String value, String key) {
        return value;
    }
}
