/*
 * Queries the device MediaStore on a background thread for non-GIF images and turns each row into
 * an EduFileModel for the callback given to the constructor. The optional parameters choose the
 * query: a bucket id first, else a single file path, else every image. Rows whose file is missing
 * or empty are skipped. An exception during the query or while reading ends the loop, and the
 * models gathered so far are returned.
 */
package com.eldevio.edu.commons.multimedia;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eldevio.edu.commons.model.EduFileModel;

import java.util.ArrayList;

public class EduPhotoAsyncTask<T extends String> extends EduAsyncTask<T, ArrayList<EduFileModel>> {

    private Context mContext;

    public EduPhotoAsyncTask(Callback<ArrayList<EduFileModel>> callback, Context context) {
        super(callback);
        mContext = context;
    }

    @Override
    protected ArrayList<EduFileModel> doInBackground(T... ts) {
        // Without a context there is no ContentResolver, so the task returns null rather than an
        // empty list.
        if (mContext == null) {
            return null;
        }
        String id = "";
        String imagePath = "";
        // A null or empty array, or more than two values, leaves both empty and lists every image.
        // With two values, the path in ts[1] is used only when the id in ts[0] is empty.
        if (ts == null) {
            id = "";
            imagePath = "";
        } else if (ts != null && ts.length == 1) {
            id = ts[0] instanceof String ? ts[0] : "";
            imagePath = "";
        } else if (ts != null && ts.length == 2) {
            id = ts[0] instanceof String ? ts[0] : "";
            imagePath = ts[0] instanceof String ? ts[1] : "";
        }
        ArrayList<EduFileModel> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Column order matters, because the reads below use fixed indices: 0 _ID, 1 DATA, 2
            // SIZE, 3 DISPLAY_NAME, 4 DATE_TAKEN, 8 LATITUDE and 9 LONGITUDE.
            String[] projection = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.LATITUDE,
                    MediaStore.Images.Media.LONGITUDE};
            String selection;
            String[] selectionArgs;
            // A bucket id takes precedence over a path. Both filtered queries sort by DATE_TAKEN,
            // newest first, while the unfiltered one sorts by DATE_MODIFIED.
            if (!TextUtils.isEmpty(id)) {
                selection = MediaStore.Images.Media.BUCKET_ID + "=?" + " AND " + MediaStore.Images.Media.MIME_TYPE + "!=?";
                selectionArgs = new String[]{id, "image/gif"};
                cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " desc");
            } else {
                if (TextUtils.isEmpty(imagePath)) {
                    selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
                    selectionArgs = new String[]{"image/gif"};
                    cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                } else {
                    selection = MediaStore.Images.Media.DATA + "=? AND " + MediaStore.Images.Media.MIME_TYPE + "!=?";
                    selectionArgs = new String[]{imagePath, "image/gif"};
                    cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " desc");
                }

            }
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    EduFileModel fileModel = new EduFileModel();
                    String filePath = cursor.getString(1);
                    if (isNotImageFile(filePath)) {
                        continue;
                    }
                    fileModel.setFileId(cursor.getString(0));
                    fileModel.setFilePath("file://" + cursor.getString(1));
                    fileModel.setThumbnail("file://" + cursor.getString(1));
                    fileModel.setFileName(cursor.getString(3));
                    // DATE_TAKEN goes through getDate, which treats ten-digit values as seconds.
                    String time = getDate(cursor.getLong(4));
                    fileModel.setShootDate(time);
                    fileModel.setLatitude(cursor.getString(8));
                    fileModel.setLongitude(cursor.getString(9));
                    // Type 0 marks a photo, while the video task uses 1.
                    fileModel.setFileType(0);
                    fileModel.setLocal(true);
                    fileModel.setFileLength(cursor.getLong(2));
                    result.add(fileModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
