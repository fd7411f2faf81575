/*
 * Supplies ReportBus with a map of app, SDK, channel and device attributes. The map is built on
 * the first getGameParams call and cached in a field, so later calls return the same map.
 */
package com.zennolio.logreport;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.reportbus.DeviceParam;
import com.zennolio.reportbus.IGameParam;
import com.zennolio.reportbus.Inspector;

import java.util.HashMap;

public class GameParam implements IGameParam {

    private HashMap<String,String> gameParams;

    @Override
    public HashMap<String, String> getGameParams() {
        // After the first call, values such as network type or remaining disk size are never
        // re-read.
        if (gameParams != null){
            return gameParams;
        }
        String versionNameStr = DeviceParam.getAppVersionName();
        gameParams = new HashMap<>();
        gameParams.put("appid", XxBaseInfo.gAppId);
        gameParams.put("app_key",XxBaseInfo.gAppKey);
        gameParams.put("version",versionNameStr);
        // The version code is stored under two keys with the same value.
        gameParams.put("versionCode", DeviceParam.getAppVersionCode());
        gameParams.put("game_version_code",DeviceParam.getAppVersionCode());
        // The SDK version is fixed here: "3.2.5" as a name and 325 as a code, the code stored
        // under two keys.
        gameParams.put("sdkversion","3.2.5");
        gameParams.put("sdkversionCode",String.valueOf(325));
        gameParams.put("sdk_version_code",String.valueOf(325));
        gameParams.put("mtype",XxBaseInfo.gChannelId);
        // Agent and site ids are read from the Application held by ReportBus's Inspector.
        gameParams.put("agent_id", CommonFunctionUtils.getAgentId(Inspector.getInspector().getApplication()));
        gameParams.put("placeid", CommonFunctionUtils.getSiteId(Inspector.getInspector().getApplication()));
        gameParams.put("os",DeviceParam.getOs());
        gameParams.put("devicebrand",DeviceParam.getDeviceBrand());
        gameParams.put("model",DeviceParam.getDeviceModel());
        gameParams.put("systemversion",DeviceParam.getSystemVersion());
        gameParams.put("mnos",DeviceParam.getNetWordType());
        gameParams.put("uuid",DeviceParam.getUUID());
        gameParams.put("memory",DeviceParam.getMemoy());
        gameParams.put("cpu_name",DeviceParam.getCpuHardWare());
        gameParams.put("cpu_count",String.valueOf(DeviceParam.getCpuCount()));
        gameParams.put("cpu_max_frequency",DeviceParam.getCpuMaxFrequency());
        gameParams.put("disk_size",DeviceParam.getDiskSize());
        gameParams.put("remain_disk_size",DeviceParam.getRemainDiskSize());
        gameParams.put("resolution",DeviceParam.getResolution());
        return gameParams;
    }
}
