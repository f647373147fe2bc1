/*
 * One work order reply; pisList starts empty rather than null, which ReplyAdapter still checks.
 */
package com.mobile.cloudcubic.mine.workorder.bean;

import java.util.ArrayList;
import java.util.List;

//工单回复
public class OrderReplyInfo {
    public int id;
    public String headUrl;
    public String name;
    public String content;
    public String time;
    public String issys;
    public List<String> pisList = new ArrayList<>();
}
