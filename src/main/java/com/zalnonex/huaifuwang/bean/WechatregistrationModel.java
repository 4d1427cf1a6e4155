package com.zalnonex.huaifuwang.bean;

/**
 * Answer to a login (phone/password or WeChat open id) and to an open id registration or binding:
 * the logged-in user's id and area id.
 */
public class WechatregistrationModel {

    /**
     * Only msg and data have getters; code is not read.
     */
    private int code;
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Answers postLogin, posthfwWXOpenid, posthfwBindOpenid and posthfwOpenidRegister.
         */
        private String user_id;

        /**
         * Saved after a login; the open id registration path does not read it.
         */
        private String area_id;

        public String getUser_id() {
            return user_id;
        }

        public String getArea_id() {
            return area_id;
        }
    }
}
