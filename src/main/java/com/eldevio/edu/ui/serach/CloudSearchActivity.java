/*
 * Runs a search screen for cloud content. Before a search it shows a history list read from local
 * SQLite and a set of hot-search tags. While the user types it shows suggested words, and when a
 * search runs it asks CloudSearchPresenter for users, themes and per-category counts, depending on
 * fromType. The answers come back through the CloudSerachView callbacks and are added to list
 * adapters or turned into a tab pager. The visibility of mLlOne (history and hot tags) and mLlTwo
 * (suggestions) acts as the screen state, and close() reads it to choose between resetting and
 * finishing.
 */
package com.eldevio.edu.ui.serach;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.AbFragmentPagerAdapter;
import com.eldevio.edu.adapter.MyFollowItemAdapter;
import com.eldevio.edu.adapter.SearchLocalRecordAdapter;
import com.eldevio.edu.adapter.SearchResultAdapter;
import com.eldevio.edu.adapter.SearchSimilarAdapter;
import com.eldevio.edu.adapter.SpecialListAdpater;
import com.eldevio.edu.commons.base.BaseThemeActivity;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.utils.KeyBoardUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.FlowLayout;
import com.eldevio.edu.commons.widegt.recyclerview.GenericItemData;
import com.eldevio.edu.db.EduSqLiteIOUtils;
import com.eldevio.edu.model.AddFollowModel;
import com.eldevio.edu.model.DelFollowModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.model.UserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.mvp.presenter.CloudSearchPresenter;
import com.eldevio.edu.ui.cfragment.CourseWareListFragment;
import com.eldevio.edu.ui.cfragment.EduDynamicFragment;
import com.eldevio.edu.ui.follow.CloudFollowView;
import com.eldevio.edu.widget.EduViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class CloudSearchActivity extends BaseThemeActivity implements View.OnClickListener ,
        MyFollowItemAdapter.FollowClickListener, ISearchItemClickListener {

    /**
     * Intent extra key for the search scope; initData reads it with a default of 0, and the value
     * selects the hint, the result adapter and which requests getSearch sends.
     */
    public static final String FROM_TYPE = "FROM_TYPE";
    /**
     * Intent extra key for the area id; the value is passed unchanged to the presenter requests,
     * the result adapter and the tab fragments.
     */
    public static final String AREA_ID = "AREA_ID";

    //viewpager
    private AppBarLayout mAppbar;
    private TabLayout mTabbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private CoordinatorLayout mCoordinatorLayout;
    private EduViewPager mViewpager;
    private AbFragmentPagerAdapter mPagerAdapter;

    //顶部搜索输入框
    private ImageView mCloudImgReturn;  //返回
    private TextView mTxtSearch;        //搜索
    private TextView mTxtSearchHint;    //搜索提示
    private EditText mEditInputSearch;  //搜索输入框
    private ImageView mImgSearchType;   //搜索类型

    //搜索历史
    private TextView mTxtClear;         //清除
    private RecyclerView mRecyclerView; //历史记录格式化展示
    private SearchLocalRecordAdapter mLocalRecordAdapter;
    private LinearLayout mLlHistory;

    //热门搜搜标签
    private FlowLayout mFlowHotType;

    /**
     * Besides the values listed, the code also handles 4 (the user list uses MyFollowItemAdapter
     * and the tab bar is hidden) and 5 (themes go to SpecialListAdpater).
     */
    private int fromType = 0;   //0首页搜索， 1从幸福教育云创幼儿园 2从幸福教育云创工作室 3从我的关注
    private String AreaId = ""; //具体的区域ID
    /**
     * Derived from fromType in initData, for example fromType 2 gives "2", 3 or 4 gives "3", and 0
     * or 5 gives "0"; it is sent with the theme and count requests.
     */
    private String AreaType = "0"; //区域类型   0：全国(或云), 1:园, 2:室, 3:园室

    //搜索结果展示
    private RecyclerView mRecyclerViewSearchResult;
    private SearchResultAdapter mSearchResultAdapter;
    private MyFollowItemAdapter mFollowItemAdapter; //我的关注的列表适配器
    private SpecialListAdpater mSpecialListAdpater; //专题列表展示

    //搜索联想词汇
    private LinearLayout mLlTwo;
    private LinearLayout mLlOne;
    private RecyclerView mRecyclerViewSearch;
    private SearchSimilarAdapter mSimilarAdapter;
    private LinearLayout mLlSearchEdit; //搜索编辑框布局
    private RelativeLayout mReReturn; //返回
    //搜索结果为空的时候
    private ImageView mCloudImgNoDynamicType;
    private TextView mCloudTxtHint;
    private RelativeLayout mCloudReNoDynamicType;

    /**
     * Tab titles, rebuilt on each count reply in the same order as the fragment list built beside
     * them; isExistence checks it so merged categories get only one tab.
     */
    private ArrayList<String> tags = new ArrayList<>();

    private RelativeLayout mReFromTag;  //标识

    /**
     * Replaced on each followClick, so it always holds the presenter for the most recent follow
     * action.
     */
    private CloudFollowPresenter mCloudFollowPresenter; //关注业务类

    /**
     * The last query, set before each getSearch; it is handed to the result adapter and to every
     * tab fragment.
     */
    private String searchContent = ""; //输入的搜索内容

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: initView finds the views, eventCallBack creates the presenter, and
        // initData needs both (its presenter call is null-checked).
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_search);
        initView();
        eventCallBack();
        initData();
    }

    @Override
    public void changeInit() {
        // Reruns the whole setup, so the extras are read again and initRecyclerAdapter creates new
        // adapters that replace the old ones on the lists.
        initData();
    }

    private CloudSearchPresenter mCloudSearchPresenter;

    private void initData(){
        //获得传递的参数
        Bundle extras = getIntent().getExtras();
        // Without extras, fromType and AreaType keep their current values; a fromType above 5
        // leaves AreaType unchanged.
        if(extras != null){
            fromType = extras.getInt(FROM_TYPE, 0);
            AreaId = extras.getString(AREA_ID, "");
            if(fromType != 0){
                if(fromType == 1){
                    AreaType = "1";
                }else if(fromType == 2){
                    AreaType = "2";
                }else if(fromType == 3 || fromType == 4){
                    AreaType = "3";
                }else if(fromType == 5){
                    AreaType = "0";
                }
            }else{
                AreaType = "0";
            }
        }

        initSearchHint();

        // This must come after fromType is set, because the result adapter is chosen by fromType.
        initRecyclerAdapter();
        if(mCloudSearchPresenter != null){
            // The hot-tag reply arrives through getHotSearchList and is handled in
            // initHotSearchList.
            mCloudSearchPresenter.getHotSearchList(GlobalVariable.getGlobalVariable().getCloudUserId());
        }
        getLocalSearchRecord(); //搜索历史
    }

    /**
     * 初始化搜索提示
     */
    private void initSearchHint(){
        // Scope 0 hides the scope label; any other scope shows it with a hint, and an unknown
        // scope gets an empty hint.
        if(fromType == 0){
            mReFromTag.setVisibility(View.GONE);
        }
        if(fromType != 0){
            mReFromTag.setVisibility(View.VISIBLE);
            String hint = "";
            switch (fromType){
                case 1:
                    hint = "在幼儿园内搜索";
                    break;
                case 2:
                    hint = "在工作室内搜索";
                    break;
                case 3:
                    hint = "在我的关注搜索";
                    break;
                case 4:
                    // The recommended-follows scope only returns a user list, so the tab bar is
                    // hidden here.
                    mTabbar.setVisibility(View.GONE);
                    hint = "在推荐关注搜索";
                    break;
                case 5:
                    hint = "在专题列表内搜索";
                    break;
                default:
                    break;
            }
            mTxtSearchHint.setText(hint);
        }
    }

    /**
     * 获得本次的搜索历史记录
     */
    private void getLocalSearchRecord(){
        // Reads the stored queries again on each call, so the list reflects searches just saved by
        // getSearch.
        ArrayList<String> list = EduSqLiteIOUtils.getInstance(this).getSearch();
        // On a null or empty list only the container is hidden; the adapter's old rows are left as
        // they are.
        if(list != null && list.size() > 0){
            mLlHistory.setVisibility(View.VISIBLE);
            if(mLocalRecordAdapter != null){
                mLocalRecordAdapter.initMDatas(list);
            }
        }else{
            mLlHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 回调
     */
    private void eventCallBack(){
        // Each reply is sent to a matching init method; the isRefresh and isLoadMore flags are not
        // used here.
        mCloudSearchPresenter = new CloudSearchPresenter(this, new CloudSerachView() {
            @Override
            public void getHotSearchList(ArrayList<String> list) {
                initHotSearchList(list);
            }

            @Override
            public void getSimilarSearchList(ArrayList<String> list) {
                initSimilarSearchStr(list);
            }

            @Override
            public void getSearchAchievementNum(ArrayList<DicModel> arrayList) {
                initSearchAchievementNum(arrayList);
            }

            @Override
            public void getSearchUserList(ArrayList<UserInfoModel> list, boolean isRefresh, boolean isLoadMore) {
                initSearchUserList(list);
            }

            @Override
            public void getSearchThemeList(ArrayList<ThemeListModel> list, boolean isRefresh, boolean isLoadMore) {
                initSearchThemeList(list);
            }
        });
    }

    /**
     * One presenter per follow click, so each reply updates the row it was sent for.
     */
    private CloudFollowPresenter newFollowPresenter(final String followId) {
        // The final followId is captured by the callbacks, so a late reply still updates the row
        // it was sent for, even if another row was clicked since.
        return new CloudFollowPresenter(this, new CloudFollowView() {
            @Override
            public void postAddFollow(boolean isBack) {
                if (isBack) {
                    if(mFollowItemAdapter != null){
                        mFollowItemAdapter.changeFollowState(followId, 1, null);
                    }
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注成功");
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "关注失败");
                }
            }

            @Override
            public void postDelFollow(boolean isBack) {
                if (isBack) {
                    if(mFollowItemAdapter != null){
                        mFollowItemAdapter.changeFollowState(followId, 0, null);
                    }
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注成功");
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "取消关注失败");
                }
            }

            @Override
            public void onError(String msg) {
                // On error only a generic toast is shown; the row's follow state stays as it was.
                ToastUtils.showErrorToast(BaseApplication.getContext());
            }
        });
    }

    private void initSearchUserList(ArrayList<UserInfoModel> list){
        // An empty or null reply returns without touching the adapters, which getSearch has
        // already cleared.
        if(list == null || list.size() == 0){
            return;
        }
        // View type 0 marks this block as users inside the combined result adapter; themes use
        // type 1.
        GenericItemData data = new GenericItemData<>(list, 0);
        if(fromType == 4){
            if(mFollowItemAdapter != null){
                // In the recommended-follows scope, users are appended to the follow list instead.
                mFollowItemAdapter.addModels(list);
            }
        }else{
            if(mSearchResultAdapter != null){
                mSearchResultAdapter.addDataModel(data);
            }
            if(mSearchResultAdapter != null){
                // Area and query are stored on the adapter after each block is added, so its rows
                // can use the current search.
                mSearchResultAdapter.setAreaId(AreaId);
                mSearchResultAdapter.setAreaType(AreaType);
                mSearchResultAdapter.setSearchContent(searchContent);
            }
        }
    }

    private void initSearchThemeList(ArrayList<ThemeListModel> list){
        if(list == null || list.size() == 0){
            return;
        }
        GenericItemData data = new GenericItemData<>(list, 1);
        // In the special-list scope the theme list replaces the adapter's data instead of being
        // appended.
        if(fromType == 5){
            if(mSpecialListAdpater != null){
                mSpecialListAdpater.initMDatas(list);
            }
        }else{
            if(mSearchResultAdapter != null){
                mSearchResultAdapter.addDataModel(data);
            }
            if(mSearchResultAdapter != null){
                mSearchResultAdapter.setAreaId(AreaId);
                mSearchResultAdapter.setAreaType(AreaType);
                mSearchResultAdapter.setSearchContent(searchContent);
            }
        }
    }

    //赋值给标签
    private void initSearchAchievementNum(ArrayList<DicModel> arrayList){
        // A null reply leaves the page as it is; an empty reply shows the no-results panel and
        // keeps the old tabs.
        if(arrayList == null){
            return;
        }
        if(arrayList.size() == 0){
            mCloudReNoDynamicType.setVisibility(View.VISIBLE);
            return;
        }
        mCloudReNoDynamicType.setVisibility(View.GONE);
        tags.clear();
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Scopes other than 0 get a leading combined tab of type 0.
        if(fromType != 0){
            tags.add("综合");
            fragments.add(EduDynamicFragment.getInstance("", 0, 10, searchContent, AreaId, AreaType, 2));
        }
        for(DicModel dicModel : arrayList){
            try {
                // Each entry carries the category id in getId and its hit count in getDicName; an
                // entry that does not parse is logged and skipped.
                int dicid = Integer.parseInt(dicModel.getId());
                int dicsum = Integer.parseInt(dicModel.getDicName());
                // Categories with no hits get no tab. For example, with fromType 0 and the entries
                // (1,"3"), (2,"0") and (4,"2"), the tabs are 文章 and 课件.
                if(dicsum == 0){
                    continue;
                }
                switch (dicid){
                    case 1:
                        tags.add("文章");
                        fragments.add(EduDynamicFragment.getInstance("", 1, 10, searchContent, AreaId, AreaType, 2));
                        break;
                    case 2:
                        tags.add("提问");
                        fragments.add(EduDynamicFragment.getInstance("", 2, 10, searchContent, AreaId, AreaType, 2));
                        break;
                    case 3:
                        tags.add("回答");
                        fragments.add(EduDynamicFragment.getInstance("", 3, 10, searchContent, AreaId, AreaType, 2));
                        break;
                    // Ids 4 and 5 share one courseware tab that is loaded as type 5; ids 6 and 7
                    // below share one tab loaded as type 7.
                    case 5:
                    case 4:
                        if(!isExistence(tags, "课件")){
                            tags.add("课件");
                            fragments.add(CourseWareListFragment.getInstance("", 5, 10, searchContent, AreaId, AreaType, 0));
                        }
                        break;
                    case 6:
                    case 7:
                        if(!isExistence(tags, "微课")){
                            tags.add("微课");
                            fragments.add(CourseWareListFragment.getInstance("", 7, 10, searchContent, AreaId, AreaType, 1));
                        }
                        break;
                    case 8:
                        tags.add("专题");
                        fragments.add(EduDynamicFragment.getInstance("", 8, 10, searchContent, AreaId, AreaType, 2));
                        break;
                    default:
                        break;
                }
            }catch (NumberFormatException nfe){
                nfe.printStackTrace();
            }
        }
        // A new pager adapter is built on each reply and the tab bar is rebound to it. If every
        // count was zero in scope 0, the pager gets no pages and the no-results panel stays
        // hidden.
        mPagerAdapter = new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments, tags);
        mViewpager.setAdapter(mPagerAdapter);
        mTabbar.setupWithViewPager(mViewpager);
    }

    /**
     * 查询列表内是否存在字串
     * @param list 目标列表
     * @param content 字串
     * @return true:存在  false:不存在
     */
    private boolean isExistence(ArrayList<String> list, String content){
        // Matching uses substring containment, not equality, and stops at the first hit. For
        // example, ["综合","课件"] with "课件" gives true.
        boolean isContain = false;
        // A null or empty list, or empty content, gives false.
        if(list == null || list.size() == 0){
            return isContain;
        }
        if(TextUtils.isEmpty(content)){
            return isContain;
        }
        for(String str : list){
            isContain = str.contains(content);
            if(isContain){
                break;
            }
        }
        return isContain;
    }

    //初始化热门标签
    private void initHotSearchList(ArrayList<String> list){
        if(list != null && list.size() > 0){
            mFlowHotType.setVisibility(View.VISIBLE);
            // Old tags are removed first so that a second load through changeInit does not add
            // duplicates.
            mFlowHotType.removeAllViews();
            mFlowHotType.setmVerticalSpacing(30f);
            mFlowHotType.setmHorizontalSpacing(30f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            for (final String str : list) {
                final TextView txt = new TextView(this);
                txt.setTextSize(13);
                txt.setPadding(30,17,30,17);
                txt.setTextColor(Color.parseColor("#999999"));
                txt.setGravity(Gravity.CENTER);
                txt.setText(str);
                // The tag holds the word, and the click handler reads it back from there.
                txt.setTag(str);
                txt.setBackgroundResource(R.drawable.shape_hot_search_tag_bg);
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Object obj = txt.getTag();
                            if (obj instanceof String) {
                                String labName = (String) obj;
                                searchContent = labName;
                                // Setting the text fires the TextWatcher, which shows the
                                // suggestion pane; getSearch is called after it and hides that
                                // pane again.
                                mEditInputSearch.setText(labName);
                                KeyBoardUtils.closeKeybord(mEditInputSearch, CloudSearchActivity.this);
                                getSearch(labName);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                mFlowHotType.addView(txt,params);
            }
        }else{
            mFlowHotType.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索的字串联想
     * @param list
     */
    private void initSimilarSearchStr(ArrayList<String> list){
        if(mSimilarAdapter != null){
            // Each reply replaces the suggestion list.
            mSimilarAdapter.initMDatas(list);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {       //输入时联想搜索
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so input made only of spaces counts as empty.
            String str = s.toString().trim();
            if(!TextUtils.isEmpty(str)){                    //当输入不为空
                if(mCloudSearchPresenter != null){
                    // A suggestion request is sent on every change while the text is not empty.
                    mCloudSearchPresenter.getSimilarSearchList(GlobalVariable.getGlobalVariable().getCloudUserId(), str);
                }
                mLlOne.setVisibility(View.GONE);
                mLlTwo.setVisibility(View.VISIBLE);
                if(mSimilarAdapter != null){
                    mSimilarAdapter.setInputSearch(str);
                }
            }else{
                mLlTwo.setVisibility(View.GONE);
                mLlOne.setVisibility(View.VISIBLE);
                // Emptying the field clears all results, suggestions and tabs, then shows the
                // history again.
                if(mSearchResultAdapter != null){
                    mSearchResultAdapter.deleteMDatas();
                }
                if(mSimilarAdapter != null){
                    mSimilarAdapter.deleteMDatas();
                }
                if(mPagerAdapter != null){
                    mPagerAdapter.closeItemData();
                }
                getLocalSearchRecord();
            }
        }
    };

    /**
     * 初始化视图控件
     */
    private void initView() {
        mCloudImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mImgSearchType = (ImageView) findViewById(R.id.img_search_type);
        mEditInputSearch = (EditText) findViewById(R.id.edit_input_search);
        mRecyclerViewSearchResult =(RecyclerView) findViewById(R.id.recycler_view_search_result);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mTabbar = (TabLayout) findViewById(R.id.tabbar);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mViewpager = (EduViewPager) findViewById(R.id.viewpager);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        mRecyclerViewSearch = (RecyclerView) findViewById(R.id.recycler_view_search);
        mLlTwo = (LinearLayout) findViewById(R.id.ll_two);
        mFlowHotType = (FlowLayout) findViewById(R.id.flow_hot_type);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLlOne = (LinearLayout) findViewById(R.id.ll_one);

        mCloudImgReturn.setOnClickListener(this);

        mLlSearchEdit = (LinearLayout) findViewById(R.id.ll_search_edit);
        mLlSearchEdit.setOnClickListener(this);
        mEditInputSearch.setOnClickListener(this);

        // The input type is set to text again by openEditKeyBoard further down in this method, so
        // the field can be typed into as soon as the screen opens.
        mEditInputSearch.setInputType(InputType.TYPE_NULL);
        mEditInputSearch.addTextChangedListener(mTextWatcher);
        mEditInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; any other action returns false so
                // the default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String content = mEditInputSearch.getText().toString().trim();
                    searchContent = content;
                    // An empty query shows a toast, and the action is still marked as consumed so
                    // no further handling runs.
                    if(TextUtils.isEmpty(content)){
                        ToastUtils.shortToastMessage(CloudSearchActivity.this, "请输入搜索关键字");
                        return true;
                    }

                    KeyBoardUtils.closeKeybord(mEditInputSearch, CloudSearchActivity.this);

                    getSearch(content);
                    return true;
                }
                return false;
            }
        });
        mTxtSearchHint = (TextView) findViewById(R.id.txt_search_hint);
        mTxtSearch = (TextView) findViewById(R.id.txt_search);
        mTxtSearch.setOnClickListener(this);

        openEditKeyBoard();

        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
        mTxtClear = (TextView) findViewById(R.id.txt_clear);
        mTxtClear.setOnClickListener(this);

        mLlHistory = (LinearLayout) findViewById(R.id.ll_history);
        mReFromTag = (RelativeLayout) findViewById(R.id.re_from_tag);

        //无记录
        mCloudImgNoDynamicType = (ImageView) findViewById(R.id.cloud_img_no_dynamic_type);
        mCloudTxtHint = (TextView) findViewById(R.id.cloud_txt_hint);
        mCloudTxtHint.setText("没有找到相关内容");
        mCloudReNoDynamicType = (RelativeLayout) findViewById(R.id.cloud_re_no_dynamic_type);
    }

    private void initRecyclerAdapter(){
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLocalRecordAdapter = new SearchLocalRecordAdapter(this);
        mLocalRecordAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mLocalRecordAdapter);

        mRecyclerViewSearch.setHasFixedSize(true);
        mRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(this));
        mSimilarAdapter = new SearchSimilarAdapter(this);
        mSimilarAdapter.setItemClickListener(this);
        mRecyclerViewSearch.setAdapter(mSimilarAdapter);

        mRecyclerViewSearchResult.setHasFixedSize(true);
        mRecyclerViewSearchResult.setLayoutManager(new LinearLayoutManager(this));
        // The adapter created here sets which result callbacks have a target; an adapter from an
        // earlier initData call stays in its field.
        switch (fromType){
            case 4://推荐关注时显示关注列表
                mFollowItemAdapter = new MyFollowItemAdapter(this);
                mFollowItemAdapter.setFollowClickListener(this);
                mRecyclerViewSearchResult.setAdapter(mFollowItemAdapter);
                break;
            case 5:
                mSpecialListAdpater = new SpecialListAdpater(this);
                mRecyclerViewSearchResult.setAdapter(mSpecialListAdpater);
                break;
            default:
                mSearchResultAdapter = new SearchResultAdapter(this);
                mRecyclerViewSearchResult.setAdapter(mSearchResultAdapter);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_search:
                // The search button follows the same path as the keyboard search action: trim,
                // store, reject empty input, close the keyboard, search.
                String content = mEditInputSearch.getText().toString().trim();
                searchContent = content;
                if(TextUtils.isEmpty(content)){
                    ToastUtils.shortToastMessage(this, "请输入搜索关键字");
                    return;
                }
                KeyBoardUtils.closeKeybord(mEditInputSearch, CloudSearchActivity.this);
                getSearch(content);
                break;
            case R.id.cloud_img_return:
            case R.id.re_return:
                close();
                break;
            case R.id.edit_input_search:
            case R.id.ll_search_edit:
                openEditKeyBoard();
                break;
            case R.id.txt_clear:
                // Deletes the stored queries and empties the history list shown on screen.
                EduSqLiteIOUtils.getInstance(this).delSearch();
                mLlHistory.setVisibility(View.GONE);
                if(mLocalRecordAdapter != null){
                    mLocalRecordAdapter.deleteMDatas();
                }
                break;
        }
    }

    /**
     * 打开输入键盘
     */
    private void openEditKeyBoard(){
        mImgSearchType.setVisibility(View.GONE);
        mEditInputSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        KeyBoardUtils.openKeybord(mEditInputSearch, CloudSearchActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by close(), so the first press leaves the results and a second press
        // finishes.
        if(keyCode == KeyEvent.KEYCODE_BACK){
             close();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close(){
        // mLlOne is hidden while suggestions or results are shown, so this branch resets to the
        // start view instead of leaving.
        if(mLlOne.getVisibility() == View.GONE){
            mLlTwo.setVisibility(View.GONE);
            mLlOne.setVisibility(View.VISIBLE);
            mCloudReNoDynamicType.setVisibility(View.GONE);
            // Clearing the text also fires the TextWatcher's empty branch, which reloads the
            // history.
            mEditInputSearch.setText("");
            if(mSearchResultAdapter != null){
                mSearchResultAdapter.deleteMDatas();
            }
            if(mSimilarAdapter != null){
                mSimilarAdapter.deleteMDatas();
            }
            if(mPagerAdapter != null){
                mPagerAdapter.closeItemData();
            }
            if(mFollowItemAdapter != null){
                mFollowItemAdapter.deleteMDatas();
            }
            if(mSpecialListAdpater != null){
                mSpecialListAdpater.deleteMDatas();
            }
        }else{
            KeyBoardUtils.closeKeybord(mEditInputSearch, CloudSearchActivity.this);
            finish();
        }
    }

    /**
     * 通过输入的内容搜索数据
     * @param content
     */
    private void getSearch(String content){
        // Both panes are hidden and the collapsing area holding the tabs is shown.
        mLlOne.setVisibility(View.GONE);
        mLlTwo.setVisibility(View.GONE);
        mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
        //开始每次搜索数据时都要把之前的数据清楚
        if(mSearchResultAdapter != null){
            mSearchResultAdapter.deleteMDatas();
        }
        if(mSimilarAdapter != null){
            mSimilarAdapter.deleteMDatas();
        }
        if(mPagerAdapter != null){
            mPagerAdapter.closeItemData();
        }
        if(mFollowItemAdapter != null){
            mFollowItemAdapter.deleteMDatas();
        }
        if(mSpecialListAdpater != null){
            mSpecialListAdpater.deleteMDatas();
        }
        // Each search is stored locally with the current time, which is what getLocalSearchRecord
        // later reads.
        EduSqLiteIOUtils.getInstance(CloudSearchActivity.this).addSearch(content,
                DateUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));

        if(mCloudSearchPresenter != null){
            // Requests by scope: 0 and 3 ask for users, themes and counts; 1 only counts; 2 themes
            // and counts; 4 only users; 5 only themes. Any other value sends nothing.
            switch (fromType){
                case 0:
                case 3:
                    mCloudSearchPresenter.getSearchUserList(content, GlobalVariable.getGlobalVariable().getCloudUserId(), "0", "4", false, false);
                    mCloudSearchPresenter.getSearchThemeList(content, GlobalVariable.getGlobalVariable().getCloudUserId(), AreaType, AreaId, "0", "4", false, false);
                    initPage(content);
                    break;
                case 1:
                    initPage(content);
                    break;
                case 2:
                    mCloudSearchPresenter.getSearchThemeList(content, GlobalVariable.getGlobalVariable().getCloudUserId(), AreaType, AreaId, "0", "4", false, false);
                    initPage(content);
                    break;
                case 4:
                    mCloudSearchPresenter.getSearchUserList(content, GlobalVariable.getGlobalVariable().getCloudUserId(), "0", "4", false, false);
                    break;
                case 5:
                    mCloudSearchPresenter.getSearchThemeList(content, GlobalVariable.getGlobalVariable().getCloudUserId(), AreaType, AreaId, "0", "4", false, false);
                    break;
            }
        }
    }

    /**
     * 初始化显示项目
     * @param content
     */
    private void initPage(String content){
        // Called only from inside getSearch's null check, so the presenter is not null here.
        mCloudSearchPresenter.getSearchAchievementNum(content, GlobalVariable.getGlobalVariable().getCloudUserId(), AreaType, AreaId);
    }

    @Override
    public void itemClick(String str) {
        // Called by the history and suggestion adapters; an empty word is ignored.
        if(!TextUtils.isEmpty(str)){
            searchContent = str;
            mEditInputSearch.setText(searchContent);
            KeyBoardUtils.closeKeybord(mEditInputSearch, CloudSearchActivity.this);
            getSearch(str);
        }
    }

    @Override
    public void followClick(UserInfoModel userModel) {
        // A presenter bound to this user id. Its callbacks update that row's state: 1 after a
        // follow, 0 after an unfollow.
        mCloudFollowPresenter = newFollowPresenter(userModel.getUserId());
        // A value of 1 sends an unfollow request; any other value sends a follow request.
        if(userModel.getIsFollow() == 1){ //是否关注
            DelFollowModel delFollowModel = new DelFollowModel();
            delFollowModel.setFollowId(userModel.getUserId());
            delFollowModel.setTeacherId(GlobalVariable.getGlobalVariable().getCloudUserId());
            if(mCloudFollowPresenter != null){
                mCloudFollowPresenter.postDelFollow(delFollowModel);
            }
        }else{
            AddFollowModel addFollowModel = new AddFollowModel();
            // Each follow request gets a new random id.
            addFollowModel.setId(UUID.randomUUID().toString());
            addFollowModel.setAdderId(GlobalVariable.getGlobalVariable().getCloudUserId());
            addFollowModel.setFollowType(userModel.getUserType());
            addFollowModel.setFollowId(userModel.getUserId());
            if(mCloudFollowPresenter != null){
                mCloudFollowPresenter.postAddFollow(addFollowModel);
            }
        }
    }
}
