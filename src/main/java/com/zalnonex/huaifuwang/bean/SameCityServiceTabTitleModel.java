package com.zalnonex.huaifuwang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Service types shown as tabs and as the type grid of the search screens. The list is passed
 * between screens in an Intent, so DataBean is Serializable.
 */
public class SameCityServiceTabTitleModel {

    /**
     * Answer to getFuwuType for one area_id; only data has a getter.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Both fields are Strings, so the DataBean serializes without extra work.
         */
        private String fuwutype_id;

        private String fuwutype_name;

        public String getFuwutype_id() {
            return fuwutype_id;
        }

        public String getFuwutype_name() {
            return fuwutype_name;
        }
    }
}
