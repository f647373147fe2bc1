/*
 * Shows each WorkerMore as an editable row and forwards every user action to one
 * OperationCostStructure listener. Each row has cost text, a project name, five score marks, a
 * remark box and a delete control. Every clickable view and the remark box carry the row position
 * as their tag, and onClick and the text watcher read that tag back to tell which row was touched.
 * The adapter never changes mList itself; it only reports positions and values. Until
 * setOprationListener is called, clicks and edits are ignored.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.WorkerMore;

import java.util.List;

/**
 * 工人的项目信息编辑：项目（点选）、评分 1-5、备注、删除
 */
public class WorkerMoreAdapter extends BaseAdapter implements View.OnClickListener {
    private List<WorkerMore> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private OperationCostStructure icallBack = null;
    /**
     * Order matters: index i is the (i+1)-th score, so the fourth id both sends a score of 4 in
     * onClick and is the fourth mark lit in getView.
     */
    private static final int[] SCORE_IDS = {R.id.score_one_tx, R.id.score_two_tx, R.id.score_three_tx, R.id.score_four_tx, R.id.score_five_tx};

    public WorkerMoreAdapter(Context context, List<WorkerMore> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.free_staff_workermore_item, parent, false);
            holder = new ViewHolder();
            holder.costInfo = (TextView) convertview.findViewById(R.id.cost_info);
            holder.recePro = (TextView) convertview.findViewById(R.id.rece_pro_name_tx);
            holder.remark = (EditText) convertview.findViewById(R.id.remark_edit);
            holder.delete = convertview.findViewById(R.id.delete_view);
            for (int i = 0; i < SCORE_IDS.length; i++) {
                holder.scores[i] = (TextView) convertview.findViewById(SCORE_IDS[i]);
            }
            holder.remark.setTag(position);
            // The watcher is attached once per inflated row and keeps the holder, not a position,
            // so a recycled row reports whatever position its remark tag holds at that moment.
            holder.remark.addTextChangedListener(new AttTextWatcher(holder));
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
            // Updating the tag on reuse is what makes the shared watcher report the row now shown
            // instead of the one the view was first created for.
            holder.remark.setTag(position);
        }
        WorkerMore entity = mList.get(position);
        holder.costInfo.setText(entity.costInfo);
        holder.recePro.setText(entity.name);
        holder.recePro.setTag(position);
        holder.recePro.setOnClickListener(this);
        // setText also fires afterTextChanged, so binding a row calls end with that row's stored
        // remark.
        holder.remark.setText(entity.remark);
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);
        for (int i = 0; i < SCORE_IDS.length; i++) {
            // A mark is lit when its index is below count: count 3 lights marks 0 to 2 and leaves
            // 3 and 4 plain, and count 0 lights none.
            holder.scores[i].setTextColor(i < entity.count ? Color.parseColor("#FB8C00") : Color.parseColor("#333333"));
            holder.scores[i].setTag(position);
            holder.scores[i].setOnClickListener(this);
        }
        return convertview;
    }

    class ViewHolder {
        public TextView costInfo;
        public TextView recePro;
        public EditText remark;
        public View delete;
        public TextView[] scores = new TextView[5];
    }

    @Override
    public void onClick(View v) {
        if (icallBack == null) {
            return;
        }
        // Every view wired to this listener got an Integer position tag in getView.
        int pos = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.delete_view:
                icallBack.delete(pos);
                break;
            case R.id.rece_pro_name_tx:
                icallBack.edit(pos);
                break;
            // Any other id is matched against SCORE_IDS, so tapping the second mark sends
            // changeScore(pos, 2).
            default:
                for (int i = 0; i < SCORE_IDS.length; i++) {
                    if (v.getId() == SCORE_IDS[i]) {
                        icallBack.changeScore(pos, i + 1);
                    }
                }
                break;
        }
    }

    public void setOprationListener(OperationCostStructure iBack) {
        this.icallBack = iBack;
    }

    /**
     * input/end 在备注输入时回调；changeScore 点分数时回调
     */
    public interface OperationCostStructure {
        void input(int pos, String money);

        void delete(int pos);

        void edit(int pos);

        void changeScore(int pos, int count);

        void end(int pos, String money);
    }

    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder;

        AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                // Passes the whole current text of the box, not just the change.
                icallBack.end((Integer) holder.remark.getTag(), s.toString());
            }
        }
    }
}
