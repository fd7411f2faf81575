package com.zennolio.ad.bean;

/**
 * Answer of the ad server's getConfig: the code id of the ad slot.
 */
public class GetConfigBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code_id;

        public String getCode_id() {
            return code_id;
        }
    }
}
