/*
 * Creates and versions the local SQLite file edu.db from the CREATE TABLE strings in TableUtils.
 * Android's SQLiteOpenHelper calls onCreate when the file does not yet exist and onUpgrade when
 * its stored version is below DB_VERSION, both on the first getReadableDatabase or
 * getWritableDatabase call.
 */
package com.eldevio.edu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EduSqLiteOpenHelper extends SQLiteOpenHelper{

    private static final String DB_NAME = "edu.db";
    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on devices that hold an older
     * edu.db.
     */
    private static final int DB_VERSION = 2 ;

    public EduSqLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
//        建表语句
        db.execSQL(TableUtils.PUB_FILE_CACHE);
        db.execSQL(TableUtils.ADD_QUESTION_CACHE);
        db.execSQL(TableUtils.GRADE);
        db.execSQL(TableUtils.TAG);
        db.execSQL(TableUtils.SEARCH);
        db.execSQL(TableUtils.ADD_CONSULT_CACHE);
        db.execSQL(TableUtils.ADD_DISCUSS_REPLY_MODEL);
        db.execSQL(TableUtils.ADD_VIEW_POINT_MODEL);
        db.execSQL(TableUtils.UPDATE_VIEW_POINT_MODEL);
        db.execSQL(TableUtils.ADD_REMARK_MODEL);
        db.execSQL(TableUtils.UPDATE_REMARK_MODEL);
        db.execSQL(TableUtils.TEACHING_SAVE_MODEL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //数据库版本升级的时候，该方法会自动调用
        if(newVersion <= oldVersion){
            return ;
        }
        // Counts down the version gap: going from 1 to 2 the gap is 1, so the loop runs once with
        // i equal to 1 and runs the five statements below.
        for(int i=newVersion-oldVersion;i>=1;i--){
            if(i==1){
                db.execSQL(TableUtils.ADD_VIEW_POINT_MODEL);
                db.execSQL(TableUtils.UPDATE_VIEW_POINT_MODEL);
                db.execSQL(TableUtils.ADD_REMARK_MODEL);
                db.execSQL(TableUtils.UPDATE_REMARK_MODEL);
                db.execSQL(TableUtils.TEACHING_SAVE_MODEL);
            }
        }
    }

}
