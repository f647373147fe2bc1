/*
 * Holds one reply or rating on a complaint; pisList starts as an empty list rather than null.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.bean;

import java.util.ArrayList;
import java.util.List;

//投诉的回复与评价
public class OrderReplyInfo {
    public String headUrl;
    public String name;
    public String content;
    public String time;
    public int score;
    public List<String> pisList = new ArrayList<>();
}
