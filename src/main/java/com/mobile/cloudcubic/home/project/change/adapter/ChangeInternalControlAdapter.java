/*
 * Lists cost entries as editable rows showing cost info, a money amount and a tappable
 * hirePurchase label, and reports user actions to an OperationCostStructure callback instead of
 * changing the list itself. getView binds each CostStructure, keeps the current row position in
 * the money field's tag, and shows the delete view only on the last row. Taps on the delete view
 * or the label go through onClick to delete or edit, while typing in the money field goes through
 * the row's AttTextWatcher to input and end. No callback runs while none has been set.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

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

@SuppressLint("InflateParams")
public class ChangeInternalControlAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<CostStructure> mList;
    private Context mContext;

    public ChangeInternalControlAdapter(Context context, List<CostStructure> list) {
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_change_adapter_changeinternalcontrol_item, null);
            holder = new ViewHolder();
            holder.deteleRela = (RelativeLayout) convertview.findViewById(R.id.delete_rela);
            holder.delete = convertview.findViewById(R.id.delete_view);
            holder.moeny = (EditText) convertview.findViewById(R.id.rece_money_edit);
            holder.recePro = (TextView) convertview.findViewById(R.id.rece_pro_name_tx);
            holder.costInfo = (TextView) convertview.findViewById(R.id.cost_info);
            // The watcher is attached once per inflated row, so the position it reports comes from
            // this tag, which is refreshed on every bind, including binds of recycled rows.
            holder.moeny.setTag(position);
            convertview.setTag(holder);
            holder.moeny.addTextChangedListener(new AttTextWatcher(holder));
        } else {
            holder = (ViewHolder) convertview.getTag();
            holder.moeny.setTag(position);
        }
        holder.costInfo.setText(mList.get(position).costInfo);
        holder.deteleRela.setVisibility(View.VISIBLE);
        // Only the last row shows the delete view and gets the click listener; its tag carries the
        // position passed to delete, for example 4 in a five-row list.
        if (position == mList.size() - 1) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setTag(position);
            holder.delete.setOnClickListener(this);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        // binding is true only while the stored amount is written into the field; only
        // beforeTextChanged checks it, so onTextChanged and afterTextChanged still report this
        // programmatic text to the callback.
        holder.binding = true;
        holder.moeny.setText(mList.get(position).money);
        holder.binding = false;
        holder.recePro.setText(mList.get(position).hirePurchase);
        // The tag lets the shared onClick pass this row's position to edit.
        holder.recePro.setTag(position);
        holder.recePro.setOnClickListener(this);

        return convertview;
    }

    class ViewHolder {
        public View delete;
        public RelativeLayout deteleRela;
        public EditText moeny;
        public TextView recePro;
        public TextView costInfo;
        public boolean binding;
    }

    /**
     * delete and edit receive a row position; input and end receive the position along with the
     * money field's text.
     */
    public interface OperationCostStructure {
        void delete(int postion);

        void edit(int postion);

        void input(int postion, String notes);

        void end(int postion, String notes);
    }

    private OperationCostStructure icallBack = null;

    public void setOprationListener(OperationCostStructure iBack) {
        this.icallBack = iBack;
    }

    @Override
    public void onClick(View v) {
        // Both cases take the position from the tag set in getView, and each skips the call when
        // no callback is set.
        switch (v.getId()) {
            case R.id.delete_view:
                if (icallBack != null) {
                    icallBack.delete((Integer) v.getTag());
                }
                break;
            case R.id.rece_pro_name_tx:
                if (icallBack != null) {
                    icallBack.edit((Integer) v.getTag());
                }
                break;
        }
    }

    /**
     * One instance is created per inflated row and tied to that row's holder, so it reads
     * whichever position is currently tagged on the money field.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null) {
                int postion = (Integer) holder.moeny.getTag();
                icallBack.input(postion, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // This runs before the edit is applied, so s still holds the previous text; it is
            // skipped while getView is binding.
            if (icallBack != null && !holder.binding) {
                int postion = (Integer) holder.moeny.getTag();
                icallBack.input(postion, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // end receives the complete field text after each change.
            if (icallBack != null) {
                int postion = (Integer) holder.moeny.getTag();
                icallBack.end(postion, s.toString());
            }
        }
    }
}
