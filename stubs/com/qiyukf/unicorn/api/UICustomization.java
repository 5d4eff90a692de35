/*
 * Public fields only, with Java's zero or null defaults.
 */
package com.qiyukf.unicorn.api;
/** 七鱼客服 SDK 的替身（stand-in）：界面定制。 */

public class UICustomization {
    public boolean titleCenter;
    public int screenOrientation;
    public int titleBarStyle;
    public boolean hideKeyboardOnEnterConsult;
    public int avatarShape;
    public int titleBackgroundColor;
    public String rightAvatar;
    public String leftAvatar;
}
