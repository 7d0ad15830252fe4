/*
 * Lists the resource pages of one courseware item. The courseware id and name come from Intent
 * extras. onCreate finds the views, then creates a presenter with a CourseView callback, and then
 * configures the list and asks the presenter for the pages. initData relies on that order because
 * it uses the views and checks the presenter. Results arrive through getCoursePageList and go to
 * the adapter, while the loading callbacks show and hide the base activity's progress dialog.
 */
package com.eldevio.edu.ui.courseware;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CourseResourcePageAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.mvp.presenter.CloudCourseWarePresenter;

import java.util.ArrayList;

/**
 * Des：课件Activity
 */

public class CourseResourcePreviewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private RelativeLayout mReTitle;
    private XRecyclerView mCloudRecyclerView;
    private CourseResourcePageAdapter mPageAdapter;
    private CloudCourseWarePresenter mCloudCourseWarePresenter;
    /**
     * These are the Intent extra keys that callers use to pass the courseware id and its display
     * name.
     */
    public static final String COURSE_WARE_ID = "COURSE_WARE_ID";
    public static final String COURSE_WARE_NAME = "COURSE_WARE_NAME";
    private String courseWareId;
    private String courseName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_course_resourse_preview);
        initView();
        eventCallBack();
        initData();
    }

    private void eventCallBack() {
        mCloudCourseWarePresenter = new CloudCourseWarePresenter(this, new CourseView() {

            @Override
            public void showLoading(String content) {
                showProgressDialog(content);
            }

            @Override
            public void hideLoading() {
                // Closing is delayed by 300 ms, so the dialog stays briefly visible even when a
                // result comes back at once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        closeProgressDialog();
                    }
                }, 300);
            }

            @Override
            public void getCoursePageList(ArrayList<PubFileModel> resultList) {
                    initPubFileModels(resultList);
            }
        });
    }

    private void initPubFileModels(ArrayList<PubFileModel> resultList) {
        // The adapter exists only once initData has seen a non-empty id; results that arrive
        // without it are dropped.
        if (mPageAdapter != null){
            mPageAdapter.initMDatas(resultList);
        }
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Missing extras default to empty strings, so an empty id skips both the list setup
            // and the request.
            courseWareId = bundle.getString(COURSE_WARE_ID,"");
            courseName = bundle.getString(COURSE_WARE_NAME,"");
        // 标题名
            mCloudTxtTitle.setText(TextUtils.isEmpty(courseName)?"课件资源":courseName);
            if (!TextUtils.isEmpty(courseWareId)){
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                mCloudRecyclerView.setLayoutManager(layoutManager);
                mCloudRecyclerView.setHasFixedSize(true);
                // Returning true makes change animations reuse the same ViewHolder rather than
                // cross-fading to a new one.
                DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator(){
                    @Override
                    public boolean canReuseUpdatedViewHolder(final RecyclerView.ViewHolder viewHolder) {
                        return true;
                    }
                };
                mCloudRecyclerView.setItemAnimator(defaultItemAnimator);
                mCloudRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置刷新样式
                mCloudRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置加载样式
                mCloudRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
                // Pull-to-refresh and load-more are both off, so the page list is fetched once per
                // activity start.
                mCloudRecyclerView.setLoadingMoreEnabled(false);
                mCloudRecyclerView.setPullRefreshEnabled(false);
                mPageAdapter = new CourseResourcePageAdapter(this);
                mCloudRecyclerView.setAdapter(mPageAdapter);
                // The presenter was created in eventCallBack before this call, so the check passes
                // in the normal onCreate order.
                if (mCloudCourseWarePresenter!=null){
                    mCloudCourseWarePresenter.getCoursePageList(courseWareId);
                }
            }
        }
    }

    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);

        mCloudRecyclerView = (XRecyclerView) findViewById(R.id.cloud_recycler_view);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the back arrow is registered with this listener, and it closes the activity.
        if (viewId == R.id.cloud_img_return) {
            finish();
        }
    }
}
