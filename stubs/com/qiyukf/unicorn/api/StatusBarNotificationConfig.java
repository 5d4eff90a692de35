/*
 * Holds only the notification entrance class.
 */
package com.qiyukf.unicorn.api;
/** 七鱼客服 SDK 的替身（stand-in）：状态栏通知配置。 */

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
}
