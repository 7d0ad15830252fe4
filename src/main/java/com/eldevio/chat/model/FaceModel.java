/*
 * Holds a resource id, name, image path and Bitmap in public fields.
 */
package com.eldevio.chat.model;

import android.graphics.Bitmap;

public class FaceModel {

    public int ResId;
    public String FaceName;
    public String ImgPath;
    public Bitmap bitmap;
}
