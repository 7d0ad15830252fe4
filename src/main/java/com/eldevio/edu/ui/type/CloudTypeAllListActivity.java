/*
 * Shows every type category in one vertical list, and opens a category's detail page when the user
 * picks a city. onCreate binds the views and the adapter, creates the presenter, asks it for all
 * types and then builds the city picker. The presenter's answer becomes up to four grouped
 * sections, tagged 1 to 4, which replace the adapter's data. The adapter reports a switch-city tap
 * through itemSwithCity, which shows the picker. A confirmed pick starts CloudTypeInforAcivity
 * with the city id and type 1, and changeInit repeats the request.
 */
package com.eldevio.edu.ui.type;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.GlobalVariable;
import com.eldevio.edu.R;
import com.eldevio.edu.adapter.TypeAllListAdapter;
import com.eldevio.edu.adapter.TypeListFlowAdapter;
import com.eldevio.edu.commons.base.BaseActivity;
import com.eldevio.edu.commons.widegt.recyclerview.GenericItemData;
import com.eldevio.edu.model.TypeListModel;
import com.eldevio.edu.model.TypePageModel;
import com.eldevio.edu.mvp.presenter.CloudTypePresenter;

import java.util.ArrayList;

import test.growing.com.citypickerlibrary.CityPickerView;
import test.growing.com.citypickerlibrary.bean.CityBean;
import test.growing.com.citypickerlibrary.bean.DistrictBean;
import test.growing.com.citypickerlibrary.bean.ProvinceBean;

/**
 * Handles taps on the back area and the adapter's switch-city event.
 */
public class CloudTypeAllListActivity extends BaseActivity implements View.OnClickListener, TypeListFlowAdapter.itemSwitchCityListener {

    private ImageView mCloudGardenImgReturn;
    private TextView mCloudTxtTitle;
    private RelativeLayout mReTitle;
    private RecyclerView mCloudRecyclerView;
    private TypeAllListAdapter mAllListAdapter;
    private CloudTypePresenter mCloudTypePresenter;
    private RelativeLayout mReReturn;
    private CityPickerView mCityPicker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_type_all_list);
        initView();
        evenCallBack();
        // Must come after evenCallBack, because initData does nothing while the presenter is still
        // null.
        initData();
        initLoadDataCity();
    }

    @Override
    public void changeInit() {
        initData();
    }

    private void initLoadDataCity() {
        // The picker shows two levels, province and city, in wheels that do not wrap around, with
        // seven rows visible and a default province and city already selected.
        mCityPicker = new CityPickerView.Builder(this)
                .textSize(18)
                .titleTextColor("#595959")
                .backgroundPop(0xa0000000)
                .textColor(Color.parseColor("#000000"))
                .province("河南")
                .city("郑州")
                .onlyShowProvinceAndCity(true)
                .setShowGrade(2)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .confirTextColor("#f14e4f")
                .cancelTextColor("#595959")
                .build();
        mCityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // A pick with no province is ignored. Otherwise the city's id becomes the detail
                // page's TYPE_ID, and TYPE_TYPE is always 1 for picks made here.
                if (province != null) {
                    String typeIdStr = city.getId();
                    Intent intent = new Intent(CloudTypeAllListActivity.this, CloudTypeInforAcivity.class);
                    // SINGLE_TOP reuses the detail page if it is already on top, instead of
                    // stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(CloudTypeInforAcivity.TYPE_ID, typeIdStr);
                    intent.putExtra(CloudTypeInforAcivity.TYPE_TYPE, 1);
                    startActivity(intent);
                }
            }

            //显示UI的结束事件
            @Override
            public void onCancel() {

            }
        });

    }

    private void initData() {
        if (null != mCloudTypePresenter) {
            // The result comes back later through getAllType of the callback created in
            // evenCallBack.
            mCloudTypePresenter.getAllType(GlobalVariable.getGlobalVariable().getCloudUserId());
        }
    }

    private void evenCallBack() {
        // Only getAllType is overridden, so every other view callback falls through to the empty
        // methods of CloudTypeView.
        mCloudTypePresenter = new CloudTypePresenter(this, new CloudTypeView() {
            @Override
            public void getAllType(TypePageModel typePageModel) {
                initTypePageModels(typePageModel);
            }
        });
    }

    /**
     * 初始化数据
     *
     * @param typePageModel
     */
    private void initTypePageModels(TypePageModel typePageModel) {
        // A null answer leaves the list showing what it had before.
        if (null == typePageModel) {
            return;
        }
        ArrayList<GenericItemData> typePageDatas = new ArrayList<>();
        // Each section is added only when its list is non-null and non-empty, so the order is
        // always hot tags, area, grade, then plain types, with missing ones skipped. For example,
        // a model with only grade and type lists yields two sections tagged 3 and 4.
        if (null != typePageModel.getHotTagList() && typePageModel.getHotTagList().size() > 0) {
            GenericItemData itemData = new GenericItemData(typePageModel.getHotTagList(), 1);
            typePageDatas.add(itemData);
        }
        //末尾追加“选择”项
        if (null != typePageModel.getAreaTypeList()) {
            // The area section is kept even when the server list is empty, since this entry gives
            // it at least one item. The entry is added to the model's own list, so handling the
            // same model object twice would add it twice.
            typePageModel.getAreaTypeList().add(new TypeListModel("", 0, "", "选择"));
            GenericItemData itemData = new GenericItemData(typePageModel.getAreaTypeList(), 2);
            typePageDatas.add(itemData);
        }
        if (null != typePageModel.getGradeTypeList() && typePageModel.getGradeTypeList().size() > 0) {
            GenericItemData itemData = new GenericItemData(typePageModel.getGradeTypeList(), 3);
            typePageDatas.add(itemData);
        }
        if (null != typePageModel.getTypeList() && typePageModel.getTypeList().size() > 0) {
            GenericItemData itemData = new GenericItemData(typePageModel.getTypeList(), 4);
            typePageDatas.add(itemData);
        }

        if (null != mAllListAdapter) {
            // Replaces the adapter's data with the new sections rather than merging them.
            mAllListAdapter.initMDatas(typePageDatas);
        }
    }

    private void initView() {

        mCloudGardenImgReturn = (ImageView) findViewById(R.id.cloud_img_return);
        mCloudTxtTitle = (TextView) findViewById(R.id.cloud_txt_title);
        mReTitle = (RelativeLayout) findViewById(R.id.re_title);

        mCloudRecyclerView = (RecyclerView) findViewById(R.id.cloud_recycler_view);
        mCloudRecyclerView.setHasFixedSize(true);
        mCloudRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAllListAdapter = new TypeAllListAdapter(this);
        // The adapter calls itemSwithCity on this activity when its switch-city item is tapped.
        mAllListAdapter.setItemSwitchCityListener(this);
        mCloudRecyclerView.setAdapter(mAllListAdapter);

        mReReturn = (RelativeLayout) findViewById(R.id.re_return);
        mReReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
                finish();
                break;
        }
    }

    //============================== 自定义切换城市事件 ===========================
    @Override
    public void itemSwithCity() {
        // The picker is built at the end of onCreate, so a tap before then is ignored.
        if (null != mCityPicker) {
            mCityPicker.show();
        }
    }
}
