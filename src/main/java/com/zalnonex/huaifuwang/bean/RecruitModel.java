package com.zalnonex.huaifuwang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of recruitment posts, used by the recruitment list, its search and the same-city
 * recommendations.
 */
public class RecruitModel {

    /**
     * Only data has a getter; code and msg are not read.
     */
    private int code;
    private String msg;
    /**
     * A bare list, unlike the video feed, whose rows sit in data.list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One post. content_id opens the detail page, recruit_id is sent when applying.
     */
    public static class DataBean implements Serializable {

        /**
         * All fields are Strings, so serializing a post needs no extra work; a new field must also
         * be Serializable.
         */
        private String content_id;

        private String recruit_id;

        private String title;

        private String area_name;

        /**
         * A monthly amount, or "面议" (negotiable).
         */
        private String salary;

        private String position;

        /**
         * Comma-separated tags, e.g. "五险一金,包吃住".
         */
        private String welfare;

        //发布者：touxiang 为完整地址
        private String touxiang;

        private String username;

        private String organ_name;

        public String getContent_id() {
            return content_id;
        }

        public String getRecruit_id() {
            return recruit_id;
        }

        public String getTitle() {
            return title;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getSalary() {
            return salary;
        }

        public String getPosition() {
            return position;
        }

        public String getWelfare() {
            return welfare;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public String getUsername() {
            return username;
        }

        public String getOrgan_name() {
            return organ_name;
        }
    }
}
