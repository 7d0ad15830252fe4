/*
 * Carries an id, a user name, a user photo string and intro text for a teacher info update. The
 * fields have no defaults or checks, so any field that is not set is null.
 */
package com.eldevio.edu.model;

public class UpdateTeacherInfoModel {


   private String Id;
   private String UserName;
   private String UserPhoto;
   private String Intro;

   public String getId() {
      return Id;
   }

   public void setId(String id) {
      Id = id;
   }

   public String getUserName() {
      return UserName;
   }

   public void setUserName(String userName) {
      UserName = userName;
   }

   public String getUserPhoto() {
      return UserPhoto;
   }

   public void setUserPhoto(String userPhoto) {
      UserPhoto = userPhoto;
   }

   public String getIntro() {
      return Intro;
   }

   public void setIntro(String intro) {
      Intro = intro;
   }
}
