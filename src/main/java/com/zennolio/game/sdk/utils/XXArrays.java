/*
 * Null-tolerant string membership test: a null array gives false and null entries are skipped, so
 * a null value never matches.
 */
package com.zennolio.game.sdk.utils;

public class XXArrays {

    public static boolean contain(String[] items, String value) {
        if (items == null) {
            return false;
        }
        for (String item : items) {
            if (item != null && item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
