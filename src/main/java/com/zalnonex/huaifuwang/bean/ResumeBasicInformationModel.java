/*
 * Mutable bean of six string fields with paired getters and setters; because it implements
 * Serializable, instances can be serialized whole, which requires every field to stay
 * serializable.
 */
package com.zalnonex.huaifuwang.bean;

import java.io.Serializable;

/**
 * Every field stays null until its setter runs, and the year-like fields are plain strings, so no
 * numeric range or format is checked here; callers must handle null and non-numeric text.
 */
public class ResumeBasicInformationModel implements Serializable {
    private String rbi_uname;
    private String rbi_sex;
    private String rbi_tel;
    private String rbi_birth_year;
    private String rbi_education_year;
    private String rbi_work_year;

    public String getRbi_uname() {
        return rbi_uname;
    }

    public void setRbi_uname(String rbi_uname) {
        this.rbi_uname = rbi_uname;
    }

    public String getRbi_sex() {
        return rbi_sex;
    }

    public void setRbi_sex(String rbi_sex) {
        this.rbi_sex = rbi_sex;
    }

    public String getRbi_tel() {
        return rbi_tel;
    }

    public void setRbi_tel(String rbi_tel) {
        this.rbi_tel = rbi_tel;
    }

    public String getRbi_birth_year() {
        return rbi_birth_year;
    }

    public void setRbi_birth_year(String rbi_birth_year) {
        this.rbi_birth_year = rbi_birth_year;
    }

    public String getRbi_education_year() {
        return rbi_education_year;
    }

    public void setRbi_education_year(String rbi_education_year) {
        this.rbi_education_year = rbi_education_year;
    }

    public String getRbi_work_year() {
        return rbi_work_year;
    }

    public void setRbi_work_year(String rbi_work_year) {
        this.rbi_work_year = rbi_work_year;
    }
}
