package com.eltator.game.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the device data with the SDK's public key (the server holds the private one).
 */
public class TWRSAUtils {

    /** X.509 public key, Base64. */
    private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8QYvVMOewFpMfEaYTxSVuKuxUjYb7xszttoSErFNwsr/n4ys2DUSi3rdyU4RrrbckE2vX7F5iq0B5P4wcjLHxSMFCICPFDtRZUGJRwSY+qDoqPsnp/3YOiqZOmKy0/T2UFVivLRn398Nn/WkgNQN+MOwRwrAWf28hNebJzXOfSQIDAQAB";
    /** A 1024-bit key with PKCS#1 padding takes at most 117 bytes a block. */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * Encrypts the UTF-8 text block by block and gives the result in Base64 (no line breaks), or
     * "" on failure.
     */
    public static String encryptWithDefault(String text) {
        try {
            byte[] keyBytes = Base64.decode(DEFAULT_PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += MAX_ENCRYPT_BLOCK) {
                out.write(cipher.doFinal(data, offset, Math.min(MAX_ENCRYPT_BLOCK, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
