/*
 * Getter-only value; equals is not overridden, so equality is by identity.
 */
package com.qiyukf.unicorn.api.pop;
/** 七鱼客服 SDK 的替身（stand-in）：一条会话，不可变。 */

import com.qiyukf.unicorn.api.msg.SessionStatusEnum;

public final class Session {
    private final String contactId;
    private final String content;
    private final long time;
    private final int unreadCount;
    private final SessionStatusEnum sessionStatus;

    public Session(String contactId, String content, long time, int unreadCount,
            SessionStatusEnum sessionStatus) {
        this.contactId = contactId;
        this.content = content;
        this.time = time;
        this.unreadCount = unreadCount;
        this.sessionStatus = sessionStatus;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public SessionStatusEnum getSessionStatus() {
        return sessionStatus;
    }
}
