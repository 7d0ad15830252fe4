/*
 * Loads one studio's information through CloudStudioPresenter, then shows the studio's pages as
 * fragments switched by a row of tab views. Tab index, view id and fragment slot line up through
 * the parallel arrays tabIds, mTabs and mFragments. Fragments are created on first use and
 * afterwards only hidden or shown. No tab can be shown until the studio info has arrived. A new
 * intent for a different studio drops all fragments and resets the tab state before loading again.
 */
package com.eldevio.edu.ui.studio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.StudioInfoModel;
import com.eldevio.edu.mvp.presenter.CloudStudioPresenter;
import com.eldevio.edu.ui.studio.teaching.StudioTeachingFragment;

/**
 * 工作室主页: 先取工作室信息, 再以底部标签切换工作室的各个页面
 * (主页、分类、讨论、咨询; 工作室成员另有教研、交流、私信)。
 * 打开方式: STUDIO_ID, 或外部调起的 TUNE_UP_STUDIO_ID。
 */
public class CloudStudioMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab indices, in the same order as tabIds. Tabs after TAB_CONSULT are shown only to members.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_CATEGORY = 1;
    private static final int TAB_DISCUSS = 2;
    private static final int TAB_CONSULT = 3;
    private static final int TAB_TEACHING = 4;
    private static final int TAB_CHAT = 5;
    private static final int TAB_LETTER = 6;

    private final int[] tabIds = {R.id.txt_studio_tab_home, R.id.txt_studio_tab_category,
            R.id.txt_studio_tab_discuss, R.id.txt_studio_tab_consult, R.id.txt_studio_tab_teaching,
            R.id.txt_studio_tab_chat, R.id.txt_studio_tab_letter};
    private TextView[] mTabs = new TextView[tabIds.length];
    private Fragment[] mFragments = new Fragment[tabIds.length];

    private CloudStudioPresenter mCloudStudioPresenter;
    private StudioInfoModel mStudioInfoModel;
    private String studioId;
    /**
     * -1 means no tab is shown yet.
     */
    private int currentTab = -1;
    /**
     * The tab shown before the current one, which switchType returns to.
     */
    private int lastTab = TAB_HOME;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_studio_main);
        for (int i = 0; i < tabIds.length; i++) {
            mTabs[i] = (TextView) findViewById(tabIds[i]);
            mTabs[i].setOnClickListener(this);
        }
        // The presenter delivers the studio info later, through this callback.
        mCloudStudioPresenter = new CloudStudioPresenter(this, new CloudStudioView() {
            @Override
            public void getStudioInfo(StudioInfoModel studioInfoModel) {
                initStudioInfoModel(studioInfoModel);
            }
        });
        loadStudio(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // SINGLE_TOP: another studio replaces the one shown, the same one stays as it is.
        String id = readStudioId(intent);
        if (!TextUtils.isEmpty(id) && !id.equals(studioId)) {
            // Keeps getIntent in step with the studio now being loaded.
            setIntent(intent);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // All fragments belong to the old studio. They are removed rather than hidden, and
            // their slots are cleared so showItem builds new ones.
            for (int i = 0; i < mFragments.length; i++) {
                if (mFragments[i] != null) {
                    transaction.remove(mFragments[i]);
                    mFragments[i] = null;
                }
            }
            transaction.commitAllowingStateLoss();
            // With currentTab back at -1 and the info cleared, tab clicks are ignored until the
            // new info arrives, and the home tab is then shown again.
            currentTab = -1;
            lastTab = TAB_HOME;
            mStudioInfoModel = null;
            loadStudio(intent);
        }
    }

    private String readStudioId(Intent intent) {
        String id = intent.getStringExtra("STUDIO_ID");
        // STUDIO_ID wins when it is not empty; otherwise the external id is used, which may itself
        // be null.
        return TextUtils.isEmpty(id) ? intent.getStringExtra("TUNE_UP_STUDIO_ID") : id;
    }

    private void loadStudio(Intent intent) {
        studioId = readStudioId(intent);
        // 外部调起的工作室只打开一次, 否则社区页每次创建都会再打开它
        if (intent.hasExtra("TUNE_UP_STUDIO_ID")) {
            // The check looks only at whether the key is present, so the clearing also happens
            // when STUDIO_ID was given alongside it.
            GlobalVariable.getGlobalVariable().setCallStudioId("");
        }
        mCloudStudioPresenter.getStudioInfo(studioId, GlobalVariable.getGlobalVariable().getCloudUserId());
    }

    @Override
    public void changeInit() {
        // Requests the info again only while none has been received, which covers a failed first
        // load.
        if (mStudioInfoModel == null && !TextUtils.isEmpty(studioId)) {
            mCloudStudioPresenter.getStudioInfo(studioId, GlobalVariable.getGlobalVariable().getCloudUserId());
        }
    }

    /**
     * 工作室信息到达: 按身份显示标签, 打开主页
     */
    private void initStudioInfoModel(StudioInfoModel studioInfoModel) {
        // A null result only shows a toast and leaves all state untouched, so changeInit can still
        // retry.
        if (studioInfoModel == null) {
            ToastUtils.shortToastMessage(this, "工作室信息获取失败");
            return;
        }
        mStudioInfoModel = studioInfoModel;
        boolean isMember = studioInfoModel.getIsMemeber() > 0;
        for (int i = 0; i < mTabs.length; i++) {
            // Indices up to TAB_CONSULT stay visible for everyone; the rest appear only when the
            // member flag is positive.
            mTabs[i].setVisibility(i <= TAB_CONSULT || isMember ? View.VISIBLE : View.GONE);
        }
        showItem(TAB_HOME);
    }

    /**
     * 回到上一个标签
     */
    public void switchType() {
        // showItem records the tab it leaves, so repeated calls swap between the last two tabs.
        // After home and then discuss, this shows home and makes discuss the last tab.
        showItem(lastTab);
    }

    private void showItem(int position) {
        // Does nothing before the info arrives or when the requested tab is already shown.
        if (mStudioInfoModel == null || position == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // A fragment is created and added the first time its tab opens, then kept, so its state
        // survives tab switches.
        if (mFragments[position] == null) {
            mFragments[position] = createFragment(position);
            transaction.add(R.id.studio_content, mFragments[position]);
        } else {
            transaction.show(mFragments[position]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
        // Skipped on the first show, so lastTab keeps TAB_HOME instead of becoming -1.
        if (currentTab >= 0) {
            lastTab = currentTab;
        }
        currentTab = position;
    }

    private Fragment createFragment(int position) {
        // Each fragment gets either the studio id or the whole info model. TAB_HOME and any other
        // unlisted index fall through to the info fragment.
        String id = mStudioInfoModel.getId();
        switch (position) {
            case TAB_CATEGORY:
                return CloudCategoryFragment.getInstance(id);
            case TAB_DISCUSS:
                return CloudDiscussFragment.getInstance(id);
            case TAB_CONSULT:
                return CloudConsultationFragment.getInstance(id, mStudioInfoModel.getPageName());
            case TAB_TEACHING:
                return StudioTeachingFragment.getInstance(mStudioInfoModel);
            case TAB_CHAT:
                // 工作室群聊的会话 id 是工作室的媒体 id (MiId), 群发时按 long 解析
                return CloudChatFragment.getInstence(mStudioInfoModel.getMiId());
            case TAB_LETTER:
                // The studio id is passed as both of the first two arguments.
                return CloudStudioPrivateChatFragment.getInstance(id, id, mStudioInfoModel.getIsAccess(), mStudioInfoModel.getPageName());
            default:
                return CloudStudioInfoFragment.getInstance(mStudioInfoModel);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view to its tab index through tabIds.
        for (int i = 0; i < tabIds.length; i++) {
            if (v.getId() == tabIds[i]) {
                showItem(i);
            }
        }
    }
}
