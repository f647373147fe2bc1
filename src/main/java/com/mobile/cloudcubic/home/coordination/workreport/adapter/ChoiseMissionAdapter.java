/*
 * Lists MissionItem entries with a check marker, a title and content text clipped to about four
 * screen-width lines with an ellipsis. getView also records each row view's measured height under
 * the item id in an insertion-ordered map that callers read through getMeasure. getItem and
 * getItemId return null and 0, so callers must look items up in the list they passed in.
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
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ReoprtMeasureTextView;

import java.util.LinkedHashMap;
import java.util.List;

public class ChoiseMissionAdapter extends BaseAdapter {
    private List<MissionItem> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps MissionItem.id to the row view's measured height when getView returns; a row never yet
     * measured reports 0.
     */
    private LinkedHashMap<Integer, Integer> measure = new LinkedHashMap<>();

    public ChoiseMissionAdapter(Context context, List<MissionItem> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public LinkedHashMap<Integer, Integer> getMeasure() {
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
            convertView = inflater.inflate(R.layout.home_workreport_report_choisemission_item, null);
            holder.checkView = convertView.findViewById(R.id.check_view);
            holder.contentTv = (ReoprtMeasureTextView) convertView.findViewById(R.id.tv_content);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ThisHolder) convertView.getTag();
        }
        MissionItem info = list.get(position);
        // 选中状态
        if (info.isCheck == 1){
            holder.checkView.setBackgroundResource(R.drawable.selected_work);
        }else{
            holder.checkView.setBackgroundResource(R.drawable.uncheck_work);
        }
        holder.titleTv.setText(info.title);
        // The text is measured and clipped after conversion, so widths match the string actually
        // set on the view.
        String contentStr = Utils.isContentHtml(info.content).toString();
        Paint mPaint = holder.contentTv.getPaint();
        float allStrWidth = mPaint.measureText(contentStr);
        // Width of one line is the screen width minus 28dp; on a 1080px screen at density 3 that
        // is 1080 - 84 = 996px.
        float contentMeasureWdith = context.getResources().getDisplayMetrics().widthPixels - Utils.dp2px(context, 28);
        StringBuffer buffer = new StringBuffer();
        // Clipping happens only when the whole text is wider than four lines, above 3984px in that
        // example.
        if (allStrWidth > contentMeasureWdith * 4) {
            // 计算宽度
            for (int startIndex = 0; mPaint.measureText(buffer.toString()) < contentMeasureWdith * 3.9f && contentStr.length() > startIndex; startIndex++) {
                String lastStr = contentStr.substring(startIndex, startIndex + 1);
                buffer.append(lastStr);
            }
            String realStr = buffer.toString();
            // Drops the last three characters and adds an ellipsis, so a 200-character buffer
            // becomes its first 197 plus "…"; buffers of three characters or fewer stay as they
            // are.
            if (!realStr.endsWith("…") && realStr.length() > 3)
                contentStr = realStr.substring(0, realStr.length() - 3) + "…";
        }
        holder.contentTv.setText(contentStr);
        // Removing first moves the id to the end of the LinkedHashMap order, since put on an
        // existing key would keep its old place.
        measure.remove(info.id);
        measure.put(info.id, convertView.getMeasuredHeight());
        return convertView;
    }

    private class ThisHolder {
        TextView titleTv;
        ReoprtMeasureTextView contentTv;
        View checkView;
    }
}
