/*
 * Plain holder for string-valued order fields: server, order, role id and name, money and ext,
 * each with a getter and setter. Every field is a String, so money carries whatever text the
 * caller sets and is not checked or parsed here.
 */
package com.zennolio.ad.params;

public class XxCashParams {

    private String server_id;
    private String cp_orderid;
    private String role_id;
    private String role_name;
    /**
     * money and ext have package access, so classes in com.zennolio.ad.params can read them
     * without the getters.
     */
    String money;
    String ext;


    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setCp_orderid(String cp_orderid) {
        this.cp_orderid = cp_orderid;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }


    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getCp_orderid() {
        return cp_orderid;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }
}
