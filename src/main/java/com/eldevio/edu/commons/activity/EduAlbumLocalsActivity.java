/*
 * Lets the user pick one local album. On creation the grid adapter is set up first. Then an
 * EduAlbumAsyncTask loads the album list in the background, and its callback fills the adapter.
 * Tapping an album finishes the screen with RESULT_OK and the album model under "SEL_LOCAL_ALBUM";
 * EduImageLocalsActivity reads that extra and loads photos by the album's file id. The back image
 * closes the screen without a result.
 */
package com.eldevio.edu.commons.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.adapter.EduLocalAlbumAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.commons.multimedia.EduAlbumAsyncTask;
import com.eldevio.edu.commons.multimedia.EduAsyncTask;
import com.eldevio.edu.commons.widegt.recyclerview.MyItemDecoration;

import java.util.ArrayList;

/**
 * 加载本地相册
 */

public class EduAlbumLocalsActivity extends BaseActivity implements View.OnClickListener, EduLocalAlbumAdapter.itemClicklistener {
    private EduLocalAlbumAdapter mLocalAlbumAdapter;
    private RecyclerView mRecyclerView;
    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_album_locals);
        // Views must be looked up before initData, which configures mRecyclerView.
        initView();
        initData();
    }

    private void initData() {
        // The adapter is built before the task starts, so the callback has an adapter to fill.
        initRecyclerAdpater();
        EduAlbumAsyncTask task = new EduAlbumAsyncTask(new EduAsyncTask.Callback<ArrayList<EduFileModel>>() {
            @Override
            public void onPostExecute(ArrayList<EduFileModel> mEduFileModels) {
                if (mLocalAlbumAdapter != null) {
                    mLocalAlbumAdapter.initMDatas(mEduFileModels);
                }
            }

            @Override
            public void onTaskCancelled() {

            }
        }, this);
        task.execute();
    }

    private void initRecyclerAdpater() {
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(manager);
        MyItemDecoration decoration = new MyItemDecoration(1, 2);
        mRecyclerView.addItemDecoration(decoration);
        // The activity acts as both the context and the listener that receives album taps.
        mLocalAlbumAdapter = new EduLocalAlbumAdapter(this, this);
        mRecyclerView.setAdapter(mLocalAlbumAdapter);
    }

    private void initView() {
        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudGardenImgReturn.setOnClickListener(this);

        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mCloudTxtTitle.setText("选择相册");

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cloud_img_return) {
            finish();
        }
    }

    @Override
    public void itemClick(EduFileModel model) {
        // A null model is ignored and the screen stays open.
        if (model != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("SEL_LOCAL_ALBUM", model);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
