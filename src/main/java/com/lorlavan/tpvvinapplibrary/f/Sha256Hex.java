/*
 * Hashes a string with SHA-256 and renders the 32-byte digest as 64 lowercase hex characters.
 */
package com.lorlavan.tpvvinapplibrary.f;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha256Hex {

    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String sha256Hex(final String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // ISO-8859-1 encodes each char as one byte, so input.length() equals the byte count; a
            // char outside that set is replaced by a substitute byte rather than throwing.
            messageDigest.update(input.getBytes("iso-8859-1"), 0, input.length());
            byte[] sha256hash = messageDigest.digest();
            return toHex(sha256hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after one of the exceptions has had its stack trace printed; the caller
        // then receives an empty string.
        return "";
    }

    public static String toHex(final byte[] bytes) {
        final char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so the mask maps them to 0..255 before indexing. For example,
            // byte -1 becomes 255, giving f and f; byte 0x0A gives 0 and a.
            final int unsignedByte = bytes[i] & 0x000000FF;
            hex[i * 2] = HEX_DIGITS[unsignedByte >>> 4];
            hex[i * 2 + 1] = HEX_DIGITS[unsignedByte & 0x0000000F];
        }
        return new String(hex);
    }
}
