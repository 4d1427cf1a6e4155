package com.zalnonex.huaifuwang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A company's page in the same-city section: company information and its recruitment posts.
 * DataBean and CompanyInfoBean go into fragment arguments as Serializable, so they and the list
 * items implement Serializable.
 */
public class SameCityOrganModel {

    /**
     * Answer to getCompanyInfo for one company_id.
     */
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field type must stay Serializable, or writing the fragment arguments fails with
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private CompanyInfoBean company_info;

        private List<ListBean> list;

        public CompanyInfoBean getCompany_info() {
            return company_info;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * All fields are Strings, so it serializes without extra work.
         */
        public static class CompanyInfoBean implements Serializable {

            private String organ_name;

            /**
             * 公司简介
             */
            private String profile;

            private String business_address;

            /**
             * 法人姓名, shown masked
             */
            private String faren_name;

            /**
             * 统一社会信用代码, shown masked
             */
            private String xinyongdaimahao;

            /**
             * Image URL of the business licence.
             */
            private String xinyongdaimazheng;

            public String getOrgan_name() {
                return organ_name;
            }

            public String getProfile() {
                return profile;
            }

            public String getBusiness_address() {
                return business_address;
            }

            public String getFaren_name() {
                return faren_name;
            }

            public String getXinyongdaimahao() {
                return xinyongdaimahao;
            }

            public String getXinyongdaimazheng() {
                return xinyongdaimazheng;
            }
        }

        /**
         * One recruitment post, as in the recruitment list.
         */
        public static class ListBean extends RecruitModel.DataBean {
        }
    }
}
