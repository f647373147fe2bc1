/*
 * Shows a horizontally scrolling bar chart of named values from 0 to 100, each bar an item in a
 * RecyclerView. After inflation from XML, onFinishInflate adds the histogram_view layout and
 * attaches a HistDataAdpater that shares this view's list. From then on, addData and clearData
 * only edit the list and notify the adapter. onMeasure passes the height left under the dashed
 * line to the adapter, which scales each bar from its value against that height.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;

/**
 *
 * 直方图
 */
public class HistogramView extends LinearLayout {
    private RecyclerView dataRecyv;
    private ArrayList<HistInfo> list = new ArrayList<>();
    private HistDataAdpater adpater;
    private LinearLayout line;
    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout and adapter exist only once inflation finishes, so addData, clearData and
        // onMeasure all need this view to come from XML.
        LayoutInflater.from(getContext()).inflate(R.layout.histogram_view,this);
        dataRecyv= (RecyclerView)findViewById(R.id.recyv_data);
        line = (LinearLayout)findViewById(R.id.line) ;
        adpater = new HistDataAdpater(getContext(),list);
        dataRecyv.setAdapter(adpater);
        dataRecyv.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // E.g. a 600px height with a 40px line at density 3 leaves 600 - 40 - 9 = 551px for the
        // bars.
        int hightSize = MeasureSpec.getSize(heightMeasureSpec)-line.getMeasuredHeight()-dp2px(getContext(),3);//虚线位置加虚线粗细
        adpater.setHight(hightSize);
    }

    public int dp2px(Context context,int dipValue){
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3dp at density 2.75 is 8.25 + 0.5, which truncates to 8.
        return (int)(dipValue*scale+0.5f);
    }
    /**
     * 外界添加数据,0-100之间
     * @param name
     * @param countStr
     */
    public void addData(String name,String countStr){
       HistInfo histInfo = new HistInfo();
        histInfo.name = name;
        histInfo.countStr = countStr;
        try {
            // A value over 100 is capped; an unparsable string leaves count at 0, so the bar is
            // flat while its text still shows countStr.
            float count = Float.parseFloat(countStr);
            if(count>100){
                count = 100;
            }
            histInfo.count = count;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        list.add(histInfo);
        adpater.notifyDataSetChanged();
    }

    public void clearData() {
       list.clear();
        adpater.notifyDataSetChanged();
    }

    public class HistDataAdpater extends RecyclerView.Adapter<HistDataAdpater.Holder> {
        private Context context;
        private ArrayList<HistInfo> list;
        private int height;

        public HistDataAdpater(Context context, ArrayList<HistInfo> list) {
            this.context = context;
            // Holds the same list object as HistogramView, so entries added there appear after
            // notifyDataSetChanged.
            this.list = list;
        }

        @Override
        public HistDataAdpater.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.hist_item, null));
            return holder;
        }

        public void setHight(int height){
            this.height = height;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            HistInfo histInfo = list.get(position);
            String name = histInfo.name;
            // A name over 8 characters shows the first four, then characters 4 to 6 with an
            // ellipsis, so "ABCDEFGHIJ" gives "ABCD" and "EFG…". A name of 5 to 8 characters
            // splits after four, and one of up to 4 fits on one line.
            if(name.length()>8){
                holder.nameTv1.setText(name.substring(0,4));
                holder.nameTv2.setText(name.substring(4,7)+"…");
                holder.nameTv2.setGravity(Gravity.CENTER);
            }else if(name.length()>4&&name.length()<=8){
                holder.nameTv1.setText(name.substring(0,4));
                holder.nameTv2.setText(name.substring(4,name.length()));
            }else{
                holder.nameTv1.setText(name);
                holder.nameTv2.setText("");
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.heightView.getLayoutParams();
            holder.countTv.setText(histInfo.countStr+"%");
            // A sixth of the height, by integer division, is held back from the bar; with height
            // 600 and count 50, (600 - 100) * 50 / 100 + 0.5 gives 250px.
            params.height = (int) ((height-height/6) * histInfo.count / 100 + 0.5);
            holder.heightView.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            return list==null?0:list.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            TextView nameTv1,nameTv2,countTv;
            View heightView;

            public Holder(View itemView) {
                super(itemView);
                nameTv1 = (TextView) itemView.findViewById(R.id.tv_name1);
                nameTv2 = (TextView)itemView.findViewById(R.id.tv_name2);
                countTv = (TextView) itemView.findViewById(R.id.tv_count);
                heightView = itemView.findViewById(R.id.height_view);
            }
        }
    }


    public class HistInfo {
        public String name;
        public String countStr;
        /**
         * Parsed from countStr and capped at 100; it sizes the bar, while countStr is the text
         * shown.
         */
        public float count;
    }
}
