/*
 * One row of a list that mixes a header row with information rows, chosen by itemType.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:资讯列表条目（0:头部 1:资讯）
 */
public class DiaryItem implements Serializable {
    private int itemType;
    /**
     * Stays null for a row that only needs its type.
     */
    private InformationModel informationModel;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public InformationModel getInformationModel() {
        return informationModel;
    }

    public void setInformationModel(InformationModel informationModel) {
        this.informationModel = informationModel;
    }
}
