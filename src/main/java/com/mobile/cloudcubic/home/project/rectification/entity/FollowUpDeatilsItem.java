/*
 * Serializable record of one follow-up or receipt entry, bound to a row by
 * RecfiticationInfoDetailsAdapter.bindRecord together with its images and replies.
 */
package com.mobile.cloudcubic.home.project.rectification.entity;

import java.io.Serializable;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import java.util.List;

public class FollowUpDeatilsItem implements Serializable {
    /**
     * Passed through Utils.getImageFileUrl when shown.
     */
    public String avatar;
    public String createTime;
    public int id;
    public List<FileProjectDynamic> imageRows;
    public int isReply;
    public String remark;
    public int replyCount;
    @SuppressWarnings("rawtypes")
    public List replyRows;//回复(FollowUpDeatilsReplyItem；整改回执里为空的 FollowUpDeatilsItem 列表)
    public String replyUserName;
    public int state;
    public String stateStr;
    public String userName;
}
