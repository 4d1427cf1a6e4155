/*
 * Mirrors a list response of a code, a message and a list of nested entries. Each entry holds six
 * string fields: id, title, image, video, video cover and creation time. All fields are plain
 * mutable properties read and written through getters and setters.
 */
package com.zalnonex.huaifuwang.bean;

import java.util.List;

public class SameCityServiceModel {

    /**
     * Kept as a string here, unlike the integer code in the single-item model, so checks must use
     * string equality rather than numeric comparison.
     */
    private String code;
    private String msg;

    /**
     * Null until set; a null list and an empty list are different states, and callers must handle
     * both before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so entries can be created without an outer instance; every field,
     * including creation time, is a string.
     */
    public static class DataBean {

        private String fwmsg_id;

        private String fwmsg_title;

        private String fwmsg_img;

        private String fwmsg_video;

        private String fwmsg_video_img;

        private String fwmsg_create_time;

        public String getFwmsg_video_img() {
            return fwmsg_video_img;
        }

        public void setFwmsg_video_img(String fwmsg_video_img) {
            this.fwmsg_video_img = fwmsg_video_img;
        }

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

        public String getFwmsg_img() {
            return fwmsg_img;
        }

        public void setFwmsg_img(String fwmsg_img) {
            this.fwmsg_img = fwmsg_img;
        }

        public String getFwmsg_video() {
            return fwmsg_video;
        }

        public void setFwmsg_video(String fwmsg_video) {
            this.fwmsg_video = fwmsg_video;
        }

        public String getFwmsg_create_time() {
            return fwmsg_create_time;
        }

        public void setFwmsg_create_time(String fwmsg_create_time) {
            this.fwmsg_create_time = fwmsg_create_time;
        }
    }
}
