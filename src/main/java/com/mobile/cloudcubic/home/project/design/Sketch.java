/*
 * Serializable record of one rendering: id, image path and title, shown by the design list and
 * gallery adapters.
 */
package com.mobile.cloudcubic.home.project.design;

import java.io.Serializable;

public class Sketch implements Serializable {
    public int id;
    public String path;
    public String title;
}
