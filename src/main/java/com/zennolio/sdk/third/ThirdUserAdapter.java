/*
 * Passes the game SDK's user calls on to the Tsdk singleton. The constructor sets Tsdk up, and
 * login, logout, exit, extra-data submission and phone binding are each forwarded to it.
 * isSupportMethod instead answers from a comma-separated control-type string read from the SDK
 * context.
 */
package com.zennolio.sdk.third;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserAdapter;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXArrays;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdUserAdapter extends XXUserAdapter {

    public ThirdUserAdapter(Activity activity) {
        Log.d("xinxin","reflect b constronter u");
        // Tsdk is set up here from the global SDK parameters, before any forwarding method below
        // can reach it.
        Tsdk.getInstance().initSDK(XXSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        Log.i("xinxin", "f login sdk");
        Tsdk.getInstance().loginSDK();
    }

    @Override
    public void logout() {
        Log.i("xinxin", "f logout sdk");
        Tsdk.getInstance().logoutSDK();
    }

    @Override
    public void exit() {
        Log.i("xinxin","f exit sdk");
        Tsdk.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        Log.d("xinxin","method : isSupportMethod");
        String controlType = CommonFunctionUtils.getControlType(XXSDK.getInstance().getContext());
        List<String> resultList = new ArrayList<>();
        String[] items;
        // split the comma separated control types
        while (controlType.contains(",")) {
            // For "login,logout,pay" the loop takes "login", then "logout", and leaves "pay" in
            // controlType; input with no comma skips the loop.
            int commaIndex = controlType.indexOf(",");
            String item = controlType.substring(0,commaIndex);
            controlType = controlType.substring(controlType.indexOf(",")+1,controlType.length());

            resultList.add(item);
        }

        // The text after the last comma is always added, so a trailing comma yields an empty last
        // item.
        resultList.add(controlType);
        items = new String[resultList.size()]; //先定义一个数组

        for(int i=0; i< resultList.size(); i++) {
            items[i] = resultList.get(i);
            Log.d("xinxin","method : " + items[i]);
        }
        // Returns whether methodName is among the split items, as XXArrays.contain decides.
        return XXArrays.contain(items,methodName);
    }

    @Override
    public void submitExtraData(XXUserExtraData data) {
        super.submitExtraData(data);
        Tsdk.getInstance().submitExtraData(data);
    }

    @Override
    public void bindPhone() {
        super.bindPhone();
        Log.i("xinxin","f sdk bindPhone");
        Tsdk.getInstance().bindPhone();
    }
}
