/*
 * Plain data holder for one prize-win record: an int id plus four strings for user name, avatar,
 * remarks and time, each exposed through a getter and setter with no checks or conversion.
 */
package com.mobile.cloudcubic.event.entity;

//中奖记录
public class PrizeModel {
    private int id;
    private String userName;
    private String avatars;
    private String remarks;
    /**
     * Stored as a String, so its format is whatever the setter receives; nothing here parses it.
     */
    private String time;

    public int getid() { return id; }
    public void setid(int id) { this.id = id; }
    public String getuserName() { return userName; }
    public void setuserName(String userName) { this.userName = userName; }
    public String getAvatars() { return avatars; }
    public void setAvatars(String avatars) { this.avatars = avatars; }
    public String getremarks() { return remarks; }
    public void setremarks(String remarks) { this.remarks = remarks; }
    public String gettime() { return time; }
    public void settime(String time) { this.time = time; }
}
