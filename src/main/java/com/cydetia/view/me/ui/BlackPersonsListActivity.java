package com.cydetia.view.me.ui;

import com.cydetia.view.main.base.BaseTopActivity;

/**
 * 黑名单页
 */
public class BlackPersonsListActivity extends BaseTopActivity {
}
