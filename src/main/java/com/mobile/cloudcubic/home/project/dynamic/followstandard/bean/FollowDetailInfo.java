/*
 * Serializable follow-up detail with two image URL lists, picList and addPicList, plus
 * checkStatus, explainStr, reality, remark and stringsPath.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class FollowDetailInfo implements Serializable {
    public ArrayList<String> addPicList;
    public int checkStatus;
    public String explainStr;
    public int id;
    public ArrayList<String> picList;
    public String reality;
    public String remark;
    public String stringsPath;
}
