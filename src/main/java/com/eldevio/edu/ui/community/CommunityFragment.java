/*
 * Shows a refreshable community feed in one RecyclerView whose CommunityAdapter holds header
 * sections (banners, studios, hot studios, types, themes, questions, courseware, lessons) followed
 * by an article list row. onCreate registers with EventBus and starts and binds ChatService.
 * onCreateView wires the views, builds the presenters and calls initData, which creates the
 * adapter and requests cached community info, server community info and the first article page.
 * getCommunity and getHotArticleList, the ICommunityView callbacks, merge the loaded sections and
 * articles into that adapter. EventBus events patch single counts in the adapter or trigger
 * reloads, pull-to-refresh reloads headers and articles, and load-more asks for the page after the
 * last shown article. Studios the user manages get a delayed token request, and the token callback
 * hands the token to the chat binder to init and log in.
 */
package com.eldevio.edu.ui.community;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.chat.ChatBinderInterface;
import com.eldevio.chat.ChatService;
import com.eldevio.chat.ChatView;
import com.eldevio.chat.mvp.presenter.CloudChatPresenter;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.CommunityAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.widegt.recyclerview.GenericItemData;
import com.eldevio.edu.model.BannerModel;
import com.eldevio.edu.model.CommunityInfoModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.StudioListModel;
import com.eldevio.edu.model.UpdateUserInfoModel;
import com.eldevio.edu.mvp.presenter.CloudCommunityPresenter;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.ui.article.CloudWriteArticleActivity;
import com.eldevio.edu.ui.mine.CloudMineView;
import com.eldevio.edu.ui.serach.CloudSearchActivity;
import com.eldevio.edu.ui.studio.CloudStudioMainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends Fragment implements ICommunityView
        , View.OnClickListener, OnBannerListener, OnRefreshLoadmoreListener, OnRefreshListener {

    /**
     * 云课堂 工作室线条 头部线条部门
     */
    private LinearLayout mCloudllTitle;
    /**
     * Add button; a click opens the article editor through goToWriteArticle.
     */
    private ImageView mImgAdd;
    /**
     * 返回
     */
    private ImageView mCloudImgReturn;
    /**
     * 云课堂头部搜索进入
     */
    private RelativeLayout mCloudReSearch;
    /**
     * RecyclerView
     */
    private RecyclerView mCloudRecyclerOne;
    /**
     * 动态加载的数据 model
     */

    private ArrayList<GenericItemData> mRecycleViewItemDataTwos;
    /**
     * 我的部门 adapter
     */
    private CommunityAdapter mCommunityItemAdapter;
    /**
     * 我的部门 更新控件
     */
    private SmartRefreshLayout mSmartlayoutContactsClass;
    /**
     * 社区部门 表现层
     */
    private CloudCommunityPresenter mCommunityPresenter;
    /**
     * 社区部门 model
     */
    private CommunityInfoModel mCommunityInfoModel;
    /**
     * 提示
     */
    private TextView mTxtHint;
    /**
     * Page size, sent as a string to getHostAriticleList.
     */
    private String pageNum = "20";

    /**
     * Created in evenCallBack; initData uses it to fetch the user record, and its callback copies
     * that record into GlobalVariable.
     */
    private CloudMinePresenter mCloudMinePresenter;

    /**
     * Inflated once and kept, so later onCreateView calls reuse the same view tree instead of
     * inflating again.
     */
    private View view;

    /**
     * Set when ChatService connects and null until then; getCommunity and the token callback skip
     * all chat work while it is null.
     */
    private ChatBinderInterface mChatBinderInterface;

    /**
     * Posts the delayed studio token requests scheduled in getCommunity.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Requests a token per studio; its ChatView callback passes the token and uid to the chat
     * binder.
     */
    private CloudChatPresenter mCloudChatPresenter;

    /**
     * Binding callbacks for ChatService; a successful connect reruns initData now that the binder
     * exists.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        mChatBinderInterface = (ChatBinderInterface) iBinder;
        if (mChatBinderInterface != null) {
            // Reruns the whole load with the binder set, so the fresh getCommunity result can
            // schedule studio token requests; it also replaces the adapter that onCreateView's own
            // initData created.
            initData();
        }
    }
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        //连接断开后的回调
    }
};
    /**
     * Registers for EventBus and starts the chat service before any view exists; onDestroy undoes
     * both.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initChatService();
    }
    /**
     * Starts ChatService and binds to it; because it was started, the service keeps running after
     * this binding ends, and BIND_AUTO_CREATE creates it if it is not yet running.
     */
    private void initChatService() {
        Intent intent = new Intent(getActivity(), ChatService.class);
        getActivity().startService(intent);
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 接收  接收 EduEventData  类型数据
     *
     * @param data 接收的数据
     */
    public void onEventMainThread(EduEventData data) {
        // Each case below is chosen by getEduType; a null event is ignored.
        if (null == data) {
            return;
        }
        // An exception inside any case, such as a failed cast or an array shorter than two
        // elements, is caught and dropped so one bad event cannot crash the main thread.
        try {
            switch (data.getEduType()) {
                // Reloads only the first article page as a refresh (empty cursor, isRefresh true);
                // the header sections are left as they are.
                case "TYPE_UPDATE":
                    if (mCommunityPresenter != null) {
                        mCommunityPresenter.
                                getHostAriticleList(GlobalVariable.
                                                getGlobalVariable().getCloudUserId(), "1",
                                        "", pageNum, true, false);
                    }
                    break;
                case "type_answer_good_num":
                    // getT carries the id of the liked object; the adapter changes the good count
                    // of the matching item.
                    String objectId = (String) data.getT();
                    if (null == objectId) {
                        return;
                    }
                    if (null != this.mCommunityItemAdapter) {
                        this.mCommunityItemAdapter.changeGoodNum(objectId);
                    }
                    break;
                case "type_collect_num":
                    // getTS is an id followed by a flag, where "1" means collected and any other
                    // value means uncollected; for example {id, "1"} raises that item's collect
                    // count.
                    String[] collectData = (String[]) data.getTS();
                    if (null == collectData) {
                        return;
                    }
                    String collectId = collectData[0];
                    boolean isCollect = collectData[1].equals("1");
                    if (null != this.mCommunityItemAdapter) {
                        this.mCommunityItemAdapter.changeCollectNum(collectId, isCollect);
                    }
                    break;
                case "type_comment_num":
                    // Same id and flag layout as the collect event; "1" adds a comment and any
                    // other value removes one.
                    String[] commentData = (String[]) data.getTS();
                    if (null == commentData) {
                        return;
                    }
                    String commentId = commentData[0];
                    boolean isAdd = commentData[1].equals("1");
                    if (null != this.mCommunityItemAdapter) {
                        this.mCommunityItemAdapter.changeCommentNum(commentId, isAdd);
                    }
                    break;
                // Answer counts use the same id and flag layout and go through changeCommentNum as
                // well.
                case "type_answer_num":
                    String[] answerNumData = (String[]) data.getTS();
                    if (null == answerNumData) {
                        return;
                    }
                    String answerNumId = answerNumData[0];
                    boolean isAnswerAdd = answerNumData[1].equals("1");
                    if (null != this.mCommunityItemAdapter) {
                        this.mCommunityItemAdapter.changeCommentNum(answerNumId, isAnswerAdd);
                    }
                    break;
                // Reloads the header sections and the articles as refreshes, so getHotArticleList
                // replaces the existing article list in place.
                case "TYPE_PAGE_DYNAMIC_CHANGE":
                    if (null != this.mCommunityPresenter) {
                        // The pull indicator is closed before the reloads, so it does not wait for
                        // the network.
                        mSmartlayoutContactsClass.finishRefresh();
                        this.mCommunityPresenter.getCommunityInfo(GlobalVariable.
                                getGlobalVariable().getCloudUserId(), true);
                        this.mCommunityPresenter.getHostAriticleList(GlobalVariable.
                                        getGlobalVariable().getCloudUserId(), "1",
                                "", pageNum, true, false);
                    }
                    break;
                case "TYPE_READ_NEWS_UPDATE":
                    if (mCommunityItemAdapter != null) {
                        // Clears the unread alert count shown by the adapter and redraws every
                        // row.
                        mCommunityItemAdapter.setAlertNum(0);
                        mCommunityItemAdapter.notifyDataSetChanged();
                    }
                    break;
                case "TYPE_CHANGE_CHAT_ITEM":
                    // Only redraws all rows; no adapter data is changed here.
                    if (null != this.mCommunityItemAdapter) {
                        this.mCommunityItemAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }
    @Override
    public void onDestroy() {
        // Reverses onCreate; since ChatService was also started, unbinding alone does not stop it.
        EventBus.getDefault().unregister(this);
        if (mConnection != null) {
            getActivity().unbindService(mConnection);
        }
        super.onDestroy();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root skips the container's layout params, and the cached view is
        // reused on every later call.
        if (null == this.view) {
            this.view = inflater.inflate(R.layout.activity_cloud_community_fragment, null);
        }
        // A kept view may still be attached to the previous container, and Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) this.view.getParent();
        if (null != parent) {
            parent.removeView(this.view);
        }
        // Order matters: initView creates mCommunityPresenter and finds the RecyclerView that
        // initData uses, and evenCallBack creates mCloudMinePresenter so initData's user info
        // request is made.
        initView(this.view);
        evenCallBack();
        initPublicCall();
        initData();
        return view;
    }
    /**
     * Only forwards to super; hiding or showing the fragment does not reload anything.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    /**
     * 跳转到公共
     */
    private void initPublicCall() {
        // If GlobalVariable holds a studio id, opens that studio's main page with the id under
        // TUNE_UP_STUDIO_ID; TextUtils.isEmpty treats both null and "" as no id.
        if (getActivity() != null) {
            String callStudioId = GlobalVariable.getGlobalVariable().getCallStudioId();
            if (!TextUtils.isEmpty(callStudioId)) {
                Intent intent = new Intent(getActivity(), CloudStudioMainActivity.class);
                intent.putExtra("TUNE_UP_STUDIO_ID", callStudioId);
                getActivity().startActivity(intent);
            }
        }
    }
    /**
     * 事件回调
     */
    private void evenCallBack() {
        // Both presenters get anonymous callbacks that write into GlobalVariable or the chat
        // binder rather than into the list.
        mCloudMinePresenter = new CloudMinePresenter(getContext(), new CloudMineView() {
            @Override
            public void getUserInfoForUpdate(UpdateUserInfoModel model) {
                //此步用于更新用户信息返回到GlobalVariable中
                //更新个人信息
                if (model != null) {
                    // Overwrites the global user id, name, photo, school id and editor URL with
                    // the returned values, so later loads in this fragment use the returned user
                    // id.
                    GlobalVariable.getGlobalVariable().setCloudUserId(model.getId());
                    GlobalVariable.getGlobalVariable().setCloudUserName(model.getUserName());
                    GlobalVariable.getGlobalVariable().setCloudUserPhoto(model.getUserPhoto());
                    GlobalVariable.getGlobalVariable().setCloudSchoolId(model.getSchoolId());
                    GlobalVariable.getGlobalVariable().setEditorUrl(model.getBaseEditorUrl());
                }
            }
        });
        mCloudChatPresenter = new CloudChatPresenter(getActivity(), new ChatView() {
            @Override
            public void getMiToken(String uid, String miToken) {
                // The token is used only if the service is already bound; otherwise it is not
                // stored anywhere. The order is set the token, init with the uid, then log in with
                // the same uid.
                if (null != mChatBinderInterface) {
                    mChatBinderInterface.setMiToken(miToken);
                    mChatBinderInterface.init(uid);
                    mChatBinderInterface.login(uid);
                }
            }
        });
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // Nested scrolling is off so the RecyclerView does not pass nested scroll events up to its
        // parents.
        this.mCloudRecyclerOne.setHasFixedSize(true);
        this.mCloudRecyclerOne.setNestedScrollingEnabled(false);
        this.mCloudRecyclerOne.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter on each call discards any earlier rows; all the loads below fill this one.
        mCommunityItemAdapter = new CommunityAdapter(getActivity());
        this.mCloudRecyclerOne.setAdapter(mCommunityItemAdapter);

        // Cached community info is requested first, then the server copy with isRefresh false,
        // then the first article page with an empty cursor as neither refresh nor load-more.
        this.mCommunityPresenter.getLocalCommunityInfo();
        this.mCommunityPresenter.getCommunityInfo(GlobalVariable.getGlobalVariable().
                getCloudUserId(), false);
        this.mCommunityPresenter.getHostAriticleList(GlobalVariable.getGlobalVariable().
                getCloudUserId(), "1", "", pageNum, false, false);

        if (mCloudMinePresenter != null) {
            mCloudMinePresenter.getUserInfoForUpdate(GlobalVariable.getGlobalVariable().
                    getCloudUserId());
        }
    }

    /**
     * 获取社区
     *
     * @param communityInfoModel
     */
    @Override
    public void getCommunity(CommunityInfoModel communityInfoModel, boolean isRefresh) {
        // A null model leaves the current list and hint unchanged.
        if (null != communityInfoModel) {
            this.mCommunityInfoModel = communityInfoModel;
            try {

                String hotSeachContent = this.mCommunityInfoModel.getHotSeachContent();
                if (!TextUtils.isEmpty(hotSeachContent)) {
                    // A leading space is added before the hot search text; empty text keeps the
                    // previous hint.
                    this.mTxtHint.setText(" " + hotSeachContent);
                }

                // Header sections are collected in a fixed order: banners, studios, hot studios,
                // types, themes, questions, courseware, then lessons. A section is added only when
                // its list is non-empty.
                ArrayList<GenericItemData> mDatas = new ArrayList<>();
                if (this.mCommunityInfoModel.getBannerList() != null
                        && this.mCommunityInfoModel.getBannerList().size() > 0) {
                    mDatas.add(this.mCommunityPresenter.getBannerListModels(mCommunityInfoModel));
                }
                if (this.mCommunityInfoModel.getStudioList() != null
                        && this.mCommunityInfoModel.getStudioList().size() > 0) {
                    mDatas.add(this.mCommunityPresenter.getStudioListModels(this.mCommunityInfoModel));

                    // Each studio with manageLevel above zero gets a token request posted 200 ms
                    // later, but only while the chat binder exists. For example, studios with
                    // levels 0, 2 and 1 schedule two requests, each sent with the studio id and
                    // the global app id.
                    List<StudioListModel> studioList = this.mCommunityInfoModel.getStudioList();
                    for (int i = 0; i < studioList.size(); i++) {
                        final StudioListModel s = studioList.get(i);
                        if (null != mChatBinderInterface && s.getManageLevel() > 0) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCloudChatPresenter != null) {
                                        mCloudChatPresenter.getStudioMiToken(s.getId(), //工作室Id
                                                GlobalVariable.getGlobalVariable().getAppId());//appId

                                    }
                                }
                            }, 200);
                        }
                    }


                }
                if (this.mCommunityInfoModel.getHotStudioList() != null
                        && this.mCommunityInfoModel.getHotStudioList().size() > 0) {
                    mDatas.add(this.mCommunityPresenter.
                            getHotStudioListModels(this.mCommunityInfoModel));
                }
                if (this.mCommunityInfoModel.getTypeList() != null
                        && this.mCommunityInfoModel.getTypeList().size() > 0) {
                    mDatas.add(this.mCommunityPresenter.getTypeListModels(this.mCommunityInfoModel));
                }
                if (this.mCommunityInfoModel.getThemeList() != null
                        && this.mCommunityInfoModel.getThemeList().size() > 0) {
                    mDatas.add(this.mCommunityPresenter.getThemeListModels(this.mCommunityInfoModel));
                }
                if (this.mCommunityInfoModel.getQuestionList() != null
                        && this.mCommunityInfoModel.getQuestionList().size() > 0) {
                    mDatas.add(this.mCommunityPresenter.getQuestionListModels(this.mCommunityInfoModel));
                }
                if (this.mCommunityInfoModel.getCoursewareList() != null
                        && this.mCommunityInfoModel.getCoursewareList().size() > 0) {
                    mDatas.add(this.mCommunityPresenter.getCoursewareListModels(this.mCommunityInfoModel));
                }
                if (this.mCommunityInfoModel.getLessonList() != null
                        && this.mCommunityInfoModel.getLessonList().size() > 0) {
                    mDatas.add(this.mCommunityPresenter.getLessonList(this.mCommunityInfoModel));
                }
                if (null != this.mCommunityItemAdapter) {
                    // On refresh the adapter's rows are cleared first. Then the header sections go
                    // in, followed by the article row kept from the initial load and the raw theme
                    // list.
                    if (isRefresh) {
                        this.mCommunityItemAdapter.deleteMDatas();
                    }
                    this.mCommunityItemAdapter.setAlertNum(this.mCommunityInfoModel.getAlertNum());
                    this.mCommunityItemAdapter.initMDatas(mDatas);
                    this.mCommunityItemAdapter.addDataModel(this.mRecycleViewItemDataTwos);
                    this.mCommunityItemAdapter.addThemeListModels((ArrayList)
                            this.mCommunityInfoModel.getThemeList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getHotArticleList(ArrayList<EduDynamicModel> hotArticleList, boolean isRefresh, boolean isLoadMoer) {
        // A null or empty page changes nothing, so a page past the last article leaves the list as
        // it is.
        if (null != hotArticleList && hotArticleList.size() > 0) {
            if (null != this.mCommunityItemAdapter) {
                // Load-more appends this page to the existing article row's list in place; if
                // there is no article row yet, one is built from this page.
                if (isLoadMoer) {
                    GenericItemData articleListModel = this.mCommunityItemAdapter.getArticleListModel();
                    if (null == articleListModel) {
                        GenericItemData hotModels = this.mCommunityPresenter.getHotModels(hotArticleList);
                        this.mCommunityItemAdapter.addDataModel(hotModels);
                    } else {
                        // The article row's TS holds its EduDynamicModel list; if it is null, this
                        // page becomes the row's list.
                        ArrayList<EduDynamicModel> arrayList = (ArrayList<EduDynamicModel>) articleListModel.getTS();
                        if (null != arrayList) {
                            arrayList.addAll(hotArticleList);
                            this.mCommunityItemAdapter.notifyDataSetChanged();
                        } else {
                            articleListModel.setTS(hotArticleList);
                            this.mCommunityItemAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A refresh keeps the article row object and swaps its contents with clear and
                    // addAll, so the row stays where it was among the header sections.
                    if (isRefresh) {
                        GenericItemData articleListModel = this.mCommunityItemAdapter.getArticleListModel();
                        if (null == articleListModel) {
                            GenericItemData hotModels = this.mCommunityPresenter.getHotModels(hotArticleList);
                            this.mCommunityItemAdapter.addDataModel(hotModels);
                        } else {
                            ArrayList<EduDynamicModel> arrayList = (ArrayList<EduDynamicModel>) articleListModel.getTS();
                            if (null != arrayList) {
                                arrayList.clear();
                                arrayList.addAll(hotArticleList);
                                this.mCommunityItemAdapter.notifyDataSetChanged();
                            } else {
                                articleListModel.setTS(hotArticleList);
                                this.mCommunityItemAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Initial load: the new article row is wrapped in a fresh list kept in
                        // mRecycleViewItemDataTwos, which getCommunity adds again after it
                        // rebuilds the header sections.
                        this.mRecycleViewItemDataTwos = new ArrayList<>();
                        GenericItemData hotModels = this.mCommunityPresenter.getHotModels(hotArticleList);
                        this.mRecycleViewItemDataTwos.add(hotModels);
                        this.mCommunityItemAdapter.addDataModel(this.mRecycleViewItemDataTwos);
                    }
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        // Finds the views and wires the click and refresh listeners; the community presenter is
        // created here, so each onCreateView call makes a new one bound to this fragment.
        this.mCloudImgReturn = (ImageView) view.findViewById(R.id.cloud_img_return);
        this.mCloudImgReturn.setOnClickListener(this);
        this.mCloudReSearch = (RelativeLayout) view.findViewById(R.id.cloud_re_search);
        this.mCloudReSearch.setOnClickListener(this);
        this.mSmartlayoutContactsClass = (SmartRefreshLayout) view.findViewById(R.id.smartlayout_contacts_class);
        this.mCommunityPresenter = new CloudCommunityPresenter(getActivity(), this);
        this.mSmartlayoutContactsClass.setOnLoadmoreListener(this);
        this.mSmartlayoutContactsClass.setOnRefreshListener(this);
        this.mCloudRecyclerOne = (RecyclerView) view.findViewById(R.id.cloud_recycler_one);

        this.mCloudllTitle = (LinearLayout) view.findViewById(R.id.cloud_ll_title);
        this.mImgAdd = (ImageView) view.findViewById(R.id.img_add);
        this.mImgAdd.setOnClickListener(this);
        this.mTxtHint = (TextView) view.findViewById(R.id.txt_hint);
    }

    /**
     * 点击事件回调
     *
     * @param v 被点击的View
     */
    @Override
    public void onClick(View v) {
        // Search opens with FROM_TYPE 0; the return button sets RESULT_OK on the host activity and
        // finishes it.
        switch (v.getId()) {
            case R.id.cloud_re_search:
                Intent intent = new Intent(getActivity(), CloudSearchActivity.class);
                intent.putExtra("FROM_TYPE", 0);
                startActivity(intent);
                break;
            case R.id.img_add:
                this.goToWriteArticle();
                break;
            case R.id.cloud_img_return:
                this.getActivity().setResult(Activity.RESULT_OK);
                this.getActivity().finish();
                break;
        }
    }

    /**
     * 跳转编写文章页面
     */
    private void goToWriteArticle() {
        if (getActivity() != null) {
            // SINGLE_TOP makes Android reuse the editor if it is already on top of the task
            // instead of stacking a second copy.
            startActivity(new Intent(getActivity(), CloudWriteArticleActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    /**
     * 点击 回调
     *
     * @param position 所在的 position
     */
    @Override
    public void OnBannerClick(int position) {
        // position indexes the model's banner list directly, so it must fall within that list's
        // bounds.
        if (null != this.mCommunityInfoModel) {
            List<BannerModel> bannerList = this.mCommunityInfoModel.getBannerList();
            if (null != bannerList && bannerList.size() > 0) {
                BannerModel bannerModel = bannerList.get(position);
                bannerModel.getObjectType();
            }
        }
    }

    /**
     * 加载更多
     *
     * @param refreshlayout 更新控件
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The load-more indicator is closed before the request, so it does not wait for the reply.
        this.mSmartlayoutContactsClass.finishLoadmore();
        if (null != this.mCommunityItemAdapter) {
            ArrayList<GenericItemData> mds = this.mCommunityItemAdapter.getMds();
            if (null == mds) {
                return;
            }
            GenericItemData dataModel = null;
            // Takes the first row of type 6, the article list row; if there is none, no request is
            // made.
            for (GenericItemData data : mds) {
                int type = data.getType();
                if (type == 6) {
                    dataModel = data;
                    break;
                }
            }
            if (null != dataModel) {
                ArrayList<EduDynamicModel> arrayList = (ArrayList<EduDynamicModel>) dataModel.getTS();
                if (null != arrayList && arrayList.size() > 0) {
                    // The last shown article's id is sent as the cursor with isLoadMore true. For
                    // example, with articles a, b and c loaded the cursor is c, and
                    // getHotArticleList appends the reply to the same row.
                    EduDynamicModel dynamicModel = arrayList.get(arrayList.size() - 1);
                    String articleId = dynamicModel.getId();
                    this.mCommunityPresenter.getHostAriticleList(GlobalVariable.getGlobalVariable().getCloudUserId()
                            , "1", articleId, pageNum, false, true);
                }
            }
        }
    }

    /**
     * 更新
     *
     * @param refreshlayout 更新控件
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Same pair of reloads as TYPE_PAGE_DYNAMIC_CHANGE: header info and the first article
        // page, both with isRefresh true.
        this.mSmartlayoutContactsClass.finishRefresh();
        this.mCommunityPresenter.getCommunityInfo(GlobalVariable.getGlobalVariable().
                getCloudUserId(), true);
        this.mCommunityPresenter.getHostAriticleList(GlobalVariable.getGlobalVariable().
                getCloudUserId(), "1", "", pageNum, true, false);
    }

    /**
     * The ILoadDataView loading and error callbacks are empty, so this fragment shows no spinner
     * and no message for presenter errors.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoading(boolean isShowMessage) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    /**
     * Static, with only a weak reference to the fragment, so the handler itself does not keep the
     * fragment alive.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Fragment> mWeakReference;

        public MyHandler(Fragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference may be null once the fragment has been collected.
            CommunityFragment fragment = (CommunityFragment) mWeakReference.get();
        }
    }

}
