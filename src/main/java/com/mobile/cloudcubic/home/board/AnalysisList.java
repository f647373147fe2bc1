/*
 * Public-field entry filled once by the constructor. AnalysisAdapter shows badge as the name and
 * passes icon to setImageResource.
 */
package com.mobile.cloudcubic.home.board;

import java.io.Serializable;

/**
 * 经营分析入口项
 */
public class AnalysisList implements Serializable {
    public String badge;//名称
    public int icon;//图标
    public String describe;//说明

    public AnalysisList(String badge, int icon, String describe) {
        this.badge = badge;
        this.icon = icon;
        this.describe = describe;
    }
}
