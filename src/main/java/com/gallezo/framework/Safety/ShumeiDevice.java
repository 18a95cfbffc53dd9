/*
 * Creates the SmAntiFraud SDK in the app's main process and sends its device ID to the script
 * layer. It does this as an Event_JS_CALL_BACK with CALL_BACK fl.adapter.onShuMeiSession. The ID
 * lives in the static deviceId: sendSession emits it when GAME_LAYER_INIT fires, while getShuMeiId
 * reads it fresh and emits it at once. A SharedPreferences marker records that getShuMeiId has run
 * before, which lets init read the ID early on later launches.
 */
package com.gallezo.framework.Safety;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.ClassBase;
import com.ishumei.smantifraud.SmAntiFraud;

import org.json.JSONException;
import org.json.JSONObject;

public class ShumeiDevice extends ClassBase {
    private static String deviceId = "";
    private static String proName = "";

    //游戏初始化完成后回传数美ID
    private static EventFunction sendSession = new EventFunction() {
        @Override
        public void run(EventName name, JSONObject data) {
            // Sends deviceId as it stands, including the empty string if no ID has been read yet.
            JSONObject result = new JSONObject();
            try {
                result.put("CALL_BACK", "fl.adapter.onShuMeiSession");
                result.put("shumeiid", deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventManager.emit(EventName.Event_JS_CALL_BACK, result);
        }
    };


    public ShumeiDevice() {
        init();
    }

    /**
     * Matches the current pid against the running app processes and returns that process's name,
     * also storing it in proName. Returns null when no entry matches.
     */
    String getCurProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) this.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                proName = appProcess.processName;
                return appProcess.processName;
            }
        }
        return null;
    }

    //数美初始化
    private void init() {
        // Setup runs only in the process whose name equals the package name, so other processes
        // never create the SDK or register sendSession. A null process name also skips setup.
        if (this.getContext().getPackageName().equals(getCurProcessName())) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            //组织id
            option.setOrganization(AppConfig.SM_ORG_KEY);
            //应用appId
            option.setAppId(AppConfig.SM_APP_KEY);
            //应用publicKey
            option.setPublicKey(AppConfig.SM_PUB_KEY);
            //加密版本
            option.setEncryptVer(SmAntiFraud.EncryptVer.V3);
            SmAntiFraud.create(this.getContext(), option);
            EventManager.on(EventName.GAME_LAYER_INIT, sendSession);
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("ShumeiDevice", Context.MODE_PRIVATE);//私有数据
            // The marker exists only after getShuMeiId has run once, so on a first launch deviceId
            // stays empty here until getShuMeiId sets it.
            if (sharedPreferences.getString("shumei_id", "") != "") {
                deviceId = SmAntiFraud.getDeviceId();
            }
        }
    }

    //获取数美ID
    private static void getShuMeiId() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("ShumeiDevice", Context.MODE_PRIVATE);//私有数据
        if (sharedPreferences.getString("shumei_id", "") == "") {
            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
            // Written before the ID is read, so later init runs take the early-read path above.
            editor.putString("shumei_id", "1");
            editor.commit();//提交修改
        }
        deviceId = SmAntiFraud.getDeviceId();
        getEnd();
    }

    //获取完成后处理回调
    private static void getEnd() {
        JSONObject result = new JSONObject();
        try {
            result.put("CALL_BACK", "fl.adapter.onShuMeiSession");
            result.put("shumeiid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_JS_CALL_BACK, result);
    }
}
