/*
 * Shows the SMS categories loaded from the server, lets the user pick one, posts it on the default
 * EventBus and closes. onCreate registers for events, builds the views and requests the categories
 * under code 732. onSuccess refills the shared list and clears the selection. The chosen row index
 * arrives as an Integer event and a reload request as the String "357". A long press opens an
 * edit/delete sheet; a successful delete (code 20872) triggers a fresh load, and EventBus
 * registration in onCreate is undone in onDestroy.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SendSmsClassifyAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 短信分类
 */
public class SmsClassifyActivity extends BaseActivity implements View.OnClickListener, SendSmsClassifyAdapter.LongClickListener {

    private TextView checkTv;
    private RecyclerView classifyLv;
    private SendSmsClassifyAdapter adapter;
    private ArrayList<SmsType> list = new ArrayList<SmsType>();
    /**
     * -1 means no category is chosen yet. It is set by Integer events posted on the default
     * EventBus, not by the adapter directly, and reset to -1 whenever the list reloads.
     */
    private int selectPostion = -1;
    /**
     * Any value but 1, including the default 0 when the extra is missing, makes the posted SmsType
     * carry id 732; with 1 the id field is not assigned here.
     */
    private int type;
    private int id;
    private RelativeLayout emptyView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_classify);
        // Both extras fall back to 0 when the launching intent lacks them.
        id = getIntent().getIntExtra("id",0);
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering lets the two onEventMainThread methods receive Integer and String events;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);
        // initView must come before getData, because onSuccess touches classifyLv, checkTv,
        // emptyView and adapter.
        initView();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Request code 732 routes the reply to the list-reload branch of onSuccess.
        _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=smscategory", 732, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        classifyLv = (RecyclerView) findViewById(R.id.recyv_classify);
        checkTv= (TextView) findViewById(R.id.tv_check);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        // The adapter holds the same list instance that onSuccess clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        adapter = new SendSmsClassifyAdapter(this,list);
        classifyLv.setLayoutManager(new LinearLayoutManager(this));
        classifyLv.setAdapter(adapter);
        checkTv.setOnClickListener(this);
        adapter.setLongClickListener(this);
    }

    /**
     * The index is stored as posted, with no range check against the list.
     */
    public void onEventMainThread(Integer selectPostion) {
        this.selectPostion = selectPostion;
    }

    public void onEventMainThread(String refresh){
        // Only the exact string "357" reloads; any other String event is ignored.
        if(refresh.equals("357")){
            getData();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A non-200 status only shows the server's msg and leaves the list and views as they were.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            if(code==732){
                list.clear();
                // Indexes from before the reload may point at other or missing rows, so the
                // selection returns to "none".
                selectPostion = -1;
                JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
                if(jsonArray!=null&&jsonArray.size()>0){
                    classifyLv.setVisibility(View.VISIBLE);
                    checkTv.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        SmsType smsType = new SmsType();
                        smsType.name = obj.getString("name");
                        smsType.stringId = obj.getString("id");
                        list.add(smsType);
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    // With no rows, the confirm button is hidden too, so nothing can be posted
                    // from an empty screen.
                    classifyLv.setVisibility(View.GONE);
                    checkTv.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }else if(code==20872){
                ToastUtils.showShortToast(this,jsonIsTrue.getString("msg"));
                _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=smscategory", 732, this);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Hides the loading dialog and passes the error object to Config.setRequestFailure.
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "短信分类";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Opened without extras, so AddSmsClassifyActivity gets no content or id, unlike the edit
        // entry in click, which passes both.
        Intent intent = new Intent(SmsClassifyActivity.this,AddSmsClassifyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                SmsType smsType = new SmsType();
                if(selectPostion==-1){
                    ToastUtils.showShortToast(this,"请选择短信分类");
                    break;
                }
                // The posted object copies name and stringId from the chosen row; for example,
                // selection 2 in a three-row list copies the third row.
                if(list.size()>0){
                    smsType.stringId = list.get(selectPostion).stringId;
                    smsType.name = list.get(selectPostion).name;
                }
                if(type!=1){
                    smsType.id = 732;
                }
                // The result goes to whatever subscribes to SmsType events, and this screen closes
                // right after posting.
                EventBus.getDefault().post(smsType);
                finish();
                break;
        }
    }

    /**
     * 长按条目，弹出编辑/删除菜单
     */
    @Override
    public void click(int position) {
        // The position comes from the adapter's long press and is read from list again when a
        // sheet item is chosen. Edit passes the row's name as "content" and its stringId as "id".
        // Delete posts categoryId under code 20872.
        ActionSheetDialog action = new ActionSheetDialog(this);
        action.builder();
        action.setTitle("[" + getResources().getString(R.string.activity_name) + "]");
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);
        action.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(SmsClassifyActivity.this,AddSmsClassifyActivity.class);
                intent.putExtra("content",list.get(position).name);
                intent.putExtra("id",list.get(position).stringId);
                startActivity(intent);
            }
        });
        action.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                HashMap<String, String> map = new HashMap<>();
                map.put("categoryId", list.get(position).stringId);
                _Volley().volleyStringRequest_POST("/mobileHandle/users/sms_terrace.ashx?action=delesmscategory", 20872, map, SmsClassifyActivity.this);
            }
        });
        action.show();
    }
}
