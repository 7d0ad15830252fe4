/*
 * Shows one teaching-research archive: a pull-to-zoom list of the teaching activities filed in it,
 * a blurred cover image, and actions to delete the archive or remove single activities. The
 * archive model and studio id arrive as Intent extras. initData builds a fresh adapter and asks
 * the presenter for page 1. The presenter answers through the anonymous TeachingView created in
 * initApiCallBack, whose getArchivesInfo routes into initArchivesInfo. Paging state lives in page,
 * which onLoadMore advances, and an EventBus subscription reloads the whole list when an
 * archive-change event arrives.
 */
package com.eldevio.edu.ui.studio.teaching;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.adapter.teaching.TeachingRecordSaveJoinTeachingAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.eyes.Eyes;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.commons.widegt.recyclerview.PullZoomRecyclerView;
import com.eldevio.edu.model.teaching.ArchivesInfoModel;
import com.eldevio.edu.model.teaching.TeachArchivesListModel;
import com.eldevio.edu.model.teaching.TeachingListForArchivesModel;
import com.eldevio.edu.mvp.presenter.CloudStudioTeachingPresenter;
import com.eldevio.edu.mvp.presenter.ICloudTeachingPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 教研档案详情
 */
public class TeachingRecordDetailsActivity extends BaseActivity implements View.OnClickListener, TeachingRecordSaveJoinTeachingAdapter.onTechingRecordChildItemClickListener {
    /**
     * Bundle key for the studio id string; it is read with a default of empty string, so a missing
     * key yields "" rather than null.
     */
    public static final String TEACHING_STUDIO_ID = "TEACHING_STUDIO_ID";
    /**
     * Bundle key for the parcelable archive model; the same key is used when handing the model on
     * to the edit screen.
     */
    public static final String TEACHING_RECORD_LIST_TYPE = "TEACHING_RECORD_LIST_TYPE";

    private PullZoomRecyclerView mRecyclerView;
    private ImageView mCloudImgReturn;
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle;
    private RelativeLayout mReTitle;
    private Toolbar mToolbar;
    private TeachingRecordSaveJoinTeachingAdapter teachingRecordSaveTeachingAdapter;
    private RelativeLayout mReEdit;
    private ICloudTeachingPresenter iCloudTeachingPresenter;
    private TextView mTvNoSourceHint;
    private LinearLayout mLlTeachingNoSource;
    private String studioId;
    /**
     * Archive being shown, read from the launching Intent; its id drives every load and delete
     * request, and a null value stops initData before any adapter is created.
     */
    private TeachArchivesListModel teachArchivesListModel;
    private TextView mTvTeachingRecordName;
    private TextView mTvEditTeachingRecord;
    private ImageView mImgTeachingRecordHeader;
    private ImageView mImgEdit;
    /**
     * One-based number of the last requested page; initData resets it to 1 and onLoadMore
     * increments it before each request.
     */
    private int page = 1;
    /**
     * Items per page, sent to the presenter as the string "20".
     */
    private static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
        //通知栏透明
        Eyes.translucentStatusBar(this, true);
        setContentView(R.layout.activity_teaching_record_details);
        // Order matters here: views must exist before initData uses mRecyclerView, and
        // initApiCallBack must run before initData, otherwise the presenter is still null and the
        // first page is never requested.
        initView();
        //api回调
        initApiCallBack();
        //初始化数据
        initData();

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EduEventData changDatas) {
        if (changDatas != null) {
            String eduType = changDatas.getEduType();
            int c = -1;
            int i = eduType.hashCode();
            if (i == 635626641) {
                //档案信息变更
                if (eduType.equals("TYPE_TEACHING_RECORD_CHANGE")) {
                    c = 1;
                }

            }
            switch (c) {
                case 1:
                    initData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in onCreate so events stop reaching a destroyed
        // activity.
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads from page 1: reads the extras, builds a new adapter (dropping any pages already
     * loaded), resets page and requests with isLoadMore false so the reply replaces the list.
     * Missing extras or a null model leave the screen unchanged. Because it rereads the Intent, a
     * reload triggered by an event uses the archive model the screen was launched with.
     */
    private void initData() {
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            teachArchivesListModel = bundleExtra.getParcelable(TEACHING_RECORD_LIST_TYPE);
            studioId = bundleExtra.getString(TEACHING_STUDIO_ID, "");
            if (teachArchivesListModel == null) return;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            teachingRecordSaveTeachingAdapter = new TeachingRecordSaveJoinTeachingAdapter(this, mRecyclerView, studioId, this);
            mRecyclerView.setAdapter(teachingRecordSaveTeachingAdapter);
            if (iCloudTeachingPresenter != null) {
                page = 1;
                // Example: this sends the archive id, page "1", size "20" and false, so the reply
                // reaches initArchivesInfo in replace mode.
                iCloudTeachingPresenter.getArchivesInfo(teachArchivesListModel.getId(), page + "", PAGE_SIZE + "", false);
            }
        }
    }

    private void initTeachArchivesListModel() {
        ImageLoader.getInstance().displayImage(teachArchivesListModel.getCoverImg(), mImgTeachingRecordHeader);
        mTvTeachingRecordName.setText(!TextUtils.isEmpty(teachArchivesListModel.getArchiveName()) ? teachArchivesListModel.getArchiveName() : "");
        mTvEditTeachingRecord.setText("编辑档案");
    }

    /**
     * api回调函数
     */
    private void initApiCallBack() {
        // The anonymous TeachingView overrides only the three callbacks this screen needs; every
        // other result keeps the empty default body.
        iCloudTeachingPresenter = new CloudStudioTeachingPresenter(this, new TeachingView() {
            @Override
            public void getArchivesInfo(ArchivesInfoModel model, boolean isLoadMore) {
                initArchivesInfo(model, isLoadMore);
            }

            @Override
            public void postDelArchives(boolean result) {
                // On success it broadcasts an archive change so listening screens reload, then
                // closes this screen because the archive it showed was deleted.
                if (result) {
                    EventBus.getDefault().post(new EduEventData("TYPE_TEACHING_RECORD_CHANGE"));
                    ToastUtils.shortToastMessage(TeachingRecordDetailsActivity.this, "删除成功");
                    finish();
                } else {
                    ToastUtils.shortToastMessage(TeachingRecordDetailsActivity.this, "删除失败");
                }
            }

            @Override
            public void postDelTeaching(boolean result, String id) {
                if (result) {
                    // Removing one activity posts a different event type, and the local list is
                    // updated by id instead of being reloaded.
                    EventBus.getDefault().post(new EduEventData("TYPE_TEACHING_DEL"));
                    ToastUtils.shortToastMessage(TeachingRecordDetailsActivity.this, "删除成功");
                    if (teachingRecordSaveTeachingAdapter != null) {
                        teachingRecordSaveTeachingAdapter.delItem(id);
                        // A count of one or less is treated as no activities left: the empty hint
                        // is shown and pull-to-zoom is turned off, matching what initArchivesInfo
                        // does for an empty first page.
                        if (teachingRecordSaveTeachingAdapter.getItemCount() <= 1) {
                            mLlTeachingNoSource.setVisibility(View.VISIBLE);
                            mRecyclerView.setIsZoomEnable(false);
                        }
                    }
                } else {
                    ToastUtils.shortToastMessage(TeachingRecordDetailsActivity.this, "删除失败");
                }
            }
        });
    }

    /**
     * 档案信息
     */
    private void initArchivesInfo(ArchivesInfoModel model, boolean isLoadMore) {
        if (model == null) return;
        List<TeachingListForArchivesModel> teachingList = model.getTeachingList();
        if (teachingRecordSaveTeachingAdapter != null) {
            teachingRecordSaveTeachingAdapter.setArchivesInfoModel(model);
            final String coverImg = model.getCoverImg();
            if (!TextUtils.isEmpty(coverImg)) {
                // Network I/O cannot run on the main thread, so the download uses a plain thread
                // and the result goes back through runOnUiThread before the adapter is touched;
                // the bitmap handed over is null if the download failed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap localOrNetBitmap = getLocalOrNetBitmap(coverImg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                teachingRecordSaveTeachingAdapter.setBlurBitmap(localOrNetBitmap);
                            }
                        });
                    }
                }).start();
            }

            if (isLoadMore) {
                teachingRecordSaveTeachingAdapter.addDataModel((ArrayList) teachingList);
            } else {
                // Example: a null or empty list turns zoom off and makes the hint VISIBLE, while
                // three items turn zoom on and make the hint GONE.
                mRecyclerView.setIsZoomEnable(teachingList == null || teachingList.size() == 0 ? false : true);//判空
                mLlTeachingNoSource.setVisibility(teachingList == null || teachingList.size() == 0 ? View.VISIBLE : View.GONE);
                teachingRecordSaveTeachingAdapter.initMDatas((ArrayList) teachingList);
            }
        }
    }

    /**
     * load the bitmap from the given url
     */
    public Bitmap getLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(true); //使用缓存
            connection.connect();
            InputStream is = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }


    private void initView() {
        this.mRecyclerView = (PullZoomRecyclerView) findViewById(R.id.recycler_view);
        this.mCloudImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        this.mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        this.mReReturn.setOnClickListener(this);
        this.mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        this.mReTitle = (RelativeLayout) findViewById(R.id.re_title);
        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The header layout is inflated without a parent, and only its child views are looked up
        // here.
        ViewGroup viewGrop = (ViewGroup) View.inflate(this, R.layout.widget_teaching_record_header, null);
        this.mImgTeachingRecordHeader = (ImageView) viewGrop.findViewById(R.id.img_teaching_record_header);
        this.mTvTeachingRecordName = (TextView) viewGrop.findViewById(R.id.tv_teaching_record_name);
        this.mTvEditTeachingRecord = (TextView) viewGrop.findViewById(R.id.tv_edit_teaching_record);
        this.mRecyclerView.setScrollListener(new PullZoomRecyclerView.onScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the dragging and idle states are handled, so the toolbar style is
                // recomputed when a drag starts and when scrolling stops, not while the list is
                // settling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        // Position 0 fully visible means the list is at its top: translucent
                        // status bar, transparent toolbar pushed down 25 dp to clear it, white
                        // icons and no title. Any other result, including no fully visible item,
                        // gives a white light-mode status bar, no top margin, black icons and the
                        // title in #333333.
                        if (firstCompletelyVisibleItemPosition == 0) {
                            //通知栏透明
                            Eyes.translucentStatusBar(TeachingRecordDetailsActivity.this, true);
                            mToolbar.setBackgroundColor(Color.TRANSPARENT);
                            // The cast requires the toolbar's parent to be a FrameLayout; any
                            // other parent would make it throw ClassCastException.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
                            layoutParams.setMargins(0, DisplayUtils.Dp2Px(TeachingRecordDetailsActivity.this, 25), 0, 0);
                            mToolbar.setLayoutParams(layoutParams);
                            mCloudImgReturn.setImageResource(R.drawable.icon_white_return);
                            mCloudTxtTitle.setText("");
                            mImgEdit.setImageResource(R.drawable.icon_teaching_record_white_edit);
                        } else {
                            //通知栏白色
                            Eyes.setStatusBarLightMode(TeachingRecordDetailsActivity.this, Color.WHITE);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
                            layoutParams.setMargins(0, DisplayUtils.Dp2Px(TeachingRecordDetailsActivity.this, 0), 0, 0);
                            mToolbar.setLayoutParams(layoutParams);
                            mToolbar.setBackgroundColor(Color.WHITE);
                            mCloudImgReturn.setImageResource(R.drawable.icon_black_return);
                            mCloudTxtTitle.setText("档案");
                            mCloudTxtTitle.setTextColor(Color.parseColor("#333333"));
                            mImgEdit.setImageResource(R.drawable.icon_teaching_record_black_edit);
                        }
                    }
                }
            }
        });
        this.mTvNoSourceHint = (TextView) findViewById(R.id.tv_no_source_hint);
        this.mLlTeachingNoSource = (LinearLayout) findViewById(R.id.ll_teaching_no_source);
        // mImgEdit is assigned after the scroll listener is set, which is fine because the
        // listener reads it only when scrolling happens, after initView has returned.
        this.mImgEdit = (ImageView) findViewById(R.id.img_edit);
        this.mReEdit = (RelativeLayout) findViewById(R.id.re_edit);
        this.mReEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: back finishes the screen, the edit-text id opens the edit screen
        // with the current archive model, and the edit area asks for confirmation and then
        // requests archive deletion.
        switch (v.getId()) {
            case R.id.re_return:
                finish();
                break;
            case R.id.tv_edit_teaching_record:
                Intent intent = new Intent(this, EditTeachingInformationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(TEACHING_RECORD_LIST_TYPE, teachArchivesListModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.re_edit:
                // Deletion starts only after the user confirms, and the result comes back through
                // postDelArchives.
                new MyAlertDialog().showAlertDialog(this, "提示：", "当前档案内存有教研活动，请移除教研活动后删除档案！", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (iCloudTeachingPresenter != null) {
                            iCloudTeachingPresenter.postDelArchives(teachArchivesListModel.getId());
                        }
                    }
                }).show();
                break;
        }
    }

    /**
     * Requests the next page for appending: after initData sets page to 1, the first call sends
     * page "2" and the next sends "3". Does nothing until both the model and the presenter exist.
     */
    public void onLoadMore() {
        if (teachArchivesListModel != null && iCloudTeachingPresenter != null) {
            page++;
            iCloudTeachingPresenter.getArchivesInfo(teachArchivesListModel.getId(), page + "", PAGE_SIZE + "", true);
        }
    }

    /**
     * 删除参与的教研
     */
    @Override
    public void teachingRecordChildItemClick(final String id) {
        // A null or empty id is ignored. Otherwise the user confirms, and the presenter's reply
        // reaches postDelTeaching with the id to drop from the list.
        if (TextUtils.isEmpty(id)) return;
        new MyAlertDialog().showAlertDialog(this, "提示：", "是否将该教研活动移除？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (iCloudTeachingPresenter != null) {
                    iCloudTeachingPresenter.postDelTeaching(id);
                }
            }
        }).show();
    }
}
