/*
 * Fills a ListView with report history records. Each row shows the creation time, expected meeting
 * time, arrival time, arrival mode, reminder person and remark, plus a store icon whose image and
 * clickability depend on the record's isExpired and isReach flags. The adapter is the click
 * listener for the reminder row, the remark row, the store icon and the close text of a bottom
 * dialog. Tapping the reminder or remark row first calls showExplainView, which builds a new
 * dialog and resets the shared fields mReportRemarkTx, contentTv and alertDialog, and only then
 * fills in the text. Tapping the store icon of a reached record asks for confirmation and then
 * posts a request that sets isReach to 0 for that record.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class ReportHistoryAdapter extends BaseAdapter implements
        View.OnClickListener {

    private List<ReportHistory> mList;
    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * Both fields point into the most recently built explain dialog, so onClick must call
     * showExplainView before writing to them, or they are still null on the first tap.
     */
    private TextView mReportRemarkTx,  contentTv;
    private AlertDialog.Builder builder;
    /**
     * Replaced on every showExplainView call, so tv_under dismisses only the latest dialog.
     */
    private AlertDialog alertDialog;

    /**
     * Appended to the edit request URL as the projectId query parameter.
     */
    private int projectId;

    public ReportHistoryAdapter(Activity context, List<ReportHistory> mList,
                                int projectId) {
        this.mContext = context;
        this.mList = mList;
        this.projectId = projectId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once. A recycled row reuses the holder
        // stored in its tag.
        if (null == convertView) {
            convertView = inflater.inflate(
                    R.layout.home_customer_news_reporthistory_item, null);
            holder = new ViewHolder();

            //提醒人和备注
            holder.mRemindingPeopleLinear  = (LinearLayout) convertView.findViewById(R.id.reminding_people_linear);
            holder.mRemarkLinear = (LinearLayout) convertView.findViewById(R.id.remark_linear);

            //报备内容
            holder.mReportTimeTx = (TextView) convertView
                    .findViewById(R.id.report_time_tx);
            holder.mActualTimeTx = (TextView) convertView
                    .findViewById(R.id.actual_time_tx);
            holder.mReachTimeTx = (TextView) convertView
                    .findViewById(R.id.reach_time_tx);
            holder.mWayToStoreTx = (TextView) convertView
                    .findViewById(R.id.way_to_store_tx);
            holder.mRemindingPeopleTx = (TextView) convertView
                    .findViewById(R.id.reminding_people_tx);
            holder.mRemarkTx = (TextView) convertView
                    .findViewById(R.id.remark_tx);
            holder.mStoreView = convertView
                    .findViewById(R.id.store_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String concatenation turns a null field into the text "null" after the label.
        holder.mReportTimeTx.setText("创建时间："+mList.get(position).createTime);
        holder.mActualTimeTx.setText("预计见面时间："+mList.get(position).treasureDate);
        holder.mReachTimeTx.setText("到店时间："+mList.get(position).reachDate);
        holder.mWayToStoreTx.setText("到店方式："+mList.get(position).reachState);
        holder.mRemindingPeopleTx.setText("提醒人："+mList.get(position).userName);
        holder.mRemarkTx.setText("备注："+mList.get(position).remark);

        // Tags are reset on every bind, so a recycled row reports its current position, which
        // onClick uses to index mList.
        holder.mRemindingPeopleLinear.setTag(position);
        holder.mRemindingPeopleLinear.setOnClickListener(this);
        holder.mRemarkLinear.setTag(position);
        holder.mRemarkLinear.setOnClickListener(this);

        // isExpired is checked first, so an expired record shows the static icon even when isReach
        // is also 1. Its listener and tag are cleared so that an earlier binding of this recycled
        // view cannot fire.
        if (mList.get(position).isExpired == 1){
            holder.mStoreView.setVisibility(View.VISIBLE);
            holder.mStoreView.setOnClickListener(null);
            holder.mStoreView.setClickable(false);
            holder.mStoreView.setTag(null);
            holder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_customer_store_not_expired))); //设置图片
        }else if (mList.get(position).isReach == 1){
            holder.mStoreView.setVisibility(View.VISIBLE);
            holder.mStoreView.setTag(position);
            holder.mStoreView.setOnClickListener(this);
            holder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_customer_store))); //设置图片
        } else {
            // Clearing the background and hiding the view stops a recycled row from showing a
            // previous record's icon. Any old listener stays attached, but a GONE view receives no
            // taps.
            holder.mStoreView.setBackgroundResource(0);
            holder.mStoreView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        int position;

        // The switch is on the view id because one listener serves several kinds of view across
        // both the rows and the dialogs.
        switch (view.getId()) {
            case R.id.reminding_people_linear://正文
                showExplainView();
                mReportRemarkTx.setText("提醒人");
                position = (Integer) view.getTag();
                contentTv.setText(mList.get(position).userName);
                break;
            case R.id.tv_under:
                // Reached only from the dialog's close text, which exists only after
                // showExplainView has assigned alertDialog.
                alertDialog.dismiss();
                break;
            case R.id.remark_linear://正文
                showExplainView();
                position = (Integer) view.getTag();
                contentTv.setText(mList.get(position).remark);
                break;
            case R.id.store_view://到店
                final int reachPosition = (Integer) view.getTag();
                // The flag is rechecked at tap time, and nothing happens if isReach is 0.
                if (mList.get(reachPosition).isReach != 0) {
                    new com.mobile.cloudcubic.widget.dialog.AlertDialog(mContext).builder().setTitle(mContext.getString(R.string.activity_name))
                            .setMsg("取消到店，您确认要进行此操作吗？")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // The record id is sent as treasureId, with isReach forced to
                                    // 0 to undo the arrival.
                                    map.put("treasureId", "" + mList.get(reachPosition).id);
                                    map.put("isReach", "0");
                                    // The Activity given to the constructor must also implement
                                    // HttpManagerIn, because it is cast here to receive the
                                    // response. Nothing in this adapter changes mList afterwards.
                                    HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + projectId, 732, map, (HttpManagerIn) mContext);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
        }
    }

    private void showExplainView() {
        // A fresh view and dialog are created on each call, and the fields below are overwritten
        // so that later onClick steps write into this new dialog.
        View v = LayoutInflater.from(mContext).inflate(R.layout.home_customer_customer_explain, null);// 得到加载view

        mReportRemarkTx = (TextView) v.findViewById(R.id.remark_tx);
        contentTv = (TextView) v.findViewById(R.id.tv_explain_content);
        TextView underTv = (TextView) v.findViewById(R.id.tv_under);

        underTv.setOnClickListener(this);

        builder = new AlertDialog.Builder(mContext,
                R.style.ActionSheetDialogStyle);

        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        // The custom view and window attributes are applied after show(), replacing the content
        // the dialog installs when it is shown.
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        // Bottom gravity together with full width makes the dialog sit as a sheet along the
        // screen's lower edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
    }

    class ViewHolder {
        public LinearLayout mRemindingPeopleLinear,mRemarkLinear;

        public TextView mReportTimeTx, mActualTimeTx, mReachTimeTx,
                mWayToStoreTx, mRemindingPeopleTx, mRemarkTx;
        public View mStoreView;
    }
}
