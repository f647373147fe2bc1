package com.mobile.cloudcubic.home.customer.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 客户列表实体信息
 */

public  class AllCustomerList implements Serializable {
    public int id;//客户id
    public int treasureId;//藏宝阁项目id
    public String exName;//设计负责人
    public String gcName;//工程负责人
    public String jlName;//监理负责人
    public String projectName;//楼盘名
    public String customerName;//姓名
    public String customerMobile;//联系方式
    public String custType;//客户类型 1-A类客户 2-B类客户 3-C类客户
    public String createName;//创建人
    public String area;//洽谈地区
    public String letterTime;//首次通信时间
    public String time;//到店时间
    public String design;//设计风格
    public String measure;//是否量房
    public String realPrice;//实际预算（平米）(, 2)
    public String allPrice;//预算总价(, 0)
    public String stress;//户型压力指数
    public String dayOrTime;//追踪天数或时间
    public String business;//是否商业
    public String negotiate;//是否洽谈小区
    public String service;//是否上门服务
    public String reportDesign;//是否效果出图
    public String reportService;//是否上门陈述
    public int paiDanStatu;//状态是否跟进
    public int isShow;
    public int status;
    public String isRead;
    public String blanceTime;
    public String statusStr;
    public String statusbackcolor;
    public String statusfontcolor;
    /**
     * The explicit 0 equals the int default, so every new instance starts with isSelect at 0.
     */
    public int isSelect=0;
    public String companycode;
    public String companyname;
    public int custSum;

    public int negotiateCount;//谈单次数（次）

    public List<FlowLayoutEntity> lables;

    /**
     * Holds the customer type as an int next to the String custType; the two are set
     * independently.
     */
    public int custTypeInt;

    //0：在服务期内 1：过了最后服务周期
    public int isExpired;
    /**
     * 是否有过设计或到店记录  0 暂无记录 1 有过到店记录 2 有过设计记录 3 有过量房记录 4 有过陈述记录 5到店和设计 6到店和量房 7到店和陈述 8设计和量房 9设计和陈述 10量房和陈述 11到店、设计和量房 12到店、设计和陈述 13到店、量房和陈述 14全都有
     */
    public int isReach;

}
