/*
 * Holds the id, name, photo string and intro text of a studio, the four keys listed in the class
 * comment. It has no constructor and no checks, so any field left unset stays null.
 */
package com.eldevio.edu.model;

public class UpdateStudioModel {

    /**
     * StudioId : string
     * StudioName : string
     * StudioPhoto : string
     * Intro : string
     */

    private String StudioId;
    private String StudioName;
    private String StudioPhoto;
    private String Intro;

    public String getStudioId() {
        return StudioId;
    }

    public void setStudioId(String studioId) {
        StudioId = studioId;
    }

    public String getStudioName() {
        return StudioName;
    }

    public void setStudioName(String studioName) {
        StudioName = studioName;
    }

    public String getStudioPhoto() {
        return StudioPhoto;
    }

    public void setStudioPhoto(String studioPhoto) {
        StudioPhoto = studioPhoto;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }
}
