/*
 * Groups the app's integer codes for push kinds, entry points, page and permission scopes, object
 * kinds and publish targets, each set held as fields of a source-retained annotation type so code
 * writes pushType.TYPE_CHAT and the like while the annotations themselves are dropped at compile
 * time. Being compile-time constants, the values are inlined into callers, so changing one means
 * recompiling every user. Names repeat across sets with different values, such as TYPE, which is 5
 * in eduFromType and 3 in themeType, so always qualify a constant with its set.
 */
package com.eldevio.edu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describe:教育云参数注解
 *
 */
public class EduAnnotationUtils {
    //选择
    public static final String SWITCH_TYPE = "选择";
    //更多
    public static final String MORE_TYPE = "更多";

    /**
     * PushType，推送枚举
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface pushType {
        //成果点评（成果评论专用）
        int TYPE_ACHIEVEMENTS_COMMENT = 1;

        //评论回复（成果评论回复，自由讨论评论专用）
        int TYPE_COMMENT_REPLY = 2;

        //添加关注（关注工作室专用）
        int TYPE_ADD_FOLLOW = 3;

        //回答提问（自由讨论专用）
        int TYPE_QUESTIONS = 4;

        //咨询建议（咨询建议专用）
        int TYPE_CONSULTATION = 5;

        //聊天爆窗（哎酱群聊专用）
        int TYPE_CHAT = 6;
    }
    /**
     * studioFromType，进入工作室模块
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface studioFromType {
        //从分类进入
        int TYPE_FROM_CATEGORY = 0;
        //从首页进入
        int TYPE_FROM_MAIN = 1;
    }



    //EduFormType，直通教育云
    @Retention(RetentionPolicy.SOURCE)
    public @interface eduFromType {
        //工作室
        int STUDIO_TYPE = 0;
        //提问
        int ISSUE_TYPE = 1;
        //文件夹
        int FOLDER_TYPE = 2;
        //个人
        int PERSONAL_TYPE = 3;
        //专题
        int THEME_TYPE = 4;
        //类型
        int TYPE = 5;
        //我的_文学创作
        int MINE_LITERARY_CREATION = 6;
        //我的_我的收藏 ： 收藏
        int MINE_COLLECTION = 7;
        //我的_学校管理
        int SCHOOL_TYPE = 8;
        //我的_我的关注
        int FOLLOW_TYPE = 9;
        //搜索
        int SEARCH_TYPE = 10;

        //云社区
        int COMMUNITY_TYPE = 11;

        //课件
        int CONURSE_WARE = 12;

        //视屏课件
        int CONURSE_VIDEO_WARE = 13;
    }

    //AreaType，专题类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface themeType {
        //分类类型
        int AREA_TYPE = 1;
        //班级类型
        int CLASS_TYPE = 2;
        //类型专用（撰写)
        int TYPE = 3;
        //标签类型
        int LABEL_TYPE = 4;
    }

    //PageType，限定类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface pageType {
        //动态类型
        int TYPE_DYNAMIC = 0;
        //我的类型
        int TYPE_MINE = 1;
        //普通类型
        int GENERAL = 2;
        //内链专用
        int INNER_CHAIN_TYPE = 3;
    }

    //PermissionsType，权限
    @Retention(RetentionPolicy.SOURCE)
    public @interface permissionsType {
        //所有人可查看
        int TYPE_PUBLIC = 0;
        //订阅用户可查看
        int TYPE_SUBSCRIBE = 1;
        //仅自己可查看
        int TYPE_PRIVATE = 2;
        //学校的围墙
        int TYPE_THE_GARDEN = 3;
    }

    //哎酱关注接口，全局参数
    @Retention(RetentionPolicy.SOURCE)
    public @interface followType {
        int FOLLOW_TYPE_TEACHER = 0;//老师
        int FOLLOW_TYPE_STUDIO = 1;//工作室
    }


    /**
     * Object kinds from 0 for all to 12 for banner; codes 0 to 8 match Banner_ObjectType but the
     * rest do not, so 9 here is OBJECT_TYPE_DISCUSS while 9 in Banner_ObjectType is OBJECT_BANNER,
     * and a code must be read with the set it came from.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ObjectType {
        int OBJECT_TYPE_ALL = 0;
        int OBJECT_TYPE_ARTICLE = 1;
        int OBJECT_TYPE_QUESTION = 2;
        int OBJECT_TYPE_ANSWER = 3;
        int OBJECT_TYPE_SERIES_COURSE_WARE = 4;
        int OBJECT_TYPE_COURSE_WARE = 5;
        int OBJECT_TYPE_VIDEO_SERIES_COURSE_WARE = 6;
        int OBJECT_TYPE_VIDEO_COURSE_WARE = 7;
        int OBJECT_TYPE_SERIES = 8;
        /**
         * OBJECT_TYPE_DISCUSS, OBJECT_TYPE_REPLY and OBJECT_TYPE_CONSULT, 9 to 11, exist only in
         * this set.
         */
        int OBJECT_TYPE_DISCUSS = 9;
        int OBJECT_TYPE_REPLY = 10;
        int OBJECT_TYPE_CONSULT = 11;
        int OBJECT_BANNER = 12;
    }

    /**
     * Banner object kinds: the same 0 to 8 as ObjectType, then OBJECT_BANNER at 9 rather than 12,
     * with no discuss, reply or consult codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Banner_ObjectType {
        int OBJECT_TYPE_ALL = 0;
        int OBJECT_TYPE_ARTICLE = 1;
        int OBJECT_TYPE_QUESTION = 2;
        int OBJECT_TYPE_ANSWER = 3;
        int OBJECT_TYPE_SERIES_COURSE_WARE = 4;
        int OBJECT_TYPE_COURSE_WARE = 5;
        int OBJECT_TYPE_VIDEO_SERIES_COURSE_WARE = 6;
        int OBJECT_TYPE_VIDEO_COURSE_WARE = 7;
        int OBJECT_TYPE_SERIES = 8;
        /**
         * A banner code of 9 handed to code expecting ObjectType reads as discuss, not banner.
         */
        int OBJECT_BANNER = 9;
    }

    /**
     * Publish targets numbered from 0; pushType and themeType start at 1 and the other sets at 0,
     * so 0 is a real value in most sets but matches nothing in those two.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PublishType {
        int PUBLISH_TYPE_COMMUNITY = 0;//云社区
        int PUBLISH_TYPE_STUDIO = 1;//工作室
        int PUBLISH_TYPE_SCHOOL = 2;//学校

    }
}
