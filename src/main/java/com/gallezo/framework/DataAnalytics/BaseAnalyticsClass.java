/*
 * Contract an analytics SDK adapter fills in, mapping the game's device id, user, ad, pay and
 * other events onto that SDK; it inherits the shared context from ClassBase.
 */
package com.gallezo.framework.DataAnalytics;

import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.Core.Tools.ClassBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计SDK适配的基类
 */
public abstract class BaseAnalyticsClass extends ClassBase {
    /**
     * Declares JSONException, which is why AppActivity wraps its getDeviceID call in a try block.
     */
    public abstract void getDeviceID(String deviceID) throws JSONException;

    /**
     * Protected, as is onPropEvent, so only subclasses and this package can send plot and prop
     * events.
     */
    protected abstract void onPlotEvent(String eventName, int chapter, int node, JSONObject params);

    public abstract void onCustomEvent(String eventName, JSONObject params);

    public abstract void onCurrencyEvent(String currencyName, int currencyAmount, Double currencyType);

    protected abstract void onPropEvent(String propName, int propAmount, Double propType);

    public abstract void onLogin(String userID, String userName, String userType);

    public abstract void onRegister(String userID, String userName, String userType);

    public abstract void onLogout();

    public abstract void onAdEvent(ADType adType, ADEventType eventType, String placement, JSONObject params) throws JSONException;

    public abstract void onPayEvent(String orderId, String productName, int currentPrice, String currencyType, JSONObject params);
}
