/*
 * Shop and session-list entrance clicks.
 */
package com.qiyukf.unicorn.api.pop;
/** 七鱼客服 SDK 的替身（stand-in）：商家事件回调。 */

import android.content.Context;

public interface OnShopEventListener {
    boolean onShopEntranceClick(Context context, String shopId);

    boolean onSessionListEntranceClick(Context context);
}
