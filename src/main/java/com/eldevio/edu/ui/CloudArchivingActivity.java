/*
 * Lets the user file one shared object into either a theme or a school folder. The choice comes
 * from the ARCHIVING_TYPE extra: 1 files into a theme and 2 into a school folder. onCreate finds
 * the views, then builds both presenters, then reads the extras and requests the matching target
 * list. The presenter callbacks fill the single spinner with names. The spinner listener keeps the
 * id of the chosen target in themeId or folderId. OK sends the chosen id with the object id and
 * type through CloudCommonPresenter. On success it posts an EventBus event and closes the screen.
 */
package com.eldevio.edu.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.model.AddToSchoolFolder;
import com.eldevio.edu.model.AddToThemeModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.mvp.presenter.CloudCommonPresenter;
import com.eldevio.edu.mvp.presenter.CloudFolderPresenter;
import com.eldevio.edu.ui.folder.CloudFolderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 云教研 归档 界面
 */

public class CloudArchivingActivity extends BaseActivity implements View.OnClickListener {

    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String ARCHIVING_TYPE = "ARCHIVING_TYPE";
    public static final String OBJECT_TYPE = "OBJECT_TYPE";
    public static final String OBJECT_ID = "OBJECT_ID";

    private int fromType = -1;
    /**
     * Any value other than 1 or 2, including the -1 default when the extra is missing, makes both
     * the list request and the OK button do nothing.
     */
    private int archivingType = -1; // 归档分类，1 主题归档，2 校本资源归档
    private String objectId;
    private int objectType;
    /**
     * Only one of themeId and folderId is ever set, matching archivingType. Both stay null until
     * the spinner reports a selection, so OK is ignored until then.
     */
    private String themeId;
    private String folderId;

    private ArrayList<ThemeListModel> mThemeListModel;
    private ArrayList<DicModel> mFolderDicModels;
    private Spinner mSpinner;
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtOk;
    private RelativeLayout mReReturn;

    private CloudFolderPresenter mPresenter;
    private CloudCommonPresenter mCommonPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_archiving);

        // Views must exist before the presenter callbacks run, because those callbacks set the
        // spinner adapter. Presenters must exist before initData, which skips the request when
        // they are null.
        initView();

        eventCallBack();

        initData();

    }

    private void initView() {

        mSpinner = (Spinner) findViewById(R.id.et_archiving_spinner);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the model list directly, because the spinner's name list
                // was built from that list in the same order. The catch stops a stale or
                // out-of-range position from crashing the selection callback.
                try {
                    if (archivingType == 1 && mThemeListModel != null && mThemeListModel.size() > 0) {
                        themeId = mThemeListModel.get(position).getId();
                    } else if(archivingType == 2 && mFolderDicModels != null && mFolderDicModels.size() > 0) {
                        folderId = mFolderDicModels.get(position).getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtOk = (TextView) findViewById(R.id.cloud_txt_ok);
        mCloudTxtOk.setOnClickListener(this);
        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);

    }

    private void eventCallBack() {

        // Only the school folder list is taken from this presenter. Filing into a folder is still
        // sent through mCommonPresenter in onClick.
        mPresenter = new CloudFolderPresenter(this, new CloudFolderView(){

            @Override
            public void getSchoolFolderListForSelect(ArrayList<DicModel> mFolderDicModels) {
                initSchoolFolderDicModels(mFolderDicModels);
            }

            @Override
            public void postICreateArchives(boolean isCollection) {
                super.postICreateArchives(isCollection);
            }

        });

        mCommonPresenter = new CloudCommonPresenter(this, new CloudCommonView(){

            @Override
            public void getThemeList(ArrayList<ThemeListModel> mThemeListModels) {
                initThemeListModels(mThemeListModels);
            }

            @Override
            public void postAddToTheme(boolean isFinish) {
                // Success and failure handling is the same for theme and folder filing. On failure
                // the screen stays open so the user can pick again and retry.
                if (isFinish) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "归档成功");
                    // Other screens can listen for this event type to learn that an object was
                    // filed.
                    EventBus.getDefault().post(new EduEventData("TYPE_RESOURCES_ARCHIVING_SUCCESS"));
                    finish();
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "归档失败");
                }
            }

            @Override
            public void postAddToSchoolFolder(boolean isFinish) {
                if (isFinish) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "归档成功");
                    EventBus.getDefault().post(new EduEventData("TYPE_RESOURCES_ARCHIVING_SUCCESS"));
                    finish();
                } else {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "归档失败");
                }
            }

        });
    }

    /**
     * A null or empty reply leaves both the stored list and the spinner unchanged. Any earlier
     * choice therefore stays in place.
     */
    private void initSchoolFolderDicModels(ArrayList<DicModel> mFolderDicModels) {
        if (mFolderDicModels != null && mFolderDicModels.size() != 0) {
            // The list is stored before the adapter is set, so the selection listener can read ids
            // by position as soon as the spinner reports a choice.
            this.mFolderDicModels = mFolderDicModels;

            List<String> dataList = new ArrayList<>();
            for (DicModel folderDic : mFolderDicModels) {
                dataList.add(folderDic.getDicName());
            }

            if (dataList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_stytle, dataList);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_stytle);

                mSpinner.setAdapter(adapter);
            }
        }
    }

    /**
     * Works like initSchoolFolderDicModels, but uses theme names for labels and keeps the list for
     * themeId lookups.
     */
    private void initThemeListModels(ArrayList<ThemeListModel> mThemeListModels) {
        if (mThemeListModels != null && mThemeListModels.size() != 0) {
            this.mThemeListModel = mThemeListModels;

            List<String> dataList = new ArrayList<>();
            for (ThemeListModel mThemeDic : mThemeListModels) {
                dataList.add(mThemeDic.getThemeName());
            }

            if (dataList.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_stytle, dataList);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_stytle);

                mSpinner.setAdapter(adapter);
            }
        }
    }

    private void initData() {

        // With no extras, archivingType stays -1, so no list is loaded and OK does nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        fromType = bundle.getInt(FROM_TYPE, -1);
        archivingType = bundle.getInt(ARCHIVING_TYPE, -1);
        objectType = bundle.getInt(OBJECT_TYPE, -1);
        objectId = bundle.getString(OBJECT_ID, "");

        switch (archivingType) {
            case 1:
                if (mCommonPresenter != null) {
                    // The theme request takes only the user id. The folder request also needs the
                    // school id, and takes its other two values as ints rather than strings.
                    mCommonPresenter.getThemeList(GlobalVariable.getGlobalVariable().getCloudUserId(), "1", "50");
                }
                break;

            case 2:
                if (mPresenter != null) {
                    mPresenter.getSchoolFolderListForSelect(GlobalVariable.getGlobalVariable().getCloudSchoolId(), GlobalVariable.getGlobalVariable().getCloudUserId(),1, 50);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_return:
                 finish();
            break;

            case R.id.cloud_txt_ok:
                switch (archivingType) {
                    case 1:
                        // Both the user id and the target id are needed. An empty themeId means no
                        // theme was chosen, so nothing is sent.
                        if (!TextUtils.isEmpty(themeId)) {
                            AddToThemeModel addToThemeModel = new AddToThemeModel();
                            addToThemeModel.setObjectId(objectId);
                            addToThemeModel.setObjectType(objectType);
                            addToThemeModel.setThemeId(themeId);
                            addToThemeModel.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());

                            if (mCommonPresenter != null) {
                                mCommonPresenter.postAddToTheme(addToThemeModel);
                            }
                        }
                        break;

                    case 2:
                        if (!TextUtils.isEmpty(folderId)) {
                            AddToSchoolFolder addToSchoolFolder = new AddToSchoolFolder();
                            addToSchoolFolder.setFolderId(folderId);
                            addToSchoolFolder.setObjectId(objectId);
                            addToSchoolFolder.setObjectType(objectType);
                            addToSchoolFolder.setUserId(GlobalVariable.getGlobalVariable().getCloudUserId());

                            if (mCommonPresenter != null) {
                                // The result comes back through postAddToSchoolFolder in the
                                // CloudCommonView override built in eventCallBack.
                                mCommonPresenter.postAddToSchoolFolder(addToSchoolFolder);
                            }
                        }
                        break;
                }

                break;
        }
    }

}
