/*
 * Shows a fixed list of feature notes for the current release. The header joins the app name
 * string with the version name of the package given by ProjectDisUtils.getPackName(). The notes
 * are numbered in place and handed to a nested adapter that puts each one into a single TextView
 * row. All content is built in onCreate, and the network callbacks and the right-side action do
 * nothing.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍
 */
public class FunctionActivity extends BaseActivity{

    private TextView vercode_tx;//版本号
    private TextView time_tx;//更新日期
    private ListViewScroll gencenter_list;
    /**
     * Feature notes in display order. onCreate rewrites each entry in place to carry its 1-based
     * number, so the adapter receives the numbered text.
     */
    private List<String> funCtion = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        vercode_tx = (TextView) findViewById(R.id.vercode_tx);
        time_tx = (TextView) findViewById(R.id.time_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        try {
            // The version name comes from the package named by ProjectDisUtils.getPackName(). If
            // that package is not installed, NameNotFoundException leads to the same header
            // without a version.
            vercode_tx.setText(getResources().getString(R.string.activity_name)+ getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(),0).versionName + "主要更新");
        } catch (PackageManager.NameNotFoundException e) {
            vercode_tx.setText(getResources().getString(R.string.activity_name) + "主要更新");
            e.printStackTrace();
        }
        time_tx.setText("2019年3月15号");
        // The two branches between them cover every pack type and add the same four notes, so a
        // change to the notes text has to be made in both.
        if(ProjectDisUtils.getAppPackType()!= 1){
            funCtion.add("项目进度节点添加扫一扫工人签到。");
            funCtion.add("组织工人模块优化，添加多种查看，录入信息等。");
            funCtion.add("客户详情跟进添加跟进状态。");
            funCtion.add("修复已知BUG。");
        } else if (ProjectDisUtils.getAppPackType() == 1){
            funCtion.add("项目进度节点添加扫一扫工人签到。");
            funCtion.add("组织工人模块优化，添加多种查看，录入信息等。");
            funCtion.add("客户详情跟进添加跟进状态。");
            funCtion.add("修复已知BUG。");
        }
        // Numbering runs once after all notes are added. For example, index 0 becomes "1."
        // followed by the first note. Running the loop a second time would add a second number
        // prefix.
        for(int i =0;i<funCtion.size();i++){
            funCtion.set(i,(i+1)+"."+funCtion.get(i));
        }
        gencenter_list.setAdapter(new CoherentAdapter(this,funCtion, R.layout.mine_function_text_item));

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_function_main);
    }

    @Override
    protected String setTitleString() {
        return "功能介绍";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    /**
     * Read-only adapter over a list of strings. It keeps the list reference it is given rather
     * than a copy, so later edits to funCtion reach the rows only after notifyDataSetChanged.
     */
    private class CoherentAdapter extends BaseAdapter {
        private List<String> cohe;
        private LayoutInflater inflater;
        private int resourceId;
        public CoherentAdapter(Context context,List<String> cohe, int walletItem){
            this.cohe=cohe;
            this.resourceId = walletItem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return cohe.size();
        }

        @Override
        public Object getItem(int position) {
            return cohe.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through ViewHolder. A new row is inflated from resourceId and its
         * func_tx view is cached in the tag. A recycled row takes that cached view back, so
         * findViewById runs only once per row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cohetitle_tx ;
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                cohetitle_tx = (TextView) convertView.findViewById(R.id.func_tx);
                holder=new ViewHolder(cohetitle_tx);
                convertView.setTag(holder);
            } else {
                holder=(ViewHolder)convertView.getTag();
                cohetitle_tx=holder.cohetitle_tx;
            }
                // Prepending "" turns the list item into its String form before it is shown.
                cohetitle_tx.setText(""+getItem(position));
            return convertView;
        }
        class ViewHolder {
            TextView cohetitle_tx;
            public ViewHolder(TextView cohetitle_tx){
                this.cohetitle_tx=cohetitle_tx;
            }
        }
    }
}
