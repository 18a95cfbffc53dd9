/*
 * Static publish-subscribe hub: on appends a listener to the list kept for a name, and emit runs
 * that list in order on the caller's thread.
 */
package com.gallezo.framework.Core.Event;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件注册与派发。emit may run on any thread (AliyunDevice emits from a background thread).
 */
public class EventManager {
    private static final Map<EventName, List<EventFunction>> listeners = new ConcurrentHashMap<>();

    public static void on(EventName name, EventFunction function) {
        // computeIfAbsent is atomic here, so two first registrations share one list; the same
        // function added twice runs twice.
        listeners.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(function);
    }

    //按注册顺序执行该事件的所有函数
    public static void emit(EventName name, JSONObject data) {
        List<EventFunction> functions = listeners.get(name);
        if (functions == null) {
            return;
        }
        // Iterates a snapshot: a listener added during emit waits for the next emit, and a
        // throwing listener stops the rest.
        for (EventFunction function : functions) {
            function.run(name, data);
        }
    }
}
