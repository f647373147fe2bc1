/*
 * Shows an editable list of CostStructure rows, each with a remark, a money amount and a
 * picker-style text field. User actions go out through the OperationCostStructure callback, which
 * is set with setOprationListener. Clicks on the picker field call edit, the delete control calls
 * delete, and each change to the money text calls input and then end. The view tags carry the
 * current row index, and getView refreshes them on every bind so that the recycled listeners
 * report the right position.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

/**
 * @Title: 客户中心-分配辅助列表
 */
@SuppressLint("InflateParams")
public class CustomerDistributionAuxiliaryAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<CostStructure> mList;
    private LayoutInflater mInflater;
    /**
     * Stays null until setOprationListener is called; every callback site checks for null, so
     * events before then are dropped.
     */
    private OperationCostStructure icallBack = null;

    public CustomerDistributionAuxiliaryAdapter(Context mContext, List<CostStructure> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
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
            convertview = mInflater.inflate(R.layout.home_customer_customerdistributionauxiliary_item, null);
            viewHolder = new ViewHolder();
            viewHolder.deteleRela = (RelativeLayout) convertview.findViewById(R.id.delete_rela);
            viewHolder.delete = convertview.findViewById(R.id.delete_view);
            viewHolder.remark = (EditText) convertview.findViewById(R.id.rece_name_edit);
            viewHolder.moeny = (EditText) convertview.findViewById(R.id.rece_money_edit);
            viewHolder.costInfo = (TextView) convertview.findViewById(R.id.cost_info);
            viewHolder.name = (TextView) convertview.findViewById(R.id.auxiliary_name_tx);
            viewHolder.recePro = (TextView) convertview.findViewById(R.id.rece_pro_name_tx);
            // The money field's tag carries the bound row index, which AttTextWatcher reads when
            // text changes.
            viewHolder.moeny.setTag(position);
            convertview.setTag(viewHolder);
            // The watcher is attached only when the row is inflated, so a recycled row keeps
            // exactly one watcher, and that watcher follows the row through the tag.
            viewHolder.moeny.addTextChangedListener(new AttTextWatcher(viewHolder));
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
            // The tag must be refreshed on reuse, or text changes would be reported against the
            // row this view showed before.
            viewHolder.moeny.setTag(position);
        }
        viewHolder.costInfo.setText("新增" + mList.get(position).costInfo);
        viewHolder.deteleRela.setVisibility(View.VISIBLE);
        // Only the last row shows the delete control, so rows can be removed only from the end of
        // the list.
        if (position == mList.size() - 1) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setTag(position);
            viewHolder.delete.setOnClickListener(this);
        } else {
            viewHolder.delete.setVisibility(View.GONE);
        }
        // The title is costInfo with one fixed substring removed wherever it appears.
        viewHolder.name.setText(mList.get(position).costInfo.replace("辅助", ""));
        viewHolder.remark.setText(mList.get(position).remark);
        // setText on the money field triggers the attached watcher, so binding a row also calls
        // input and end with that row's stored money.
        viewHolder.moeny.setText(mList.get(position).money);
        viewHolder.recePro.setText(mList.get(position).hirePurchase);
        viewHolder.recePro.setTag(position);
        viewHolder.recePro.setOnClickListener(this);
        return convertview;
    }

    class ViewHolder {
        public View delete;
        public TextView costInfo;
        public TextView name;
        public EditText remark;
        public EditText moeny;
        public TextView recePro;
        public RelativeLayout deteleRela;
    }

    /**
     * Implemented by the host. delete and edit receive a row index, input gets each intermediate
     * money text, and end gets the text after a change has been applied.
     */
    public interface OperationCostStructure {
        void delete(int position);

        void edit(int position);

        void input(int position, String money);

        void end(int position, String money);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rece_pro_name_tx:
                if (icallBack != null) {
                    icallBack.edit((int) view.getTag());
                }
                break;
            case R.id.delete_view:
                if (icallBack != null) {
                    icallBack.delete((int) view.getTag());
                }
                break;
            default:
                break;
        }
    }

    public void setOprationListener(OperationCostStructure iBack) {
        this.icallBack = iBack;
    }

    /**
     * Bound to a single ViewHolder, it reads the position from the holder's money tag at event
     * time rather than when it was created.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null) {
                int position = (int) holder.moeny.getTag();
                icallBack.input(position, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                int position = (int) holder.moeny.getTag();
                icallBack.end(position, s.toString());
            }
        }
    }
}
