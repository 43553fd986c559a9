/*
 * Null-tolerant string checks; isEmpty only forwards to isNullOrEmpty.
 */
package util;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(String s) {
        return isNullOrEmpty(s);
    }
}
