package com.eldevio.edu.commons.utils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonFunctionTest {

    @Test
    public void cacheSizeIsShownInKMOrG() {
        // EduSettingActivity turns the empty cache's ".00K" into "0K"
        assertEquals(".00K", CommonFunction.FormatFileLenghtToStr(0));
        assertEquals("1.50K", CommonFunction.FormatFileLenghtToStr(1536));
        assertEquals("3.00M", CommonFunction.FormatFileLenghtToStr(3L * 1024 * 1024));
        assertEquals("2.00G", CommonFunction.FormatFileLenghtToStr(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void secondQuickTapOnTheSameViewIsIgnored() {
        // the teaching screens publish only when the menu tap is not a fast repeat
        assertFalse(ClickUtils.isFastDoubleClick(1));
        assertTrue(ClickUtils.isFastDoubleClick(1));
        assertFalse(ClickUtils.isFastDoubleClick(2));
    }
}
