package zhl.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys for file names, ids and request signs: the lower-case hex MD5 of the UTF-8 text.
 */
public class FileKeyUtils {

    /** Lower-case hex MD5 of the UTF-8 bytes of text (the server checks signs the same way). */
    public static String toKey(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getFileKey(String url) {
        return toKey(url);
    }

    public static String getKey(String url) {
        return toKey(url);
    }

    public static String digest(String text) {
        return toKey(text);
    }

    public static String encrypt(String text) {
        return toKey(text);
    }

    public static String encode(String text) {
        return toKey(text);
    }
}
