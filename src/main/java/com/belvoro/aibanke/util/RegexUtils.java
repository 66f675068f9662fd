/*
 * Checks a mobile number's format with one regular expression.
 */
package com.belvoro.aibanke.util;

public class RegexUtils {

    /**
     * 是否为大陆手机号: 11 digits starting with 13-19. Null is not a number.
     */
    public static boolean isMobilePhoneNumber(String mobile) {
        // matches tests the whole string, so any extra character fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
