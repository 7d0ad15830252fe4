package test.growing.com.citypickerlibrary.bean;

/**
 * 代替城市选择库 (test.growing.com.citypickerlibrary) 的区县。调用方只显示省和市，选择结果里的区县总是 null。
 */
public class DistrictBean {
}
