/*
 * Shows a fixed list of four feature notes for the version named in the title, numbered and
 * rendered one per row through an inner adapter. It makes no network requests, so its result
 * callbacks are empty.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class VersionUpdateIntroduceActivity extends BaseActivity {
    private ListViewScroll gencenter_list; //功能列表
    /**
     * Filled once in onCreate and handed to the adapter by reference, so the adapter reads this
     * same list.
     */
    private List<String> funCtion = new ArrayList<String>(); //功能数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        funCtion.add("优化审批签到上传图片。");
        funCtion.add("客户详情分配人员添加辅助业务员设计师分配。");
        funCtion.add("上下班打卡添加统计模块。");
        funCtion.add("修复已知BUG。");

        // Prefixes each entry in place with its one-based position, e.g. the first becomes "1."
        // followed by its text; this runs before the adapter is set because the adapter shows the
        // strings as they are.
        for (int i = 0; i < funCtion.size(); i++) {
            funCtion.set(i, (i + 1) + "." + funCtion.get(i));
        }
        //根据功能内容 设置列表适配器
        gencenter_list.setAdapter(new VersionUpdateIntroduceAdapter(this,
                funCtion, R.layout.mine_function_text_item));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_versionupdateintroduce_activity);
    }

    @Override
    protected String setTitleString() {
        return "3.9.9版本功能介绍";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * No request is issued from this screen, so neither callback has anything to handle.
     */
    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    /**
     * Adapter over a list of strings that inflates the given row layout and writes each string
     * into the row's func_tx text view.
     */
    private class VersionUpdateIntroduceAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int resourceId; //界面
        private List<String> cohe; // 数据

        public VersionUpdateIntroduceAdapter(Context context, List<String> cohes,
                                             int walletItem) {
            this.cohe = cohes;
            this.resourceId = walletItem;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // The position doubles as the id, since entries carry no identity of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cohetitle_tx;

            // A fresh row is inflated and its TextView cached in a ViewHolder tag; a recycled row
            // reuses the cached view, so the lookup runs once per row view rather than once per
            // bind.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                cohetitle_tx = (TextView) convertView.findViewById(R.id.func_tx);
                convertView.setTag(new ViewHolder(cohetitle_tx));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                cohetitle_tx = holder.cohetitle_tx;
            }
            // Concatenating with an empty string turns the item into text, so a null entry would
            // show as "null".
            cohetitle_tx.setText(getItem(position) + "");
            return convertView;
        }

        class ViewHolder {
            TextView cohetitle_tx;

            public ViewHolder(TextView cohetitle_tx) {
                this.cohetitle_tx = cohetitle_tx;
            }
        }
    }
}
