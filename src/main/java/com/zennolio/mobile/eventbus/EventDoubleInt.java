/*
 * Mutable year and month pair; both stay zero until their setters run, since no constructor takes
 * them.
 */
package com.zennolio.mobile.eventbus;

/**
 * 充值记录选择的年月
 */
public class EventDoubleInt {
    private int year;
    private int moon;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMoon() {
        return moon;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }
}
