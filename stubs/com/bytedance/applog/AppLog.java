// Stand-in for the AppLog SDK: writes one log line per call with what it would upload.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static InitConfig config;
    private static String userUniqueId;

    public static void setEncryptAndCompress(boolean enable) {
        upload("encryptAndCompress=" + enable);
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        upload("init " + context.getPackageName());
    }

    public static void onResume(Context context) {
        upload("onResume " + context.getPackageName());
    }

    public static void onPause(Context context) {
        upload("onPause " + context.getPackageName());
    }

    public static void onEventV3(String event, JSONObject params) {
        upload("event=" + event + " params=" + params);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        upload("setUserUniqueID");
    }

    /**
     * Only logs in this stub; the AppLog SDK sends the events to its servers.
     */
    private static void upload(String what) {
        Log.i("AppLog", what + " user_unique_id=" + userUniqueId
                + (config == null ? "" : " app_id=" + config.appId + " channel=" + config.channel));
    }
}
