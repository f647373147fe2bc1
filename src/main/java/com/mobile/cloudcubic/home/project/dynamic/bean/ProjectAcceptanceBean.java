package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * Serializable acceptance item with current and new state codes and their display strings, two
 * counts, a template type id, a type string and a mark date.
 */
public class ProjectAcceptanceBean implements Serializable {
    public int id;
    public String markDate;
    public String name;
    public int newstate;
    public String newstateStr;
    public int newyhCount;
    public int state;
    public String stateStr;
    public int templateTypeId;
    public String typeStr;
    public int yhCount;
}
