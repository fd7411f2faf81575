package com.zennolio.gamesdk.net.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of "getuuid": the accounts used on this device.
 */
public class GetUuidBean {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
