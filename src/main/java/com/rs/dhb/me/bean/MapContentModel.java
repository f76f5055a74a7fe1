package com.rs.dhb.me.bean;

import java.io.Serializable;

/**
 * 地图上选定的地址：省、市、区的名称与 id，详细地址，经纬度
 */
public class MapContentModel implements Serializable {
    /**
     * Serializable, so a picked address can ride in an Intent or Bundle extra. There are no
     * setters here; unset strings read null and unset coordinates read 0.0.
     */
    private String provice;
    private String city;
    private String district;
    private String cityId;
    private String districtId;
    private String detailAddr;
    private double longitude;
    private double latitude;

    public String getProvice() {
        return provice;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
