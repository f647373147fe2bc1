/*
 * Supplies two values to the inherited complaint list: zero from sampleRows and the
 * MaintainerInfoActivity class from rowTarget. All other behaviour comes from ComplaintFragment
 * unchanged.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.fragment;

import com.mobile.cloudcubic.home.aftersale.complaint.fragment.ComplaintFragment;
import com.mobile.cloudcubic.home.aftersale.maintainer.activity.MaintainerInfoActivity;

/**
 * 维修员的维修单列表（一个状态一页）；点一行打开维修详情 MaintainerInfoActivity。
 * 列表、筛选与刷新同投诉管理 ComplaintFragment，不放占位行。
 */
public class MaintainerFragment extends ComplaintFragment {

    @Override
    protected int sampleRows() {
        return 0;
    }

    @Override
    protected Class<?> rowTarget() {
        return MaintainerInfoActivity.class;
    }
}
