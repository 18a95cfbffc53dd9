/*
 * Ad formats passed to onAdEvent; the test expects the enum name, such as Video, as ad_type.
 */
package com.gallezo.framework.AD.common;

public enum ADType {
    Banner,
    Interstitial,
    Video
}
