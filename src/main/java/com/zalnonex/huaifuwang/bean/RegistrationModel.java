package com.zalnonex.huaifuwang.bean;

/**
 * Answer to a phone registration: the new user's id and the chosen area id.
 */
public class RegistrationModel {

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

    /**
     * Only posthfwRegister answers with this; the open id registration answers with
     * WechatregistrationModel.
     */
    public static class DataBean {

        private String user_id;

        private String area_id;

        public String getUser_id() {
            return user_id;
        }

        public String getArea_id() {
            return area_id;
        }
    }
}
