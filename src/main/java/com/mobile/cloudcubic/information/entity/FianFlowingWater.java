/*
 * Holds either one finance record or one question-and-answer entry in the same class. Each
 * constructor fills only its own group of fields and leaves the other group at Java defaults: 0
 * for ints and null for strings. Callers must read the getters that match the constructor they
 * used.
 */
package com.mobile.cloudcubic.information.entity;

//财务流水；问答列表也用它
public class FianFlowingWater {
    //财务流水
    private int ID;
    private int sort;
    private String project;
    private String byTypeName;
    /**
     * Money values are kept as the strings given, and nothing here parses them.
     */
    private String realPrice;
    private String ye;
    private String companyname;
    private String createTime;
    private String year;
    private String month;
    private String time;
    //问答
    private int id;
    private String questiontitle;
    private String questionpic;
    private String fromnow;
    private String checkcount;
    private String replycount;
    private String point;
    private String state;
    private String createby;
    private String loginuserid;
    private String img_src;
    private String addtime;
    private String labels;
    private String nickname;
    private String avatars;

    /**
     * In the finance constructor, the question fields stay null and id stays 0.
     */
    public FianFlowingWater(int ID, int sort, String project, String byTypeName, String realPrice, String ye,
                            String companyname, String createTime, String year, String month, String time) {
        this.ID = ID;
        this.sort = sort;
        this.project = project;
        this.byTypeName = byTypeName;
        this.realPrice = realPrice;
        this.ye = ye;
        this.companyname = companyname;
        this.createTime = createTime;
        this.year = year;
        this.month = month;
        this.time = time;
    }

    /**
     * In the question constructor, the finance fields stay null, and ID and sort stay 0.
     */
    public FianFlowingWater(int id, String questiontitle, String questionpic, String fromnow, String checkcount,
                            String replycount, String point, String state, String createby, String loginuserid,
                            String img_src, String addtime, String labels, String nickname, String avatars) {
        this.id = id;
        this.questiontitle = questiontitle;
        this.questionpic = questionpic;
        this.fromnow = fromnow;
        this.checkcount = checkcount;
        this.replycount = replycount;
        this.point = point;
        this.state = state;
        this.createby = createby;
        this.loginuserid = loginuserid;
        this.img_src = img_src;
        this.addtime = addtime;
        this.labels = labels;
        this.nickname = nickname;
        this.avatars = avatars;
    }

    /**
     * These are the getters for the finance fields; on a question entry they return 0 or null.
     */
    public int getID() { return ID; }
    public int getSort() { return sort; }
    public String getProject() { return project; }
    public String getByTypeName() { return byTypeName; }
    public String getRealPrice() { return realPrice; }
    public String getYe() { return ye; }
    public String getCompanyname() { return companyname; }
    public String getCreateTime() { return createTime; }
    public String getYear() { return year; }
    public String getMonth() { return month; }
    public String getTime() { return time; }

    /**
     * These are the getters for the question fields; on a finance entry they return 0 or null.
     */
    public int getId() { return id; }
    public String getQuestiontitle() { return questiontitle; }
    public String getQuestionpic() { return questionpic; }
    public String getFromnow() { return fromnow; }
    public String getCheckcount() { return checkcount; }
    public String getReplycount() { return replycount; }
    public String getPoint() { return point; }
    public String getState() { return state; }
    public String getCreateby() { return createby; }
    public String getLoginuserid() { return loginuserid; }
    public String getImg_src() { return img_src; }
    public String getAddtime() { return addtime; }
    public String getLabels() { return labels; }
    public String getNickname() { return nickname; }
    public String getAvatars() { return avatars; }
}
