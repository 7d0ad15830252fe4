/*
 * Holds the data for a user centre view: id, name, photo, phone, background and intro strings,
 * plus a verify flag and three counters for follows, fans and new alerts. The class has no logic,
 * and each getter returns what its setter last stored.
 */
package com.eldevio.edu.model;

public class UserCenterInfoModel {

   /**
    * UserId : string
    * UserName : string
    * UserPhoto : string
    * UserPhone : string
    * Background : string
    * Intro : string
    * IsVerify : 0
    * FollowNum : 0
    * FansNum : 0
    * NewAlertNum : 0
    */

   private String UserId;
   private String UserName;
   private String UserPhoto;
   private String UserPhone;
   private String Background;
   private String Intro;
   /**
    * An int rather than a boolean, matching the 0 in the sample above; the code gives no meaning
    * to particular values, and the field defaults to 0.
    */
   private int IsVerify;
   /**
    * The counters are plain ints with no range check, so the setter keeps any value it receives,
    * negative ones included.
    */
   private int FollowNum;
   private int FansNum;
   private int NewAlertNum;

   public String getUserId() {
      return UserId;
   }

   public void setUserId(String UserId) {
      this.UserId = UserId;
   }

   public String getUserName() {
      return UserName;
   }

   public void setUserName(String UserName) {
      this.UserName = UserName;
   }

   public String getUserPhoto() {
      return UserPhoto;
   }

   public void setUserPhoto(String UserPhoto) {
      this.UserPhoto = UserPhoto;
   }

   public String getUserPhone() {
      return UserPhone;
   }

   public void setUserPhone(String UserPhone) {
      this.UserPhone = UserPhone;
   }

   public String getBackground() {
      return Background;
   }

   public void setBackground(String Background) {
      this.Background = Background;
   }

   public String getIntro() {
      return Intro;
   }

   public void setIntro(String Intro) {
      this.Intro = Intro;
   }

   public int getIsVerify() {
      return IsVerify;
   }

   public void setIsVerify(int IsVerify) {
      this.IsVerify = IsVerify;
   }

   public int getFollowNum() {
      return FollowNum;
   }

   public void setFollowNum(int FollowNum) {
      this.FollowNum = FollowNum;
   }

   public int getFansNum() {
      return FansNum;
   }

   public void setFansNum(int FansNum) {
      this.FansNum = FansNum;
   }

   public int getNewAlertNum() {
      return NewAlertNum;
   }

   public void setNewAlertNum(int NewAlertNum) {
      this.NewAlertNum = NewAlertNum;
   }
}
