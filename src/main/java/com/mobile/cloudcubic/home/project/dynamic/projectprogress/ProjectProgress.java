/*
 * Serializable progress-node record made of plain public fields; times and remaining time stay
 * strings, and nothing here parses them.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import java.io.Serializable;

public class ProjectProgress implements Serializable {
    public String acceptance;
    public String actualTime;
    public String followup;
    public int iconState;
    public int id;
    public String nodeName;
    public String planColor;
    public String planTime;
    public int projectID;
    public String projectName;
    public String remainingTime;
    public int type;
}
