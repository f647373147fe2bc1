/*
 * Plain bean for one comment. It holds three int ids, the author's avatar and mobile, three name
 * variants, the text and the creation time as a String. The accessors use the field names in lower
 * case after the prefix, such as getcommentContent and getshowName.
 */
package com.mobile.cloudcubic.event.entity;

//评论
public class CommentModel {
    /**
     * id, commentId and commentObjId are separate ints, all 0 when unset.
     */
    private int id;
    private int commentId;
    private int commentObjId;
    private String avatars;
    private String commentContent;
    private String createTime;
    private String mobile;
    private String nickName;
    private String realName;
    /**
     * MunicationAdapter shows this name and falls back to nickName when it is empty.
     */
    private String showName;

    public int getid() { return id; }
    public void setid(int id) { this.id = id; }
    public int getcommentId() { return commentId; }
    public void setcommentId(int commentId) { this.commentId = commentId; }
    public int getcommentObjId() { return commentObjId; }
    public void setcommentObjId(int commentObjId) { this.commentObjId = commentObjId; }
    public String getavatars() { return avatars; }
    public void setavatars(String avatars) { this.avatars = avatars; }
    public String getcommentContent() { return commentContent; }
    public void setcommentContent(String commentContent) { this.commentContent = commentContent; }
    public String getcreateTime() { return createTime; }
    public void setcreateTime(String createTime) { this.createTime = createTime; }
    public String getmobile() { return mobile; }
    public void setmobile(String mobile) { this.mobile = mobile; }
    public String getnickName() { return nickName; }
    public void setnickName(String nickName) { this.nickName = nickName; }
    public String getrealName() { return realName; }
    public void setrealName(String realName) { this.realName = realName; }
    public String getshowName() { return showName; }
    public void setshowName(String showName) { this.showName = showName; }
}
