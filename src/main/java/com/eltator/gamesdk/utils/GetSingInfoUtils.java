/*
 * The three public methods differ only in the digest algorithm they pass to one shared routine.
 * That routine hashes the first signing certificate from the package info.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Digests of the app's signing certificate, as upper-case hex with ':' between the bytes.
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return digest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return digest(context, "SHA1");
    }

    public static String signatureSHA256(Context context) {
        return digest(context, "SHA256");
    }

    private static String digest(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // No signatures gives an empty string. When there are several, only the first is
            // hashed.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] hash = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // A colon goes before every byte except the first, e.g. AB:CD:EF, so there is no
                // trailing colon.
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A failed package lookup or an unknown algorithm also returns "", which callers
            // cannot tell apart from having no signature.
            return "";
        }
    }
}
