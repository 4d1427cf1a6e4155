/*
 * Declares an empty class with no fields or methods, carrying no data.
 */
package com.zalnonex.huaifuwang.bean;

public class ResumeModel {
}
