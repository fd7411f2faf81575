/*
 * Carries the show value as a String, fixed at construction and returned unchanged by getShow.
 */
package com.zennolio.mobile.eventbus;

/**
 * 悬浮球红点显示状态（"0"不显示）
 */
public class RedPointShowEvent {
    private String show;

    public RedPointShowEvent(String show) {
        this.show = show;
    }

    public String getShow() {
        return show;
    }
}
