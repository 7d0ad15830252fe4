package com.melvelor.uploadthread;

import android.content.Context;

import com.britera.R;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.net.EduHttpUploadManage;
import com.eldevio.edu.net.FileUploadMethod;
import com.eldevio.edu.net.HttpUploadCallBack;
import com.eldevio.edu.net.UploadResourcesType;
import com.eldevio.server.StandInServer;
import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadState;
import com.melvelor.net.ApiHttpSign;
import com.melvelor.net.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * 视频分片上传 (每片 100KB, 签名地址) 到替身服务器的文件主机并转码, 再按地址取回
 */
@RunWith(RobolectricTestRunner.class)
public class EduHttpURLUploadPieceVideoThreadTest {

    static {
        StandInServer.start();
    }

    @Test
    public void uploadsAVideoPieceByPieceThenConvertsIt() throws Exception {
        StandInServer.reseed();
        Context ctx = RuntimeEnvironment.getApplication();
        ApiHttpSign.getInstance().getTimeSpanAsyncTask(ctx);
        // This is the same wait as HttpUtilTest.await, written inline: up to 1000 rounds of 15 ms
        // until the clock offset is stored. Unlike await, it does not assert if no offset arrives.
        for (int i = 0; i < 1000 && SPUtils.get(ctx, ctx.getString(R.string.key_app_sign_info),
                ctx.getString(R.string.key_value_time_difference), "").toString().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(15);
        }
        GlobalVariable.getGlobalVariable().setFileUrl("http://file.eduservice.example");

        File video = new File(ctx.getCacheDir(), "clip.mp4");
        byte[] bytes = new byte[250000];
        // The value changes with position, so a piece written out of order breaks the final
        // comparison. At i = 1000 it is 7000 + 1 = 7001, which keeps the low byte 89.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7 + i / 1000);
        Files.write(video.toPath(), bytes);
        UploadFileModel file = new UploadFileModel(video.getPath());
        file.setIsVideo(true);
        file.setServerId("v-1");
        file.setServerName("v-1.mp4");
        file.setServerSavePath("/ChildPlat/TeacherEdu/Question/v-1.mp4");
        file.setUploadUrl(FileUploadMethod.UploadCarveFileFormatUrl());

        // Filled from the upload thread's callbacks, and read only after the thread has finished.
        final List<Long> progress = new ArrayList<>();
        final List<UploadState> ends = new ArrayList<>();
        // 上传管理 (EduHttpUploadManage) 的做法: 传完再登记转码并轮询转码状态
        Thread thread = new EduHttpURLUploadPieceVideoThread(file, ctx, FileUploadMethod.AddVideoConvertTaskUrl(),
                FileUploadMethod.GetVideoConvertStatusUrl(file.getServerId()), new HttpUploadCallBack() {
            @Override
            public void uploading(String batchId, UploadFileModel model) {
                progress.add(model.getProgressLength());
            }

            @Override
            public void uploadSuccess(String batchId, UploadFileModel model) {
                ends.add(model.getUploadState());
            }
        });
        thread.start();
        // 转码的回复经主线程送达
        for (int i = 0; i < 3000 && thread.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // 250000 bytes in 102400-byte pieces gives three reports: 102400, 204800 and 250000, with
        // the last piece holding 45600 bytes.
        assertEquals(3, progress.size());
        assertEquals(102400L, (long) progress.get(0));
        assertEquals(250000L, (long) progress.get(2));
        assertEquals(1, ends.size());
        assertEquals(UploadState.上传完成, ends.get(0));

        ByteArrayOutputStream back = new ByteArrayOutputStream();
        // Same host as setFileUrl plus the server save path, so this reads back what the pieces
        // were assembled into.
        try (InputStream in = new URL("http://file.eduservice.example/ChildPlat/TeacherEdu/Question/v-1.mp4").openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) back.write(buffer, 0, n);
        }
        assertArrayEquals(bytes, back.toByteArray());
    }

    /** 上传管理: 一个文件传不上 (空的视频), 批次就此结束, 等着的发布页收到 false 的关闭加载框事件 */
    @Test
    public void failedFileEndsItsBatchAndTellsTheWaitingScreen() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File empty = new File(ctx.getCacheDir(), "empty.mp4");
        Files.write(empty.toPath(), new byte[0]);
        UploadFileModel file = new UploadFileModel(empty.getPath());
        file.setIsVideo(true);
        file.setServerId("v-2");
        ArrayList<UploadFileModel> batch = new ArrayList<>();
        batch.add(file);
        // EventBus 2 delivers to public methods named onEvent, matched by parameter type, so
        // Loading needs no annotation.
        Loading loading = new Loading();
        EventBus.getDefault().register(loading);
        EduHttpUploadManage manage = EduHttpUploadManage.getInstance(ctx);
        manage.addBatchUploadThread(batch, "b-empty", UploadResourcesType.幼教研_咨询);
        for (int i = 0; i < 500 && loading.shutDown == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Unregistered before the assertions, so a failure does not leave it subscribed on the
        // shared default bus.
        EventBus.getDefault().unregister(loading);
        assertEquals(Boolean.FALSE, loading.shutDown);
        // The ended batch must no longer be listed under its id.
        assertFalse(manage.uploadLists.containsKey("b-empty"));
    }

    public static class Loading {
        Boolean shutDown;

        public void onEvent(EduEventData data) {
            // shutDown stays null until an event of this type arrives, and the event's payload is
            // cast to Boolean.
            if ("TYPE_SHUT_DOWN_LOADING".equals(data.getEduType())) shutDown = (Boolean) data.getT();
        }
    }
}
