package com.zalnonex.huaifuwang.bean;

import java.util.List;

/**
 * One page of a user's fans (粉丝). The rows sit in data.list, not directly in data.
 */
public class FensiModel {

    /**
     * Only data has a getter; code and msg are not read.
     */
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * One page only; the page field of getlookuserlist picks which.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One fan. avatar is a path on the image host, not a full URL.
         */
        public static class ListBean {

            private String user_id;

            /**
             * Needs the image host prefix before loading, unlike the company touxiang fields
             * elsewhere, which are full URLs.
             */
            private String avatar;

            private String nick_name;

            private String intro;

            /**
             * Non-blank when the current user follows this fan back, blank otherwise. The list
             * toggles it locally after a follow action.
             */
            private String look_id2;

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

            public String getLook_id2() {
                return look_id2;
            }

            /**
             * Changes only this row; the page is not reloaded.
             */
            public void setLook_id2(String look_id2) {
                this.look_id2 = look_id2;
            }
        }
    }
}
