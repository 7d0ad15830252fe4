/*
 * Lets the user pick teachers from a studio's members and returns them as DicModel lists, along
 * with the level 1 or 2 administrators left out of the pick. The studio id and any earlier picks
 * arrive in the intent extras. The presenter fetches the member list, and the callback marks
 * earlier picks as selected and fills the adapter. The menu button then packs both lists into the
 * result. onCreate must build the views and the presenter before initData starts the request.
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
 * description :  选择参与教研的教师(多选), 工作室管理员随结果一并返回
 */

public class SelTeachingTeacherActivity extends BaseActivity implements View.OnClickListener {

    //toolbar
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private TextView mTvMenu;
    private RelativeLayout mReTitle;
    private ICloudTeachingPresenter iCloudTeachingPresenter;
    /**
     * Extra key for the studio whose members are listed.
     */
    public static final String STUDIO_ID = "STUDIO_ID";
    //已选择的教师
    public static final String SEL_TEACHER_MODEL_TYPE = "SEL_TEACHER_MODEL_TYPE";
    //工作室ID
    private String studioId;
    /**
     * Teachers picked on an earlier visit, matched to members by id.
     */
    private ArrayList<DicModel> selDicModels;
    private RecyclerView mRecyclerView;

    private TeachingTeacherAdapter teachingTeacherAdapter;
    /**
     * Full member list from the last load. It is scanned again for administrators when the result
     * is built.
     */
    private ArrayList<TeacherListModel> teacherListModels;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        setContentView(R.layout.activity_sel_teaching_compere);
        // The order matters. initData uses the presenter that initApiCallBack creates, and the
        // callback fills the adapter that initView creates.
        initView();
        initApiCallBack();
        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras or a studio id, no request is made and the list stays empty.
        if (bundle != null) {
            studioId = bundle.getString(STUDIO_ID);
            selDicModels = bundle.getParcelableArrayList(SEL_TEACHER_MODEL_TYPE);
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
                initStudioGroupMember(modelArrayList);
            }
        });
    }

    /**
     * 获取工作室老师列表, 之前选过的教师保持选中
     */
    private void initStudioGroupMember(ArrayList<TeacherListModel> modelArrayList) {
        teacherListModels = modelArrayList;
        if (modelArrayList != null && selDicModels != null) {
            // Each member whose id equals an earlier pick is marked selected before the adapter
            // sees the list. Members without an id never match.
            for (TeacherListModel item : modelArrayList) {
                for (DicModel dicModel : selDicModels) {
                    if (item.getId() != null && item.getId().equals(dicModel.getId())) {
                        item.setSel(true);
                    }
                }
            }
        }
        if (teachingTeacherAdapter != null) {
            // The list is handed to the adapter even when it is null.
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
        mCloudTxtTitle.setText("选择教师");

        mTvMenu = (TextView) findViewById(R.id.tv_menu);
        mTvMenu.setText(getResources().getString(R.string.sel));

        mReTitle = (RelativeLayout) findViewById(R.id.re_title);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mTvMenu.setOnClickListener(this);

        //列表
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        teachingTeacherAdapter = new TeachingTeacherAdapter(this);
        teachingTeacherAdapter.setSelType(2);
        mRecyclerView.setAdapter(teachingTeacherAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.re_return:
                // Closing here sets no result, so the caller sees a cancelled request.
                finish();
                break;
            case R.id.tv_menu:
                //选择
                if (teachingTeacherAdapter != null) {
                    ArrayList<TeacherListModel> selItems = teachingTeacherAdapter.getSelItems();
                    // With nothing picked, the tap does nothing and the page stays open.
                    if (selItems == null || selItems.size() == 0)
                        return;
                    ArrayList<DicModel> modelArrayList = new ArrayList<>();
                    for (TeacherListModel item : selItems) {
                        modelArrayList.add(toDicModel(item));
                    }
                    // 未选中的管理员(ManageLevel 1、2)也参与教研
                    ArrayList<DicModel> admins = new ArrayList<>();
                    // Only members whose isSel flag is clear count here. For example, take A at
                    // level 1 with isSel set, B at level 2 without it, and C at level 0 with it,
                    // all three returned by getSelItems. SEL_TEACHING_DIC then holds A and C, and
                    // SEL_TEACHING_ADMINS holds B.
                    for (TeacherListModel item : teacherListModels) {
                        if (!item.isSel() && (item.getManageLevel() == 1 || item.getManageLevel() == 2)) {
                            admins.add(toDicModel(item));
                        }
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("SEL_TEACHING_DIC", modelArrayList);
                    bundle.putParcelableArrayList("SEL_TEACHING_ADMINS", admins);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Copies the id and the teacher name; the tag is always "0".
     */
    private DicModel toDicModel(TeacherListModel item) {
        DicModel dicModel = new DicModel();
        dicModel.setId(item.getId());
        dicModel.setTag("0");
        dicModel.setDicName(item.getTeacherName());
        return dicModel;
    }
}
