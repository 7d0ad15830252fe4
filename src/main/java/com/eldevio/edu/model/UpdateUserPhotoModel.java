/*
 * Pairs an Id with a PhotoPath string, both null until set, the same two fields UpdatePhotoModel
 * holds.
 */
package com.eldevio.edu.model;

public class UpdateUserPhotoModel {

   /**
    * Id : string
    * PhotoPath : string
    */

   private String Id;
   private String PhotoPath;

   public String getId() {
      return Id;
   }

   public void setId(String id) {
      Id = id;
   }

   public String getPhotoPath() {
      return PhotoPath;
   }

   public void setPhotoPath(String photoPath) {
      PhotoPath = photoPath;
   }
}
