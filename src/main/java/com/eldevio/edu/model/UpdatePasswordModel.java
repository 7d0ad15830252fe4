/*
 * Carries a teacher id with the old and new password for a password change, as plain strings with
 * no checks; each field is null until its setter is called.
 */
package com.eldevio.edu.model;

public class UpdatePasswordModel {

   private String TeacherId;
   private String OldPassword;
   private String NewPassword;

   public String getTeacherId() {
      return TeacherId;
   }

   public void setTeacherId(String teacherId) {
      TeacherId = teacherId;
   }

   public String getOldPassword() {
      return OldPassword;
   }

   public void setOldPassword(String oldPassword) {
      OldPassword = oldPassword;
   }

   public String getNewPassword() {
      return NewPassword;
   }

   public void setNewPassword(String newPassword) {
      NewPassword = newPassword;
   }
}
