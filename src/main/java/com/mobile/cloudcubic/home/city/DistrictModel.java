/*
 * Serializable district record holding a name and a zip code. It is built empty for setters or
 * filled through the two-argument constructor, and both fields stay null until assigned.
 */
package com.mobile.cloudcubic.home.city;

import java.io.Serializable;

/**
 * 区县
 */
public class DistrictModel implements Serializable {
    private String name;
    private String zipcode;

    public DistrictModel() {
    }

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
