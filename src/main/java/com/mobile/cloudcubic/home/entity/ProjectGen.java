/*
 * Catch-all read-only record of a project, shaped for many different list replies. Eight
 * constructors each fill one subset of the fields, and every one of them sets the project name and
 * the room location texts; the rest stay null or 0. Getters return whatever was stored. Only
 * companyCode and CLPSIsNotConfiromCount have setters, and seriaNo is a public field that is set
 * directly. Several ids coexist (projectId, pID, ID) and are never copied into one another, so
 * callers must read the getter that matches the constructor used.
 */
package com.mobile.cloudcubic.home.entity;

/**
 * ProjectGen
 */
public class ProjectGen {
    /** 摄像头序列号 */
    public String seriaNo;
    /**
     * Set by six of the eight constructors; the pID form and the ID form leave it 0.
     */
    private int projectId;
    private String projectname;
    private String propertyName;
    private String floorCode;
    private String roomCode;
    private String projectType;
    private String imgPath;
    private String clientname;
    private String treasureDate;
    private String contactMobile;
    private String designtype;
    private String designname;
    private String projectaddress;
    private String companyname;
    private String clerktype;
    private String clerkname;
    private String lastTracking;
    private String trackingLogNotRead;
    /**
     * Filled only by the twelve-argument constructor that takes the int money fields, and read
     * through getpID.
     */
    private int pID;
    /**
     * allmoney through zzj are ints, unlike the string amounts further down, so callers pass
     * already-converted whole numbers.
     */
    private int allmoney;
    private int realPrice;
    private int yfPrice;
    private int wk;
    private int zzj;
    /**
     * A second image path, separate from imgPath; the pID constructor sets it alongside imgPath,
     * and getaImagePath reads it.
     */
    private String aImagePath;
    /**
     * Distinct from projectId and pID; only the constructor that takes maintainPrice sets it.
     */
    private int ID;
    /**
     * The maintenance amounts and isRefund are text, stored and returned unchanged.
     */
    private String maintainPrice;
    private String usedAmount;
    private String duesAmount;
    private String isRefund;
    private String state;
    private String summation;
    private String expend;
    /**
     * Set only by the fifteen-argument constructor that also takes summation and expend.
     */
    private int iscloud;
    /**
     * Starts with a capital letter but is an ordinary instance field; only the thirteen-argument
     * constructor sets it.
     */
    private int CurrentProjectStatus;
    private String readstatus;
    private String companyCode;
    /**
     * No constructor takes this value, so it is reachable only through its setter and getter.
     */
    private int CLPSIsNotConfiromCount;
    private int fitmentType;

    /**
     * Leaves everything null or 0; afterwards only seriaNo, companyCode and CLPSIsNotConfiromCount
     * can be filled in.
     */
    public ProjectGen() {
    }

    /**
     * Three constructors take ten arguments, and Java picks among them by where the single int
     * sits: ninth here (projectId), fifth in the tracking form, first in the readstatus form.
     * Moving the int argument therefore switches the constructor, not just the values.
     */
    public ProjectGen(String projectname, String propertyName, String floorCode, String roomCode, String projectType, String imgPath, String clientname, String treasureDate, int projectId, String contactMobile) {
        this.projectname = projectname;
        this.propertyName = propertyName;
        this.floorCode = floorCode;
        this.roomCode = roomCode;
        this.projectType = projectType;
        this.imgPath = imgPath;
        this.clientname = clientname;
        this.treasureDate = treasureDate;
        this.projectId = projectId;
        this.contactMobile = contactMobile;
    }

    /**
     * Both fifteen-argument constructors start with the int projectId. This one takes fourteen
     * strings, while the other has an int iscloud near the end, which is how the compiler tells
     * them apart.
     */
    public ProjectGen(int projectId, String projectname, String propertyName, String floorCode, String roomCode, String imgPath, String projectType, String designtype, String designname, String clientname, String contactMobile, String projectaddress, String companyname, String clerktype, String clerkname) {
        this.projectId = projectId;
        this.projectname = projectname;
        this.propertyName = propertyName;
        this.floorCode = floorCode;
        this.roomCode = roomCode;
        this.imgPath = imgPath;
        this.projectType = projectType;
        this.designtype = designtype;
        this.designname = designname;
        this.clientname = clientname;
        this.contactMobile = contactMobile;
        this.projectaddress = projectaddress;
        this.companyname = companyname;
        this.clerktype = clerktype;
        this.clerkname = clerkname;
    }

    /**
     * Tracking form: lastTracking and trackingLogNotRead are stored as text, and imgPath comes
     * last, unlike the other ten-argument forms.
     */
    public ProjectGen(String projectname, String propertyName, String floorCode, String roomCode, int projectId, String clientname, String contactMobile, String lastTracking, String trackingLogNotRead, String imgPath) {
        this.projectname = projectname;
        this.propertyName = propertyName;
        this.floorCode = floorCode;
        this.roomCode = roomCode;
        this.projectId = projectId;
        this.clientname = clientname;
        this.contactMobile = contactMobile;
        this.lastTracking = lastTracking;
        this.trackingLogNotRead = trackingLogNotRead;
        this.imgPath = imgPath;
    }

    /**
     * Money form: sets pID instead of projectId, plus six int amounts and aImagePath, while
     * projectType and clientname stay null.
     */
    public ProjectGen(String projectname, String propertyName, String floorCode, String roomCode, String imgPath, int pID, int allmoney, int realPrice, int yfPrice, int wk, int zzj, String aImagePath) {
        this.projectname = projectname;
        this.propertyName = propertyName;
        this.floorCode = floorCode;
        this.roomCode = roomCode;
        this.imgPath = imgPath;
        this.pID = pID;
        this.allmoney = allmoney;
        this.realPrice = realPrice;
        this.yfPrice = yfPrice;
        this.wk = wk;
        this.zzj = zzj;
        this.aImagePath = aImagePath;
    }

    /**
     * Maintenance form: sets ID and companyname together with the string amounts, isRefund and
     * state; neither projectId nor pID is set, so both read 0.
     */
    public ProjectGen(String projectname, String propertyName, String floorCode, String roomCode, String imgPath, String companyname, int ID, String maintainPrice, String usedAmount, String duesAmount, String isRefund, String state) {
        this.projectname = projectname;
        this.propertyName = propertyName;
        this.floorCode = floorCode;
        this.roomCode = roomCode;
        this.imgPath = imgPath;
        this.companyname = companyname;
        this.ID = ID;
        this.maintainPrice = maintainPrice;
        this.usedAmount = usedAmount;
        this.duesAmount = duesAmount;
        this.isRefund = isRefund;
        this.state = state;
    }

    /**
     * Same parameter list and order as the fifteen-argument Customer constructor, with designname
     * but no designtype.
     */
    public ProjectGen(int projectId, String projectname, String propertyName, String floorCode, String roomCode, String summation, String expend, String imgPath, String projectType, String designname, String clientname, String contactMobile, String projectaddress, int iscloud, String companyname) {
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

    /**
     * Status form: thirteen arguments, with CurrentProjectStatus as the second int, just before
     * companyname.
     */
    public ProjectGen(int projectId, String projectname, String propertyName, String floorCode, String roomCode, String imgPath, String projectType, String designname, String clientname, String contactMobile, String projectaddress, int CurrentProjectStatus, String companyname) {
        this.projectId = projectId;
        this.projectname = projectname;
        this.propertyName = propertyName;
        this.floorCode = floorCode;
        this.roomCode = roomCode;
        this.imgPath = imgPath;
        this.projectType = projectType;
        this.designname = designname;
        this.clientname = clientname;
        this.contactMobile = contactMobile;
        this.projectaddress = projectaddress;
        this.CurrentProjectStatus = CurrentProjectStatus;
        this.companyname = companyname;
    }

    /**
     * Read-status form: readstatus is the last argument and is kept as text.
     */
    public ProjectGen(int projectId, String projectname, String propertyName, String floorCode, String roomCode, String imgPath, String clientname, String contactMobile, String companyname, String readstatus) {
        this.projectId = projectId;
        this.projectname = projectname;
        this.propertyName = propertyName;
        this.floorCode = floorCode;
        this.roomCode = roomCode;
        this.imgPath = imgPath;
        this.clientname = clientname;
        this.contactMobile = contactMobile;
        this.companyname = companyname;
        this.readstatus = readstatus;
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

    public String getProjectType() {
        return projectType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getClientname() {
        return clientname;
    }

    public String getTreasureDate() {
        return treasureDate;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getDesigntype() {
        return designtype;
    }

    public String getDesignname() {
        return designname;
    }

    public String getProjectaddress() {
        return projectaddress;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getClerktype() {
        return clerktype;
    }

    public String getClerkname() {
        return clerkname;
    }

    public String getLastTracking() {
        return lastTracking;
    }

    public String getTrackingLogNotRead() {
        return trackingLogNotRead;
    }

    /**
     * Returns pID, not projectId; the lower-case p in the name follows the field.
     */
    public int getpID() {
        return pID;
    }

    public int getAllmoney() {
        return allmoney;
    }

    public int getRealPrice() {
        return realPrice;
    }

    public int getYfPrice() {
        return yfPrice;
    }

    public int getWk() {
        return wk;
    }

    public int getZzj() {
        return zzj;
    }

    public String getaImagePath() {
        return aImagePath;
    }

    public int getID() {
        return ID;
    }

    public String getMaintainPrice() {
        return maintainPrice;
    }

    public String getUsedAmount() {
        return usedAmount;
    }

    public String getDuesAmount() {
        return duesAmount;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public String getState() {
        return state;
    }

    public String getSummation() {
        return summation;
    }

    public String getExpend() {
        return expend;
    }

    public int getIscloud() {
        return iscloud;
    }

    public int getCurrentProjectStatus() {
        return CurrentProjectStatus;
    }

    public String getReadstatus() {
        return readstatus;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    /**
     * One of only two setters; the value is stored as given, with no check.
     */
    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public int getCLPSIsNotConfiromCount() {
        return CLPSIsNotConfiromCount;
    }

    public void setCLPSIsNotConfiromCount(int CLPSIsNotConfiromCount) {
        this.CLPSIsNotConfiromCount = CLPSIsNotConfiromCount;
    }

    public int getFitmentType() {
        return fitmentType;
    }

}
