/*
 * Pairs each of three card backgrounds with an ARGB color, so one stored skin number picks both
 * the card drawable and the avatar circle color that SkinManager.setCard applies.
 */
package com.cydetia.view.other.component.skin;

import com.cydetia.view.zhangshangedj.R;

/**
 * 名片皮肤
 */
public enum CardSkin {
	CardSkin_fdd16e(R.drawable.bg_card_1, 0xFFFDD16E),
	CardSkin_8fe5cc(R.drawable.bg_card_2, 0xFF8FE5CC),
	CardSkin_a9c782(R.drawable.bg_card_3, 0xFFA9C782);

    private int backgroundRes;
    private int color;

    private CardSkin(int backgroundRes, int color) {
        this.backgroundRes = backgroundRes;
        this.color = color;
    }

    /**
     * The order is the constant's ordinal (0, 1 or 2), and any other value throws
     * ArrayIndexOutOfBoundsException. Reordering the constants changes which skin a saved number
     * selects.
     */
    public static CardSkin get(int order) {
        return CardSkin.values()[order];
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * Enum constants are shared, so this setter changes the skin for every caller that uses this
     * constant.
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
