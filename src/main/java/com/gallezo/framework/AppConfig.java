/*
 * Static, mutable settings read during SDK setup; GameInit starts false, onGameLayerInit sets it
 * true, and nothing in this file resets it.
 */
package com.gallezo.framework;

/**
 * 应用配置：各SDK的key，与游戏初始化状态
 */
public class AppConfig {
    public static String ALI_APP_KEY = "YOUR_ALI_APP_KEY"; //阿里云设备安全appKey
    public static String SM_ORG_KEY = "YOUR_SM_ORG_KEY"; //数美组织id
    public static String SM_APP_KEY = "YOUR_SM_APP_KEY"; //数美应用appId
    public static String SM_PUB_KEY = "YOUR_SM_PUB_KEY"; //数美publicKey
    public static String WX_APP_ID = "YOUR_WX_APP_ID"; //微信appId
    public static String ACTIVATION_URL = "https://activation.example/api/callback/activation"; //激活上报地址
    public static boolean GameInit = false; //游戏层是否初始化完成
}
