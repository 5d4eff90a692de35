/*
 * Empty-state view: a vertical, centred pair of grey text views, with a large icon text above a
 * smaller message.
 */
package com.cydetia.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.zhangshangedj.R;

/**
 * 空白页：图标文字与提示
 */
public class BlankView extends LinearLayout {

    private TextView iconTv;
    private TextView textTv;

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconTv = new TextView(context);
        // The icon is drawn as text from a string resource, so its 48sp size scales it like an
        // image.
        iconTv.setTextSize(48);
        textTv = new TextView(context);
        textTv.setTextSize(16);
        for (TextView tv : new TextView[] { iconTv, textTv }) {
            tv.setTextColor(context.getResources().getColor(R.color.color_666666));
            tv.setGravity(Gravity.CENTER);
            // Children are added icon first, so the message is child index 1.
            addView(tv);
        }
    }

    public void setBlankImageAndText(int iconStringRes, int textRes) {
        iconTv.setText(iconStringRes);
        textTv.setText(textRes);
    }
}
