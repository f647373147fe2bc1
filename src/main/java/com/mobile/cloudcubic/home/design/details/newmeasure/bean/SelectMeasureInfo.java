/*
 * Serializable wrapper that moves a whole list of MeasurePeopleInfo as one object; the list is
 * created empty.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已选测量人员（粘性事件传给选择页面）
 */
public class SelectMeasureInfo implements Serializable {
    public ArrayList<MeasurePeopleInfo> peopleList = new ArrayList<>();
}
