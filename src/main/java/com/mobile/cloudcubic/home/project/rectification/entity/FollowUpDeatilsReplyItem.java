/*
 * Serializable reply under a follow-up record: author, optional reply target, text and its own
 * images, shown by bindRecord as one line plus an image strip.
 */
package com.mobile.cloudcubic.home.project.rectification.entity;

import java.io.Serializable;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import java.util.List;

public class FollowUpDeatilsReplyItem implements Serializable {
    public List<FileProjectDynamic> imageRows;
    public String remark;
    public int replyId;
    public String replyUserName;
    public String userName;
}
