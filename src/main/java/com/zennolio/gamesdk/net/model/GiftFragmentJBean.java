package com.zennolio.gamesdk.net.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of "gamecode": the gifts of the game.
 */
public class GiftFragmentJBean {
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
