/*
 * Shows one courseware item, whose id arrives as an Intent extra, and lets the user collect it,
 * like it, publish or withdraw it, delete it, and file it into or remove it from topics and
 * archives. onCreate binds the views, builds two presenters whose view callbacks receive server
 * results, and then requests the item; the result is drawn by initCourseInforModel, which also
 * rebuilds the overflow menu and the pager tabs. mCourseInfoModel is the shared state: click
 * handlers read it to build requests, and most success callbacks change it locally and redraw.
 * Removal from a topic or archive, and the archiving event from EventBus, fetch the item again
 * instead.
 */
package com.eldevio.edu.ui.courseware;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.commons.EduAchievementsPermissionsDialog;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.AddCollectionModel;
import com.eldevio.edu.model.AddGoodModel;
import com.eldevio.edu.model.AddPublishModel;
import com.eldevio.edu.model.CourseInfoModel;
import com.eldevio.edu.model.DelCollectionModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudCourseWarePresenter;
import com.eldevio.edu.ui.CloudArchivingActivity;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.CloudGoodListActivity;
import com.eldevio.edu.ui.CommentFragment;
import com.eldevio.edu.ui.common.ICommentNumListener;
import com.eldevio.edu.ui.common.IOnCommentInputBarListener;
import com.eldevio.edu.ui.folder.CloudFolderInformationActivity;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;
import com.eldevio.edu.util.AchievementsPermissionsUtils;
import com.eldevio.edu.widget.dialog.CloudArchivingIncludeDialogFragment;
import com.eldevio.edu.widget.dialog.CloudArticleMenuPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 功能描述：课件信息页
 */
public class CourseWareInformationActivity extends BaseActivity implements View.OnClickListener, ICommentNumListener {
    /**
     * Intent extra key holding the courseware id; initData reads it, and the "查看原版" link reuses it
     * to open this same screen for the model's original id.
     */
    public static final String COURSE_WARE_ID = "COURSE_WARE_ID";
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private ImageView mCloudImgMenu;
    private RelativeLayout mCloudReMore;
    private RelativeLayout mReTitle;
    private AppBarLayout mAppbar;
    private ImageView mCloudImgCoursewareBg;
    private RelativeLayout mCloudReCourseWareBg;
    private CSSTextView mCloudTxtCoursewareName;
    private TextView mCloudTxtCoursewareType;
    private Button mCloudBtnFollowNum;
    private ImageViewFillet mCloudImgAuthorHead;
    private TextView mCloudTxtAuthorName;
    private TextView mCloudTxtEditTime;
    private TextView mCloudTxtCoursewareAddress;
    private LinearLayout mCloudLlAddGoodHead;
    private TextView mCloudTxtGoodNum;
    private TextView mCloudTxtLike;
    private TabLayout mTabbar;
    private ViewPager mCloudViewPager;
    private CloudCourseWarePresenter mCloudCourseWarePresenter;
    /**
     * Tab titles shared with the pager adapter; initPager and both comment-count callbacks clear
     * and refill this same list.
     */
    private ArrayList<String> tabs = new ArrayList<String>();
    private AbFragmentPagerAdapter mPagerAdapter;
    private String courseWareId;
    private FlowLayout mCloudFlowLayoutIncludeTheme;
    private FlowLayout mCloudFlowLayoutIncludeFolder;
    private CloudArticleMenuPopWindow mArticleMenuPopWindow;
    /**
     * Overflow menu labels; the list is created once in initView and cleared and refilled on every
     * render, so initView must run before any model is drawn.
     */
    private ArrayList<String> menuTypes;
    /**
     * Model drawn most recently; it stays null until the first getMyCourseList callback, and the
     * collect, like, publish and comment callbacks change it in place.
     */
    private CourseInfoModel mCourseInfoModel;
    private LinearLayout mCloudLlInsertCommentBar;
    /**
     * Taken from the comment fragment in initPager; it stays null while the item is unpublished,
     * because no comment tab exists then.
     */
    private IOnCommentInputBarListener mOnCommentBarListener;
    private Button mBtnPermissions;
    private RelativeLayout mRePermissions;
    private RelativeLayout mReReturn;
    /**
     * Created only the first time a model with IsAccess 0 is drawn; the null check stops a redraw
     * from showing a second dialog.
     */
    private EduAchievementsPermissionsDialog mPermissionsDialog;
    private Button mCloudBtnPush;
    private CloudCommonPresenter mCommonPresenter;

    /**
     * Used only to finish the screen shortly after the permissions dialog closes.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Reaches the activity through a WeakReference and drops the message if the reference has
     * already been cleared.
     */
    private class MyHandler extends Handler {
        WeakReference mWeakReference;

        public MyHandler(CourseWareInformationActivity mCourseWareInformationActivity) {
            mWeakReference = new WeakReference(mCourseWareInformationActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CourseWareInformationActivity mCourseWareInformationActivity = (CourseWareInformationActivity) mWeakReference.get();
            if (mCourseWareInformationActivity == null) return;

            // What 0 is the delayed finish posted 500 ms after the permissions dialog is
            // dismissed.
            switch (msg.what) {
                case 0:
                    mCourseWareInformationActivity.finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_course_ware_info);
        // Paired with the unregister in onDestroy, so archiving events are received only while
        // this screen exists.
        EventBus.getDefault().register(this);
        // The order matters: the views must exist before callbacks write to them, and the
        // presenter must exist before initData, which silently skips the request when
        // mCloudCourseWarePresenter is null.
        initView();
        eventCallBack();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread by EventBus through its naming convention; only the
     * archiving-success type is handled, and it refetches the item so the include flows and menu
     * show the new filing.
     */
    public void onEventMainThread(EduEventData eduEventData) {
        if (eduEventData == null) {
            return;
        }

        String eduAction = eduEventData.getEduType();
        switch (eduAction) {
            case "TYPE_RESOURCES_ARCHIVING_SUCCESS":
                if (!TextUtils.isEmpty(courseWareId)) {
                    if (mCloudCourseWarePresenter != null) {
                        mCloudCourseWarePresenter.getMyCourseList(courseWareId, GlobalVariable.getGlobalVariable().getCloudUserId());
                    }
                }
                break;
        }
    }

    /**
     * Loads the id from the launching Intent and requests the item. If there are no extras or the
     * id is empty, nothing is requested and the screen stays unfilled.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The empty-string default makes a missing key behave like an empty id.
            courseWareId = bundle.getString(COURSE_WARE_ID, "");

            if (!TextUtils.isEmpty(courseWareId)) {
                if (mCloudCourseWarePresenter != null) {
                    mCloudCourseWarePresenter.getMyCourseList(courseWareId, GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }
        }
    }

    private void eventCallBack() {
        // The presenter's view callbacks turn server replies into UI changes; each one works on
        // the shared mCourseInfoModel.
        mCloudCourseWarePresenter = new CloudCourseWarePresenter(this, new CourseView() {
            @Override
            public void showLoading(String message) {
                showProgressDialog(message);
            }

            @Override
            public void hideLoading() {
                // Closing the progress dialog waits 200 ms after the presenter reports it is done.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        closeProgressDialog();
                    }
                }, 200);
            }

            @Override
            public void getMyCourseList(CourseInfoModel data) {
                initCourseInforModel(data);
            }

            @Override
            public void postDelCourse(boolean bool) {
                // A false result does nothing, so a failed delete leaves the screen open with no
                // message.
                if (bool) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功");
                    finish();
                }
            }

            @Override
            public void postDelCoursePublish(boolean bool) { //撤销发布
                if (bool) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "撤销成功");
                    // Withdrawal is not refetched: IsPublish is set to 0 and the model redrawn,
                    // which removes the comment tab and the "撤销发布" menu entry and shows the push
                    // button again.
                    if (mCourseInfoModel != null) {
                        mCourseInfoModel.setIsPublish(0);
                        initCourseInforModel(mCourseInfoModel);
                    }
                }
            }

            @Override
            public void postAddCoursePublish(boolean bool) { //推送课件
                if (bool) {
                    // On a successful publish IsPublish becomes 1 and the redraw adds the comment
                    // tab and the withdraw entry and hides the push button; a false result changes
                    // nothing.
                    if (mCourseInfoModel != null) {
                        mCourseInfoModel.setIsPublish(1);
                        initCourseInforModel(mCourseInfoModel);
                    }
                }
            }
        });

        // Callbacks for collect, like and removal requests; the collect and like replies update
        // the views directly instead of calling a full redraw.
        mCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView() {

            @Override
            public void postAddCollection(boolean bool) {
                if (bool) {
                    if (mCourseInfoModel != null) {
                        mCourseInfoModel.setIsCollect(1);
                        // The count is raised locally, e.g. a count of 4 becomes 5 and the button
                        // reads "已收藏5" in the collected style.
                        mCourseInfoModel.setCollectionNum(mCourseInfoModel.getCollectionNum() + 1);
                        if (mCourseInfoModel.getIsCollect() == 1) {
                            mCloudBtnFollowNum.setText("已收藏" + mCourseInfoModel.getCollectionNum());
                            mCloudBtnFollowNum.setBackground(getResources().getDrawable(R.drawable.cloud_type_bg));
                            mCloudBtnFollowNum.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                }
            }

            @Override
            public void postDelCollection(boolean bool) {
                if (bool) {
                    if (mCourseInfoModel != null) {
                        mCourseInfoModel.setIsCollect(0);
                        // The count is lowered but kept at zero or above: 3 becomes 2, and 0 stays
                        // 0.
                        mCourseInfoModel.setCollectionNum(mCourseInfoModel.getCollectionNum() > 0 ? mCourseInfoModel.getCollectionNum() - 1 : 0);
                        if (mCourseInfoModel.getIsCollect() == 0) {
                            mCloudBtnFollowNum.setText("收藏" + mCourseInfoModel.getCollectionNum());
                            mCloudBtnFollowNum.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                            mCloudBtnFollowNum.setTextColor(Color.WHITE);
                        }
                    }
                }
            }

            // Runs whatever bool is, and fetches the whole item again so the topic flow and the
            // "从专题移除" entry match the server.
            @Override
            public void postDelFromTheme(boolean bool) {
                if (!TextUtils.isEmpty(courseWareId)) {
                    if (mCloudCourseWarePresenter != null) {
                        mCloudCourseWarePresenter.getMyCourseList(courseWareId, GlobalVariable.getGlobalVariable().getCloudUserId());
                    }
                }
            }

            // Same refetch as topic removal, used for the archive (tag "0") side.
            @Override
            public void postDelFromSchoolFolder(boolean bool) {
                if (!TextUtils.isEmpty(courseWareId)) {
                    if (mCloudCourseWarePresenter != null) {
                        mCloudCourseWarePresenter.getMyCourseList(courseWareId, GlobalVariable.getGlobalVariable().getCloudUserId());
                    }
                }
            }

            @Override
            public void postAddGood(boolean bool) {
                // onClick disables the like view before sending; only this failure path turns it
                // back on, so after a success the view stays disabled.
                ToastUtils.shortToastMessage(BaseApplication.getContext(), bool ? "点赞成功！" : "点赞失败！");
                if (!bool) {
                    mCloudTxtLike.setEnabled(true);
                    return;
                }

                if (mCourseInfoModel != null) {
                    // IsGood is set to 1 before the branch, so the liked icon, "已赞" text and
                    // highlight color are what get applied.
                    mCourseInfoModel.setIsGood(1);

                    if (mCourseInfoModel.getIsGood() == 0) {
                        Drawable Drawablefocus = getResources().getDrawable(R.drawable.cloud_common_like_icon);
                        Drawablefocus.setBounds(0, 0, Drawablefocus.getMinimumWidth(), Drawablefocus.getIntrinsicHeight());
                        mCloudTxtLike.setCompoundDrawables(Drawablefocus, null, null, null);
                        mCloudTxtLike.setText("赞");
                        mCloudTxtLike.setTextColor(Color.parseColor("#333333"));
                    } else if (mCourseInfoModel.getIsGood() == 1) {
                        Drawable Drawablefocus = getResources().getDrawable(R.drawable.cloud_common_like_pitch);
                        Drawablefocus.setBounds(0, 0, Drawablefocus.getMinimumWidth(), Drawablefocus.getIntrinsicHeight());
                        mCloudTxtLike.setCompoundDrawables(Drawablefocus, null, null, null);
                        mCloudTxtLike.setText("已赞");
                        mCloudTxtLike.setTextColor(Color.parseColor("#24cfd6"));
                    }

                    // The liker avatars are updated locally: the count rises by one and the
                    // current user is appended as a DicModel whose tag holds the photo URL, which
                    // initGoodList loads as the avatar.
                    mCourseInfoModel.setGoodNum(mCourseInfoModel.getGoodNum() + 1);
                    DicModel dicModel = new DicModel();
                    dicModel.setId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    dicModel.setTag(GlobalVariable.getGlobalVariable().getCloudUserPhoto());
                    dicModel.setDicName(GlobalVariable.getGlobalVariable().getCloudUserName());

                    List<DicModel> goodUserList = mCourseInfoModel.getGoodUserList();

                    // A null liker list is replaced by a new list and stored back on the model, so
                    // later appends reach the same list.
                    if (goodUserList == null) {
                        goodUserList = new ArrayList<>();
                    }

                    goodUserList.add(dicModel);
                    mCourseInfoModel.setGoodUserList(goodUserList);
                    initGoodList(mCourseInfoModel.getGoodUserList());
                }
            }
        });
    }

    /**
     * Draws a whole model and keeps it as the current one; null is ignored. Header, collect
     * button, include flows, like state, avatars, menu and tabs are all rebuilt from data, so
     * calling it again after a local change fully redraws the screen.
     */
    private void initCourseInforModel(CourseInfoModel data) {
        if (data == null) {
            return;
        }

        this.mCourseInfoModel = data;

        // With no access, a permissions dialog is shown once; when it is dismissed, message 0 is
        // posted 500 ms later and the activity finishes. Object type 5 is the same value sent in
        // the collect, like and archiving requests made here.
        if (mCourseInfoModel.getIsAccess() == 0 && mPermissionsDialog == null) {
            mPermissionsDialog = new EduAchievementsPermissionsDialog();
            mPermissionsDialog.setObjectType(5);
            mPermissionsDialog.setPermissionsType(data.getLimitType());
            mPermissionsDialog.setPermissionListener(new EduAchievementsPermissionsDialog.onPermissionListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    }
                }
            });
            mPermissionsDialog.show(getFragmentManager(), "EduAchievementsPermissionsDialog");
        }

        ImageLoader.getInstance().displayImage(data.getCoverImg(), mCloudImgCoursewareBg);
        // The permissions overlay follows IsAccess on every redraw, independent of whether the
        // dialog was already shown.
        mRePermissions.setVisibility(data.getIsAccess() == 0 ? View.VISIBLE : View.GONE);

        mCloudTxtCoursewareName.setText(TextUtils.isEmpty(data.getCoursewareName()) ? "" : data.getCoursewareName());
        AchievementsPermissionsUtils.addAchievementTag(this, mCloudTxtCoursewareName, data.getLimitType());

        // The link is appended only when IsOriginal is 1 and an original id exists; tapping it
        // opens a new instance of this screen for that id.
        if (data.getIsOriginal() == 1 && !TextUtils.isEmpty(data.getOriginalId())) {
            mCloudTxtCoursewareName.append("  查看原版");
            mCloudTxtCoursewareName.setTextArrColorSize("查看原版", getResources().getColor(R.color.app_theme_color), 14, new CSSTextView.OnClickSpan() {
                @Override
                public void onClick(String text) {
                    Intent intent = new Intent(CourseWareInformationActivity.this, CourseWareInformationActivity.class);
                    intent.putExtra(COURSE_WARE_ID, mCourseInfoModel.getOriginalId());
                    startActivity(intent);
                }
            });
        }

        // Builds "grade-subject": grade "G" and subject "S" give "G-S", grade alone gives "G-"
        // with the dash kept, and neither gives an empty label.
        StringBuffer sbText = new StringBuffer();

        if (!TextUtils.isEmpty(data.getGradeName())) {
            sbText.append(data.getGradeName() + "-");
        }

        if (!TextUtils.isEmpty(data.getSubjectName())) {
            sbText.append(data.getSubjectName());
        }

        mCloudTxtCoursewareType.setText(TextUtils.isEmpty(sbText.toString()) ? "" : sbText.toString());

        // Values other than 0 and 1 leave the button's earlier text and style unchanged.
        if (data.getIsCollect() == 0) {
            mCloudBtnFollowNum.setText("收藏" + data.getCollectionNum());
            mCloudBtnFollowNum.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
            mCloudBtnFollowNum.setTextColor(Color.WHITE);
        } else if (data.getIsCollect() == 1) {
            mCloudBtnFollowNum.setText("已收藏" + data.getCollectionNum());
            mCloudBtnFollowNum.setBackground(getResources().getDrawable(R.drawable.cloud_type_bg));
            mCloudBtnFollowNum.setTextColor(Color.parseColor("#333333"));
        }

        // With no author, the avatar and name keep whatever they showed before.
        UserInfoModel userInfoModel = data.getAuthor();
        if (userInfoModel != null) {
            ImageLoader.getInstance().displayImage(userInfoModel.getUserPhoto(), mCloudImgAuthorHead);
            mCloudTxtAuthorName.setText(TextUtils.isEmpty(userInfoModel.getUserName()) ? "" : userInfoModel.getUserName());
        }

        // An empty date clears the text; otherwise it reads "编辑于 " followed by the date. The
        // series line is handled the same way with its own prefix.
        mCloudTxtEditTime.setText(TextUtils.isEmpty(data.getAddDate()) ? "" : "编辑于 " + data.getAddDate());
        mCloudTxtCoursewareAddress.setText(!TextUtils.isEmpty(data.getSeriesName()) ? "所属系列：" + data.getSeriesName() : "");
        // Entries tagged "0" go to the folder flow and open the folder screen; entries tagged "1"
        // go to the theme flow and open the special screen. Entries with any other tag are
        // ignored, both here and in the menu loop below.
        ArrayList<DicModel> includeList = (ArrayList<DicModel>) data.getIncludeList();
        // Both flows are cleared and shown, and each gets its header at index 0. After that, a child count of
        // 1 means the flow holds only the header.
        mCloudFlowLayoutIncludeTheme.removeAllViews();
        mCloudFlowLayoutIncludeFolder.removeAllViews();
        mCloudFlowLayoutIncludeTheme.setVisibility(View.VISIBLE);
        mCloudFlowLayoutIncludeFolder.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutTag = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Header type 0 gives the archive title and type 1 the topic title; each header is added
        // before any entries so it stays at index 0.
        mCloudFlowLayoutIncludeFolder.addView(getIncludeTag(0), layoutTag);
        mCloudFlowLayoutIncludeTheme.addView(getIncludeTag(1), layoutTag);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (DicModel dicModel : includeList) {
            if (dicModel.getTag().equals("0")) {
                TextView view = getIncludeTxt(dicModel);
                mCloudFlowLayoutIncludeFolder.addView(view, layout);

            } else if (dicModel.getTag().equals("1")) {
                TextView view = getIncludeTxt(dicModel);
                mCloudFlowLayoutIncludeTheme.addView(view, layout);
            }
        }

        // 只剩标题时隐藏
        if (mCloudFlowLayoutIncludeTheme.getChildCount() <= 1) {
            mCloudFlowLayoutIncludeTheme.removeAllViews();
            mCloudFlowLayoutIncludeTheme.setVisibility(View.GONE);
        }

        if (mCloudFlowLayoutIncludeFolder.getChildCount() <= 1) {
            mCloudFlowLayoutIncludeFolder.removeAllViews();
            mCloudFlowLayoutIncludeFolder.setVisibility(View.GONE);
        }

        // Same two-state styling as the like callback; the icon is set with its bounds because
        // setCompoundDrawables does not measure the drawable by itself.
        if (data.getIsGood() == 0) {
            Drawable Drawablefocus = getResources().getDrawable(R.drawable.cloud_common_like_icon);
            Drawablefocus.setBounds(0, 0, Drawablefocus.getMinimumWidth(), Drawablefocus.getIntrinsicHeight());
            mCloudTxtLike.setCompoundDrawables(Drawablefocus, null, null, null);
            mCloudTxtLike.setText("赞");
            mCloudTxtLike.setTextColor(Color.parseColor("#333333"));
        } else if (data.getIsGood() == 1) {
            Drawable Drawablefocus = getResources().getDrawable(R.drawable.cloud_common_like_pitch);
            Drawablefocus.setBounds(0, 0, Drawablefocus.getMinimumWidth(), Drawablefocus.getIntrinsicHeight());
            mCloudTxtLike.setCompoundDrawables(Drawablefocus, null, null, null);
            mCloudTxtLike.setText("已赞");
            mCloudTxtLike.setTextColor(Color.parseColor("#24cfd6"));
        }

        initGoodList(data.getGoodUserList());
        // The menu is rebuilt on every render, as on the question page: filing by IsGrowingManage /
        // IsSchoolManage, removal for each kind the courseware is filed in, then a manager gets
        // "撤销发布" when published, or the push button when not, and always gets "删除". An empty
        // menu hides the more button.
        menuTypes.clear();
        if (data.getIsGrowingManage() == 1) {
            menuTypes.add("加入专题");
        }
        if (data.getIsSchoolManage() == 1) {
            menuTypes.add("加入教研档案");
        }
        // contains() keeps each removal label to one entry: two topics and one archive produce one
        // "从专题移除" and one "从教研档案移除".
        for (DicModel dicModel : includeList) {
            if (dicModel.getTag().equals("0") && !menuTypes.contains("从教研档案移除")) {
                menuTypes.add("从教研档案移除");
            } else if (dicModel.getTag().equals("1") && !menuTypes.contains("从专题移除")) {
                menuTypes.add("从专题移除");
            }
        }
        if (data.getIsManage() == 1) {
            if (data.getIsPublish() == 1) {
                menuTypes.add("撤销发布");
                mCloudBtnPush.setVisibility(View.GONE);
            } else {
                mCloudBtnPush.setVisibility(View.VISIBLE);
            }
            menuTypes.add("删除");
        }

        if (menuTypes.size() > 0) {
            mCloudReMore.setVisibility(View.VISIBLE);
        } else {
            mCloudReMore.setVisibility(View.GONE);
        }

        // Tabs are built last, so they use the IsPublish value just set by the publish or withdraw
        // callbacks.
        initPager(mCourseInfoModel);
    }

    /**
     * Redraws the liker avatars from the list. The first avatar is 30 dp with no margin; each
     * later one has a -20 px left margin, so the avatars overlap.
     */
    private void initGoodList(List<DicModel> GoodList) {
        mCloudLlAddGoodHead.removeAllViews();
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(this, 30), DisplayUtils.Dp2Px(this, 30));
        LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(this, 30), DisplayUtils.Dp2Px(this, 30));
        // The negative margin is in raw pixels, while the avatar size is converted from dp.
        layout.setMargins(-20, 0, 0, 0);

        if (GoodList != null) {
            // 最多显示5个头像，后续头像向左重叠
            int index = 0;
            for (DicModel dicModel : GoodList) {
                if (index == 5) {
                    break;
                }

                ImageViewFillet mImg = new ImageViewFillet(this, null);
                if (index == 0) {
                    mImg.setLayoutParams(layout1);
                } else {
                    mImg.setLayoutParams(layout);
                }
                // The avatar URL comes from the entry's tag field, which is also where the like
                // callback stores the user's photo.
                ImageLoader.getInstance().displayImage(dicModel.getTag(), mImg);
                mCloudLlAddGoodHead.addView(mImg);
                index++;
            }

            // The count uses the full list size, not the number of avatars drawn: 8 likers show 5
            // avatars and "等8人觉得有用>>". A null list leaves this text unchanged.
            mCloudTxtGoodNum.setText("等" + GoodList.size() + "人觉得有用>>");
        }
    }

    @NonNull
    private TextView getIncludeTxt(final DicModel dicModel) {
        final TextView view = new TextView(this);
        view.setTextSize(13);
        view.setTextColor(Color.parseColor("#24cfd6"));
        view.setText(dicModel.getDicName());
        view.setTag(dicModel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Object obj = view.getTag();
                    if (obj instanceof DicModel) {
                        DicModel dic = (DicModel) obj;
                        if (dic.getTag().equals("0")) {
                            Intent folder = new Intent(CourseWareInformationActivity.this, CloudFolderInformationActivity.class);
                            folder.putExtra("FOLDER_ID", dic.getId());
                            CourseWareInformationActivity.this.startActivity(folder);

                        } else if (dic.getTag().equals("1")) {
                            Intent subject = new Intent(CourseWareInformationActivity.this, CloudSpecialInfoActivity.class);
                            subject.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            subject.putExtra("SPECIAL_ID", dic.getId());
                            CourseWareInformationActivity.this.startActivity(subject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Builds a flow header: a 2×15 dp colored bar with a 10 px gap, then a label. Type 0 gives the
     * archive title, type 1 the topic title, and any other type leaves the label empty.
     */
    private LinearLayout getIncludeTag(int type) {
        LinearLayout llTitleType = new LinearLayout(this);
        llTitleType.setGravity(Gravity.CENTER);
        llTitleType.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams txtView1 = new LinearLayout.LayoutParams(DisplayUtils.Dp2Px(this, 2), DisplayUtils.Dp2Px(this, 15));
        txtView1.setMargins(0, 0, 10, 0);

        LinearLayout.LayoutParams txtView2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView view1 = new TextView(this);
        view1.setBackgroundColor(Color.parseColor("#24cfd6"));

        llTitleType.addView(view1, txtView1);

        TextView view2 = new TextView(this);
        view2.setTextSize(13);
        view2.setTextColor(Color.parseColor("#464646"));
        view2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        if (type == 0) {
            view2.setText("已被归档幼儿园教研档案");
        } else if (type == 1) {
            view2.setText("本文已被收录至以下专题:");
        }

        llTitleType.addView(view2, txtView2);
        return llTitleType;
    }

    /**
     * Rebuilds the tabs and the pager. The info tab is always present; the comment tab, titled
     * with the comment count (e.g. "课程评论(3)"), is added only when the item is published. A new
     * adapter is set on every call.
     */
    private void initPager(CourseInfoModel data) {
        try {
            tabs.clear();
            tabs.add("课件信息");

            if (data.getIsPublish() == 1) {
                tabs.add("课程评论(" + data.getCommentNum() + ")");
            }

            CommentFragment commentFragment;
            ArrayList<Fragment> fragmentList = new ArrayList<>();
            // Fragments are matched to titles with contains(), so the fragment list keeps the same
            // order as tabs.
            for (String title : tabs) {
                if (title.contains("课件信息")) {
                    CourseInfoFragment mCourseInfoFragment = CourseInfoFragment.getInstance(data);
                    fragmentList.add(mCourseInfoFragment);
                }

                if (title.contains("课程评论")) {
                    commentFragment = CommentFragment.getInstance(data.getId(), data.getAuthor() != null ? data.getAuthor().getUserId() : null, 12);
                    // Clicks on the insert-comment bar are passed to this fragment through the
                    // listener kept here.
                    mOnCommentBarListener = commentFragment.getOnCommentBarListener();
                    // Lets the comment fragment report added or deleted comments, which update the
                    // tab title through commentNumAdd and commentNumDel.
                    commentFragment.setICommentNumListener(this);
                    fragmentList.add(commentFragment);
                }
            }

            mPagerAdapter = new AbFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabs);
            mCloudViewPager.setAdapter(mPagerAdapter);
            mTabbar.setupWithViewPager(mCloudViewPager);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views, attaches this activity as click listener, and sets 10 px spacing on both
     * include flows. It must run before any model is drawn, because rendering uses these fields
     * and menuTypes.
     */
    private void initView() {
        mCloudGardenImgReturn = (ImageView) this.findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) this.findViewById(R.id.cloud_txt_title);
        mCloudImgMenu = (ImageView) this.findViewById(R.id.cloud_img_menu);
        mCloudReMore = (RelativeLayout) this.findViewById(R.id.cloud_re_more);
        mReTitle = (RelativeLayout) this.findViewById(R.id.re_title);

        mCloudImgCoursewareBg = (ImageView) this.findViewById(R.id.cloud_img_courseware_bg);
        mCloudImgCoursewareBg.setOnClickListener(this);
        mCloudReCourseWareBg = (RelativeLayout) this.findViewById(R.id.cloud_re_course_ware_bg);
        mCloudTxtCoursewareName = (CSSTextView) this.findViewById(R.id.cloud_txt_courseware_name);
        mCloudTxtCoursewareType = (TextView) this.findViewById(R.id.cloud_txt_courseware_type);
        mCloudBtnFollowNum = (Button) this.findViewById(R.id.cloud_btn_follow_num);
        mCloudBtnFollowNum.setOnClickListener(this);
        mCloudImgAuthorHead = (ImageViewFillet) this.findViewById(R.id.cloud_img_author_head);
        mCloudTxtAuthorName = (TextView) this.findViewById(R.id.cloud_txt_author_name);
        mCloudTxtEditTime = (TextView) this.findViewById(R.id.cloud_txt_edit_time);
        mCloudTxtCoursewareAddress = (TextView) this.findViewById(R.id.cloud_txt_courseware_address);
        mCloudLlAddGoodHead = (LinearLayout) this.findViewById(R.id.cloud_ll_add_good_head);
        mCloudTxtGoodNum = (TextView) this.findViewById(R.id.cloud_txt_good_num);
        mCloudTxtGoodNum.setOnClickListener(this);
        mTabbar = (TabLayout) this.findViewById(R.id.tabbar);
        mAppbar = (AppBarLayout) this.findViewById(R.id.appbar);
        mCloudTxtLike = (TextView) this.findViewById(R.id.cloud_txt_like);
        mCloudTxtLike.setOnClickListener(this);
        mCloudViewPager = (ViewPager) this.findViewById(R.id.cloud_view_pager);

        // menuTypes is created here because every render clears it before adding labels.
        menuTypes = new ArrayList<>();
        mCloudReMore.setOnClickListener(this);
        mCloudTxtCoursewareAddress.setOnClickListener(this);
        mCloudFlowLayoutIncludeTheme = (FlowLayout) this.findViewById(R.id.cloud_flow_layout_include_theme);
        mCloudFlowLayoutIncludeFolder = (FlowLayout) this.findViewById(R.id.cloud_flow_layout_include_folder);
        mCloudFlowLayoutIncludeTheme.setmHorizontalSpacing(10);
        mCloudFlowLayoutIncludeTheme.setmVerticalSpacing(10);
        mCloudFlowLayoutIncludeFolder.setmHorizontalSpacing(10);
        mCloudFlowLayoutIncludeFolder.setmVerticalSpacing(10);

        mCloudViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the comment tab, which exists only for published items, so the input
                // bar shows only while comments are on screen.
                mCloudLlInsertCommentBar.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The bar is looked up after the page listener is attached; the listener only runs after
        // pages are selected, by which time this field is set.
        mCloudLlInsertCommentBar = (LinearLayout) this.findViewById(R.id.cloud_ll_insert_comment_bar);
        mCloudLlInsertCommentBar.setOnClickListener(this);
        mBtnPermissions = (Button) this.findViewById(R.id.btn_permissions);
        mBtnPermissions.setOnClickListener(this);
        mRePermissions = (RelativeLayout) this.findViewById(R.id.re_permissions);
        mReReturn = (RelativeLayout) this.findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudBtnPush = (Button) this.findViewById(R.id.cloud_btn_push);
        mCloudBtnPush.setOnClickListener(this);
    }

    /**
     * Sends each tapped view to its action. Collect, like, push, withdraw and delete only send
     * requests here; the UI changes in the presenter callbacks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_img_return:
            case R.id.re_return:
                this.finish();
                break;
            case R.id.cloud_re_more:
                if (menuTypes.size() > 0) {
                    // The popup is built fresh on each tap from the current menuTypes. Topic and
                    // archive use different codes for adding and removing: adding passes 1 for
                    // topic and 2 for archive as ARCHIVING_TYPE, while removing filters by tag "1"
                    // for topic and "0" for archive.
                    mArticleMenuPopWindow = new CloudArticleMenuPopWindow(CourseWareInformationActivity.this, new ItemClickListener<String>() {
                        @Override
                        public void itemClick(String item) {
                            mArticleMenuPopWindow.dismiss();
                            mArticleMenuPopWindow = null;

                            switch (item) {
                                case "加入专题":
                                    addTopics(1);
                                    break;
                                case "加入教研档案":
                                    addTopics(2);
                                    break;
                                case "从专题移除":
                                    delInclude(1, mCourseInfoModel.getIncludeList());
                                    break;
                                case "从教研档案移除":
                                    delInclude(0, mCourseInfoModel.getIncludeList());
                                    break;
                                case "编辑":
                                    break;
                                case "撤销发布":
                                    undoPush();
                                    break;
                                case "删除":
                                    delPush();
                                    break;
                            }
                        }
                    }, DisplayUtils.Dp2Px(this, 170), ViewGroup.LayoutParams.WRAP_CONTENT, menuTypes);
                    mArticleMenuPopWindow.showNougatApp(v, mCloudReMore, 10);
                }
                break;
            case R.id.cloud_img_courseware_bg:
                goToCoursePage();
                break;
            case R.id.cloud_btn_follow_num:
                // Collection state decides the request: state 0 sends an add with a new random
                // UUID as its id, state 1 sends a delete keyed by object and teacher. The button
                // text changes only when the callback reports success.
                if (mCourseInfoModel != null) {
                    if (mCourseInfoModel.getIsCollect() == 0) {
                        AddCollectionModel model = new AddCollectionModel();
                        model.setId(UUID.randomUUID().toString());
                        model.setObjectId(mCourseInfoModel.getId());
                        model.setObjectType(5);
                        model.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());


                        if (mCommonPresenter != null) {
                            mCommonPresenter.postAddCollection(model);
                        }

                    } else if (mCourseInfoModel.getIsCollect() == 1) {
                        DelCollectionModel model = new DelCollectionModel();
                        model.setObjectId(mCourseInfoModel.getId());
                        model.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());

                        if (mCommonPresenter != null) {
                            mCommonPresenter.postDelCollection(model);
                        }
                    }
                }
                break;
            case R.id.cloud_txt_courseware_address:
                goToCourseSeries();
                break;
            case R.id.cloud_txt_good_num:
                // The liker list opens only when the like count is above zero.
                if (mCourseInfoModel != null && mCourseInfoModel.getGoodNum() > 0)
                    goToGoodNum(mCourseInfoModel);
                break;
            case R.id.cloud_txt_like:
                try {
                    // The return leaves onClick entirely when no model is loaded or the item is
                    // already liked, so repeated taps send nothing.
                    if (mCourseInfoModel == null || mCourseInfoModel.getIsGood() == 1) {
                        return;
                    }

                    AddGoodModel addGoodModel = new AddGoodModel();
                    addGoodModel.setId(UUID.randomUUID().toString());
                    addGoodModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                    addGoodModel.setObjectId(mCourseInfoModel.getId());
                    // The sender id comes from the author; if there is no author this throws, the
                    // catch below prints it, and the view stays enabled.
                    addGoodModel.setObjectSenderId(mCourseInfoModel.getAuthor().getUserId());
                    addGoodModel.setObjectType(5);

                    if (mCommonPresenter != null) {
                        mCommonPresenter.postAddGood(addGoodModel);
                    }

                    // The view is disabled after the request is sent; only a failed like
                    // re-enables it.
                    mCloudTxtLike.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cloud_ll_insert_comment_bar:
                if (mOnCommentBarListener != null) {
                    mOnCommentBarListener.commentBarClick();
                }
                break;
            case R.id.cloud_btn_push:
                push();
                break;
        }
    }

    /**
     * Shows a picker of the entries of one kind (type 1 for topic tag "1", type 0 for archive tag
     * "0"). A null or empty include list, or no matching entries, shows nothing. Each choice sends
     * a removal chosen by the entry's own tag, and the callback then refetches the item.
     */
    private void delInclude(int type, List<DicModel> includeList) {
        if (includeList == null || includeList.size() == 0) {
            return;
        }

        ArrayList<DicModel> lis = new ArrayList<>();

        if (type == 1) {
            for (DicModel model : includeList) {
                if (model.getTag().equals("1")) {
                    lis.add(model);
                }
            }
        } else if (type == 0) {
            for (DicModel model : includeList) {
                if (model.getTag().equals("0")) {
                    lis.add(model);
                }
            }
        }

        if (lis.size() == 0) {
            return;
        }

        CloudArchivingIncludeDialogFragment dialog = new CloudArchivingIncludeDialogFragment();
        dialog.setOnArchivingIncludeDialogLister(new CloudArchivingIncludeDialogFragment.OnArchivingIncludeDialogLister() {

            @Override
            public void archivingIncludeDel(DicModel model) {
                try {
                    if (mCommonPresenter != null) {
                        if (model.getTag().equals("0")) {
                            mCommonPresenter.postDelFromSchoolFolder(mCourseInfoModel.getId(), model.getId());
                        } else if (model.getTag().equals("1")) {
                            mCommonPresenter.postDelFromTheme(mCourseInfoModel.getId(), model.getId());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setDicModel(lis);
        dialog.show(getSupportFragmentManager(), "CloudArchivingIncludeDialogFragment");
    }

    /**
     * Publishes the item with IsAnonymous 0 under the current user; only a successful reply in
     * postAddCoursePublish changes the screen.
     */
    private void push() { //推送
        if (mCloudCourseWarePresenter != null && mCourseInfoModel != null) {
            AddPublishModel model = new AddPublishModel();
            model.setObjectId(mCourseInfoModel.getId());
            model.setIsAnonymous(0);
            model.setPublisherId(GlobalVariable.getGlobalVariable().getCloudUserId());
            mCloudCourseWarePresenter.postAddCoursePublish(model);
        }
    }

    /**
     * Deletes only after the user confirms the alert; a successful reply in postDelCourse shows a
     * toast and closes the screen.
     */
    private void delPush() {
        MyAlertDialog mMyAlertDialog = new MyAlertDialog();
        mMyAlertDialog.showAlertDialog(this, "提示", "删除为彻底删除不可恢复，确定要删除此课件？", "确定删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mCloudCourseWarePresenter != null && mCourseInfoModel != null) {
                    mCloudCourseWarePresenter.postDelCourse(mCourseInfoModel.getId());
                }
            }

        }).show();
    }

    /**
     * Withdraws publication after confirmation; postDelCoursePublish then sets IsPublish to 0 and
     * redraws, which removes the comment tab.
     */
    private void undoPush() {
        MyAlertDialog mMyAlertDialog = new MyAlertDialog();
        mMyAlertDialog.showAlertDialog(this, "提示", "撤销发布后该课件将保存至“我的-未发布”，已有评论不会保留", "确定撤销", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mCloudCourseWarePresenter != null && mCourseInfoModel != null) {
                    mCloudCourseWarePresenter.postDelCoursePublish(mCourseInfoModel.getId());
                }
            }

        }).show();
    }

    /**
     * Opened by tapping the series line; it does nothing until a model with a non-empty series id
     * is loaded.
     */
    private void goToCourseSeries() {
        if (mCourseInfoModel == null) {
            return;
        }

        if (TextUtils.isEmpty(mCourseInfoModel.getSeriesId())) {
            return;
        }

        Intent mIntent = new Intent(CourseWareInformationActivity.this, CourseWareSeriesActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.putExtra("SERIES_ID", mCourseInfoModel.getSeriesId());
        startActivity(mIntent);
    }

    /**
     * Opens the archiving screen for this item, with type 1 for topic and 2 for archive. When a
     * TYPE_RESOURCES_ARCHIVING_SUCCESS event arrives, onEventMainThread refetches the item.
     */
    private void addTopics(int type) {
        Intent intent = new Intent(this, CloudArchivingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ARCHIVING_TYPE", type);
        bundle.putInt("OBJECT_TYPE", 5);
        bundle.putString("OBJECT_ID", mCourseInfoModel.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Passes the current like count along with the object id to the liker list screen.
     */
    private void goToGoodNum(CourseInfoModel data) {
        Intent intent = new Intent(this, CloudGoodListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("OBJECT_ID", data.getId());
        intent.putExtra("GOOD_NUM", data.getGoodNum());
        startActivity(intent);
    }

    /**
     * Opens the resource preview. If the screen was opened without an id, the loaded model's id is
     * used and saved into courseWareId; if neither exists, nothing opens.
     */
    private void goToCoursePage() {
        if (TextUtils.isEmpty(courseWareId)) {
            if (mCourseInfoModel != null) {
                courseWareId = mCourseInfoModel.getId();
            }
        }

        if (TextUtils.isEmpty(courseWareId)) {
            return;
        }

        Intent intent = new Intent(this, CourseResourcePreviewActivity.class);
        intent.putExtra("COURSE_WARE_ID", courseWareId);
        intent.putExtra("COURSE_WARE_NAME", mCourseInfoModel != null ? mCourseInfoModel.getCoursewareName() : "");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Lowers the comment count, never below zero, and rewrites both tab titles. Only the comment
     * fragment calls this, and that fragment exists only when both tabs do.
     */
    @Override
    public void commentNumDel() {
        if (mCourseInfoModel != null && mCourseInfoModel.getCommentNum() > 0) {
            mCourseInfoModel.setCommentNum(mCourseInfoModel.getCommentNum() - 1);
        }

        if (mPagerAdapter != null) {
            tabs.clear();
            tabs.add("课件信息");
            tabs.add("课程评论(" + mCourseInfoModel.getCommentNum() + ")");
            mPagerAdapter.setTitles(tabs);
        }
    }

    /**
     * Raises the comment count by one and rewrites both titles, e.g. "课程评论(3)" becomes "课程评论(4)";
     * the adapter is given the same tabs list through setTitles.
     */
    @Override
    public void commentNumAdd() {
        if (mCourseInfoModel != null) {
            mCourseInfoModel.setCommentNum(mCourseInfoModel.getCommentNum() + 1);
        }

        if (mPagerAdapter != null) {
            tabs.clear();
            tabs.add("课件信息");
            tabs.add("课程评论(" + mCourseInfoModel.getCommentNum() + ")");
            mPagerAdapter.setTitles(tabs);
        }
    }
}
