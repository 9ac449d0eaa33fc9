// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocation (not served by Maven Central):
// an android.location.Location plus the address fields and error code the app reads.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** Fix from the configured position (the only source this stand-in has). */
    public static final int LOCATION_TYPE_FIX_CACHE = 4;
    public static final int LOCATION_SUCCESS = 0;

    private String province;
    private String city;
    private String district;
    private String address;
    private String adCode;
    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    /**
     * Every object starts as a cached fix and stays one unless set. The AMap SDK instead reports
     * the kind of source, such as satellite or network, behind each fix.
     */
    private int locationType = LOCATION_TYPE_FIX_CACHE;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }
}
