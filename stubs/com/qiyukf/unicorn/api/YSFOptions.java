/*
 * Option holder with public fields only.
 */
package com.qiyukf.unicorn.api;
/** 七鱼客服 SDK 的替身（stand-in）：SDK 选项。 */

import com.qiyukf.unicorn.api.pop.OnShopEventListener;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
    public OnMessageItemClickListener onMessageItemClickListener;
    public OnShopEventListener onShopEventListener;
    public UICustomization uiCustomization;
}
