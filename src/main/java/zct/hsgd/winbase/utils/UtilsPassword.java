package zct.hsgd.winbase.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The password as it goes to the server: its MD5, in lower-case hex.
 */
public class UtilsPassword {

    public static String hashString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
