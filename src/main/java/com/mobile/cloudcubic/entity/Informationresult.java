/*
 * Serializable response wrapper: a status, a message and a data object that holds the rows.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:资讯列表返回结果
 */
public class Informationresult implements Serializable {
    public int status;
    public String msg;
    public Data data;

    /**
     * Nested holder whose only field is the list of returned InformationModel rows.
     */
    public static class Data implements Serializable {
        public List<InformationModel> rows;
    }
}
