package com.mobile.cloudcubic.home.ipmobile.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.util.List;

/**
 * 通话记录
 */
public class CallRecords {
    public int id;//通话id
    public int accessRight;//查看全部员工权限
    public String url;//录音地址
    public String duration;//通话时长
    public String createTime;//通话时间
    public int level;//通话方向
    public String contactMobile;//通话电话
    public String name;//员工名字
    public String companyName;//公司
    public int callType;//通话类型
    public List<FlowLayoutEntity> lables;//客户分类、阶段
    public int isPlay;//1正在播放录音
}
