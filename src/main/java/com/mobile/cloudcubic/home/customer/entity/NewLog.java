/*
 * Serializable month bucket of follow-up logs; memos starts as an empty ArrayList, so entries can
 * be added right away.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 按月分组的跟单日志
 */
public class NewLog implements Serializable {
    public String year;
    public String month;
    public List<DocuLog> memos = new ArrayList<>();
}
