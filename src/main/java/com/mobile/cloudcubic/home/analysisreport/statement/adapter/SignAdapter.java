/*
 * Shows groups of option buttons, one group per SignInfo title, each laid out in a FlowLayout. One
 * shared list tracks every bound button, so checking any button unchecks the others in every
 * group. A check also restyles the button's border and text and passes the option id to the
 * ICheckSign listener. At first the checked option is the one whose id matches an integer read
 * from preferences, or else the first button added while the shared list was empty.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.activity.FilterStatementActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.SignChildInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.SignInfo;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.ArrayList;

//侧边栏图符
public class SignAdapter extends RecyclerView.Adapter<SignAdapter.Holder> implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private ArrayList<SignInfo> list;
    private ArrayList<RadioButton> checkBoxes = new ArrayList<>();
    /**
     * Id of the previously chosen option, read once at construction from base preferences keyed by
     * FilterStatementActivity's class name; the cast means the context must be an Activity.
     */
    private int saveId;

    public SignAdapter(Context context, ArrayList<SignInfo> list) {
        this.context = context;
        this.list = list;
        saveId = SharePreferencesUtils.getBasePreferencesInteger((Activity) context, FilterStatementActivity.class.getName());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_customer_statement_sign_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final SignInfo signInfo = list.get(position);
        holder.nameTv.setText(signInfo.title);
        ArrayList<SignChildInfo> contents = signInfo.contents;
        // A recycled holder still holds the buttons of its previous row; they are dropped from the
        // shared list before leaving the layout, so single-choice unchecking reaches only the
        // buttons currently bound.
        for (int i = 0; i < holder.flowLayout.getChildCount(); i++) {
            checkBoxes.remove(holder.flowLayout.getChildAt(i).findViewById(R.id.cb_content));
        }
        holder.flowLayout.removeAllViews();
        for (int i = 0; i < contents.size(); i++) {
            final View v = LayoutInflater.from(context).inflate(R.layout.statement_flowlayout_view, null);
            RadioButton checkBox = (RadioButton) v.findViewById(R.id.cb_content);
            checkBox.setText(contents.get(i).name);
            checkBoxes.add(checkBox);
            CheckInfo checkInfo = new CheckInfo();
            checkInfo.position = position;
            checkInfo.id = contents.get(i).id;
            checkBox.setTag(checkInfo);
            // The listener is attached before setChecked, so the initial check runs
            // onCheckedChanged: it styles the button, notifies checkSign and unchecks the others.
            checkBox.setOnCheckedChangeListener(this);
            if (checkInfo.id == saveId) {
                checkBox.setChecked(true);
            } else {
                // With no saved-id match, a button is checked by default only if it is the first
                // in the shared list; for example, binding group 0 checks its first option, and a
                // later match for saveId moves the check to that option.
                if (checkBoxes.size() == 1) {
                    checkBox.setChecked(true);
                }
            }
            holder.flowLayout.addView(v);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    protected class Holder extends RecyclerView.ViewHolder {
        TextView nameTv;
        FlowLayout flowLayout;

        public Holder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        GradientDrawable drawable = (GradientDrawable) compoundButton.getBackground().mutate();
        CheckInfo checkInfo = (CheckInfo) compoundButton.getTag();
        // Unchecking the others from inside this callback runs it again with b false for each
        // button that was checked, and that call only restyles the button.
        if (b) {
            int id = checkInfo.id;
            if(checkSign != null){
                checkSign.checked(id);
            }
            //单选
            for (int i = 0; i < checkBoxes.size(); i++) {
                RadioButton cb = checkBoxes.get(i);
                if (cb != compoundButton) {
                    cb.setChecked(false);
                }
            }
            // The 1dp border width is converted to pixels; a checked button gets a buleSky border
            // and text, an unchecked one a wuse34 border and wuse40 text.
            drawable.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.buleSky));
            compoundButton.setTextColor(context.getResources().getColor(R.color.buleSky));
        } else {
            drawable.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.wuse34));
            compoundButton.setTextColor(context.getResources().getColor(R.color.wuse40));
        }
    }

    /**
     * Tag carried by each button so the shared change handler can recover the option id.
     */
    private class CheckInfo {
        public int id;
        public int position;
    }

    ICheckSign checkSign;
    public void setCheckSign(ICheckSign checkSign) {
        this.checkSign = checkSign;
    }
    public interface ICheckSign{
        void checked(int id);
    }
}
