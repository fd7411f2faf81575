/*
 * Carries one purchase request: product and quantity, the buying role and server, order id, notify
 * URL, a free-form extension and a discount. It is a plain mutable bean whose getters and setters
 * perform no checks. As a Serializable type it can travel inside an Intent or Bundle, but
 * serializing fails if a non-null discount's class is not Serializable too.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.order.DisCount;

import java.io.Serializable;

/**
 * 支付参数，金额单位为元
 */
public class XXPayParams implements Serializable {

    /**
     * Whole units only: an int cannot hold a fractional amount such as 0.5.
     */
    private int price;
    /**
     * No bound is enforced, so 0 or a negative count passes through unchanged.
     */
    private int buyNum;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Free-form text; nothing in this class parses or validates it.
     */
    private String extension;
    private String orderID;
    private String ntfUrl;
    /**
     * May stay null, since no constructor or setter requires it.
     */
    private DisCount discount;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getNtfUrl() {
        return ntfUrl;
    }

    public void setNtfUrl(String ntfUrl) {
        this.ntfUrl = ntfUrl;
    }

    public DisCount getDiscount() {
        return discount;
    }

    public void setDiscount(DisCount discount) {
        this.discount = discount;
    }
}
