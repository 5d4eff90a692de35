/*
 * Colour per circle skin index; get(key) picks the constant by declaration position, so reordering
 * constants changes results.
 */
package com.cydetia.view.other.component.skin;

/**
 * 圆形皮肤
 */
public enum SkinCircle {
	SkinCircle_0(0xFF1976D2),
	SkinCircle_1(0xFF388E3C),
	SkinCircle_2(0xFFF57C00);

    private int color;

    private SkinCircle(int color) {
        this.color = color;
    }

    /**
     * 有效的 key 为 0 到 2，其他值抛出 ArrayIndexOutOfBoundsException
     */
    public static int get(int key) {
        return SkinCircle.values()[key].color;
    }
}
