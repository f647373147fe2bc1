/*
 * Backs a ListView of customers or relatives, one SmsCustomerBean per row. Tapping the row toggles
 * its checkbox and the bean's isSelect, then reports the bean through stateChange. A selected row
 * also disables its next-level text and switches it to the alternate icon and colour. Tapping that
 * text while it is enabled reports the row index through SelectIntent. getView re-applies the same
 * styling from isSelect on every bind, so reused views match their bean.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;

import java.util.List;

/** 
 * 所有客户或亲朋适配器
 *
 */
public class SmsAllCustomerAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private List<SmsCustomerBean> list;
    private LayoutInflater layoutInflater;

    public SmsAllCustomerAdapter(Context context, List<SmsCustomerBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never reached with a null list.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        // getView reads rows from list by index, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final DepartViewHolder holder;
        // A holder is created only when a view is first inflated and is kept in the view's tag for
        // later reuse.
        if (view==null){
            view=layoutInflater.inflate(R.layout.home_workreport_depart_item,null);
            holder=new DepartViewHolder();

            holder.classifyTv=(TextView)view.findViewById(R.id.tv_classify);
            holder.countTv=(TextView)view.findViewById(R.id.tv_count);
            holder.nextTv=(TextView)view.findViewById(R.id.tv_next);
            holder.iconIv=(ImageView)view.findViewById(R.id.iv_next_level);
            holder.checkCb=(CheckBox)view.findViewById(R.id.cb_check);
            holder.allView=view.findViewById(R.id.all_view);
            holder.lineView=view.findViewById(R.id.line_view);
            view.setTag(holder);
        }else{
            holder=(DepartViewHolder)view.getTag();
        }
        // The last row hides its divider.
        holder.lineView.setVisibility(i==list.size()-1?View.GONE:View.VISIBLE);
        final SmsCustomerBean SmsCustomerInfo =list.get(i);
        holder.classifyTv.setText(SmsCustomerInfo.name);
        // countTv is hidden on every row.
        holder.countTv.setVisibility(View.GONE);
        final DepartViewHolder viewHolder=holder;
        // A new listener is set on each bind so it captures this row's index and bean. It handles
        // taps on the row itself, while nextTv has its own listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle starts from the checkbox rather than the bean. The two agree because
                // checkCb is set from isSelect on each bind.
                boolean isSelect=!viewHolder.checkCb.isChecked();
                viewHolder.checkCb.setChecked(isSelect);
                if(isSelect){
                    SmsCustomerInfo.isSelect=true;
                    // The bean is the element at i already, so set stores the same object again.
                    list.set(i,SmsCustomerInfo);
                }else{
                    SmsCustomerInfo.isSelect=false;
                    list.set(i,SmsCustomerInfo);
                }
                // The listener receives the bean after isSelect has been updated.
                if (findNewsDepartmentLis!=null){
                    findNewsDepartmentLis.stateChange(SmsCustomerInfo);
                }
                // Styling runs after the listener call. A disabled nextTv no longer delivers
                // clicks to onClick, so a selected entry cannot be opened to the next level.
                if(isSelect){//已选中
                    viewHolder.nextTv.setEnabled(false);
                    viewHolder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                    viewHolder.nextTv.setTextColor(context.getResources().getColor(R.color.wuse377));
                }else{//未选中
                    viewHolder.nextTv.setEnabled(true);
                    viewHolder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_junior));
                    viewHolder.nextTv.setTextColor(context.getResources().getColor(R.color.buleSky));
                }
            }
        });
        // Restores the styling from the bean on every bind, because a reused view may still carry
        // the look of another row.
        if (SmsCustomerInfo.isSelect){//已选中
            holder.nextTv.setEnabled(false);
            holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
            holder.nextTv.setTextColor(context.getResources().getColor(R.color.wuse377));
        }else{//未选中
            holder.nextTv.setEnabled(true);
            holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_junior));
            holder.nextTv.setTextColor(context.getResources().getColor(R.color.buleSky));
        }
        holder.checkCb.setChecked(SmsCustomerInfo.isSelect);
        holder.checkCb.setTag(i);
        holder.nextTv.setOnClickListener(this);
        // This index is what onClick passes to SelectIntent.
        holder.nextTv.setTag(i);
		return view;
	}

    @Override
    public void onClick(View view) {
        // Only nextTv uses this adapter-level listener. Row taps go to the per-row listener set in
        // getView.
        int tag = (int) view.getTag();
        if (findNewsDepartmentLis!=null){
            findNewsDepartmentLis.SelectIntent(tag);
        }
    }

    private class DepartViewHolder{
        TextView classifyTv,countTv,nextTv;//客户名称、客户个数,
        ImageView iconIv;//右箭头
        CheckBox checkCb;
        View allView,lineView;
    }

    private FindNewsDepartment findNewsDepartmentLis;

    public interface FindNewsDepartment {
        void SelectIntent(int index);
        void stateChange(SmsCustomerBean SmsCustomerInfo);
    }

    public void setFindNewsDepartment(FindNewsDepartment findNewsDepartment) {
        this.findNewsDepartmentLis = findNewsDepartment;
    }
}
