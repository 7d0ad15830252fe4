/*
 * Pairs an Id with a PhotoPath string, both null until set; it has no logic beyond its getters and
 * setters.
 */
package com.eldevio.edu.model;

public class UpdatePhotoModel {
   /**
    * Id : string
    * PhotoPath : string
    */

   private String Id;
   private String PhotoPath;

   public String getId() {
      return Id;
   }

   public void setId(String Id) {
      this.Id = Id;
   }

   public String getPhotoPath() {
      return PhotoPath;
   }

   public void setPhotoPath(String PhotoPath) {
      this.PhotoPath = PhotoPath;
   }
}
