/*
 * Renders an audit trail of AuditInfo entries as a numbered timeline. Two flags style each row:
 * status 1 gives the blue marker and blue title while any other value gives the gray ones, and
 * audit 1 shows the status label. Serial numbers come from the row position, and the connecting
 * lines are dropped after the last row. The optional name, result, remark and time fields go
 * through setText, which hides any view whose value is empty.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.AuditInfo;

import java.util.ArrayList;

/**
 * describe：审核记录的列表适配器
 */

public class AuditAdapter extends RecyclerView.Adapter<AuditAdapter.Holder> {
    private Context context;
    private ArrayList<AuditInfo> list;

    public AuditAdapter(Context context,ArrayList<AuditInfo> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public AuditAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflating against the parent without attaching keeps the layout_* attributes on the item's root element.
        AuditAdapter.Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_worker_cost_audit_item,viewGroup,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(AuditAdapter.Holder holder, int position) {
        final AuditInfo info = list.get(position);

        // Both branches set both markers and the title colour, because a recycled holder would
        // otherwise keep the previous row's styling.
        if (info.status == 1){//当前
            holder.grayView.setVisibility(View.GONE);
            holder.blueView.setVisibility(View.VISIBLE);
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.buleSky));
        }else {
            holder.grayView.setVisibility(View.VISIBLE);
            holder.blueView.setVisibility(View.GONE);
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.wuse40));
        }

        if (info.audit == 1){//正在审批状态
            holder.statusTv.setVisibility(View.VISIBLE);
        }else {//正常列表
            holder.statusTv.setVisibility(View.GONE);
        }

        //设置序号  由于要补白  这里是两个TextView  需要同时设置
        if (position < 9){
            holder.serialNumberTv.setText("0"+(position+1));
            holder.serialNumberTvFake.setText("0"+(position+1));
        }else {
            holder.serialNumberTv.setText(""+(position+1));
            holder.serialNumberTvFake.setText(""+(position+1));
        }
        // The vertical line becomes GONE but the horizontal one only INVISIBLE, so the horizontal
        // view still takes up its space and the last row's layout does not shift.
        if (position == (list.size()-1)){//不显示竖线
            holder.verticalView.setVisibility(View.GONE);
            holder.horizontalView.setVisibility(View.INVISIBLE);//最后一个原形不显示
        }else {
            holder.verticalView.setVisibility(View.VISIBLE);
            holder.horizontalView.setVisibility(View.VISIBLE);
        }
        // The title is set even when empty, unlike the four fields below, which collapse when they
        // have no value.
        holder.titleTv.setText(info.title);
        setText(holder.nameTv,info.name);
        setText(holder.resultTv,info.result);
        setText(holder.remarkTv,info.remark);
        setText(holder.timeTv,info.time);
    }

    /**
     * 设置数据，内容为空时隐藏
     * @param text
     * @param str
     */
    private void setText(TextView text,String str){
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one
        // collapses the view instead of leaving blank space.
        if (TextUtils.isEmpty(str)){
            text.setVisibility(View.GONE);
        }else {
            text.setVisibility(View.VISIBLE);
            text.setText(str);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder{
        View grayView;
        View blueView;
        View verticalView;
        View horizontalView;
        TextView serialNumberTv;
        TextView serialNumberTvFake;
        TextView titleTv;
        TextView statusTv;
        TextView nameTv;
        TextView resultTv;
        TextView remarkTv;
        TextView timeTv;
        public Holder(View itemView) {
            super(itemView);
            grayView = itemView.findViewById(R.id.view_gray);
            blueView = itemView.findViewById(R.id.view_blue);
            verticalView = itemView.findViewById(R.id.view_vertical);
            horizontalView = itemView.findViewById(R.id.view_horizontal);
            serialNumberTv = itemView.findViewById(R.id.tv_serial_number);
            serialNumberTvFake = itemView.findViewById(R.id.tv_serial_number_fake);
            titleTv = itemView.findViewById(R.id.tv_title);
            statusTv = itemView.findViewById(R.id.tv_status);
            nameTv = itemView.findViewById(R.id.tv_name);
            resultTv = itemView.findViewById(R.id.tv_result);
            remarkTv = itemView.findViewById(R.id.tv_remark);
            timeTv = itemView.findViewById(R.id.tv_time);
        }
    }
}
