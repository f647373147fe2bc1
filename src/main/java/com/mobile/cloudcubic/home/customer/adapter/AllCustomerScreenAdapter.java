/*
 * Shows customer filter categories, each with a title and a grid of option chips, and tracks a
 * single chosen option per category. getView binds each AllCustomerEntity to a row and gives its
 * grid a new AllCustomerScreenTextAdapter over the entity's mScreenList. The grid is tagged with
 * its row index, and every grid shares this adapter as its click listener, so onItemClick can find
 * the category that was tapped. Selections are written both into each option's state flag and into
 * the caller-owned selectId map, which maps a category name to the chosen option id.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.HashMap;
import java.util.List;

/**
 * @Title: 所有客户筛选listviewitem
 */
@SuppressLint("InflateParams")
public class AllCustomerScreenAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private List<AllCustomerEntity> mList;
    private LayoutInflater mInflater;
    /**
     * Owned by the caller and changed in place here: the key is a category name and the value is
     * the chosen option's id as a string.
     */
    private HashMap<String, String> selectId;

    public AllCustomerScreenAdapter(Context context, List<AllCustomerEntity> list,
                                    HashMap<String, String> selectId) {
        this.mContext = context;
        this.mList = list;
        this.selectId = selectId;
        try {
            mInflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_customer_allcustomerscreen_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertview.findViewById(R.id.screen_name_tx);
            viewHolder.grid = (GridViewScroll) convertview.findViewById(R.id.screen_grid_view);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        viewHolder.name.setText(mList.get(position).name);
        // The column count comes from the entity's number field, so each category can lay out its
        // options differently.
        viewHolder.grid.setNumColumns(mList.get(position).number);
        // A new option adapter is built on every bind, so state flags changed in onItemClick are
        // shown once notifyDataSetChanged rebinds the rows.
        viewHolder.grid.setAdapter(
                new AllCustomerScreenTextAdapter(mContext, mList.get(position).mScreenList));
        // The row index stored here is the only way onItemClick can find which category's grid was
        // tapped.
        viewHolder.grid.setTag(position);
        viewHolder.grid.setOnItemClickListener(this);
        return convertview;
    }

    class ViewHolder {
        public TextView name;
        public GridViewScroll grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChangeScreen changeScreen = mList.get((int) parent.getTag()).mScreenList.get(position);
        // This must be read before the reset loop below, which would otherwise set it to 0.
        int choose = changeScreen.state;
        for (int i = 0; i < mList.get((int) parent.getTag()).mScreenList.size(); i++) {
            mList.get((int) parent.getTag()).mScreenList.get(i).state = 0;
        }
        if (selectId.containsKey(mList.get((int) parent.getTag()).name)) {
            this.selectId.remove(mList.get(((int) parent.getTag())).name);
        }
        if (choose == 1) {
            notifyDataSetChanged();
        } else {
            selectId.put(mList.get((int) parent.getTag()).name, changeScreen.id + "");
            changeScreen.state = 1;
            mList.get((int) parent.getTag()).mScreenList.set(position, changeScreen);
            notifyDataSetChanged();
        }
    }
}
