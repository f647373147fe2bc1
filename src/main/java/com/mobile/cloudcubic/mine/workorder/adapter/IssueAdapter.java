/*
 * Reuses TabNameAdapter's rows for similar-issue titles, with its own layout and name view and
 * names read from ChildOrderInfo.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;
import java.util.List;

/**
 * 类似问题的标题
 */
public class IssueAdapter extends TabNameAdapter {

    /**
     * Typed reference to the same list the base class holds, so nameAt reads name without a cast.
     */
    private List<ChildOrderInfo> mList;

    public IssueAdapter(Context context, List<ChildOrderInfo> list) {
        super(context, list);
        this.mList = list;
    }

    @Override
    protected int itemLayout() {
        return R.layout.mine_workorder_issue_item;
    }

    @Override
    protected int nameId() {
        return R.id.issue_name_tx;
    }

    @Override
    protected String nameAt(int position) {
        return mList.get(position).name;
    }
}
