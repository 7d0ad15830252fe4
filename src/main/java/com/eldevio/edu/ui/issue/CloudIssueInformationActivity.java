/*
 * Shows one issue in detail. onCreate binds the views, builds a presenter with a callback object,
 * and then reads the issue id from the launching intent and asks the presenter to load it. When
 * the presenter returns the info model, the header texts are filled in, the edit/delete menu
 * appears only for issues the user may manage, and a tab list with one fragment per tab is built
 * for the view pager. The more button opens a popup whose choices lead either to the edit screen
 * or to a delete guarded by a verification dialog. A successful delete posts a refresh event on
 * EventBus and closes the screen.
 */
package com.eldevio.edu.ui.issue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.RandomVerificationDialogFragment;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.txt.CollapsibleTextView;
import com.eldevio.edu.model.GradeListModel;
import com.eldevio.edu.model.IssueInfoModel;
import com.eldevio.edu.mvp.presenter.CloudIssuePresenter;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.util.TabUtils;
import com.eldevio.edu.widget.dialog.CloudArticleMenuPopWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 类的功能描述：课题详情
 */
public class CloudIssueInformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read by initData: the issue id as a String and the grade list as a
     * Parcelable ArrayList.
     */
    public static final String ISSUE_ID = "ISSUE_ID";
    public static final String GRADE_LIST = "GRADE_LIST";

    private ImageView mCloudGardenImgReturn;                                                        /** 返回*/
    private RelativeLayout mReTitle;
    private TextView mCloudTxtTitle;                                                                /** 标题*/
    private ImageView mCloudImgMenu;                                                                /** 更多按钮图标*/
    private RelativeLayout mCloudReMore;                                                            /** 更多*/
    private ImageView mCloudImgIssueBg;                                                             /** 背景图*/
    private ImageViewFillet mCloudImgAuthorHead;                                                    /** 作者头像*/
    private TextView mCloudTxtAuthorName;                                                           /** 作者姓名*/
    private TextView mCloudTxtIssueObject;                                                          /** 课题对象*/
    private CollapsibleTextView mCloudTxtCollapsibleTxt;                                            /** 课题内容简介*/
    private TextView mCloudTxtAddNum;                                                               /** 参与人数*/
    private TabLayout mTabbar;                                                                      /** 标签栏*/
    private AppBarLayout mAppbar;                                                                   /** appbar*/
    private ViewPager mCloudViewPager;                                                              /** 主视图*/
    private TextView mCloudTxtIssueName;                                                            /** 课题名称*/
    private TextView mCloudTxtPushTime;                                                             /** 发布时间*/
    /**
     * Holds the last model received from the presenter and stays null until getIssueInfo delivers
     * one; editIssue and delIssue return early while it is null.
     */
    private IssueInfoModel mIssueInfoModel;                                                         /** 课题信息集*/
    private CloudIssuePresenter mCloudIssuePresenter;                                               /** 课题总协*/
    /**
     * Tab titles, rebuilt on every load; addPages turns each title into a fragment in this same
     * order, so the list order is the pager order.
     */
    private ArrayList<String> tabStr = new ArrayList<>();
    private String issueId;

    private CloudArticleMenuPopWindow mArticleMenuPopWindow;
    /**
     * Entries for the more popup. It is created in initView and refilled on every load; an empty
     * list keeps the more button hidden.
     */
    private ArrayList<String> menuType;
    private RelativeLayout mReReturn;
    /**
     * Grade list taken from the intent and forwarded unchanged to the edit screen.
     */
    private ArrayList<GradeListModel> mGradeListModels;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_issue_infor);
        // The order matters: views must be bound before the presenter callbacks write into them,
        // and the presenter must exist before initData, whose null check would otherwise skip the
        // request.
        initView();
        eventCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        initData();
    }

    private void eventCallBack() {
        // Only getIssueInfo, the two loading callbacks and postDelIssue are overridden; every
        // other presenter callback falls through to CloudIssueView's empty bodies.
        mCloudIssuePresenter = new CloudIssuePresenter(this, new CloudIssueView() {
            @Override
            public void getIssueInfo(IssueInfoModel issueInfoModel) {
                initIssueInfoModel(issueInfoModel);
            }

            @Override
            public void showLoading(String msg) {
                showProgressDialog(msg);
            }

            @Override
            public void hideLoading(boolean needDelay) {
               // With needDelay the progress dialog is closed 300 ms later through a Handler
               // created on the calling thread; otherwise it closes at once.
               if(needDelay){
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           closeProgressDialog();
                       }
                   }, 300);
               }else
                   closeProgressDialog();
            }

            @Override
            public void postDelIssue(boolean isSuccess) {
                // A failed delete does nothing: no message is shown and the screen stays open.
                if(isSuccess) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功");
                    // Posts TYPE_ISSUE_REFRESH so that a registered subscriber, such as the list
                    // screen, reloads its first page; the post happens before this screen
                    // finishes.
                    EventBus.getDefault().post(new EduEventData<>("TYPE_ISSUE_REFRESH"));
                    finish();
                }
            }
        });
    }

    private void initIssueInfoModel(IssueInfoModel issueInfoModel) {
        // A null model is ignored, and the previous content and state are kept.
        if(issueInfoModel != null){
            mIssueInfoModel = issueInfoModel;

            // Null or empty fields are replaced by "" before reaching setText.
            mCloudTxtTitle.setText(TextUtils.isEmpty(issueInfoModel.getIssueName())?"":issueInfoModel.getIssueName());
            mCloudTxtIssueName.setText(TextUtils.isEmpty(issueInfoModel.getIssueName())?"":issueInfoModel.getIssueName());
            mCloudTxtAuthorName.setText(TextUtils.isEmpty(issueInfoModel.getAuthor())?"":issueInfoModel.getAuthor());
            // The start date is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and shown with the
            // time part dropped, as "yyyy-MM-dd".
            mCloudTxtPushTime.setText(TextUtils.isEmpty(issueInfoModel.getStartDate())?"":DateUtils.dateToString(DateUtils.stringtoDate(issueInfoModel.getStartDate(),"yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd"));
            mCloudTxtIssueObject.setText(TextUtils.isEmpty(issueInfoModel.getGradeNames())?"":"调研对象：" + issueInfoModel.getGradeNames());
            mCloudTxtCollapsibleTxt.setDesc(!TextUtils.isEmpty(issueInfoModel.getIntro())?issueInfoModel.getIntro():"",5);
            // Appending "" turns the numeric attend count into text before the suffix is added.
            mCloudTxtAddNum.setText(issueInfoModel.getAttendNum() + "" + "人参与");
            menuType.clear();
            // Any nonzero manage flag grants both edit and delete, and zero leaves the menu empty;
            // the order of adding is the order shown in the popup.
            if(issueInfoModel.getIsManage()!=0){
                menuType.add("编辑");
                menuType.add("删除");
            }
            /**
             * 更多
             * */
            if(menuType.size()>0){
                mCloudReMore.setVisibility(View.VISIBLE);
            }else{
                mCloudReMore.setVisibility(View.GONE);
            }
            // If a NullPointerException interrupts tab building, the titles added so far are kept
            // and the finally block still builds the pages from them.
            try {
                tabStr.clear();
                tabStr.add(getResources().getString(R.string.all));
                // The numbers 1, 2, 3, 5 and 7 match the second argument that addPages passes for
                // the article, question, answer, courseware and lesson tabs.
                TabUtils.addTagPages(tabStr,issueInfoModel.getArticleNum(),1);
                TabUtils.addTagPages(tabStr,issueInfoModel.getQuestionNum(),2);
                TabUtils.addTagPages(tabStr,issueInfoModel.getAnswerNum(),3);
                TabUtils.addTagPages(tabStr,issueInfoModel.getCoursewareNum(),5);
                TabUtils.addTagPages(tabStr,issueInfoModel.getLessonNum(),7);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } finally {
                addPages(issueInfoModel.getId());
            }
        }
    }

    /**
     * Each call creates a fresh fragment list and a new adapter, then links the tab bar to the
     * pager.
     */
    private void addPages(String id) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (String str : tabStr) {
            // Titles are matched with contains, so the order of these branches decides which
            // fragment a title gets when it holds more than one keyword.
            if (str.contains(getResources().getString(R.string.all))) {//全部
                fragments.add(EduDynamicFragment.getInstance(id, 0, 1, 0));
            } else if (str.contains("文章")) {
                fragments.add(EduDynamicFragment.getInstance(id, 1, 1, 2));
            } else if (str.contains("提问")) {
                fragments.add(EduDynamicFragment.getInstance(id, 2, 1, 2));
            } else if (str.contains("回答")) {
                fragments.add(EduDynamicFragment.getInstance(id, 3, 1, 2));
            } else if (str.contains("课件")) {
                fragments.add(CourseWareListFragment.getInstance(id, 5, 1, 0));
            } else if (str.contains("微课")) {
                fragments.add(CourseWareListFragment.getInstance(id, 7, 1, 1));
            }
        }
        // The fragments and tabStr go to the adapter together and are paired by index.
        mCloudViewPager.setAdapter(new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabStr));
        mTabbar.setupWithViewPager(mCloudViewPager);
    }

    /**
     * Both an extras bundle and a non-empty issue id are needed; without them no request is made
     * and the header stays blank.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            issueId = bundle.getString(ISSUE_ID,"");
            mGradeListModels = bundle.getParcelableArrayList(GRADE_LIST);
            // The user id comes from the GlobalVariable singleton rather than from the intent.
            if(!TextUtils.isEmpty(issueId) && mCloudIssuePresenter != null)
                mCloudIssuePresenter.getIssueInfo(issueId, GlobalVariable.getGlobalVariable().getCloudUserId());
        }
    }

    /**
     * Looks up every view once. The return icon, the return area and the more button route to
     * onClick. menuType is created here because initIssueInfoModel calls clear on it.
     */
    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudImgMenu = (ImageView) findViewById(R.id.cloud_img_menu);
        mCloudReMore = (RelativeLayout) findViewById(R.id.cloud_re_more);
        mCloudReMore.setOnClickListener(this);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mCloudImgIssueBg = (ImageView) findViewById(R.id.cloud_img_issue_bg);
        mCloudImgAuthorHead = (ImageViewFillet) findViewById(R.id.cloud_img_author_head);
        mCloudTxtAuthorName = (TextView) findViewById(R.id.cloud_txt_author_name);
        mCloudTxtIssueObject = (TextView) findViewById(R.id.cloud_txt_issue_object);
        mCloudTxtCollapsibleTxt = (CollapsibleTextView) findViewById(R.id.cloud_txt_collapsible_txt);
        mCloudTxtAddNum = (TextView) findViewById(R.id.cloud_txt_add_num);
        mTabbar = (TabLayout) findViewById(R.id.tabbar);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mCloudTxtIssueName = (TextView) findViewById(R.id.cloud_txt_issue_name);
        mCloudTxtPushTime = (TextView) findViewById(R.id.cloud_txt_push_time);
        menuType = new ArrayList<>();
        mCloudViewPager = (ViewPager) findViewById(R.id.cloud_view_pager);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The return icon and the return area share one case, and both close the screen.
        switch (v.getId()){
            case R.id.cloud_img_return:
            case R.id.re_return:
                finish();
                break;
            case R.id.cloud_re_more:
                // A new popup, 170 dp wide with wrapped height, is built on every click, and only
                // when there are entries to show.
                if (menuType.size() > 0) {
                    mArticleMenuPopWindow = new CloudArticleMenuPopWindow(this, new ItemClickListener<String>() {
                        @Override
                        public void itemClick(String data) {
                            // The popup is dismissed and the field is cleared before the chosen
                            // action runs.
                            mArticleMenuPopWindow.dismiss();
                            mArticleMenuPopWindow = null;
                            // The label is mapped to an index: "编辑" gives 1 and leads to
                            // editIssue, "删除" gives 0 and leads to delIssue, and any other label
                            // stays -1 and does nothing.
                            int index = -1;
                            switch (data) {
                                case "编辑":
                                    index = 1;
                                    break;
                                case "删除":
                                    index = 0;
                                    break;
                            }
                            switch (index) {
                                case 0:
                                    delIssue();
                                    break;
                                case 1:
                                    editIssue();
                                    break;
                            }
                        }
                    }, DisplayUtils.Dp2Px(this, 170.0F), ViewGroup.LayoutParams.WRAP_CONTENT, menuType);
                    mArticleMenuPopWindow.showAsDropDown(v);
                }
                break;
        }
    }

    /**
     * Needs a loaded model with a non-empty id, and otherwise returns silently.
     */
    private void editIssue(){
        if(mIssueInfoModel==null) return;
        if(TextUtils.isEmpty(mIssueInfoModel.getId())) return;
        Intent intent = new Intent(this, CloudCreateIssueActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses the edit screen if it is already at the top of the task
        // instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        // The literal "ISSUE_ID" has the same value as this class's ISSUE_ID constant.
        bundle.putString("ISSUE_ID", mIssueInfoModel.getId());
        bundle.putSerializable("GRADE_CLASS_LIST", mGradeListModels);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The delete request is sent only from the dialog's OK callback, and cancel does nothing. The
     * presenter then reports the result through the postDelIssue callback set up in eventCallBack.
     */
    private void delIssue(){
        if(mIssueInfoModel==null) return;
        if(TextUtils.isEmpty(mIssueInfoModel.getId())) return;
        RandomVerificationDialogFragment randomVerificationDialogFragment = new RandomVerificationDialogFragment();
        randomVerificationDialogFragment.setRandomListener(new RandomVerificationDialogFragment.OnRandomListener() {
            @Override
            public void onRandomOk() {
                if(mCloudIssuePresenter != null)
                    mCloudIssuePresenter.postDelIssue(mIssueInfoModel.getId());
            }

            @Override
            public void onRandomCancle() {

            }
        });
        randomVerificationDialogFragment.show(getSupportFragmentManager(), "RandomVerificationDialogFragment");
    }
}
