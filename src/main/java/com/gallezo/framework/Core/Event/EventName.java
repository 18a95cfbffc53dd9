/*
 * Names of events carried through EventManager; the two lifecycle events are emitted with null
 * data.
 */
package com.gallezo.framework.Core.Event;

public enum EventName {
    Event_JS_CALL_BACK,     //回调到JS层
    GAME_LAYER_INIT,        //游戏层初始化完成
    ACTIVITY_ON_RESUME,
    ACTIVITY_ON_PAUSE
}
