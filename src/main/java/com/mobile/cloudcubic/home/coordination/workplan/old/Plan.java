/*
 * Holds a selectable person for a list sorted by pinyin initials. The three constructors all chain
 * into the five-argument one, and the fields are private with getters only, so values are fixed
 * once an instance is built.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

/**
 * 可选择的人员（带拼音首字母排序）
 */
public class Plan {
    private int id;
    private String name;
    private int isCheked;
    private String pinyin;
    private String avtars;
    private String type;

    public Plan(int id, String name, int isCheked, String pinyin, String avtars) {
        this.id = id;
        this.name = name;
        this.isCheked = isCheked;
        this.pinyin = pinyin;
        this.avtars = avtars;
    }

    public Plan(int id, String name, int isCheked, String pinyin, String avtars, String type) {
        this(id, name, isCheked, pinyin, avtars);
        this.type = type;
    }

    /**
     * The check flag is left at 0 here. The five-argument constructor, by contrast, leaves type
     * null.
     */
    public Plan(int id, String name, String pinyin, String avtars, String type) {
        this(id, name, 0, pinyin, avtars);
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIsCheked() {
        return isCheked;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getAvtars() {
        return avtars;
    }

    public String getType() {
        return type;
    }
}
