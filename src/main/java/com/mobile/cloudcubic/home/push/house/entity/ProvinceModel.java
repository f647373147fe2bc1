/*
 * Plain holder for a province name and its list of cities, filled by XmlParserHandler.
 */
package com.mobile.cloudcubic.home.push.house.entity;

import com.mobile.cloudcubic.home.city.CityModel;

import java.util.List;

/**
 * 省份及其下的城市
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public ProvinceModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null until setCityList is called; this class creates no empty list.
     */
    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
