/*
 * Holds one diary entry that is set once through the constructor and read back through getters
 * only, since there are no setters. It is Serializable, so whole entries can be written with Java
 * serialization.
 */
package com.mobile.cloudcubic.information.entity;

import java.io.Serializable;
import java.util.ArrayList;

//日记的一条记录
public class DiaryItemEntity implements Serializable {
    /**
     * commentcount and diaryid are primitive ints, so unlike the string fields they cannot be
     * null.
     */
    private int commentcount;
    private String diaryContent;
    private String typeName;
    private String addtime;
    /**
     * The caller's list is stored as is, not copied, so later changes to it show through
     * getImageUrls.
     */
    private ArrayList<String> imageUrls;
    private String auditstateStr;
    private int diaryid;

    public DiaryItemEntity(int commentcount, String diaryContent, String typeName, String addtime,
                           ArrayList<String> imageUrls, String auditstateStr, int diaryid) {
        this.commentcount = commentcount;
        this.diaryContent = diaryContent;
        this.typeName = typeName;
        this.addtime = addtime;
        this.imageUrls = imageUrls;
        this.auditstateStr = auditstateStr;
        this.diaryid = diaryid;
    }

    public int getcommentcount() { return commentcount; }
    public String getdiaryContent() { return diaryContent; }
    public String gettypeName() { return typeName; }
    public String getaddtime() { return addtime; }
    public ArrayList<String> getImageUrls() { return imageUrls; }
    public String getauditstateStr() { return auditstateStr; }
    public int getdiaryid() { return diaryid; }
}
