/*
 * Plain data holder that serves both the check-in summary and the check-in ranking. One object can
 * carry month-level fields (year, month, day counts, rows) or per-user ranking fields (user id,
 * name, avatar, count, grade). Every counter is held as a String, so callers must parse it before
 * doing arithmetic.
 */
package com.mobile.cloudcubic.event.entity;

import java.util.ArrayList;

//签到信息、签到排行
public class SignModel {
    private String year;
    private String month;
    private String signDayNum;
    private String lxsignDayNum;
    /**
     * setrows keeps the caller's list and getrows returns that same list, so a change made through
     * either side shows in the other. It stays null until it is set.
     */
    private ArrayList<String> rows;
    /**
     * The only numeric field; it is 0 when never set.
     */
    private int userid;
    private String username;
    private String avatars;
    private String count;
    private String grade;

    public String getyear() { return year; }
    public void setyear(String year) { this.year = year; }
    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
    public String getsignDayNum() { return signDayNum; }
    public void setsignDayNum(String signDayNum) { this.signDayNum = signDayNum; }
    public String getlxsignDayNum() { return lxsignDayNum; }
    public void setlxsignDayNum(String lxsignDayNum) { this.lxsignDayNum = lxsignDayNum; }
    public ArrayList<String> getrows() { return rows; }
    public void setrows(ArrayList<String> rows) { this.rows = rows; }
    public int getuserid() { return userid; }
    public void setuserid(int userid) { this.userid = userid; }
    public String getusername() { return username; }
    public void setusername(String username) { this.username = username; }
    public String getAvatars() { return avatars; }
    public void setAvatars(String avatars) { this.avatars = avatars; }
    public String getcount() { return count; }
    public void setcount(String count) { this.count = count; }
    public String getgrade() { return grade; }
    public void setgrade(String grade) { this.grade = grade; }
}
