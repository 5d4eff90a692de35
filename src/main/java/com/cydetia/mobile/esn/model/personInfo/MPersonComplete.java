/*
 * Top-level result that PersonService parses from JSON, pairing a card with a person record.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * 人员完整信息：名片与个人信息
 */
public class MPersonComplete {

    private MPersonCard card;
    private MPerson person;

    public MPersonCard getCard() {
        return card;
    }

    public MPerson getPerson() {
        return person;
    }
}
