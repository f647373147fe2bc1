/*
 * Shows ReportInfo drafts as list rows and lets the user delete a draft on the server. getView
 * fills each row and tags its delete icon with the row position. onClick handles both that icon
 * and the text inside a shared popup. The icon click must come first, because it sets currentSel,
 * and the popup click uses currentSel to build the delete request. When the reply has status 200,
 * the draft is removed from the caller's own list and the list is redrawn. The popup is built on
 * first use and reused for every row after that.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

public class DraftAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ReportInfo> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Popup that holds the delete text. It stays null until the first delete-icon click, then is
     * kept and shown again for later rows.
     */
    private PopupWindow p;
    private View popV;
    private TextView deleteTv;

    /**
     * Position of the row whose delete icon was tapped last. It is read when the popup's delete
     * text is tapped and again inside the server callback, so it must still point at that draft
     * when the reply arrives.
     */
    private int currentSel;

    public DraftAdapter(Context context, List<ReportInfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // With two row types, ListView keeps recycled rows of each type apart, so a recycled row's
        // tag holds the holder class that getView casts it to.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An item with a positive itemType is type 1, and any other item is type 0. For example,
        // itemType 0 gives 0 and itemType 3 gives 1. A null list reports 1, but getCount then
        // returns 0, so no row is requested.
        return list == null ? 1 : (list.get(position).itemType > 0 ? 1 : 0);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads the list directly instead of going through getItem, and every item id is
        // reported as 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ReportInfo reportInfo = list.get(position);
        ThisHolder holder = null;
        ThisHolder2 holder2 = null;
        // A new row is inflated and its views are looked up once, then stored as the tag so later
        // reuse of the row skips findViewById.
        if (null == convertView) {

            // Both types inflate the same layout and find the same views. Only the holder class
            // differs, and the cast on reuse below depends on that class.
            switch (getItemViewType(position)) {
                case 0:
                    holder2 = new ThisHolder2();
                    convertView = inflater.inflate(R.layout.home_workreport_draft_item, null);
                    holder2.nameTv = (TextView) convertView.findViewById(R.id.tv_nickName);
                    holder2.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
                    holder2.classTv = (TextView) convertView.findViewById(R.id.tv_class);
                    holder2.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
                    holder2.headIv = (ImageHeadView) convertView.findViewById(R.id.iv_head);
                    holder2.delectIv = (ImageView) convertView.findViewById(R.id.iv_delete);
                    convertView.setTag(holder2);
                    break;
                case 1:
                default:
                    holder = new ThisHolder();
                    convertView = inflater.inflate(R.layout.home_workreport_draft_item, null);
                    holder.nameTv = (TextView) convertView.findViewById(R.id.tv_nickName);
                    holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.classTv = (TextView) convertView.findViewById(R.id.tv_class);
                    holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.headIv = (ImageHeadView) convertView.findViewById(R.id.iv_head);
                    holder.delectIv = (ImageView) convertView.findViewById(R.id.iv_delete);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // A recycled view is handed back only for a position of the same type, so its tag is
            // cast to the holder class for that type.
            switch (getItemViewType(position)) {
                case 0:
                    holder2 = (ThisHolder2) convertView.getTag();
                    break;
                case 1:
                default:
                    holder = (ThisHolder) convertView.getTag();
                    break;
            }
        }

        switch (getItemViewType(position)) {
            case 0:
                holder2.classTv.setText(reportInfo.missionTitle);
                holder2.nameTv.setText(reportInfo.userName);
                holder2.timeTv.setText(reportInfo.time);
                holder2.contentTv.setText(reportInfo.content);
                // Loads the user's head image, with the default portrait drawable as the
                // placeholder.
                ImagerLoaderUtil.getInstance(context).displayMyImage(reportInfo.userHead,
                        holder2.headIv, R.drawable.userhead_portrait);
                // The adapter itself handles the click. The position stored as the icon's tag is
                // what onClick reads back into currentSel.
                holder2.delectIv.setOnClickListener(this);
                holder2.delectIv.setTag(position);
                break;
            case 1:
            default:
                holder.classTv.setText(reportInfo.missionTitle);
                holder.nameTv.setText(reportInfo.userName);
                holder.timeTv.setText(reportInfo.time);
                holder.contentTv.setText(reportInfo.content);
                ImagerLoaderUtil.getInstance(context).displayMyImage(reportInfo.userHead,
                        holder.headIv, R.drawable.userhead_portrait);
                holder.delectIv.setOnClickListener(this);
                holder.delectIv.setTag(position);
                break;
        } //switch_view_end

        return convertView;
    }

    private class ThisHolder {
        TextView nameTv, classTv, contentTv, timeTv, titleTv, startTimeTv, endTimeTv;
        ImageView delectIv;
        ImageView headIv;
    }

    private class ThisHolder2 {
        TextView nameTv, classTv, contentTv, timeTv, titleTv, startTimeTv, endTimeTv;
        ImageView delectIv;
        ImageView headIv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delete icon: records the tapped row, then opens the popup under the icon.
            case R.id.iv_delete:
                currentSel = (int) v.getTag();
                showItemPopWindow(v);
                break;
            // Popup delete text: sends a GET that puts the remembered draft's id in the query
            // string, passing 732 as the request flag, behind a loading dialog.
            case R.id.tv_delete:
                final LoadingDialog dialog = new LoadingDialog(context);
                dialog.show();
                HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=delete&id=" + list.get(currentSel).id,
                        732, new HttpManagerIn() {
                            @Override
                            public void onSuccess(String result, int flag) {
                                dialog.dismiss();
                                Log.e("onSuccess", "onSuccess: " + list.get(currentSel).id);
                                JSONObject jsonObject = Utils.jsonIsTrue(result);
                                // The reply's msg is shown as a toast whatever the status is.
                                ToastUtils.showShortToast(context, jsonObject.getString("msg"));
                                // The row at the saved position is removed and the list redrawn
                                // only once the server reports the draft deleted.
                                if (jsonObject.getIntValue("status") == 200) {
                                    list.remove(currentSel);
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(Object obj, int flag) {
                                dialog.dismiss();
                                // On failure the dialog closes and the error goes to
                                // Config.setRequestFailure. The list is only redrawn, and no row
                                // is removed.
                                Config.setRequestFailure(context, obj);
                                notifyDataSetChanged();
                            }
                        });
                // The popup closes as soon as the request is queued, without waiting for the
                // reply.
                p.dismiss();
                break;
            default:

                break;
        }
    }

    /**
     * item 的popwindow
     */
    private void showItemPopWindow(View v) {
        // The popup view and window are built only once, so the click listener on the delete text
        // is attached a single time.
        if (null == p) {
            popV = LayoutInflater.from(context).inflate(R.layout.draft_delete, null);
            deleteTv = (TextView) popV.findViewById(R.id.tv_delete);
            deleteTv.setOnClickListener(this);
            // The window is 100 dp wide and 40 dp high, converted to pixels for this screen.
            p = new PopupWindow(popV, Utils.dip2px(context, 100), Utils.dip2px(context, 40));
            // Outside touch together with a transparent background drawable lets a tap outside the
            // popup dismiss it.
            p.setOutsideTouchable(true);
            p.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popV.setMinimumHeight(popV.getHeight());
            popV.setMinimumWidth(popV.getWidth());
        }
        // Shows the popup below the icon, shifted left by a third of the icon's width. For
        // example, a 90 px icon puts the popup 30 px left of the icon's left edge.
        p.showAsDropDown(v, -v.getWidth() / 3, 0);
    }

}
