// Stand-in for ByteDance's applog SDK (an analytics service): the game events, each handed to
// AppLog with its parameters.
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In this stub each event only reaches AppLog's in-memory list and optional console line, while
 * ByteDance's helper passes it to AppLog to be sent to the analytics service.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.onEvent("register", params("method", method, "is_success", isSuccess));
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.onEvent("login", params("method", method, "is_success", isSuccess));
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.onEvent("purchase", params("content_type", contentType, "content_name", contentName,
                "content_id", contentId, "content_num", contentNum, "payment_channel", paymentChannel,
                "currency", currency, "is_success", isSuccess, "currency_amount", currencyAmount));
    }

    public static void onEventQuest(String questId, String questType, String questName, int questNo,
                                    boolean isSuccess, String description) {
        AppLog.onEvent("quest", params("quest_id", questId, "quest_type", questType, "quest_name", questName,
                "quest_no", questNo, "is_success", isSuccess, "description", description));
    }

    private static JSONObject params(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
