/*
 * Adapter for ProportionInfo rows in a payment plan. Each row shows a proportion label, an
 * editable hirePurchase field, a remark field and three amounts (fqMoeny, gdMoeny, hjMoeny)
 * formatted with Utils.mPlanDf. Edits to the hirePurchase field go to an OperationProportionInfo
 * listener, through input on each change and end after it. The row index comes from the field's
 * tag, which getView refreshes on every bind so that recycled rows report the entry they currently
 * show. InputMoney is a standalone InputFilter for a money EditText: it turns a leading decimal
 * point into a zero-prefixed value and refuses input after the decimal point once two digits
 * follow it.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 合同的规费人工费适配器
 */
public class WorkersNewsProportionInfoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<ProportionInfo> lists;
    /**
     * Stays null until setOprationListener is called, and while null the text watchers report
     * nothing.
     */
    private OperationProportionInfo icallBack = null;

    public WorkersNewsProportionInfoAdapter(Context context, List<ProportionInfo> lists) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    class ViewHolder {
        public TextView mProportion;
        public EditText mHirepurchase;
        public EditText mProportionSettingEdit;
        public TextView mInstallment;
        public TextView mFixed;
        public TextView mAggregate;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return lists == null ? 0 : lists.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_workers_contract_createdreceivablesplan_proportion_item, null);
            holder = new ViewHolder();
            //比例
            holder.mProportion = (TextView) convertView.findViewById(R.id.proportion_tx);
            //款项比例
            holder.mHirepurchase = (EditText) convertView.findViewById(R.id.rece_proportion_edit);
            //款项比例设置
            holder.mProportionSettingEdit = (EditText) convertView.findViewById(R.id.proportion_setting_edit);
            //分期付款
            holder.mInstallment = (TextView) convertView.findViewById(R.id.installment_payment_tx);
            //固定金额
            holder.mFixed = (TextView) convertView.findViewById(R.id.fixed_collection_tx);
            //支付累计金额
            holder.mAggregate = (TextView) convertView.findViewById(R.id.aggregate_collection_tx);
            // The watcher reads this tag when the text changes, so it must hold a position before
            // any text is set. The else branch updates it for recycled views.
            holder.mHirepurchase.setTag(position);
            convertView.setTag(holder);
            holder.mHirepurchase.addTextChangedListener(new AttTextWatcher(holder));
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.mHirepurchase.setTag(position);
        }

        holder.mProportion.setText(lists.get(position).Proportion);
        // Setting the text here triggers the watcher, so every bind calls input and end with the
        // stored hirePurchase for this position.
        holder.mHirepurchase.setText(lists.get(position).hirePurchase);
        holder.mProportionSettingEdit.setText(lists.get(position).remark);
        // The empty-string concatenation only turns the formatter's result into the text passed to
        // setText.
        holder.mInstallment.setText("" + Utils.mPlanDf.format(lists.get(position).fqMoeny));
        holder.mFixed.setText("" + Utils.mPlanDf.format(lists.get(position).gdMoeny));
        holder.mAggregate.setText("" + Utils.mPlanDf.format(lists.get(position).hjMoeny));
        return convertView;
    }

    /**
     * A new listener replaces any earlier one, and passing null stops all callbacks.
     */
    public void setOprationListener(OperationProportionInfo iBack) {
        this.icallBack = iBack;
    }

    public interface OperationProportionInfo {
        public abstract void input(int pos, String moeny);

        public abstract void end(int pos, String moeny);
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null) {
                // The position is taken from the tag at the moment of the edit, which follows row
                // recycling.
                int pos = (Integer) holder.mHirepurchase.getTag();
                icallBack.input(pos, s.toString());
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                int pos = (Integer) holder.mHirepurchase.getTag();
                icallBack.end(pos, s.toString());
            }
        }

    }

    public static class InputMoney implements InputFilter {
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }

        /**
         * A null return accepts the typed text unchanged, and "" rejects it.
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // A "." typed into position 0 with nothing selected makes the field read "0." followed
            // by the existing text, so "5" becomes "0.5".
            if (source.toString().equals(".") && dstart == 0
                    && dend == 0) {
                money.setText("0" + source + dest);
            }

            // This blocks input when the existing text has a point with at least two characters
            // after it and the insertion point is within the last two characters. For "12.34"
            // (point at index 2, 5 - 2 = 3 > 2), typing at dstart 5 or 3 gives 5 - dstart below 3
            // and is refused, while typing at dstart 2 or 0 is allowed.
            if (dest.toString().indexOf(".") != -1 && dest.length() - dest.toString().indexOf(".") > 2 && dest.length() - dstart < 3) {
                return "";
            }
            return null;
        }
    }

}
