/*
 * Maps a skin index to a fixed colour int: get(key) takes the constant at that position in
 * declaration order and returns its colour.
 */
package com.cydetia.view.other.component.skin;

/**
 * 接收消息框皮肤
 */
public enum ReceiveSkinBox {
	ReceiveSkinBox_0(0xFFE3F2FD),
	ReceiveSkinBox_1(0xFFE8F5E9),
	ReceiveSkinBox_2(0xFFFFF3E0);

    private int color;

    private ReceiveSkinBox(int color) {
        this.color = color;
    }

    /**
     * 有效的 key 为 0 到 2，其他值抛出 ArrayIndexOutOfBoundsException
     */
    public static int get(int key) {
        return ReceiveSkinBox.values()[key].color;
    }
}
