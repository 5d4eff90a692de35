/*
 * Read-only holder for a customer-service merchant and the product details tied to its chat
 * session. It exposes only getters, so nothing here assigns the fields. Each field stays null or
 * false unless it is filled reflectively.
 */
package com.cydetia.view.pay.model;

/**
 * 七鱼客服的商户与商品
 */
public class MProduct4Qy {

    private String qyMerchantId;
    private String qyMerchantUrl;
    private String shopName;
    // 商户客服头像，相对于服务器地址
    private String quKftx;
    private String sessionTitle;
    private String productUrl;
    private String productDesc;
    private String productUnit;
    /**
     * The price is kept as text, so no numeric parsing or rounding happens here.
     */
    private String productPrice;
    private String productPic;
    private boolean sendProduct;
    private boolean openRobotInShuntMode;
    private String vipLevel;
    private String staffId;
    private String groupId;

    public String getQyMerchantId() {
        return qyMerchantId;
    }

    public String getQyMerchantUrl() {
        return qyMerchantUrl;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Returns the stored relative path as is; callers must add the server address in front.
     */
    public String getQuKftx() {
        return quKftx;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductPic() {
        return productPic;
    }

    public boolean isSendProduct() {
        return sendProduct;
    }

    public boolean isOpenRobotInShuntMode() {
        return openRobotInShuntMode;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getGroupId() {
        return groupId;
    }
}
