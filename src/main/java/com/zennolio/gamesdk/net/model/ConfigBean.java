package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * Answer of "update": the domain list and the switches of the session check.
 */
public class ConfigBean {
    private List<String> domain_list;
    private int domain_status;
    private String agreement_url;
    private int use_heart;
    private int heart_time;

    public List<String> getDomain_list() {
        return domain_list;
    }

    public int getDomain_status() {
        return domain_status;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public int getUse_heart() {
        return use_heart;
    }

    public int getHeart_time() {
        return heart_time;
    }
}
