/*
 * Holds one list entry with an id, an integer type code, a logo string and a name, and lets it
 * travel through an Android Parcel. writeToParcel writes the four fields in a fixed order, and
 * CREATOR rebuilds an instance through the Parcel constructor, which reads them back in the same
 * order.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeListModel implements Parcelable {

   private String Id;
   /**
    * Defaults to 0 when the no-argument constructor is used and no setter is called.
    */
   private int TypeType;
   private String Logo;
   private String TypeName;

   public String getId() {
      return Id;
   }

   public void setId(String id) {
      Id = id;
   }

   public int getTypeType() {
      return TypeType;
   }

   public void setTypeType(int typeType) {
      TypeType = typeType;
   }

   public String getLogo() {
      return Logo;
   }

   public void setLogo(String logo) {
      Logo = logo;
   }

   public String getTypeName() {
      return TypeName;
   }

   public void setTypeName(String typeName) {
      TypeName = typeName;
   }

   /**************************************Parcelable******************************************/
   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int i) {
      // Parcel data is positional, so this order of string, int, string, string must stay
      // identical to the reads in the Parcel constructor.
      parcel.writeString(Id);
      parcel.writeInt(TypeType);
      parcel.writeString(Logo);
      parcel.writeString(TypeName);
   }

   public TypeListModel(){
   }

   public TypeListModel(String Id,int TypeType,String Logo,String TypeName){
      this.Id = Id;
      this.TypeType = TypeType;
      this.Logo = Logo;
      this.TypeName = TypeName;
   }

   protected TypeListModel(Parcel in) {
         Id = in.readString();
         TypeType = in.readInt();
         Logo = in.readString();
         TypeName = in.readString();
   }

   /**
    * Android finds this public static field by its name to unparcel the class; newArray only
    * allocates an array of nulls of the requested size.
    */
   public static final Creator<TypeListModel> CREATOR = new Creator<TypeListModel>() {

         @Override
         public TypeListModel createFromParcel(Parcel parcel) {
            return new TypeListModel(parcel);
         }

         @Override
         public TypeListModel[] newArray(int size) {
            return new TypeListModel[size];
         }
      };
}
