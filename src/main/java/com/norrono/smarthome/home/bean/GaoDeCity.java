package com.norrono.smarthome.home.bean;

/**
 * The codes are kept as strings so a leading zero, as in citycode "010", is kept.
 */
public class GaoDeCity {

    /**
     * country : 中国
     * province : 北京市
     * city : 北京市
     * citycode : 010
     * district : 朝阳区
     * adcode : 110105
     */

    public String country;
    public String province;
    public String city;
    public String citycode;
    public String district;
    public String adcode;

}
