/*
 * Turns a byte array into its MD5 digest, written as 32 lower-case hex digits.
 */
package util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 fingerprints of certificate and key encodings, as lower-case hex.
 */
public final class Md5Helper {

    public String md5(byte[] bytes) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(bytes)) {
            // Masking gives 0..255 and %02x pads to two digits, so byte -1 becomes "ff" and byte
            // 10 becomes "0a".
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
