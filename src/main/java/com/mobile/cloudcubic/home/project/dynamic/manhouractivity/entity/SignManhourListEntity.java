/*
 * One person's row in a sign group; every value, times and stay duration included, is a string
 * shown as given.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

public class SignManhourListEntity implements Serializable {
    public String exId;
    public String id;
    public String img;
    public String name;
    public String signouttime;
    public String signtime;
    public String staytime;
}
