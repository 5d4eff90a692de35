/*
 * Guide screen that shows pages from two string arrays passed in the intent, resolving each name
 * to a drawable. Each tap advances one page, and a tap on the last page closes the screen. page
 * holds the index currently shown.
 */
package com.cydetia.view.login.ui;

import android.view.View;
import android.widget.ImageView;

import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.util.ResourceUtils;

/**
 * 向导：每页一张背景（"background"）与图标（"image"），点击进入下一页，最后一页点击关闭
 */
public class IntroActivity extends CydetiaBaseActivity {

    private ImageView pageView;
    private String[] backgrounds;
    private String[] images;
    private int page;

    @Override
    protected void loadLayout() {
        // Both arrays are read with the same index, and backgrounds sets the page count, so images
        // needs at least as many entries.
        backgrounds = getIntent().getStringArrayExtra("background");
        images = getIntent().getStringArrayExtra("image");
        pageView = new ImageView(this);
        pageView.setScaleType(ImageView.ScaleType.CENTER);
        setContentView(pageView);
    }

    @Override
    protected void setListener() {
        pageView.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Runs after setListener, so the first page appears with its click listener already
        // attached.
        showPage(0);
    }

    private void showPage(int index) {
        page = index;
        pageView.setBackgroundResource(ResourceUtils.getResourceID(this, backgrounds[index], "drawable", 0));
        pageView.setImageResource(ResourceUtils.getResourceID(this, images[index], "drawable", 0));
    }

    @Override
    protected void onClickEvent(View v) {
        // With three pages, taps on pages 0 and 1 show pages 1 and 2; on page 2, 2+1 = 3 is not
        // below 3, so the screen finishes.
        if (page + 1 < backgrounds.length) {
            showPage(page + 1);
        } else {
            finish();
        }
    }
}
