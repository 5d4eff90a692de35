package com.qiyukf.unicorn.api.msg;
/** 七鱼客服 SDK 的替身（stand-in）：会话状态。 */

public enum SessionStatusEnum {
    NONE, IN_QUEUE, IN_SESSION
}
