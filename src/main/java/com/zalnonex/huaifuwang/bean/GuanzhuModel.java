package com.zalnonex.huaifuwang.bean;

import java.util.List;

/**
 * One page of the accounts a user follows (关注). Each row is either a person (type "1") or a
 * company (type "2"), and each kind fills its own set of fields.
 */
public class GuanzhuModel {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Check type before reading fields: a person row uses user_id and avatar, a company row uses
     * user_id2 and touxiang.
     */
    public static class DataBean {

        /**
         * "1" 个人, "2" 企业
         */
        private String type;

        //个人：user_id, avatar（图床路径）, nick_name, intro
        private String user_id;

        private String avatar;

        private String nick_name;

        private String intro;

        //企业：user_id2, touxiang（完整地址）, ogusername, organ_name
        private String user_id2;

        private String touxiang;

        private String ogusername;

        private String organ_name;

        public String getType() {
            return type;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getIntro() {
            return intro;
        }

        public String getUser_id2() {
            return user_id2;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public String getOgusername() {
            return ogusername;
        }

        public String getOrgan_name() {
            return organ_name;
        }
    }
}
