/*
 * Applies skin colors and backgrounds to views. It covers selected and unselected text and
 * background states, top bar colors, and skins chosen by an integer key. One lazily created
 * instance keeps the first Context it receives and resolves color resource ids through that
 * Context. The key-based methods hand the key to the get method of SendSkin, ReceiveSkinBox,
 * SkinCircle, SpaceSkin or CardSkin and apply what comes back.
 */
package com.cydetia.view.other.component.skin;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.other.widget.CircleWithCirqueImageView;

import io.rong.imkit.R;

/**
 * 皮肤管理器
 */
public class SkinManager {

    private static SkinManager skinManager;
    /**
     * Used only by getColorValue to resolve color ids.
     */
    private Context context;

    private SkinManager(Context context) {
        this.context = context;
    }

    /**
     * 获取当前皮肤管理器实例
     */
    public static SkinManager getInstance(Context context) {
        // Only the first caller's Context is stored; later arguments are ignored.
        if (skinManager == null) {
            skinManager = new SkinManager(context);
        }
        return skinManager;
    }

    public void setMenu(TextView textView, boolean isSelected) {
        if (isSelected) {
            // Two R classes are in play: white comes from the IM library's resources and the
            // 666666 gray from the app's.
            textView.setTextColor(getColorValue(R.color.color_white));
        } else {
            textView.setTextColor(getColorValue(com.cydetia.view.zhangshangedj.R.color.color_666666));
        }
    }

    public void setCommunity(TextView textView, boolean isSelected) {
        if (isSelected) {
            // The selected background is whatever ThemeEngine returns for the "titleColor" key
            // with topbar_blue passed alongside, so it follows the theme rather than a fixed
            // resource.
            textView.setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", com.cydetia.view.zhangshangedj.R.color.topbar_blue));
            textView.setTextColor(getColorValue(R.color.color_white));
        } else {
            // The background is made transparent rather than removed, so a deselected item shows
            // its parent's background.
            textView.setBackgroundResource(android.R.color.transparent);
            textView.setTextColor(getColorValue(com.cydetia.view.zhangshangedj.R.color.color_666666));
        }
    }

    public void setTopbarView(TopbarView topbarView) {
        // Uses the fixed topbar_blue resource, unlike the overload below that takes an already
        // resolved color value.
        topbarView.setBackgroundResource(com.cydetia.view.zhangshangedj.R.color.topbar_blue);
    }

    public void setTopbarView(TopbarView topbarView, int color) {
        topbarView.setBackgroundColor(color);
    }

    public void setTopbarView(View topView) {
        topView.setBackgroundResource(com.cydetia.view.zhangshangedj.R.color.topbar_blue);
    }

    public int getColorValue(int colorId) {
        // Resources.getColor(int) turns a resource id into an ARGB int and throws
        // Resources.NotFoundException for an unknown id.
        return context.getResources().getColor(colorId);
    }

    public void setName(TextView userName) {
        userName.setTextColor(getColorValue(com.cydetia.view.zhangshangedj.R.color.topbar_blue));
    }

    public void setTheme(View imageView, int key) {
        // The key goes straight to SendSkin.get, and the result is used as a color int, not a
        // resource id.
        imageView.setBackgroundColor(SendSkin.get(key));
    }

    public void setBoxTheme(View imageView, int key) {
        imageView.setBackgroundColor(ReceiveSkinBox.get(key));
    }

    public void setCircleTheme(View imageView, int key) {
        imageView.setBackgroundColor(SkinCircle.get(key));
    }

    public void setSpace(RelativeLayout space_rl, CircleWithCirqueImageView person_userhead, int key) {
        // Key must be 0 to 2. Background and circle color come from the same constant, so they
        // always match; for example, key 1 gives bg_individualcenter_2 with 0xFF8FE5CC.
        SpaceSkin spaceSkin = SpaceSkin.get(key);
        space_rl.setBackgroundResource(spaceSkin.getBackgroundRes());
        person_userhead.setCircleColor(spaceSkin.getColor());
    }

    public void setCard(RelativeLayout card_rl, CircleWithCirqueImageView person_userhead, int key) {
        CardSkin cardSkin = CardSkin.get(key);
        card_rl.setBackgroundResource(cardSkin.getBackgroundRes());
        person_userhead.setCircleColor(cardSkin.getColor());
    }

    /**
     * Same selected and unselected pattern as setCommunity, but the selected background is always
     * topbar_blue and ignores the theme.
     */
    public void setOption(View view, TextView textView, boolean isSelected) {
        if (isSelected) {
            view.setBackgroundResource(com.cydetia.view.zhangshangedj.R.color.topbar_blue);
            textView.setTextColor(getColorValue(R.color.color_white));
        } else {
            view.setBackgroundResource(android.R.color.transparent);
            textView.setTextColor(getColorValue(com.cydetia.view.zhangshangedj.R.color.color_666666));
        }
    }

    /**
     * 动态改变所有topbar中的icon颜色
     */
    public void setTopbarViewIconColor(TopbarView topbarView, int iconColor) {
        // One color drives both icons and the right-hand text.
        topbarView.setRightIcColor(iconColor);
        topbarView.setLeftIcColor(iconColor);
        topbarView.setRightTVColor(iconColor);
    }

    /**
     * 动态改变topbar标题颜色
     */
    public void setTopbarViewTitleTextColor(TopbarView topbarView, int textColor) {
        // Both title views are set, so whichever one the top bar shows gets the color.
        topbarView.setTitleTextColor(textColor);
        topbarView.setNewTitleTextColor(textColor);

    }

    /**
     * 动态改变topbar背景透明度
     */
    public void setTopbarViewTitleAlpha(TopbarView topbarView, int alpha) {
        // mutate() keeps the alpha to this view, not to others drawing the same resource;
        // alpha runs 0 (clear) to 255 (opaque).
        topbarView.getBackground().mutate().setAlpha(alpha);
    }
}
