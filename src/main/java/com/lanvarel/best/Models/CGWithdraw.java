package com.lanvarel.best.Models;

/**
 * A cash withdrawal as the game reports it; Gson makes it the "ext" JSON of the request.
 */
public class CGWithdraw {

    private int uid;
    /** The amount in hundredths. */
    private int resource;
    private int time;
    private int sid;
    private String eventid;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }
}
