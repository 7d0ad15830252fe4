/*
 * Screen that searches themes by keyword within an area and pages the results into an
 * XRecyclerView. The area type, area id and first keyword come from intent extras, and the first
 * page is requested as soon as the screen is built. Later searches start from the IME search key
 * or the search button, and load-more requests the next range for the last keyword searched. Every
 * request goes through CloudSearchPresenter, whose results come back to initSearchThemeList
 * through an anonymous CloudSerachView. That method either appends a page or replaces the list and
 * toggles the empty-result layout.
 */
package com.eldevio.edu.ui.serach;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.SpecialListAdpater;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.utils.KeyBoardUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.mvp.presenter.CloudSearchPresenter;

import java.util.ArrayList;

public class SearchThemeListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Intent extra keys read by initData. When an extra is missing, area type falls back to "0"
     * and area id and keyword fall back to an empty string.
     */
    public static final String AREA_TYPE = "AREA_TYPE";
    public static final String AREA_ID = "AREA_ID";
    public static final String SEARCH_CONTENT = "SEARCH_CONTENT";

    private CloudSearchPresenter mCloudSearchPresenter;

    private ImageView mCloudImgReturn;//返回
    private ImageView mImgSearchType;//搜索图标
    private TextView mTxtSearch; //搜索
    private EditText mEditInputSearch; //输入框
    private LinearLayout mLlSearchEdit;//输入框父布局
    private XRecyclerView mXRecyclerView;
    private SpecialListAdpater mSpecialListAdpater;
    private RelativeLayout mReReturn; //标题返回

    private ImageView mCloudImgNoDynamicType;//无动态时显示布局图标
    private TextView mCloudTxtHint;//提示内容
    private RelativeLayout mCloudReNoDynamicType;//无动态时显示布局

    private String AreaType="0";
    private String AreaId="";
    private String searchContent="";

    /**
     * Bounds of the current page, sent to the presenter as strings. A new search resets them to 0
     * and 20, and each load-more moves them on: 0–20, then 21–41, then 42–62.
     */
    private int startNum = 0;//当前下载开始页码
    private int endNum = 20; //当前下载结束页码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_theme_list);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        // Order matters. initData writes to the input box created in initView and needs the
        // presenter created in eventcallBack. If the presenter were not yet built, its null check
        // would skip the first request.
        initView();
        eventcallBack();
        initData();
    }

    private void initData(){
        // Without extras the field defaults stay, so the first request searches an empty keyword
        // in area type "0".
        if (getIntent().getExtras() != null){
            AreaType = getIntent().getExtras().getString(SearchThemeListActivity.AREA_TYPE,"0");
            AreaId = getIntent().getExtras().getString(SearchThemeListActivity.AREA_ID,"");
            searchContent = getIntent().getExtras().getString(SearchThemeListActivity.SEARCH_CONTENT,"");
        }

        // setText fires afterTextChanged, but the text is not blank, so the list is not cleared.
        if (!TextUtils.isEmpty(searchContent)){
            mEditInputSearch.setText(searchContent);
        }

        if (mCloudSearchPresenter != null){
            // The first page is sent as the literals "0" and "20" with isLoadMore false, so the
            // reply replaces the list.
            mCloudSearchPresenter.getSearchThemeList(searchContent, GlobalVariable.getGlobalVariable().getCloudUserId(),
                    AreaType,AreaId,"0","20", false, false);
        }
    }

    private void eventcallBack(){
        // Only the theme-list callback is overridden. Loading, error and the other search results
        // fall through to the empty bodies in CloudSerachView.
        mCloudSearchPresenter = new CloudSearchPresenter(this, new CloudSerachView(){
            @Override
            public void getSearchThemeList(ArrayList<ThemeListModel> model, boolean isRefresh, boolean isLoadMore) {
                initSearchThemeList(model,isRefresh,isLoadMore);
            }
        });
    }

    private void initSearchThemeList(ArrayList<ThemeListModel> model, boolean isRefresh, boolean isLoadMore){
        // Called first on every reply so the load-more spinner stops whether the page appends or
        // replaces.
        mXRecyclerView.refreshComplete();
        // An appended page never touches the empty-result layout, so an empty later page keeps the
        // rows already shown.
        if (isLoadMore){
            if (mSpecialListAdpater != null){
                mSpecialListAdpater.addDataModel(model);
            }
        }else {
            // Both a null list and a list of size 0 show the empty-result layout.
            if (model != null && model.size() > 0){
                mCloudReNoDynamicType.setVisibility(View.GONE);
            }else {
                mCloudReNoDynamicType.setVisibility(View.VISIBLE);
            }

            if (mSpecialListAdpater != null){
                mSpecialListAdpater.initMDatas(model);
            }
        }

    }

    @Override
    public void changeInit() {
        // Re-runs initData, which re-reads the extras and requests the first page again.
        initData();
    }
    private void initView() {
        mCloudImgReturn = findViewById(R.id.cloud_img_return);
        mImgSearchType = findViewById(R.id.img_search_type);
        mEditInputSearch = findViewById(R.id.edit_input_search);
        mEditInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other IME actions return false so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String searchValue = mEditInputSearch.getText().toString().trim();
                    if(TextUtils.isEmpty(searchValue)){
                        ToastUtils.shortToastMessage(SearchThemeListActivity.this,"请输入搜索关键字");
                        // Returning true consumes the action, so a blank query only shows the hint
                        // toast.
                        return true;
                    }
                    KeyBoardUtils.closeKeybord(mEditInputSearch,SearchThemeListActivity.this);
                    getSearch(searchValue,false);
                    return true;
                }
                return false;
            }
        });

        mEditInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a box holding only spaces also clears the list.
                if (TextUtils.isEmpty(s.toString().trim())){
                    if (mSpecialListAdpater != null){
                        mSpecialListAdpater.deleteMDatas();
                    }
                }
            }
        });

        mLlSearchEdit = findViewById(R.id.ll_search_edit);
        mXRecyclerView = findViewById(R.id.x_recycler_view);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.setHasFixedSize(true);
        // Returning true lets RecyclerView animate a changed row in its existing ViewHolder rather
        // than cross-fading with a second one.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mXRecyclerView.setItemAnimator(itemAnimator);
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Pull-to-refresh is off, so paging happens only through onLoadMore, which reaches this
        // activity through setLoadingListener.
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLoadingListener(this);
        mXRecyclerView.setPullRefreshEnabled(false);

        mSpecialListAdpater = new SpecialListAdpater(this);
        mXRecyclerView.setAdapter(mSpecialListAdpater);

        mTxtSearch = findViewById(R.id.txt_search);
        mTxtSearch.setOnClickListener(this);

        mReReturn = findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);

        mCloudImgNoDynamicType = findViewById(R.id.cloud_img_no_dynamic_type);
        mCloudTxtHint = findViewById(R.id.cloud_txt_hint);
        mCloudReNoDynamicType = findViewById(R.id.cloud_re_no_dynamic_type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_return:
                // The keyboard is closed before finish so it does not stay up over the previous
                // screen.
                KeyBoardUtils.closeKeybord(mEditInputSearch,SearchThemeListActivity.this);
                finish();
                break;
            case R.id.txt_search://搜索
                // Same blank-input check as the IME search action.
                String searchValue = mEditInputSearch.getText().toString().trim();
                if(TextUtils.isEmpty(searchValue)){
                    ToastUtils.shortToastMessage(this,"请输入搜索关键字");
                    return;
                }
                KeyBoardUtils.closeKeybord(mEditInputSearch,SearchThemeListActivity.this);
                getSearch(searchValue,false);
                break;
        }
    }

    private void getSearch(String content,boolean isLoadMore) {

        if (isLoadMore){
            // Example: after a new search, with endNum at 20, the next call asks for 21 to 41.
            startNum = endNum + 1;
            endNum = startNum + 20;

            if (mCloudSearchPresenter != null) {
                mCloudSearchPresenter.getSearchThemeList(content, GlobalVariable.getGlobalVariable().getCloudUserId(),
                        AreaType,AreaId,""+startNum,""+endNum, false, true);
            }
        }else {
            // Only a new search updates searchContent. onLoadMore reuses it, and the page bounds
            // restart at 0 and 20.
            searchContent = content;
            startNum = 0;
            endNum = 20;

            if (mCloudSearchPresenter != null) {
                mCloudSearchPresenter.getSearchThemeList(content, GlobalVariable.getGlobalVariable().getCloudUserId(),
                        AreaType,AreaId,""+startNum,""+endNum, false, false);
            }
        }


    }
    /**
     * Left empty because pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The next page uses the keyword of the last search, not the text currently in the box.
        getSearch(searchContent,true);
    }
}
