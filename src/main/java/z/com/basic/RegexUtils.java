/*
 * Checks that a string is an 11-digit mobile number.
 */
package z.com.basic;

/**
 * 常用格式校验
 */
public class RegexUtils {

    /** 11 位手机号：1 开头，第二位 3-9 */
    public static boolean checkMobile(String mobile) {
        // matches tests the whole string: "13912345678" passes, "12912345678" and any 12-digit
        // string fail, and null returns false.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
