/*
 * Shows the chosen recipients as a RecyclerView list, one SmsSelectBean per row. A row shows the
 * personal layout when pesonalName is non-empty and the department layout when it is empty. The
 * divider under a row is shown for every personal row and for a department row followed by another
 * department row; in every other case it is hidden.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsSelectBean;

import java.util.List;

/**
 * 群发短信已选客户
 *
 */
public class AlreadySelectAdatper extends RecyclerView.Adapter<AlreadySelectAdatper.ViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private List<SmsSelectBean> list;
    public AlreadySelectAdatper(Context context,List<SmsSelectBean> list){
        this.context=context;
        this.list=list;
        this.inflater=LayoutInflater.from(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder=new ViewHolder(inflater.inflate(R.layout.home_sms_already_select_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SmsSelectBean bean=list.get(position);
        // The last row has no next row, so its divider starts hidden. For example, with three
        // department rows, rows 0 and 1 show the line and row 2 does not.
        if(position<list.size()-1){
            SmsSelectBean bean2=list.get(position+1);
            // A department row followed by a personal row hides its line. The personal row then
            // shows its own line below.
            if(TextUtils.isEmpty(bean.pesonalName)&&TextUtils.isEmpty(bean2.pesonalName)){
                holder.line.setVisibility(View.VISIBLE);
            }else{
                holder.line.setVisibility(View.GONE);
            }
        }else{
            holder.line.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(bean.pesonalName)){
            holder.personageRela.setVisibility(View.GONE);
            holder.departmentRela.setVisibility(View.VISIBLE);
        }else{
            holder.personageRela.setVisibility(View.VISIBLE);
            // This overrides the choice made above, so a personal row always shows its divider,
            // even in the last position.
            holder.line.setVisibility(View.VISIBLE);
            holder.departmentRela.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return list==null?0:list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout departmentRela,personageRela;
        private View line;
        public ViewHolder(View view) {
            super(view);
            this.departmentRela=(RelativeLayout)view.findViewById(R.id.rela_department);
            this.personageRela=(RelativeLayout)view.findViewById(R.id.rela_personage);
            this.line=view.findViewById(R.id.line);
        }

    }
}
