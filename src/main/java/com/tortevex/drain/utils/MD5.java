/*
 * Computes MD5 digests. Strings are encoded as UTF-8 before hashing, and md5_hex writes the 16
 * digest bytes as 32 uppercase hex digits.
 */
package com.tortevex.drain.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 helpers: the raw 16-byte digest, and its hex text.
 */
public class MD5 {

    public static byte[] md5_bytes(String s) {
        return md5_bytes(s.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] md5_bytes(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String md5_hex(String s) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5_bytes(s)) {
            // b & 0xFF maps the signed byte to the range 0 to 255, so a negative byte prints as
            // two digits. For example, -1 becomes "FF".
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
