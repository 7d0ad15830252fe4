/*
 * Shows the user's own creations as a tabbed pager, with one tab per content type built from
 * per-type counts that the presenter fetches for the user id held in GlobalVariable. A load starts
 * in onCreate, on pull-to-refresh, on changeInit and on a TYPE_UPDATE event from EventBus. Each of
 * these calls initData, and the presenter's answer comes back through the CloudMineView callback
 * into initDicModels. That method rebuilds the tab labels, creates one fragment per label, sets a
 * new adapter and returns to the last selected page kept in pageScrollIndex. A title-bar icon can
 * open a popup that starts writing an article or asking a question.
 */
package com.eldevio.edu.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseThemeActivity;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.ui.article.CloudWriteArticleActivity;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.ui.question.CloudPutQuestionActivity;
import com.eldevio.edu.widget.SwipeRefreshLayoutCompat;
import com.eldevio.edu.widget.dialog.CloudArticleMenuPopWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * describe ： 我的文艺创作
 */

public class CloudMineLiteraryCreationActivity extends BaseThemeActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TabLayout mTabbar;
    private ViewPager mViewPager;
    /**
     * Tab labels, rebuilt on each load; label i titles the page of fragment i in the adapter.
     */
    private ArrayList<String> tabs = new ArrayList<>();
    /**
     * Entries of the compose popup; onClick matches these exact strings, so renaming one here
     * needs the same change in its switch.
     */
    private ArrayList<String> popStrs = new ArrayList<>(Arrays.asList("写文章", "提问"));
    private ImageView mImgEdit;
    private RelativeLayout mReTitle;
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private RelativeLayout mReReturn;
    private CloudArticleMenuPopWindow mArticleMenuPopWindow;
    /**
     * Last selected page, updated by the page listener and reapplied after each rebuild so that a
     * refresh keeps the same tab open.
     */
    private int pageScrollIndex = 0;
    private SwipeRefreshLayoutCompat mSwipeRefresh;

    /**
     * Created in evenCallBack and null until then; initData does nothing while it is null.
     */
    private CloudMinePresenter mCloudMinePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undone in onDestroy; without unregistering, EventBus would keep a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_mine_literary);
        // Order matters: the views must exist before the callbacks touch mSwipeRefresh, and
        // evenCallBack must create the presenter before initData, or the first load is silently
        // skipped.
        initView();
        evenCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        initData();
    }

    /**
     * EventBus finds this method by its name and runs it on the main thread, so it may touch
     * views; only TYPE_UPDATE triggers a reload, and other types are ignored.
     */
    public void onEventMainThread(EduEventData data) {
        if (data == null) return;
        switch (data.getEduType()) {
            case "TYPE_UPDATE":
                initData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        if (null != mCloudMinePresenter)
            mCloudMinePresenter.getTeacherAchievementStatistics(GlobalVariable.getGlobalVariable().getCloudUserId());
    }

    private void evenCallBack() {
        // The anonymous CloudMineView overrides only the two callbacks this screen needs; every
        // other presenter callback falls through to empty bodies.
        mCloudMinePresenter = new CloudMinePresenter(this, new CloudMineView() {
            @Override
            public void getTeacherAchievementStatistics(ArrayList<DicModel> dicModels) {
                initDicModels(dicModels);
            }

            @Override
            public void onError(String msg) {
                // Stops the spinner on failure and leaves the existing tabs as they were.
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    private void initDicModels(ArrayList<DicModel> dicModels) {
        // The spinner stops first, so it also ends when the list is empty or parsing fails.
        mSwipeRefresh.setRefreshing(false);
        // A null or empty result keeps the current tabs and pages unchanged.
        if (null != dicModels && dicModels.size() > 0) {
            tabs.clear();
            // The combined tab is always added first, so page 0 is the mixed list.
            tabs.add("全部");
            try {
                for (DicModel dicModel : dicModels) {
                    String id = dicModel.getId();
                    // Both id and tag are parsed as numbers, and the tag is the item count; ids
                    // outside the handled set, such as 4 or 6, add no tab.
                    int count = Integer.parseInt(dicModel.getTag());
                    if (Integer.parseInt(id) == 1) {
                        tabs.add(initTag("文章", count));
                    } else if (Integer.parseInt(id) == 2) {
                        tabs.add(initTag("提问", count));
                    } else if (Integer.parseInt(id) == 3) {
                        tabs.add(initTag("回答", count));
                    } else if (Integer.parseInt(id) == 5) {
                        tabs.add(initTag("课件", count));
                    } else if (Integer.parseInt(id) == 7) {
                        tabs.add(initTag("微课", count));
                    } else if (Integer.parseInt(id) == 8) {
                        tabs.add(initTag("专题", count));
                    } else if (Integer.parseInt(id) == 9) {
                        tabs.add(initTag("讨论", count));
                    } else if (Integer.parseInt(id) == 10) {
                        tabs.add(initTag("回复", count));
                    }
                }
                // Labels now carry counts, for example "文章12", so pages are matched with contains
                // rather than equals; every label in tabs yields exactly one fragment, which keeps
                // the two lists the same length and order.
                ArrayList<Fragment> fragments = new ArrayList<>();
                for (String tag : tabs) {
                    if (tag.contains("全部")) {
                        fragments.add(EduDynamicFragment.getInstance(0, 6));
                    } else if (tag.contains("文章")) {
                        fragments.add(EduDynamicFragment.getInstance(1, 6));
                    } else if (tag.contains("提问")) {
                        fragments.add(EduDynamicFragment.getInstance(2, 6));
                    } else if (tag.contains("回答")) {
                        fragments.add(EduDynamicFragment.getInstance(3, 6));
                    } else if (tag.contains("课件")) {
                        // Coursework and micro-lessons share CourseWareListFragment and differ
                        // only in the type id and the last argument, 0 or 1.
                        fragments.add(CourseWareListFragment.getInstances(5, 6, 0));
                    } else if (tag.contains("微课")) {
                        fragments.add(CourseWareListFragment.getInstances(7, 6, 1));
                    } else if (tag.contains("专题")) {
                        fragments.add(EduDynamicFragment.getInstance(8, 6));
                    } else if (tag.contains("讨论")) {
                        fragments.add(EduDynamicFragment.getInstance(9, 6));
                    } else if (tag.contains("回复")) {
                        fragments.add(EduDynamicFragment.getInstance(10, 6));
                    }
                }
                // A new adapter is set on every load and replaces all earlier fragments.
                mViewPager.setAdapter(new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabs));
                mTabbar.setupWithViewPager(mViewPager);
                try {
                    // Restores the tab selected before the reload; the stored index may be larger
                    // than the new tab count if fewer types come back.
                    mViewPager.setCurrentItem(pageScrollIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends a count to a label: 0 gives the bare label, 1 to 98 are appended as digits, and 99
     * or more become "99+". For example, ("提问", 7) gives "提问7" and ("提问", 120) gives "提问99+".
     */
    private String initTag(@NonNull String text, int count) throws NullPointerException {
        // The NullPointerException thrown here is caught in initDicModels, which then drops the
        // whole rebuild.
        if (TextUtils.isEmpty(text) || count < 0) {
            throw new NullPointerException("tag is null or tag negative");
        }
        if (count == 0) return text;
        else if (count >= 99) text += "99+";
        else text += count;
        return text;
    }

    private void initView() {
        mCloudGardenImgReturn = findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = findViewById(R.id.cloud_txt_title);
        mCloudTxtTitle.setText("我的创作");
        mTabbar = findViewById(R.id.tabbar);
        mViewPager = findViewById(R.id.view_pager);
        mImgEdit = findViewById(R.id.img_edit);
        // Resizes the edit icon to 22dp square, and requestLayout applies the new size before the
        // icon is hidden.
        ViewGroup.LayoutParams layoutParams = mImgEdit.getLayoutParams();
        layoutParams.width = DisplayUtils.Dp2Px(this, 22);
        layoutParams.height = DisplayUtils.Dp2Px(this, 22);
        mImgEdit.requestLayout();
        mImgEdit.setImageResource(R.drawable.add_icon);
        mImgEdit.setVisibility(View.GONE);
        mImgEdit.setOnClickListener(this);
        mReTitle = findViewById(R.id.re_title);
        mReReturn = findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mSwipeRefresh = findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#24cfd6"));
        mSwipeRefresh.setBackgroundColor(Color.WHITE);
        mSwipeRefresh.setDistanceToTriggerSync(80);
        mSwipeRefresh.setProgressViewEndTarget(false, 200);
        mSwipeRefresh.setOnRefreshListener(this);
        // Only onPageSelected does anything; it records the page so that initDicModels can return
        // to it.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageScrollIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //处理点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_edit:
                if (popStrs.size() > 0) {
                    // Each tap builds a new popup 170dp wide; its listener launches the chosen
                    // screen and then dismisses the popup.
                    mArticleMenuPopWindow = new CloudArticleMenuPopWindow(this, new ItemClickListener<String>() {
                        @Override
                        public void itemClick(String txt) {
                            switch (txt) {
                                case "写文章":
                                    goToWriteArticle();
                                    mArticleMenuPopWindow.dismiss();
                                    break;
                                case "提问":
                                    goToQuesetion();
                                    mArticleMenuPopWindow.dismiss();
                                    break;
                            }
                        }
                    }, DisplayUtils.Dp2Px(this, 170), ViewGroup.LayoutParams.WRAP_CONTENT, popStrs);
                    mArticleMenuPopWindow.showNougatApp(v, mReTitle, 10);
                }
                break;
            // Both the back arrow and its surrounding area close the screen.
            case R.id.cloud_img_return:
            case R.id.re_return:
                finish();
                break;
        }
    }

    //提问跳转
    private void goToQuesetion() {
        //跳转到写问题界面
        Intent intent = new Intent(this, CloudPutQuestionActivity.class);
        startActivity(intent);
    }

    //写文章跳转
    private void goToWriteArticle() {
        //跳转到写文章界面
        Intent intent = new Intent(this, CloudWriteArticleActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        initData();
    }

}
