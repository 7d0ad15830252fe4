/*
 * Shows the current user's browse history as a pull-to-refresh, load-more list and opens a detail
 * screen for a tapped entry. Requests go out through CloudMinePresenter.getViewList, and each
 * result comes back into the anonymous CloudMineView callback, which fills the shared
 * mDynamicModels list and the adapter. The flags isFirst, isLoading and isOver are shared by
 * getData, the loading listener and that callback. Together they decide whether a request fetches
 * the first page or the next one, and whether another request may start. Taps arrive in
 * eduItemClick, which picks the target activity from the item's dynamic type.
 */
package com.eldevio.edu.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.PageEduGeneralTypeAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.ui.answer.CloudAnswerInformationActivity;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.ui.courseware.CourseWareInformationActivity;
import com.eldevio.edu.ui.courseware.CourseWareSeriesActivity;
import com.eldevio.edu.ui.courseware.microclass.MicroInformationActivity;
import com.eldevio.edu.ui.courseware.microclass.MicroSpecialInformationActivity;
import com.eldevio.edu.ui.question.CloudQuestionInformationActivity;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;

import java.util.ArrayList;

public class BrowseRecordsActivity extends BaseActivity implements View.OnClickListener, onEduDynamicItemClickListen {
    private RelativeLayout mReReturn;
    private XRecyclerView mXRecyclerView;
    private PageEduGeneralTypeAdapter mAdapter;
    private ImageView mCloudGardenImgReturn;
    private TextView tvEmpty;

    private CloudMinePresenter mPresenter;
    /**
     * isFirst makes getData ask for the first page; onRefresh and changeInit set it, and it is
     * cleared once a refresh result arrives. isLoading blocks overlapping load-more requests, and
     * isOver records that the last page held fewer than ONCE_LOAD items.
     */
    private boolean isFirst = true, isLoading, isOver;
    private ArrayList<EduDynamicModel> mDynamicModels;
    /**
     * Page size: a first page asks for items 1 to 20, and any page shorter than this marks the end
     * of the list.
     */
    private final int ONCE_LOAD = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_records);
        // eventCallBack must run before initData, because getData silently skips the request while
        // mPresenter is still null.
        initView();
        eventCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        isFirst = true;
        initData();
    }

    private void eventCallBack() {
        mPresenter = new CloudMinePresenter(this, new CloudMineView() {
            @Override
            public void getViewList(ArrayList<EduDynamicModel> mDatas, boolean isRefresh, boolean isLoadMore) {
                // A refresh replaces the whole list; a null or empty refresh result does not clear
                // the old rows and only attaches the empty-state text view.
                if (isRefresh) {
                    isFirst = false;
                    if (mDatas != null && mDatas.size() > 0) {
                        mDynamicModels.clear();
                        mDynamicModels.addAll(mDatas);
                        mAdapter.initMDatas(mDynamicModels);
                    } else {
                        mXRecyclerView.setEmptyView(tvEmpty);
                    }
                } else if (isLoadMore) {
                    if (mDatas != null && mDatas.size() > 0) {
                        mDynamicModels.addAll(mDatas);
                        // Passes only the new page to the adapter, not the whole accumulated list.
                        mAdapter.addDataModel(mDatas);
                    }
                }
                // End of data is judged by page size: with ONCE_LOAD at 20, a page of 20 keeps
                // load-more open, while a page of 13, an empty page or null sets isOver.
                if (mDatas != null && mDatas.size() > 0) {
                    isOver = mDatas.size() >= ONCE_LOAD ? false : true;
                } else {
                    isOver = true;
                }
                // Both resets run for every result, so the next load-more is accepted and
                // XRecyclerView leaves its refreshing or loading state.
                isLoading = false;
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onError(String errorMsg) {
                // A failure only shows a generic error toast; isOver and the list stay as they
                // were, so pulling or scrolling again retries.
                ToastUtils.showErrorToast(BaseApplication.getContext());
                isLoading = false;
                mXRecyclerView.refreshComplete();
            }
        });
    }

    private void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_browse_list);
        tvEmpty = (TextView) findViewById(R.id.tv_browse_empty);
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    private void initData() {
        // Starts from an empty list each time, so a call through changeInit drops everything
        // loaded before until the next result refills it.
        mDynamicModels = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setHasFixedSize(true);
        // Returning true lets change animations rebind the same ViewHolder instead of cross-fading
        // with a second copy, which avoids flicker when a row is updated.
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mXRecyclerView.setItemAnimator(animator);
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setPullRefreshEnabled(true);
        //适配器
        mAdapter = new PageEduGeneralTypeAdapter(this);
        mAdapter.setOnEduDynamicItemClickListen(this);
        mAdapter.setFromType(3);
        mXRecyclerView.setAdapter(mAdapter);
        //列表加载监听
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isFirst = true;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Once isOver is set, reaching the end only shows a toast that everything is
                // loaded and ends the loading state, with no request sent.
                if (isOver) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "已经全部加载完毕");
                    mXRecyclerView.refreshComplete();
                } else {
                    // isLoading is cleared in getViewList or onError, so a load-more started before the
                    // previous result is ignored.
                    if (!isLoading) {
                        // 防多次重复请求
                        isLoading = true;
                        getData();
                    }
                }
            }
        });
        //加载浏览记录
        getData();
    }

    private void getData() {
        // In first-page mode positions 1 to ONCE_LOAD are requested with the refresh flag;
        // otherwise the next range starts right after the items already held.
        if (isFirst) {
            if (mPresenter != null) {
                String userId = GlobalVariable.getGlobalVariable().getCloudUserId();
                mPresenter.getViewList(userId, 1, ONCE_LOAD, true, false);
            }
        } else {
            // No load-more request is sent while the list is empty, because there is no loaded
            // page to continue from.
            if (mDynamicModels != null
                    && mDynamicModels.size() > 0) {
                if (mPresenter != null) {
                    String userId = GlobalVariable.getGlobalVariable().getCloudUserId();
                    // Example: with 20 items held, minNumber is 21 and maxNumber is 40, asking for
                    // exactly one more page of ONCE_LOAD items with the load-more flag.
                    int minNumber = mDynamicModels.size() + 1;
                    int maxNumber = minNumber + ONCE_LOAD - 1;
                    mPresenter.getViewList(userId, minNumber, maxNumber, false, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the re_return row is given this listener in initView, so it is the only view that
        // closes the screen.
        if (viewId == R.id.re_return) {
            finish();
        }
    }

    @Override
    public void eduItemClick(EduDynamicModel model) {
        //根据动态的类型进行区分跳转
        //动态类型:1（文章），2（问题），3（回答），4（课件系列）,5（课件） ,6（视频课件系列）,7（视频课件）
        if (model != null) {
            // A null model does nothing, and so does any type outside 1 to 7, which falls to
            // default.
            switch (model.getDynamicType()) {
                case 1:
                    //文章
                    goToArticleInfo(model);
                    break;
                case 2:
                    //问题
                    goToQuestionInfo(model);
                    break;
                case 3:
                    //回答
                    goToAnswerInfo(model);
                    break;
                case 4:
                    //课件系列化
                    goToCourseSeries(model);
                    break;
                case 5:
                    goToCourseWareInfo(model);
                    //课件
                    break;
                case 6:
                    //视频课件系列
                    goToSeriesVideoCourseWare(model);
                    break;
                case 7:
                    //调整到视频课程
                    goToVideoCourseWare(model);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the video series screen for type 6, passing the item id under SERIES_ID.
     */
    private void goToSeriesVideoCourseWare(EduDynamicModel model) {
        Intent intent = new Intent(this, MicroSpecialInformationActivity.class);
        intent.putExtra("SERIES_ID", model.getId());
        startActivity(intent);
    }

    /**
     * 去文章详情
     *
     * @param model
     */
    private void goToArticleInfo(EduDynamicModel model) {
        Intent intent = new Intent(this, CloudArticleInformationAcitivity.class);
        Bundle bundle = new Bundle();
        // The id goes into a Bundle whose entries putExtras copies into the intent's extras.
        bundle.putString("ARTICLE_ID", model.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 回答详情
     *
     * @param model
     */
    private void goToAnswerInfo(EduDynamicModel model) {
        Intent intent = new Intent(this, CloudAnswerInformationActivity.class);
        // setFlags replaces any flags set before it; FLAG_ACTIVITY_SINGLE_TOP reuses the target
        // activity instead of stacking a copy when it is already on top. The id travels under
        // QUESTION_ID, the same key goToQuestionInfo uses.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("QUESTION_ID", model.getId());
        startActivity(intent);
    }

    /**
     * 去问题详情
     *
     * @param model
     */
    private void goToQuestionInfo(EduDynamicModel model) {
        Intent intent = new Intent(this, CloudQuestionInformationActivity.class);
        intent.putExtra("QUESTION_ID", model.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 课件详情
     *
     * @param model
     */
    private void goToCourseWareInfo(EduDynamicModel model) {
        Intent intent = new Intent(this, CourseWareInformationActivity.class);
        // Opens the courseware screen for type 5; no single-top flag is set here, so repeated taps
        // can stack copies of that screen.
        intent.putExtra("COURSE_WARE_ID", model.getId());
        startActivity(intent);
    }

    /**
     * 课件系列化
     *
     * @param model
     */
    private void goToCourseSeries(EduDynamicModel model) {
        Intent intent = new Intent(this, CourseWareSeriesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("SERIES_ID", model.getId());
        startActivity(intent);
    }

    /**
     * 跳转到视频课程详情
     *
     * @param model
     */
    private void goToVideoCourseWare(EduDynamicModel model) {
        // Opens the video course screen for type 7, passing the item id under COURSE_ID.
        Intent intent = new Intent(this, MicroInformationActivity.class);
        intent.putExtra("COURSE_ID", model.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 去专题
     *
     * @param model
     */
    private void goToSeries(EduDynamicModel model) {
        Intent intent = new Intent(this, CloudSpecialInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SPECIAL_ID", model.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
