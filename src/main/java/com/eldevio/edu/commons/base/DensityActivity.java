/*
 * Applies DensityUtil's horizontal density scaling to every subclass activity right after the
 * standard onCreate.
 */
package com.eldevio.edu.commons.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.eldevio.edu.commons.utils.DensityUtil;

public class DensityActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.getInstance().setActivityDensity(this, DensityUtil.Orientation.DENSITY_HORIZONTAL);
    }
}
