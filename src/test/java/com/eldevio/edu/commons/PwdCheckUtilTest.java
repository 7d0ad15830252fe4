/*
 * Checks that PwdCheckUtil.isLetterDigit accepts eight-character strings that mix letters and
 * digits, and rejects strings made of letters only, digits only, or containing an underscore.
 */
package com.eldevio.edu.commons;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PwdCheckUtilTest {

    /** EduModifyPhoneActivity: new password must be 8-16 letters and digits together. */
    @Test
    public void passwordNeedsLettersAndDigitsOnly() {
        assertTrue(PwdCheckUtil.isLetterDigit("abc12345"));
        assertTrue(PwdCheckUtil.isLetterDigit("12345Xyz"));
        // A string of only letters or only digits fails, so both kinds must appear.
        assertFalse(PwdCheckUtil.isLetterDigit("abcdefgh"));
        assertFalse(PwdCheckUtil.isLetterDigit("12345678"));
        assertFalse(PwdCheckUtil.isLetterDigit("abc_1234"));
    }
}
