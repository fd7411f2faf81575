package com.zennolio.gamesdk.net.model;

/**
 * An order as reported to Toutiao.
 */
public class SyToutiaoGetOrderBean {
}
