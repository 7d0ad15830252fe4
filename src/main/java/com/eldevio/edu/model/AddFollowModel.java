/*
 * Request data for a follow action: its own id, the id being followed, the id of the user adding
 * the follow, and an int follow type.
 */
package com.eldevio.edu.model;

public  class AddFollowModel  {
    private String Id;
    private String FollowId;
    private String AdderId;
    /**
     * FollowType defaults to 0 until set, and any int is accepted.
     */
    private int FollowType;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }


    public String getFollowId() {
        return FollowId;
    }

    public void setFollowId(String followId) {
        FollowId = followId;
    }

    public int getFollowType() {
        return FollowType;
    }

    public void setFollowType(int followType) {
        FollowType = followType;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }
}
