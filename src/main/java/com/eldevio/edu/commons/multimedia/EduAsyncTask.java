/*
 * Base class for background tasks that pass their outcome to a Callback. A task that finishes
 * hands its result to onPostExecute. A cancelled task calls onTaskCancelled and then drops the
 * callback. Subclasses supply doInBackground and reuse the file-check and date helpers.
 */
package com.eldevio.edu.commons.multimedia;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;

public abstract class EduAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    public interface Callback<Result> {
        void onPostExecute(Result result);
        void onTaskCancelled();
    }

    private Callback<Result> mCallback;

    public EduAsyncTask(Callback<Result> callback) {
        mCallback = callback;
    }

    /**
     * Requests cancellation, interrupting the worker thread if it is running, unless the task has
     * already finished.
     */
    public void cancelTask() {
        if (getStatus() != Status.FINISHED) {
            cancel(true);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (mCallback != null) {
            mCallback.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mCallback != null) {
            mCallback.onTaskCancelled();
        }
        // Cleared after notifying, so the task keeps no reference to the caller.
        mCallback = null;
    }

    /**
     * Returns false only for an existing file with non-zero length. An empty path, a missing file
     * or a zero-length file all yield true.
     */
    public boolean isNotImageFile(String s) {
        boolean isEmpty = TextUtils.isEmpty(s);
        if (isEmpty) {
            return true;
        }
        File file = null;
        file = new File(s);
        if (file.exists() && file.length() != 0) {
            return false;
        } else if (file.exists() && file.length() == 0) {
            return true;
        } else {
            return true;
        }
    }

    public String getDate(long time) {
        String result = "";
        String stringTime = String.valueOf(time);
        // 10 digits means seconds, convert to milliseconds
        if (stringTime.length() == 10) {
            time = time * 1000;
        }
        // For example, 1500000000 has ten digits and becomes 1500000000000 ms, while a
        // thirteen-digit value is formatted unchanged in the default time zone.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        result = sd.format(time);
        return result;
    }

}
