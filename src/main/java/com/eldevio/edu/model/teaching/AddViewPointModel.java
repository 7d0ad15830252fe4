/*
 * Carries the input for adding a viewpoint to a teaching record: the viewpoint id, adder id, text,
 * teaching id and attached files, stored as set with no checks.
 */
package com.eldevio.edu.model.teaching;

import com.eldevio.edu.model.PubFileModel;

import java.util.List;

/**
 * des:添加观点实体类
 */
public class AddViewPointModel {
    private String Id;
    private String AdderId;
    private String Content;
    private String TeachingId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTeachingId() {
        return TeachingId;
    }

    public void setTeachingId(String teachingId) {
        TeachingId = teachingId;
    }

    public List<PubFileModel> getFiles() {
        return files;
    }

    public void setFiles(List<PubFileModel> files) {
        this.files = files;
    }

    /**
     * Declared after its accessors; it is null until setFiles runs, and setFiles stores the
     * caller's list itself rather than a copy.
     */
    private List<PubFileModel> files;
}
