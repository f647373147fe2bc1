/*
 * Serializable city entry pairing a name with its district list; the no-argument constructor
 * leaves both null until they are set. CityPickerActivity reads only the name, taking cities from
 * each province's city list.
 */
package com.mobile.cloudcubic.home.city;

import java.io.Serializable;
import java.util.List;

/**
 * 城市（含区县）
 */
public class CityModel implements Serializable {
    private String name;
    private List<DistrictModel> districtList;

    public CityModel() {
    }

    public CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
