/*
 * Holds the CREATE TABLE statements that ChatSqLiteOpenHelper.onCreate runs, one constant each for
 * messages, the chat list and group members.
 */
package com.eldevio.chat.db;

/**
 * Names in square brackets are SQLite quoted identifiers. Declared sizes such as VARCHAR(36) and
 * INT(2) only choose the type affinity in SQLite and do not limit the stored length. None of the
 * tables declares a primary key or a unique column, so inserting the same MSG_ID or CHAT_ID twice
 * adds a second row. Columns without a DEFAULT, such as IS_READ, are NULL when an insert omits
 * them.
 */
public class TableUtils {
    /** 消息表 **/
    public static final String MESSAGE = "CREATE TABLE [Message](\n" +
            "  [MSG_ID] VARCHAR(36), \n" +
            "  [MSG_TYPE] INT(2), \n" +
            "  [FROM_ID] VARCHAR(36), \n" +
            "  [TO_USER_ID] VARCHAR(36), \n" +
            "  [USER_ID] VARCHAR(36), \n" +
            "  [GROUP_ID] VARCHAR(36), \n" +
            "  [CONTENT_TYPE] VARCHAR(36), \n" +
            "  [MSG_CONTENT] VARCHAR, \n" +
            "  [FILE_URL] VARCHAR, \n" +
            "  [THUMBNAIL] VARCHAR, \n" +
            "  [FILE_SECOND] INT, \n" +
            "  [FILE_SIZE] INT, \n" +
            "  [SEND_STATUS] INT(2) DEFAULT 0, \n" +
            "  [IS_GROUP_MSG] INT(2), \n" +
            "  [IS_READ] INT(2), \n" +
            "  [MSG_DATE] VARCHAR, \n" +
            "  [TIMESTAMP] INTEGER, \n" +
            "  [IS_AATE] INT(2) DEFAULT 0)";

    /** 聊天列表 **/
    public static final String CHAT_LIST = "CREATE TABLE [ChatList](\n" +
            "  [CHAT_ID] VARCHAR(36) DEFAULT “”, \n" +
            "  [USER_ID] VARCHAR(36), \n" +
            "  [CHAT_NAME] VARCHAR DEFAULT “”, \n" +
            "  [CHAT_LOGO] VARCHAR DEFAULT “”, \n" +
            "  [IS_GROUP] INT(2), \n" +
            "  [IS_FIXED] INT(2), \n" +
            "  [IS_QUIET] INT(2) DEFAULT 0, \n" +
            "  [IS_ADMIN] INT(2))";

    /** 讨论组成员表 **/
    public static final String GROUP_CHAT = "CREATE TABLE [GroupChild](\n" +
            "  [USER_ID] VARCHAR(36), \n" +
            "  [GROUP_ID] VARCHAR, \n" +
            "  [USER_PHOTO] VARCHAR, \n" +
            "  [USER_NAME] VARCHAR, \n" +
            "  [IS_OWER] INTEGER(2) DEFAULT 0)";

}
