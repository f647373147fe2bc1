package com.mobile.cloudcubic.information.fragment.mapics.asynctask;

import android.content.Context;
import android.os.Handler;

import com.mobile.cloudcubic.fragment.MapImageFragment;
import com.mobile.cloudcubic.information.view.XListView;

/**
 * 单图列表的一页：后台取回并解析，结果以 what=291 发给 handler；
 * type 1、2 为刷新（替换列表内容），3、4 为加载更多（追加）
 */
public class DantuTaskFragment extends ContentTaskFragment {

    public DantuTaskFragment(Context context, int type, XListView listView, MapImageFragment.StaggeredAdapter adapter, Handler handler) {
        super(context, type, listView, adapter, handler);
    }

    @Override
    protected int resultWhat() {
        return 291;
    }
}
