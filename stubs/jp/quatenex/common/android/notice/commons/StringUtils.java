// Stand-in for the vendor notice library's string helper (not served).
package jp.quatenex.common.android.notice.commons;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
