/*
 * Lists a studio's consultations in a paged, pull-to-refresh XRecyclerView, with keyword search
 * and a button that opens CloudAddConsultActivity. Every load goes through CloudStudioPresenter,
 * whose CloudStudioView callback hands results to initConsultListModels, which either replaces or
 * appends adapter rows. Three paths request data: initData for the unfiltered first page, the
 * search button for a filtered first page, and onLoadMore for the page after the last loaded id.
 * EventBus events either reload the list or tell ConsultListAdapter to adjust one item's good,
 * collection or comment count.
 */
package com.eldevio.edu.ui.studio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.ConsultListAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.ConsultListModel;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 咨询
 */
public class CloudConsultationFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener, ConsultListAdapter.onChangeInterface {
    private View view;
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private ImageView mImgEdit;
    private LinearLayout mLlSearchEdit;
    private EditText mEditInputSearch;
    private ImageView mImgSearch;
    private TextView mTxtSearch;
    private LinearLayout mLlSearch;
    private LinearLayout mLlMenu;
    /**
     * Stays empty unless passed in the arguments; an empty studioId blocks loading and the
     * add-consultation screen.
     */
    private String studioId = "";
    private String studioName = "";
    private XRecyclerView mXRecyclerView;
    private CloudStudioPresenter mCloudStudioPresenter;
    private ConsultListAdapter mConsultListAdapter;
    /**
     * Page size sent with each list request, as a string.
     */
    private static final String ONE_PEAGE_NUM = "20";
    /**
     * Keyword of the current search, set by the search button and cleared by initData. onLoadMore
     * reuses it so that later pages keep the same filter.
     */
    private String mSearchKeyword = "";
    private TextView mCloudTxtHint;
    private View mView;
    private RelativeLayout mCloudReNoDynamicType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the view's lifetime.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            studioId = bundle.getString("STUDIO_ID", "");
            studioName = bundle.getString("STUDIO_NAME", "");
        }
    }

    /**
     * EventBus delivers events to this method on the main thread because of its name. The type
     * string is first mapped to a code from 1 to 4; unknown types map to 0 and fall to default,
     * doing nothing.
     */
    public void onEventMainThread(EduEventData mEduEventData) {
        if (null == mEduEventData) {
            return;
        }
        String type = mEduEventData.getEduType();
        int num = 0;
        switch (type) {
            case "TYPE_UPDATE":
                num = 1;
                break;
            case "type_answer_good_num":
                num = 2;
                break;
            case "type_collect_num":
                num = 3;
                break;
            case "type_comment_num":
                num = 4;
                break;
        }
        switch (num) {
            case 1:
                initData();
                break;
            case 2:
                // For good counts the payload is the item id as a single String; a null id ends
                // handling.
                String goodId = (String) mEduEventData.getT();
                if (null == goodId) return;
                if (null != mConsultListAdapter) {
                    mConsultListAdapter.changeGoodNum(goodId);
                }
                break;
            case 3:
                // Collect and comment events carry a String array: index 0 is the item id, and
                // index 1 is "1" to increase the count, while any other value means decrease.
                String[] collectData = (String[]) mEduEventData.getTS();
                if (null == collectData) return;
                String collectId = collectData[0];
                boolean isCollectIncrease = collectData[1].equals("1");
                if (null != mConsultListAdapter) {
                    mConsultListAdapter.changeCollectionNum(collectId, isCollectIncrease);
                }
                break;
            case 4:
                String[] data = (String[]) mEduEventData.getTS();
                if (null == data) return;
                String id = data[0];
                boolean isIncrease = data[1].equals("1");
                if (null != mConsultListAdapter) {
                    mConsultListAdapter.changeCommentNum(id, isIncrease);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view re-creation, and a still-attached cached view
        // must be detached first, because adding a view that already has a parent throws.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_cloud_consultation, container, false);
        }
        ViewGroup parents = (ViewGroup) mView.getParent();
        if (null != parents) {
            parents.removeView(mView);
        }
        initView(mView);
        // eventCallBack must run before initData, because initData sends nothing while the
        // presenter is null.
        eventCallBack();
        initData();
        return mView;
    }

    private void initData() {
        // Any load started here is unfiltered, so the keyword is cleared too, keeping onLoadMore
        // consistent with the rows on screen.
        mSearchKeyword = "";
        if (!TextUtils.isEmpty(studioId) && null != mCloudStudioPresenter) {
            // The arguments after the user id are the keyword, the max id (empty for a first
            // page), the page size and two flags; onLoadMore is the only caller passing true as
            // the last one.
            mCloudStudioPresenter.getConsultList(studioId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                    "", "", ONE_PEAGE_NUM, false, false);
        }
    }

    /**
     * Factory that stores the id and name under the keys that onCreate reads back.
     */
    public static CloudConsultationFragment getInstance(String studioId, String studioName) {
        Bundle args = new Bundle();
        CloudConsultationFragment fragment = new CloudConsultationFragment();
        args.putString("STUDIO_ID", studioId);
        args.putString("STUDIO_NAME", studioName);
        fragment.setArguments(args);
        return fragment;
    }

    private void eventCallBack() {
        mCloudStudioPresenter = new CloudStudioPresenter(getActivity(), new CloudStudioView() {
            @Override
            public void getConsultList(ArrayList<ConsultListModel> consultListModels, boolean isRefresh, boolean isLoadMore) {
                initConsultListModels(consultListModels, isRefresh, isLoadMore);
            }
        });
    }

    private void initConsultListModels(ArrayList<ConsultListModel> consultListModels, boolean isRefresh, boolean isLoadMore) {
        try {
            // The spinner is stopped before any check, so it ends even for a null result, which
            // changes nothing else.
            mXRecyclerView.refreshComplete();
            if (null == consultListModels) return;
            // Load-more pages are appended, even empty ones. A first page shows the placeholder
            // when empty and otherwise replaces the adapter data.
            if (isLoadMore) {
                if (null != mConsultListAdapter) {
                    mConsultListAdapter.addDataModel(consultListModels);
                }
            } else {
                if (consultListModels == null || consultListModels.size() == 0) {
                    mCloudReNoDynamicType.setVisibility(View.VISIBLE);
                } else {
                    mCloudReNoDynamicType.setVisibility(View.GONE);
                    if (null != mConsultListAdapter) {
                        mConsultListAdapter.initMDatas(consultListModels);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView(View view) {
        mReReturn = (RelativeLayout) view.findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mCloudTxtTitle = (TextView) view.findViewById(R.id.cloud_txt_title);
        mImgEdit = (ImageView) view.findViewById(R.id.img_edit);
        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.x_recycler_view);

        mCloudTxtTitle.setText("咨询");
        ViewGroup.LayoutParams imgEditLp = mImgEdit.getLayoutParams();
        imgEditLp.width = DisplayUtils.Dp2Px(getActivity(), 20);
        imgEditLp.height = DisplayUtils.Dp2Px(getActivity(), 20);
        mImgEdit.requestLayout();
        mImgEdit.setImageResource(R.drawable.add_icon);
        mImgEdit.setVisibility(View.VISIBLE);
        mImgEdit.setOnClickListener(this);

        mEditInputSearch = (EditText) view.findViewById(R.id.edit_input_search);
        // mTextWatcher is set by a field initializer, so it already exists when initView runs,
        // even though it is declared further down.
        mEditInputSearch.addTextChangedListener(mTextWatcher);
        mLlSearchEdit = (LinearLayout) view.findViewById(R.id.ll_search_edit);
        mImgSearch = (ImageView) view.findViewById(R.id.img_search);
        mImgSearch.setOnClickListener(this);
        mTxtSearch = (TextView) view.findViewById(R.id.txt_search);
        mTxtSearch.setOnClickListener(this);
        mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        mLlMenu = (LinearLayout) view.findViewById(R.id.ll_menu);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mXRecyclerView.setHasFixedSize(true);
        // Returning true lets DefaultItemAnimator rebind a changed row in place instead of
        // cross-fading a copy, so payload updates from changeItem redraw in place.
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
        mXRecyclerView.setLoadingListener(this);
        mXRecyclerView.setPullRefreshEnabled(true);
        // The adapter gets the studio name and this fragment as its change listener, which routes
        // its row updates to changeItem.
        mConsultListAdapter = new ConsultListAdapter(getActivity());
        mConsultListAdapter.setStudioName(studioName);
        mConsultListAdapter.setChangeInterface(this);
        mXRecyclerView.setAdapter(mConsultListAdapter);

        mCloudTxtHint = (TextView) view.findViewById(R.id.cloud_txt_hint);
        mCloudReNoDynamicType = (RelativeLayout) view.findViewById(R.id.cloud_re_no_dynamic_type);
        // Tapping the empty-state placeholder retries the unfiltered load.
        mCloudReNoDynamicType.setOnClickListener(this);
        mCloudTxtHint.setText("暂无咨询");
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the search box, even down to whitespace, reloads the unfiltered list; typed
            // text does not search until the search button is pressed.
            String name = s.toString().trim();
            if (TextUtils.isEmpty(name)) {
                initData();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                // Return first closes an open search bar and brings the menu back, and it finishes
                // the activity only while the search bar is hidden.
                if (mLlSearch.getVisibility() == View.VISIBLE) {
                    mLlSearch.setVisibility(View.GONE);
                    mLlMenu.setVisibility(View.VISIBLE);
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.img_edit:
                goToAddConsult();
                break;
            case R.id.img_search:
                mLlMenu.setVisibility(View.GONE);
                mLlSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_search:
                String title = mEditInputSearch.getText().toString().trim();
                // A blank keyword only shows a toast. Otherwise old rows are cleared before the
                // filtered first page is requested, and the keyword is kept for load-more.
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.shortToastMessage(getActivity(), "请输入关键字");
                    return;
                }
                if (null != mConsultListAdapter) {
                    mConsultListAdapter.deleteMDatas();
                }
                mSearchKeyword = title;
                if (null != mCloudStudioPresenter) {
                    mCloudStudioPresenter.getConsultList(studioId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                            title, "", ONE_PEAGE_NUM, false, false);
                }
                break;
            case R.id.cloud_re_no_dynamic_type:
                initData();
                break;
        }
    }

    private void goToAddConsult() {
        // Without a studio id the tap does nothing; SINGLE_TOP keeps a second copy of the add
        // screen from opening when one is already on top.
        if (!TextUtils.isEmpty(studioId)) {
            Intent mAddConsult = new Intent(getActivity(), CloudAddConsultActivity.class);
            mAddConsult.putExtra("STUDIO_NAME", studioName);
            mAddConsult.putExtra("STUDIO_ID", studioId);
            mAddConsult.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mAddConsult);
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        if (null != mConsultListAdapter) {
            ArrayList<ConsultListModel> consultListModels = mConsultListAdapter.getMds();
            if (null != consultListModels && consultListModels.size() > 0) {
                ConsultListModel model = consultListModels.get(consultListModels.size() - 1);
                String maxId = model.getId();
                if (null != mCloudStudioPresenter) {
                    mCloudStudioPresenter.getConsultList(studioId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                            mSearchKeyword, maxId, ONE_PEAGE_NUM, false, true);
                }
            }
        }
    }

    @Override
    public void changeItem(int position, Object payload) {
        if (null != mXRecyclerView) {
            mXRecyclerView.notifyItemChanged(position, payload);
        }
    }
}
