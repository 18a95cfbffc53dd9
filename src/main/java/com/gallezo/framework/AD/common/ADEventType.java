/*
 * Ad events passed to BaseAnalyticsClass.onAdEvent: shown, clicked or closed.
 */
package com.gallezo.framework.AD.common;

public enum ADEventType {
    Show,
    Click,
    Close
}
