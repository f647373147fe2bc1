/*
 * Mirrors the diary book reply as data.projectInfo. Both nested objects are created eagerly, so a
 * fresh instance has no null links.
 */
package com.mobile.cloudcubic.information.entity;

//日记本信息
public class DiaryListModel {
    public Data data = new Data();

    public static class Data {
        public ProjectInfo projectInfo = new ProjectInfo();
    }

    public static class ProjectInfo {
        public String id;
        public String diaryTitle;
        public String addTime;
        public String projectName;
        public String companyname;
    }
}
