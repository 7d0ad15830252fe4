/*
 * Queries the MediaStore video table in the background and builds an EduFileModel for each row,
 * including its stored thumbnail path and duration. A parameter selects one video by its media id,
 * else by file path, else all videos newest first. Each row triggers a second query through
 * getVideoThumbnail, so work grows with the number of videos. Failures are caught and yield the
 * models collected before them.
 */
package com.eldevio.edu.commons.multimedia;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eldevio.edu.commons.model.EduFileModel;

import java.util.ArrayList;

public class EduVideoAsyncTask<T extends String> extends EduAsyncTask<T,ArrayList<EduFileModel>> {

    private Context mContext;

    public EduVideoAsyncTask(Callback<ArrayList<EduFileModel>> callback, Context context) {
        super(callback);
        mContext = context;
    }

    @Override
    protected ArrayList<EduFileModel> doInBackground(T... ts) {
        if (mContext == null) {
            return null;
        }
        String id = "";
        String videoPath = "";
        // Unlike in the photo task, ts[0] here is matched against the video _ID, not a bucket id.
        // A path in ts[1] counts only when ts[0] is empty.
        if (ts == null) {
            id = "";
            videoPath = "";
        } else if (ts != null && ts.length == 1) {
            id = ts[0] instanceof String ? ts[0] : "";
            videoPath = "";
        } else if (ts != null && ts.length == 2) {
            id = ts[0] instanceof String ? ts[0] : "";
            videoPath = ts[0] instanceof String ? ts[1] : "";
        }
        ArrayList<EduFileModel> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads below rely on this order: 0 _ID, 1 DATA, 3 DISPLAY_NAME, 4 DATE_TAKEN and 5
            // DURATION.
            String[] projection = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.VideoColumns.SIZE,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_TAKEN,
                    MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.Video.VideoColumns.BUCKET_ID,
                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,};
            if (!TextUtils.isEmpty(id)) {
                String[] selectionArgs = new String[]{id};
                cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Video.Media._ID + "=?", selectionArgs, null);
            } else {
                if (TextUtils.isEmpty(videoPath)) {
                    cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " desc");
                } else {
                    String[] selectionArgs = new String[]{videoPath};
                    cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection, MediaStore.Video.Media.DATA + "=?", selectionArgs, null);
                }

            }
            // Rows are not checked for file existence here, unlike in the photo task.
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(1);
                EduFileModel fileModel = new EduFileModel();
                fileModel.setFileId(cursor.getString(0));
                fileModel.setFilePath("file://" + filePath);
                fileModel.setThumbnail("file://" + getVideoThumbnail(mContext, cursor.getString(0)));
                fileModel.setFileName(cursor.getString(3));
                String time = getDate(cursor.getLong(4));
                fileModel.setShootDate(time);
                // Type 1 marks a video, and the DURATION value from column 5 is stored as
                // videoTime.
                fileModel.setFileType(1);
                fileModel.setVideoTime(cursor.getLong(5));
                fileModel.setLocal(true);
                result.add(fileModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Looks up the Thumbnails table by VIDEO_ID and returns the DATA path of the first matching
     * row, or an empty string when no row matches.
     */
    private String getVideoThumbnail(Context context,String id){
        Cursor cursor = null;
        String path = "";
        String[] projection = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] selectionArgs = {"" + id };
        cursor = context.getContentResolver().query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Thumbnails.VIDEO_ID + "=?", selectionArgs, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }
}
