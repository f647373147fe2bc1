/*
 * Serializable node for one company in the group selection, with its parent id, code, department,
 * role and a checked flag.
 */
package com.mobile.cloudcubic.entity;

import com.mobile.cloudcubic.free.entity.FrameWork;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:公司/分公司（集团版选择）
 */
public class GroupEdition implements Serializable {
    public int id;
    public int parentId;
    public int isChonse;
    public String company;
    public String companyCode;
    public String departmentaName;
    public String roleName;
    public boolean ischeck;
    /**
     * Child companies are held as FrameWork objects, not as nested GroupEdition entries.
     */
    public List<FrameWork> chilCompanyList;
}
