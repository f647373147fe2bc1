/*
 * Reuses the MySubordinatesActivity paged list with the parent action, which takes no level and so
 * needs no "data" bundle extra.
 */
package com.mobile.cloudcubic.home.push;

/**
 * 业务链：我的上级（列表同 MySubordinatesActivity）
 */
public class MySuperiorActivity extends MySubordinatesActivity {

    @Override
    protected String listUrl() {
        return "/mobileHandle/project/bussionesschain.ashx?action=parent";
    }

    @Override
    protected String setTitleString() {
        return "我的上级";
    }
}
