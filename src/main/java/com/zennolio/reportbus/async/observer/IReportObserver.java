package com.zennolio.reportbus.async.observer;

/**
 * 上报结果观察者，在主线程回调服务器返回的原始数据
 */
public interface IReportObserver {

    /**
     * 事件上报的返回
     */
    void onDataArrived(String data);

    /**
     * 心跳的返回
     */
    void onHeartArrived(String data);
}
