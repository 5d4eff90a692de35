/*
 * Plain holder; the constructor sets only uri, title and custom.
 */
package com.qiyukf.unicorn.api;
/** 七鱼客服 SDK 的替身（stand-in）：咨询来源。 */

import com.qiyukf.unicorn.api.pop.SessionListEntrance;

public class ConsultSource {
    public String uri;
    public String title;
    public String custom;
    public String shopId;
    public ProductDetail productDetail;
    public boolean robotFirst;
    public int vipLevel;
    public long staffId;
    public long groupId;
    public SessionListEntrance sessionListEntrance;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
