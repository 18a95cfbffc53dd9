// Stand-in for the Aliyun device-security SDK.
package net.security.device.api;

public class SecuritySession {
    public int code;
    public String session;
}
