package com.zalnonex.huaifuwang.bean;

import java.util.List;

/**
 * One page of the video feed (推荐, 招聘, 动态 and 关注 lists). The videos sit in data.list.
 */
public class VideoListBean {

    private int code;
    private String msg;
    /**
     * Shared by getallguanzhulist and every hfwgetpersoncontent overload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One video. type tells who published it: "1" a person (user_id, username, headimg as a
         * path on the image host), "2" a company (user_id2, username2, and headimg2 or touxiang
         * as a full URL).
         */
        public static class ListBean {

            /**
             * Read it before any publisher field: the person and company fields are filled only
             * for their own kind.
             */
            private String type;

            private String video;

            private String coverimg;

            private String content;

            /**
             * Non-blank when the viewer follows the publisher, blank otherwise.
             */
            private String is_guan;

            //个人
            private String user_id;

            private String username;

            private String headimg;

            //企业
            private String user_id2;

            private String username2;

            /**
             * A company row may carry its image here or in touxiang, so check both before treating
             * it as missing.
             */
            private String headimg2;

            private String touxiang;

            public String getType() {
                return type;
            }

            public String getVideo() {
                return video;
            }

            public String getCoverimg() {
                return coverimg;
            }

            public String getContent() {
                return content;
            }

            public String getIs_guan() {
                return is_guan;
            }

            /**
             * Lets the feed update follow state in place after a follow action.
             */
            public void setIs_guan(String is_guan) {
                this.is_guan = is_guan;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUsername() {
                return username;
            }

            /**
             * Only the person name and avatar have setters; the company fields are read-only.
             */
            public void setUsername(String username) {
                this.username = username;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getUser_id2() {
                return user_id2;
            }

            public String getUsername2() {
                return username2;
            }

            public String getHeadimg2() {
                return headimg2;
            }

            public String getTouxiang() {
                return touxiang;
            }
        }
    }
}
