/*
 * Creates and opens the local chat SQLite database through one shared helper, and builds the three
 * tables defined in TableUtils when the database is first created.
 */
package com.eldevio.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatSqLiteOpenHelper extends SQLiteOpenHelper {
    private static ChatSqLiteOpenHelper mInstence;

    // db名
    private static final String DB_NAME = "chat.db";
    // 版本信息
    private static final int DB_VERSION = 1;

    private ChatSqLiteOpenHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Creates the helper on the first call and returns that same instance afterwards, so any
     * Context passed on a later call is ignored.
     */
    public static ChatSqLiteOpenHelper getInstance(Context context) {
        if (mInstence == null) {
            mInstence = new ChatSqLiteOpenHelper(context);
        }
        return mInstence;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TableUtils.MESSAGE);
        db.execSQL(TableUtils.CHAT_LIST);
        db.execSQL(TableUtils.GROUP_CHAT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion <= oldVersion) {
            return;
        }
        // Steps through the version gap from newVersion - oldVersion down to 1. For example, old 1
        // and new 3 visits i = 2 and then i = 1; only case 1 exists, and it does nothing.
        for (int i = newVersion - oldVersion; i >= 1; i --) {
            switch (i) {
                case 1:
                    break;
            }
        }
    }
}
