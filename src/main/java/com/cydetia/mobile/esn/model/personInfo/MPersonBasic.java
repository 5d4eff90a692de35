/*
 * Read-only basic person fields set by Gson from JSON; sex is a nullable code.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * 人员基本信息
 */
public class MPersonBasic {

    // 性别：1 男，2 女
    private Integer sex;
    private String pName;

    public Integer getSex() {
        return sex;
    }

    public String getpName() {
        return pName;
    }
}
