/*
 * Public-field holder for a project that can be complained about, with its company and staff
 * names.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.bean;

//可投诉的工程
public class ProjectInfo {
    public int id;
    public String projcetName;
    public String companyName;
    public String salerMan;
    public String engineerManager;
    public String deisgner;
    public String projectManager;
}
