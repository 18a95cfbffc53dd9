/*
 * Starts the FMAgent SDK in production mode and forwards its black box string to the script layer
 * through getEnd. getEnd emits Event_JS_CALL_BACK with CALL_BACK fl.adapter.onTongDunSession. The
 * value comes either from the init callback or directly from getTDMeiId, and both overwrite the
 * shared static tdBlackBox before emitting.
 */
package com.gallezo.framework.Safety;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.inter.FMCallback;

import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.ClassBase;

import net.security.device.api.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同盾SDK
 */
public class TongDun extends ClassBase {
    private static String tdBlackBox = "";

    public TongDun() {
        init();
    }

    //同盾初始化回调
    private void init() {
        FMAgent.initWithCallback(this.getContext(), FMAgent.ENV_PRODUCTION, new FMCallback() {
            @Override
            public void onEvent(String blackBox) {
                tdBlackBox = blackBox;
                getEnd();
                LogUtil.d("callback_blackbox: " + blackBox);
            }
        });
    }

    public static void getTDMeiId() {
        // Reads the current black box directly, without waiting for the init callback.
        tdBlackBox = FMAgent.onEvent(getContext());
        getEnd();
        LogUtil.d("callback_blackbox: " + tdBlackBox);
    }

    /**
     * 获取完成后处理回调
     */
    private static void getEnd() {
        JSONObject result = new JSONObject();
        try {
            result.put("CALL_BACK", "fl.adapter.onTongDunSession");
            result.put("tdBox", tdBlackBox);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_JS_CALL_BACK, result);
    }

}
