/*
 * Shows report or mission rows from ReportInfo. Each row has an unread dot or a read count, an
 * optional executor line, an optional construction-status marker, and content cut down to roughly
 * four screen-width lines. The content first goes through Utils.isContentHtml and is then measured
 * with the content view's Paint to decide whether to trim it. After each row is bound, its
 * measured height is stored under the item id in a map that callers reach through getMeasure.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.widget.view.ReoprtMeasureTextView;

import java.util.LinkedHashMap;
import java.util.List;

public class MissionAdapter extends BaseAdapter {
    private List<ReportInfo> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps item id to row height and is refreshed every time that row is bound. LinkedHashMap
     * keeps insertion order.
     */
    private LinkedHashMap<Integer, Integer> measure;

    public MissionAdapter(Context context, List<ReportInfo> list) {
        measure = new LinkedHashMap<>();
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the adapter's own map, so the caller sees later updates.
     */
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThisHolder holder;
        if (null == convertView) {
            holder = new ThisHolder();
            convertView = inflater.inflate(R.layout.home_workreport_report_mission_item, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_nickName);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.readCountTv = (TextView) convertView.findViewById(R.id.tv_read_count);
            holder.contentTv = (ReoprtMeasureTextView) convertView.findViewById(R.id.tv_content);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.executorTx = (TextView) convertView.findViewById(R.id.tv_executor);
            holder.missionStatusTx = (TextView) convertView.findViewById(R.id.mission_status_tx);
            holder.headIv = (ImageHeadView) convertView.findViewById(R.id.iv_head);
            holder.pointView = convertView.findViewById(R.id.view_red_point);
            holder.statusView = convertView.findViewById(R.id.left_status);
            convertView.setTag(holder);
        } else {
            holder = (ThisHolder) convertView.getTag();
        }
        ReportInfo reportInfo = list.get(position);

        // ifRead 0 shows the red dot and hides the count. ifRead 1 hides the dot and shows the
        // count with a read suffix. Any other value leaves both views as the recycled row had
        // them.
        switch (reportInfo.ifRead) {
            case 0:
                holder.pointView.setVisibility(View.VISIBLE);
                holder.readCountTv.setVisibility(View.GONE);
                break;
            case 1:
                holder.pointView.setVisibility(View.GONE);
                holder.readCountTv.setVisibility(View.VISIBLE);
                holder.readCountTv.setText(reportInfo.readCount + "人已读");
                break;
        }

        holder.nameTv.setText(reportInfo.userName);
        holder.timeTv.setText(reportInfo.time);
        holder.titleTv.setText(reportInfo.missionTitle);
        // The executor line is hidden when executorStr is null or empty.
        if (TextUtils.isEmpty(reportInfo.executorStr)) {
            holder.executorTx.setVisibility(View.GONE);
        } else {
            holder.executorTx.setVisibility(View.VISIBLE);
            holder.executorTx.setText(reportInfo.executorStr);
        }
        // Items with a positive cspId show a status icon: the construction icon when cspStatus is
        // 0, and the completed icon for any other value.
        if (reportInfo.cspId > 0) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.missionStatusTx.setVisibility(View.VISIBLE);
            if (reportInfo.cspStatus == 0) {
                holder.statusView.setBackgroundResource(R.mipmap.icon_construction_nor);
            } else {
                holder.statusView.setBackgroundResource(R.mipmap.icon_completed_dis);
            }
        } else {
            holder.statusView.setVisibility(View.GONE);
            holder.missionStatusTx.setVisibility(View.GONE);
        }
        String str = Utils.isContentHtml(reportInfo.content).toString();

        //去除超出四行内容的部分
        float realSize = 0;
        Paint paint = holder.contentTv.getPaint();
        float allW = paint.measureText(str);
        // One line's width is taken as the screen width minus 28 dp.
        float maxW = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 28);
        StringBuffer realStr = new StringBuffer();
        // Only text wider than four such lines is trimmed. Characters are appended one at a time
        // and re-measured until the prefix reaches 3.9 lines' width or the text runs out. For
        // example, with maxW at 1000 px the loop stops once the prefix measures 3900 px or more.
        if(allW>4*maxW){
            for (int i = 0; realSize < 3.9F*maxW && str.length() > i; i++) {
                realStr.append(str.substring(i, i + 1));
                realSize = paint.measureText(realStr.toString());
            }
            String aa = realStr.toString();
            // The last three characters are replaced by an ellipsis. If the prefix already ends
            // with one, or has three characters or fewer, str keeps the full untrimmed text.
            if(!aa.endsWith("…")&&aa.length()>3){
                aa = aa.substring(0,aa.length()-3)+"…";
                str = aa;
            }
        }



        holder.contentTv.setText(str);
        ImagerLoaderUtil.getInstance(context).displayMyImage(reportInfo.userHead, holder.headIv, R.drawable.userhead_portrait);

        // Removing before putting moves the id to the end of the insertion order. The stored
        // height is whatever the row reports as measured at this moment.
        measure.remove(list.get(position).id);
        measure.put(list.get(position).id,convertView.getMeasuredHeight()) ;

        return convertView;
    }

    private class ThisHolder {
        TextView nameTv, timeTv, readCountTv, titleTv, missionStatusTx, executorTx;
        ReoprtMeasureTextView contentTv;
        ImageHeadView headIv;
        View pointView,statusView;
    }

}
