/*
 * Shows work reports, each with the author, time, task title, read state and content, and trims
 * long content to roughly four lines ending in an ellipsis. Each bound row is measured at full
 * screen width. Its height is stored by report id in an insertion-ordered map that callers read
 * through getMeasure.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 *
 * 日报列表
 *
 */

public class ReoprtAdapter extends BaseAdapter {

    private List<ReportInfo> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps a report id to its last measured row height, ordered by when each id was last bound.
     */
    private LinkedHashMap<Integer, Integer> measure = new LinkedHashMap<>();

    public ReoprtAdapter(Context context, List<ReportInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public LinkedHashMap<Integer, Integer> getMeasure(){
        return measure;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ThisHolder holder;
        if (convertView == null) {
            holder = new ThisHolder();
            convertView = inflater.inflate(R.layout.home_workreport_report_daily_item, null);
            holder.nameTv = convertView.findViewById(R.id.tv_nickName);
            holder.timeTv = convertView.findViewById(R.id.tv_time);
            holder.contentTv = convertView.findViewById(R.id.tv_content);
            holder.readCountTv = convertView.findViewById(R.id.tv_read_count);
            holder.classTv = convertView.findViewById(R.id.tv_class);
            holder.headIv = convertView.findViewById(R.id.iv_head);
            holder.pointView = convertView.findViewById(R.id.view_red_point);
            convertView.setTag(holder);
        } else {
            holder = (ThisHolder) convertView.getTag();
        }
        ReportInfo reportInfo = list.get(position);
        // 0 shows the unread red point and hides the count, and 1 hides the point and shows
        // "N人已读". Any other value leaves the recycled row's visibility unchanged.
        switch (reportInfo.ifRead){
            case 0:
                holder.pointView.setVisibility(View.VISIBLE);
                holder.readCountTv.setVisibility(View.GONE);
                break;
            case 1:
                holder.pointView.setVisibility(View.GONE);
                holder.readCountTv.setVisibility(View.VISIBLE);
                holder.readCountTv.setText(reportInfo.readCount+"人已读");
                break;
        }
        holder.classTv.setText(reportInfo.missionTitle);
        holder.nameTv.setText(reportInfo.userName);
        holder.timeTv.setText(reportInfo.time);
        String contentStr = reportInfo.content;
        Paint textPaint =  holder.contentTv.getPaint();
        float wholeWidth = textPaint.measureText(contentStr);//整个文字的长度
        // Available line width is the screen width minus 28dp. For example, 1080px minus 84px
        // gives 996px, which makes the four-line limit 3984px.
        float width = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 28);
        StringBuffer buffer = new StringBuffer();
        // 超过四行时截断并以省略号结尾
        if (wholeWidth > 4*width){
            int index = 0;
            // Appends one character at a time until the text measures at least 3.9 line widths,
            // about 3884px in the example, or the content runs out.
            while (textPaint.measureText(buffer.toString())<3.9F*width){
                if(contentStr.length()>index){
                    buffer.append(contentStr.substring(index,index+1));
                    index+=1;
                }else {
                    break;
                }
            }
            String realStr = buffer.toString();
            // Replaces the last three kept characters with the ellipsis, so the text ends within
            // the four lines.
            if (!realStr.endsWith("…") && realStr.length()>3){
                realStr = realStr.substring(0,realStr.length()-3);
                realStr += "…";
                contentStr = realStr;
            }
        }

        holder.contentTv.setText(contentStr);
        ImagerLoaderUtil.getInstance(context).displayMyImage(reportInfo.userHead, holder.headIv, R.drawable.userhead_portrait);
        // Measured at the screen width with an unspecified height, which is the height recorded for this id.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), 0);
        // Removing before putting moves the id to the end of the LinkedHashMap order, because put
        // on an existing key keeps its old place.
        measure.remove(Integer.valueOf(reportInfo.id));
        measure.put(reportInfo.id,convertView.getMeasuredHeight());
        return convertView;
    }



    private class ThisHolder {
        TextView nameTv, timeTv, contentTv, readCountTv, classTv;
        ImageHeadView headIv;
        View pointView;
    }
}
