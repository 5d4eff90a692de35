/*
 * Top bar on the topbar_blue colour that inflates view_topbar into itself and keeps the left icon,
 * title, right icon and right text views for the setters. setLeftImage and setRightText also force
 * their views to VISIBLE, whatever visibility the layout gave them. The title and colour setters
 * change only content. Icon colours are applied as a colour filter, and text colours are set
 * directly.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.zhangshangedj.R;

/**
 * 顶部栏：左按钮、标题、右侧图标与文字
 */
public class TopbarView extends RelativeLayout {

    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    public TopbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.topbar_blue);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_topbar, this);
        leftIv = (ImageView) findViewById(R.id.topbar_left);
        titleTv = (TextView) findViewById(R.id.topbar_title);
        rightIv = (ImageView) findViewById(R.id.topbar_right_iv);
        rightTv = (TextView) findViewById(R.id.topbar_right_tv);
    }

    public void setLeftImage(int resId) {
        leftIv.setImageResource(resId);
        leftIv.setVisibility(VISIBLE);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftIv.setOnClickListener(listener);
    }

    public void setTitle(int resId) {
        titleTv.setText(resId);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        rightTv.setText(text);
        rightTv.setOnClickListener(listener);
        rightTv.setVisibility(VISIBLE);
    }

    public void setLeftIcColor(int color) {
        leftIv.setColorFilter(color);
    }

    public void setRightIcColor(int color) {
        rightIv.setColorFilter(color);
    }

    public void setRightTVColor(int color) {
        rightTv.setTextColor(color);
    }

    public void setTitleTextColor(int color) {
        titleTv.setTextColor(color);
    }

    public void setNewTitleTextColor(int color) {
        setTitleTextColor(color);
    }
}
