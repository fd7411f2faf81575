/*
 * Holds a login-configuration reply under one nested data object; getData returns null when the
 * reply had none, so callers must check before reading any setting.
 */
package com.zennolio.gamesdk.net.model;

/**
 * Answer of "loginInitConfig": what the float ball and its menus show.
 */
public class LoginConfigBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int float_window;
        private String destroy_window;
        private String[] internal_imeis;
        private int red_tip;
        private int switch_official;
        private String official_url;

        public int getFloat_window() {
            return float_window;
        }

        public String getDestroy_window() {
            return destroy_window;
        }

        /**
         * Returns the stored array itself, not a copy, so a caller's changes to it show up here;
         * it may also be null.
         */
        public String[] getInternal_imeis() {
            return internal_imeis;
        }

        public int getRed_tip() {
            return red_tip;
        }

        public int getSwitch_official() {
            return switch_official;
        }

        public String getOfficial_url() {
            return official_url;
        }
    }
}
