/*
 * Hashes a string's UTF-8 bytes with MD5.
 */
package com.eltator.gamesdk.net.utilss;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

    /** 32 lower-case hex characters. */
    public static String getMD5String(String s) {
        try {
            // String.valueOf turns null into the text null, so a null input is hashed instead of
            // throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields an empty string rather than an exception.
            return "";
        }
    }
}
