/*
 * Contact details of a person card, filled from JSON and without setters.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * 人员名片
 */
public class MPersonCard {

    private String mobile;
    private String email;

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
