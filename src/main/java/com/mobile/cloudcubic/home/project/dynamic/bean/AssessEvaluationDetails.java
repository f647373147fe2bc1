package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable evaluation holding id, title, parentLevel, the assess value, the assessor's avatar,
 * name and opinion, and a list of FileProjectDynamic attachments.
 */
public class AssessEvaluationDetails implements Serializable {
    public int assess;
    public String assessAvatar;
    public String assessName;
    public String assessOpinion;
    public List<FileProjectDynamic> attachments;
    public int id;
    public int parentLevel;
    public String title;
}
