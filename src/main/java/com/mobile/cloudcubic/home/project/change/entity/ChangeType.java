/*
 * Serializable id–name pair, used as the row type for the progress-template and node-type pick
 * lists.
 */
package com.mobile.cloudcubic.home.project.change.entity;

import java.io.Serializable;

public class ChangeType implements Serializable {
    public int id;
    public String name;
}
