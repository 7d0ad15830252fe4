package com.eldevio.edu.commons.multimedia;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.eldevio.edu.commons.model.EduFileModel;

import java.util.ArrayList;

/**
 * Loads one entry per image bucket (album) from external storage, leaving out GIF images.
 */
public class EduAlbumAsyncTask extends EduAsyncTask<Void,ArrayList<EduFileModel>> {

    private Context mContext;

    public EduAlbumAsyncTask(Callback<ArrayList<EduFileModel>> callback, Context context) {
        super(callback);
        mContext = context;
    }

    @Override
    protected ArrayList<EduFileModel> doInBackground(Void... voids) {
        ArrayList<EduFileModel> result = new ArrayList<>();
        if (mContext == null) {
            // With no context the callback receives null rather than an empty list.
            return null;
        }
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA};
            //过滤gif图片
            String selection;
            String[] selectionArgs;
            selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
            selectionArgs = new String[]{"image/gif"};
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, MediaStore.Images.Media.BUCKET_ID);
            if (cursor != null && cursor.getCount() > 0) {
                EduFileModel albumModel = new EduFileModel();
                // Rows come sorted by BUCKET_ID, so rows of one bucket sit next to each other.
                // Comparing with the last added model keeps only the first row of each bucket, and
                // that row's path becomes the album cover.
                for (int j = 0; j < cursor.getCount(); j++) {
                    cursor.moveToPosition(j);
                    if (!cursor.getString(0).equals(albumModel.getFileId())) {
                        albumModel = new EduFileModel();
                        albumModel.setFileId(cursor.getString(0));
                        albumModel.setFileName(cursor.getString(1));
                        albumModel.setFilePath("file://" + cursor.getString(2));
                        albumModel.setThumbnail("file://" + cursor.getString(2));
                        result.add(albumModel);
                    }
                }
            }

        } catch (Exception e) {
            // Any query failure is swallowed, and the albums gathered so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
