// Stand-in for the Aliyun device-security SDK: refuses an empty app key, and computes a session
// token from the app key, the device's ANDROID_ID and the time.
package net.security.device.api;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class SecurityDevice {
    private static final SecurityDevice instance = new SecurityDevice();
    private Context context;
    private String appKey;

    public static SecurityDevice getInstance() {
        return instance;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        this.context = context;
        this.appKey = appKey.isEmpty() ? null : appKey;
        Log.i("SecurityDevice", "init appKey=" + appKey + (this.appKey == null ? " refused" : ""));
        listener.onInitFinish(this.appKey == null ? 10001 : 10000);
    }

    public SecuritySession getSession() {
        SecuritySession session = new SecuritySession();
        session.code = appKey == null ? 10001 : 10000;
        session.session = "";
        if (appKey != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            session.session = UUID.nameUUIDFromBytes((appKey + androidId + System.nanoTime()).getBytes()).toString();
        }
        Log.i("SecurityDevice", "getSession code=" + session.code + " session=" + session.session);
        return session;
    }
}
