/*
 * Reads the CHANNEL meta-data from the app's manifest through the shared application context, so
 * ClassBase.setContext must run first. A missing key gives "" from getString's default, and a
 * package-not-found error also gives "".
 */
package com.gallezo.framework.Core.Common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gallezo.framework.Core.Tools.ClassBase;

public class ChannelManager {
    //读取manifest中application的CHANNEL meta-data
    public static String getApkChannel() {
        Context context = ClassBase.getContext();
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
