/*
 * Listener run by EventManager.emit; data may be null, as lifecycle events pass none.
 */
package com.gallezo.framework.Core.Event;

import org.json.JSONObject;

public interface EventFunction {
    void run(EventName name, JSONObject data);
}
