/*
 * Province data is parsed once from the citydata.json resource into a static list that every
 * picker shares. show() builds a popup with a title bar over two NumberPickers, and turning the
 * province wheel refills the city wheel and selects its first city. Confirm sets mSelected before
 * dismissing, so the dismiss listener calls onCancel only when nothing was confirmed. The context
 * must be an Activity, because the popup is anchored on its window's decor view.
 */
package test.growing.com.citypickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import test.growing.com.citypickerlibrary.bean.CityBean;
import test.growing.com.citypickerlibrary.bean.DistrictBean;
import test.growing.com.citypickerlibrary.bean.ProvinceBean;

/**
 * 代替城市选择库 (test.growing.com.citypickerlibrary，私有模块)：底部弹出的 省 / 市 两列滚轮，
 * 数据来自同目录的 citydata.json（id 为 GB/T 2260 代码）。按名称预选，找不到时选第一项；
 * 确定回调 onSelected(省, 市, null)，取消、点空白或返回键回调 onCancel()。
 * 字号、文字颜色、可见行数、行距这几项只被接受，滚轮用系统样式。
 */
public class CityPickerView {

    private static List<ProvinceBean> sProvinces;

    private final Builder mBuilder;
    private OnCityItemClickListener mListener;
    private boolean mSelected;

    public interface OnCityItemClickListener {

        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    private CityPickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    private static List<ProvinceBean> provinces() {
        if (sProvinces == null) {
            try (Reader reader = new InputStreamReader(CityPickerView.class.getResourceAsStream("citydata.json"),
                    StandardCharsets.UTF_8)) {
                sProvinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
                }.getType());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sProvinces;
    }

    public void show() {
        final Context context = mBuilder.context;
        final List<ProvinceBean> provinces = provinces();
        mSelected = false;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout titleBar = new LinearLayout(context);
        TextView cancel = text(context, "取消", Color.parseColor(mBuilder.cancelTextColor));
        TextView title = text(context, "选择地区", Color.parseColor(mBuilder.titleTextColor));
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(context, "确定", Color.parseColor(mBuilder.confirmTextColor));
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(confirm);
        panel.addView(titleBar);

        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker provincePicker = new NumberPicker(context);
        final NumberPicker cityPicker = new NumberPicker(context);
        wheels.addView(provincePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(wheels);

        String[] names = new String[provinces.size()];
        int provinceIndex = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
            if (names[i].equals(mBuilder.province)) {
                provinceIndex = i;
            }
        }
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(names.length - 1);
        provincePicker.setDisplayedValues(names);
        provincePicker.setValue(provinceIndex);
        provincePicker.setWrapSelectorWheel(mBuilder.provinceCyclic);
        fillCities(cityPicker, provinces.get(provinceIndex), mBuilder.city);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(cityPicker, provinces.get(newVal), null);
            }
        });

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(mBuilder.backgroundPop);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        final PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        };
        root.setOnClickListener(dismiss);
        cancel.setOnClickListener(dismiss);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = true;
                popup.dismiss();
                if (mListener != null) {
                    ProvinceBean province = provinces.get(provincePicker.getValue());
                    mListener.onSelected(province, province.getCityList().get(cityPicker.getValue()), null);
                }
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mSelected && mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void fillCities(NumberPicker picker, ProvinceBean province, String selected) {
        List<CityBean> cities = province.getCityList();
        String[] names = new String[cities.size()];
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
            if (names[i].equals(selected)) {
                index = i;
            }
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(index);
        picker.setWrapSelectorWheel(mBuilder.cityCyclic);
    }

    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(16);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    public static class Builder {
        private final Context context;
        private String titleTextColor = "#000000";
        private int backgroundPop = 0xa0000000;
        private String province = "";
        private String city = "";
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            return this;
        }

        public Builder textColor(int textColor) {
            return this;
        }

        public Builder titleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        /** 弹窗外的半透明背景色。 */
        public Builder backgroundPop(int backgroundPop) {
            this.backgroundPop = backgroundPop;
            return this;
        }

        /** 预选的省名。 */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        /** 预选的市名。 */
        public Builder city(String city) {
            this.city = city;
            return this;
        }

        /** 本替身只有省、市两列，所以总是只显示省和市。 */
        public Builder onlyShowProvinceAndCity(boolean flag) {
            return this;
        }

        public Builder setShowGrade(int grade) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }
}
