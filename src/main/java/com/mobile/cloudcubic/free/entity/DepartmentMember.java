/*
 * Plain data holder for one employee's details: names, position, score, RGB colour parts and
 * colour string, state, image, pinyin, time, company and mobile.
 */
package com.mobile.cloudcubic.free.entity;

//员工信息
public class DepartmentMember {
    public int checkId;
    public String name;
    public String surname;
    public String positionStr;
    public String scoreStr;
    public int colorR;
    public int colorG;
    public int colorB;
    public int state;
    public String img;
    public String colorValue;
    public String ID;
    public String pinyin;
    public String time;
    public int id;
    public String company;
    public String mobile;
}
