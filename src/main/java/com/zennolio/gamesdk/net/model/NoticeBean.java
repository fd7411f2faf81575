/*
 * Holds a list reply; getData never returns null, creating and keeping an empty list when the
 * reply had none, so callers can iterate at once and additions to it stay in the bean.
 */
package com.zennolio.gamesdk.net.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of "get_gg" (the notices) and "pmd" (the pay marquee).
 */
public class NoticeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public static class DataBean {
        private String notice_id;
        private String title;
        private String URL;
        private String tdate;
        /**
         * An int, so an item whose reply leaves it out reads as 0.
         */
        private int read;

        public String getNotice_id() {
            return notice_id;
        }

        public String getTitle() {
            return title;
        }

        public String getURL() {
            return URL;
        }

        public String getTdate() {
            return tdate;
        }

        public int getRead() {
            return read;
        }
    }
}
