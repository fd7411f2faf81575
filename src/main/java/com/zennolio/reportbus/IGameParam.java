/*
 * ReportBus copies this map into every event and heartbeat form.
 */
package com.zennolio.reportbus;

import java.util.HashMap;

/**
 * 游戏方提供的公共上报参数
 */
public interface IGameParam {

    HashMap<String, String> getGameParams();
}
