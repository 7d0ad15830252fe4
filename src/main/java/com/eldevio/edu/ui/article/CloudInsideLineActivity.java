/*
 * Lets the user pick one item from the current cloud user's collected or published content and
 * hands it back to the calling screen. The presenter requests per-category counts, its view
 * callback turns them into titled tabs, and each tab is a list fragment backed by the same view
 * pager. Two header rows switch between the collected and published sets, and each tap re-requests
 * counts and rebuilds the pager. Clicking an item inside any fragment comes back through
 * eduItemClick, which returns the item as an activity result and closes the screen.
 */
package com.eldevio.edu.ui.article;

import android.content.Intent;
import android.graphics.Color;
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
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.ui.mine.CloudMineView;

import java.util.ArrayList;

/**
 * 站内选择
 */
public class CloudInsideLineActivity extends BaseActivity implements View.OnClickListener, onEduDynamicItemClickListen {
    /**
     * Created in eventCallBack; stays null until then, which is why every call site checks it.
     */
    private CloudMinePresenter mCloudMinePresenter;
    /**
     * Bundle key under which the picked EduDynamicModel is returned to the caller.
     */
    public static final String SEL_INNER_MODEL = "SEL_INNER_MODEL";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_inside_line);
        // Order matters: views must exist before the presenter callback can fill the pager, and
        // the presenter must exist before initData uses it.
        initView();
        eventCallBack();

        initData();
    }

    private void initData() {
        if (mCloudMinePresenter != null) {
            // The initial load requests collection counts, matching the collection header
            // highlighted in initView.
            mCloudMinePresenter.getCollectStatistics(GlobalVariable.getGlobalVariable().getCloudUserId());
        }
    }
    private ImageView mCloudGardenImgReturn;//返回
    private TextView mCloudTxtTitle;
    private RelativeLayout mReTitle;//标题
    private TextView mCloudTxtMineCollection;//我的收藏
    private TextView mCloudTxtMineCollectionIndicator;//收藏指示器
    private RelativeLayout mCloudReCollection;//我的收藏
    private TextView mCloudTxtMinePush;//我发布的
    private TextView mCloudTxtMinePushIndicator;//发布指示器
    private RelativeLayout mCloudRePush;//我发布的
    private TabLayout mTabBar;
    private ViewPager mViewpager;
    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        mCloudTxtMineCollection = (TextView) findViewById(R.id.cloud_txt_mine_collection);
        mCloudTxtMineCollectionIndicator = (TextView) findViewById(R.id.cloud_txt_mine_collection_indicator);
        mCloudReCollection = (RelativeLayout) findViewById(R.id.cloud_re_collection);
        mCloudReCollection.setOnClickListener(this);
        mCloudTxtMinePush = (TextView) findViewById(R.id.cloud_txt_mine_push);
        mCloudTxtMinePushIndicator = (TextView) findViewById(R.id.cloud_txt_mine_push_indicator);
        mCloudRePush = (RelativeLayout) findViewById(R.id.cloud_re_push);
        mCloudRePush.setOnClickListener(this);

        mTabBar = (TabLayout) findViewById(R.id.tab_bar);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);


        //初始化条目的选中状态
        mCloudTxtMineCollection.setTextColor(Color.parseColor("#24cfd6"));
        mCloudTxtMineCollectionIndicator.setVisibility(View.VISIBLE);

        mCloudGardenImgReturn.setOnClickListener(this);
    }

    private void eventCallBack() {
        // The anonymous view routes both presenter results into initCollectStatistics, tagging
        // collection results as type 0 and published results as type 1.
        mCloudMinePresenter = new CloudMinePresenter(this,new CloudMineView(){
            /**
             * 获取我的收藏列表
             *
             * @param models
             */
            @Override
            public void getCollectStatistics(ArrayList<DicModel> models) {
                initCollectStatistics(models,0);
            }

            /**
             * 获取我的发布列表
             *
             * @param models
             */
            @Override
            public void getTeacherAchievementStatistics(ArrayList<DicModel> models) {
                initCollectStatistics(models,1);
            }
        });
    }

    /**
     * 统一收藏条目头信息
     *
     * @param title
     * @param s
     * @return
     */
    private String initTag(@NonNull String title, int s) throws NullPointerException {
        // Rejects an empty title or a negative count by throwing NullPointerException, so one bad
        // count from the server aborts building the whole tab list.
        if (TextUtils.isEmpty(title) || s < 0) {
            throw new NullPointerException("tag is null or tag negative");
        }
        // A zero count leaves the bare title; otherwise, with title 文章, 5 gives 文章5 and both 99
        // and 120 give 文章99+.
        if (s != 0) {
            if (s >= 99) {
                title += "99+";
            } else {
                title += s + "";
            }
        }
        return title;
    }

    private AbFragmentPagerAdapter mFragmentPagerAdapter;

    /**
     * 根据id判断收藏不同的数量
     *
     * @param models
     */
    private void initCollectStatistics(ArrayList<DicModel> models,int type) {
        // A null result leaves the current tabs untouched.
        if (models == null) {
            return;
        }
        ArrayList<String> tags = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        String title;
        for (DicModel model : models) {
            String id = model.getId();
            // Both the count (dicName) and the id are parsed with Integer.parseInt, so a
            // non-numeric value throws NumberFormatException; ids other than 1, 2, 3, 5, 7 and 8
            // produce no tab.
            int s = Integer.parseInt(model.getDicName());
            if (Integer.parseInt(id) == 1) {
                title = "文章";
                tags.add(initTag(title, s));
            } else if (Integer.parseInt(id) == 2) {
                title = "提问";
                tags.add(initTag(title, s));
            } else if (Integer.parseInt(id) == 3) {
                title = "回答";
                tags.add(initTag(title, s));
            } else if (Integer.parseInt(id) == 5) {
                title = "课件";
                tags.add(initTag(title, s));
            } else if (Integer.parseInt(id) == 7) {
                title = "微课";
                tags.add(initTag(title, s));
            } else if (Integer.parseInt(id) == 8) {
                title = "专题";
                tags.add(initTag(title, s));
            }
        }

        // With no recognised categories, the existing adapter is kept rather than replaced with an
        // empty one.
        if (tags.size() <= 0) {
            return;
        }
        // Every tag gets exactly one fragment in the same order, so the fragment and title lists
        // passed to the adapter stay index-aligned; the string-resource check runs first, so it
        // wins over the category titles it might contain.
        for (String tag : tags) {
            if (tag.contains(getResources().getString(R.string.all))) {
                // The second argument repeats the category id; the third is 7 for the collection
                // set and 6 for the published set, and it is passed identically to every fragment.
                fragments.add(EduDynamicFragment.getInstance(2, 0,type==0?7:6, this));
            } else if (tag.contains("文章")) {
                fragments.add(EduDynamicFragment.getInstance(2, 1, type==0?7:6, this));
            } else if (tag.contains("提问")) {
                fragments.add(EduDynamicFragment.getInstance(2, 2, type==0?7:6, this));
            } else if (tag.contains("回答")) {
                fragments.add(EduDynamicFragment.getInstance(2, 3,type==0?7:6, this));
            } else if (tag.contains("课件")) {
                fragments.add(CourseWareListFragment.getInstance(2, 5,type==0?7:6, this));
            } else if (tag.contains("微课")) {
                fragments.add(CourseWareListFragment.getInstance(2, 7,type==0?7:6, this));
            } else if (tag.contains("专题")) {
                fragments.add(EduDynamicFragment.getInstance(2, 8,type==0?7:6, this));
            }
        }

        // A fresh adapter replaces the previous one on every result, and setupWithViewPager then
        // rebuilds the tabs from the new page titles.
        mFragmentPagerAdapter = new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments, tags);
        mViewpager.setAdapter(mFragmentPagerAdapter);
        mTabBar.setupWithViewPager(mViewpager);
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each header tap updates the highlight at once, then asks the presenter again; the tabs
        // change only when that result arrives.
        if (viewId == R.id.cloud_re_collection) {
            switchShowItem(0);
            if (mCloudMinePresenter != null) {
                mCloudMinePresenter.getCollectStatistics(GlobalVariable.getGlobalVariable().getCloudUserId());
            }
        } else if (viewId == R.id.cloud_re_push) {
            switchShowItem(1);
            if (mCloudMinePresenter != null) {
                mCloudMinePresenter.getTeacherAchievementStatistics(GlobalVariable.getGlobalVariable().getCloudUserId());
            }
        }else if (viewId == R.id.cloud_img_return){
            finish();
        }

    }

    /**
     * 点击我的收藏、我的发布，进行条目的切换
     *
     * @param part 0：我的收藏，1：我的发布
     */
    private void switchShowItem(int part) {
        // Swaps text colour and indicator visibility between the two header rows; values other
        // than 0 or 1 change nothing.
        if (part == 0) {
            mCloudTxtMineCollection.setTextColor(Color.parseColor("#24cfd6"));
            mCloudTxtMinePush.setTextColor(Color.parseColor("#333333"));
            mCloudTxtMineCollectionIndicator.setVisibility(View.VISIBLE);
            mCloudTxtMinePushIndicator.setVisibility(View.GONE);
        } else if (part == 1) {
            mCloudTxtMineCollection.setTextColor(Color.parseColor("#333333"));
            mCloudTxtMinePush.setTextColor(Color.parseColor("#24cfd6"));
            mCloudTxtMineCollectionIndicator.setVisibility(View.GONE);
            mCloudTxtMinePushIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void eduItemClick(EduDynamicModel model) {
        // A null item is ignored and the screen stays open; otherwise the item is returned with
        // RESULT_OK and the activity finishes.
        if(model != null){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable(SEL_INNER_MODEL,model);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
