/*
 * Public-field holder for a partner company's name, logo, star images, scores and contact numbers.
 */
package com.mobile.cloudcubic.mine.entity;

//合作单位
public class Coherent {
    public int id;
    public String companyName;
    public String CompanyImgUrl;
    public String[] startImgPath;//星级图片
    public int goodgrade;
    public int avgscore;
    public int commentrecore;
    public String complaintmobile;
    public String tel;
}
