/*
 * Stand-in for the security library's AES helper (the library is not served by any registry).
 * The one cipher form of the app's wire protocol, shared with the stubs/ server:
 * AES/ECB/PKCS5Padding, the key's UTF-8 bytes as the AES key, UTF-8 text, standard Base64 without line breaks.
 */
package com.cwj.security.securitylib;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AESUtils() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /** Encrypts UTF-8 text; returns Base64. */
    public static String encrypt(String plain, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /** Decrypts Base64 made by {@link #encrypt}; returns the UTF-8 text. */
    public static String decrypt(String base64, String key) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(base64));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("AES decryption failed", e);
        }
    }

    /** The name the response converter calls. */
    public static String Decrypt(String base64, String key) {
        return decrypt(base64, key);
    }
}
