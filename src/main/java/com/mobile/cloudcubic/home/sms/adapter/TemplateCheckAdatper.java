/*
 * Shows SMS templates as checkboxes and reports the selection as a list of checked positions plus
 * an all-selected flag. checkList holds one Boolean per template, filled with false at
 * construction, and is the only record of which ones are checked. Tapping a row toggles its
 * checkbox, whose change listener, the adapter itself, writes the new value into checkList and
 * tells the SelectAllListener. setCheckList rewrites every flag at once for select-all and clear.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;

import java.util.ArrayList;

public class TemplateCheckAdatper extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private ArrayList<SmsContentBean> list;
    private LayoutInflater inflater;
    /**
     * Sized once from the list in the constructor, so it covers only the templates present then;
     * the list must not be null at that point.
     */
    private ArrayList<Boolean> checkList = new ArrayList<>();
    SelectAllListener listener;

    public TemplateCheckAdatper(Context context, ArrayList<SmsContentBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        for (int i=0;i<list.size();i++){
            checkList.add(false);
        }
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder=null;
        if (view==null){
            view=inflater.inflate(R.layout.home_sms_check_item,null);
            holder=new ViewHolder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.bigView=(RelativeLayout) view.findViewById(R.id.real_big_view);
            view.setTag(holder);
        }else {
            holder=(ViewHolder) view.getTag();
        }
        holder.bigView.setTag(position);
        final ViewHolder itemHolder=holder;
        // The row click only flips the checkbox; storing the new state is left to
        // onCheckedChanged.
        holder.bigView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemHolder.checkBox.setChecked(!itemHolder.checkBox.isChecked());
            }
        });
        // The tag is updated before setChecked because a reused checkbox still has this adapter as
        // its listener, and setChecked can fire onCheckedChanged with whatever position the tag
        // holds.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(checkList.get(position));
        holder.checkBox.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position=(int) buttonView.getTag();
        // Example: with three templates and positions 0 and 2 checked, the listener receives [0,
        // 2] and isSelectAll(false).
        checkList.set(position,isChecked);
        if (listener!=null){
            ArrayList<Integer> positionList=new ArrayList<>();
            // Rebuilt from the start on each change, so the listener always gets the whole current
            // selection, not only the change.
            for (int k = 0; k < checkList.size(); k++) {
                if (checkList.get(k))
                    positionList.add(k);
            }
            listener.selectList(positionList);
            // True only when every entry in checkList is checked.
            listener.isSelectAll(!checkList.contains(false));
        }
    }

    class ViewHolder{
        CheckBox checkBox;
        RelativeLayout bigView;
    }

    public interface SelectAllListener{
        void selectList(ArrayList<Integer> positionList);
        void isSelectAll(boolean isAll);
    }

    public void setListener(SelectAllListener listener) {
        this.listener = listener;
    }

    //设置点击全选或者取消
    public void setCheckList(boolean isSelect) {
        // Only the stored flags change here; the checkboxes show them at their next getView, and
        // the listener is not called from this method.
        for (int i = 0; i < checkList.size(); i++) {
            checkList.set(i,isSelect);
        }
    }
}
