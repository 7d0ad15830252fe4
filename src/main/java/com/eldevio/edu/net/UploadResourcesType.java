/*
 * Names the kind of business record an upload batch belongs to. EduHttpUploadManage switches on it
 * to decide whether threads start and which data is submitted once the batch completes. Each
 * constant carries a numeric code that, in the current order, equals its ordinal, so reordering
 * the constants would make the two differ.
 */
package com.eldevio.edu.net;

/**
 * Description：上传资源类型枚举
 */
public enum UploadResourcesType
{
    /**
     * 幼教云
     */
    幼教研_提问(0),                              //幼教云提问
    幼教研_同步上传(1),                          //幼教云同步上传
    幼教研_咨询(2),                             //幼教云咨询
    幼教研_交流(3),                            //幼教云交流
    幼教研_回复(4),                            //幼教云回复
    /**
     * 工作室教研
     */
    工作室教研_观点(5),                           //工作室教研_观点
    工作室教研_总结(6),                             //工作室教研_总结
    工作室教研_评论(7),                             //工作室教研_评论
    工作室教研_观点_修改(8),                           //工作室教研_观点修改
    工作室教研_总结_修改(9),                             //工作室教研_总结修改
    工作室教研_评论_修改(10)                             //工作室教研_评论修改
    ;

    private int code;

    private UploadResourcesType(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Matches the exact constant name and returns null for any other text, where valueOf would
     * throw instead. A null argument throws NullPointerException at the first equals call.
     * Constants added later need their own branch here.
     */
    public static UploadResourcesType fromString(String str)
    {
        if (str.equals("幼教研_提问"))
        {
            return 幼教研_提问;
        }
        else if (str.equals("幼教研_同步上传"))
        {
            return 幼教研_同步上传;
        }
        else if (str.equals("幼教研_咨询"))
        {
            return 幼教研_咨询;
        }
        else if (str.equals("幼教研_交流"))
        {
            return 幼教研_交流;
        }
        else if (str.equals("幼教研_回复"))
        {
            return 幼教研_回复;
        }
        else if (str.equals("工作室教研_观点"))
        {
            return 工作室教研_观点;
        }
        else if (str.equals("工作室教研_总结"))
        {
            return 工作室教研_总结;
        }
        else if (str.equals("工作室教研_评论"))
        {
            return 工作室教研_评论;
        }
        else if (str.equals("工作室教研_观点_修改"))
        {
            return 工作室教研_观点_修改;
        }
        else if (str.equals("工作室教研_总结_修改"))
        {
            return 工作室教研_总结_修改;
        }
        else if (str.equals("工作室教研_评论_修改"))
        {
            return 工作室教研_评论_修改;
        }
        else
        {
            return null;
        }
    }
}
