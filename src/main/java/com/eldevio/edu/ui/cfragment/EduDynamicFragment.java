/*
 * Shows one paged list of education dynamics whose data source, item filter and adapter all come
 * from the arguments Bundle: eduFromType picks the presenter, objectType filters by item kind, and
 * pageType picks PageEduDynamicTypeAdapter (0) or PageEduGeneralTypeAdapter (2). A static factory
 * fills the Bundle, onCreate copies it into fields and registers with EventBus, and onCreateView
 * runs initView, eventCallBack and initData in that order, ending with the first request from
 * addNetData. Every presenter's list callback goes into initAchievementList, which replaces the
 * list for a first page or appends to it for load more. Grade, subject and order choices change
 * shared fields and request the first page again. Deletion goes through a confirmation dialog, a
 * presenter call and delDynamicItem, and EventBus events patch counts in the dynamic adapter.
 */
package com.eldevio.edu.ui.cfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.PageEduDynamicTypeAdapter;
import com.eldevio.edu.adapter.PageEduGeneralTypeAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MyAlertDialog;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.TopicReplyInfoModel;
import com.eldevio.edu.mvp.presenter.CloudArticlePresenter;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudFolderPresenter;
import com.eldevio.edu.mvp.presenter.CloudFollowPresenter;
import com.eldevio.edu.mvp.presenter.CloudGardenPresenter;
import com.eldevio.edu.mvp.presenter.CloudIssuePresenter;
import com.eldevio.edu.mvp.presenter.CloudMinePresenter;
import com.eldevio.edu.mvp.presenter.CloudSearchPresenter;
import com.eldevio.edu.mvp.presenter.CloudSpecialPresenter;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.mvp.presenter.CloudTypePresenter;
import com.eldevio.edu.mvp.presenter.PersonalPagePresenter;
import com.eldevio.edu.ui.CloudCommonView;
import com.eldevio.edu.ui.answer.CloudAnswerInformationActivity;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;
import com.eldevio.edu.ui.article.CloudArticleView;
import com.eldevio.edu.ui.courseware.CourseWareInformationActivity;
import com.eldevio.edu.ui.courseware.CourseWareSeriesActivity;
import com.eldevio.edu.ui.courseware.microclass.MicroInformationActivity;
import com.eldevio.edu.ui.courseware.microclass.MicroSpecialInformationActivity;
import com.eldevio.edu.ui.folder.CloudFolderView;
import com.eldevio.edu.ui.follow.CloudFollowView;
import com.eldevio.edu.ui.issue.CloudIssueView;
import com.eldevio.edu.ui.mine.CloudMineView;
import com.eldevio.edu.ui.personal.PersonalView;
import com.eldevio.edu.ui.question.CloudQuestionInformationActivity;
import com.eldevio.edu.ui.school.CloudSchoolView;
import com.eldevio.edu.ui.serach.CloudSerachView;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;
import com.eldevio.edu.ui.special.SpecialView;
import com.eldevio.edu.ui.studio.CloudDiscussDetailsActivity;
import com.eldevio.edu.ui.studio.CloudStudioMainActivity;
import com.eldevio.edu.ui.studio.CloudStudioView;
import com.eldevio.edu.ui.studio.ReplyDetailsActivity;
import com.eldevio.edu.ui.type.CloudTypeView;
import com.eldevio.edu.widget.MineCreateDynamicListener;
import com.eldevio.edu.widget.dialog.CloudSelPopWindow;
import com.eldevio.edu.widget.dialog.PopItemClickCallBackInter;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Function: 通用的教育动态列表 Fragment
 * <p>
 * 通过传入不同的参数，显示不同的数据
 * <p>
 * eduFromType：区分数据来源，决定使用哪个请求类
 * objectId：来源对象的 id，为空时按用户请求
 * objectType：显示哪种类型的动态
 * <p>
 */

public class EduDynamicFragment extends Fragment implements XRecyclerView.LoadingListener, onEduDynamicItemClickListen, View.OnClickListener, PopItemClickCallBackInter<DicModel>, MineCreateDynamicListener<EduDynamicModel> {
    /**
     * 学校空间动态
     **/
    private CloudGardenPresenter mCloudGardenPresenter;

    /**
     * 我关注相关动态
     **/
    private CloudFollowPresenter mCloudFollowPresenter;

    /**
     * 我发布相关动态
     **/
    private CloudIssuePresenter mCloudIssuePresenter;

    /**
     * 文件夹动态
     **/
    private CloudFolderPresenter mCloudFolderPresenter;

    /**
     * 工作室动态
     **/
    private CloudStudioPresenter mCloudStudioPresenter;

    /**
     * 个人主页动态
     **/
    private PersonalPagePresenter mPersonalPagePresenter;

    /**
     * 专题，专辑，等各种页面的动态
     **/
    private CloudSpecialPresenter mCloudSpecialPresenter;

    /**
     * 不同类型的动态
     **/
    private CloudTypePresenter mCloudTypePresenter;

    /**
     * 我的动态、我的收藏
     **/
    private CloudMinePresenter mCloudMinePresenter;

    /**
     * 教育动态模块的通用请求类
     **/
    private CloudCommonPresenter mCloudCommonPresenter;

    /**
     * Serves source 10 only; its request sends searchContent, AreaType and AreaId in place of an
     * objectId.
     */
    private CloudSearchPresenter mCloudSearchPresenter;

    /**
     * 删除文章
     **/
    private CloudArticlePresenter cloudArticlePresenter;

    /**
     * The grade or subject picker that is open now; it is null when none is open, so showPopWindow
     * can tell whether a tap should open or close it.
     */
    private CloudSelPopWindow mPopWindow;

    private int objectType; // 0为全部，1为文章，2为提问，3为回答，4为专题课件，5为课件，6为视频专题课件，7为视频课件，8为专题
    private int eduFromType; // 0工作室，1发布，2文件夹，3个人主页，4专题，5类型，6我的动态，7我的收藏，8学校空间，9关注，10搜索
    private int pageType; // 0使用动态适配器，2使用通用适配器
    /**
     * Decides which branch of addNetData runs: non-empty for the object-scoped sources 0 to 5 and
     * 8, empty for the user-scoped sources 6, 7, 9 and 10. A source paired with the wrong kind of
     * objectId matches no case and sends no request.
     */
    private String objectId;
    /**
     * Search area type and id, read from the "AREATYPE" and "AREAID" arguments and sent only by
     * the search source.
     */
    private String AreaType = "0";
    private String AreaId = "";
    private String searchContent = "";
    /**
     * Sent only by source 5; onCreate sets it to -1 when the argument is absent, which goes out as
     * "-1".
     */
    private int themeType; //专题类型
    /**
     * For the studio source, 0 sends objectType with an empty theme id, and 1 sends "0" as the
     * type together with themeId.
     */
    private int studioFromType;// studio类型 0 全部， 1专题
    private String themeId = "";

    /**
     * Tags passed into CloudSelPopWindow and handed back as the type argument of
     * itemClickCallBack, so one callback can tell which list was picked from.
     */
    private static final int TYPE_GRADE = 1;
    private static final int TYPE_SUBJECT = 2;

    /**
     * Limits showPopWindow's type argument to the two tags above; the annotation is kept only in
     * source.
     */
    @IntDef(value = {TYPE_GRADE, TYPE_SUBJECT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface dic_model_type {
    }

    /**
     * Filled by mCloudCommonPresenter, which initData asks only when objectType is 5; the models
     * also hold which entry is selected, and the list is null until its callback arrives.
     */
    private ArrayList<DicModel> mGradeDicModels;
    private ArrayList<DicModel> mSubjectDicModels;
    private View view;
    /**
     * Root view cached across onCreateView calls so the layout is inflated once per fragment
     * instance.
     */
    private View mView;

    private String gradeId = ""; //年级id
    private String subjectId = ""; //科目id
    private int orderType = 0; //排序：0默认，1热门
    /**
     * Load window used by sources 6 and 7 only; it starts at 0 to 20 and moves forward on load
     * more for sources 6 and 7.
     */
    private int startNum = 0;
    private int endNum = 20;

    /**
     * List with a load-more footer; this fragment is its LoadingListener, so reaching the end
     * calls onLoadMore.
     */
    private XRecyclerView mCloudRecyclerView;

    /**
     * Only one of the two adapters is created, chosen by pageType; the other stays null, and later
     * code tells which one is active by checking for null.
     */
    private PageEduDynamicTypeAdapter mDynamicAdapter;
    private PageEduGeneralTypeAdapter mGeneralTypeAdapter;
    /**
     * Set only by the factory that takes a listener; it lives in this field and not in the
     * arguments Bundle. When it is null, each adapter sends item clicks to this fragment.
     */
    private onEduDynamicItemClickListen mItemClickListen;
    /**
     * 当前没有数据时的提示区
     **/
    private RelativeLayout mCloudReNoDynamicType;

    /**
     * 该类型没有数据 Hint 显示
     **/
    private TextView mCloudTxtHint;

    //例如：年级：一年级  科目：数学
    /**
     * 选择年级
     **/
    private TextView mCloudTxtSelGrade;

    /**
     * 选择科目
     **/
    private TextView mCloudTxtSelSubject;

    //课件类型的排序选择
    private RelativeLayout mReCourseScreen;//课件类型时显示此选择
    private TextView mTxtHot;//热门
    private TextView mTxtNewest;//最新

    /**
     * Grade and subject filter bar, hidden or shown in initData according to objectType and
     * eduFromType.
     */
    private LinearLayout mLlScreen;

    /**
     * Builds a new presenter for every source, each with an anonymous view that sends list results
     * into initAchievementList, where the flags choose between replacing and appending and the
     * objectType string is ignored. It must run before initData, because addNetData checks each
     * presenter for null and sends nothing when one is missing. onCreateView calls it each time it
     * runs, so every view creation replaces all presenters.
     */
    private void eventCallBack() {

        mCloudGardenPresenter = new CloudGardenPresenter(getActivity(), new CloudSchoolView() {
            @Override
            public void getSchoolAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(list, isRefresh, isLoadMore);
            }

        });

        mCloudFollowPresenter = new CloudFollowPresenter(getActivity(), new CloudFollowView() {
            @Override
            public void getFollowAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(list, isRefresh, isLoadMore);
            }
        });

        mCloudIssuePresenter = new CloudIssuePresenter(getActivity(), new CloudIssueView() {
            @Override
            public void getIssueAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(list, isRefresh, isLoadMore);
            }
        });

        mCloudFolderPresenter = new CloudFolderPresenter(getActivity(), new CloudFolderView() {
            @Override
            public void getFolderAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(list, isRefresh, isLoadMore);
            }

            // An error only ends the refresh state; the current rows and the empty hint stay as
            // they were.
            @Override
            public void onError(String msg) {
                if (null != mCloudRecyclerView) {
                    mCloudRecyclerView.refreshComplete();
                }
            }
        });

        mCloudStudioPresenter = new CloudStudioPresenter(getActivity(), new CloudStudioView() {
            @Override
            public void getStudioAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(list, isRefresh, isLoadMore);
            }

            @Override
            public void getTopicReplyInfo(TopicReplyInfoModel mdl) {
                if (mdl != null) {
                    Intent it = new Intent(getActivity(), ReplyDetailsActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("TOPIC_REPLY_INFO_MODEL", mdl);
                    bundle.putString("STUDIO_ID", studioId);
                    it.putExtras(bundle);
                    startActivity(it);
                }
            }

            @Override
            public void onError(String msg) {
                if (null != mCloudRecyclerView) {
                    mCloudRecyclerView.refreshComplete();
                }
            }

            // Reply and discussion deletion both finish in delDynamicItem, which works from the
            // dynamicId stored by delItem.
            @Override
            public void postDelReply(boolean isSuc) {

                delDynamicItem(isSuc);
            }

            @Override
            public void postDelDiscuss(boolean isSuc) {

                delDynamicItem(isSuc);
            }
        });

        mPersonalPagePresenter = new PersonalPagePresenter(getActivity(), new PersonalView() {
            @Override
            public void getPersonalAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(list, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                if (null != mCloudRecyclerView) {
                    mCloudRecyclerView.refreshComplete();
                }
            }
        });

        mCloudSpecialPresenter = new CloudSpecialPresenter(getActivity(), new SpecialView() {
            @Override
            public void getThemeAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(list, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                if (null != mCloudRecyclerView) {
                    mCloudRecyclerView.refreshComplete();
                }
            }
        });

        mCloudTypePresenter = new CloudTypePresenter(getActivity(), new CloudTypeView() {
            @Override
            public void getTypeAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(list, isRefresh, isLoadMore);
            }

            @Override
            public void onError(String msg) {
                if (null != mCloudRecyclerView) {
                    mCloudRecyclerView.refreshComplete();
                }
            }
        });

        mCloudMinePresenter = new CloudMinePresenter(getActivity(), new CloudMineView() {
            @Override
            public void getTeacherAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(list, isRefresh, isLoadMore);
            }

            @Override
            public void getCollectList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(list, isRefresh, isLoadMore);
            }
        });

        //通用请求类
        mCloudCommonPresenter = new CloudCommonPresenter(getActivity(), new CloudCommonView() {
            // Filter dictionaries for the grade and subject pickers; each result replaces the list
            // held before.
            @Override
            public void getSubjectListForFitter(ArrayList<DicModel> mds) {
                mSubjectDicModels = mds;
            }

            @Override
            public void getGradeListForFitter(ArrayList<DicModel> mds) {
                mGradeDicModels = mds;
            }
        });

        mCloudSearchPresenter = new CloudSearchPresenter(getActivity(), new CloudSerachView() {
            @Override
            public void getSearchAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isRefresh, boolean isLoadMore) {
                initAchievementList(list, isRefresh, isLoadMore);
            }
        });

        // Used here only to delete an article; the answer comes back through postDelArticle.
        cloudArticlePresenter = new CloudArticlePresenter(getActivity(), new CloudArticleView() {


            @Override
            public void postDelArticle(boolean isSuc) {

                delDynamicItem(isSuc);

            }
        });
    }

    /**
     * Completes a deletion started by delItem and depends on dynamicId still holding that item's
     * id. On success only mDynamicAdapter removes rows, so with pageType 2 the visible list stays
     * the same. dynamicId is cleared only on success and kept on failure.
     */
    private void delDynamicItem(boolean isSuc) {
        if (isSuc) {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除成功");
            if (null != mDynamicAdapter) {
                mDynamicAdapter.delItems(dynamicId);
            }
            dynamicId = null;
        } else {
            ToastUtils.shortToastMessage(BaseApplication.getContext(), "删除失败");
        }
    }


    /**
     * Runs when an entry is picked in the grade or subject picker. It closes the picker, marks the
     * picked entry, shows its name, stores its id as the filter, and asks for the first page
     * again. A type other than the two tags changes no filter but still sends the request.
     */
    @Override
    public void itemClickCallBack(DicModel tItem, int position, int type) {

        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }

        switch (type) {
            case TYPE_GRADE:

                // Leaves exactly one entry selected when position is inside the list; for example
                // with 5 grades and position 2, only index 2 gets true. The loop assumes the
                // picker was built from this same list.
                for (int index = 0; index < mGradeDicModels.size(); index++) {
                    if (index == position) {
                        mGradeDicModels.get(index).setSel(true);
                    } else {
                        mGradeDicModels.get(index).setSel(false);
                    }
                }

                mCloudTxtSelGrade.setText("年级：" + tItem.getDicName());
                gradeId = tItem.getId();

                break;
            case TYPE_SUBJECT:

                for (int index = 0; index < mSubjectDicModels.size(); index++) {
                    if (index == position) {
                        mSubjectDicModels.get(index).setSel(true);
                    } else {
                        mSubjectDicModels.get(index).setSel(false);
                    }
                }

                mCloudTxtSelSubject.setText("科目：" + tItem.getDicName());
                subjectId = tItem.getId();

                break;
        }

        // addNetData always asks for a first page, so the filtered result replaces the current
        // rows rather than being appended.
        addNetData();
    }

    /**
     * Id of the item waiting for deletion, shared by delItem and delDynamicItem; a second delItem
     * before the first answer arrives overwrites it.
     */
    private String dynamicId;

    /**
     * Sends a delete request to the handler for the item's dynamic type: 1 goes to delArticle, 9
     * to delDiscuss and 10 to delReply. Any other type does nothing, although dynamicId has
     * already been set. A null model or an empty id returns before anything is sent.
     */
    @Override
    public void delItem(EduDynamicModel eduDynamicModel) {

        if (null == eduDynamicModel) return;

        dynamicId = eduDynamicModel.getId();
        if (TextUtils.isEmpty(dynamicId)) return;

        switch (eduDynamicModel.getDynamicType()) {

            case 1://文章
                delArticle(dynamicId);
                break;

            case 9://讨论

                delDiscuss(dynamicId);
                break;

            case 10://回复

                delReply(dynamicId);
                break;
        }

    }

    /**
     * The request goes out only when the positive button is pressed; cancelling leaves dynamicId
     * set, and no row is removed until postDelArticle reports the result.
     */
    private void delArticle(@NonNull final String dynamicId) {

        MyAlertDialog myAlertDialog = new MyAlertDialog();
        myAlertDialog.showAlertDialog(getActivity(), "提示", "是否删除该文章？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (null != cloudArticlePresenter) {
                    cloudArticlePresenter.postDelArticle(dynamicId);
                }
            }
        }).show();
    }

    /**
     * Same confirm-then-request pattern as delArticle, using the studio presenter; the result
     * arrives through postDelReply.
     */
    private void delReply(@NonNull final String dynamicId) {

        MyAlertDialog myAlertDialog = new MyAlertDialog();
        myAlertDialog.showAlertDialog(getActivity(), "提示", "是否删除该回复？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (null != mCloudStudioPresenter) {
                    mCloudStudioPresenter.postDelReply(dynamicId);
                }
            }
        }).show();
    }

    /**
     * Same pattern for a discussion; the studio presenter reports back through postDelDiscuss.
     */
    private void delDiscuss(@NonNull final String dynamicId) {

        MyAlertDialog myAlertDialog = new MyAlertDialog();
        myAlertDialog.showAlertDialog(getActivity(), "提示", "是否删除该讨论？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (null != mCloudStudioPresenter) {
                    mCloudStudioPresenter.postDelDiscuss(dynamicId);
                }
            }
        }).show();
    }


    /**
     * Opens the discussion named by the item's topic info id, while goToDiscuss uses the item's
     * own id; nothing happens without topic info or a host activity.
     */
    @Override
    public void discussCallBack(EduDynamicModel edm) {

        if (edm == null || edm.getTopicInfo() == null || getActivity() == null) return;
        Intent intent = new Intent(getActivity(), CloudDiscussDetailsActivity.class);
        intent.putExtra("DISCUSS_ID", edm.getTopicInfo().getId());
        getActivity().startActivity(intent);
    }

    /**
     * Opens the studio home page for the item's studio id, always with FROM_TYPE set to 1.
     */
    @Override
    public void studioTagCallBack(EduDynamicModel mds) {
        if (null == mds) return;

        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), CloudStudioMainActivity.class);
            intent.putExtra("STUDIO_ID", mds.getStudioId());
            intent.putExtra("FROM_TYPE", 1);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Acts as a toggle: a tap while the picker is open closes it and returns. A picker that exists
     * but is not showing also makes the call return without building a new one. Otherwise a picker
     * the size of the screen is built from the matching dictionary list, which may still be null
     * if its filter request has not answered.
     */
    private void showPopWindow(@dic_model_type int type, View view) {

        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
            return;
        }

        if (null != mPopWindow) return;

        switch (type) {

            case TYPE_GRADE: //年级
                mPopWindow = new CloudSelPopWindow(getActivity(), mGradeDicModels, DisplayUtils.getScreenMetrics(getActivity()).x, DisplayUtils.getScreenMetrics(getActivity()).y, this, type);
                break;

            case TYPE_SUBJECT: //科目
                mPopWindow = new CloudSelPopWindow(getActivity(), mSubjectDicModels, DisplayUtils.getScreenMetrics(getActivity()).x, DisplayUtils.getScreenMetrics(getActivity()).y, this, type);
                break;
        }

        // Resetting the field when the picker closes lets the next tap build a new one instead of
        // stopping at the non-null check above.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow.dismiss();
                mPopWindow = null;
            }
        });

        mPopWindow.showAsDropDown(view, 0, 0, mPopWindow);
    }

    /**
     * 1. 列表为空，即显示提醒条；
     * 2. 列表不为空，即隐藏提醒条，显示列表数据；
     * 3. 若是加载更多，就不显示该提醒条了；
     *
     * @param list
     * @param isRefresh
     * @param isLoadMore
     */
    private void initAchievementList(ArrayList<EduDynamicModel> list, boolean isRefresh, boolean isLoadMore) {

        // Stops the refresh state before choosing a branch, so it stops even when neither adapter
        // exists.
        if (null != mCloudRecyclerView) {
            mCloudRecyclerView.refreshComplete();
        }

        // The objectType == 0 branch and the other branch do the same work. On load more the rows
        // are appended and the empty hint is left alone, even when the page is empty. On a first
        // page the hint is shown for a null or empty list and the adapter gets the new rows. A
        // pageType other than 0 or 2 shows nothing.
        if (pageType == 0) {
            if (objectType == 0) {
                if (isLoadMore) {
                    if (null != mDynamicAdapter) {
                        mDynamicAdapter.addDataModel(list);
                    }
                } else {
                    mCloudReNoDynamicType.setVisibility(null == list || list.size() == 0 ? View.VISIBLE : View.GONE);

                    if (null != mDynamicAdapter) {
                        mDynamicAdapter.initMDatas(list);
                    }
                }

            } else {
                if (isLoadMore) {
                    if (null != mDynamicAdapter) {
                        mDynamicAdapter.addDataModel(list);
                    }
                } else {
                    mCloudReNoDynamicType.setVisibility(null == list || list.size() == 0 ? View.VISIBLE : View.GONE);
                    if (null != mDynamicAdapter) {
                        mDynamicAdapter.initMDatas(list);
                    }
                }
            }
        } else if (pageType == 2) {
            if (objectType == 0) {
                if (isLoadMore) {
                    if (null != mGeneralTypeAdapter) {
                        mGeneralTypeAdapter.addDataModel(list);
                    }
                } else {
                    mCloudReNoDynamicType.setVisibility(null == list || list.size() == 0 ? View.VISIBLE : View.GONE);
                    if (null != mGeneralTypeAdapter) {
                        mGeneralTypeAdapter.initMDatas(list);
                    }
                }
            } else {
                if (isLoadMore) {
                    if (null != mGeneralTypeAdapter) {
                        mGeneralTypeAdapter.addDataModel(list);
                    }
                } else {
                    mCloudReNoDynamicType.setVisibility(null == list || list.size() == 0 ? View.VISIBLE : View.GONE);
                    if (null != mGeneralTypeAdapter) {
                        mGeneralTypeAdapter.initMDatas(list);
                    }
                }
            }
        }
    }

    /**
     * RecycleView 数据初始化，各种控件功能初始化数据
     */
    private void initData() {

        // Clears the filters each time the view is created, so the first request and any later one
        // go out without grade or subject.
        subjectId = "";
        gradeId = "";

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mCloudRecyclerView.setLayoutManager(linearLayoutManager);
        mCloudRecyclerView.setHasFixedSize(true);

        // Returning true lets change animations reuse the same ViewHolder, so rows whose counts
        // are updated in place are redrawn without a cross-fade between two holders.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };

        mCloudRecyclerView.setItemAnimator(defaultItemAnimator);
        mCloudRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mCloudRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mCloudRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mCloudRecyclerView.setLoadingMoreEnabled(true); //打开加载更多
        mCloudRecyclerView.setPullRefreshEnabled(false); //关闭下拉刷新
        // Pull-to-refresh is switched off above, so in practice only onLoadMore is reached through
        // this listener.
        mCloudRecyclerView.setLoadingListener(this);

        //根据类型显示筛选栏，课件类型另外加载年级、科目
        if (objectType == 0) {
            mReCourseScreen.setVisibility(View.GONE);
            mLlScreen.setVisibility(View.GONE);
        } else if (objectType == 5) {
            mReCourseScreen.setVisibility(View.VISIBLE);
            if (null != mCloudCommonPresenter) {
                mCloudCommonPresenter.getSubjectListForFitter("1");
                mCloudCommonPresenter.getGradeListForFitter("1");
            }
        } else {
            mLlScreen.setVisibility(View.VISIBLE);
            mReCourseScreen.setVisibility(View.GONE);
        }

        // Sources 6 and 7 hide both filter bars whatever objectType is, overriding the choice made
        // just above.
        if (eduFromType == 7 ||
                eduFromType == 6) {
            mLlScreen.setVisibility(View.GONE);
            mReCourseScreen.setVisibility(View.GONE);
        }

        // pageType 0 builds the dynamic adapter, which also gets this fragment in its constructor,
        // and 2 builds the general adapter; any other value sets no adapter, and the list then
        // stays empty.
        if (pageType == 0) {
            mDynamicAdapter = new PageEduDynamicTypeAdapter(getActivity(), this);
            mDynamicAdapter.setOnEduDynamicItemClickListen(null == mItemClickListen ? this : mItemClickListen);
            mCloudRecyclerView.setAdapter(mDynamicAdapter);

            //根据来源设置适配器类型
            switch (eduFromType) {
                case 6: //我的动态
                    mDynamicAdapter.setFromType(1);
                    break;
                case 7: //我的收藏
                    mDynamicAdapter.setFromType(2);
                    break;
                default:
                    mDynamicAdapter.setFromType(0);
                    break;
            }

        } else if (pageType == 2) {

            mGeneralTypeAdapter = new PageEduGeneralTypeAdapter(getActivity());
            mGeneralTypeAdapter.setOnEduDynamicItemClickListen(null == mItemClickListen ? this : mItemClickListen);
            mCloudRecyclerView.setAdapter(mGeneralTypeAdapter);

            //根据来源设置适配器类型
            switch (eduFromType) {
                case 6: //我的动态
                    mGeneralTypeAdapter.setFromType(1);
                    break;
                case 7: //我的收藏
                    mGeneralTypeAdapter.setFromType(2);
                    break;
                default:
                    mGeneralTypeAdapter.setFromType(0);
                    break;
            }
        }

        // The first request goes out before the hint text is set; whether the hint is visible is
        // decided later by initAchievementList.
        addNetData();

        // Search uses one hint for every objectType; outside search, an objectType outside 0 to 8
        // leaves the text the layout gave it.
        if (eduFromType == 10) {
            mCloudTxtHint.setText("没有找到相关内容");
        } else {
            switch (objectType) {
                case 0:
                    mCloudTxtHint.setText("还没有动态");
                    break;

                case 1:
                    mCloudTxtHint.setText("还没有文章");
                    break;

                case 2:
                    mCloudTxtHint.setText("还没有提问");
                    break;

                case 3:
                    mCloudTxtHint.setText("还没有回答");
                    break;

                case 4:
                    mCloudTxtHint.setText("还没有专题课件");

                    break;

                case 5:
                    mCloudTxtHint.setText("还没有课件");
                    break;

                case 6:
                    mCloudTxtHint.setText("还没有视频专题课件");
                    break;

                case 7:
                    mCloudTxtHint.setText("还没有视频课件");

                    break;

                case 8:
                    mCloudTxtHint.setText("还没有专题");

                    break;
            }
        }
    }

    /**
     * 网络请求的数据
     */
    private void addNetData() {

        // Every request here asks for a first page: an empty last-item id, a page size of "20" and
        // both flags false, so initAchievementList replaces the rows. The objectId test splits
        // object-scoped sources from user-scoped ones, and an eduFromType that is not listed in
        // the branch taken sends nothing.
        if (!TextUtils.isEmpty(objectId)) {

            switch (eduFromType) {
                case 0: //工作室
                    if (null != mCloudStudioPresenter) {
                        // Example: with studioFromType 0 and objectType 3, the type is "3" and the
                        // theme id is empty; with studioFromType 1 the type is "0" and themeId is
                        // sent. getStudioInstance sets no OBJECT_TYPE, so objectType is 0 on that
                        // path.
                        mCloudStudioPresenter.getStudioAchievementList(objectId,
                                GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId,
                                studioFromType == 0 ? "" + objectType : "0",
                                studioFromType == 1 ? themeId : "",
                                "" + orderType, "", "20", false, false);
                    }
                    break;

                case 1: //发布
                    if (null != mCloudIssuePresenter) {
                        mCloudIssuePresenter.getIssueAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), objectType + "",
                                orderType + "", subjectId, gradeId, "", "20", false, false);
                    }
                    break;

                case 2: //文件夹
                    if (null != mCloudFolderPresenter) {
                        // The folder presenter takes objectType as an int, while the others are
                        // sent a string.
                        mCloudFolderPresenter.getFolderAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), objectType,
                                orderType + "", subjectId, gradeId, "", "20", false, false);
                    }
                    break;

                case 3: //个人主页

                    if (null != mPersonalPagePresenter) {
                        mPersonalPagePresenter.getPersonalAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), objectType + "",
                                orderType + "", subjectId, gradeId, "", "20", false, false);
                    }

                    break;

                case 4:  //专题
                    if (null != mCloudSpecialPresenter) {
                        mCloudSpecialPresenter.getThemeAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                objectType + "", orderType + "", subjectId, gradeId, "", "20", false, false);
                    }

                    break;

                case 5:    //类型

                    if (null != mCloudTypePresenter) {
                        // themeType goes out as a string, "-1" when the argument was not given.
                        mCloudTypePresenter.getTypeAchievementList(objectId, themeType + "", GlobalVariable.getGlobalVariable()
                                .getCloudUserId(), objectType + "", orderType + "", subjectId, gradeId, "", "20", false, false);

                    }
                    break;

                case 8: //学校空间

                    if (null != mCloudGardenPresenter) {
                        // The school presenter takes the user id first and objectId second, the
                        // reverse of the other object-scoped calls.
                        mCloudGardenPresenter.getSchoolAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), objectId,
                                subjectId, gradeId, objectType + "", orderType + "", "", "20", false, false);
                    }

                    break;
            }
        } else {
            switch (eduFromType) {

                case 6: //我的动态

                    if (null != mCloudMinePresenter) {
                        // A first page always sends the window 0 to 20; onLoadMore advances it.
                        startNum = 0;
                        endNum = 20;
                        mCloudMinePresenter.getTeacherAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, objectType + "", startNum + "", endNum + "", false, false);
                    }
                    break;

                case 7:  //我的收藏

                    if (null != mCloudMinePresenter) {
                        // Sends the literal window "0" to "20" and does not reset startNum and
                        // endNum; onLoadMore works both out again from the item count, so their
                        // old values are not read on this path.
                        mCloudMinePresenter.getCollectList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, objectType + "", "0", "20", false, false);
                    }
                    break;

                case 9: //我的关注
                    // Follow and search are keyed by the current user only; search sends no
                    // orderType.
                    if (null != mCloudFollowPresenter) {
                        mCloudFollowPresenter.getFollowAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId,
                                objectType + "", orderType + "", "", "20", false, false);

                    }
                    break;

                case 10: //搜索

                    if (null != mCloudSearchPresenter) {
                        mCloudSearchPresenter.getSearchAchievementList(searchContent, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                AreaType, AreaId, subjectId, gradeId, objectType + "", "", "20", false, false);
                    }

                    break;

            }
        }

    }

    /**
     * 元件初始化
     */
    private void initView(View container) {
        mCloudRecyclerView = (XRecyclerView) container.findViewById(R.id.cloud_recycler_view);
        mCloudReNoDynamicType = (RelativeLayout) container.findViewById(R.id.cloud_re_no_dynamic_type);
        mCloudTxtHint = (TextView) container.findViewById(R.id.cloud_txt_hint);

        mCloudTxtSelGrade = (TextView) container.findViewById(R.id.cloud_txt_sel_grade);
        mCloudTxtSelGrade.setOnClickListener(this);
        mCloudTxtSelSubject = (TextView) container.findViewById(R.id.cloud_txt_sel_subject);
        mCloudTxtSelSubject.setOnClickListener(this);

        //课件的排序选择
        mReCourseScreen = (RelativeLayout) container.findViewById(R.id.re_course_screen);
        mTxtHot = (TextView) container.findViewById(R.id.txt_hot);
        mTxtHot.setOnClickListener(this);

        mTxtNewest = (TextView) container.findViewById(R.id.txt_newest);
        mTxtNewest.setOnClickListener(this);

        mLlScreen = (LinearLayout) container.findViewById(R.id.ll_screen);

        // The initial colours mark the order currently held in orderType as selected.
        mTxtHot.setTextColor(Color.parseColor(orderType == 1 ? "#333333" : "#666666"));
        mTxtNewest.setTextColor(Color.parseColor(orderType == 1 ? "#666666" : "#333333"));
    }

    /**
     * No PAGE_TYPE or OBJECT_ID is set, so onCreate uses pageType 0 and an empty objectId, and
     * only the user-scoped sources 6, 7, 9 and 10 load anything.
     */
    public static EduDynamicFragment getInstance(int objectType, int eduFromType) {

        EduDynamicFragment eduDynamicFragment = new EduDynamicFragment();
        Bundle b = new Bundle();
        b.putInt("OBJECT_TYPE", objectType);
        b.putInt("EDU_FROM", eduFromType);
        eduDynamicFragment.setArguments(b);

        return eduDynamicFragment;
    }

    /**
     * Same as the two-argument getInstance plus PAGE_TYPE; note the argument order differs from
     * getInstance(int, int, int), which takes pageType first.
     */
    public static EduDynamicFragment getInstances(int objectType, int eduFromType, int pageType) {

        EduDynamicFragment eduDynamicFragment = new EduDynamicFragment();
        Bundle b = new Bundle();
        b.putInt("OBJECT_TYPE", objectType);
        b.putInt("EDU_FROM", eduFromType);
        b.putInt("PAGE_TYPE", pageType);
        eduDynamicFragment.setArguments(b);

        return eduDynamicFragment;
    }

    /**
     * For the object-scoped sources, which need a non-empty objectId before addNetData sends
     * anything.
     */
    public static EduDynamicFragment getInstance(String objectId, int objectType, int eduFromType, int pageType) {

        EduDynamicFragment eduDynamicFragment = new EduDynamicFragment();
        Bundle b = new Bundle();
        b.putString("OBJECT_ID", objectId);
        b.putInt("OBJECT_TYPE", objectType);
        b.putInt("EDU_FROM", eduFromType);
        b.putInt("PAGE_TYPE", pageType);
        eduDynamicFragment.setArguments(b);

        return eduDynamicFragment;
    }

    /**
     * Sets no OBJECT_TYPE, so objectType stays 0; studioFromType then decides whether that 0 or
     * themeId narrows the studio request.
     */
    public static EduDynamicFragment getStudioInstance(String objectId, String themeId, int eduFromType, int pageType, int studioFromType) {

        EduDynamicFragment eduDynamicFragment = new EduDynamicFragment();
        Bundle b = new Bundle();
        b.putString("OBJECT_ID", objectId);
        b.putString("THEME_ID", themeId);
        b.putInt("EDU_FROM", eduFromType);
        b.putInt("PAGE_TYPE", pageType);
        b.putInt("STUDIO_FROM_TYPE", studioFromType);
        eduDynamicFragment.setArguments(b);

        return eduDynamicFragment;
    }


    /**
     * The parameters take searchAreaId before searchAreaType, and each is stored under its own
     * key, so callers must keep that order.
     */
    public static EduDynamicFragment getInstance(String objectId, int objectType, int eduFromType, String searchContent,
                                                 String searchAreaId, String searchAreaType, int pageType) {

        EduDynamicFragment eduDynamicFragment = new EduDynamicFragment();
        Bundle b = new Bundle();
        b.putString("OBJECT_ID", objectId);
        b.putInt("OBJECT_TYPE", objectType);
        b.putInt("EDU_FROM", eduFromType);

        b.putString("SEARCH_CONTENT", searchContent);
        b.putString("AREATYPE", searchAreaType);
        b.putString("AREAID", searchAreaId);
        b.putInt("PAGE_TYPE", pageType);
        eduDynamicFragment.setArguments(b);

        return eduDynamicFragment;
    }


    /**
     * pageType comes first here; with three int arguments, this and getInstances differ only in
     * argument order.
     */
    public static EduDynamicFragment getInstance(int pageType, int objectType, int eduFromType) {

        EduDynamicFragment eduDynamicFragment = new EduDynamicFragment();
        Bundle b = new Bundle();
        b.putInt("OBJECT_TYPE", objectType);
        b.putInt("EDU_FROM", eduFromType);
        b.putInt("PAGE_TYPE", pageType);
        eduDynamicFragment.setArguments(b);

        return eduDynamicFragment;
    }

    /**
     * The listener is written straight into the new fragment's field rather than into the Bundle,
     * because it cannot be stored there.
     */
    public static EduDynamicFragment getInstance(int pageType, int objectType, int eduFromType, onEduDynamicItemClickListen onEduDynamicItemClickListen) {

        EduDynamicFragment eduDynamicFragment = new EduDynamicFragment();
        eduDynamicFragment.mItemClickListen = onEduDynamicItemClickListen;
        Bundle b = new Bundle();
        b.putInt("OBJECT_TYPE", objectType);
        b.putInt("EDU_FROM", eduFromType);
        b.putInt("PAGE_TYPE", pageType);
        eduDynamicFragment.setArguments(b);

        return eduDynamicFragment;
    }

    /**
     * The only factory that sets THEME_TYPE, which is read only by source 5.
     */
    public static EduDynamicFragment getInstance(String objectId, int objectType, int eduFromType, int themeType, int pageType) {

        EduDynamicFragment eduDynamicFragment = new EduDynamicFragment();
        Bundle b = new Bundle();
        b.putString("OBJECT_ID", objectId);
        b.putInt("OBJECT_TYPE", objectType);
        b.putInt("EDU_FROM", eduFromType);
        b.putInt("THEME_TYPE", themeType);
        b.putInt("PAGE_TYPE", pageType);
        eduDynamicFragment.setArguments(b);

        return eduDynamicFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events arrive for the
        // fragment's whole life, even while no view exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString with a default also turns a stored null into "", so a null objectId
            // acts like an empty one. The -1 default for eduFromType matches no source, so a
            // fragment built without EDU_FROM sends no request.
            objectId = bundle.getString("OBJECT_ID", "");
            objectType = bundle.getInt("OBJECT_TYPE", 0);
            eduFromType = bundle.getInt("EDU_FROM", -1);
            themeType = bundle.getInt("THEME_TYPE", -1);
            pageType = bundle.getInt("PAGE_TYPE", 0);
            studioFromType = bundle.getInt("STUDIO_FROM_TYPE", 0);
            AreaId = bundle.getString("AREAID", "");
            AreaType = bundle.getString("AREATYPE", "0");
            searchContent = bundle.getString("SEARCH_CONTENT", "");
            themeId = bundle.getString("THEME_ID", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated once and reused; a reused view is detached from its old parent
        // first, since a view can have only one parent.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_cloud_edu_dynamic, container, false);
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        // These three run on every call, in this order: views are bound, presenters are created,
        // then initData resets the filters, builds a new adapter and asks for the first page
        // again.
        initView(mView);
        eventCallBack();
        initData();
        return mView;
    }


    @Override
    public void onLoadMore() {

        // Sources 6 and 7 page by a numeric window worked out from the rows already held. Example:
        // with 20 rows, startNum becomes 21 and endNum 41. The count is read only from
        // mDynamicAdapter, and zero rows returns without a request; with pageType 2 that adapter
        // is null, the count stays 0, and the window 1 to 21 is sent.
        if (eduFromType == 6 || eduFromType == 7) {

            int itemCount = 0;
            if (null != mDynamicAdapter) {
                itemCount = mDynamicAdapter.getItemCount();
                if (itemCount == 0) return;
            }

            switch (eduFromType) {

                // Like case 6, this moves startNum and endNum forward before sending.
                case 7: //我的收藏

                    startNum = itemCount + 1;
                    endNum = startNum + 20;

                    if (null != mCloudMinePresenter) {
                        mCloudMinePresenter.getCollectList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, objectType + "", startNum + "", endNum + "", false, true);
                    }

                    break;

                case 6: //我的动态

                    startNum = itemCount + 1;
                    endNum = startNum + 20;

                    if (null != mCloudMinePresenter) {
                        mCloudMinePresenter.getTeacherAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId, objectType + "", startNum + "", endNum + "", false, true);
                    }

                    break;
            }

        } else {

            // The other sources page by cursor: the id of the last row held is sent with a page
            // size of "20". The general adapter is checked second, so its last id would win if
            // both adapters existed. An empty list or an empty id returns without a request.
            String lastItemId = "";
            if (null != mDynamicAdapter && mDynamicAdapter.getItemCount() > 0) {
                lastItemId = mDynamicAdapter.getMds().get(mDynamicAdapter.getMds().size() - 1).getId();
            }

            if (null != mGeneralTypeAdapter && mGeneralTypeAdapter.getItemCount() > 0) {
                lastItemId = mGeneralTypeAdapter.getMds().get(mGeneralTypeAdapter.getMds().size() - 1).getId();
            }

            if (TextUtils.isEmpty(lastItemId))
                return;

            // Each case repeats the matching addNetData call with lastItemId in place of "" and
            // isLoadMore true, so initAchievementList appends the results.
            switch (eduFromType) {

                case 9:  //我的关注


                    if (null != mCloudFollowPresenter) {
                        mCloudFollowPresenter.getFollowAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId, gradeId,
                                objectType + "", orderType + "", lastItemId, "20", false, true);
                    }

                    break;

                case 1: //发布
                    if (null != mCloudIssuePresenter) {
                        mCloudIssuePresenter.getIssueAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                objectType + "", orderType + "", subjectId, gradeId, lastItemId, "20", false, true);
                    }
                    break;

                case 2: //文件夹

                    if (null != mCloudFolderPresenter) {
                        mCloudFolderPresenter.getFolderAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), objectType,
                                orderType + "", subjectId, gradeId, lastItemId, "20", false, true);
                    }
                    break;

                case 0: //工作室
                    if (null != mCloudStudioPresenter) {
                        mCloudStudioPresenter.getStudioAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), subjectId,
                                gradeId, studioFromType == 0 ? "" + objectType : "0",
                                studioFromType == 1 ? themeId : "",
                                "" + orderType, lastItemId, "20", false, true);
                    }
                    break;

                case 3: //个人主页

                    if (null != mPersonalPagePresenter) {
                        mPersonalPagePresenter.getPersonalAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(), objectType + "",
                                orderType + "", subjectId, gradeId, lastItemId, "20", false, true);
                    }

                    break;

                case 4:  //专题

                    if (null != mCloudSpecialPresenter) {
                        mCloudSpecialPresenter.getThemeAchievementList(objectId, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                objectType + "", orderType + "", subjectId, gradeId, lastItemId, "20", false, true);
                    }

                    break;

                case 5:    //类型

                    if (null != mCloudTypePresenter) {
                        mCloudTypePresenter.getTypeAchievementList(objectId, themeType + "", GlobalVariable.getGlobalVariable().getCloudUserId(),
                                objectType + "", orderType + "", subjectId, gradeId, lastItemId, "20", false, true);
                    }
                    break;

                case 8: //学校空间

                    if (null != mCloudGardenPresenter) {
                        mCloudGardenPresenter.getSchoolAchievementList(GlobalVariable.getGlobalVariable().getCloudUserId(), objectId,
                                subjectId, gradeId, objectType + "", orderType + "", lastItemId, "20", false, true);
                    }
                    break;
                case 10: //搜索
                    if (null != mCloudSearchPresenter) {
                        mCloudSearchPresenter.getSearchAchievementList(searchContent, GlobalVariable.getGlobalVariable().getCloudUserId(),
                                AreaType, AreaId, subjectId, gradeId, objectType + "", lastItemId, "20", false, true);
                    }
                    break;
            }
        }
    }

    /**
     * Stores the item's studio id before routing, because the reply-details callback opens its
     * screen with studioId after the presenter answers. Dynamic types 1 to 10 each open their own
     * screen, and any other type is ignored.
     */
    @Override
    public void eduItemClick(EduDynamicModel mds) {

        if (mds == null) return;

        studioId = mds.getStudioId();
        switch (mds.getDynamicType()) {

            case 1://文章

                goToArticleInfo(mds);

                break;

            case 2://提问

                goToQuestionInfo(mds);

                break;

            case 3://解答

                goToAnswerInfo(mds);

                break;

            case 4://专题课件

                goToCourseSeries(mds);

                break;

            case 5://课件

                goToCourseWareInfo(mds);

                break;

            case 6://视频专题课件

                goToSeriesVideoCourseWare(mds);

                break;

            case 7://视频课件

                goToVideoCourseWare(mds);

                break;

            case 8://专题

                goToSeries(mds);

                break;

            case 9://讨论

                goToDiscuss(mds);

                break;

            case 10://回复

                goToReply(mds);

                break;
        }
    }

    /**
     * Written by eduItemClick for every click and read only by the getTopicReplyInfo callback.
     */
    private String studioId;

    /**
     * 点击进入 studio 回复详情
     */
    private void goToReply(EduDynamicModel mds) {

        // Navigation does not happen here; the presenter reports back through getTopicReplyInfo,
        // which starts ReplyDetailsActivity only for a non-null model.
        if (null != mCloudStudioPresenter) {
            mCloudStudioPresenter.getTopicReplyInfo(mds.getId(), mds.getStudioId(), mds.getUserId(), GlobalVariable.getGlobalVariable().getCloudUserId());
        }
    }

    /**
     * 进入讨论详情
     */
    private void goToDiscuss(EduDynamicModel mds) {

        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), CloudDiscussDetailsActivity.class);
            // Uses the item's own id, unlike discussCallBack, which uses its topic info id.
            intent.putExtra("DISCUSS_ID", mds.getId());
            getActivity().startActivity(intent);
        }
    }

    /**
     * 进入专题 视频课件信息
     */
    private void goToSeriesVideoCourseWare(EduDynamicModel mds) {
        Intent intent = new Intent(getActivity(), MicroSpecialInformationActivity.class);
        // Sends the same "SERIES_ID" key as goToCourseSeries, but opens the micro special screen.
        intent.putExtra("SERIES_ID", mds.getId());
        getActivity().startActivity(intent);
    }

    /**
     * 进入视频课件详情
     */
    private void goToVideoCourseWare(EduDynamicModel mds) {

        Intent intent = new Intent(getActivity(), MicroInformationActivity.class);
        intent.putExtra("COURSE_ID", mds.getId());
        // FLAG_ACTIVITY_SINGLE_TOP reuses the detail screen if it is already on top instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivity(intent);
    }

    /**
     * 进入专题详情
     */
    private void goToSeries(EduDynamicModel mds) {
        Intent specialIntent = new Intent(getActivity(), CloudSpecialInfoActivity.class);
        Bundle specialBundle = new Bundle();
        specialBundle.putString("SPECIAL_ID", mds.getId());
        specialIntent.putExtras(specialBundle);
        getActivity().startActivity(specialIntent);
    }

    /**
     * 进入文章信息
     */
    private void goToArticleInfo(EduDynamicModel mds) {
        Intent intent = new Intent(getActivity(), CloudArticleInformationAcitivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ARTICLE_ID", mds.getId());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 进入回答的问题
     */
    private void goToAnswerInfo(EduDynamicModel mds) {
        Intent intent = new Intent(getActivity(), CloudAnswerInformationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The item's own id is passed under the "QUESTION_ID" key to the answer information
        // screen.
        intent.putExtra("QUESTION_ID", mds.getId());
        getActivity().startActivity(intent);
    }

    /**
     * 进入问题详情
     */
    private void goToQuestionInfo(EduDynamicModel mds) {
        Intent intent = new Intent(getActivity(), CloudQuestionInformationActivity.class);
        intent.putExtra("QUESTION_ID", mds.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivity(intent);
    }

    /**
     * 进入课件信息
     */
    private void goToCourseWareInfo(EduDynamicModel mds) {
        Intent intent = new Intent(getActivity(), CourseWareInformationActivity.class);
        intent.putExtra("COURSE_WARE_ID", mds.getId());
        getActivity().startActivity(intent);
    }

    /**
     * 进入专题课件 id 跳转系列课件列表
     */
    private void goToCourseSeries(EduDynamicModel mds) {
        Intent intent = new Intent(getActivity(), CourseWareSeriesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("SERIES_ID", mds.getId());
        // Started from the fragment rather than the activity, with SINGLE_TOP set before the
        // series id is added.
        startActivity(intent);
    }

    @Override
    public void followCallBacl(EduDynamicModel mds, int position) {
    }

    @Override
    public void goodCallBack(EduDynamicModel mds, int position) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate; without it, the bus would keep calling
        // this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under greenrobot EventBus's naming rule, this method receives posted EduEventData on the
     * main thread. Each case changes only mDynamicAdapter, so with pageType 2 the events change
     * nothing on screen. An unknown event type is ignored.
     */
    public void onEventMainThread(EduEventData edm) {

        if (edm == null) return;

        switch (edm.getEduType()) {

            case "TYPE_DEL_DYNAMIC":// 删除动态

                // The try block catches a payload that is not a String, which would otherwise
                // throw ClassCastException while casting.
                try {
                    String id = (String) edm.getT();

                    if (null != mDynamicAdapter) {
                        mDynamicAdapter.delItems(id);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "type_collect_num"://收藏

                // The payload must be a String array holding at least an id and a flag; "1" means
                // add. For example {"a1", "1"} adds to the count of item a1, and any other flag
                // takes away. A null array leaves the method.
                String[] collect = (String[]) edm.getTS();
                if (collect == null) return;

                String articleId = collect[0];
                boolean isAdd = collect[1].equals("1");

                if (null != mDynamicAdapter) {
                    mDynamicAdapter.changeCollectNum(articleId, isAdd);
                }
                break;

            case "type_answer_good_num"://点赞
                // A null id returns from the whole method, not only from this case.
                String id = (String) edm.getT();

                if (id == null) return;

                if (null != mDynamicAdapter) {
                    mDynamicAdapter.changeGoodNum(id);
                }
                break;

            case "type_comment_num"://评论

                String[] comment = (String[]) edm.getTS();
                if (comment == null) return;
                String commentId = comment[0];
                // Uses the same two-entry layout as the collect event: an id, then "1" for add or
                // anything else for take away.
                boolean isCommentAdd = comment[1].equals("1");

                if (null != mDynamicAdapter) {
                    mDynamicAdapter.changeCommentNum(commentId, isCommentAdd);
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {

        // The sort labels set orderType to 1 for hot or 0 for newest, recolour both labels, and
        // request the first page again, even when that order was already chosen.
        switch (view.getId()) {
            case R.id.cloud_txt_sel_grade:   //年级
                showPopWindow(TYPE_GRADE, view);
                break;

            case R.id.cloud_txt_sel_subject: //科目
                showPopWindow(TYPE_SUBJECT, view);
                break;

            case R.id.txt_hot://热门
                mTxtHot.setTextColor(Color.parseColor("#333333"));
                mTxtNewest.setTextColor(Color.parseColor("#666666"));
                orderType = 1;
                addNetData();
                break;

            case R.id.txt_newest://最新
                mTxtHot.setTextColor(Color.parseColor("#666666"));
                mTxtNewest.setTextColor(Color.parseColor("#333333"));
                orderType = 0;
                addNetData();
                break;
        }
    }

    /**
     * Does nothing; initData switches pull-to-refresh off, so lists are reloaded only through
     * filter and sort changes.
     */
    @Override
    public void onRefresh() {

    }
}
