/*
 * Plain bean for an event's details. The times are kept as Strings, and isend is an int flag. The
 * accessors are the field names in lower case, such as getimagePath and getisend.
 */
package com.mobile.cloudcubic.event.entity;

//活动详情
public class ActivityModel {
    private int id;
    private String title;
    private String type;
    private String imagePath;
    /**
     * starttime, endtime and createtime are Strings, so any date comparison needs parsing first.
     */
    private String starttime;
    private String endtime;
    private String createtime;
    private String activeobj;
    private String hobbyperson;
    private String regulation;
    private String remarks;
    /**
     * An int flag for whether the event has ended; it defaults to 0 when unset.
     */
    private int isend;

    public int getid() { return id; }
    public void setid(int id) { this.id = id; }
    public String gettitle() { return title; }
    public void settitle(String title) { this.title = title; }
    public String gettype() { return type; }
    public void settype(String type) { this.type = type; }
    public String getimagePath() { return imagePath; }
    public void setimagePath(String imagePath) { this.imagePath = imagePath; }
    public String getstarttime() { return starttime; }
    public void setstarttime(String starttime) { this.starttime = starttime; }
    public String getendtime() { return endtime; }
    public void setendtime(String endtime) { this.endtime = endtime; }
    public String getcreatetime() { return createtime; }
    public void setcreatetime(String createtime) { this.createtime = createtime; }
    public String getactiveobj() { return activeobj; }
    public void setactiveobj(String activeobj) { this.activeobj = activeobj; }
    public String gethobbyperson() { return hobbyperson; }
    public void sethobbyperson(String hobbyperson) { this.hobbyperson = hobbyperson; }
    public String getregulation() { return regulation; }
    public void setregulation(String regulation) { this.regulation = regulation; }
    public String getremarks() { return remarks; }
    public void setremarks(String remarks) { this.remarks = remarks; }
    public int getisend() { return isend; }
    public void setisend(int isend) { this.isend = isend; }
}
