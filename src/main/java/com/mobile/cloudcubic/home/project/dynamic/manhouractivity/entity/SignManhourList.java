package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

public class SignManhourList implements Serializable {
    public List<SignManhourListEntity> signchildList;
    public String timeInterval;
}
