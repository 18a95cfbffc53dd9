/*
 * Starts the framework when the activity is created, then turns resume and pause into EventManager
 * events; the script layer calls onGameLayerInit once its own setup ends.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.ClassBase;
import com.gallezo.framework.Core.Tools.DeviceData;
import com.gallezo.framework.Safety.AliyunDevice;
import com.gallezo.framework.Safety.ShumeiDevice;
import com.gallezo.framework.Safety.TongDun;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

/**
 * 游戏主Activity：初始化框架与各SDK，转发生命周期事件
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: the SDK objects and DeviceData.init below read the context from
        // ClassBase.
        ClassBase.setContext(getApplicationContext());
        //回调JS层：调用CALL_BACK指定的函数，参数为事件数据
        EventManager.on(EventName.Event_JS_CALL_BACK, (name, data) ->
                Cocos2dxJavascriptJavaBridge.evalString(data.optString("CALL_BACK") + "(" + data + ")"));
        // The JS listener above is registered before these constructors so reports made during
        // start reach the script; data {"CALL_BACK":"f","x":1} runs f({"CALL_BACK":"f","x":1}),
        // the key included.
        new AliyunDevice();
        new ShumeiDevice();
        new TongDun();
        OceanEngine.ins().init();
        // Fills DeviceData.USER_ID, which the next call sends; in the other order the initial ""
        // would be sent.
        DeviceData.init();
        try {
            OceanEngine.ins().getDeviceID(DeviceData.USER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventManager.emit(EventName.ACTIVITY_ON_RESUME, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventManager.emit(EventName.ACTIVITY_ON_PAUSE, null);
    }

    //JS层调用：游戏层初始化完成
    public static void onGameLayerInit() {
        // Set before emitting so listeners of GAME_LAYER_INIT already see the flag as true.
        AppConfig.GameInit = true;
        EventManager.emit(EventName.GAME_LAYER_INIT, null);
    }
}
