/*
 * Colour per send-message skin index; get(key) returns the colour of the constant at that
 * declaration position.
 */
package com.cydetia.view.other.component.skin;

/**
 * 发送消息皮肤
 */
public enum SendSkin {
	SendSkin_0(0xFF2196F3),
	SendSkin_1(0xFF4CAF50),
	SendSkin_2(0xFFFF9800);

    private int color;

    private SendSkin(int color) {
        this.color = color;
    }

    /**
     * 有效的 key 为 0 到 2，其他值抛出 ArrayIndexOutOfBoundsException
     */
    public static int get(int key) {
        return SendSkin.values()[key].color;
    }
}
