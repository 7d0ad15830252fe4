/*
 * Holds the local SQLite schema as string constants, each a single CREATE TABLE statement that
 * EduSqLiteOpenHelper passes whole to SQLiteDatabase.execSQL. The helper runs them in onCreate for
 * a new database, and runs the view-point, remark and teaching-save statements again in onUpgrade.
 * The class keeps no state and has no methods. No statement references another table, so the order
 * in which the helper runs them does not matter. Identifiers are quoted either with square
 * brackets or with double quotes, and SQLite accepts both forms.
 */
package com.eldevio.edu.db;

/**
 * Queries must use the table name written inside each string, not the constant's name: SEARCH
 * creates SEARCH_RECORD, and ADD_DISCUSS_REPLY_MODEL creates AddDiscussReplyModel. Sizes such as
 * VARCHAR(36) or VARCHAR(50) only give TEXT affinity in SQLite and are not enforced, so a longer
 * value is stored in full; INT(1) and INTEGER(2) get INTEGER affinity. Of the tables the helper
 * creates, only ADD_QUESTION_CACHE keys rows by ID, so a plain insert of an existing ID fails
 * there. In the others, a repeated ID is stored as another row.
 */
public class TableUtils{
    /**
     * 公共资源库 本地缓存文件表
     */
    public static final String PUB_FILE_CACHE = "CREATE TABLE [PUB_FILE_CACHE](\n" +
            "  [ID] VARCHAR(36), \n" +
            "  [MODEL_ID] VARCHAR(36), \n" +
            "  [FILE_NAME] VARCHAR, \n" +
            "  [COVER_IMG] VARCHAR, \n" +
            "  [FILE_PATH] VARCHAR, \n" +
            "  [TAG] VARCHAR, \n" +
            "  [FILE_TYPE] INTEGER);";

    /**
     * 新增问题表
     */
    public static final String ADD_QUESTION_CACHE = "CREATE TABLE [ADD_QUESTION_CACHE](\n" +
            "  [ID] TEXT PRIMARY KEY NOT NULL, \n" +
            "  [TASK_ID] TEXT, \n" +
            "  [TITLE] TEXT, \n" +
            "  [INTRO] TEXT, \n" +
            "  [IS_ANONYMOUS] INTEGER NOT NULL, \n" +
            "  [IS_PUBLISH] INTEGER NOT NULL, \n" +
            "  [PUBLISH_TYPE] INTEGER NOT NULL, \n" +
            "  [ISSUE_ID] TEXT, \n" +
            "  [PUBLISHER_ID] TEXT, \n" +
            "  [ADDER_ID] TEXT);";

    /**
     * 年级表
     */
    public static final String GRADE = "CREATE TABLE [GRADE](\n" +
            "  [ID] VARCHAR(36), \n" +
            "  [GRADE_STR] VARCHAR);";

    /**
     * 标签
     */
    public static final String TAG = "CREATE TABLE [TAG](\n" +
            "  [ID] VARCHAR(36), \n" +
            "  [TAG_STR] VARCHAR);";

    /**
     * 搜索记录表
     */
    public static final String SEARCH = "CREATE TABLE [SEARCH_RECORD](\n" +
            "  [SEARCH] TEXT NOT NULL, \n" +
            "  [TIME] VARCHAR);";

    /**
     * 上传文件缓存表
     */
    public static final String UPLOAD_FILE_CACHE = "CREATE TABLE \"UPLOAD_FILE_CACHE\" (\"ID\" TEXT PRIMARY KEY NOT NULL ," +
            "\"TASK_ID\" TEXT," +
            "\"SERVER_NAME\" TEXT," +
            "\"SERVER_PATH\" TEXT," +
            "\"LOCAL_FILE_NAME\" TEXT," +
            "\"LOCAL_FILE_PATH\" TEXT," +
            "\"SHOW_DATE\" TEXT," +
            "\"LAITUDE\" TEXT," +
            "\"LONGITUDE\" TEXT," +
            "\"FILE_TYPE\" INTEGER NOT NULL ," +
            "\"IS_UPLOAD\" INTEGER NOT NULL ," +
            "\"IS_WIFI\" INTEGER NOT NULL";

    /**
     * task任务缓存表,存储已发出的任务
     */
    public static final String UPLOAD_TASK_CACHE = "CREATE TABLE \"UPLOAD_TASK_CACHE\" (\"ID\" TEXT PRIMARY KEY NOT NULL ,\"TASK_ID\" TEXT)";

    /**
     * 新增评课关注点暂存表
     */
    public static final String ADD_CONSULT_CACHE = "CREATE TABLE [ADD_CONSULT_CACHE](\n" +
            "  [ID] VARCHAR(36), \n" +
            "  [TASK_ID] VARCHAR(36), \n" +
            "  [STUDIO_ID] VARCHAR(36), \n" +
            "  [CONTENT] VARCHAR, \n" +
            "  [IS_ANONYMONS] INTEGER NOT NULL, \n" +
            "  [ADDER_ID] VARCHAR(36), \n" +
            "  [IS_CREATE] INTEGER(2))";

    /**
     * 研讨时新增回复表
     **/
    public static final String ADD_DISCUSS_REPLY_MODEL = "CREATE TABLE [AddDiscussReplyModel]" +
            "([InsertId] VARCHAR(36)," +
            "[TopicId] VARCHAR(36)," +      //主贴id
            "[AddDate] VARCHAR(50)," +         //上传时间
            "[AuthorId] VARCHAR(36)," +
            "[AdderId] VARCHAR(36)," +
            "[ReplyContent] VARCHAR(200))";

    /**
     * 新增观点表
     */
    public static final String ADD_VIEW_POINT_MODEL = "CREATE TABLE [ADD_VIEW_POINT_MODEL](\n" +
            "  [ID] VARCHAR(36), \n" +
            "  [ADDER_ID] VARCHAR(36), \n" +
            "  [CONTENT] VARCHAR(50), \n" +
            "  [TEACHER_ID] VARCHAR(36));\n";

    /**
     * 更新观点表
     */
    public static final String UPDATE_VIEW_POINT_MODEL = "CREATE TABLE \"UPDATE_VIEW_POINT_MODEL\"(\n" +
            "  [ID] VARCHAR(36), \n" +
            "  [CONTENT] VARCHAR(50));";

    /**
     * 新增点评表
     */
    public static final String ADD_REMARK_MODEL = "CREATE TABLE [ADD_REMARK_MODEL](\n" +
            "  [ID] VARCHAR(36), \n" +
            "  [TEACHER_ID] VARCHAR(36), \n" +
            "  [CONTENT] VARCHAR(50), \n" +
            "  [ADDER_ID] VARCHAR(36));";

    /**
     * 更新点评表
     */
    public static final String UPDATE_REMARK_MODEL = "CREATE TABLE [UPDATE_REMARK_MODEL](\n" +
            "  [ID] VARCHAR(36), \n" +
            "  [CONTENT] VARCHAR(50));";

    /**
     * 新增保存教学记录框表
     */
    public static final String TEACHING_SAVE_MODEL = "CREATE TABLE [TEACHING_SAVE_MODEL](\n" +
            "  [TEACHING_ID] VARCHAR(36), \n" +
            "  [SUMMARY] VARCHAR(50), \n" +
            "  [TEACH_ARCHIVES_ID] VARCHAR(36), \n" +
            "  [TASK_ID] VARCHAR(36), \n" +
            "  [IS_UPDATE] INT(1));";
}
