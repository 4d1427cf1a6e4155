package com.zalnonex.huaifuwang.bean;

/**
 * The current user's own profile, shown on the edit-profile screen.
 */
public class MyInfomationModel {

    /**
     * Only data has a getter; code and msg are not read.
     */
    private int code;
    private String msg;
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * Path on the image host, not a full URL.
         */
        private String avatar;

        private String nick_name;

        /**
         * "1" 男, "2" 女
         */
        private String sex;

        /**
         * A timestamp as text, formatted for display as yyyy-MM-dd.
         */
        private String birthday;

        /**
         * Has no setter in MyInfomationBody, so it is not changed through hfwsetUserInfo.
         */
        private String mobile;

        private String intro;

        public String getAvatar() {
            return avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIntro() {
            return intro;
        }
    }
}
