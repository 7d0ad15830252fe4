/*
 * Acts as the device media store under `MediaStore.AUTHORITY`, backed by two static row lists
 * shared by `AppDriver`, `MediaScanner` and tests. `install` writes real files and seeds the rows.
 * `query`, `insert` and `openFile` choose a list by the address path. `scan` and `insert` add rows
 * whose ids come from `nextId`. Each row maps MediaStore column names to values, and `_ID` is
 * always kept as a String.
 */
package com.eldevio.edu.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 手机的媒体库 (宿主和测试共用): 相册里几张能解码的小图和一段读得出时长 (十分钟) 的视频, 也收下相机界面插入的行
 */
public class Gallery extends ContentProvider {
    /**
     * Rows in insertion order, so index 0 is the first seeded item that `AppDriver.phoneApp` hands
     * out.
     */
    public static final List<Map<String, Object>> IMAGES = new ArrayList<>();
    public static final List<Map<String, Object>> VIDEOS = new ArrayList<>();

    /** 放好文件, 装上媒体库 */
    public static void install() throws Exception {
        // The lists are static and outlive a run, so they are cleared before reseeding.
        IMAGES.clear();
        VIDEOS.clear();
        IMAGES.add(media("1", "b-camera", "Camera", "IMG_1.jpg"));
        IMAGES.add(media("2", "b-camera", "Camera", "IMG_2.jpg"));
        IMAGES.add(media("3", "b-class", "班级活动", "IMG_3.jpg"));
        VIDEOS.add(media("9", "b-camera", "Camera", "VID_1.mp4"));
        // The provider is registered only after the rows exist, so the first query already sees
        // them.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    private static Map<String, Object> media(String id, String bucketId, String bucket, String name) throws Exception {
        // Files sit under external storage in a folder named after the album, which is the value
        // later used as the bucket display name.
        File file = new File(Environment.getExternalStorageDirectory(), bucket + "/" + name);
        file.getParentFile().mkdirs();
        if (name.endsWith(".jpg")) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            // The hue comes from the id's first character code, and `getHSBColor` uses only its
            // fractional part. '1' is 49, and 49 divided by 7 is 7.0, so the hue is 0. '2' gives
            // about 0.14, so each image has a different color.
            g.setColor(Color.getHSBColor(id.charAt(0) / 7f, 0.6f, 0.9f));
            g.fillRect(0, 0, 64, 48);
            ImageIO.write(image, "jpg", file);
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The video file is only three bytes; its duration comes solely from the metadata
                // registered below.
                out.write(new byte[]{1, 2, 3});
            }
            // 选择页把 "file://" + 路径去掉 "file:" 后读时长, 即前面多了 "//" 的同一文件
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
            ShadowMediaMetadataRetriever.addMetadata("//" + file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
        }
        // Every seeded item shares the same taken time.
        return row(id, file, bucketId, bucket, 1710000000000L);
    }

    /**
     * All rows carry a `DURATION` of 600000 ms, images included, and `SIZE` is the file length at
     * the time the row is built.
     */
    private static Map<String, Object> row(String id, File file, String bucketId, String bucket, long taken) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        row.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketId);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        row.put(MediaStore.Video.VideoColumns.DURATION, 600000L);
        return row;
    }

    /** 媒体扫描登记的文件: 照片或视频, 归在它所在文件夹的相册; 返回它在媒体库的地址 */
    public static Uri scan(String path, boolean video) {
        File file = new File(path);
        // The id is taken before the row is added, so the next call sees one more row and returns
        // a higher id.
        String id = String.valueOf(nextId());
        (video ? VIDEOS : IMAGES).add(row(id, file, String.valueOf(file.getParent().hashCode()), file.getParentFile().getName(), file.lastModified()));
        return Uri.withAppendedPath(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** 新登记的文件 (相机插入或媒体扫描) 的 id, 排在相册原有的之后 */
    private static long nextId() {
        // Ids start at 100 plus the current row count. After `install`, with three images and one
        // video, the first new id is 104 and the next is 105.
        return 100 + IMAGES.size() + VIDEOS.size();
    }

    private static List<Map<String, Object>> rows(Uri uri) {
        String path = uri.getPath();
        // Any other address gets a fresh empty list. Queries on it return nothing, and rows
        // inserted into it are not kept.
        return path.contains("/images/") ? IMAGES : path.contains("/video/media") ? VIDEOS : new ArrayList<>();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // A column that a row lacks is returned as null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows(uri)) {
            // 只认按某一列等于参数的条件 (相册 id、文件 id、路径), 其余条件不筛
            String column = selection == null ? null : selection.split("=")[0].trim();
            // "bucket_id=?" filters by `bucket_id` against `args[0]`. In "x!=?", the part before
            // "=" ends in "!", so no filter applies. Values are compared through `String.valueOf`,
            // so a Long `SIZE` of 1234 matches "1234".
            if (column != null && !column.endsWith("!") && !String.valueOf(row.get(column)).equals(args[0])) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** 相机拍下的文件登记进来 */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every ContentValues entry becomes a column, and the id is stored as a String like the
        // seeded rows, so `query` and `openFile` can match it.
        Map<String, Object> row = new HashMap<>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        long id = nextId();
        row.put(MediaStore.MediaColumns._ID, String.valueOf(id));
        rows(uri).add(row);
        // The new row's address is the insert address plus its id, for example ".../media/104".
        return ContentUris.withAppendedId(uri, id);
    }

    /** 照片或视频的文件, 按地址末尾的 id 找 */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (Map<String, Object> row : rows(uri)) {
            // The last path segment is compared as a String with each row's `_ID`.
            if (uri.getLastPathSegment().equals(row.get(MediaStore.MediaColumns._ID))) {
                // The file is opened at the row's `DATA` path, using the mode string parsed by
                // `ParcelFileDescriptor`.
                return ParcelFileDescriptor.open(new File((String) row.get(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.parseMode(mode));
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deleting and updating change nothing and report 0 rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
