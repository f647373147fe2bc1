/*
 * Serializable group of follow-up records of one type, with the count shown in its header.
 */
package com.mobile.cloudcubic.home.project.rectification.entity;

import java.io.Serializable;
import java.util.List;

public class FollowUpDetails implements Serializable {
    public List<FollowUpDeatilsItem> chilRows;
    public int count;
    public int type;
    public String typeStr;
}
