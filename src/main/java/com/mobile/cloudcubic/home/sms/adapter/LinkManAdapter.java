/*
 * Shows contacts as a checkable RecyclerView list grouped under letter headers taken from each
 * bean's eCode. The constructor records where each run of equal codes begins. contain() looks a
 * letter up in that index and stores the matching row, and getScrollPosition() returns it, so
 * contain() has to be called first for the position to mean anything. Tapping a row toggles its
 * checkbox, writes the state into the bean, strips spaces from its mobile number and hands the
 * bean to the IClick listener.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户和亲朋适配器
 *
 */
public class LinkManAdapter extends RecyclerView.Adapter<LinkManAdapter.ViewHolder> {
    private List<SmsCustomerBean> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set only by contain(). It stays 0 until a letter matches and keeps the last match when a
     * later lookup fails.
     */
    private int position;//滑动位置
    /**
     * Holds one entry per run of equal eCode values, with the row index where the run starts. It
     * is built once in the constructor, so it does not follow later changes to list.
     */
    private List<Sign> signs = new ArrayList<>();

    public LinkManAdapter(Context context,List<SmsCustomerBean> list){
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
        // list must be non-null here. Only adjacent equal codes are merged, so codes A,A,B,A give
        // the entries A@0, B@2 and A@3.
        for (int position=0;position<list.size();position++){
            //s是返回的首字母
            String s=list.get(position).eCode;
            if (position>0){//非第一个元素
                //前一个首字母，需要和s比较
                String targetS=list.get(position-1).eCode;
                if (!s.equals(targetS)){//不相同，添加新的字母排序
                    signs.add(new Sign(s,position));
                }
            }else{//第一个元素，直接加
                signs.add(new Sign(s,position));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder=new ViewHolder(inflater.inflate(R.layout.home_sms_address_book_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.nameTv.setText(list.get(position).name);
        holder.numberTv.setText(list.get(position).mobile);
        holder.checkBox.setChecked(list.get(position).isSelect);
        // iClick is used without a null check, so setiClick must be called before any row is
        // tapped. The checkbox is toggled here and its state is written to bean.isSelect.
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                // position is the index captured at bind time. The bean is taken from list so the
                // new state lands in the backing data, and the next bind restores the checkbox
                // from isSelect.
                final SmsCustomerBean bean=list.get(position);
                bean.isSelect=holder.checkBox.isChecked();
                // Spaces are removed from the stored mobile number itself, not just from a copy
                // handed to the listener.
                bean.mobile=bean.mobile.replace(" ","");
                iClick.stateChange(bean);
            }
        });
        String s = list.get(position).eCode;
        // Uses the same rule as the constructor's index. The first row of each eCode run shows the
        // letter header, and the other rows of the run show the thin divider instead.
        if (position>0){
            String target=list.get(position-1).eCode;
            if (s.equals(target)){
                holder.titleTv.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            }else{//不相同，添加新的字母排序
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
                holder.titleTv.setText(s);
            }
        }else{
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            holder.titleTv.setText(s);
        }
        // Only the final row gets the bottom line.
        if(position==list.size()-1){
            holder.lineBottom.setVisibility(View.VISIBLE);
        }else{
            holder.lineBottom.setVisibility(View.GONE);
        }

    }

    //返回获取滑动的位置
    public int getScrollPosition(){
        return position;
    }

    //判断集合是否包含输入的首字母
    public boolean contain(String s){
        // The first matching entry wins. With A@0 and A@3, contain("A") sets position to 0.
        for (int i=0;i<signs.size();i++){
            Sign sign=signs.get(i);
            if (sign.name.equals(s)){
                position=sign.position;
                return true;
            }
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    /**
     * Pairs an eCode letter with the index of the first row in its run.
     */
    private class Sign{
        String name;
        int position;
        public Sign(String s,int position){
            name=s;
            this.position=position;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView numberTv,nameTv,titleTv;
        View lineView,lineBottom,allView;
        CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            numberTv=(TextView)view.findViewById(R.id.tv_number);
            titleTv=(TextView)view.findViewById(R.id.tv_title);
            nameTv=(TextView)view.findViewById(R.id.tv_name);
            lineView=view.findViewById(R.id.line_view);
            lineBottom=view.findViewById(R.id.line_bottom);
            allView=view.findViewById(R.id.all_view);
            checkBox=(CheckBox)view.findViewById(R.id.check_box);
        }
    }

    private IClick iClick;
    /**
     * Receives the tapped bean after its isSelect and mobile fields have been updated.
     */
    public interface IClick{
        void stateChange(SmsCustomerBean bean);
    }

    public void setiClick(IClick iClick){
        this.iClick=iClick;
    }


}
