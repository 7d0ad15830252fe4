/*
 * Shows one course's details: an intro text, a two-column grid of its resource files and an online
 * teaching plan page in a WebView. Callers build it through getInstance, which stores the model as
 * a Parcelable argument; onCreate reads it back, and onCreateView binds the views and then fills
 * them from that model. The inflated view is kept in a field and reused when the fragment's view
 * is recreated.
 */
package com.eldevio.edu.ui.courseware;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.adapter.EduFileAdapter;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.model.CourseInfoModel;
import com.eldevio.edu.model.PubFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 *   云课堂-CourseInfoFragment
 */

public class CourseInfoFragment extends Fragment{

    private View view;
    private CourseInfoModel mCourseInfoModel;
    private TextView mCloudTxtCoursewareIntro;
    private RecyclerView mCloudFileRecyclerView;

    private WebView mWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle =  getArguments();
        if (bundle != null){
            // The key must match the one written in getInstance; if it is absent the model stays
            // null and iniData fills nothing.
            mCourseInfoModel = bundle.getParcelable("courseInforModel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached across view recreation, so it is detached from any earlier parent
        // below, since a view cannot be added to a second parent.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_cloud_courseware_info,container,false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent!=null){
            parent.removeView(view);
        }
        initView(view);
        iniData();
        return view;
    }

    private void iniData() {
        // With no model all three sections stay as laid out; an empty intro falls back to a
        // placeholder text.
        if (mCourseInfoModel!=null){
           // 课件简介
            mCloudTxtCoursewareIntro.setText(TextUtils.isEmpty(mCourseInfoModel.getIntro())?"暂无简介":mCourseInfoModel.getIntro());
            // 课程资源
            List<PubFileModel> file = mCourseInfoModel.getVideoList();
            ArrayList<PubFileModel> pubFileModels = (ArrayList<PubFileModel>) file;
            // The grid is set up only when there are files, so a null or empty list leaves the
            // RecyclerView without an adapter.
            if (file != null && file.size() > 0){
                mCloudFileRecyclerView.setHasFixedSize(true);
                mCloudFileRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
                // Each cell is half the screen width at a 4:3 ratio in integer pixels, so a
                // 1080-pixel screen gives 540 by 405.
                int width = ScreenUtils.getScreenWidth(getActivity())/2;
                int height = width*3/4;
                mCloudFileRecyclerView.setAdapter(new EduFileAdapter(getActivity(),pubFileModels,width,height,mCourseInfoModel.getLimitType()));
            }
            //在线教谱
            mWebView.loadUrl(mCourseInfoModel.getTeachPlanUrl());
        }
    }

    private void initView(View view) {

        mCloudTxtCoursewareIntro = (TextView) view.findViewById(R.id.cloud_txt_courseware_intro);

        mCloudFileRecyclerView = (RecyclerView) view.findViewById(R.id.cloud_file_recycler_view);

        mWebView = (WebView) view.findViewById(R.id.web_view);
        // Links tapped inside the teaching plan load in this same WebView instead of leaving the
        // fragment.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
    }

    /**
     * A null model is rejected up front, so the fragment is never created without its data.
     */
    public static CourseInfoFragment getInstance(CourseInfoModel courseInfoModel) throws NullPointerException{
        if (courseInfoModel == null){
            throw new NullPointerException("courseInforModel 不能为空");
        }
        CourseInfoFragment fragment = new CourseInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("courseInforModel",courseInfoModel);
        fragment.setArguments(args);
        return fragment;
    }
}
