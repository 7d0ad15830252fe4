/*
 * Shows a paged, pull-to-refresh list of the members of either a school or a studio, chosen by the
 * FROM_TYPE extra, and opens a member's homepage or a management menu depending on the
 * MANAGE_LEVEL extra. onCreate binds the views, builds two presenters whose callbacks merge each
 * returned page into mListModels and the adapter, then reads the extras, configures the
 * XRecyclerView and requests the first page. getData picks the school or studio presenter and
 * computes the requested range from isFirst and the number of members already held. The callbacks
 * set isOver from the page size and clear isLoading, and onLoadMore checks both flags before
 * asking for more.
 */
package com.eldevio.edu.ui;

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
import com.eldevio.edu.adapter.CloudMemberItemAdapter;
import com.eldevio.edu.commons.ItemClickListener;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.MemberListModel;
import com.eldevio.edu.mvp.presenter.CloudGardenPresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.mvp.presenter.ICloudGardenPresenter;
import com.eldevio.edu.ui.personal.CloudPersonalInfoActivity;
import com.eldevio.edu.ui.school.CloudSchoolView;
import com.eldevio.edu.ui.studio.CloudStudioView;
import com.eldevio.edu.widget.dialog.MemberItemDialogFragment;

import java.util.ArrayList;

/**
 * 成员列表页面
 */

public class CloudMemberListActivity extends BaseActivity implements CloudMemberItemAdapter.ItemClickListener, MemberItemDialogFragment.CloseClickListener, View.OnClickListener {

    /**
     * 每一次加载的成员个数
     */
    private final int ONCE_LOAD = 10;

    /**
     * 启始编号
     */
    private int START_NUM = 0;

    /**
     * 是否第一次加载
     */
    private boolean isFirst = true;

    /**
     * 判断是否正在记载，默认不在加载
     */
    private boolean isLoading;

    /**
     * 是否全部加载完成
     */
    private boolean isOver;

    /**
     * The adapter is handed the whole accumulated mListModels after every response, not just the
     * newest page.
     */
    private CloudMemberItemAdapter mAdapter;
    private XRecyclerView mXRecyclerView;
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;// 头部标题
    private RelativeLayout mCloudReMore;//右上角更多按钮


    /**
     * 用于传参数的来源类型字段，0为学校，1为工作室
     */
    public static final String FROM_TYPE="FROM_TYPE";

    /**
     * 来自于哪里
     */
    private int fromType=0;
    /**
     * 成员集合
     */
    private ArrayList<MemberListModel> mListModels;

    /**
     * 管理类型
     * 0时直接查看主页，1、2时弹出管理菜单
     */
    private int manageLevel;

    /**
     * 用于传参数的manageLevel字段
     */
    public static final String MANAGE_LEVEL="manage_level";

    /**
     * 用于记载当前选择的那个人的Id
     */
    private String personalId;

    /**
     * 菜单管理栏
     */
    private MemberItemDialogFragment mCommentDialogFragment;

    /**
     * 传递过来的工作室Id
     */
    public static final String STUDIO_ID="STUDIO_ID";

    /**
     * 工作室Id,仅仅工作室时使用
     */
    private String studioId;



    /**
     * 本页起始编号
     */
    private int startNum;
    /**
     * Upper bound of the requested range, set together with startNum in getData: 10 on the first
     * page, and for example 21 when 10 members are held and startNum is 11.
     */
    private int endNum;

    /**
     * 加载特定学校的列表
     */
    private ICloudGardenPresenter mGardenPresenter;

    /**
     * 加载特定工作室的列表
     */
    private CloudStudioPresenter mCloudStudioPresenter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView binds the views that initData uses, and eventCallBack creates
        // the presenters before initData calls getData, whose null checks would otherwise skip the
        // first load without any request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_member_list);
        initView();
        eventCallBack();
        initData();
    }

    private void initView() {
        mXRecyclerView = findViewById(R.id.recycler_view_member_list);
        mCloudGardenImgReturn = findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);
        mCloudReMore=findViewById(R.id.cloud_re_more);
        mCloudReMore.setOnClickListener(this);
        mCloudTxtTitle=findViewById(R.id.cloud_txt_title);
    }

    private void eventCallBack(){

        // School callback: isFirst decides whether the page replaces the list, after the initial
        // load or a pull-to-refresh, or is appended to it.
        mGardenPresenter=new CloudGardenPresenter(this, new CloudSchoolView(){
            @Override
            public void getSchoolMemberList(ArrayList<MemberListModel> listModels) {

                // The old list is cleared only when the response arrives, not when the refresh
                // starts, and a null or empty page then leaves the list empty.
                if(isFirst){
                    isFirst=false;
                    mListModels.clear();
                    if(listModels!=null&&listModels.size()>0){
                        mListModels.addAll(listModels);
                    }
                    mAdapter.addModels(mListModels);
                }else{
                    if(listModels!=null&&listModels.size()>0){
                        mListModels.addAll(listModels);
                    }
                    mAdapter.addModels(mListModels);
                }

                // A page shorter than ONCE_LOAD marks the end. An empty or
                // null page leaves isOver as it was.
                if(listModels!=null&&listModels.size()>0){
                    if(listModels.size()<ONCE_LOAD){
                        isOver=true;
                    }else {
                        isOver=false;
                    }
                }

                // Clearing isLoading lets onLoadMore issue the next request, and refreshComplete
                // ends the pull-to-refresh state.
                isLoading=false;
                mXRecyclerView.refreshComplete();

            }
        });

        // Studio callback, same logic as the school one; its isRefresh and isLoadMore arguments
        // are not read, because isFirst alone decides replace versus append.
        mCloudStudioPresenter=new CloudStudioPresenter(this, new CloudStudioView(){
            @Override
            public void getStudioMemeberList(ArrayList<MemberListModel> listModels, boolean isRefresh, boolean isLoadMore) {
                if(isFirst){
                    isFirst=false;
                    mListModels.clear();
                    if(listModels!=null&&listModels.size()>0){
                        mListModels.addAll(listModels);
                    }
                    mAdapter.addModels(mListModels);
                }else{
                    if(listModels!=null&&listModels.size()>0){
                        mListModels.addAll(listModels);
                    }
                    mAdapter.addModels(mListModels);
                }

                // Example: a full page of 10 keeps isOver false, and a page of 7 sets it true so
                // the next onLoadMore only shows the toast.
                if(listModels!=null&&listModels.size()>0){
                    if(listModels.size()<ONCE_LOAD){
                        isOver=true;
                    }else {
                        isOver=false;
                    }
                }

                isLoading=false;
                mXRecyclerView.refreshComplete();
            }
        });
    }

    private void initData() {
        mListModels = new ArrayList<>();

        // Without extras, manageLevel and fromType stay 0 and studioId stays null. With extras, a
        // missing MANAGE_LEVEL also reads as 0.
        Bundle bundle =getIntent().getExtras();
        if(bundle!=null){
            manageLevel=bundle.getInt(MANAGE_LEVEL);
            fromType=bundle.getInt(FROM_TYPE,0);
            studioId=bundle.getString(STUDIO_ID,"");
        }

        // fromType 1 gets the studio title, and any other value gets the research-team title.
        mCloudTxtTitle.setText(fromType==1?"工作室成员":"教研团队");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setHasFixedSize(true);
        // Returning true lets the animator rebind the same view holder on a change instead of
        // cross-fading between an old and a new holder.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mXRecyclerView.setItemAnimator(defaultItemAnimator);
        mXRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setPullRefreshEnabled(true);
        mAdapter = new CloudMemberItemAdapter(this);
        mXRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemClickListener(this);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Setting isFirst makes getData request the range from 1 again and makes the
                // callback replace the list. This path does not check isLoading.
                isFirst=true;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Once a short page has set isOver, load-more sends no request; it shows the toast
                // and ends the loading state.
                if(isOver){
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "已经全部加载完毕");
                    mXRecyclerView.refreshComplete();
                    return;
                }
                // Guards against overlapping load-more requests; the flag is cleared in the
                // presenter callbacks or in getData's empty-list branch.
                if(!isLoading){
                    isLoading=true;
                    getData();
                }
            }
        });

        // Initial load with isFirst still true, so the range starts at 1.
        getData();

    }

    private void getData(){

        // First page or refresh: fromType 0 loads the school given by the global school id, and
        // any other value loads the studio from the STUDIO_ID extra for the current user.
        if(isFirst){
            /**
             * 来自学校
             */
            if(fromType==0){
                if(mGardenPresenter!=null){
                    String id = GlobalVariable.getGlobalVariable().getCloudSchoolId();
                    // The first range is numbered from 1, so startNum 1 and endNum 10.
                    startNum=1;
                    endNum=ONCE_LOAD;
                    mGardenPresenter.getSchoolMemberList(id,startNum,endNum);
                }
            }else{
                /**
                 * 来自于工作室
                 */
                if(mCloudStudioPresenter!=null){

                    startNum=1;
                    endNum=ONCE_LOAD;

                    // Range bounds are passed as strings. The trailing false, false is the
                    // initial-load pair, and the load-more call below passes false, true.
                    mCloudStudioPresenter.getStudioMemeberList(studioId,GlobalVariable.getGlobalVariable().getCloudUserId(),startNum+"",endNum+"",false,false);
                }
            }


        }else {

            // With nothing held there is no offset to continue from, so loading is reset without a
            // request.
            if(mListModels==null||mListModels.size()==0){
                isLoading=false;
                mXRecyclerView.refreshComplete();
                return;
            }

            /**
             * 来自学校
             */
            if(fromType==0){
                if(mListModels!=null&&mListModels.size()>0){
                    if(mGardenPresenter!=null){
                        String id = GlobalVariable.getGlobalVariable().getCloudSchoolId();
                        // Next range starts just after the held items. Example: 10 held gives
                        // startNum 11 and endNum 21.
                        startNum=mListModels.size()+1;
                        endNum=startNum+ONCE_LOAD;
                        mGardenPresenter.getSchoolMemberList(id,startNum,endNum);
                    }
                }
            }else{
                /**
                 * 来自于工作室
                 */
                if(mListModels!=null&&mListModels.size()>0){
                    if(mCloudStudioPresenter!=null){
                        startNum=mListModels.size()+1;
                        endNum=startNum+ONCE_LOAD;
                        mCloudStudioPresenter.getStudioMemeberList(studioId,GlobalVariable.getGlobalVariable().getCloudUserId(),startNum+"",endNum+"",false,true);
                    }
                }
            }

        }
    }


    @Override
    public void itemClick(MemberListModel data) {
        // Kept in a field so the menu's homepage choice, handled later in setFragmentDialog's
        // listener, knows which member was tapped.
        personalId = data.getId();
        // Level 0 opens the homepage directly, level 1 offers view and remove, and level 2 also
        // offers set or cancel admin rights. Other values do nothing.
        if(manageLevel==0){
            goToPersonalInfoActivity(data.getId());
        }else if(manageLevel==1){
            // A new dialog is built for every tap, replacing any earlier reference.
            setFragmentDialog();
            mCommentDialogFragment.addItems("查看主页","移除成员");
            mCommentDialogFragment.show(getSupportFragmentManager(),"commentPopWindow");
        }else if(manageLevel==2){
            setFragmentDialog();
            mCommentDialogFragment.addItems("查看主页","设置/取消管理权","移除成员");
            mCommentDialogFragment.show(getSupportFragmentManager(),"commentPopWindow");
        }

    }

    private void goToPersonalInfoActivity(String id) {
        Intent intent = new Intent(this, CloudPersonalInfoActivity.class);
        intent.putExtra("PERSONAL_ID",id);
        // SINGLE_TOP reuses an existing CloudPersonalInfoActivity instance only if it is already
        // at the top of the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Menu choices are matched by their literal text, so the labels passed to addItems in
     * itemClick must stay identical to these case strings.
     */
    private void setFragmentDialog() {
        mCommentDialogFragment = new MemberItemDialogFragment();
        mCommentDialogFragment.setOnClickListener(this);
        mCommentDialogFragment.setOnItemClickLinsten(new ItemClickListener<String>() {
            @Override
            public void itemClick(String data) {
                // The dialog is dismissed and its reference dropped before acting, which is why
                // closeDialog has to check for null.
                mCommentDialogFragment.dismiss();
                mCommentDialogFragment=null;
                switch (data){
                    case "查看主页":
                        goToPersonalInfoActivity(personalId);
                        break;
                    case "设置/取消管理权":
                        break;
                    case "移除成员":
                        break;
                }
            }
        });
    }

    @Override
    public void closeDialog() {
        // The field is null before the first dialog and after a menu choice.
        if(mCommentDialogFragment!=null){
            mCommentDialogFragment.dismiss();
        }
    }

    @Override
    public void onClick(View view) {

        // Only the return button has a case. The more button is registered with this listener but
        // falls through without an action.
        switch (view.getId()){
            case R.id.cloud_img_return:
                finish();
                break;
        }
    }
}
