/*
 * Fills a caller-owned list with four fixed home-page entries, each made of a name, a module code
 * and an icon key.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import com.mobile.cloudcubic.fragment.decoration.entity.FrameWorkEntity;

import java.util.List;

/**
 * 功能描述:装企首页固定功能列表（考勤、签到、审批、日志）
 */
public class ArchitectureManagement {

    public static void getFrameWork(List<FrameWorkEntity> list) {
        // Clearing first means repeated calls leave four entries instead of appending duplicates.
        list.clear();
        list.add(new FrameWorkEntity("考勤打卡", "1040100", "kqdk"));
        list.add(new FrameWorkEntity("外勤签到", "1040200", "wqqd"));
        list.add(new FrameWorkEntity("申请审批", "1040300", "sqsp"));
        list.add(new FrameWorkEntity("工作汇报", "1040400", "gzhb"));
    }
}
