package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * A heartbeat answer; info carries an anti-addiction notice. Also built locally to show the
 * notice of a refused login or order.
 */
public class HeartArrivedBean implements Serializable {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean implements Serializable {
        private int is_sm_pop;
        private String sm_message;
        private String[] sm_buttons;

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public void setIs_sm_pop(int is_sm_pop) {
            this.is_sm_pop = is_sm_pop;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }

        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public void setSm_buttons(String[] sm_buttons) {
            this.sm_buttons = sm_buttons;
        }
    }
}
