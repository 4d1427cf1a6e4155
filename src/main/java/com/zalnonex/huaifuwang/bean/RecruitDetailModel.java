/*
 * Holds the parsed answer of the recruitment detail request, read through getData(); every detail
 * value arrives as text, numbers included.
 */
package com.zalnonex.huaifuwang.bean;

/**
 * Full detail of one recruitment post, with its video, the publishing company and a contact
 * phone.
 */
public class RecruitDetailModel {

    /**
     * The field names are the keys of the server's answer, so renaming one leaves it null after
     * parsing.
     */
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The id that recruitdetail takes, while recruit_id below is the id that recruittoresume
         * takes when the user applies.
         */
        private String content_id;

        private String recruit_id;

        private String title;

        /**
         * A monthly amount, or "面议" (negotiable).
         */
        private String salary;

        private String position;

        /**
         * 招聘人数, a number or "若干人"
         */
        private String people_num;

        private String work_year;

        private String education;

        /**
         * Comma-separated tags.
         */
        private String welfare;

        private String describe;

        private String work_address;

        private String video;

        private String coverimg;

        /**
         * Kept as text, so leading zeros and separators in the number stay as sent.
         */
        private String tel;

        //发布者：touxiang 为完整地址
        private String touxiang;

        private String username;

        private String organ_id;

        private String organ_name;

        public String getContent_id() {
            return content_id;
        }

        public String getRecruit_id() {
            return recruit_id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Parsing this as a number throws NumberFormatException when the text is "面议".
         */
        public String getSalary() {
            return salary;
        }

        public String getPosition() {
            return position;
        }

        /**
         * Needs the same care as salary, since "若干人" is not a number.
         */
        public String getPeople_num() {
            return people_num;
        }

        public String getWork_year() {
            return work_year;
        }

        public String getEducation() {
            return education;
        }

        /**
         * Returns the raw tag text; splitting "五险一金,包吃住" on commas gives the two tags 五险一金 and
         * 包吃住.
         */
        public String getWelfare() {
            return welfare;
        }

        public String getDescribe() {
            return describe;
        }

        public String getWork_address() {
            return work_address;
        }

        public String getVideo() {
            return video;
        }

        public String getCoverimg() {
            return coverimg;
        }

        public String getTel() {
            return tel;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public String getUsername() {
            return username;
        }

        public String getOrgan_id() {
            return organ_id;
        }

        public String getOrgan_name() {
            return organ_name;
        }
    }
}
