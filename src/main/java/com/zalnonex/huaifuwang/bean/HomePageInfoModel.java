package com.zalnonex.huaifuwang.bean;

import java.util.List;

/**
 * A person's homepage: profile, follow counts and one page of the videos they published. Counts
 * come as numeric strings, since the screens parse and rewrite them as text.
 */
public class HomePageInfoModel {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * look_id and the counts are relative to the viewer sent as user_id; the profile is of
     * to_user_id.
     */
    public static class DataBean {

        private String avatar;

        private String nick_name;

        private String mobile;

        /**
         * 关注数
         */
        private String guanzhucount;

        /**
         * 粉丝数
         */
        private String fensicount;

        /**
         * 发布数
         */
        private String count;

        /**
         * Non-blank when the viewer follows this user, blank otherwise.
         */
        private String look_id;

        /**
         * One page only; the page field of getzhuye picks which.
         */
        private List<ListBean> list;

        public String getAvatar() {
            return avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getGuanzhucount() {
            return guanzhucount;
        }

        /**
         * Written back after a follow change, so it must stay a numeric string for the next parse.
         */
        public void setGuanzhucount(String guanzhucount) {
            this.guanzhucount = guanzhucount;
        }

        public String getFensicount() {
            return fensicount;
        }

        public String getCount() {
            return count;
        }

        public String getLook_id() {
            return look_id;
        }

        /**
         * Set locally after a follow action, without reloading the homepage.
         */
        public void setLook_id(String look_id) {
            this.look_id = look_id;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One published video. create_time is a numeric string, parsed with Long.parseLong.
         */
        public static class ListBean {

            private String title;

            private String video;

            private String coverimg;

            /**
             * Long.parseLong throws NumberFormatException on blank or non-numeric text, so a
             * missing value must be checked first.
             */
            private String create_time;

            public String getTitle() {
                return title;
            }

            public String getVideo() {
                return video;
            }

            public String getCoverimg() {
                return coverimg;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
