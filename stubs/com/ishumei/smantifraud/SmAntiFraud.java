// Stand-in for the Shumei anti-fraud SDK: the device id is computed from the organization, the app
// id and the device's ANDROID_ID.
package com.ishumei.smantifraud;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class SmAntiFraud {
    private static Context context;
    private static SmOption option;

    public enum EncryptVer {
        V3
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;
        private EncryptVer encryptVer;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setEncryptVer(EncryptVer encryptVer) {
            this.encryptVer = encryptVer;
        }
    }

    public static void create(Context appContext, SmOption smOption) {
        context = appContext;
        option = smOption;
        Log.i("SmAntiFraud", "create organization=" + option.organization + " appId=" + option.appId
                + " publicKey=" + option.publicKey + " encryptVer=" + option.encryptVer);
    }

    public static String getDeviceId() {
        if (option == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = UUID.nameUUIDFromBytes((option.organization + option.appId + androidId).getBytes()).toString();
        Log.i("SmAntiFraud", "getDeviceId " + deviceId);
        return deviceId;
    }
}
