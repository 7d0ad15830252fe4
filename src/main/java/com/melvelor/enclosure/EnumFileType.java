package com.melvelor.enclosure;

/**
 * 附件类型, 与 AsyncTaskFileDownload 的 TYPE_* 对应
 */
public enum EnumFileType {
    图片, 视频, 音频, 表格, 演示文稿, 文档, 其他
}
