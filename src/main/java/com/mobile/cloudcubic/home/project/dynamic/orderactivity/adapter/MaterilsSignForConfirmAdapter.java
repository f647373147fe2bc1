/*
 * Lists order items for material sign-for confirmation, with an editable count for each item. The
 * count typed into each row is kept in inputCounts, keyed by the item instance, so a row that
 * scrolls away and back shows what was typed. A TextWatcher is added once to each inflated row. It
 * records every edit for the item the row currently shows and caps the value at that item's
 * remaining count. getView sets the row's position before writing its count, so that write is
 * recorded against the right item.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description:  物料签收确认 适配器</p>
 */

public class MaterilsSignForConfirmAdapter extends BaseAdapter implements View.OnFocusChangeListener {
    private Context mContext;
    private List<CommodityInfo> commodityInfos;
    private int signType;
    /**
     * IdentityHashMap compares keys by reference. Two items with equal field values keep separate
     * counts, and only the same CommodityInfo instances held in commodityInfos find their saved
     * text.
     */
    private Map<CommodityInfo, String> inputCounts = new IdentityHashMap<CommodityInfo, String>();
    /**
     * signType stays fixed for the adapter's life; a value of 0 makes every count field read-only.
     */
    public MaterilsSignForConfirmAdapter(Context mContext,List<CommodityInfo> commodityInfos,int signType){
        this.mContext=mContext;
        this.commodityInfos=commodityInfos;
        this.signType=signType;
    }

    @Override
    public int getCount() {
        return commodityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_orderactivity_adapter_materilssignforconfirm_item, null);
            holder.tv_commodity_name = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            holder.tv_qty_count = (TextView) convertView.findViewById(R.id.tv_qty_count);
            holder.input_count = (EditText) convertView.findViewById(R.id.input_count);
            holder.signfor_remark=(EditText)convertView.findViewById(R.id.signfor_remark);
            holder.tv_commodity_size = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            holder.tv_commodity_check_count = (TextView) convertView.findViewById(R.id.tv_commodity_check_count);
            // The field is stored as its own tag so that onFocusChange can get the EditText back
            // from the View it receives.
            holder.input_count.setTag(holder.input_count);
            // With select-all on focus, typing replaces the whole count instead of appending to
            // it.
            holder.input_count.setSelectAllOnFocus(true);
            holder.input_count.setOnFocusChangeListener(this);

            EditText ed=holder.input_count;
            // recycled rows show other items, so the watcher reads the row's current position
            final ViewHolder currentHolder = holder;
            holder.input_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every change is saved, even empty or non-numeric text. An empty entry is
                    // stored as "", so on rebind the field stays empty instead of falling back to
                    // the remaining count.
                    inputCounts.put(commodityInfos.get(currentHolder.position), s.toString());
                    if(!TextUtils.isEmpty(s.toString()))
                    {
                        int index = currentHolder.position;
                        try {
                            // The remaining count is the shipped quantity minus confirmCount when
                            // something has shipped, otherwise the ordered qty minus confirmCount.
                            // For example, with postQty 10 and confirmCount 4, typing 8 replaces
                            // the text with the remaining 6.
                            if(commodityInfos.get(index).postQty>0) {//有发货数量
                                if(Float.valueOf(s.toString())>commodityInfos.get(index).postQty-commodityInfos.get(index).confirmCount) {
                                    // setText fires this watcher again, which saves the capped
                                    // text and then passes the check, so the loop ends after one
                                    // extra round.
                                    ed.setText(""+(commodityInfos.get(index).postQty-commodityInfos.get(index).confirmCount));
                                }
                            }else{
                                if(Float.valueOf(s.toString())>commodityInfos.get(index).qty-commodityInfos.get(index).confirmCount) {
                                    ed.setText(""+(commodityInfos.get(index).qty-commodityInfos.get(index).confirmCount));
                                }
                            }
                        } catch (NumberFormatException e ){
                            e.printStackTrace();
                        }

                        Utils.setEditCursorLast(ed);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must be set before the setText calls below, since each one fires the row's watcher,
        // which saves the text under commodityInfos.get(position).
        holder.position = position;
        //0 不可以编辑
        if(signType==0){
            // Focus is only ever turned off here; since signType is the same for every row, each
            // recycled row ends up in the same state.
            holder.input_count.setFocusable(false);
            holder.input_count.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
        }
        holder.tv_commodity_name.setText(commodityInfos.get(position).j_name);
        holder.tv_qty_count.setText("订单数量：" + commodityInfos.get(position).qty);
        holder.tv_commodity_size.setText("发货数量：" + commodityInfos.get(position).postQty);
        holder.tv_commodity_check_count.setText("已确认数：" + commodityInfos.get(position).confirmCount);
        holder.signfor_remark.setText(commodityInfos.get(position).remark);
        // Each bind shows the count typed for this item, or else its remaining count.
        if(inputCounts.get(commodityInfos.get(position))!=null){
            holder.input_count.setText(inputCounts.get(commodityInfos.get(position)));
        }else if(commodityInfos.get(position).postQty>0) {//有发货数量
            // The default shown is the remaining count. The watcher fires on this setText too, so
            // the default is saved in inputCounts as if it had been typed.
            holder.input_count.setText(""+ DoubleArithUtil.sub(commodityInfos.get(position).postQty,commodityInfos.get(position).confirmCount));
        }else{
            holder.input_count.setText(""+ DoubleArithUtil.sub(commodityInfos.get(position).qty,commodityInfos.get(position).confirmCount));
        }
        return convertView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Repeats the select-all when focus arrives, using the EditText held in the view's tag.
        if (hasFocus) {
            EditText ed= (EditText) v.getTag();
            Selection.selectAll(ed.getText());
        }
    }
    private class ViewHolder {
        //商品名称
        TextView tv_commodity_name;
        //数量
        TextView tv_qty_count;
        TextView tv_commodity_size;
        TextView tv_commodity_check_count;
        EditText input_count;
        EditText signfor_remark;
        /**
         * The item index this row currently shows; it is updated on every bind and read by the
         * row's watcher.
         */
        int position;
    }
    private TextWatcher mIsCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
