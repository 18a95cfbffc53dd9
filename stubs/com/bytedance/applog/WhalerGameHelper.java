// Stand-in for the AppLog SDK's ad event helper: builds the ad events and hands them to AppLog.
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class WhalerGameHelper {
    public static void adShow(String adType, String adPositionType, String adPosition, HashMap<String, Object> others) {
        report("ad_show", adType, adPositionType, adPosition, null, others);
    }

    public static void adShowEnd(String adType, String adPositionType, String adPosition, String result, HashMap<String, Object> others) {
        report("ad_show_end", adType, adPositionType, adPosition, result, others);
    }

    private static void report(String event, String adType, String adPositionType, String adPosition, String result,
                               HashMap<String, Object> others) {
        JSONObject params = new JSONObject(others);
        try {
            params.put("ad_type", adType);
            params.put("ad_position_type", adPositionType);
            params.put("ad_position", adPosition);
            params.putOpt("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(event, params);
    }
}
