/*
 * Fills a row list with FollowUpWords by handing ProjectRowAdapter the row layout and one text
 * view id, and returning each item's remark as a one-element text array.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;

import java.util.List;

/**
 * 常用语列表：每行一条常用语，点击后由页面把它填进输入框。
 */
public class FollowUpWordAdapter extends ProjectRowAdapter<FollowUpWords> {

    public FollowUpWordAdapter(Context context, List<FollowUpWords> datas) {
        super(context, datas, R.layout.home_project_dynamic_followup_word_item, R.id.word_tx);
    }

    @Override
    protected String[] texts(FollowUpWords item) {
        return new String[]{item.remark};
    }
}
