/*
 * Shows the report layout and adds no behaviour beyond what the base activity does.
 */
package com.eldevio.edu.ui;

import android.os.Bundle;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.base.BaseActivity;

public class ReportActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
    }
}
