/*
 * Sets up the SecurityDevice SDK on construction, fetches a device session on a background thread,
 * and reports each outcome to the script layer. Each report is an Event_JS_CALL_BACK event whose
 * CALL_BACK is fl.adapter.onSecuritySession. onInitFinish drives the flow: code 10000 leads to
 * getAliSession, while code 10001 re-runs init until the static retry budget is used up, and other
 * codes do nothing. Results that arrive before AppConfig.GameInit is set are cached in static
 * fields, and sendSession replays them when GAME_LAYER_INIT fires.
 */
package com.gallezo.framework.Safety;

import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.ClassBase;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the SDK's init listener, so onInitFinish is called back on this instance.
 */
public class AliyunDevice extends ClassBase implements SecurityInitListener {
    /**
     * Shared by all instances and never reset. Starting at 3, the first two 10001 codes each
     * trigger another init and the third sends getEnd(10001, ""), so there are at most three init
     * attempts.
     */
    private static int retries = 3;                                    //初始化次数计算
    private static int ali_code;                                       //初始化code
    /**
     * Stays empty until getEnd caches a result, and sendSession treats empty as nothing to replay.
     */
    private static String ali_session = "";                            //初始化session

    public AliyunDevice() {
        init();
    }

    private void init() {
        SecurityDevice.getInstance().init(this.getContext(), AppConfig.ALI_APP_KEY, this);
        EventManager.on(EventName.GAME_LAYER_INIT, sendSession);
    }

    /**
     * 初始化完成后处理回调
     */
    @Override
    public void onInitFinish(int code) {
        if (10000 == code) {
            getAliSession();
        } else if (10001 == code) {
            retries--;
            if (retries > 0) {
                init();
            } else {
                getEnd(10001, "");
            }
        }
    }

    //在后台线程获取阿里云设备session
    public static void getAliSession() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The SDK call is made on this new thread, so getEnd and the emit also run off the
                // caller's thread.
                SecuritySession session = SecurityDevice.getInstance().getSession();
                if (session != null) {
                    // Only a 10000 session code passes the session string on. Any other code is
                    // reported with an empty session, so sendSession will not replay it later.
                    if (10000 == session.code) {
                        getEnd(session.code, session.session);
                    } else {
                        getEnd(session.code, "");
                    }
                } else {
                    // A null session is reported as code 10003 with no session.
                    getEnd(10003, "");
                }
            }
        };
        thread.start();
    }

    //获取session并在成功时回传
    private static void getALId() {
        SecuritySession session = SecurityDevice.getInstance().getSession();
        if (10000 == session.code) {
            JSONObject result = new JSONObject();
            try {
                result.put("CALL_BACK", "fl.adapter.onSecuritySession");
                result.put("session", session.session);
                result.put("code", session.code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventManager.emit(EventName.Event_JS_CALL_BACK, result);
        }
    }

    /**
     * 游戏完成初始化后调用回调
     */
    private static EventFunction sendSession = new EventFunction() {
        @Override
        public void run(EventName eventName, JSONObject data) {
            if (ali_session.equals("")) {
                return;
            }
            JSONObject result = new JSONObject();
            try {
                result.put("CALL_BACK", "fl.adapter.onSecuritySession");
                result.put("session", ali_session);
                result.put("code", ali_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventManager.emit(EventName.Event_JS_CALL_BACK, result);
        }
    };

    private static void getEnd(int code, String session) {
        // Caching happens only before the game sets GameInit, but the callback below is emitted
        // either way. Results that arrive later go straight to the script layer.
        if (!AppConfig.GameInit) {
            ali_code = code;
            ali_session = session;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("CALL_BACK", "fl.adapter.onSecuritySession");
            result.put("session", session);
            result.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_JS_CALL_BACK, result);
    }
}
