/*
 * Holds one company row for the decoration company list. DecoCompanyActivity builds it from a JSON
 * row, and it is read through getters only, since there are no setters.
 */
package com.mobile.cloudcubic.home.push.decoration.entity;

/**
 * mDecoCom
 */
public class mDecoCom {
    private int id;
    private String companyName;
    private String logo;
    private int user_level;
    private int isopencloudserver;
    /**
     * Coordinates are kept as the server's strings and handed unchanged to the details screen.
     */
    private String x;
    private String y;
    private String distance;
    private String complaintmobile;
    private String tc;
    /**
     * Whole-star count computed in DecoCompanyActivity; for example, avgscore 7 gives 3.
     */
    private int isRathingIndex;
    private int commentCount;
    /**
     * Five drawable resource ids, one per star, each chosen as full, half or empty.
     */
    private int[] isavg;

    /**
     * Leaves the ints at 0 and the references null.
     */
    public mDecoCom() {
    }

    public mDecoCom(int id, String companyName, String logo, int user_level, int isopencloudserver, String x, String y, String distance, String complaintmobile, String tc, int isRathingIndex, int commentCount, int[] isavg) {
        this.id = id;
        this.companyName = companyName;
        this.logo = logo;
        this.user_level = user_level;
        this.isopencloudserver = isopencloudserver;
        this.x = x;
        this.y = y;
        this.distance = distance;
        this.complaintmobile = complaintmobile;
        this.tc = tc;
        this.isRathingIndex = isRathingIndex;
        this.commentCount = commentCount;
        this.isavg = isavg;
    }

    public int getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public int getUser_level() {
        return user_level;
    }

    public int getIsopencloudserver() {
        return isopencloudserver;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getDistance() {
        return distance;
    }

    public String getComplaintmobile() {
        return complaintmobile;
    }

    public String getTc() {
        return tc;
    }

    public int getIsRathingIndex() {
        return isRathingIndex;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int[] getIsavg() {
        // Returns the stored array itself, so a caller that changes it changes this object.
        return isavg;
    }

}
