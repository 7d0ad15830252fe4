/*
 * Wraps a single file id, fixed at construction.
 */
package com.eldevio.edu.model;

/**
 * 编辑器占位用的文件：{"fileId":"..."}
 */
public class SelFileModel {

    private String fileId;

    public SelFileModel(String fileId) {
        this.fileId = fileId;
    }
}
