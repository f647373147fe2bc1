/*
 * Read-only record of a customer's project, filled by one of two constructors for two different
 * result shapes. The ten-argument form sets currentProjectStatus but leaves summation, expend,
 * projectType, designname, projectaddress and iscloud unset. The fifteen-argument form sets those
 * fields but not currentProjectStatus. Getters read whatever the chosen constructor stored, so
 * unset strings come back null and unset ints come back 0, and no setters exist to fill them
 * later.
 */
package com.mobile.cloudcubic.home.entity;

/**
 * Customer
 */
public class Customer {
    private int projectId;
    private String projectname;
    private String propertyName;
    private String floorCode;
    private String roomCode;
    private String summation;
    private String expend;
    private String imgPath;
    private String projectType;
    private String designname;
    private String clientname;
    private String contactMobile;
    private String projectaddress;
    /**
     * An int flag rather than a boolean; only the fifteen-argument constructor sets it, so
     * instances from the other constructors report 0.
     */
    private int iscloud;
    private String companyname;
    private int currentProjectStatus;

    public Customer() {
    }

    /**
     * Argument order differs from the other constructor: here imgPath follows roomCode directly
     * and companyname comes before the status int, so swapping same-typed strings would still
     * compile.
     */
    public Customer(int projectId, String projectname, String propertyName, String floorCode, String roomCode, String imgPath, String clientname, String contactMobile, String companyname, int currentProjectStatus) {
        this.projectId = projectId;
        this.projectname = projectname;
        this.propertyName = propertyName;
        this.floorCode = floorCode;
        this.roomCode = roomCode;
        this.imgPath = imgPath;
        this.clientname = clientname;
        this.contactMobile = contactMobile;
        this.companyname = companyname;
        this.currentProjectStatus = currentProjectStatus;
    }

    /**
     * summation and expend are taken as text between roomCode and imgPath; because most parameters
     * are Strings, a misplaced argument still compiles, so match the order by name.
     */
    public Customer(int projectId, String projectname, String propertyName, String floorCode, String roomCode, String summation, String expend, String imgPath, String projectType, String designname, String clientname, String contactMobile, String projectaddress, int iscloud, String companyname) {
        this.projectId = projectId;
        this.projectname = projectname;
        this.propertyName = propertyName;
        this.floorCode = floorCode;
        this.roomCode = roomCode;
        this.summation = summation;
        this.expend = expend;
        this.imgPath = imgPath;
        this.projectType = projectType;
        this.designname = designname;
        this.clientname = clientname;
        this.contactMobile = contactMobile;
        this.projectaddress = projectaddress;
        this.iscloud = iscloud;
        this.companyname = companyname;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getProjectname() {
        return projectname;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public String getSummation() {
        return summation;
    }

    public String getExpend() {
        return expend;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getDesignname() {
        return designname;
    }

    public String getClientname() {
        return clientname;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getProjectaddress() {
        return projectaddress;
    }

    public int getIscloud() {
        return iscloud;
    }

    public String getCompanyname() {
        return companyname;
    }

    public int getCurrentProjectStatus() {
        return currentProjectStatus;
    }

}
