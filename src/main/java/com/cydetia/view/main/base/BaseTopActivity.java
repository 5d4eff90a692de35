/*
 * Base for screens with a top bar. It looks up the bar whenever content is set and defaults to a
 * plain layout. It fills the bar with a back icon and the activity title, and finishes the screen
 * when that back control is tapped.
 */
package com.cydetia.view.main.base;

import android.view.View;

import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.zhangshangedj.R;

/**
 * 带顶部栏的页面基类；未指定布局的页面只显示顶部栏、页面名称与返回按钮
 */
public class BaseTopActivity extends CydetiaBaseActivity {

    protected TopbarView topbarView;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // setContentView triggers onContentChanged, so topbarView is ready before findView; a
        // layout without R.id.topbar leaves it null.
        topbarView = (TopbarView) findViewById(R.id.topbar);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_plain);
    }

    @Override
    protected void findView() {
        topbarView.setLeftImage(R.drawable.button_back);
        topbarView.setTitle(getTitle().toString());
    }

    @Override
    protected void setListener() {
        topbarView.setLeftClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        // Other clicks are ignored here; subclasses that override this need to call super to keep
        // the back behavior.
        if (v.getId() == R.id.topbar_left) {
            finish();
        }
    }
}
