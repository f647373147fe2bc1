/*
 * One group for SignManhourListAdapter: timeInterval heads it, and signchildList, which may be
 * null, gives its rows.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;
import java.util.List;

public class SignManhourList implements Serializable {
    public List<SignManhourListEntity> signchildList;
    public String timeInterval;
}
