/*
 * Mirrors a single-item response: an integer code, a message and one nested entry rather than a
 * list. The entry repeats the id, title, image, video and video cover fields of the list entries.
 * It adds content, user, avatar, company, organisation and contact fields, with creation time held
 * as an int.
 */
package com.zalnonex.huaifuwang.bean;

public class SameCityServiceinfoModel {

    /**
     * An int defaults to 0 when never set, so an unset code cannot be told apart from a code of 0.
     */
    private int code;
    private String msg;
    /**
     * A single entry that stays null until set, so callers must check it before reading its
     * fields.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Shares its simple name with the list entry class in the other model, so imports must name
     * the right outer class; the two types cannot be assigned to each other.
     */
    public static class DataBean {

        private String fwmsg_id;

        private String fwmsg_title;

        private String fwmsg_video;

        private String fwmsg_img;

        private String fwmsg_content;

        private String username;

        private String touxiang;

        private String company_id;

        private String organ_name;

        private String kefu_tel;

        private String fwmsg_video_img;

        /**
         * Held as an int, unlike the string time in the list entry, so moving a value between the
         * two models needs parsing; an unset value reads as 0, and the int range caps it at
         * 2147483647.
         */
        private int fwmsg_create_time;

        public String getFwmsg_id() {
            return fwmsg_id;
        }

        public void setFwmsg_id(String fwmsg_id) {
            this.fwmsg_id = fwmsg_id;
        }

        public String getFwmsg_title() {
            return fwmsg_title;
        }

        public void setFwmsg_title(String fwmsg_title) {
            this.fwmsg_title = fwmsg_title;
        }

        public int getFwmsg_create_time() {
            return fwmsg_create_time;
        }

        public void setFwmsg_create_time(int fwmsg_create_time) {
            this.fwmsg_create_time = fwmsg_create_time;
        }

        public String getFwmsg_video() {
            return fwmsg_video;
        }

        public void setFwmsg_video(String fwmsg_video) {
            this.fwmsg_video = fwmsg_video;
        }

        public String getFwmsg_img() {
            return fwmsg_img;
        }

        public void setFwmsg_img(String fwmsg_img) {
            this.fwmsg_img = fwmsg_img;
        }

        public String getFwmsg_content() {
            return fwmsg_content;
        }

        public void setFwmsg_content(String fwmsg_content) {
            this.fwmsg_content = fwmsg_content;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public void setTouxiang(String touxiang) {
            this.touxiang = touxiang;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getOrgan_name() {
            return organ_name;
        }

        public void setOrgan_name(String organ_name) {
            this.organ_name = organ_name;
        }

        public String getKefu_tel() {
            return kefu_tel;
        }

        public void setKefu_tel(String kefu_tel) {
            this.kefu_tel = kefu_tel;
        }

        public String getFwmsg_video_img() {
            return fwmsg_video_img;
        }

        public void setFwmsg_video_img(String fwmsg_video_img) {
            this.fwmsg_video_img = fwmsg_video_img;
        }
    }
}
