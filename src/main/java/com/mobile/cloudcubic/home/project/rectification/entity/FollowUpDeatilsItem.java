package com.mobile.cloudcubic.home.project.rectification.entity;

import java.io.Serializable;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import java.util.List;

public class FollowUpDeatilsItem implements Serializable {
    public String avatar;
    public String createTime;
    public int id;
    public List<FileProjectDynamic> imageRows;
    public int isReply;
    public String remark;
    public int replyCount;
    public List<FollowUpDeatilsReplyItem> replyRows;
    public String replyUserName;
    public int state;
    public String stateStr;
    public String userName;
}
