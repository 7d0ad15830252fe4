/*
 * Creates a new issue, or edits an existing one when an ISSUE_ID extra is supplied. onCreate binds
 * the views, builds the presenter with a callback view, then reads the intent extras. In edit mode
 * the presenter hands back the stored model through getIssueForUpdate, which fills the form and
 * keeps the model in mAddIssueModel. The OK button then updates that model instead of building a
 * new one. The grade range dialog fills mSelGradeListModel, and closeUi asks for confirmation
 * before leaving whenever the form holds input.
 */
package com.eldevio.edu.ui.issue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.model.AddIssueModel;
import com.eldevio.edu.model.GradeListModel;
import com.eldevio.edu.mvp.presenter.CloudIssuePresenter;
import com.eldevio.edu.widget.dialog.CloudSelShowRangeDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 创建主题、或者更新主题
 */
public class CloudCreateIssueActivity extends BaseActivity implements View.OnClickListener{
    private EditText                mCloudEditInsertStudioName;
    private EditText                mCloudEditInsertStudioStory;
    private EditText                mCloudEditResearchUnit;
    private TextView                mCloudTxtTitle;
    private TextView                mCloudTxtOk;
    private RelativeLayout          mCloudReSelRange;
    private RelativeLayout          mReReturn;
    private TextView                mCloudTxtShowRange;
    private ImageView               mCloudGardenImgReturn;
    /**
     * Kept in a field so its own listener callbacks can dismiss it; a new instance is built on
     * every tap of the range row.
     */
    private CloudSelShowRangeDialog mShowRangeDialog;
    private CloudIssuePresenter     mCloudIssuePresenter;//获取主题信息

    /**
     * Grade options read from the GRADE_CLASS_LIST extra and passed to the range dialog; stays
     * null when the intent has no extras.
     */
    private ArrayList<GradeListModel>   mGradeListModels;
    /**
     * Holds the type names of the chosen grades. It is created in initView, and each confirmed
     * selection clears and refills it.
     */
    private ArrayList<String>           mSelGradeListModel; //选择的年级集合
    /**
     * Set once the range dialog has been confirmed. In edit mode the loaded model's grade list is
     * only replaced when this is true, so an untouched range keeps the stored grades.
     */
    private boolean                     mRangeSelected;

    private String  schoolName;
    private String  schoolId;
    /**
     * An empty value means create mode.
     */
    private String  issueId = "";
    /**
     * When non-null, OK takes the update path. It is set when an existing issue loads or when a
     * create is submitted, and cleared after a failed create.
     */
    private AddIssueModel       mAddIssueModel;

    //声明变量
    public static final String SCHOOL_NAME = "SCHOOL_NAME";
    public static final String SCHOOL_ID = "SCHOOL_ID";
    public static final String GRADE_CLASS_LIST = "GRADE_CLASS_LIST";
    public static final String ISSUE_ID = "ISSUE_ID";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_create_issue);
        // Order matters: eventCallBack and initData write to views bound here, and initData needs
        // the presenter that eventCallBack creates.
        initView();
        eventCallBack();
        initData();
    }

    private void eventCallBack() {
        mCloudIssuePresenter = new CloudIssuePresenter(this, new CloudIssueView() {
            @Override
            public void postCreateIssue(boolean isOk) {
                if(isOk){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"创建成功");
                    // Only a successful create posts this TYPE_ISSUE_REFRESH event on the default
                    // EventBus; a successful update does not.
                    EventBus.getDefault().post(new EduEventData<>("TYPE_ISSUE_REFRESH"));

                    CloudCreateIssueActivity.this.finish();
                }else{
                    // Clearing the model sends the next OK tap back down the create path, with a
                    // fresh random id, instead of updating an issue that was never saved.
                    mAddIssueModel = null;
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"创建失败");
                }
            }

            @Override
            public void postUpdateIssue(boolean isOk) {
                if(isOk){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"更新成功");

                    CloudCreateIssueActivity.this.finish();
                }else{
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"更新失败");
                }
            }

            @Override
            public void getIssueForUpdate(AddIssueModel addIssueModel) {
                initIssueForUpdate(addIssueModel);
            }

            @Override
            public void showLoading(String msg) {
                // The dialog shows this fixed prompt whatever msg holds.
                showProgressDialog("正在提交请稍后");
            }

            @Override
            public void hideLoading(boolean isTimer) {
                // When isTimer is true the dialog closes after a 300 ms delay; otherwise it closes
                // at once.
                if(isTimer){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeProgressDialog();
                        }
                    },300);
                }else{
                    closeProgressDialog();
                }
            }
        });
    }

    /**
     * 初始化主题数据
     * @param addIssueModel
     */
    private void initIssueForUpdate(AddIssueModel addIssueModel) {
        // A null model leaves mAddIssueModel null, so a later OK tap would create a new issue
        // rather than update one.
        if(null != addIssueModel){
            mAddIssueModel =addIssueModel;

            mCloudTxtTitle.setText("更新期次教研");
            // Null or empty values from the model become empty fields.
            mCloudEditInsertStudioName.setText(TextUtils.isEmpty(addIssueModel.getIssueName()) ? "" : addIssueModel.getIssueName());
            mCloudEditInsertStudioStory.setText(TextUtils.isEmpty(addIssueModel.getDescription()) ? "" : addIssueModel.getDescription());
            mCloudEditResearchUnit.setText(TextUtils.isEmpty(addIssueModel.getIssueDepartment()) ? "" : addIssueModel.getIssueDepartment());

        }
    }

    /**
     * 初始化首页的数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, issueId stays empty, mGradeListModels stays null, and no default text is
        // filled in.
        if (bundle == null){
            return;
        }

        schoolName = bundle.getString(SCHOOL_NAME,"");
        schoolId = bundle.getString(SCHOOL_ID,"");
        mGradeListModels = (ArrayList) bundle.getSerializable(GRADE_CLASS_LIST);
        issueId = bundle.getString(ISSUE_ID,"");//如果主题id，为空则添加主题，如果不为空走更新主题接口
        // Edit mode: the fields are filled later, when the presenter calls getIssueForUpdate.
        if(!TextUtils.isEmpty(issueId)){
            if(null != mCloudIssuePresenter){
                mCloudIssuePresenter.getIssueForUpdate(issueId);
            }
        }else{
            // Create mode defaults: the research unit is prefilled with the passed school name,
            // and the range shows the unrestricted label.
            mCloudEditResearchUnit.setText(schoolName);
            mCloudTxtShowRange.setText("不限");
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudTxtOk = (TextView) findViewById(R.id.cloud_txt_ok);
        mCloudEditInsertStudioName = (EditText) findViewById(R.id.cloud_edit_insert_studio_name);
        mCloudEditInsertStudioStory = (EditText) findViewById(R.id.cloud_edit_insert_studio_story);
        mCloudEditResearchUnit = (EditText) findViewById(R.id.cloud_edit_research_unit);
        mCloudTxtShowRange = (TextView) findViewById(R.id.cloud_txt_show_range);
        /*事件监听*/
        mCloudTxtOk.setOnClickListener(this);

        mCloudReSelRange= (RelativeLayout) findViewById(R.id.cloud_re_sel_range);
        mCloudReSelRange.setOnClickListener(this);

        // Created here so that closeUi and the range callback can use it without null checks.
        mSelGradeListModel = new ArrayList<>();

        mCloudEditResearchUnit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for Enter key events, marking them handled. Other editor actions,
                // including soft-keyboard actions that arrive with a null event, fall through to
                // default handling.
                if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                return false;
            }
        });

        mReReturn = (RelativeLayout) super.findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    /**
     * 点击事件监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_return:
                closeUi();
                break;
            case R.id.cloud_txt_ok:
                // Only the name is required; description and research unit may be empty.
                String studioName = mCloudEditInsertStudioName.getText().toString();
                if(!TextUtils.isEmpty(studioName)){
                    String studioStory = mCloudEditInsertStudioStory.getText().toString();

                    String editResearchUnit = mCloudEditResearchUnit.getText().toString();

                    // Update path: the name, description and unit always overwrite the loaded
                    // values.
                    if(null != mAddIssueModel){//不为空 走更新流程
                        mAddIssueModel.setIssueName(studioName);
                        mAddIssueModel.setDescription(studioStory);
                        mAddIssueModel.setIssueDepartment(editResearchUnit);
                        if(mRangeSelected){
                            mAddIssueModel.setGradeIdList(mSelGradeListModel);
                        }

                        if(null != mCloudIssuePresenter){
                            mCloudIssuePresenter.postUpdateIssue(mAddIssueModel);
                        }
                    }else{
                        mAddIssueModel = new AddIssueModel();
                        // A new issue gets a random UUID generated here. School and adder ids come
                        // from GlobalVariable, not from the SCHOOL_ID extra.
                        mAddIssueModel.setId(UUID.randomUUID().toString());
                        mAddIssueModel.setIssueName(studioName);
                        mAddIssueModel.setDescription(studioStory);
                        mAddIssueModel.setIssueDepartment(editResearchUnit);
                        mAddIssueModel.setGradeIdList(mSelGradeListModel);
                        mAddIssueModel.setSchoolId(GlobalVariable.getGlobalVariable().getCloudSchoolId());
                        mAddIssueModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());

                        if(null != mCloudIssuePresenter){
                            mCloudIssuePresenter.postAddIssue(mAddIssueModel);//创建主题
                        }
                    }
                }else{
                    ToastUtils.shortToastMessage(BaseApplication.getContext(),"请输入主题名称");
                }
                break;
            case R.id.cloud_re_sel_range :
                // Each tap builds a fresh dialog titled with the related-grades label, using
                // mGradeListModels as its options.
                mShowRangeDialog = new CloudSelShowRangeDialog<>(this, "相关年级", R.style.MyDialogStyle, new CloudSelShowRangeDialog.onSelRangeInter<GradeListModel>() {
                    @Override
                    public void onSelRange(ArrayList<GradeListModel> list) {
                        mShowRangeDialog.dismiss();

                        try{
                            // A new confirmation replaces the previous selection rather than
                            // adding to it.
                            mSelGradeListModel.clear();
                            mRangeSelected = true;
                            // Example: choosing grades whose type names are A and B builds "A/B/".
                            // The trailing slash is then cut, and "A/B" is shown.
                            StringBuffer GradeListBuffer = new StringBuffer();
                            for (GradeListModel model:list){
                                String typeName = model.getTypeName();
                                GradeListBuffer.append(typeName+"/");

                                mSelGradeListModel.add(typeName);
                            }

                            // An empty selection shows the unrestricted label but still sets
                            // mRangeSelected. In edit mode this means an empty grade list is sent.
                            if(TextUtils.isEmpty(GradeListBuffer)){
                                mCloudTxtShowRange.setText("不限");
                            }else{
                                String gradeName = GradeListBuffer.toString();
                                String substring = gradeName.substring(0, gradeName.length() - 1);
                                if(!TextUtils.isEmpty(substring)){
                                    mCloudTxtShowRange.setText(substring);
                                }
                            }
                        }catch (Exception e){
                            // Any exception is only printed; the dialog has already been dismissed
                            // by this point.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        mShowRangeDialog.dismiss();
                    }
                },mGradeListModels);
                mShowRangeDialog.show();
                break;
        }
    }

    /**
     * 关闭页面
     */
    private void closeUi() {
        final String studioName = mCloudEditInsertStudioName.getText().toString();
        String studioStory = mCloudEditInsertStudioStory.getText().toString();

        // The screen closes at once only when the name and description are empty and no grade is
        // selected. The research unit is not checked, so its prefilled school name does not
        // trigger the prompt.
        if(TextUtils.isEmpty(studioName) && TextUtils.isEmpty(studioStory) && mSelGradeListModel.size() <= 0){
            finish();
        }else{
            new MyAlertDialog().showAlertDialog(this, "", "内容还没保存，确定退出？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After the user confirms, the screen finishes following a 500 ms delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CloudCreateIssueActivity.this.finish();
                        }
                    },500);
                }
            }).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            // Back is routed through closeUi and consumed; every other key gets the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                closeUi();
                return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

}
