package com.cysavan.publiclib.utils.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Utils {
    private MD5Utils() {
    }

    /** Lower-case hex MD5 of the UTF-8 text ("" for null). */
    public static String md5(String text) {
        return md5(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
