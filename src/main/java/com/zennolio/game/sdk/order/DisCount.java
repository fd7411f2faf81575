/*
 * Serializable discount details for an order, read through getters only. With no setters or
 * constructor, fields stay 0 and null unless filled reflectively, as a JSON parser does; toString
 * prints all three.
 */
package com.zennolio.game.sdk.order;

import java.io.Serializable;

/**
 * 订单折扣信息，has_discount为1时收银台显示折后金额
 */
public class DisCount implements Serializable {

    private int has_discount;
    private String discount_label;
    private String after_discount_money;

    public int getHas_discount() {
        return has_discount;
    }

    public String getDiscount_label() {
        return discount_label;
    }

    public String getAfter_discount_money() {
        return after_discount_money;
    }

    @Override
    public String toString() {
        return "DisCount{has_discount=" + has_discount + ", discount_label=" + discount_label
                + ", after_discount_money=" + after_discount_money + "}";
    }
}
