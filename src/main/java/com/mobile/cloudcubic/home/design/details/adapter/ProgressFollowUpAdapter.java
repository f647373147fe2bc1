/*
 * Gives design progress details the follow-up groups of rectification orders, adding nothing to
 * FollowUpAdapter.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.project.rectification.adapter.FollowUpAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;

import java.util.List;

/**
 * 设计进度详情的跟进记录分组（类型、数量及最近几条记录），与整改单的跟进相同
 */
public class ProgressFollowUpAdapter extends FollowUpAdapter {

    public ProgressFollowUpAdapter(Context context, List<FollowUpDetails> datas, int id) {
        super(context, datas, id);
    }
}
