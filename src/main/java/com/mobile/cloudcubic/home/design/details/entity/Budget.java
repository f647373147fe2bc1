/*
 * Serializable row of public fields for one budget list entry; imageRows holds attached images as
 * FileProjectDynamic objects, and count keeps the attachment number separately.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.io.Serializable;
import java.util.List;

/**
 * 预算列表项
 */
public class Budget implements Serializable {
    public int id;
    public String budgetType;//类型
    public String createDate;//创建时间
    public String budgetName;//金额
    public int status;
    public String budgetInfo;//状态
    public String budgetContent;//备注
    public List<FileProjectDynamic> imageRows;//附件图片
    public int count;//附件数
}
