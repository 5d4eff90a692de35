/*
 * Builder setters write into one shared instance, so every create call returns that same object.
 */
package com.qiyukf.unicorn.api;
/** 七鱼客服 SDK 的替身（stand-in）：商品详情。 */

public class ProductDetail {
    public String title;
    public String url;
    public String desc;
    public String note;
    public String picture;
    public int show;
    public boolean alwaysSend;

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            detail.alwaysSend = alwaysSend;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public ProductDetail create() {
            return detail;
        }
    }
}
