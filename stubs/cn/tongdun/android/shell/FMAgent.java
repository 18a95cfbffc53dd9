// Stand-in for the TongDun SDK: the black box is computed from the environment, the device's
// ANDROID_ID and the time.
package cn.tongdun.android.shell;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import cn.tongdun.android.shell.inter.FMCallback;

import java.util.UUID;

public class FMAgent {
    public static final String ENV_PRODUCTION = "production";
    private static String env;

    public static void initWithCallback(Context context, String environment, FMCallback callback) {
        env = environment;
        callback.onEvent(onEvent(context));
    }

    public static String onEvent(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String blackBox = UUID.nameUUIDFromBytes((env + androidId + System.nanoTime()).getBytes()).toString();
        Log.i("FMAgent", "blackBox=" + blackBox + " env=" + env);
        return blackBox;
    }
}
