/*
 * Shows a web page inside a fragment. The static factory puts the address into the arguments under
 * "WEB_URL", and onCreate reads it back. Each onCreateView hands the address to the WebLoadingView
 * from the layout. The root view is inflated once and kept in a field, so the same WebLoadingView
 * is reused and asked to load the page again whenever the view is recreated.
 */
package com.eldevio.edu.commons;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.base.BaseFragment;
import com.eldevio.edu.commons.widegt.web.WebLoadingView;

public class EduIntroduceFragment extends BaseFragment {
    /**
     * Root view kept across onCreateView calls; it is inflated only the first time.
     */
    private View view;
    private WebLoadingView mCloudWebLoadingView;
    /**
     * Stays empty when no arguments or no address were given, and then nothing is loaded.
     */
    private String url = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("WEB_URL", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_introduce, container, false);
        }
        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，
        //要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every view creation, including reuse of the cached view, so the page is
        // requested again each time.
        initView(view);
        return view;
    }

    private void initView(View view) {
        mCloudWebLoadingView = (WebLoadingView) view.findViewById(R.id.cloud_web_loading_view);
        if (!TextUtils.isEmpty(url)) {
            mCloudWebLoadingView.loadUrl(url);
        }
    }

    /**
     * Keeping the address in the arguments rather than a field lets it survive the system
     * recreating the fragment, because onCreate reads it from there.
     */
    public static EduIntroduceFragment getInstence(String url) {
        EduIntroduceFragment fragment = new EduIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        fragment.setArguments(bundle);
        return fragment;
    }

}
