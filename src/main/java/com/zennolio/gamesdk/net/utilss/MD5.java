/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex.
 */
package com.zennolio.gamesdk.net.utilss;

import java.security.MessageDigest;

public class MD5 {

    /**
     * 32位小写十六进制MD5（UTF-8）
     */
    public static String getMD5String(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a byte into 0 to 255 and %02x pads it, so -1 becomes ff, 5 becomes
                // 05, and the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
