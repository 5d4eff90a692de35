/*
 * URL click callback only.
 */
package com.qiyukf.unicorn.api;
/** 七鱼客服 SDK 的替身（stand-in）：消息条目点击回调。 */

import android.content.Context;

public interface OnMessageItemClickListener {
    void onURLClicked(Context context, String url);
}
