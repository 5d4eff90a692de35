/*
 * Person record that Gson fills as part of MPersonComplete, holding the basic details.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * 人员
 */
public class MPerson {

    private MPersonBasic personBasic;

    public MPersonBasic getPersonBasic() {
        return personBasic;
    }
}
