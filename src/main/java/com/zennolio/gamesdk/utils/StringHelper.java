/*
 * Treats null, empty and whitespace-only strings alike as blank.
 */
package com.zennolio.gamesdk.utils;

public class StringHelper {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
