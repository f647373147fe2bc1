/*
 * Process-wide singleton that keeps a list of activities so they can be finished by class or all
 * at once. Activities in this code register in onCreate through addActivity, which first drops
 * entries that are null or finishing. removeActivity and exit finish the matching entries and
 * remove them from the list.
 */
package com.mobile.cloudcubic;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:Activity栈管理
 */
public class SysApplication {
    private static SysApplication instance;
    private List<Activity> mList = new ArrayList<>();

    private SysApplication() {
    }

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    /**
     * Returns the live list itself, so a caller's changes alter the registry.
     */
    public List<Activity> getmList() {
        return mList;
    }

    // 添加Activity
    public void addActivity(Activity activity) {
        // Walks backwards so that remove(i) does not shift entries not yet visited.
        for (int i = mList.size() - 1; i >= 0; i--) {
            Activity old = mList.get(i);
            if (old == null || old.isFinishing()) {
                mList.remove(i);
            }
        }
        // Registering the same instance twice leaves a single entry.
        if (!mList.contains(activity)) {
            mList.add(activity);
        }
    }

    // 关闭指定类的Activity
    public void removeActivity(Class<?> cls) {
        // Matches the exact class only, so instances of subclasses of cls are kept; each match is
        // removed, then finished unless it is already finishing.
        for (int i = mList.size() - 1; i >= 0; i--) {
            Activity activity = mList.get(i);
            if (activity.getClass() == cls) {
                mList.remove(i);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    // 关闭所有Activity
    public void exit() {
        for (int i = mList.size() - 1; i >= 0; i--) {
            Activity activity = mList.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, so the registry ends up empty, including entries that were
        // already finishing.
        mList.clear();
    }
}
