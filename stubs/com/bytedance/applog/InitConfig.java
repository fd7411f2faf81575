// Stand-in for ByteDance's applog SDK (an analytics service): the settings AppLog.init is given.
package com.bytedance.applog;

public class InitConfig {

    final String aid;
    final String channel;
    int uriConfig;
    boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "aid=" + aid + " channel=" + channel + " uriConfig=" + uriConfig + " enablePlay=" + enablePlay;
    }
}
