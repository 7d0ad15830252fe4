/*
 * Checks that EduFileModel lists survive the Parcel round trip an Intent makes between screens.
 * The deliver helper writes the extras into an Intent, flattens it to a Parcel and reads a new
 * Intent back. The test then compares every field it set on a photo model, and the defaults left
 * on a sparse voice model.
 */
package com.eldevio.edu.commons.model;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EduFileModelTest {

    /** Sends the extras to the next screen the way an Intent crosses processes. */
    private static Bundle deliver(Bundle extras) {
        // The bundle is wrapped in an Intent so that it goes through Intent's own Parcel writing
        // and reading.
        Intent intent = new Intent().putExtras(extras);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is moved back to zero before
        // reading; otherwise nothing would be read.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the app's class loader, unparceling the extras could not find the EduFileModel
        // class.
        received.setExtrasClassLoader(EduFileModel.class.getClassLoader());
        return received.getExtras();
    }

    /**
     * The photo/video pickers return their selection with putParcelableArrayList("IS_SELECT_IMAGE"),
     * and the teaching screens open the preview with putSerializable("ADD_EDU_IMAGE_MODELS"), which
     * PreviewImageActivity reads with getParcelableArrayList: every field the receivers use must
     * come back.
     */
    @Test
    public void pickedFilesSurviveTheTripBetweenScreens() {
        EduFileModel photo = new EduFileModel();
        photo.setFileId("42");
        photo.setFilePath("file:///sdcard/DCIM/a.jpg");
        photo.setThumbnail("file:///sdcard/DCIM/a.jpg");
        photo.setFileName("a.jpg");
        photo.setShootDate("2019-05-01 10:20");
        photo.setLatitude("31.2");
        photo.setLongitude("121.5");
        photo.setFileType(0);
        photo.setLocal(true);
        // 123456789012 is larger than the int range, so this checks that the length travels as a
        // full long.
        photo.setFileLength(123456789012L);
        photo.setSelect(true);
        // The second model sets only type, tag and video time, so the other fields keep their
        // defaults.
        EduFileModel voice = new EduFileModel();
        voice.setFileType(2);
        voice.setTag("12");
        voice.setVideoTime(15000);
        ArrayList<EduFileModel> selection = new ArrayList<>();
        selection.add(photo);
        selection.add(voice);

        Bundle picked = new Bundle();
        picked.putParcelableArrayList("IS_SELECT_IMAGE", selection);
        ArrayList<EduFileModel> back = deliver(picked).getParcelableArrayList("IS_SELECT_IMAGE");

        assertEquals(2, back.size());
        EduFileModel p = back.get(0);
        assertEquals("42", p.getFileId());
        assertEquals("file:///sdcard/DCIM/a.jpg", p.getFilePath());
        assertEquals("file:///sdcard/DCIM/a.jpg", p.getThumbnail());
        assertEquals("a.jpg", p.getFileName());
        assertEquals("2019-05-01 10:20", p.getShootDate());
        assertEquals("31.2", p.getLatitude());
        assertEquals("121.5", p.getLongitude());
        assertEquals(0, p.getFileType());
        assertTrue(p.isLocal());
        assertEquals(123456789012L, p.getFileLength());
        assertTrue(p.getSelect());
        EduFileModel v = back.get(1);
        assertEquals(2, v.getFileType());
        assertEquals("12", v.getTag());
        // Fields that were never set come back as false and null, so the default values also
        // survive the trip.
        assertFalse(v.isLocal());
        assertFalse(v.getSelect());
        assertEquals(null, v.getFilePath());

        Bundle preview = new Bundle();
        // The same ArrayList is stored with putSerializable here; after the trip it must still
        // come back through getParcelableArrayList with its models' id and path.
        preview.putSerializable("ADD_EDU_IMAGE_MODELS", selection);
        ArrayList<EduFileModel> shown = deliver(preview).getParcelableArrayList("ADD_EDU_IMAGE_MODELS");
        assertEquals("42", shown.get(0).getFileId());
        assertEquals("file:///sdcard/DCIM/a.jpg", shown.get(0).getFilePath());
    }
}
