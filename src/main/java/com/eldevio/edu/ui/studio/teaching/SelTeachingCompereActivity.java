/*
 * Shows the members of a studio as a selectable list and returns the chosen ones to the caller.
 * onCreate builds the views and adapter, then the presenter, and then asks for the members when a
 * non-empty STUDIO_ID extra is present. The presenter's callback fills the adapter. Tapping the
 * menu item converts each selected TeacherListModel into a DicModel and finishes with RESULT_OK
 * and that list under "SEL_TEACHING_DIC". The return button finishes without setting a result.
 */
package com.eldevio.edu.ui.studio.teaching;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.adapter.teaching.TeachingTeacherAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.teaching.TeacherListModel;
import com.eldevio.edu.mvp.presenter.CloudStudioTeachingPresenter;
import com.eldevio.edu.mvp.presenter.ICloudTeachingPresenter;

import java.util.ArrayList;

/**
 * description :  选择主持人
 */

public class SelTeachingCompereActivity extends BaseActivity implements View.OnClickListener {

    //toolbar
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private TextView mTvMenu;
    private RelativeLayout mReTitle;
    private ICloudTeachingPresenter iCloudTeachingPresenter;
    /**
     * Extras key for the studio id; if it is missing or empty, no request is made and the list
     * stays empty.
     */
    public static final String STUDIO_ID = "STUDIO_ID";
    //工作室ID
    private String studioId;
    private RecyclerView mRecyclerView;

    private TeachingTeacherAdapter teachingTeacherAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        setContentView(R.layout.activity_sel_teaching_compere);
        // initView runs first so the adapter exists before members can arrive;
        // initStudioGroupMember skips a null adapter.
        initView();
        initApiCallBack();
        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            studioId = bundle.getString(STUDIO_ID);
            if (!TextUtils.isEmpty(studioId)) {
                if (iCloudTeachingPresenter != null) {
                    iCloudTeachingPresenter.getStudioGroupMember(studioId);
                }
            }
        }
    }

    /**
     * 回调callback
     */
    private void initApiCallBack() {
        iCloudTeachingPresenter = new CloudStudioTeachingPresenter(this, new TeachingView() {
            @Override
            public void getStudioGroupMember(ArrayList<TeacherListModel> modelArrayList) {
                // Replaces the adapter's data with the members returned by the presenter.
                initStudioGroupMember(modelArrayList);
            }
        });
    }

    /**
     * 获取工作室老师列表
     *
     * @param modelArrayList
     */
    private void initStudioGroupMember(ArrayList<TeacherListModel> modelArrayList) {
        if (teachingTeacherAdapter != null) {
            teachingTeacherAdapter.initMDatas(modelArrayList);
        }
    }

    /**
     * 页面初始化
     */
    private void initView() {
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);

        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudTxtTitle.setText(getResources().getString(R.string.teaching_compere));

        mTvMenu = (TextView) findViewById(R.id.tv_menu);
        mTvMenu.setText(getResources().getString(R.string.sel));

        mReTitle = (RelativeLayout) findViewById(R.id.re_title);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mTvMenu.setOnClickListener(this);

        //列表
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        teachingTeacherAdapter = new TeachingTeacherAdapter(this);
        teachingTeacherAdapter.setSelType(1);
        mRecyclerView.setAdapter(teachingTeacherAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.re_return:
                finish();
                break;
            case R.id.tv_menu:
                //选择
                if (teachingTeacherAdapter != null) {
                    ArrayList<TeacherListModel> selItems = teachingTeacherAdapter.getSelItems();
                    // With nothing selected, the tap returns without a result, and the screen
                    // stays open.
                    if (selItems == null || selItems.size() == 0)
                        return;
                    //转换list类型
                    ArrayList<DicModel> modelArrayList = new ArrayList<>();
                    for (TeacherListModel item:selItems) {
                        DicModel dicModel = new DicModel();
                        dicModel.setId(item.getId());
                        // Each converted entry carries the member's id, name and the fixed tag
                        // "1".
                        dicModel.setTag("1");
                        dicModel.setDicName(item.getTeacherName());
                        modelArrayList.add(dicModel);
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads this ArrayList of DicModel from the result intent's extras
                    // under "SEL_TEACHING_DIC".
                    bundle.putParcelableArrayList("SEL_TEACHING_DIC",modelArrayList);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
