/*
 * Collects a reply as text plus picked images or camera shots, and returns both to the caller
 * through the activity result. The text box updates a count out of 2000 as the user types. The
 * attachment grid is backed by EduFileSelAdapter, which always keeps an add tile as its last
 * entry. Camera and album results are merged into the adapter keyed by file id, and a fresh add
 * tile is appended after each merge. On publish, the text and the picked files, minus the trailing
 * tile, go back under REPLY_INPUT_STR and SEL_LOCAL_IMG.
 */
package com.eldevio.edu.ui.studio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.camera.CameraRecordingShootActivity;
import com.eldevio.edu.BaseApplication;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.EduFileSelAdapter;
import com.eldevio.edu.commons.EduEventData;
import com.eldevio.edu.commons.activity.EduImageLocalsActivity;
import com.eldevio.edu.commons.activity.PreviewImageActivity;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.dal.MenuDAL;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.multimedia.EduAsyncTask;
import com.eldevio.edu.commons.multimedia.EduPhotoAsyncTask;
import com.eldevio.edu.commons.multimedia.EduVideoAsyncTask;
import com.eldevio.edu.commons.utils.CameraPermissionsUtils;
import com.eldevio.edu.commons.utils.KeyBoardUtils;
import com.eldevio.edu.commons.utils.ToastUtils;
import com.eldevio.edu.commons.widegt.MenuModel;
import com.eldevio.edu.commons.widegt.MySetColorActionSheet;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;
import com.eldevio.edu.commons.widegt.recyclerview.SimpleItemTouchHelperCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as its own click listener, action-sheet listener and file-grid listener, so the three
 * callbacks below all work on the same adapter and fields.
 */
public class ReplyInputActivity extends BaseActivity implements View.OnClickListener, MySetColorActionSheet.ActionSheetListener
        ,EduFileSelAdapter.OnFileSelListener {
    private RelativeLayout mReReturn;
    private TextView mCloudTxtTitle, mCloudTxtOperating;
    private EditText mEditInput;
    private RecyclerView mRecyclerView;
    private TextView mTxtInputLong;
    private EduFileSelAdapter mEduFileSelAdapter;

    /**
     * Holds the action-sheet entries read from MenuDAL; onOtherButtonClick reads their MenuIcon,
     * where 1 opens the camera and 2 opens the album.
     */
    private ArrayList<MenuModel> mQuestionItems;
    /**
     * Request codes for onActivityResult: SELECT_LOCAL_IMAGE marks album results and SHOW_CAMERA
     * marks camera results.
     */
    private final int SELECT_LOCAL_IMAGE = 300;
    private final int SHOW_CAMERA = 303;
    /**
     * Filled from the adapter only when the user taps publish, so between publishes it can lag
     * behind what the grid shows.
     */
    private ArrayList<EduFileModel> selectImage = new ArrayList<>();
    /**
     * Carries finished camera-processing results to initCamera as message 0.
     */
    private Handler mHandler = new MyHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_input);
        initView();
        // Registering after initView means the adapter already exists when a preview-delete event
        // calls removeModel.
        EventBus.getDefault().register(this);
    }

    //预览里删除了图片
    public void onEventMainThread(EduEventData data) {
        // Sent when an image is deleted inside the preview screen; the event payload is the key
        // passed to removeModel, so the grid drops the same file.
        if ("TYPE_PREIVEW_IMG_DEL".equals(data.getEduType())) {
            mEduFileSelAdapter.removeModel((String) data.getT());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null activity is silently ignored; otherwise the caller gets the reply back in its
     * onActivityResult under the requestCode it passed here.
     */
    public static void openActivity(Activity activity, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, ReplyInputActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private void initView() {
        mReReturn = (RelativeLayout)findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);

        mCloudTxtTitle=(TextView)findViewById(R.id.cloud_txt_title);
        mCloudTxtOperating=(TextView)findViewById(R.id.cloud_txt_operating);
        mCloudTxtOperating.setOnClickListener(this);
        mCloudTxtTitle.setText("回复");
        mCloudTxtOperating.setText("发表");

        mEditInput = (EditText)findViewById(R.id.edit_input);
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        mTxtInputLong = (TextView)findViewById(R.id.txt_input_long);
        // Starts the counter at zero; afterTextChanged keeps it in step with the current length,
        // for example typing 15 characters shows 15/2000.
        mTxtInputLong.setText("0/2000");

        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Covers both empty and cleared text, so deleting everything resets the counter to
                // 0/2000 rather than leaving a stale length.
                if (!TextUtils.isEmpty(s)) {
                    String st = s.toString();
                    mTxtInputLong.setText(st.length() + "/2000");
                } else {
                    mTxtInputLong.setText("0/2000");
                }
            }
        });

        mQuestionItems = MenuDAL.getLoalFileUplaodSel();

        mRecyclerView.setHasFixedSize(true);
        // Three columns per row for the attachment thumbnails and the add tile.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new MyItemDecoration(1, 4));

        mEduFileSelAdapter = new EduFileSelAdapter(this);
        mEduFileSelAdapter.setFileSelListener(this);

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mEduFileSelAdapter);//实例化ItemTouchHelper.Callback对象，并将上面的adapter当做参数传过去。
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);//实例化ItemTouchHelper对象，并将上面的callback当做参数传过去。
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mEduFileSelAdapter);

        // Seeds the grid with one blank model so the add tile shows before anything is picked;
        // clickIndexFile treats an entry with an empty file id as the add tile.
        EduFileModel mModel = new EduFileModel();
        mEduFileSelAdapter.addDataModel(mModel);
    }

    @Override
    public void onDismiss(MySetColorActionSheet actionSheet, boolean isCancle) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.re_return:
                finish();
                break;
            case R.id.cloud_txt_operating:
                // The text goes back even when it is empty; this screen does no emptiness or
                // length check before returning.
                String strInput = mEditInput.getText().toString();
                Bundle mBundle = new Bundle();
                mBundle.putString("REPLY_INPUT_STR", strInput);
                if (mEduFileSelAdapter != null) {
                    // Takes the adapter's current file list at publish time, so files added or
                    // removed in the grid since opening are reflected.
                    selectImage = mEduFileSelAdapter.getMds();
                }

                if (selectImage != null && selectImage.size() > 0) {
                    // Drops the final entry, which is the add tile seeded in initView or appended
                    // after each merge, so only real files are returned.
                    selectImage.remove(selectImage.size()-1);
                    // The extra is set only when something remained in the list, so the caller
                    // must handle SEL_LOCAL_IMG being absent.
                    mBundle.putParcelableArrayList("SEL_LOCAL_IMG", selectImage);
                }
                intent = new Intent();
                intent.putExtras(mBundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus, including before the camera or
        // album opens.
        KeyBoardUtils.closeKeybord(mEditInput, this);
    }

    @Override
    public void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel menuModel) {
        // Dispatches on the MenuIcon value of the tapped sheet entry; any value other than 1 or 2
        // does nothing.
        switch (menuModel.MenuIcon) {
            case 1:
                try {
                    // A failed permission check throws, which skips opening the camera and shows
                    // the disabled-permission toast instead.
                    CameraPermissionsUtils.checkCameraPermissions();
                    showCamera(SHOW_CAMERA);
                } catch (Exception e) {
                    ToastUtils.shortToastMessage(BaseApplication.getContext(), "请检查下您是否禁用了照相权限");
                }
                break;
            case 2:
                if (mEduFileSelAdapter != null) {
                    // Passes the full current grid list so the picker can subtract videos and
                    // preselect images already chosen.
                    goToSelFile(0, mEduFileSelAdapter.getMds());
                }
                break;
        }
    }

    /*
    * 按文件类型选择文件
    * */
    private void goToSelFile(int fileType, ArrayList<EduFileModel> mDatas) {
        if (fileType == 0) {
            // Only file type 0 is handled, and it always asks for at most 9 items.
            goToSelPhoneImg(9, mDatas);
        }
    }

    /*
    * 打开本地图片
    * */
    private void goToSelPhoneImg(int selNumber, ArrayList<EduFileModel> lists) {
        // Counts videos (file type 1) because they share the 9-slot limit with images.
        int videoNum = 0;
        for (EduFileModel mModel : lists) {
            if (mModel.getFileType() == 1) {
                videoNum += 1;
            }
        }
        Intent intent = new Intent(this, EduImageLocalsActivity.class);
        Bundle mBundle = new Bundle();
        // With selNumber 9 and two videos already in the grid, the picker is told it may take 9 -
        // 2 = 7 images.
        if (selNumber != -1 && selNumber <= 9) {
            mBundle.putInt("TYPE_SEL_IMG_NUM", selNumber - videoNum);
        }
        // Only type-0 entries with a file id are passed on, so the add tile and videos are left
        // out of the preselection.
        ArrayList<EduFileModel> mImageLists = new ArrayList<>();
        for (EduFileModel mModel : lists) {
            if (mModel.getFileType() == 0) {
                if (!TextUtils.isEmpty(mModel.getFileId())) {
                    mImageLists.add(mModel);
                }

            }
        }
        // The key is omitted when no image is picked yet, so the picker opens with an empty
        // selection.
        if (mImageLists.size() >= 1) {
            mBundle.putParcelableArrayList("TYPE_NOW_SEL_IMGS", mImageLists);
        }
        intent.putExtras(mBundle);
        startActivityForResult(intent, SELECT_LOCAL_IMAGE);
    }

    /*
    * 打开照相
    * */
    private void showCamera(int requestCode) {
        Intent intent = new Intent(this, CameraRecordingShootActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // TYPE_FROM 2 is read by the camera screen; its meaning is defined there.
        intent.putExtra("TYPE_FROM", 2);
        startActivityForResult(intent, requestCode);
    }
    /*
    * 更新图片视频
    * */
    private void initCamera(ArrayList<EduFileModel> eduFileModels) {
        // Uses only the first model of the processed camera result; an empty or null list changes
        // nothing.
        if (eduFileModels != null && eduFileModels.size() != 0) {
            EduFileModel eduFileModel = eduFileModels.get(0);
            if (mEduFileSelAdapter != null) {
                // Removes the add tile before the map is read, and a new tile is appended at the
                // end, so the tile stays last after the merge.
                mEduFileSelAdapter.removeLastIndex();
                HashMap<String, EduFileModel> hashModels = mEduFileSelAdapter.getItemHashMapModels();
                mEduFileSelAdapter.deleteMDatas();
                if (hashModels != null) {
                    // Keyed by file id, so a shot whose id is already in the grid replaces that
                    // entry instead of adding a duplicate.
                    hashModels.put(eduFileModel.getFileId(), eduFileModel);
                    ArrayList<EduFileModel> fileModels = new ArrayList<>();
                    Iterator iterInsertFilesModel = hashModels.entrySet().iterator();
                    while (iterInsertFilesModel.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterInsertFilesModel.next();
                        fileModels.add((EduFileModel)entry.getValue());
                    }
                    mEduFileSelAdapter.addDataModel(fileModels);
                } else {
                    mEduFileSelAdapter.addDataModel(eduFileModel);
                }

                // A fresh add tile of type 5 goes last again, which is the entry onClick strips on
                // publish.
                EduFileModel mModel = new EduFileModel();
                mModel.setFileType(5);
                mEduFileSelAdapter.addDataModel(mModel);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes, so the grid stays as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_LOCAL_IMAGE:
                    getImage(resultCode, data);
                    break;
                case SHOW_CAMERA:
                    if (data != null) {
                        String localFileUrl = data.getStringExtra("localFileUrl");
                        if (!TextUtils.isEmpty(localFileUrl)) {
                            // The file extension picks the processing task: .jpg goes to the photo
                            // task and .mp4 to the video task; any other extension is ignored.
                            if (localFileUrl.endsWith(".jpg")) {
                                new EduPhotoAsyncTask<String>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                                    @Override
                                    public void onPostExecute(ArrayList<EduFileModel> result) {
                                        // The result is routed through mHandler as message 0
                                        // rather than applied here; handleMessage then hands it to
                                        // initCamera.
                                        if (mHandler != null) {
                                            Message message = mHandler.obtainMessage(0);
                                            message.obj = result;
                                            mHandler.sendMessage(message);
                                        }
                                    }

                                    @Override
                                    public void onTaskCancelled() {

                                    }
                                }, this).execute("", localFileUrl);
                            } else if (localFileUrl.endsWith(".mp4")) {
                                // Video shots take the same path as photos, and only the task that
                                // builds the file models differs.
                                new EduVideoAsyncTask<String>(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
                                    @Override
                                    public void onPostExecute(ArrayList<EduFileModel> result) {
                                        if (mHandler != null) {
                                            Message message = mHandler.obtainMessage(0);
                                            message.obj = result;
                                            mHandler.sendMessage(message);
                                        }
                                    }

                                    @Override
                                    public void onTaskCancelled() {

                                    }
                                }, this).execute("", localFileUrl);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /*
    * 获取图片
    * */
    private void getImage(int resultCode, Intent data) {
        // Any failure while reading the album result, such as null data, is caught and printed, so
        // a bad result leaves the grid unchanged.
        try {
            Bundle mBundle = data.getExtras();
            if (mBundle != null) {
                if (mEduFileSelAdapter != null) {
                    // The album screen returns its picks under IS_SELECT_IMAGE; a missing or empty
                    // list leaves the grid unchanged.
                    ArrayList<EduFileModel> tempModels = mBundle.getParcelableArrayList("IS_SELECT_IMAGE");
                    if (tempModels != null && tempModels.size() > 0) {
                        ArrayList<EduFileModel> mModels = new ArrayList<>();
                        for (EduFileModel mModel : tempModels) {
                            mModels.add(mModel);
                        }
                        setInsertData(mModels);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 获取图片(提取公共)
    * */
    private void setInsertData(ArrayList<EduFileModel> arrayList) {
        // Follows the same merge steps as initCamera, but takes every picked model instead of only
        // the first.
        if (arrayList != null && arrayList.size() > 0) {
            if (mEduFileSelAdapter != null) {
                mEduFileSelAdapter.removeLastIndex();
                HashMap<String, EduFileModel> hashModels = mEduFileSelAdapter.getItemHashMapModels();
                mEduFileSelAdapter.deleteMDatas();
                if (hashModels != null) {
                    // Picks whose file id is already in the grid overwrite those entries, so
                    // reselecting an image does not add it twice.
                    for (EduFileModel mModel : arrayList) {
                        hashModels.put(mModel.getFileId(), mModel);
                    }
                    ArrayList<EduFileModel> fileModels = new ArrayList<>();
                    Iterator iterInsertFilesModel = hashModels.entrySet().iterator();
                    while (iterInsertFilesModel.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterInsertFilesModel.next();
                        fileModels.add((EduFileModel) entry.getValue());
                    }
                    // The rebuilt order follows the map's iteration, not the order in which files
                    // were picked.
                    mEduFileSelAdapter.addDataModel(fileModels);
                } else {
                    mEduFileSelAdapter.addDataModel(arrayList);
                }

                // The add tile is appended last again after the merge.
                EduFileModel mModel = new EduFileModel();
                mModel.setFileType(5);
                mEduFileSelAdapter.addDataModel(mModel);
            }

        }
    }

    @Override
    public void clickIndexFile(int index, ArrayList<EduFileModel> modelArrayList) {
        // A null list means there is nothing to act on, so the tap is ignored.
        if (modelArrayList == null) {
            return;
        }
        try {
            // A list of 0 or 1 entries holds at most the add tile, so any tap there opens the add
            // sheet.
            if (modelArrayList.size() != 0 && modelArrayList.size() != 1) {
                EduFileModel model = modelArrayList.get(index);
                if (!TextUtils.isEmpty(model.getFileId())) {
                    if (model.getFileType() == 0) {
                        ArrayList<EduFileModel> imcModels = new ArrayList<>();
                        // Finds the tapped image's position among images only: for grid [image A,
                        // video V, image B, tile] and a tap on index 2, imcModels is [A, B] and
                        // imcIndex is 1.
                        int imcIndex = 0;
                        for (EduFileModel mModel : modelArrayList) {
                            if (mModel.getFileType() == 0) {
                                if (!TextUtils.isEmpty(mModel.getFileId())) {
                                    // Compares by reference, so the index points at the exact
                                    // tapped object even if two models look equal.
                                    if (mModel == model) {
                                        imcIndex = imcModels.size();
                                    }
                                    imcModels.add(mModel);
                                }
                            }
                        }

                        Intent intent = new Intent(this, PreviewImageActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("ADD_EDU_IMAGE_MODELS", imcModels);
                        mBundle.putInt("IMAGE_POSITION", imcIndex);
                        // Allows deleting inside the preview; a deletion comes back through
                        // onEventMainThread.
                        mBundle.putBoolean("IS_SHOW_DEL", true);
                        intent.putExtras(mBundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } else {
                    // An entry without a file id is the add tile, so tapping it offers camera or
                    // album; a file with an id that is not an image does nothing.
                    showSelItems(mQuestionItems);
                }
            } else {
                showSelItems(mQuestionItems);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without showing anything when the menu list is null or empty.
     */
    private void showSelItems(ArrayList<MenuModel> optionAccessDatas) {
        if (optionAccessDatas == null) {
            return;
        }
        if (optionAccessDatas.size() == 0) {
            return;
        }
        // The cancel button and taps outside the sheet dismiss it; a tapped entry returns through
        // onOtherButtonClick.
        MySetColorActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(optionAccessDatas)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    @Override
    public void removeModelIndex(int index) {
        // Works on the list captured at the last publish, not on the adapter, so the index is
        // taken as a position in that list.
        if (selectImage != null && selectImage.size() > 0) {
            selectImage.remove(index);
        }
    }

    /**
     * Keeps the activity only through a weak reference, so a pending message alone does not keep
     * it alive.
     */
    private class MyHandler extends Handler {
        WeakReference<ReplyInputActivity> mWeakReference;

        public MyHandler(ReplyInputActivity activity) {
            this.mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is read at delivery time, because the processing task may finish after
            // the screen has closed.
            ReplyInputActivity activity = mWeakReference.get();
            switch (msg.what) {
                case 0:
                    // Message 0 always carries the ArrayList of file models built by the photo or
                    // video task.
                    activity.initCamera((ArrayList<EduFileModel>)msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
