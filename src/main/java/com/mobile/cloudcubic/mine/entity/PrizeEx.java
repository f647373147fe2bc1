/*
 * Holds one exchanged prize as a read-only record: the constructor sets all seven fields and there
 * are no setters, so a changed value needs a new instance.
 */
package com.mobile.cloudcubic.mine.entity;

//兑换的奖品
public class PrizeEx {
    private int id;
    private String prizesname;
    private String prizestype;
    private int articletype;
    private String time;
    private String remarks;
    private String state;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public PrizeEx(int id, String prizesname, String prizestype, int articletype, String time, String remarks, String state) {
        this.id = id;
        this.prizesname = prizesname;
        this.prizestype = prizestype;
        this.articletype = articletype;
        this.time = time;
        this.remarks = remarks;
        this.state = state;
    }

    public int getId() { return id; }
    public String getPrizesname() { return prizesname; }
    public String getPrizestype() { return prizestype; }
    public int getArticletype() { return articletype; }
    public String getTime() { return time; }
    public String getRemarks() { return remarks; }
    public String getState() { return state; }
}
