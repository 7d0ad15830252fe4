package com.melvelor.net;

import android.content.Context;

import com.britera.R;
import com.eldevio.edu.method.LoginMethod;
import com.eldevio.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 签名与服务器时间差, 对着进程内的替身服务器 (stubs/server)
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    static {
        // Started in the static initializer, so it runs once, when the class loads, before any
        // test.
        StandInServer.start();
    }

    private Context ctx;

    @Before
    public void setUp() {
        StandInServer.reseed();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs up to 1000 rounds of idling the main looper and sleeping 15 ms, about 15 s in all,
     * because replies posted to the main thread run only when the test idles it. It fails with the
     * message if the condition never holds.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(15);
        }
        assertTrue("no reply from the stand-in server", done.getAsBoolean());
    }

    private String storedOffset() {
        return SPUtils.get(ctx, ctx.getString(R.string.key_app_sign_info), ctx.getString(R.string.key_value_time_difference), "").toString();
    }

    @Test
    public void getTimeSpanAsyncTaskStoresTheServerClockOffset() throws Exception {
        SPUtils.put(ctx, ctx.getString(R.string.key_app_sign_info), ctx.getString(R.string.key_value_time_difference), "");
        ApiHttpSign.getInstance().getTimeSpanAsyncTask(ctx);
        await(() -> !storedOffset().isEmpty());

        // 本地时钟加上时间差就是服务器的时钟 (秒以下被截掉)
        long serverNow = System.currentTimeMillis() + Long.parseLong(storedOffset());
        // With a stored offset of -300, serverNow lands 300 ms behind the local clock and the
        // check passes; an offset of 5 s or more either way fails it.
        assertTrue(storedOffset(), Math.abs(serverNow - new Date().getTime()) < 5000);
    }

    @Test
    public void theServerRefusesAUrlWhoseSignIsWrong() throws Exception {
        ApiHttpSign.getInstance().getTimeSpanAsyncTask(ctx);
        await(() -> !storedOffset().isEmpty());
        String signed = ApiHttpSign.getInstance().splicingApiSignUrl(ctx, LoginMethod.postIsExistPhone("13800000001"));
        // The sign is the eighth '/'-separated segment of the signed URL.
        String sign = signed.split("/")[7];
        assertEquals(32, sign.length());

        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<Integer> status = new AtomicReference<>();
        XRequestCallBack callBack = new XRequestCallBack() {
            @Override
            public void onXSuccess(String r) {
                result.set(r);
            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
                status.set(errorCode);
            }
        };
        // Reversing changes the sign but keeps its length, and replace swaps every occurrence of
        // it in the URL.
        String forged = signed.replace(sign, new StringBuilder(sign).reverse().toString());
        x.http().post(new RequestParams(forged), callBack);
        // Ends on either outcome, so a wrongful success fails at the assertion instead of timing
        // out.
        await(() -> status.get() != null || result.get() != null);
        assertEquals(Integer.valueOf(401), status.get());

        // The same callback is reused; result is still null after the refused request, so waiting
        // on result alone is enough.
        x.http().post(new RequestParams(signed), callBack);
        await(() -> result.get() != null);
        assertEquals("true", result.get());
    }
}
