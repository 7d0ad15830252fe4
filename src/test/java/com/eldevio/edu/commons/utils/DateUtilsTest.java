/*
 * Checks DateUtils' time formatting as the lists and detail screens use it, and the dated upload
 * folders in UploadFileServerPath. Chat times depend on the current day, so the expected values
 * are built from Calendar.getInstance() with the same date pattern. Relative times are checked for
 * offsets from now: seconds, minutes, hours and days.
 */
package com.eldevio.edu.commons.utils;


import com.eldevio.edu.net.UploadFileServerPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The lists and chat rows show getNewChatTime(stringtoDate(date, FORMAT).getTime()). */
    private static String chatTime(String date) {
        // The string is parsed with FORMAT into milliseconds, and then formatted for display.
        return DateUtils.getNewChatTime(DateUtils.stringtoDate(date, FORMAT).getTime());
    }

    private static String format(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    @Test
    public void chatTimeShowsTimeTodayYesterdayDateThisYearAndFullDateBefore() {
        Calendar today = Calendar.getInstance();
        // Only the date part of today is used in the input, so the hour and minute set here have
        // no effect on the value being checked.
        today.set(Calendar.HOUR_OF_DAY, 8);
        today.set(Calendar.MINUTE, 5);
        assertEquals("08:05", chatTime(format(today, "yyyy-MM-dd") + " 08:05:30"));

        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("昨天 23:59", chatTime(format(yesterday, "yyyy-MM-dd") + " 23:59:59"));

        // On 1 or 2 January, 1 January is today or yesterday, so the month-day form would not
        // apply and the check is skipped.
        if (today.get(Calendar.DAY_OF_YEAR) > 2) {
            assertEquals("01-01 10:00", chatTime(today.get(Calendar.YEAR) + "-01-01 10:00:00"));
        }
        assertEquals("2017-03-04 05:06", chatTime("2017-03-04 05:06:07"));
    }

    @Test
    public void accurateTimeCountsBackFromNowAndFallsBackToDate() {
        long now = System.currentTimeMillis();
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        // Each input is "now minus an offset" in the server's ISO-like form, for example twenty
        // seconds ago gives "刚刚".
        assertEquals("刚刚", DateUtils.getAccurateTime(server.format(new Date(now - 20 * 1000))));
        assertEquals("5分钟前", DateUtils.getAccurateTime(server.format(new Date(now - 5 * 60 * 1000))));
        assertEquals("3小时前", DateUtils.getAccurateTime(server.format(new Date(now - 3 * 3600 * 1000))));
        assertEquals("2天前", DateUtils.getAccurateTime(server.format(new Date(now - 2 * 24 * 3600 * 1000L))));
        // A date far in the past falls back to the date alone, without the time.
        assertEquals("2017-03-04", DateUtils.getAccurateTime("2017-03-04T05:06:07"));
        // CommentAdapter shows the raw date when the formatted one is empty
        assertEquals("", DateUtils.getAccurateTime("昨天"));
    }

    @Test
    public void dateFormatsForDetailsLessonsAndUploadPaths() {
        // AnswerInforAdapter / CloudAnswerInformationActivity: "发布于 " + date
        assertEquals("2018-05-06", DateUtils.getConversionTime("2018-05-06 07:08:09", "yyyy-MM-dd"));
        // LessonListAdapter: video length in seconds
        assertEquals("01:15", DateUtils.cal(75));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, so the hour field appears only when it
        // is needed.
        assertEquals("01:02:05", DateUtils.cal(3725));
        // chat files and teaching photos are stored under dated folders
        Calendar now = Calendar.getInstance();
        // The chat folder is named by day, while the teaching photo folder below is named by
        // month.
        assertEquals("/ChildPlat/Chat/" + format(now, "yyyy-MM-dd") + "/", UploadFileServerPath.PATH_CLOUD_CHAT_FILE_UPLOAD_PATH);
        assertEquals("/ChildPlat/TeachArchives/Photo/" + format(now, "yyyy-MM") + "/", UploadFileServerPath.TEACHING_PHOTO_SOURCE);
    }
}
