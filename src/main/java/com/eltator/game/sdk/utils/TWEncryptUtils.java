/*
 * Computes an MD5 digest of UTF-8 text as hex. A null argument or a missing algorithm is caught
 * and gives "" instead of an exception.
 */
package com.eltator.game.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class TWEncryptUtils {

    /** The MD5 of the UTF-8 text as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // %02x on a Byte formats negative values as unsigned, so -1 becomes "ff" and 0x0a
                // becomes "0a", always two digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
