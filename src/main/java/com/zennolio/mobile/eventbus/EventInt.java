/*
 * Carries one list position, fixed at construction and returned unchanged.
 */
package com.zennolio.mobile.eventbus;

/**
 * 列表中点击的位置
 */
public class EventInt {
    private int position;

    public EventInt(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
