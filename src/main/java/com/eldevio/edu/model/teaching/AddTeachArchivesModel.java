/*
 * Carries the input for adding a teaching archive: its name, cover image value and studio id, each
 * a String stored as set with no checks.
 */
package com.eldevio.edu.model.teaching;

/**
 * des:添加教研档案
 */
public class AddTeachArchivesModel {

    private String ArchiveName;
    private String CoverImg;

    public String getArchiveName() {
        return ArchiveName;
    }

    public void setArchiveName(String archiveName) {
        ArchiveName = archiveName;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getStudioId() {
        return StudioId;
    }

    public void setStudioId(String studioId) {
        StudioId = studioId;
    }

    /**
     * Declared last but an ordinary field, null until setStudioId runs.
     */
    private String StudioId;
}
