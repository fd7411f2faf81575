package com.zennolio.ad.callback;

/**
 * 检测配置返回监听
 */

public interface CheckADStateListener {
}
