/*
 * Carries the input for adding a remark: the ids of the remark, its teaching record and the adder,
 * the remark text, and attached files, all stored as set with no checks.
 */
package com.eldevio.edu.model.teaching;

import com.eldevio.edu.model.PubFileModel;

import java.util.List;

/**
 * des:添加点评
 */
public class AddRemarkModel {
    private String Id;
    private String TeachingId;
    private String Content;
    private String AdderId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTeachingId() {
        return TeachingId;
    }

    public void setTeachingId(String teachingId) {
        TeachingId = teachingId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public List<PubFileModel> getFiles() {
        return files;
    }

    public void setFiles(List<PubFileModel> files) {
        this.files = files;
    }

    /**
     * Declared after its accessors but an ordinary field; it stays null until setFiles runs, and
     * setFiles keeps the caller's list reference rather than a copy.
     */
    private List<PubFileModel> files;
}
