/*
 * Adapter for an editable list of CostStructure rows, each with name, money and remark edit
 * fields, a tappable hirePurchase label, a costInfo text and a delete control. Row actions go out
 * through one OperationCostStructure listener set with setOprationListener: a tap on the label
 * calls edit, a tap on the delete control calls delete, and each change in a money field calls
 * input and then end, following TextWatcher's order. Rows are recycled, so the row's current
 * position is written into the money field's tag on every bind. The field's text watcher reads
 * that tag at change time, which lets the one watcher per inflated row report whichever entry the
 * row now shows. The first row never shows the delete area, and only the last row shows the delete
 * control, so rows can only be removed from the end.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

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
 * 工人管理费用结构编辑ADAPTER
 */
@SuppressLint("InflateParams")
public class WorkersNewsCostStructureAdapter extends BaseAdapter implements View.OnClickListener {
    private List<CostStructure> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private OperationCostStructure icallBack = null;

    public WorkersNewsCostStructureAdapter(Context context, List<CostStructure> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Unlike the read-only adapter, this one needs a non-null list; a null list throws here.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids move when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_workers_contract_createdreceuvablesplan_cost_item, null);
            holder = new ViewHolder();
            holder.deteleRela = (RelativeLayout) convertview.findViewById(R.id.delete_rela);
            holder.delete = convertview.findViewById(R.id.delete_view);
            //成本结构
            holder.name = (EditText) convertview.findViewById(R.id.rece_name_edit);
            //付款金额
            holder.moeny = (EditText) convertview.findViewById(R.id.rece_money_edit);
            //备注信息
            holder.mCostRemarksEdit = (EditText) convertview.findViewById(R.id.cost_remarks_edit);
            holder.recePro = (TextView) convertview.findViewById(R.id.rece_pro_name_tx);
            holder.costInfo = (TextView) convertview.findViewById(R.id.cost_info);
            // The tag is set before the watcher is attached so the watcher can always read a
            // position. For recycled views it is refreshed at the same step in the else branch.
            holder.moeny.setTag(position);
            convertview.setTag(holder);
            holder.moeny.addTextChangedListener(new AttTextWatcher(holder));
        } else {
            holder = (ViewHolder) convertview.getTag();
            holder.moeny.setTag(position);
        }
        // Row 0 is the fixed first entry: its delete area is hidden and its costInfo is cleared.
        // Other rows show their own costInfo.
        if (position == 0) {
            holder.deteleRela.setVisibility(View.GONE);
            holder.costInfo.setText("");
        } else {
            holder.costInfo.setText(mList.get(position).costInfo);
            holder.deteleRela.setVisibility(View.VISIBLE);
            // Only the current last entry gets a visible delete control tagged with its position.
            // For example, with three entries only position 2 shows it, and after it is removed
            // position 1 becomes the last one on the next bind.
            if (position == (mList.size() - 1)) {
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setTag(position);
                holder.delete.setOnClickListener(this);
            } else {
                // This must be hidden explicitly, because a recycled view may have been the last
                // row before.
                holder.delete.setVisibility(View.GONE);
            }
        }
        holder.name.setText(mList.get(position).name);
        // setText fires the money field's text watcher, so binding a row calls input and end with
        // the entry's own money value. The tag was updated above, so those calls carry this row's
        // position.
        holder.moeny.setText(mList.get(position).money);
        holder.mCostRemarksEdit.setText(mList.get(position).remark);
        holder.recePro.setText(mList.get(position).hirePurchase);
        // The position tag lets onClick tell the edit callback which entry's label was tapped.
        holder.recePro.setTag(position);
        holder.recePro.setOnClickListener(this);
        return convertview;
    }

    class ViewHolder {
        //删除
        public RelativeLayout deteleRela;
        public View delete;
        // 成本结构
        public EditText name;
        // 付款金额
        public EditText moeny;
        // 备注信息
        public EditText mCostRemarksEdit;
        public TextView recePro;
        public TextView costInfo;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and the position comes from the tag set in getView. Taps are
        // ignored while no listener is set.
        switch (v.getId()) {
            case R.id.delete_view:
                if (icallBack != null)
                    icallBack.delete((Integer) v.getTag());
                break;
            case R.id.rece_pro_name_tx:
                if (icallBack != null)
                    icallBack.edit((Integer) v.getTag());
                break;
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null turns off every callback,
     * including the text-change ones.
     */
    public void setOprationListener(OperationCostStructure iBack) {
        this.icallBack = iBack;
    }

    /**
     * input is called from onTextChanged, and end from afterTextChanged. pos
     * comes from the money field's tag.
     */
    public interface OperationCostStructure {
        public abstract void input(int pos, String moeny);

        public abstract void delete(int pos);

        public abstract void edit(int pos);

        public abstract void end(int pos, String moeny);
    }

    /**
     * Each watcher is tied to a holder rather than to a fixed position, because the holder's view
     * is reused for different entries.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null) {
                // The position is read at change time, not at creation time, so edits are reported
                // for the entry the row shows now.
                int pos = (Integer) holder.moeny.getTag();
                icallBack.input(pos, s.toString());
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                int pos = (Integer) holder.moeny.getTag();
                icallBack.end(pos, s.toString());
            }
        }

    }

}
