/*
 * Shows the user's collected items in tabs, one per category, with the number of collected items
 * in each tab title. initData sends a statistics request through CloudMinePresenter, and the
 * getCollectStatistics callback hands the result to initDicModels. That method turns it into tab
 * titles and a matching list of fragments for the ViewPager, which the TabLayout then mirrors.
 * Titles and fragments are built in two passes over the shared tabBars list, so each page's
 * fragment is chosen from the text of its title.
 */
package com.eldevio.edu.ui.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;

import java.util.ArrayList;

public class CloudMineCollectionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mCloudGardenImgReturn;

    private TextView mCloudTxtTitle;

    private RelativeLayout mReTitle;
    private ViewPager mCloudViewPager;
    private TabLayout mTabbar;
    /**
     * Holds the tab titles; it is rebuilt on each non-empty statistics result and passed to the
     * pager adapter, so its order fixes the page order.
     */
    private ArrayList<String> tabBars = new ArrayList<>();
    private RelativeLayout mReReturn;
    private CloudMinePresenter mCloudMinePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_mine_collection);
        initView();
        // The presenter has to exist before initData runs, because initData skips the request
        // while mCloudMinePresenter is null.
        eventCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        // Only asks for the statistics again; the pager is replaced when the result arrives.
        initData();
    }

    /**
     * 事件回调
     */
    private void eventCallBack() {
         mCloudMinePresenter = new CloudMinePresenter(this, new CloudMineView() {
            @Override
            public void getCollectStatistics(ArrayList<DicModel> mDicModels) {
                //设置各项统计
                initDicModels(mDicModels);
            }
        });
    }

    private void initDicModels(ArrayList<DicModel> mDicModels) {
        try {
            // A null or empty result changes nothing, leaving the previous tabs and pages on
            // screen.
            if (mDicModels != null && mDicModels.size() != 0) {
                tabBars.clear();
                // The "all" tab always comes first and never gets a count.
                tabBars.add(getResources().getString(R.string.all));
                for (DicModel mDic : mDicModels
                        ) {
                    String dicId = mDic.getId();
                    // Each DicModel carries a category id in getId and the collected count as a
                    // number in getDicName; if either is not a number, NumberFormatException is
                    // caught below and the pager is not updated.
                    int dicValue = Integer.parseInt(mDic.getDicName());
                    // Only ids 1, 2, 3, 5, 7 and 8 get a tab, and other ids are dropped. Example:
                    // id 3 with count 120 adds the answer label followed by 99+.
                    if (Integer.parseInt(dicId) == 1) {
                        tabBars.add(initTag("文章", dicValue));
                    } else if (Integer.parseInt(dicId) == 2) {
                        tabBars.add(initTag("提问", dicValue));
                    } else if (Integer.parseInt(dicId) == 3) {
                        tabBars.add(initTag("回答", dicValue));
                    } else if (Integer.parseInt(dicId) == 5) {
                        tabBars.add(initTag("课件", dicValue));
                    } else if (Integer.parseInt(dicId) == 7) {
                        tabBars.add(initTag("微课", dicValue));
                    } else if (Integer.parseInt(dicId) == 8) {
                        tabBars.add(initTag("专题", dicValue));
                    }
                }
                // 设置viewpager内容
                ArrayList<Fragment> mFragments = new ArrayList<>();
                for (String mTab : tabBars) {
                    // Matching is by substring of the title, with the "all" check first; each
                    // title built above falls into one branch, so every title gets one page in the
                    // same order.
                    if (mTab.contains(getResources().getString(R.string.all))) {
                        mFragments.add(EduDynamicFragment.getInstances(0,
                                7, 2));
                    } else if (mTab.contains("文章")) {
                        mFragments.add(EduDynamicFragment.getInstances(1,
                                7, 2));

                    } else if (mTab.contains("提问")) {
                        mFragments.add(EduDynamicFragment.getInstances(2,
                                7, 2));

                    } else if (mTab.contains("回答")) {
                        mFragments.add(EduDynamicFragment.getInstances(3,
                                7, 2));
                    } else if (mTab.contains("课件")) {
                        // The courseware and micro-lesson tabs use CourseWareListFragment instead,
                        // with a last argument of 0 and 1 respectively.
                        mFragments.add(CourseWareListFragment.getInstances(5,
                                7,
                                0));
                    } else if (mTab.contains("微课")) {
                        mFragments.add(CourseWareListFragment.getInstances(7,
                                7,
                                1));

                    } else if (mTab.contains("专题")) {
                        mFragments.add(EduDynamicFragment.getInstance(8
                                , 7));

                    }
                }
                mCloudViewPager.setAdapter(new AbFragmentPagerAdapter(
                        getSupportFragmentManager(),
                        mFragments,
                        tabBars));
                mTabbar.setupWithViewPager(mCloudViewPager);
            }
        } catch (NumberFormatException e) {
            // Parse failures and the exception from initTag both land here; tabBars may then hold
            // only some of the titles while the pager keeps its old adapter.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A count of 0 returns the bare label, 1 to 98 appends the number, and 99 or more appends 99+;
     * for example, 5 gives the label followed by 5. An empty label or a negative count throws
     * NullPointerException, which initDicModels catches.
     */
    private String initTag(@NonNull String title, int i) throws NullPointerException {
        if (TextUtils.isEmpty(title) || i < 0) {
            throw new NullPointerException("tag is null or tag negative");
        }
        if (i != 0) {
            if (i >= 99) {
                title = title + "99+";
            } else {
                title = title + i;
            }
        }
        return title;
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The title is set on every call, including from changeInit, before the statistics request
        // goes out.
        mCloudTxtTitle.setText("我的收藏");
        if (mCloudMinePresenter != null) {
          mCloudMinePresenter.getCollectStatistics(GlobalVariable.
               getGlobalVariable().getCloudUserId());
        }
    }


    /**
     * 初始化view
     */
    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mCloudViewPager = (ViewPager) findViewById(R.id.cloud_view_pager);
        mTabbar = (TabLayout) findViewById(R.id.tabbar);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        switch (viewId) {
            // The back icon and the whole return row both close the screen.
            case R.id.cloud_img_return:
                finish();
                break;
            case R.id.re_return:
                finish();
                break;
        }
    }
}
