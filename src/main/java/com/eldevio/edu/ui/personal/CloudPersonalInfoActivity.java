/*
 * Shows a user's personal page: initData reads the page owner's id from the launching Intent and
 * asks PersonalPagePresenter for the page, and the callback fills the header, the follow and chat
 * buttons and one pager tab per content type. mPersonalPageModel holds the last loaded page and is
 * shared by the follow button, the chat launch and the collapsing-toolbar listener. Follow clicks
 * go to CloudFollowPresenter, whose callbacks update the model, the button text and the fan count
 * locally and broadcast the new status on EventBus. onCreate must bind views and create presenters
 * before initData runs.
 */
package com.eldevio.edu.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.PersonalPageModel;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.mvp.presenter.PersonalPagePresenter;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.ui.chat.CloudChatActivity;
import com.eldevio.edu.ui.follow.CloudFollowView;
import com.eldevio.edu.util.TabUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.UUID;

public class CloudPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the page owner's id; when it is absent or empty, initData sends no
     * request and the page stays unfilled.
     */
    public static final String PERSONAL_ID = "PERSONAL_ID";

    private ImageView mCloudImgPersonalBg;
    private ImageViewFillet mCloudImgAuthorHead;
    private TextView mCloudTxtAuthorName;
    private TextView mCloudTxtAuthorFansNum;
    private Button mCloudBtnFollowType;
    private TextView mCloudTxtPersonalIntro;
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private RelativeLayout mReTitle;
    private Toolbar mToolbar;
    private AppBarLayout mAppbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TabLayout mTabbar;
    private ViewPager mCloudViewPager;
    private ArrayList<String> tabs;
    private PersonalPagePresenter mPersonalPagePresenter;
    private String personalId;
    private Button mCloudBtnChatType;
    private CloudFollowPresenter mCloudFollowPresenter;
    //详细信息模型对象
    private PersonalPageModel mPersonalPageModel;
    private RelativeLayout mReReturn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_personal_info);
        // Order matters: views and the tabs list come from initView, the presenters come from
        // eventCallBack, and initData silently does nothing if the page presenter is still null.
        initView();
        eventCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        // Reloads the page for the same Intent id; initPersonalPageModel clears the tabs before
        // rebuilding them, so repeated loads do not duplicate them.
        initData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            personalId = extras.getString(PERSONAL_ID, "");
            if (!TextUtils.isEmpty(personalId)) {
                if (mPersonalPagePresenter != null) {
                    // The current user's id is sent along with the page id, and the answer arrives
                    // through the PersonalView callback created in eventCallBack.
                    mPersonalPagePresenter.getPersonalPageInfo(personalId,
                            GlobalVariable.getGlobalVariable().getCloudUserId());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so the listener only runs while the activity is in
        // the foreground and each registration is paired with one removal.
        mAppbar.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        // appBarLayoutState starts at 0, which equals EXPANDED, so the title is not cleared on the
        // first fully expanded callback, though the background is still made transparent.
        private static final int EXPANDED = 0;
        private int appBarLayoutState;
        private final static int COLLAPSED = 1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            // The offset is zero when the bar is fully expanded and grows negative as it
            // collapses, so abs gives the distance scrolled.
            int offset = Math.abs(i);

            // Example: with a scrim trigger of 200 and i = -250, the offset of 250 exceeds 200 and
            // the bar counts as collapsed; at i = -100 neither branch runs, and the title and
            // colour keep their last values.
            if (offset > mCollapsingToolbarLayout.getScrimVisibleHeightTrigger()) {
                // The state check makes the title and colour change once per transition rather
                // than on every scroll callback.
                if (appBarLayoutState != COLLAPSED) {
                    appBarLayoutState = COLLAPSED;
                    //改变mCloudTxtTitle的内容
                    if (mPersonalPageModel != null) {
                        // Before the page has loaded the model is null, so the title is left as it
                        // is.
                        mCloudTxtTitle.setText(mPersonalPageModel.getPageName() != null
                                ? mPersonalPageModel.getPageName() : "");
                    }
                    // Uses the same colour that initView gives the status bar, so the collapsed
                    // toolbar matches it.
                    mToolbar.setBackgroundColor(Color.parseColor("#24cfd6"));
                }
            } else if (Math.abs(i) == 0) {
                if (appBarLayoutState != EXPANDED) {
                    appBarLayoutState = EXPANDED;
                    mCloudTxtTitle.setText("");
                }
                // Runs on every callback at offset zero, not only when the state changes.
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };

    private void eventCallBack() {
        // Only getPersonalPageInfo is overridden; PersonalView's other methods stay empty, so
        // loading and error callbacks show nothing on this screen.
        mPersonalPagePresenter = new PersonalPagePresenter(this, new PersonalView() {
            @Override
            public void getPersonalPageInfo(PersonalPageModel personalPageModel) {
                initPersonalPageModel(personalPageModel);
            }
        });
        mCloudFollowPresenter = new CloudFollowPresenter(this, new CloudFollowView() {
            @Override
            public void postAddFollow(boolean followResult) {
                // On a successful follow, the local model, the button label ("followed") and the
                // fan count are updated without reloading the page; for example, 10 fans become
                // 11.
                if (followResult) {
                    if (mPersonalPageModel != null) {
                        mPersonalPageModel.setIsFollow(1);
                    }
                    mCloudBtnFollowType.setText("已关注");
                    String[] strings = new String[]{personalId, "1"};
                    // Other screens can react to this event; its payload is the page owner's id
                    // and "1" for followed.
                    EventBus.getDefault().post(new EduEventData<>(strings, "TYPE_FOLLOW_STATUS_UPDATE"));
                    mPersonalPageModel.setFansNum(mPersonalPageModel.getFansNum() + 1);
                    mCloudTxtAuthorFansNum.setText("粉丝：" + mPersonalPageModel.getFansNum());
                }
            }

            @Override
            public void postDelFollow(boolean delResult) {
                // Mirrors postAddFollow: it marks the model unfollowed, shows the follow label,
                // lowers the fan count by one and posts the same event type with "0".
                if (delResult) {
                    if (mPersonalPageModel != null) {
                        mPersonalPageModel.setIsFollow(0);
                    }
                    mCloudBtnFollowType.setText("关注");
                    mPersonalPageModel.setFansNum(mPersonalPageModel.getFansNum() - 1);
                    mCloudTxtAuthorFansNum.setText("粉丝：" + mPersonalPageModel.getFansNum());
                    String[] strings = new String[]{personalId, "0"};
                    EventBus.getDefault().post(new EduEventData<>(strings, "TYPE_FOLLOW_STATUS_UPDATE"));
                }
            }
        });
    }

    /**
     * A null model is ignored and leaves the previous page on screen; otherwise it replaces
     * mPersonalPageModel before any view reads from it.
     */
    private void initPersonalPageModel(PersonalPageModel personalPageModel) {
        if (personalPageModel != null) {
            mPersonalPageModel = personalPageModel;
            // An empty background URL falls back to the bundled default image instead of calling
            // the loader.
            if (!TextUtils.isEmpty(personalPageModel.getBackground())) {
                ImageLoader.getInstance().displayImage(personalPageModel.getBackground(), mCloudImgPersonalBg);
            } else {
                //显示默认背景
                mCloudImgPersonalBg.setImageResource(R.drawable.cloud_common_studio_bg);
            }
            ImageLoader.getInstance().displayImage(personalPageModel.getHeadPhoto(), mCloudImgAuthorHead);
            mCloudTxtAuthorName.setText(TextUtils.isEmpty(personalPageModel.getPageName()) ? "" : personalPageModel.getPageName());
            mCloudTxtAuthorFansNum.setText("粉丝：" + personalPageModel.getFansNum());
            mCloudTxtPersonalIntro.setText(!TextUtils.isEmpty(personalPageModel.getIntro()) ? personalPageModel.getIntro() : "");
            // The follow and chat buttons are hidden when the page belongs to the signed-in user;
            // getId must be non-null here.
            mCloudBtnFollowType.setVisibility(personalPageModel.getId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())
                    ? View.GONE : View.VISIBLE);
            mCloudBtnChatType.setVisibility(personalPageModel.getId().equals(GlobalVariable.getGlobalVariable().getCloudUserId())
                    ? View.GONE : View.VISIBLE);
            // Any isFollow value other than 0 or 1 leaves the button label unchanged.
            if (personalPageModel.getIsFollow() == 0) {
                mCloudBtnFollowType.setText("关注");
            } else if (personalPageModel.getIsFollow() == 1) {
                mCloudBtnFollowType.setText("已关注");
            }

            try {
                // Cleared first because this method can run again after changeInit, and this same
                // list is handed to the pager adapter as its titles.
                tabs.clear();
                tabs.add(getResources().getString(R.string.all));
                // Each count is passed with a type number, and the same numbers (1, 2, 3, 5, 7)
                // reappear as the type argument of the fragments built below for the matching
                // labels.
                TabUtils.addTagPages(tabs, personalPageModel.getArticleNum(), 1);
                TabUtils.addTagPages(tabs, personalPageModel.getQuestionNum(), 2);
                TabUtils.addTagPages(tabs, personalPageModel.getAnswerNum(), 3);
                TabUtils.addTagPages(tabs, personalPageModel.getCoursewareNum(), 5);
                TabUtils.addTagPages(tabs, personalPageModel.getLessonNum(), 7);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } finally {
                ArrayList<Fragment> fragments = new ArrayList<>();
                // Fragments are matched to tabs by a substring of each label, so each label must
                // contain one of these words for pages and titles to stay aligned in the adapter.
                for (String tab : tabs) {
                    if (tab.contains(getResources().getString(R.string.all))) {
                        fragments.add(EduDynamicFragment.getInstance(personalPageModel.getId(), 0, 3, 0));
                    } else if (tab.contains("文章")) {
                        fragments.add(EduDynamicFragment.getInstance(personalPageModel.getId(), 1, 3, 2));
                    } else if (tab.contains("提问")) {
                        fragments.add(EduDynamicFragment.getInstance(personalPageModel.getId(), 2, 3, 2));
                    } else if (tab.contains("回答")) {
                        fragments.add(EduDynamicFragment.getInstance(personalPageModel.getId(), 3, 3, 2));
                    } else if (tab.contains("课件")) {
                        // The courseware and micro-lesson tabs use CourseWareListFragment, while
                        // the other tabs use EduDynamicFragment.
                        fragments.add(CourseWareListFragment.getInstance(personalPageModel.getId(), 5, 3, 0));
                    } else if (tab.contains("微课")) {
                        fragments.add(CourseWareListFragment.getInstance(personalPageModel.getId(), 7, 3, 1));
                    }
                }
                mCloudViewPager.setAdapter(new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabs));
                // Binding after setAdapter lets the TabLayout take its titles from the adapter's
                // tabs list.
                mTabbar.setupWithViewPager(mCloudViewPager);
            }
        }
    }

    private void initView() {
        mCloudImgPersonalBg = (ImageView) findViewById(R.id.cloud_img_personal_bg);
        mCloudImgAuthorHead = (ImageViewFillet) findViewById(R.id.cloud_img_author_head);
        mCloudTxtAuthorName = (TextView) findViewById(R.id.cloud_txt_author_name);
        mCloudTxtAuthorFansNum = (TextView) findViewById(R.id.cloud_txt_author_fans_num);
        mCloudBtnFollowType = (Button) findViewById(R.id.cloud_btn_follow_type);
        mCloudBtnFollowType.setOnClickListener(this);
        mCloudTxtPersonalIntro = (TextView) findViewById(R.id.cloud_txt_personal_intro);
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTabbar = (TabLayout) findViewById(R.id.tabbar);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mCloudViewPager = (ViewPager) findViewById(R.id.cloud_view_pager);
        // Created here so that initPersonalPageModel can clear and refill it on every load.
        tabs = new ArrayList<>();
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        //沉浸式状态栏
        Eyes.setStatusBarLightMode(this, Color.parseColor("#24cfd6"));
        // Makes the status bar follow the collapsing toolbar, using the same colour as the
        // collapsed toolbar background.
        Eyes.setStatusBarColorForCollapsingToolbar(this, mAppbar, mCollapsingToolbarLayout, mToolbar, Color.parseColor("#24cfd6"));
        mCloudBtnChatType = (Button) findViewById(R.id.cloud_btn_chat_type);
        mCloudBtnChatType.setOnClickListener(this);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                finish();
                break;
            case R.id.cloud_btn_chat_type:
                goToChat();
                break;
            case R.id.cloud_btn_follow_type:
                //关注
                if (mPersonalPageModel != null) {
                    // The current isFollow value picks the request: 0 sends a follow and 1 sends
                    // an unfollow, while clicks before the page loads do nothing.
                    if (mPersonalPageModel.getIsFollow() == 0) {
                        AddFollowModel addFollowModel = new AddFollowModel();
                        addFollowModel.setFollowId(mPersonalPageModel.getId());
                        addFollowModel.setFollowType(1);
                        // Each follow request gets a fresh random UUID as its id, and the current
                        // user is recorded as the adder.
                        addFollowModel.setId(UUID.randomUUID().toString());
                        addFollowModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        if (mCloudFollowPresenter != null) {
                            mCloudFollowPresenter.postAddFollow(addFollowModel);
                        }
                    } else if (mPersonalPageModel.getIsFollow() == 1) {
                        //取消关注
                        DelFollowModel delFollowModel = new DelFollowModel();
                        // The unfollow request carries the current user's id in the teacher field
                        // and the page owner's id as the followed id.
                        delFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
                        delFollowModel.setFollowId(mPersonalPageModel.getId());
                        if (mCloudFollowPresenter != null) {
                            mCloudFollowPresenter.postDelFollow(delFollowModel);
                        }
                    }
                }
                break;
        }
    }

    private void goToChat() {
        // Does nothing until the page has loaded, since the chat target's id and title come from
        // the model.
        if (mPersonalPageModel != null) {
            Intent intent = new Intent(this, CloudChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("CHAT_ID", mPersonalPageModel.getId());
            bundle.putString("CHAT_TITLE", mPersonalPageModel.getPageName());
            bundle.putString("CHAT_USER_ID", GlobalVariable.getGlobalVariable().getCloudUserId());
            bundle.putInt("FROM_TYPE", 0);
            intent.putExtras(bundle);
            // SINGLE_TOP reuses the chat activity if it is already on top of the stack instead of
            // stacking another instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
