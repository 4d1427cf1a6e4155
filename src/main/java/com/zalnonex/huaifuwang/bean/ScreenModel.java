package com.zalnonex.huaifuwang.bean;

import java.util.List;

/**
 * Options of one recruitment filter (benefits, education, working years or salary). The screen
 * adds its own "不限" entry with an empty tag_id in front of the server's list.
 */
public class ScreenModel {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One class for all four filters; type tells them apart.
     */
    public static class DataBean {

        private String tag_id;

        private String tag_name;

        /**
         * Which filter the entry belongs to: "1" 福利待遇, "2" 学历要求, "3" 工作年限, "4" 期望薪资
         */
        private String type;

        /**
         * Selection state in the filter dialog; not part of the server's answer, so it starts
         * false.
         */
        private boolean selected;

        public String getTag_id() {
            return tag_id;
        }

        /**
         * Setters exist so the screen can build its own "不限" entry by hand.
         */
        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        /**
         * No getter, so type is set but never read back through this class.
         */
        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
