/*
 * Hashes the password with MD5 over its UTF-8 bytes and returns the 32-character lower-case hex
 * string.
 */
package com.sellavan.app.util;

import java.security.MessageDigest;

/** The password as the server takes and the app keeps it: MD5 of its UTF-8 bytes, lower-case hex. */
public class PasswordEncoder {

    public static String encode(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Masking gives 0..255, so every byte prints as two digits; a byte of -16 prints as
            // "f0".
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
