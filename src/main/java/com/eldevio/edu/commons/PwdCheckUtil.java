/*
 * Checks a password string against character-class rules; a null string throws on length().
 */
package com.eldevio.edu.commons;

/**
 * 密码规则检查
 */
public class PwdCheckUtil {

    /**
     * 只由字母和数字组成，且两者都有
     */
    public static boolean isLetterDigit(String str) {
        boolean hasDigit = false;
        boolean hasLetter = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                hasDigit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else {
                // Any other character, including non-ASCII letters, rejects at once.
                return false;
            }
        }
        // "abc1" gives true; "abcd", "1234" and "" give false.
        return hasDigit && hasLetter;
    }
}
