/*
 * Lists filter option names in a ListView through three hook methods: itemLayout and nameId are
 * read only when a new row is inflated, nameAt on every bind. Recycled rows keep their ViewHolder
 * as the tag, so the layout and id must stay fixed for one adapter.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.TabInfo;
import java.util.List;

/**
 * 工单筛选的选项名。
 * 类似问题的 IssueAdapter 继承它，只换行布局（itemLayout、nameId）与名称（nameAt）
 */
public class TabNameAdapter extends BaseAdapter {

    private Context mContext;
    private List<?> mList;
    private LayoutInflater mInflater;

    public TabNameAdapter(Context context, List<?> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the parent's layout params.
            convertView = mInflater.inflate(itemLayout(), parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(nameId());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(nameAt(position));
        return convertView;
    }

    /** 行布局 */
    protected int itemLayout() {
        return R.layout.mine_workorder_tabname_item;
    }

    /** 行布局里显示名称的 TextView */
    protected int nameId() {
        return R.id.tab_name_tx;
    }

    /** 第 position 项的名称 */
    protected String nameAt(int position) {
        // Casts to TabInfo, so a subclass holding another type, like IssueAdapter, must override
        // this.
        return ((TabInfo) mList.get(position)).name;
    }

    /**
     * Holds the name view found with nameId so getView skips the lookup on reused rows.
     */
    class ViewHolder {
        TextView name;
    }
}
