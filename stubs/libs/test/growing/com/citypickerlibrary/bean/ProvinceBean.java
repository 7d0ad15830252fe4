/*
 * Gson fills these fields from citydata.json, and show() reads cityList to fill the city wheel.
 */
package test.growing.com.citypickerlibrary.bean;

import java.util.List;

/**
 * 代替城市选择库 (test.growing.com.citypickerlibrary) 的省份：id 是数字字符串（GB/T 2260 行政区划代码）。
 */
public class ProvinceBean {

    private String id;
    private String name;
    private List<CityBean> cityList;

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
