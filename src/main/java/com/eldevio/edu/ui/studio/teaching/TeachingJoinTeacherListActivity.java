/*
 * Lists the teachers who joined one teaching item, which is identified by an intent extra.
 * onCreate builds the views, creates the presenter with a callback, and then requests the list.
 * The callback fills the adapter and, when the list is non-empty, rewrites the title with the
 * teacher count. A missing or empty id means no request is made, so the default title and an empty
 * list remain.
 */
package com.eldevio.edu.ui.studio.teaching;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldevio.edu.R;
import com.eldevio.edu.adapter.teaching.TeachingJoinTeacherListAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;
import com.eldevio.edu.model.teaching.ViewPointTeacherListModel;
import com.eldevio.edu.mvp.presenter.CloudStudioTeachingPresenter;
import com.eldevio.edu.mvp.presenter.ICloudTeachingPresenter;

import java.util.ArrayList;

public class TeachingJoinTeacherListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the extra key read in initData; the extra holds the teaching id sent to the
     * presenter.
     */
    public static final String TEACHING_ID_TYPE ="TEACHING_ID_TYPE";

    private RecyclerView mRecyclerView;
    private RelativeLayout mReReturn;
    private CSSTextView mCloudTxtCssTitle;
    private RelativeLayout mReTitle;
    private String teachingId;

    private ICloudTeachingPresenter iCloudTeachingPresenter;
    private  TeachingJoinTeacherListAdapter teachingJoinTeacherListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Eyes.setStatusBarLightMode(TeachingJoinTeacherListActivity.this, Color.WHITE);
        setContentView(R.layout.activity_teaching_join_teacher_list);
        initView();
        initApiCallBack();
        initData();
    }

    private void initData() {

        // A missing extras bundle or an empty id (the default is "") skips the request entirely.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            teachingId = bundle.getString(TEACHING_ID_TYPE, "");
            if (!TextUtils.isEmpty(teachingId)) {
                if (null != iCloudTeachingPresenter) {
                    iCloudTeachingPresenter.getViewPointTeacherList(teachingId);
                }

            }
        }
    }

    private void initApiCallBack() {
        // Only the teacher-list callback is overridden; the presenter needs this activity as
        // context.
        iCloudTeachingPresenter = new CloudStudioTeachingPresenter(this, new TeachingView(){
            @Override
            public void getViewPointTeacherList(ArrayList<ViewPointTeacherListModel> lists) {
                initViewPointTeacherList(lists);
            }

        });
    }

    private void initViewPointTeacherList(ArrayList<ViewPointTeacherListModel> lists) {
        // The count comes from the list size. For example, 3 teachers give the title "参与教师 (3)",
        // and the "(3)" part is then drawn gray at size 12. A null or empty list leaves the title
        // unchanged, but it is still passed on to the adapter.
        if (null != lists && lists.size() > 0) {
            int countJoin = lists.size();
            String titleJoin = "参与教师" + " (" + countJoin + ")";
            mCloudTxtCssTitle.setText(titleJoin);
            //设置 教师人数 字体颜色和大小
            mCloudTxtCssTitle.setTextArrColorSize("(" + countJoin + ")", Color.parseColor("#999999"), 12);
        }
        if (null != teachingJoinTeacherListAdapter) {
            teachingJoinTeacherListAdapter.initMDatas(lists);
        }
    }

    private void initView() {
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtCssTitle = (CSSTextView) findViewById(R.id.cloud_txt_css_title);
        mCloudTxtCssTitle.setText(getResources().getString(R.string.join_teacher));
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);

        // The teacher list scrolls vertically, and its adapter is created here before
        // initApiCallBack, so the callback always finds it set.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //参与教师
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        teachingJoinTeacherListAdapter = new TeachingJoinTeacherListAdapter(TeachingJoinTeacherListActivity.this);
        mRecyclerView.setAdapter(teachingJoinTeacherListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                finish();
                break;
            default:
                break;
        }
    }
}
