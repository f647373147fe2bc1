/*
 * The texts array is ordered title then content. This matches the order of the two view ids,
 * tv_title and tv_content, passed to the parent constructor. The item's picture list is not used
 * here.
 */
package com.mobile.cloudcubic.home.aftersale.owner.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectRowAdapter;

import java.util.List;

/**
 * 问题类别列表：每行类别名称与说明。
 */
public class MatterClassifyAdapter extends ProjectRowAdapter<ServiceExplainInfo> {

    public MatterClassifyAdapter(Context context, List<ServiceExplainInfo> list) {
        super(context, list, R.layout.home_after_sale_matter_classify_item, R.id.tv_title, R.id.tv_content);
    }

    @Override
    protected String[] texts(ServiceExplainInfo item) {
        return new String[]{item.title, item.content};
    }
}
