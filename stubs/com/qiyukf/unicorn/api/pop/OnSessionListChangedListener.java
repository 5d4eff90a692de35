/*
 * Update and delete callbacks.
 */
package com.qiyukf.unicorn.api.pop;
/** 七鱼客服 SDK 的替身（stand-in）：会话列表变化回调。 */

import java.util.List;

public interface OnSessionListChangedListener {
    void onSessionUpdate(List<Session> sessionList);

    void onSessionDelete(String contactId);
}
