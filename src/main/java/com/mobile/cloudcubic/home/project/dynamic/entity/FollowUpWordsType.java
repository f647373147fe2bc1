package com.mobile.cloudcubic.home.project.dynamic.entity;

import java.io.Serializable;

/**
 * Serializable holder of a numeric id and a display name.
 */
public class FollowUpWordsType implements Serializable {
    public int id;
    public String name;
}
