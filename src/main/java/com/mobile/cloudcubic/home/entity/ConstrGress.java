/*
 * Read-only record of one construction-progress item. The eight-argument constructor stores every
 * value as given, and the getters return them unchanged. Start and completion dates, the contact
 * number and the overdue marker all stay as text. An instance from the empty constructor reports
 * id 0 and null for the rest.
 */
package com.mobile.cloudcubic.home.entity;

/**
 * ConstrGress
 */
public class ConstrGress {
    private int id;
    private String name;
    private String path;
    private String plansToStart;
    private String plannedCompletion;
    private String userName;
    private String mobile;
    /**
     * Kept as a display string, not a boolean, so callers compare or show the text as received.
     */
    private String isOverDueStr;

    public ConstrGress() {
    }

    public ConstrGress(int id, String name, String path, String plansToStart, String plannedCompletion, String userName, String mobile, String isOverDueStr) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.plansToStart = plansToStart;
        this.plannedCompletion = plannedCompletion;
        this.userName = userName;
        this.mobile = mobile;
        this.isOverDueStr = isOverDueStr;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPlansToStart() {
        return plansToStart;
    }

    public String getPlannedCompletion() {
        return plannedCompletion;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIsOverDueStr() {
        return isOverDueStr;
    }

}
