/*
 * Lists the modules the user can get push notices from, each with a picture, a name, the last
 * notice date and an on/off icon, and a tap flips a module's setting. onCreate sends the list
 * request with code 355, and onSuccess rebuilds list from the rows and sets a fresh adapter over
 * it. A tap posts the flipped flag with code 732. When that reply arrives, its message is shown
 * and the list is requested again, so the icons come from the server's state rather than a local
 * change.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.entity.NotifyEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的推送通知
 */
public class PushNotifyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * A single list object serves the activity's whole lifetime. It is cleared and refilled on
     * each 355 reply and shared by reference with the adapter, and onItemClick reads the module id
     * and flag from it by position.
     */
    private List<NotifyEntity>              list   = new ArrayList<>();
    private ListViewScroll                  noTifylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        noTifylist = (ListViewScroll) findViewById(R.id.gencenter_list);

        noTifylist.setOnItemClickListener(this);

        // The list is fetched here first; after that, only the 732 branch of onSuccess requests it
        // again.
        setLoadingDiaLog(true);
        this._Volley().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getuserforbidden", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_pushnotify_activity);
    }

    @Override
    protected String setTitleString() {
        return "推送通知";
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
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);

        // Replies are told apart by request code: 355 carries the list, and 732 the result of a
        // toggle.
        if (code == 355) {

            if (jsonObject.getIntValue("status") == 200) {
                list.clear();
                JSONObject j_data = JSON.parseObject(jsonObject.getString("data"));
                JSONArray designCaseRows = JSON.parseArray(j_data.getString("rows"));
                if (designCaseRows != null) {
                    for (int i = 0; i < designCaseRows.size(); i++) {
                        JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
                        if (obj != null) {
                            NotifyEntity entity = new NotifyEntity();
                            entity.id = obj.getString("id");
                            entity.name = obj.getString("name");
                            entity.imgpath = obj.getString("imgpath");
                            entity.lastNoticeDate = obj.getString("lastNoticeDate");
                            entity.isforbidden = obj.getIntValue("isforbidden");
                            list.add(entity);
                        }
                    }
                }
                // The adapter is set even when no rows came back, so an empty reply shows an empty
                // list.
                noTifylist.setAdapter(new NotifyAdapter(PushNotifyActivity.this, list, R.layout.mine_pushnofity_item));
            } else {
                DialogBox.alert(PushNotifyActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            ToastUtils.showShortCenterToast(PushNotifyActivity.this, jsonObject.getString("msg"));
            setLoadingDiaLog(true);
            this._Volley().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getuserforbidden", 355, this);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failed request only hides the dialog and reports the failure, so the list keeps its
        // last contents.
        setLoadingDiaLog(false);
        Config.setRequestFailure(PushNotifyActivity.this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Map<String, String> callMap = new HashMap<>();
        callMap.put("moduleId", list.get(i).id + "");

        // The posted value is the reverse of the row's flag: isforbidden 0 sends isopenorclose 1,
        // and any other value sends 0. Example: a row with isforbidden 1 posts its moduleId with
        // isopenorclose 0.
        if (list.get(i).isforbidden == 0) {
            callMap.put("isopenorclose", "1");
        } else {
            callMap.put("isopenorclose", "0");
        }
        this._Volley().volleyStringRequest_POST("/mobileHandle/users/mymessage.ashx?action=add_openorclose", 732, callMap, this);
    }

    /**
     * Binds each NotifyEntity to one row of the given layout and reuses row views through
     * ViewHolder tags.
     */
    private class NotifyAdapter extends BaseAdapter {
        private Context context;
        private List<NotifyEntity> list;
        private int resourceId;
        private LayoutInflater inflater;

        public NotifyAdapter(Context context, List<NotifyEntity> list, int walletItem) {
            this.context = context;
            // The list is kept by reference, not copied, so it is the same object the activity
            // clears and refills.
            this.list = list;
            this.resourceId = walletItem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its views looked up only when there is no view to recycle; a
            // recycled view brings its holder in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(resourceId, null);
                holder.rc_left = (ImageActi) convertView.findViewById(R.id.rc_left);
                holder.rc_conversation_title = (TextView) convertView.findViewById(R.id.rc_conversation_title);
                holder.rc_conversation_content = (TextView) convertView.findViewById(R.id.rc_conversation_content);
                holder.rc_conversation_msg_block = (ImageView) convertView.findViewById(R.id.rc_conversation_msg_block);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImagerLoaderUtil.getInstance(context).displayMyImage(list.get(position).imgpath, holder.rc_left, R.drawable.rc_default_portrait);
            holder.rc_conversation_title.setText(list.get(position).name);
            holder.rc_conversation_content.setText(list.get(position).lastNoticeDate);

            // Flag 0 shows the open icon and any other value the close icon, the same split
            // onItemClick uses to pick the posted value.
            if (list.get(position).isforbidden == 0) {
                holder.rc_conversation_msg_block.setImageResource(R.mipmap.icon_open_pushnotify);
            } else {
                holder.rc_conversation_msg_block.setImageResource(R.mipmap.icon_close_pushnotify);
            }

            return convertView;
        }

        class ViewHolder {
            TextView rc_conversation_title;
            TextView rc_conversation_content;
            ImageActi rc_left;
            ImageView rc_conversation_msg_block;
        }
    }
}
