/*
 * Image view that draws an anti-aliased ring over its image, with a 3dp stroke and a colour set
 * through setCircleColor.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带外圈的头像
 */
public class CircleWithCirqueImageView extends ImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleWithCirqueImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        // Colour 0 is fully transparent, so no ring shows until setCircleColor is called.
        circlePaint.setColor(0);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public int getCircleColor() {
        return circlePaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = circlePaint.getStrokeWidth();
        // The radius is half the shorter side minus half the stroke, so the whole stroke stays
        // inside: a 100×80 view with a 6px stroke gives 40-3=37.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - stroke / 2,
                circlePaint);
    }
}
