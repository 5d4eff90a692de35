/*
 * Keeps sessions by contact id in insertion order. Listeners are called synchronously, over a
 * copy, on each update and on each delete that removed something.
 */
package com.qiyukf.unicorn.api.pop;
/** 七鱼客服 SDK 的替身（stand-in）：内存中的会话存储，同步通知监听者。 */

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class POPManager {
    private static final Map<String, Session> SESSIONS = new LinkedHashMap<>();
    private static final List<OnSessionListChangedListener> LISTENERS = new ArrayList<>();

    private POPManager() {
    }

    public static List<Session> getSessionList() {
        return new ArrayList<>(SESSIONS.values());
    }

    public static void updateSession(Session session) {
        SESSIONS.put(session.getContactId(), session);
        for (OnSessionListChangedListener l : new ArrayList<>(LISTENERS)) {
            l.onSessionUpdate(Collections.singletonList(session));
        }
    }

    public static void deleteSession(String shopId, boolean clearMsgHistory) {
        if (SESSIONS.remove(shopId) == null) {
            return;
        }
        for (OnSessionListChangedListener l : new ArrayList<>(LISTENERS)) {
            l.onSessionDelete(shopId);
        }
    }

    public static void addOnSessionListChangedListener(OnSessionListChangedListener l,
            boolean register) {
        if (register) {
            if (!LISTENERS.contains(l)) {
                LISTENERS.add(l);
            }
        } else {
            LISTENERS.remove(l);
        }
    }

    public static void clear() {
        SESSIONS.clear();
        LISTENERS.clear();
    }
}
