package com.mobile.cloudcubic.free.entity;

//部门
public class Department {
    public int id;
    public String name;
    public int number;//人数
    public int checkId;//0未选 1已选
}
