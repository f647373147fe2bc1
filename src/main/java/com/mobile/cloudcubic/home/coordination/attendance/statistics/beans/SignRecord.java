/*
 * Clock-in or approval record from attendance data; PunchTheClockApprovalAdapter shows memoStr and
 * signStateRemark from it. mImageList starts empty, while the other reference fields start null.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

import java.util.ArrayList;

/**
 * 打卡记录
 */
public class SignRecord {
    public int id;
    public int idd;
    public int userid;
    public String userName;
    public String fromId;
    public int isFrontWork;
    public int isInnerSign;
    public int isShowLine;
    public int isnoSign;
    public String memo;
    public String memoStr;
    public String signAddress;
    public String signBlockColor;
    public String signBlockStr;
    public int signCardTomorrowTime;
    public String signDate;
    public String signDateStr;
    public int signState;
    public String signStateColor;
    public String signStateRemark;
    public String signStateStr;
    public int signType;
    public String timeStr;
    public int workFlowInfoCount;
    public String workFlowName;
    public String workSignDate;
    public int exceptiontype;
    public String exceptionBackColor;
    public String exceptionFontColor;
    public String exceptionIcon;
    public String exceptionStateStr;
    public String exceptionStr;
    /**
     * Created empty for each record, so image paths can be appended directly.
     */
    public ArrayList<String> mImageList = new ArrayList<>();
}
