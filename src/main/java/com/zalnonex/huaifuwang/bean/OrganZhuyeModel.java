package com.zalnonex.huaifuwang.bean;

import java.util.List;

/**
 * A company's homepage: its profile, fan count and one page of its recruitment posts (reclist).
 */
public class OrganZhuyeModel {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Full image URL, used as given.
         */
        private String headimg;

        private String username;

        private String organ_name;

        private String kefu_tel;

        /**
         * 粉丝数
         */
        private String fensicount;

        /**
         * 发布数
         */
        private String fabucount;

        /**
         * Non-blank when the viewer follows this company, blank otherwise.
         */
        private String look_id;

        /**
         * One page only; the page field of hfwjsyorganmain picks which.
         */
        private List<ReclistBean> reclist;

        public String getHeadimg() {
            return headimg;
        }

        public String getUsername() {
            return username;
        }

        public String getOrgan_name() {
            return organ_name;
        }

        public String getKefu_tel() {
            return kefu_tel;
        }

        /**
         * Numeric text, like the counts on a person's homepage.
         */
        public String getFensicount() {
            return fensicount;
        }

        public String getFabucount() {
            return fabucount;
        }

        public String getLook_id() {
            return look_id;
        }

        /**
         * Set locally after a follow action, without reloading the page.
         */
        public void setLook_id(String look_id) {
            this.look_id = look_id;
        }

        public List<ReclistBean> getReclist() {
            return reclist;
        }

        /**
         * One recruitment post, as in the recruitment list.
         */
        public static class ReclistBean extends RecruitModel.DataBean {
        }
    }
}
