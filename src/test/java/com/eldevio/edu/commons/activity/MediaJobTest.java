/*
 * Drives the media screens under Robolectric: picking photos from a chosen album, picking a video
 * that is sent on to trimming, the about page's JavaScript bridge opening image preview (with
 * download) and video playback, a player closed at once, and deleting from the preview. Screens
 * are started through AppSession, and one screen's result is handed back to the screen that opened
 * it with receiveResult. Helpers lay out a RecyclerView so its rows can be clicked, read the
 * picked list from a finished screen, and find the WebView in a view tree. The player tests
 * register media info with ShadowMediaPlayer and capture each created MediaPlayer through its
 * create listener.
 */
package com.eldevio.edu.commons.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.clip.ClipVideoActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.widegt.web.AndroidJavaScriptListen;
import com.eldevio.edu.host.Gallery;
import com.eldevio.edu.ui.EduSettingActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static com.eldevio.edu.ui.Screens.awaitText;
import static com.eldevio.edu.ui.Screens.open;
import static com.eldevio.edu.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 本地图片/视频选择、视频播放、图片预览 (下载、删除)、带 JS 接口的网页
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobTest {

    /**
     * The rule wraps the whole class, so it is set up once before the first test and torn down
     * after the last.
     */
    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    /**
     * The picker tests call this after logging in and before starting a picker screen.
     */
    private static void phoneGallery() throws Exception {
        Gallery.install();
    }

    /**
     * Returns the row view at an adapter position, laying the list out first so its view holders
     * are created and bound.
     */
    private static View cell(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A position that was not laid out inside the 1080 by 1920 area has no holder, so itemView
        // would throw a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<EduFileModel> picked(Activity screen) {
        // Fails the test unless the screen finished with RESULT_OK, before the selection list is
        // read from the result extras.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getExtras().getParcelableArrayList("IS_SELECT_IMAGE");
    }

    @Test
    public void pickImagesFromAnAlbum() throws Exception {
        AppSession.logIn("13800000001");
        phoneGallery();
        EduImageLocalsActivity photos = AppSession.start(EduImageLocalsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EduImageLocalsActivity.class)
                        .putExtra(EduImageLocalsActivity.TYPE_SEL_IMG_NUM, 9));
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        // The picker limit is nine, and the first album holds three images.
        AppSession.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);

        // 换到 "班级活动" 相册
        photos.findViewById(R.id.cloud_txt_local_album).performClick();
        // The album screen is started by hand from the intent the photo screen fired.
        Intent albumIntent = shadowOf(photos).getNextStartedActivity();
        EduAlbumLocalsActivity albums = AppSession.start(EduAlbumLocalsActivity.class, albumIntent);
        View album = awaitText(albums, "班级活动");
        // The click listener sits on the row, not on the text view, so the code walks up the
        // parents to the view that is a direct child of the RecyclerView.
        while (!(album.getParent() instanceof RecyclerView)) {
            album = (View) album.getParent();
        }
        album.performClick();
        // Hands the album screen's result back to the photo screen as its activity result, which
        // switches the grid to the chosen album.
        shadowOf(photos).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
        // The chosen album holds a single image.
        AppSession.await(() -> grid.getAdapter().getItemCount() == 1);

        cell(grid, 0).performClick();
        // The OK button's label carries the count of picked items, so "（1）" shows that the tap
        // selected the row.
        AppSession.await(() -> "确定（1）".equals(text(photos, R.id.cloud_btn_ok)));
        photos.findViewById(R.id.cloud_btn_ok).performClick();
        ArrayList<EduFileModel> result = picked(photos);
        assertEquals(1, result.size());
        assertTrue(result.get(0).getFilePath().endsWith("班级活动/IMG_3.jpg"));
    }

    @Test
    public void pickALongVideoGoesToTrimming() throws Exception {
        AppSession.logIn("13800000001");
        phoneGallery();
        // The first video's file path from its DATA column is the path the trimming screen must be
        // given.
        String path = (String) Gallery.VIDEOS.get(0).get(MediaStore.MediaColumns.DATA);
        // 写问题描述时的做法: 选一段, 超过五分钟要剪
        EduVideoLocalsActivity videos = AppSession.start(EduVideoLocalsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EduVideoLocalsActivity.class)
                        .putExtra(EduVideoLocalsActivity.SEL_ITEM_NUM, 1).putExtra(EduVideoLocalsActivity.IS_CLIP, true));
        RecyclerView list = videos.findViewById(R.id.recycler_view);
        AppSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        cell(list, 0).performClick();
        AppSession.await(() -> text(videos, R.id.cloud_btn_ok).startsWith("确定（1"));
        videos.findViewById(R.id.cloud_btn_ok).performClick();
        // With clipping on, OK opens the trimming screen instead of finishing with a result.
        Intent clip = AppSession.next(videos);
        assertEquals(ClipVideoActivity.class.getName(), clip.getComponent().getClassName());
        // Compared as File objects, so the check is on the normalized path rather than on the raw
        // string.
        assertEquals(new File(path), new File(clip.getStringExtra("Uri")));

        // 剪切页在原视频旁写出剪好的一段, 交回它的路径: 选择页选中它
        String trimmed = new File(new File(path).getParentFile(), "clip_1.mp4").getPath();
        // Plays the trimming screen's answer back to the video picker: a path beside the original
        // video.
        shadowOf(videos).receiveResult(clip, Activity.RESULT_OK, new Intent().putExtra("Uri", trimmed));
        assertEquals("file://" + trimmed, picked(videos).get(0).getFilePath());
    }

    @Test
    public void aboutPageBridgesToImagePreviewAndVideo() throws Exception {
        AppSession.logIn("13800000001");
        EduSettingActivity settings = open(EduSettingActivity.class);
        settings.findViewById(R.id.re_growing_about).performClick();
        EduWebLoadActivity web = open(settings, EduWebLoadActivity.class);
        // The page's WebView has no id used here, so it is found by searching the window's view
        // tree.
        WebView view = findWebView(web.getWindow().getDecorView());
        assertEquals("https://www.app-about.example", shadowOf(view).getLastLoadedUrl());
        // 页面载入后报出标题, 页里的脚本调用 android 接口
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "关于我们");
        assertEquals("关于我们", text(web, R.id.cloud_txt_title));
        // The page script reaches the app through the interface registered under the name
        // "android".
        AndroidJavaScriptListen bridge = (AndroidJavaScriptListen) shadowOf(view).getJavascriptInterface("android");

        String image = "http://file.eduservice.example/ChildPlat/Course/w-c1-p2.jpg";
        // The first argument is a comma-joined list of two image URLs, and "1" is the zero-based
        // index of the image to show.
        bridge.imgGalleryClick("http://file.eduservice.example/ChildPlat/Course/w-c1-p1.jpg," + image, "1");
        PreviewImageActivity preview = open(web, PreviewImageActivity.class);
        // Index 1 of two images shows as "2/2", because the title counts from one.
        assertEquals("2/2", text(preview, R.id.cloud_txt_title));
        preview.findViewById(R.id.cloud_re_download).performClick();
        AppSession.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件以保存到："));
        // Everything after the toast's prefix is the saved file's path, which must point to a
        // non-empty file.
        File saved = new File(String.valueOf(ShadowToast.getTextOfLatestToast()).substring("文件以保存到：".length()));
        assertTrue(saved.length() > 0);

        String video = "http://file.eduservice.example/ChildPlat/Lesson/w-l1.mp4";
        // The shadow player needs media info for a data source before it can prepare it; here the
        // video runs 180000 ms and preparation has no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(180000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        // The listener stores each MediaPlayer as it is created, so the test can see whether
        // playback started and on which source.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(mediaPlayer));
        bridge.videoPlayClick(video);
        open(web, EduVideoPlayerActivity.class);
        AppSession.await(() -> player.get() != null && player.get().isPlaying());
        assertEquals(DataSource.toDataSource(video), shadowOf(player.get()).getDataSource());
    }

    @Test
    public void playerClosedAtOnceStartsNoPlayback() {
        // Same URL and media info as the about-page test, so a player started here could prepare
        // and play.
        String video = "http://file.eduservice.example/ChildPlat/Lesson/w-l1.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(180000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(mediaPlayer));
        // 打开播放页不到半秒就关掉: 之后不再起播
        Robolectric.buildActivity(EduVideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), EduVideoPlayerActivity.class)
                .putExtra(EduVideoPlayerActivity.VIDEO_URL, video)).setup().pause().stop().destroy();
        // The wait ends as soon as a player is created or the three-second deadline passes, so a
        // delayed start is still caught and the test cannot hang.
        long end = System.currentTimeMillis() + 3000;
        AppSession.await(() -> player.get() != null || System.currentTimeMillis() > end);
        assertNull(player.get());
    }

    @Test
    public void previewDeletesAnImage() {
        AppSession.logIn("13800000001");
        ArrayList<EduFileModel> images = new ArrayList<>();
        for (String id : new String[]{"f-1", "f-2"}) {
            EduFileModel model = new EduFileModel();
            model.setFileId(id);
            // Both models share one image URL and differ only by file id, so the titles count
            // entries rather than distinct images.
            model.setFilePath("http://file.eduservice.example/ChildPlat/Course/w-c1-p1.jpg");
            images.add(model);
        }
        // 编辑页预览已选图片时可删除
        PreviewImageActivity preview = AppSession.start(PreviewImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewImageActivity.class)
                        .putParcelableArrayListExtra("ADD_EDU_IMAGE_MODELS", images).putExtra("IS_SHOW_DEL", true)
                        .putExtra("IMAGE_POSITION", 1));
        // Opening at position 1 of two models shows "2/2".
        assertEquals("2/2", text(preview, R.id.cloud_txt_title));
        preview.findViewById(R.id.cloud_txt_del).performClick();
        // Delete asks for confirmation in an alert dialog; the positive button confirms it.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After one of the two images is removed, the title reads "1/1".
        AppSession.await(() -> "1/1".equals(text(preview, R.id.cloud_txt_title)));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
