/*
 * Public-field holder for one poster: id, name, two image paths and two values kept as strings.
 */
package com.mobile.cloudcubic.mine.entity;

//海报
public class PosterDataEntity {
    public int id;
    public String name;
    public String path;
    public String zoomPath;
    public String integral;
    public String myexchange;
}
