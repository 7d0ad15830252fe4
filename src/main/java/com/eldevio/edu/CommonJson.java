/*
 * Wraps a list as the data field of the JSON envelope; the array constructor copies elements into
 * a new ArrayList.
 */
package com.eldevio.edu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 传给编辑器网页的 json 外壳：{"data":[...]}
 */
public class CommonJson<T> {

    private List<T> data;

    public CommonJson(List<T> data) {
        this.data = data;
    }

    public CommonJson(T[] data) {
        this.data = new ArrayList<>(Arrays.asList(data));
    }
}
