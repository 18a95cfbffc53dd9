/*
 * Reads device identifiers into static fields when init runs, keeping USER_ID raw and the rest as
 * MD5 hex. init dereferences the context, so setContext must come first.
 */
package com.gallezo.framework.Core.Tools;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备标识，md5为小写16进制
 */
public class DeviceData extends ClassBase {
    public static String USER_ID = "";                 //设备id（无OAID SDK，用ANDROID_ID）
    public static String IMEI0_md5 = "";
    public static String IMEI1_md5 = "";
    public static String MAC_md5 = "";
    public static String Android_id_md5 = "";

    //读取设备标识，在回传设备id之前调用
    public static void init() {
        Context context = getContext();
        USER_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Android_id_md5 = md5(USER_ID);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // If getImei throws SecurityException, that field and the one after it keep their
            // earlier value, which is "" on the first call.
            IMEI0_md5 = md5(telephonyManager.getImei(0));
            IMEI1_md5 = md5(telephonyManager.getImei(1));
        } catch (SecurityException e) {
            //无权限读取IMEI，保持为空
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        MAC_md5 = md5(wifiManager.getConnectionInfo().getMacAddress());
    }

    private static String md5(String value) {
        // Null input, such as an IMEI or MAC the platform does not give, yields "" rather than a
        // digest.
        if (value == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads back to 32 lowercase hex digits;
            // a digest whose first byte is 0x0a gives a string starting "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
