/*
 * Read-only record of a project commission entry, filled by one of two constructors that cover
 * different field groups. Both set the shared location fields (propertyName, projectname,
 * floorCode, roomCode, companyname). The twelve-argument form also sets ImagePath, ID, pactPrice,
 * the two state texts, realprice and isConfirm. The ten-argument form instead sets id, projectid,
 * imgPath, commission and price. Getters for fields the chosen constructor skipped return null or
 * 0, and nothing can set them later.
 */
package com.mobile.cloudcubic.home.entity;

/**
 * Commission
 */
public class Commission {
    private int id;
    private int projectid;
    private String imgPath;
    /**
     * A separate field from imgPath that differs only in case; the twelve-argument constructor
     * fills this one and getImagePath reads it.
     */
    private String ImagePath;
    private String propertyName;
    private String projectname;
    private String floorCode;
    private String roomCode;
    private String companyname;
    private String commission;
    private String price;
    /**
     * Separate from id: getID returns this value and getId returns the lower-case one, and each is
     * set by a different constructor.
     */
    private int ID;
    private String pactPrice;
    private String states;
    private String state;
    /**
     * Unlike the price strings, realprice is an int, so the caller passes an already-converted
     * number.
     */
    private int realprice;
    private String isConfirm;

    public Commission() {
    }

    public Commission(String ImagePath, String propertyName, String projectname, String floorCode, String roomCode, String companyname, int ID, String pactPrice, String states, String state, int realprice, String isConfirm) {
        this.ImagePath = ImagePath;
        this.propertyName = propertyName;
        this.projectname = projectname;
        this.floorCode = floorCode;
        this.roomCode = roomCode;
        this.companyname = companyname;
        this.ID = ID;
        this.pactPrice = pactPrice;
        this.states = states;
        this.state = state;
        this.realprice = realprice;
        this.isConfirm = isConfirm;
    }

    public Commission(int id, int projectid, String imgPath, String propertyName, String projectname, String floorCode, String roomCode, String commission, String companyname, String price) {
        this.id = id;
        this.projectid = projectid;
        this.imgPath = imgPath;
        this.propertyName = propertyName;
        this.projectname = projectname;
        this.floorCode = floorCode;
        this.roomCode = roomCode;
        this.commission = commission;
        this.companyname = companyname;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public int getProjectid() {
        return projectid;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getProjectname() {
        return projectname;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getCommission() {
        return commission;
    }

    public String getPrice() {
        return price;
    }

    public int getID() {
        return ID;
    }

    public String getPactPrice() {
        return pactPrice;
    }

    public String getStates() {
        return states;
    }

    public String getState() {
        return state;
    }

    public int getRealprice() {
        return realprice;
    }

    public String getIsConfirm() {
        return isConfirm;
    }

}
