/*
 * Gson fills id and name from citydata.json, and no code here sets them otherwise.
 */
package test.growing.com.citypickerlibrary.bean;

/**
 * 代替城市选择库 (test.growing.com.citypickerlibrary) 的城市：id 是数字字符串（GB/T 2260 行政区划代码）。
 */
public class CityBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
