// Stand-in for the AMap search SDK class com.amap.api.services.core.AMapException (not served by Maven Central).
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** Result code the search callbacks receive on success. */
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
