/*
 * User identity fields only.
 */
package com.qiyukf.unicorn.api;
/** 七鱼客服 SDK 的替身（stand-in）：用户信息。 */

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
