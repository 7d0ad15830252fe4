/*
 * Checks how ApiHttpSign signs a request URL. The app id, an MD5 signature and the server-adjusted
 * time are inserted between the path and the query. The time is the local clock plus the stored
 * offset of 60000 ms. The signature is MD5 of the lower-cased secret followed by the lower-cased
 * path segments, app id, time and query.
 */
package com.melvelor.net;

import android.content.Context;

import com.britera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiHttpSignTest {

    /**
     * MD5 as 32 lowercase hex digits; BigInteger(1, d) keeps the value positive, and %032x
     * restores leading zeros.
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void splicingApiSignUrlSignsPathQueryAndServerTime() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Confirms the preference file name resource resolves to its expected key.
        assertEquals("key_app_sign_info", ctx.getString(R.string.key_app_sign_info));
        ApiHttpSign sign = ApiHttpSign.getInstance();
        sign.init(ctx, "https://softapi.eduservice.example/api/Time/GetServerTime/%s", "app7", "SeCrEt");
        // Stores a server time offset of 60000 ms, which the signer adds to the local clock.
        SPUtils.put(ctx, ctx.getString(R.string.key_app_sign_info), ctx.getString(R.string.key_value_time_difference), "60000");

        // Bounds taken on either side of the call, so the embedded time must fall between them.
        long before = System.currentTimeMillis() + 60000;
        String signed = sign.splicingApiSignUrl(ctx, "https://api.example/api/Article/GetList?Page=2&Key=Ab");
        long after = System.currentTimeMillis() + 60000;

        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("https://api\\.example/api/Article/GetList/app7/([0-9a-f]{32})/(\\d+)\\?Page=2&Key=Ab").matcher(signed);
        assertTrue(signed, m.matches());
        long time = Long.parseLong(m.group(2));
        assertTrue(time >= before && time <= after);
        // Worked example: path /api/Article/GetList gives apiArticleGetList, then app7, the time
        // and ?Page=2&Key=Ab, all lower-cased and prefixed with secret.
        assertEquals(md5("secret" + ("apiArticleGetListapp7" + time + "?Page=2&Key=Ab").toLowerCase()), m.group(1));

        // Without a query, the URL ends right after the time and nothing follows it in the hashed
        // text.
        String plain = sign.splicingApiSignUrl(ctx, "https://api.example/api/Soft/GetSoftInfo");
        m = java.util.regex.Pattern.compile("https://api\\.example/api/Soft/GetSoftInfo/app7/([0-9a-f]{32})/(\\d+)").matcher(plain);
        assertTrue(plain, m.matches());
        assertEquals(md5("secret" + ("apiSoftGetSoftInfoapp7" + m.group(2)).toLowerCase()), m.group(1));
        // The time-server template's %s is filled with the app id.
        assertEquals("https://softapi.eduservice.example/api/Time/GetServerTime/app7", sign.getAbsoluteApiUrl(ctx));
    }
}
