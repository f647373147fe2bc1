/*
 * Serializable holder shared by several contact lists, with identity and display fields, eCode and
 * pinyin sort keys, group fields, a request state and a mutable isSelect flag that selection
 * screens can toggle in place.
 */
package com.mobile.cloudcubic.im.newchat.bean;

import java.io.Serializable;

//联系人：好友、群成员、新朋友与入群申请、通讯录联系人
public class LinkManInfo implements Serializable {
    public int id;
    public String name;
    public String nickname;
    public String mobile;
    public String headUrl;
    public String pinyin;
    public String eCode;//首字母
    public String backcolor;
    public String firstName;
    public int membertype;
    public int type;
    public String groupId;
    public String groupName;
    public String introduce;
    public String statusStr;
    public int requestStatus;
    public int isEdit;
    public String secusername;
    public String signature;
    /**
     * This flag is held on the object itself, so each list sharing the instance sees the same
     * selection.
     */
    public boolean isSelect;
}
