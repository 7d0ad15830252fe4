/*
 * Stores and reads back several kinds of records in local SQLite tables (questions, consultations,
 * discussion replies, view points, remarks and teaching saves) plus a list of search terms, all
 * through one shared instance. Each record type has its own parent table, and all of them share
 * PUB_FILE_CACHE for their files, linked by MODEL_ID to the parent's id (the task id for teaching
 * saves, the insert id for replies); questions also fill TAG and GRADE by question ID. Every
 * public method takes a database from the helper into the shared db field, does its work and
 * closes both in a finally block, so the next call opens them again. init must run once after
 * getInstance and before any other method, since every operation goes through the helper it
 * creates. Exceptions inside each method's try block are caught and printed, so callers see only
 * null, false, an empty list or no change.
 */
package com.eldevio.edu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldevio.edu.model.AddConsultModel;
import com.eldevio.edu.model.AddDiscussReplyModel;
import com.eldevio.edu.model.AddQuestionModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.model.teaching.AddRemarkModel;
import com.eldevio.edu.model.teaching.AddViewPointModel;
import com.eldevio.edu.model.teaching.TeachingSaveModel;
import com.eldevio.edu.model.teaching.UpdateRemarkModel;
import com.eldevio.edu.model.teaching.UpdateViewPointModel;

import java.util.ArrayList;
import java.util.List;

/**
 * sqlite的操作类
 */

public class EduSqLiteIOUtils {
    /**
     * Helper created by init; every read and write obtains its database from it, and close() shuts
     * it at the end of each call.
     */
    private EduSqLiteOpenHelper mOpenHepler;
    /**
     * Database handle of the call in progress; each public method overwrites it and close() closes
     * it, so it is only meaningful during one call and is shared by every caller of the single
     * instance.
     */
    private SQLiteDatabase db;
    /**
     * Context given to the helper in init; it is the one passed to the first getInstance call.
     */
    private Context mContext;
    private static EduSqLiteIOUtils mInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so contexts
     * passed on later calls are ignored. The returned object cannot read or write until init has
     * run.
     */
    public static EduSqLiteIOUtils getInstance(Context context){
        if (mInstance == null){
            synchronized (EduSqLiteIOUtils.class){
                mInstance = new EduSqLiteIOUtils(context);
            }
        }
        return mInstance;
    }

    /**
     * Only getInstance calls this; it just keeps the context, and the helper is built later in
     * init.
     */
    private EduSqLiteIOUtils(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Builds the helper from the stored context and hands the current db field to its onOpen. It
     * has to run before any read or write, because they all call mOpenHepler directly; calling it
     * again replaces the helper.
     */
    public void init(){
        mOpenHepler = new EduSqLiteOpenHelper(mContext);
        mOpenHepler.onOpen(db);
    }

    /**
     * Stores a question row and its tag, grade and file rows in one transaction, all keyed by the
     * question's id, with taskId kept on the parent row so getAddQuestionModel can find it. A null
     * model throws before any database work; later failures are caught and printed, so no
     * exception reaches the caller.
     */
    public void addQuestionModel(AddQuestionModel model,String taskId) throws Exception{
        if (model == null){
            throw new NullPointerException("addQuestionModel Object is null");
        }
        try{
            // Opens the database again, because the previous operation's close() shut it.
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();
            try {
                // The parent row is built before the insert; the three lists are not columns of
                // it.
                ContentValues cv1 = initQuestionModel(model,taskId);
                //将问题实体插入问题缓存表
                db.insert("ADD_QUESTION_CACHE", null, cv1);
                //将问题的3个集合实体插入对应的表
                addTags((ArrayList<String>) model.getTagList(),model.getId(),db);
                // Each list getter's result is cast to ArrayList; a List of another class throws
                // ClassCastException, which skips setTransactionSuccessful, so the finally block
                // rolls back the parent row and any child rows already inserted.
                addGrades((ArrayList<String>) model.getGradeIdList(),model.getId(),db);
                addPubFileModels((ArrayList<PubFileModel>) model.getFileList(),model.getId(),db);
                //设置事务标志为成功，当结束事务时就会提交事务
                db.setTransactionSuccessful();
            } finally {
                //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
                db.endTransaction();
            }
        }catch (Exception e){
            // Reached for any failure after the null check, including a rolled-back transaction;
            // the caller gets no sign that nothing was saved.
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * Closes the last handle and then the helper. The next getReadableDatabase or
     * getWritableDatabase call opens a new handle, so no Cursor or db obtained during one call can
     * be used after that call returns.
     */
    private void close(){
        if (db != null){
            db.close();
        }
        if (mOpenHepler != null){
            mOpenHepler.close();
        }
    }

    /**
     * 构建提问缓存实体
     * @param model
     * @return
     */
    private ContentValues initQuestionModel(AddQuestionModel model,String taskId){
        // Maps the scalar fields to ADD_QUESTION_CACHE columns; the tag, grade and file lists are
        // written to their own tables by the caller.
        ContentValues cv = new ContentValues();
        cv.put("ID", model.getId());
        cv.put("TASK_ID", taskId);
        cv.put("TITLE", model.getTitle());
        cv.put("INTRO", model.getIntro());
        // The three flags are stored as their getters return them and read back with getInt in
        // getAddQuestionModel.
        cv.put("IS_ANONYMOUS", model.getIsAnonymous());
        cv.put("IS_PUBLISH", model.getIsPublish());
        cv.put("PUBLISH_TYPE", model.getPublishType());
        cv.put("ISSUE_ID", model.getIssueId());
        cv.put("PUBLISHER_ID", model.getPublisherId());
        cv.put("ADDER_ID", model.getAdderId());

        return cv;
    }

    /**
     * 构建标签集合缓存实体
     * @param list
     * @param qid   问题的id
     */
    private void addTags(ArrayList<String> list,String qid,SQLiteDatabase db){
        // A null list or db writes nothing, and an empty list writes nothing as well. Each entry
        // becomes its own TAG row with ID set to the question id: for question q1 with tags a and
        // b, rows (q1, a) and (q1, b) are inserted.
        if (list == null||db == null){
            return;
        }
        ContentValues cv;
        for (String tag:list ){
            cv = new ContentValues();
            cv.put("ID", qid);
            cv.put("TAG_STR", tag);

            db.insert("TAG", null, cv);
        }
    }

    /**
     * 构建年级集合缓存实体
     * @param list
     * @param qid   问题的id
     */
    private void addGrades(ArrayList<String> list,String qid,SQLiteDatabase db){
        // Same pattern as addTags: each grade string becomes one GRADE row whose ID is the
        // question id, and a null list or db writes nothing.
        if (list == null||db == null){
            return;
        }
        ContentValues cv;
        for (String grade:list ){
            cv = new ContentValues();
            cv.put("ID", qid);
            cv.put("GRADE_STR", grade);

            db.insert("GRADE", null, cv);
        }
    }

    /**
     * 构建文件列表缓存实体
     * @param list
     * @param qid   模块的id
     * @param db    数据库操作对象
     */
    private void addPubFileModels(ArrayList<PubFileModel> list,String qid,SQLiteDatabase db){
        // qid goes into MODEL_ID and the file's own id into ID. Every record type writes here, and
        // reads and deletes select by MODEL_ID alone, so ids used as MODEL_ID must differ across
        // record types or their files get mixed.
        if (list == null||db == null){
            return;
        }
        ContentValues cv;
        for (PubFileModel model:list ){
            cv = new ContentValues();
            cv.put("ID", model.getId());
            cv.put("MODEL_ID", qid);
            cv.put("FILE_NAME",model.getFileName());
            // COVER_IMG is written as an empty string whatever the file model holds, so
            // getPubFileList reads back that value and not the model's cover.
            cv.put("COVER_IMG", "");
            cv.put("FILE_PATH", model.getFilePath());
            cv.put("FILE_TYPE", model.getFileType());
            cv.put("TAG", model.getTag());

            db.insert("PUB_FILE_CACHE", null, cv);

        }
    }

    /**
     * 根据任务id完整查询问题缓存实体
     * @param qId
     * @return
     */
    public AddQuestionModel getAddQuestionModel(String qId){
        // The argument is matched against TASK_ID, the taskId given to addQuestionModel, not
        // against the question ID. An empty or null argument returns null at once, and so does a
        // task with no cached question or a failed query.
        AddQuestionModel model = null;
        if (TextUtils.isEmpty(qId)){
            return null;
        }
        try{
            db =  mOpenHepler.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM ADD_QUESTION_CACHE WHERE " +
                    "TASK_ID = ?",new String[]{qId});

            // If several rows share the task id, each pass builds a fresh model and the last one
            // is returned.
            while (cursor.moveToNext()){
                model = new AddQuestionModel();
                model.setId(cursor.getString(cursor.getColumnIndex("ID")));
                model.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
                model.setIntro(cursor.getString(cursor.getColumnIndex("INTRO")));
                model.setIssueId(cursor.getString(cursor.getColumnIndex("ISSUE_ID")));
                model.setPublisherId(cursor.getString(cursor.getColumnIndex("PUBLISHER_ID")));
                model.setAdderId(cursor.getString(cursor.getColumnIndex("ADDER_ID")));
                model.setIsAnonymous(cursor.getInt(cursor.getColumnIndex("IS_ANONYMOUS")));
                model.setIsPublish(cursor.getInt(cursor.getColumnIndex("IS_PUBLISH")));
                model.setPublishType(cursor.getInt(cursor.getColumnIndex("PUBLISH_TYPE")));


                //填充标签集合
                List<String> tagList = getTagList(model.getId(),db);
                // Child lists are looked up by the question's own ID on the same open db while the
                // main cursor is still open, before close() runs in the finally block.
                model.setTagList(tagList);
                //填充年级集合
                List<String> gradeList = getGradeList(model.getId(),db);
                model.setGradeIdList(gradeList);
                //填充附件集合
                List<PubFileModel> fileList = getPubFileList(model.getId(),db);
                model.setFileList(fileList);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

        return model;
    }

    /**
     * 根据模块id查询文件列表
     * @param qId
     * @param db
     * @return
     */
    private List<PubFileModel> getPubFileList(String qId,SQLiteDatabase db){
        // Returns null only when db is null; otherwise a list that is empty when no file row has
        // this MODEL_ID. It neither opens nor closes the database, so the caller's db must be
        // open.
        List<PubFileModel> fileList = new ArrayList<>();
        if (db == null){
            return null;
        }
        Cursor fileCursor = db.rawQuery("SELECT * FROM PUB_FILE_CACHE WHERE " +
                        "MODEL_ID =?",
                new String[]{qId});

        while (fileCursor.moveToNext()){
            PubFileModel fileModel = new PubFileModel();
            fileModel.setId(fileCursor.getString(fileCursor.getColumnIndex("ID")));
            fileModel.setCoverImg(fileCursor.getString(fileCursor.getColumnIndex("COVER_IMG")));
            fileModel.setFileName(fileCursor.getString(fileCursor.getColumnIndex("FILE_NAME")));
            fileModel.setFilePath(fileCursor.getString(fileCursor.getColumnIndex("FILE_PATH")));
            fileModel.setTag(fileCursor.getString(fileCursor.getColumnIndex("TAG")));
            // FILE_TYPE is read with getInt, matching the value addPubFileModels stored from
            // getFileType.
            fileModel.setFileType(fileCursor.getInt(fileCursor.getColumnIndex("FILE_TYPE")));
            fileList.add(fileModel);
        }
        fileCursor.close();
        return fileList;
    }

    /**
     * 根据模块查询标签集合
     * @param qId
     * @param db
     * @return
     */
    private List<String> getTagList(String qId,SQLiteDatabase db){
        // Returns null when db is null, else every TAG_STR stored under this ID in the order the
        // query yields, or an empty list; the caller's db must be open.
        List<String> tagList = new ArrayList<>();
        if (db == null){
            return null;
        }
        Cursor tagCursor = db.rawQuery("SELECT * FROM TAG WHERE " +
                "ID=?",new String[]{qId});
        String tag;
        while (tagCursor.moveToNext()){
            tag = tagCursor.getString(tagCursor.getColumnIndex("TAG_STR"));
            tagList.add(tag);
        }

        tagCursor.close();
        return tagList;
    }

    /**
     * 根据模块id查询年级集合
     * @param qId
     * @param db
     * @return
     */
    private List<String> getGradeList(String qId,SQLiteDatabase db){
        // Same as getTagList but over GRADE and GRADE_STR; the caller keeps ownership of db.
        List<String> gradeList = new ArrayList<String>();
        if (db == null){
            return null;
        }
        Cursor gradeCursor = db.rawQuery("SELECT * FROM GRADE WHERE " +
                        "ID =?",
                new String[]{qId});

        String grade;
        while (gradeCursor.moveToNext()){
            grade = gradeCursor.getString(gradeCursor.getColumnIndex("GRADE_STR"));
            gradeList.add(grade);
        }

        gradeCursor.close();
        return gradeList;
    }

    /**
     * 根据模块id删除整个实体及附属集合
     * @param qId
     */
    public void delAddQuestionModel(String qId){
        // Removes by question ID, not task id, so a caller holding only the task id first reads
        // the model with getAddQuestionModel to learn the ID. The parent row, its TAG and GRADE
        // rows and its files are deleted inside one transaction.
        if (TextUtils.isEmpty(qId)){
            return;
        }
        try{
            db =  mOpenHepler.getWritableDatabase();
            //开启事务
            db.beginTransaction();

            db.delete("ADD_QUESTION_CACHE","ID=?",new String[]{qId});
            //删除标签集合
            db.delete("TAG","ID=?",new String[]{qId});
            //删除年级集合
            db.delete("GRADE","ID=?",new String[]{qId});
            //删除附件集合
            db.delete("PUB_FILE_CACHE","MODEL_ID=?",new String[]{qId});
            //设置事务标志为成功
            db.setTransactionSuccessful();
            //提交事务
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * SearchRecord表（搜索记录）的相关操作
     */
    /**
     * 检查此次搜索是否已记录在本地
     * @param search
     * @return true 已记录
     *          false 未记录
     */
    public boolean isSearchLocal(String search){
        // Becomes true once at least one row has SEARCH equal to the argument; an empty result or
        // a failed query leaves it false. It closes the database itself, so addSearch opens it
        // again afterwards.
        boolean isHis = false;
        try{
            db = mOpenHepler.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM SEARCH_RECORD WHERE "
                    + "SEARCH" + "=?",new String[]{search});
            while (cursor.moveToNext()){
                isHis = true;
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

        return isHis;
    }

    /**
     * 填写搜索项与搜索时间
     * @param search
     * @param time
     */
    public void addSearch(String search,String time){
        // An empty term or time does nothing. A known term only has its TIME replaced and a new
        // term gets a row, so a term added through this method is kept once: adding "math" at t1
        // and then at t2 leaves one "math" row with TIME t2.
        if (TextUtils.isEmpty(search)||TextUtils.isEmpty(time)){
            return;
        }
        if (isSearchLocal(search)){
            try{
                db =  mOpenHepler.getWritableDatabase();
                //创建ContentValues对象
                ContentValues cv = new ContentValues();
                cv.put("TIME", time);
                db.update("SEARCH_RECORD",cv,"SEARCH=?",new String[]{search});
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                close();
            }

        }else {
            try{
                db =  mOpenHepler.getWritableDatabase();
                //创建ContentValues对象
                ContentValues cv = new ContentValues();
                cv.put("SEARCH", search);
                cv.put("TIME",time);

                db.insert("SEARCH_RECORD", null, cv);

            }catch (Exception e){
                e.printStackTrace();
            }finally {
                close();
            }
        }
    }

    /**
     * 查询搜索记录
     * @return
     */
    public ArrayList<String> getSearch(){
        // Stays empty when there are no rows or the query fails.
        ArrayList<String> list = new ArrayList<>();
        try{
            db = mOpenHepler.getReadableDatabase();
            // Newest first only as far as SQLite's ordering of the stored TIME values matches time
            // order, so every addSearch call has to pass times in one format that sorts that way.
            Cursor cursor = db.rawQuery("SELECT * FROM SEARCH_RECORD ORDER BY TIME DESC",null);
            String search;
            while (cursor.moveToNext()){
                search = cursor.getString(cursor.getColumnIndex("SEARCH"));
                list.add(search);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

        return list;
    }

    /**
     * 删除搜索记录
     * @param search
     */
    public void delSearch(String search){
        // Deletes only rows whose SEARCH equals the term exactly; an empty or null term does
        // nothing.
        if (TextUtils.isEmpty(search)){
            return;
        }
        try{
            db =  mOpenHepler.getWritableDatabase();
            //开启事务
            db.beginTransaction();
            db.delete("SEARCH_RECORD","SEARCH=?",new String[]{search});
            //设置事务标志为成功
            db.setTransactionSuccessful();
            //提交事务
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 删除全部查询记录
     */
    public void delSearch(){
        // A null where clause makes delete remove every row of SEARCH_RECORD.
        try{
            db =  mOpenHepler.getWritableDatabase();
            //开启事务
            db.beginTransaction();

            db.delete("SEARCH_RECORD",null,null);
            //设置事务标志为成功
            db.setTransactionSuccessful();
            //提交事务
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

    }

    /**
     * AddConsult表的相关操作
     */

    /**
     * 添加会诊内容缓存实体
     * @param model
     * @param isCreate  是否是新增的，true是
     */
    public void addConsultModel(AddConsultModel model,String taskId,boolean isCreate){
        // Needs a model and a non-empty taskId; otherwise it returns before opening anything. The
        // consult row and its files, linked by the consult's ID, are written in one transaction,
        // and any exception rolls both back because endTransaction is in a finally block.
        if (model == null){
            return;
        }
        if (TextUtils.isEmpty(taskId)){
            return;
        }
        try{
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = initConsultModel(model,taskId,isCreate);

                //将会诊实体插入会诊缓存表
                db.insert("ADD_CONSULT_CACHE", null, cv);
                //将附件集合插入文件缓存表
                addPubFileModels((ArrayList<PubFileModel>) model.getFileList(),model.getId(),db);
                //设置事务标志为成功，当结束事务时就会提交事务
                db.setTransactionSuccessful();
            } finally {
                //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
                db.endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 添加回复讨论缓存实体
     * @param model
     */
    public void addDiscussReplyModel(AddDiscussReplyModel model){
        // A null model only closes and returns, and a model with an empty insert id writes
        // nothing. Otherwise the reply row is written and, when there are files, they are stored
        // with MODEL_ID set to the insert id, which is also the key used by
        // selAddDiscussReplyModel and delAddDiscussReplyModel.
        if(model==null){
            close();
            return;
        }
        try{
            if(!TextUtils.isEmpty(model.getInsertId())) {
                db = mOpenHepler.getWritableDatabase();
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("TopicId",model.getTopicId());
                values.put("AdderId",model.getAdderId());
                values.put("ReplyContent",model.getReplyContent());
                values.put("InsertId",model.getInsertId());
                db.insert("AddDiscussReplyModel",null,values);
                ArrayList<PubFileModel> files= (ArrayList<PubFileModel>) model.getFileList();
                if(files!=null&&files.size()>0){
                    addPubFileModels(files,model.getInsertId(),db);
                }
                //设置事务标志为成功，当结束事务时就会提交事务
                db.setTransactionSuccessful();
                //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
                db.endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

    }

    /**
     * 查询回复讨论缓存实体
     * @param insertId
     * @return
     */
    public AddDiscussReplyModel selAddDiscussReplyModel(String insertId){
        // Returns null for an empty id or when opening the database fails; after that a model
        // object comes back even when no row matches, holding only what its constructor set.
        // AddDate and AuthorId are read from columns addDiscussReplyModel does not write, and with
        // several matching rows the last one's values remain.
        if(TextUtils.isEmpty(insertId)){
            return null;
        }
        AddDiscussReplyModel model=null;
        try{
            db = mOpenHepler.getWritableDatabase();
            model=new AddDiscussReplyModel();
            Cursor cursor = db.rawQuery("SELECT * FROM " + "AddDiscussReplyModel WHERE InsertId=?",new String[]{insertId});
            while (cursor.moveToNext()){
                model.setTopicId(cursor.getString(cursor.getColumnIndex("TopicId")));
                model.setAdderId(cursor.getString(cursor.getColumnIndex("AdderId")));
                model.setAddDate(cursor.getString(cursor.getColumnIndex("AddDate")));
                model.setAuthorId(cursor.getString(cursor.getColumnIndex("AuthorId")));
                model.setReplyContent(cursor.getString(cursor.getColumnIndex("ReplyContent")));
                model.setInsertId(cursor.getString(cursor.getColumnIndex("InsertId")));
            }
            cursor.close();
            // Files are looked up by the insert id just read from the row; when no row matched, it
            // is whatever the new model's getter returns.
            model.setFileList(getPubFileList(model.getInsertId(),db));
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

        return model;
    }


    /**
     * 删除回复讨论缓存实体
     * @param insertId
     */
    public void delAddDiscussReplyModel(String insertId){
        // Deletes the reply and its files by insert id with two separate statements and no
        // transaction, so each delete takes effect on its own; an empty id deletes nothing.
        try{
            if(!TextUtils.isEmpty(insertId)){
                db = mOpenHepler.getWritableDatabase();
                db.delete("AddDiscussReplyModel","InsertId=?",new String[]{insertId});
                db.delete("PUB_FILE_CACHE","MODEL_ID=?",new String[]{insertId});
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 构建会诊内容缓存实体
     * @param model
     * @param isCreate  是否是新增的，true是
     * @return
     */
    private ContentValues initConsultModel(AddConsultModel model,String taskId,boolean isCreate){
        // isCreate is stored as 1 or 0 so getAddConsultModel can turn it back into a boolean; the
        // column name IS_ANONYMONS is used the same way when reading.
        ContentValues cv = new ContentValues();
        cv.put("ID", model.getId());
        cv.put("TASK_ID", taskId);
        cv.put("CONTENT", model.getContent());
        cv.put("STUDIO_ID", model.getStudioId());
        cv.put("IS_CREATE", isCreate?1:0);
        cv.put("ADDER_ID", model.getAdderId());
        cv.put("IS_ANONYMONS", model.getIsAnonymous());

        return cv;
    }

    /**
     * 根据任务id完整查询会诊内容缓存实体
     * @param taskId
     * @return
     */
    public AddConsultModel getAddConsultModel(String taskId){
        // Matches TASK_ID and returns null for an empty id, no match or a failed query; with
        // several rows the last one wins, and its files are looked up by the consult's ID.
        AddConsultModel model = null;
        if (TextUtils.isEmpty(taskId)){
            return null;
        }
        try{
            db =  mOpenHepler.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM ADD_CONSULT_CACHE WHERE " +
                    "TASK_ID = ?",new String[]{taskId});

            while (cursor.moveToNext()){
                model = new AddConsultModel();
                model.setId(cursor.getString(cursor.getColumnIndex("ID")));
                model.setAdderId(cursor.getString(cursor.getColumnIndex("ADDER_ID")));
                model.setIsAnonymous(cursor.getInt(cursor.getColumnIndex("IS_ANONYMONS")));
                model.setStudioId(cursor.getString(cursor.getColumnIndex("STUDIO_ID")));

                model.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                // Only a stored 1 counts as created: true saved as 1 reads back true, while 0 or
                // any other value reads false.
                boolean isCreate = cursor.getInt(cursor.getColumnIndex("IS_CREATE")) == 1;
                model.setCreate(isCreate);
                //填充附件集合
                List<PubFileModel> fileList = getPubFileList(model.getId(),db);
                model.setFileList(fileList);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

        return model;
    }

    /**
     * 删除会诊内容缓存实体
     * @param qId
     */
    public void delAddConsultModel(String qId){
        // Deletes by the consult's ID, not the task id used for reading, together with the files
        // whose MODEL_ID is that ID.
        if (TextUtils.isEmpty(qId)){
            return;
        }
        try{
            db =  mOpenHepler.getWritableDatabase();
            //开启事务
            db.beginTransaction();

            db.delete("ADD_CONSULT_CACHE","ID=?",new String[]{qId});
            //删除附件集合
            db.delete("PUB_FILE_CACHE","MODEL_ID=?",new String[]{qId});
            //设置事务标志为成功
            db.setTransactionSuccessful();
            //提交事务
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    public void addQuestionModels(ArrayList<AddQuestionModel> list){

    }

    /**
     * 添加新增观点缓存实体
     */
    public void addViewPointModel(AddViewPointModel model){
        // A null model does nothing. Writes the view point row and its files, both keyed by the
        // model's id, and marks the transaction successful before ending it so both are committed
        // together.
        if (model == null){
            return;
        }

        try{
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();

            ContentValues cv = initViewPointModel(model);

            //将观点实体插入观点缓存表
            db.insert("ADD_VIEW_POINT_MODEL", null, cv);
            //将附件集合插入文件缓存表
            addPubFileModels((ArrayList<PubFileModel>) model.getFiles(),model.getId(),db);
            //设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
            //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 构建新增观点缓存实体
     * @param model
     * @return
     */
    private ContentValues initViewPointModel(AddViewPointModel model){
        // The teaching id goes into the TEACHER_ID column, which getAddViewPointModel reads back
        // into setTeachingId.
        ContentValues cv = new ContentValues();
        cv.put("ID", model.getId());
        cv.put("ADDER_ID", model.getAdderId());
        cv.put("CONTENT", model.getContent());
        cv.put("TEACHER_ID", model.getTeachingId());
        return cv;
    }

    /**
     * 根据模块id查询整个实体
     * @param mId
     * @return
     */
    public AddViewPointModel getAddViewPointModel(String mId){
        // Looks up by ID and copies adder, content and teaching id; the row's ID is used only to
        // fetch files and is not set on the returned model. Returns null for an empty id, no match
        // or a failed query.
        AddViewPointModel model = null;
        if (TextUtils.isEmpty(mId)){
            return null;
        }
        try{
            db =  mOpenHepler.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM ADD_VIEW_POINT_MODEL WHERE " +
                    "ID = ?",new String[]{mId});

            while (cursor.moveToNext()){
                model = new AddViewPointModel();
                model.setAdderId(cursor.getString(cursor.getColumnIndex("ADDER_ID")));
                model.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                model.setTeachingId(cursor.getString(cursor.getColumnIndex("TEACHER_ID")));
                //填充附件集合
                List<PubFileModel> fileList = getPubFileList(cursor.getString(cursor.getColumnIndex("ID")),db);
                model.setFiles(fileList);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

        return model;
    }

    /**
     * 删除缓存的实体
     * @param mId
     */
    public void delAddViewPointModel(String mId){
        // Removes the view point row and the files stored under the same id; an empty id does
        // nothing.
        if (TextUtils.isEmpty(mId)){
            return;
        }

        try{
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();

            db.delete("ADD_VIEW_POINT_MODEL", "ID=?", new String[]{mId});
            //删除文件集合
            db.delete("PUB_FILE_CACHE", "MODEL_ID=?", new String[]{mId});
            //设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
            //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 添加修改观点缓存实体
     */
    public void addUpdateViewPointModel(UpdateViewPointModel model){
        // A null model does nothing; only the id and content are stored, plus the files with
        // MODEL_ID set to the model's id.
        if (model == null){
            return;
        }

        try{
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();

            ContentValues cv = initUpdateViewPointModel(model);

            //将修改观点实体插入缓存表
            db.insert("UPDATE_VIEW_POINT_MODEL", null, cv);
            //将附件集合插入文件缓存表
            addPubFileModels((ArrayList<PubFileModel>) model.getFiles(),model.getId(),db);
            //设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
            //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 构建修改观点缓存实体
     * @param model
     * @return
     */
    private ContentValues initUpdateViewPointModel(UpdateViewPointModel model){
        ContentValues cv = new ContentValues();
        cv.put("ID", model.getId());

        cv.put("CONTENT", model.getContent());

        return cv;
    }

    /**
     * 根据观点id查询整个修改观点缓存实体
     * @param mId
     * @return
     */
    public UpdateViewPointModel getUpdateViewPointModel(String mId){
        // Returns a model with ID, content and files from the last matching row, or null for an
        // empty id, no match or failure.
        UpdateViewPointModel model = null;
        if (TextUtils.isEmpty(mId)){
            return null;
        }
        try{
            db =  mOpenHepler.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM UPDATE_VIEW_POINT_MODEL WHERE " +
                    "ID = ?",new String[]{mId});

            while (cursor.moveToNext()){
                model = new UpdateViewPointModel();
                model.setId(cursor.getString(cursor.getColumnIndex("ID")));

                model.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));

                //填充附件集合
                List<PubFileModel> fileList = getPubFileList(cursor.getString(cursor.getColumnIndex("ID")),db);
                model.setFiles(fileList);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

        return model;
    }

    /**
     * 删除缓存的实体
     * @param mId
     */
    public void delUpdateViewPointModel(String mId){
        // Deletes from UPDATE_VIEW_POINT_MODEL and PUB_FILE_CACHE by the same id; an empty id does
        // nothing.
        if (TextUtils.isEmpty(mId)){
            return;
        }

        try{
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();

            db.delete("UPDATE_VIEW_POINT_MODEL", "ID=?", new String[]{mId});
            //删除文件集合
            db.delete("PUB_FILE_CACHE", "MODEL_ID=?", new String[]{mId});
            //设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
            //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 添加新增点评缓存实体
     */
    public void addRemarkModel(AddRemarkModel model){
        // Same shape as addViewPointModel but into ADD_REMARK_MODEL: one row with id, adder,
        // content and teaching id, then its files under the remark's id.
        if (model == null){
            return;
        }

        try{
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();

            ContentValues cv = initRemarkModel(model);

            //将点评实体插入点评缓存表
            db.insert("ADD_REMARK_MODEL", null, cv);
            //将附件集合插入文件缓存表
            addPubFileModels((ArrayList<PubFileModel>) model.getFiles(),model.getId(),db);
            //设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
            //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 构建新增点评缓存实体
     * @param model
     * @return
     */
    private ContentValues initRemarkModel(AddRemarkModel model){
        ContentValues cv = new ContentValues();
        cv.put("ID", model.getId());
        cv.put("ADDER_ID", model.getAdderId());
        cv.put("CONTENT", model.getContent());
        cv.put("TEACHER_ID", model.getTeachingId());
        return cv;
    }

    /**
     * 根据模块id查询整个实体
     * @param mId
     * @return
     */
    public AddRemarkModel getAddRemarkModel(String mId){
        // Copies adder, content and teaching id from the row matching ID and attaches files found
        // by that ID; the ID itself is not set on the model. Null for an empty id or no match.
        AddRemarkModel model = null;
        if (TextUtils.isEmpty(mId)){
            return null;
        }
        try{
            db =  mOpenHepler.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM ADD_REMARK_MODEL WHERE " +
                    "ID = ?",new String[]{mId});

            while (cursor.moveToNext()){
                model = new AddRemarkModel();
                model.setAdderId(cursor.getString(cursor.getColumnIndex("ADDER_ID")));
                model.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                model.setTeachingId(cursor.getString(cursor.getColumnIndex("TEACHER_ID")));
                //填充附件集合
                List<PubFileModel> fileList = getPubFileList(cursor.getString(cursor.getColumnIndex("ID")),db);
                model.setFiles(fileList);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

        return model;
    }

    /**
     * 删除缓存的实体
     * @param mId
     */
    public void delAddRemarkModel(String mId){
        // Removes the remark row and its files by id; an empty id does nothing.
        if (TextUtils.isEmpty(mId)){
            return;
        }

        try{
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();

            db.delete("ADD_REMARK_MODEL", "ID=?", new String[]{mId});
            //删除文件集合
            db.delete("PUB_FILE_CACHE", "MODEL_ID=?", new String[]{mId});
            //设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
            //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 添加修改点评缓存实体
     */
    public void addUpdateRemarkModel(UpdateRemarkModel model){
        // A null model does nothing; stores only id and content, then the files under the same id.
        if (model == null){
            return;
        }

        try{
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();

            ContentValues cv = initUpdateRemarkModel(model);

            //将修改点评实体插入缓存表
            db.insert("UPDATE_REMARK_MODEL", null, cv);
            //将附件集合插入文件缓存表
            addPubFileModels((ArrayList<PubFileModel>) model.getFiles(),model.getId(),db);
            //设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
            //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 构建修改点评缓存实体
     * @param model
     * @return
     */
    private ContentValues initUpdateRemarkModel(UpdateRemarkModel model){
        ContentValues cv = new ContentValues();
        cv.put("ID", model.getId());

        cv.put("CONTENT", model.getContent());

        return cv;
    }

    /**
     * 根据模块id查询修改点评缓存实体
     * @param mId
     * @return
     */
    public UpdateRemarkModel getUpdateRemarkModel(String mId){
        // Only CONTENT is copied onto the model, along with files looked up by the row's ID;
        // returns null for an empty id or no match.
        UpdateRemarkModel model = null;
        if (TextUtils.isEmpty(mId)){
            return null;
        }
        try{
            db =  mOpenHepler.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM UPDATE_REMARK_MODEL WHERE " +
                    "ID = ?",new String[]{mId});

            while (cursor.moveToNext()){
                model = new UpdateRemarkModel();

                model.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                //填充附件集合
                List<PubFileModel> fileList = getPubFileList(cursor.getString(cursor.getColumnIndex("ID")),db);
                model.setFiles(fileList);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

        return model;
    }

    /**
     * 删除缓存的实体
     * @param mId
     */
    public void delUpdateRemarkModel(String mId){
        // Deletes from UPDATE_REMARK_MODEL and PUB_FILE_CACHE by the same id; an empty id does
        // nothing.
        if (TextUtils.isEmpty(mId)){
            return;
        }

        try{
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();

            db.delete("UPDATE_REMARK_MODEL", "ID=?", new String[]{mId});
            //删除文件集合
            db.delete("PUB_FILE_CACHE", "MODEL_ID=?", new String[]{mId});
            //设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
            //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 添加教研发布缓存实体
     */
    public void addTeachingSaveModel(TeachingSaveModel model){
        // Keys both the row and its files by the task id, for example task t7 with two files gives
        // one TEACHING_SAVE_MODEL row and two PUB_FILE_CACHE rows whose MODEL_ID is t7. Any
        // exception rolls both back through the finally block.
        if (model == null){
            return;
        }

        try{
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = initTeachingSaveModel(model);

                //将教研发布实体插入缓存表
                db.insert("TEACHING_SAVE_MODEL", null, cv);
                //将附件集合插入文件缓存表
                addPubFileModels((ArrayList<PubFileModel>) model.getFiles(),model.getTaskId(),db);
                //设置事务标志为成功，当结束事务时就会提交事务
                db.setTransactionSuccessful();
            } finally {
                //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
                db.endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 构建新增教研发布缓存实体
     * @param model
     * @return
     */
    private ContentValues initTeachingSaveModel(TeachingSaveModel model){
        // Holds every column getTeachingSaveModel reads back; IS_UPDATE is stored as the getter
        // returns it and read with getInt.
        ContentValues cv = new ContentValues();
        cv.put("TASK_ID", model.getTaskId());
        cv.put("TEACH_ARCHIVES_ID",model.getTeachArchivesId());
        cv.put("SUMMARY", model.getSummary());
        cv.put("TEACHING_ID", model.getTeachingId());
        cv.put("IS_UPDATE", model.getIsUpdate());
        return cv;
    }

    /**
     * 根据任务id查询整个实体
     * @param taskId
     * @return
     */
    public TeachingSaveModel getTeachingSaveModel(String taskId){
        // Matches TASK_ID, takes files stored under that task id, and returns the last matching
        // row's model, or null for an empty id, no match or failure.
        TeachingSaveModel model = null;
        if (TextUtils.isEmpty(taskId)){
            return null;
        }
        try{
            db =  mOpenHepler.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM TEACHING_SAVE_MODEL WHERE " +
                    "TASK_ID = ?",new String[]{taskId});

            while (cursor.moveToNext()){
                model = new TeachingSaveModel();
                model.setSummary(cursor.getString(cursor.getColumnIndex("SUMMARY")));
                model.setTaskId(cursor.getString(cursor.getColumnIndex("TASK_ID")));
                model.setTeachingId(cursor.getString(cursor.getColumnIndex("TEACHING_ID")));
                model.setTeachArchivesId(cursor.getString(cursor.getColumnIndex("TEACH_ARCHIVES_ID")));
                model.setIsUpdate(cursor.getInt(cursor.getColumnIndex("IS_UPDATE")));

                //填充附件集合
                List<PubFileModel> fileList = getPubFileList(cursor.getString(cursor.getColumnIndex("TASK_ID")),db);
                model.setFiles(fileList);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }

        return model;
    }

    /**
     * 删除缓存的实体
     * @param taskId
     */
    public void delTeachingSaveModel(String taskId){
        // Removes the teaching save row and every file row whose MODEL_ID equals the task id; an
        // empty id does nothing.
        if (TextUtils.isEmpty(taskId)){
            return;
        }

        try{
            db = mOpenHepler.getWritableDatabase();
            db.beginTransaction();

            db.delete("TEACHING_SAVE_MODEL", "TASK_ID=?", new String[]{taskId});
            //删除文件集合
            db.delete("PUB_FILE_CACHE", "MODEL_ID=?", new String[]{taskId});
            //设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
            //结束一个事务，在结束一个事务是判断事务标志，如果标志为成功，则提交事务，否则回滚事务。
            db.endTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }
}
