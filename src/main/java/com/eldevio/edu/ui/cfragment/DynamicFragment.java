/*
 * A paged feed of dynamic items, either from followed users or from the user's school, chosen by
 * the integer type that getInstance stores in the arguments. Each onCreateView runs initView,
 * which builds the presenter and hooks up load-more, then initData, which builds the adapter and
 * requests the first page with an empty timestamp. The presenter answers through getDynamicModels,
 * which replaces or appends items, toggles the empty-state view and sets isOver when a page is
 * shorter than ONCE_LOAD. onLoadmore asks for the next page, using the last shown item's publish
 * date as the cursor. The fragment is registered with EventBus from onCreate to onDestroy, so
 * onEventMainThread can patch like, collect and comment counts in the adapter.
 */
package com.eldevio.edu.ui.cfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.DynamicFragmentAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.method.FollowMethod;
import com.eldevio.edu.method.SchoolEduMethod;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.mvp.presenter.EnumPagerType;
import com.eldevio.edu.mvp.presenter.PagerFragmentPresenter;
import com.eldevio.edu.ui.answer.CloudAnswerInformationActivity;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;
import com.eldevio.edu.ui.courseware.CourseWareInformationActivity;
import com.eldevio.edu.ui.courseware.CourseWareSeriesActivity;
import com.eldevio.edu.ui.question.CloudQuestionInformationActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DynamicFragment extends BaseFragment implements IDynamicFragmentView, OnLoadmoreListener
     , DynamicFragmentAdapter.onEduDynamicItemClickListen{

    /**
     * Inflated once and kept for the fragment's lifetime, so onCreateView can hand back the same
     * view tree when the view is recreated.
     */
    private View view;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartlayout;
    /**
     * Holds EnumPagerType.getType() from the arguments, or -1 when no arguments carried the key.
     */
    private int mType;
    private PagerFragmentPresenter mPagerFragmentPersenter;
    private DynamicFragmentAdapter mDynamicFragmentAdapter;
    private RelativeLayout mCloudReNoDynamicType;
    /**
     * Page size, sent as the count string "20" and also used as the threshold that marks the last
     * page.
     */
    private final int ONCE_LOAD = 20;
    private OnDynamicFragmentDataLiter mOnDynamicFragmentDataLiter;
    /**
     * Read only by onLoadmore; getDynamicModels sets it true on a short or empty load-more page
     * and false only on a full page.
     */
    private boolean isOver;  //是否全部加载完成

    public DynamicFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy means count events arrive even while the
        // view is torn down; handlers check the adapter for null.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if(arguments != null) {
            mType = arguments.getInt("EnumPagerType", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view may still be attached to its old container, and a view can have only one
        // parent, so it is detached before being returned.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_cloud_dynamic_item, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Both run on every onCreateView call, so the presenter and adapter are rebuilt and the
        // first page is fetched again, dropping earlier pages.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void eduItemClick(EduDynamicModel eduDynamicModel) {
        if(eduDynamicModel == null) {
            return;
        }
        // Type codes 1 to 5 map to the five detail screens; any other value, or a null model, does
        // nothing.
        int dynamicType = eduDynamicModel.getDynamicType();
        switch (dynamicType) {
            case 1://靓文
                goToArticleInfo(eduDynamicModel);
                break;
            case 2://观点
                goToQuestionInfo(eduDynamicModel);
                break;
            case 3://回答
                goToAnswerInfo(eduDynamicModel);
                break;
            case 4://系列课件
                goToCourseSeries(eduDynamicModel);
                break;
            case 5://单个课件
                goToCourseWareInfo(eduDynamicModel);
                break;
        }

    }

    /**
     * 跳转文章详情
     * @param eduDynamicModel
     */
    private void goToArticleInfo(EduDynamicModel eduDynamicModel) {
        Intent intent = new Intent(getActivity(), CloudArticleInformationAcitivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ARTICLE_ID", eduDynamicModel.getId());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 跳转问题回复详情
     * @param eduDynamicModel
     */
    private void goToAnswerInfo(EduDynamicModel eduDynamicModel) {
        Intent intent = new Intent(getActivity(), CloudAnswerInformationActivity.class);
        // The answer and question screens both read the id under the QUESTION_ID extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("QUESTION_ID", eduDynamicModel.getId());
        getActivity().startActivity(intent);
    }

    /**
     * 跳转观点详情
     * @param eduDynamicModel
     */
    private void goToQuestionInfo(EduDynamicModel eduDynamicModel) {
        Intent intent = new Intent(getActivity(), CloudQuestionInformationActivity.class);
        intent.putExtra("QUESTION_ID", eduDynamicModel.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivity(intent);
    }

    /**
     * 跳转课件详情
     * @param eduDynamicModel
     */
    private void goToCourseWareInfo(EduDynamicModel eduDynamicModel) {
        Intent intent = new Intent(getActivity(), CourseWareInformationActivity.class);
        intent.putExtra("COURSE_WARE_ID", eduDynamicModel.getId());
        getActivity().startActivity(intent);
    }

    /**
     * 跳转系列课件
     * @param eduDynamicModel
     */
    private void goToCourseSeries(EduDynamicModel eduDynamicModel) {
        Intent intent = new Intent(getActivity(), CourseWareSeriesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("SERIES_ID", eduDynamicModel.getId());
        // Started through the fragment itself, while the other jumps go through getActivity().
        startActivity(intent);
    }

    /**
     * Lets the host react to an empty feed. In this class it is only called with false, when a
     * first page returns nothing.
     */
    public interface OnDynamicFragmentDataLiter{

        void dynamicDataIsNo(boolean isNo);
    }

    /**
     * Returns this so it can be chained onto getInstance, for example
     * getInstance(type).setOnDynamicFragmentDataLiter(listener).
     */
    public DynamicFragment setOnDynamicFragmentDataLiter(OnDynamicFragmentDataLiter onGetDataLiter) {
        this.mOnDynamicFragmentDataLiter = onGetDataLiter;
        return DynamicFragment.this;
    }

    /**
     * The type's int is stored under "EnumPagerType", the same key onCreate reads back into mType.
     */
    public static DynamicFragment getInstance(EnumPagerType type){
        DynamicFragment dynamicFragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EnumPagerType", type.getType());
        dynamicFragment.setArguments(bundle);
        return dynamicFragment;
    }

    private void initData() {
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDynamicFragmentAdapter = new DynamicFragmentAdapter(getActivity());
        mDynamicFragmentAdapter.setOnEduDynamicItemClickListen(this);
        mRecyclerview.setAdapter(mDynamicFragmentAdapter);
        // An empty timestamp asks for the first page; isRefresh true makes getDynamicModels
        // replace the adapter's items.
        getNetUrl("", true, false);
    }

    /**
     * 按页面类型请求动态列表
     * @param timestamp
     * @param isRefresh
     * @param isLoadMore
     */
    private void getNetUrl(String timestamp, boolean isRefresh, boolean isLoadMore) {
        // The presenter exists only after initView, so a call before that sends no request.
        if(mPagerFragmentPersenter != null) {
            String netUrl = null;
            // Only the follow and kindergarten types build a URL; for any other type netUrl is
            // still null when it reaches the presenter.
            switch (EnumPagerType.fromType(mType)) {
                case 关注:
                    // timestamp is the paging cursor and ONCE_LOAD the page size, both passed as
                    // strings.
                    netUrl = FollowMethod.getFollowDynamicList(GlobalVariable.getGlobalVariable().getCloudUserId(), timestamp, "" + ONCE_LOAD);
                    break;
                case 幼儿园:
                    netUrl = SchoolEduMethod.getSchoolDynamicList(GlobalVariable.getGlobalVariable().getCloudSchoolId(), timestamp,
                            "" + ONCE_LOAD);
                    break;
            }
            mPagerFragmentPersenter.getDynamicModels(netUrl, isRefresh, isLoadMore);
        }
    }

    private void initView(View view) {
        mRecyclerview = view.findViewById(R.id.recyclerview);
        mSmartlayout = view.findViewById(R.id.smartlayout);
        mSmartlayout.setOnLoadmoreListener(DynamicFragment.this);
        // With pull-down refresh off, the only first-page request is the one from initData.
        mSmartlayout.setEnableRefresh(false);// 禁止下拉刷新
        // The presenter reports back through setIDynamicFragmentView, which is how
        // getDynamicModels gets called.
        mPagerFragmentPersenter = new PagerFragmentPresenter(getActivity());
        mPagerFragmentPersenter.setIDynamicFragmentView(DynamicFragment.this);
        mCloudReNoDynamicType = view.findViewById(R.id.cloud_re_no_dynamic_type);
    }

    /**
     * The loading and error callbacks are left empty, so this screen shows no spinner or error
     * text, and an error leaves isOver and the list as they were.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading(boolean success) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void getDynamicModels(ArrayList<EduDynamicModel> eduDynamicModels, boolean isRefresh, boolean isLoadMore) {
        // The adapter exists only after initData, so a result arriving earlier is dropped.
        if(mDynamicFragmentAdapter == null) {
            return;
        }
        // An empty load-more page marks the end and keeps the list shown. Otherwise shows the
        // empty-state view and returns before isOver is updated, so isOver keeps its previous value.
        if(eduDynamicModels == null || eduDynamicModels.size() == 0) {
            if(isLoadMore) {
                isOver = true;
                return;
            }
            if(mOnDynamicFragmentDataLiter != null) {
                mOnDynamicFragmentDataLiter.dynamicDataIsNo(false);
            }
            mCloudReNoDynamicType.setVisibility(View.VISIBLE);
            return;
        }
        mCloudReNoDynamicType.setVisibility(View.GONE);
        // If both flags are true the refresh branch wins and the list is replaced.
        if(isRefresh) { // 如果是刷新，先清除之前的数据，再刷新
            mDynamicFragmentAdapter.initItemDatas(eduDynamicModels);
        }
        else if(isLoadMore) {   // 如果是加载，新增数据
            mDynamicFragmentAdapter.addItemDatas(eduDynamicModels);
        }
        // A full page of 20 keeps load-more open; a page of 7 sets isOver, so the next pull only
        // shows the toast.
        if(eduDynamicModels != null && eduDynamicModels.size() < ONCE_LOAD) {
            isOver = true;
        }else {
            isOver = false;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The footer is closed first so it never stays spinning, even on the early return or when
        // no request is sent.
        mSmartlayout.finishLoadmore();
        try {
            if (isOver){
                ToastUtils.shortToastMessage(BaseApplication.getContext(), "全部加载完成");
                return;
            }
            if (mDynamicFragmentAdapter != null && mDynamicFragmentAdapter.getItemCount() > 0){
                ArrayList<EduDynamicModel> models = mDynamicFragmentAdapter.getItemModels();
                if (models != null && models.size() > 0){
                    // The cursor is the publish date of the last item now in the adapter; with 40
                    // items shown, that is the 40th item's date.
                    getNetUrl(models.get(models.size() - 1).getPublishDate(), false, true);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新列表(点赞、收藏、评论数)
     * @param eduEventData
     */
    public void onEventMainThread(EduEventData eduEventData) {
        if(eduEventData == null) {
            return;
        }
        // greenrobot EventBus delivers onEventMainThread on the main thread, so the adapter can be
        // touched directly. A null eduType makes the switch throw, and the catch below swallows
        // it.
        try {
            String eduType = eduEventData.getEduType();
            switch (eduType) {
                case "type_answer_good_num":  // 回答的喜欢数
                    // The good-count event carries a single id through getT, while the other two
                    // carry a two-element array through getTS.
                    String answerId = (String) eduEventData.getT();
                    if(answerId == null) {
                        return;
                    }
                    if(mDynamicFragmentAdapter != null) {
                        mDynamicFragmentAdapter.changeGoodNum(answerId);
                    }
                    break;
                case "type_collect_num":
                    String[] strs = (String[]) eduEventData.getTS();
                    if(strs == null) {
                        return;
                    }
                    // strs[0] is the item id and strs[1] equal to "1" means add; any other value
                    // means remove. An array shorter than two throws, and the catch swallows it.
                    String collectId = strs[0];
                    boolean colloct = strs[1].equals("1");
                    if(mDynamicFragmentAdapter != null) {
                        mDynamicFragmentAdapter.changeCollectNum(collectId, colloct);
                    }
                    break;
                case "type_comment_num":
                    strs = (String[]) eduEventData.getTS();
                    if(strs == null) {
                        return;
                    }
                    String commentId = strs[0];
                    boolean isAdd = strs[1].equals("1");
                    if(mDynamicFragmentAdapter != null) {
                        mDynamicFragmentAdapter.changeCommentNum(commentId, isAdd);
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }
}
