/*
 * Connects the game's analytics hooks to the AppLog SDK. A lazily created singleton registers
 * activity resume and pause forwarding when it is built, but forwards nothing until init has run
 * and set isInit. Custom, login and ad show/close events go to AppLog helpers, and several hooks
 * are left empty. getDeviceID triggers a one-time activation report that posts hashed device
 * identifiers to AppConfig.ACTIVATION_URL.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.WhalerGameHelper;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Common.ChannelManager;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;
import com.gallezo.framework.DataAnalytics.BaseAnalyticsClass;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OceanEngine extends BaseAnalyticsClass {
    private static final String Ocean_Engine_AppKey = "YOUR_APPLOG_APP_ID";
    private boolean isInit;
    private static OceanEngine _ins;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static OceanEngine ins() {
        if (_ins == null)
            _ins = new OceanEngine();
        return _ins;
    }

    private OceanEngine() {
        // Both listeners check isInit, so lifecycle events that arrive before init do not reach
        // AppLog.
        EventManager.on(EventName.ACTIVITY_ON_RESUME, (name, data) -> {
            if (isInit)
                AppLog.onResume(getContext());
        });
        EventManager.on(EventName.ACTIVITY_ON_PAUSE, (name, data) -> {
            if (isInit)
                AppLog.onPause(getContext());
        });
    }

    public void init() {
        InitConfig initConfig = new InitConfig(Ocean_Engine_AppKey, ChannelManager.getApkChannel());
        initConfig.setUriConfig(0);
        initConfig.setAutoStart(true);
        initConfig.setEnablePlay(true);
        initConfig.setAbEnable(true);
        AppLog.setEncryptAndCompress(true);
        AppLog.init(this.getContext(), initConfig);
        // Set only after AppLog.init returns, so resume and pause forwarding starts from this
        // point.
        this.isInit = true;
    }

    @Override
    public void getDeviceID(String deviceID) throws JSONException {
        // The received ID is ignored, and its arrival only serves as the trigger for activation.
        activation();
    }

    @Override
    protected void onPlotEvent(String eventName, int chapter, int node, JSONObject params) {
    }

    @Override
    public void onCustomEvent(String eventName, JSONObject params) {
        AppLog.onEventV3(eventName, params);
    }

    @Override
    public void onCurrencyEvent(String currencyName, int currencyAmount, Double currencyType) {
    }

    @Override
    protected void onPropEvent(String propName, int propAmount, Double propType) {

    }

    @Override
    public void onLogin(String userID, String userName, String userType) {
        AppLog.setUserUniqueID(userID);
        // Always reports a login with the fixed method "wechat" and a true flag, whatever userType
        // holds.
        GameReportHelper.onEventLogin("wechat", true);
    }

    @Override
    public void onRegister(String userID, String userName, String userType) {
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAdEvent(ADType adType, ADEventType eventType, String placement, JSONObject params) throws JSONException {
        // Each params value is read with getString, which gives its string form, so the helper
        // receives a map of strings. A JSONException thrown here propagates to the caller.
        HashMap<String, Object> repStr = new HashMap<>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            repStr.put(key, params.getString(key));
        }
        // Only Show and Close reach the helper, with adType's string form and empty strings in the
        // other text slots. Any other event type is dropped.
        switch (eventType) {
            case Show:
                WhalerGameHelper.adShow(adType.toString(), "", "", repStr);
                break;
            case Close:
                WhalerGameHelper.adShowEnd(adType.toString(), "", "", "", repStr);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPayEvent(String orderId, String productName, int currentPrice, String currencyType, JSONObject params) {

    }

    /**
     * 首次调用时上报设备信息进行激活，之后不再上报
     */
    public static void activation() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("OceanEngine", Context.MODE_PRIVATE);//私有数据
        // A non-empty user_id marker means activation already ran on this install, so the method
        // returns before building a request.
        if (sharedPreferences.getString("user_id", "") != "") {
            return;
        }
        // The marker is committed before the request is sent, so a request that later fails is not
        // attempted again on later calls.
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("user_id", "1");
        editor.commit();//提交修改
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Hashed identifiers from DeviceData form the JSON body. A failing put is only logged, and
        // the request is still sent with whatever fields were added.
        JSONObject object = new JSONObject();
        try {
            object.put("oaid", DeviceData.USER_ID);
            object.put("imei0", DeviceData.IMEI0_md5);
            object.put("imei1", DeviceData.IMEI1_md5);
            object.put("mac", DeviceData.MAC_md5);
            object.put("android_id", DeviceData.Android_id_md5);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // AppConfig.WX_APP_ID is sent as the appid header.
        Request request = new Request.Builder()
                .url(AppConfig.ACTIVATION_URL)
                .addHeader("appid", AppConfig.WX_APP_ID)
                .post(RequestBody.create(JSON, object.toString())).build();
        // Sent asynchronously. Failures are only printed and the response body is only logged, so
        // nothing here reports the outcome back to the game.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Log.w("激活请求成功", "onResponse: " + response.body().string());
            }
        });
    }
}
