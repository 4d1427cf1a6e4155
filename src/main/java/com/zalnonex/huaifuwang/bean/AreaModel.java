package com.zalnonex.huaifuwang.bean;

import java.util.List;

/**
 * Area list for one parent id, shown in the registration area picker.
 */
public class AreaModel {

    /**
     * code and msg have no getters; only the area list is read.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as text; it is the value registration sends in its area_id field.
         */
        private String area_id;

        private String area_name;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
