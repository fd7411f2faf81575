/*
 * Read-only holder of one gift; being Serializable, the whole object can go where Java
 * serialization is used. Without setters, fields read null or 0 unless filled reflectively.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * One gift of the gift bag; also posted on the EventBus when a code has been taken.
 */
public class GiftDatas implements Serializable {
    private String hd;
    private String name;
    private String content;
    private String e_date;
    private String img;
    private int had;
    /**
     * num is a String, so any count arithmetic needs the caller to parse it.
     */
    private String num;
    private String code;
    private String usage;

    public String getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getE_date() {
        return e_date;
    }

    public String getImg() {
        return img;
    }

    public int getHad() {
        return had;
    }

    public String getNum() {
        return num;
    }

    public String getCode() {
        return code;
    }

    public String getUsage() {
        return usage;
    }
}
