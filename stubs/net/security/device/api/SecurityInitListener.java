// Stand-in for the Aliyun device-security SDK.
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
