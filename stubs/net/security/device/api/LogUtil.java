// Stand-in for the Aliyun device-security SDK's log helper.
package net.security.device.api;

import android.util.Log;

public class LogUtil {
    public static void d(String message) {
        Log.d("LogUtil", message);
    }
}
