/*
 * Base activity that, in onCreate, has DensityUtil apply its horizontal density setting to itself,
 * so subclasses get it by calling super.onCreate.
 */
package com.eldevio.editor.module.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.eldevio.editor.module.utils.DensityUtil;

/**
 * activity density
 */
public class DensityActivity extends AppCompatActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DensityUtil.getInstance().setActivityDensity(this, DensityUtil.Orientation.DENSITY_HORIZONTAL);
	}
}
