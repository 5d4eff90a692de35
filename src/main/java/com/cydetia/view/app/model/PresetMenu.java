/*
 * Read-only menu entry holding an id, a name and icon text; with no setters, its fields can only
 * be set by reflection, for example JSON parsing.
 */
package com.cydetia.view.app.model;

/**
 * 预设菜单
 */
public class PresetMenu {

    private String mID;
    private String mName;
    private String icon;

    public String getmID() {
        return mID;
    }

    public String getmName() {
        return mName;
    }

    public String getIcon() {
        return icon;
    }
}
