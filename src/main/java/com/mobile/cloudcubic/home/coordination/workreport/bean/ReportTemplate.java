/*
 * One item of a report template. Besides its data, it holds the EditText that edits it and raw
 * JSON arrays of custom rows placed before and after it.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;

/**
 * 汇报模板的一项
 */
public class ReportTemplate {
    public String id;
    public int type;
    public String titleStr;
    public String remark;
    public int checkNunn;
    public EditText editText;
    public JSONArray beforeCustomRows;
    public JSONArray afterCustomRows;
}
