/*
 * Pairs each of three personal space backgrounds with an ARGB color, so one skin number picks both
 * the space background and the avatar circle color that SkinManager.setSpace applies.
 */
package com.cydetia.view.other.component.skin;

import com.cydetia.view.zhangshangedj.R;

/**
 * 个人空间皮肤
 */
public enum SpaceSkin {
	SpaceSkin_fdd16e(R.drawable.bg_individualcenter_1, 0xFFFDD16E),
	SpaceSkin_8fe5cc(R.drawable.bg_individualcenter_2, 0xFF8FE5CC),
	SpaceSkin_a9c782(R.drawable.bg_individualcenter_3, 0xFFA9C782);

    private int backgroundRes;
    private int color;

    private SpaceSkin(int backgroundRes, int color) {
        this.backgroundRes = backgroundRes;
        this.color = color;
    }

    /**
     * The order is the ordinal (0, 1 or 2); any other value throws ArrayIndexOutOfBoundsException.
     * The colors line up with CardSkin, so a given number yields the same color in both.
     */
    public static SpaceSkin get(int order) {
        return SpaceSkin.values()[order];
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * Changes the shared constant for every user of this skin.
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
