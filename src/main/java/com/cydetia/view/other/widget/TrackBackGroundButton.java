/*
 * Plain Button subclass that only passes the context and XML attributes to its parent.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮
 */
public class TrackBackGroundButton extends Button {

    public TrackBackGroundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
