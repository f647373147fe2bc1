/*
 * Drives a phone follow-up screen that works through a queue of customers one at a time: it shows
 * the current customer's detail, lets the user call or hang up, and records follow-up actions
 * against that customer's projectId. The customer list arrives in the launching intent and is
 * replaced whenever a "refresh" broadcast delivers a longer list. Detail is loaded with request
 * code 355, and every follow-up action posts with code 20872, whose success triggers a fresh 355
 * load. Call state lives in isCall, which is flipped by the call and hang-up broadcasts and by the
 * in-screen hang-up paths; it decides the button look and whether back and next-call are allowed.
 * onCreate must run initViews before setNextCallName, because the latter writes into views the
 * former looks up.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.CustomerDistributionActivity;
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.ipmobile.MobileConstants;
import com.mobile.cloudcubic.home.ipmobile.adapter.IpMobileLogAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientFollow;
import com.mobile.cloudcubic.home.ipmobile.entity.IpMobileLog;
import com.mobile.cloudcubic.home.ipmobile.service.CallListenService;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import io.rong.eventbus.EventBus;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CustomerFollowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Position of the current customer in mList, from 0 up to mList.size(). The value size means
     * the user has moved past the last entry, so several reads clamp it back to size - 1 before
     * indexing.
     */
    private int mChoiseIndex;
    private LayoutInflater layoutInflater;
    private FlowLayout flowLayoutSign, flowLayoutReport, flowLayoutLog, flowLayoutDigree, flowLayoutAim;
    private ListViewScroll gencenter_list;
    private IpMobileLogAdapter logAdapter;
    private EditText logEt;
    private Button saveBtn;
    private TextView digreeTv, typeTv, projectTv, contentTv, mNameDateTx,projectareaTv;
    private ImageView mHuCallGuaImg;
    private SimpleDraweeView mDrawee;
    private LinearLayout hangUpLine, nextCallLine;
    private TextView mHuCallGuaTx, mNextNameTx;
    private int isInit, resingleId,projectId; // 1初始化完成
    private List<IpMobileLog> logDataList = new ArrayList<>();
    private List<ClientFollow> mLableList = new ArrayList<>();
    private List<ClientFollow> mReportList = new ArrayList<>();
    private List<ClientFollow> mLogList = new ArrayList<>();
    private List<ClientFollow> mDigreeList = new ArrayList<>();
    private List<ClientFollow> mAimList = new ArrayList<>();
    /**
     * Customer queue, first read from the intent and later swapped for the list carried by a
     * refresh broadcast. projectId is always copied from the entry at mChoiseIndex.
     */
    private ArrayList<AllCustomerList> mList;
    /**
     * 0 means idle and 1 means a call is active. It is set to 1 only by the "call" broadcast and
     * reset by the hang-up broadcast, a failed 5481 request and a successful endCall.
     */
    private int isCall; // 是否正在拨打电话
    /**
     * Distribution permission flags copied from the detail response, where 0 means none. When all
     * four are 0, the distribution action shows a dialog instead of opening the distribution
     * screen.
     */
    private int assignClerk, assignDesign, assignService, assignMaterialclerk;
    /**
     * Bound to the looper of the thread that builds the activity. It runs the 5481 result handling
     * and the 10-second timer that hides the emoji, and all its pending work is dropped in
     * onDestroy.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * 接收通话状态的广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Setting isCall to 1 here is what makes back and next-call refuse to act until the
            // call ends. The emoji is also hidden because the call has connected.
            if (action.equals("com.cloudcubic.mobile.call")) {
                mHuCallGuaImg.setImageResource(R.mipmap.icon_track_hangup);
                mHuCallGuaTx.setText("挂断");
                mHuCallGuaTx.setTextColor(getResources().getColor(R.color.whites));
                hangUpLine.setBackgroundColor(getResources().getColor(R.color.wuse39));
                mNextNameTx.setTextColor(getResources().getColor(R.color.wuse40));
                mNextNameTx.setBackgroundColor(getResources().getColor(R.color.background_all));
                isCall = 1;
                mDrawee.setVisibility(View.GONE);
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // 将顶端的任务移到前台
                activityManager.moveTaskToFront(activityManager.getRunningTasks(Integer.MAX_VALUE).get(0).id, 0x00000001);
            } else if (action.equals("com.cloudcubic.mobile.huagu")) {
                // Restores the idle look: the call button shows "呼叫" again and the next-call
                // button gets its highlighted colours back.
                isCall = 0;
                mHuCallGuaImg.setImageResource(R.mipmap.icon_track_call);
                mHuCallGuaTx.setText("呼叫");
                mHuCallGuaTx.setTextColor(getResources().getColor(R.color.wuse37));
                hangUpLine.setBackgroundColor(getResources().getColor(R.color.background_white));
                mNextNameTx.setTextColor(getResources().getColor(R.color.whites));
                mNextNameTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("projectId", "" + projectId);
                params.put("duration", "0");
                params.put("oneselfPhone", Utils.getUsername(CustomerFollowActivity.this));
                params.put("callPhone", mList.get(mChoiseIndex == mList.size() ? mChoiseIndex - 1 : mChoiseIndex).customerMobile);
                // Notifies receivers registered for "ipmobile_myclient" once a call has ended.
                BRConstants.sendBroadcastActivity(CustomerFollowActivity.this, new String[]{"ipmobile_myclient"}, true);
            } else if (action.equals("com.cloudcubic.mobile.refresh")) {
                // Dismisses the loading dialog that setNextCallName showed when it posted the
                // AllCustomerList event and waited for this broadcast.
                setLoadingDiaLog(false);
                mList = null;
                mList = (ArrayList) intent.getSerializableExtra("customerList");
                // The refreshed list is the one the broadcast carries, with the newly loaded
                // customers. If the index is still past the end, only the "none" label is shown.
                if (mChoiseIndex < mList.size()) {
                    // Mirrors setNextCallName, with one difference: when the current entry is
                    // still the last one, it only shows "下一通(无)" and posts no new event, so a
                    // short list does not cause a loop of requests.
                    projectId = mList.get(mChoiseIndex).id;
                    setTitleContent(mList.get(mChoiseIndex).customerName);
                    projectTv.setText("项目：" + mList.get(mChoiseIndex).projectName);
                    if (!TextUtils.isEmpty(mList.get(mChoiseIndex).area))
                        projectareaTv.setText(mList.get(mChoiseIndex).area+ "㎡");
                    if (mChoiseIndex + 1 < mList.size()) {
                        mNextNameTx.setText("下一通(" + mList.get(mChoiseIndex + 1).customerName + ")");
                    } else {
                        mNextNameTx.setText("下一通(无)");
                    }
                    isInit = 0;
                    setLoadingDiaLog(true);
                    // Request code 355 is the detail load that onSuccess hands to getDateList.
                    _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=newlist" + "&projectId=" + projectId + "&resingle=" + resingleId, 355, CustomerFollowActivity.this);
                } else {
                    mNextNameTx.setText("下一通(无)");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index defaults to 0 and resingleId to 0 when the extras are missing. resingleId is
        // passed along unchanged on every detail request.
        mChoiseIndex = getIntent().getIntExtra("mChoiseIndex", 0);
        resingleId = getIntent().getIntExtra("resingleId", 0);

        mList = (ArrayList) getIntent().getSerializableExtra("customerList");
        // Guards against a missing list or an index outside it. On failure, projectId falls back
        // to 0, a toast is shown and the activity is asked to finish.
        try {
            projectId=mList.get(mChoiseIndex).id;
        } catch (Exception e) {
            projectId=0;
            ToastUtils.showShortCenterToast(this,"数据获取异常，请尝试重试或联系客服");
            finish();
        }
        setOperationContent("详情");
        // initViews fills mReportList and binds every view. setNextCallName then writes the
        // customer's labels and starts the first detail load.
        initViews();
        setNextCallName();
        // The receiver is registered before the service starts, so call-state broadcasts can
        // arrive as soon as the service reports them. The service is stopped again in onDestroy.
        reFilter();
        startService(new Intent(this, CallListenService.class));
    }

    /**
     * 设置客户名字、项目名字、面积、下一通客户名字
     */
    private void setNextCallName() {
        // Fills the header for the customer at mChoiseIndex. When the index has run past the end,
        // it only asks for more customers and waits for the refresh broadcast.
        if (mChoiseIndex < mList.size()) {
            projectId=mList.get(mChoiseIndex).id;
            setTitleContent(mList.get(mChoiseIndex).customerName);
            projectTv.setText("项目：" + mList.get(mChoiseIndex).projectName);
            if (!TextUtils.isEmpty(mList.get(mChoiseIndex).area))
                projectareaTv.setText(mList.get(mChoiseIndex).area + "㎡");
            if (mChoiseIndex + 1 < mList.size()) {
                mNextNameTx.setText("下一通(" + mList.get(mChoiseIndex + 1).customerName + ")");
            } else {
                setLoadingDiaLog(true);
                // When the current customer is the last one, the string event "AllCustomerList" is
                // posted and the loading dialog stays up until the refresh branch of mReceiver
                // dismisses it.
                EventBus.getDefault().post("AllCustomerList");
            }
            // A list holding exactly one customer skips the detail request here. Any list of two
            // or more customers loads detail for the current entry.
            if(mList.size()!=1) {
                isInit = 0;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=newlist" + "&projectId=" + projectId + "&resingle=" + resingleId, 355, CustomerFollowActivity.this);
            }
        } else {
            setLoadingDiaLog(true);
            EventBus.getDefault().post("AllCustomerList");
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Kept in a field because getDateList inflates new checkbox rows on every detail load.
        layoutInflater = LayoutInflater.from(this);

        digreeTv = (TextView) findViewById(R.id.tv_customer_digree);
        typeTv = (TextView) findViewById(R.id.tv_customer_type); // 成交状态
        projectTv = (TextView) findViewById(R.id.tv_project); // 项目
        projectareaTv = (TextView) findViewById(R.id.tv_projectarea); // 面积
        contentTv = (TextView) findViewById(R.id.tv_quick_log); // 备注内容
        mNameDateTx = (TextView) findViewById(R.id.tv_name_date);

        mHuCallGuaTx = (TextView) findViewById(R.id.hucall_gua_tx);
        mHuCallGuaImg = (ImageView) findViewById(R.id.hucall_gua_img);
        logEt = (EditText) findViewById(R.id.et_log);
        saveBtn = (Button) findViewById(R.id.btn_save);
        mNextNameTx = (TextView) findViewById(R.id.next_name_btn);
        flowLayoutSign = (FlowLayout) findViewById(R.id.flowLayout_sign);
        flowLayoutReport = (FlowLayout) findViewById(R.id.flowLayout_report);
        flowLayoutLog = (FlowLayout) findViewById(R.id.flowLayout_log);
        flowLayoutDigree = (FlowLayout) findViewById(R.id.flowLayout_digree);
        flowLayoutAim = (FlowLayout) findViewById(R.id.flowLayout_aim);
        mDrawee = (SimpleDraweeView) findViewById(R.id.ipmobile_drawview);
        assert mDrawee != null;
        mDrawee.setOnClickListener(this);
        // Plays an animated image from the app's own resources, starting it automatically as soon
        // as it is attached. The view starts hidden and is shown only after a successful 5481
        // result.
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + getPackageName() + "/2130903459"))
                .build();
        mDrawee.setController(mDraweeController);
        // 加载数据
        getReportData(); // 快速报备
        // 选择报备
        for (int i = 0; i < mReportList.size(); i++) {
            View v = layoutInflater.inflate(R.layout.home_ipmobile_custonmer_sign_select, null);
            CheckBox mReportcb = (CheckBox) v.findViewById(R.id.cb_content);
            mReportcb.setText(mReportList.get(i).name);
            flowLayoutReport.addView(v);
        }
        // Type 1 makes these checkboxes single-choice, and checking one posts a quick report
        // through requestData.
        checkChange(flowLayoutReport, 1);
        hangUpLine = (LinearLayout) findViewById(R.id.line_hangup);
        nextCallLine = (LinearLayout) findViewById(R.id.line_next_call);
        // 跟进记录
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // The adapter shares logDataList, so getDateList refills that same list in place and then
        // calls notifyDataSetChanged.
        logAdapter = new IpMobileLogAdapter(this, logDataList);
        gencenter_list.setAdapter(logAdapter);

        saveBtn.setOnClickListener(this);
        hangUpLine.setOnClickListener(this);
        nextCallLine.setOnClickListener(this);
    }

    /**
     * 多选框、互斥选择
     *
     * @param f    关联父级
     * @param type 类型
     */
    private void checkChange(final FlowLayout f, final int type) {
        // Adds a listener to every checkbox currently in f. Type 4 boxes act as one-shot buttons,
        // while types 1 to 3 act like a radio group that keeps at least one box checked. finalI
        // records the row index, which requestData uses as the position in the list that matches
        // the type.
        for (int i = 0; i < f.getChildCount(); i++) {
            final int finalI = i;
            CheckBox c = (CheckBox) f.getChildAt(i).findViewById(R.id.cb_content);
            c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a plan item starts its action, and then every box, the pressed one
                    // included, is unchecked. Unchecking fires this listener again with isChecked
                    // false, which sends no request.
                    if (type == 4) { // 计划中
                        if (isChecked) { // 当前项目是选中状态
                            requestData(type, finalI);
                        }
                        // 并列，清除其它状态
                        for (int i = 0; i < f.getChildCount(); i++) {
                            View v = f.getChildAt(i);
                            CheckBox c = (CheckBox) v.findViewById(R.id.cb_content);
                            c.setChecked(false);
                        }
                    } else if (isChecked) { // 当前项目是选中状态
                        requestData(type, finalI);
                        // 清除其它状态
                        for (int i = 0; i < f.getChildCount(); i++) {
                            View v = f.getChildAt(i);
                            CheckBox c = (CheckBox) v.findViewById(R.id.cb_content);
                            if (i != finalI) { // 除了当前项目，都是未选中
                                c.setChecked(false);
                            }
                        }
                    } else { // 当前项目是未选中状态；为了避免没有选中状态，清除其它状态
                        // Scans the whole group. If unchecking has left no box checked, the
                        // pressed box is checked again, which fires this listener once more with
                        // isChecked true for the same item.
                        boolean isTrue = false;
                        for (int i = 0; i < f.getChildCount(); i++) {
                            View v = f.getChildAt(i);
                            CheckBox c = (CheckBox) v.findViewById(R.id.cb_content);
                            if (c.isChecked()) {
                                isTrue = true;
                            }
                        }
                        if (!isTrue) {
                            buttonView.setChecked(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Supplies the layout whose ids initViews looks up.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_custonmer_activity);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // getDateList parses the raw result again and repeats the status check on its own.
                getDateList(result);
                // isInit becomes 1 after the first successful load, and onFailure sets it to 1 as
                // well, so it marks that a load has finished rather than that it succeeded.
                if (isInit != 1) {
                    isInit = 1;
                }
            } else {
                ToastUtils.showShortToast(this, jsonobj.getString("msg"));
            }
        } else if (code == 20872) { // 点击跟进
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                // After any follow-up action succeeds, the detail is reloaded so the log, labels
                // and status reflect the change.
                _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=newlist" + "&projectId=" + projectId+ "&resingle=" + resingleId, 355, CustomerFollowActivity.this);
                ToastUtils.showShortToast(this, jsonobj.getString("msg"));
            } else {
                ToastUtils.showShortToast(this, jsonobj.getString("msg"));
            }
        } else if (code == 5481) {
            final JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // The parsed result is handled through handler, so the toast and the emoji run on the
            // looper the activity was built on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (jsonIsTrue.getIntValue("status") == 200) {
                        // Swaps the word "success" inside the server message for a Chinese
                        // callback notice before it is shown.
                        ToastUtils.showShortCenterToast(CustomerFollowActivity.this, jsonIsTrue.getString("msg").replace("success", "回拨成功，请稍候片刻"));
                        // 显示表情
                        mDrawee.setVisibility(View.VISIBLE);
                        // Hides the emoji after 10 * 1000 = 10000 ms, unless the user or the call
                        // broadcast has hidden it already.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mDrawee.getVisibility() == View.VISIBLE)
                                    mDrawee.setVisibility(View.GONE);
                            }
                        }, 10 * 1000);
                    } else {
                        // A failed call request returns to idle, so the call button can be pressed
                        // again.
                        isCall = 0;
                        ToastUtils.showShortCenterToast(CustomerFollowActivity.this, jsonIsTrue.getString("msg"));
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // The loading dialog is closed for every failed request. Only a failed 5481 request also
        // resets isCall.
        isInit = 1;
        setLoadingDiaLog(false);
        if (code == 5481) {
            isCall = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(CustomerFollowActivity.this, Config.RequestFailure);
                }
            });
        } else {
            // Any other request code has its failure reported through Config.
            Config.setRequestFailure(this, obj);
        }
    }

    @Override
    protected String setTitleString() {
        return "客户跟踪";
    }

    @Override
    protected void onBackClick(View v) {
        // The title-bar back does nothing while a call is active. The hardware back key goes
        // through onKeyDown and its double-press hang-up instead.
        if (isCall == 0)
            finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Clamps the index, so with 3 customers and mChoiseIndex already advanced to 3, entry 2 is
        // used.
        int index = mChoiseIndex == mList.size() ? mChoiseIndex - 1 : mChoiseIndex;
        Intent intt = new Intent(this, CustomerDefineDetailsActivity.class);
        intt.putExtra("id", projectId);
        intt.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_companyisfree"));
        // Example of the mapping: custTypeInt 2 sends custType 1, 6 first sends 1 and is then
        // overwritten with 2 below, and any other value sends 3.
        if ((mList.get(index).custTypeInt == 2 || mList.get(index).custTypeInt == 6)) {
            intt.putExtra("custType", 1);
        } else {
            intt.putExtra("custType", 3);
        }
        if (("" + mList.get(index).custTypeInt).equals("6")) {
            intt.putExtra("custType", 2);
        }
        // Both extras carry the raw custTypeInt as a string, for example "6".
        intt.putExtra("number", "" + mList.get(index).custTypeInt);
        intt.putExtra("custlistType", "" + mList.get(index).custTypeInt);
        startActivity(intt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                setLoadingDiaLog(true);
                final HashMap<String, String> params = new HashMap<>();
                // Saves the typed remark as a type 1 follow-up. The field is cleared before the
                // request goes out, so the text is gone even if the request fails.
                params.put("type", "1");
                params.put("remarks", logEt.getText().toString());
                logEt.setText("");
                _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=traceclient" + "&projectId=" + projectId, 20872, params, this);
                break;
            case R.id.line_hangup: // 呼叫/挂断
                if (isCall == 0) {
                    // When this stored setting is 1, the call goes through MobileConstants with
                    // the user's own number, the customer's mobile and projectId. Otherwise the
                    // system dialer is started with ACTION_CALL, which needs the CALL_PHONE
                    // permission.
                    if (Utils.getIPMobile(this, "boolean_params_card") == 1) { // 是
                        setLoadingDiaLog(true);
                        MobileConstants.getInstance().call(this, Utils.getUsername(this), mList.get(mChoiseIndex == mList.size() ? mChoiseIndex - 1 : mChoiseIndex).customerMobile,projectId);
                    } else {
                        // The index is clamped in the same way as in onIntentClick, so past the
                        // end of the list the last customer is dialled.
                        String telphone = "tel:" + mList.get(mChoiseIndex == mList.size() ? mChoiseIndex - 1 : mChoiseIndex).customerMobile;
                        Intent inte = new Intent(Intent.ACTION_CALL, Uri.parse(telphone));
                        startActivity(inte);
                    }
                } else {
                    // The UI is reset to idle only after the call is ended, so the button keeps
                    // showing "挂断" when ending the call fails.
                    try {
                        TelephonyManager telMag = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        Class<TelephonyManager> c = TelephonyManager.class;
                        // Ending the call goes through the hidden getITelephony().endCall() by
                        // reflection. Any failure is caught, and the call UI state is kept.
                        Method mthEndCall = c.getDeclaredMethod("getITelephony", (Class[]) null);
                        mthEndCall.setAccessible(true);
                        Object obj = mthEndCall.invoke(telMag, (Object[]) null);
                        Method mt = obj.getClass().getMethod("endCall");
                        mt.setAccessible(true);
                        mt.invoke(obj);
                        // These UI resets run only if every reflective step above succeeds,
                        // because an exception jumps straight to the catch.
                        isCall = 0;
                        mHuCallGuaImg.setImageResource(R.mipmap.icon_track_call);
                        mHuCallGuaTx.setText("呼叫");
                        mHuCallGuaTx.setTextColor(getResources().getColor(R.color.wuse37));
                        hangUpLine.setBackgroundColor(getResources().getColor(R.color.background_white));
                        mNextNameTx.setTextColor(getResources().getColor(R.color.whites));
                        mNextNameTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.line_next_call: // 切换下一通
                // Moving to the next customer is blocked during a call. The index stops at
                // mList.size(), so pressing again past the end only repeats the request for more
                // customers.
                if (isCall == 0) {
                    if (mChoiseIndex < mList.size())
                        mChoiseIndex++;
                    setNextCallName(); //设置下一个姓名
                }
                break;
            case R.id.ipmobile_drawview:
                // Tapping the emoji hides it before the 10-second timer would.
                mDrawee.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 解析详情数据
     *
     * @param result
     */
    private void getDateList(String result) {
        // Fills every section of the screen from one detail response. A non-200 status shows a
        // dialog, and its name suggests it also closes the screen.
        final JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
        } else {
            final JSONObject jsonData = JSON.parseObject(jsonIsTrue.getString("data"));
            if (jsonData != null) {
                // 设置客户状态
                typeTv.setText(" " + jsonData.getString("typeName") + " ");
                // The server sends colours as hex without the leading hash, so "ff6600" becomes
                // "#ff6600" before parsing.
                typeTv.setTextColor(Color.parseColor("#" + jsonData.getString("fontColor")));
                // The cast needs the view's background in the layout to be a GradientDrawable,
                // such as a shape drawable.
                GradientDrawable myGrad = (GradientDrawable) typeTv.getBackground();
                myGrad.setColor(Color.parseColor("#" + jsonData.getString("color")));
                // 备注
                if (TextUtils.isEmpty(jsonData.getString("memo")))
                    contentTv.setText("暂无备注内容");
                else
                    contentTv.setText(jsonData.getString("memo"));
                // 设置客户跟进人和跟进时间
                mNameDateTx.setText((jsonData.getString("userName") == null ? "" : jsonData.getString("userName")) + " " +
                        (jsonData.getString("createTime") == null ? "" : jsonData.getString("createTime")));

                assignClerk = jsonData.getIntValue("assignClerk"); // 0：无; 1:拥有
                assignDesign = jsonData.getIntValue("assignDesign");
                assignService = jsonData.getIntValue("assignService");
                assignMaterialclerk = jsonData.getIntValue("assignMaterialclerk");

                // A reload can arrive during a call, so the button look is set again from isCall
                // instead of assuming idle.
                if (isCall == 0) {
                    mHuCallGuaImg.setImageResource(R.mipmap.icon_track_call);
                    mHuCallGuaTx.setText("呼叫");
                    mHuCallGuaTx.setTextColor(getResources().getColor(R.color.wuse37));
                    hangUpLine.setBackgroundColor(getResources().getColor(R.color.background_white));
                    mNextNameTx.setTextColor(getResources().getColor(R.color.whites));
                    mNextNameTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
                } else {
                    mHuCallGuaImg.setImageResource(R.mipmap.icon_track_hangup);
                    mHuCallGuaTx.setText("挂断");
                    mHuCallGuaTx.setTextColor(getResources().getColor(R.color.whites));
                    hangUpLine.setBackgroundColor(getResources().getColor(R.color.wuse39));
                    mNextNameTx.setTextColor(getResources().getColor(R.color.wuse40));
                    mNextNameTx.setBackgroundColor(getResources().getColor(R.color.background_all));
                }
                // 跟进记录
                JSONArray trackLogRow = JSON.parseArray(jsonData.getString("trackLogRow"));
                // The old entries are cleared before refilling, so the log shows only what this
                // response contains.
                logDataList.clear();
                if (trackLogRow != null) {
                    for (int i = 0; i < trackLogRow.size(); i++) {
                        JSONObject jsonObj = trackLogRow.getJSONObject(i);
                        IpMobileLog entity = new IpMobileLog();
                        entity.id = jsonObj.getIntValue("id");
                        entity.name = jsonObj.getString("userName");
                        entity.createtime = jsonObj.getString("createTime");
                        entity.remark = jsonObj.getString("memo");
                        logDataList.add(entity);
                    }
                    logAdapter.notifyDataSetChanged();
                }
                // 快捷记录
                JSONArray speedyLog = JSON.parseArray(jsonData.getString("speedyLog"));
                // Quick-log checkboxes are rebuilt only when the array is present. Otherwise the
                // earlier rows stay as they are.
                if (speedyLog != null) {
                    mLogList.clear();
                    flowLayoutLog.removeAllViews();
                    for (int i = 0; i < speedyLog.size(); i++) {
                        JSONObject jsonObj = speedyLog.getJSONObject(i);
                        ClientFollow entity = new ClientFollow();
                        entity.id = jsonObj.getIntValue("id");
                        entity.name = jsonObj.getString("str");
                        mLogList.add(entity);
                        View v = layoutInflater.inflate(R.layout.home_ipmobile_custonmer_sign_select, null);
                        CheckBox mLogcb = (CheckBox) v.findViewById(R.id.cb_content);
                        mLogcb.setText(jsonObj.getString("str"));
                        flowLayoutLog.addView(v);
                    }
                }
                // Listeners are set again after the rebuild, because new rows have no listener. On
                // rows that were kept, the new listener replaces the old one.
                checkChange(flowLayoutLog, 2);
                // 高中低
                if (mDigreeList.size() == 0) {
                    JSONArray importance = JSON.parseArray(jsonData.getString("importance"));
                    if (importance != null) {
                        for (int i = 0; i < importance.size(); i++) {
                            JSONObject jsonObj = importance.getJSONObject(i);
                            ClientFollow entity = new ClientFollow();
                            entity.id = jsonObj.getIntValue("id");
                            entity.name = jsonObj.getString("str");
                            mDigreeList.add(entity);
                            View v = layoutInflater.inflate(R.layout.home_ipmobile_custonmer_sign_digree, null);
                            CheckBox mLogcb = (CheckBox) v.findViewById(R.id.cb_content);
                            mLogcb.setText(jsonObj.getString("str"));
                            flowLayoutDigree.addView(v);
                        }
                    }
                    checkChange(flowLayoutDigree, 3);
                }
                // 计划中
                JSONArray turnState = JSON.parseArray(jsonData.getString("turnState"));
                if (turnState != null) {
                    mAimList.clear();
                    flowLayoutAim.removeAllViews();
                    for (int i = 0; i < turnState.size(); i++) {
                        JSONObject jsonObj = turnState.getJSONObject(i);
                        ClientFollow entity = new ClientFollow();
                        entity.id = jsonObj.getIntValue("id");
                        entity.name = jsonObj.getString("str");
                        mAimList.add(entity);
                        View v = layoutInflater.inflate(R.layout.home_ipmobile_custonmer_sign_aim, null);
                        CheckBox mLogcb = (CheckBox) v.findViewById(R.id.cb_content);
                        mLogcb.setText(jsonObj.getString("str"));
                        flowLayoutAim.addView(v);
                    }
                }
                checkChange(flowLayoutAim, 4);
                // 标记
                mLableList.clear();
                if (jsonData.getIntValue("labelId") > 0) {
                    ClientFollow entity = new ClientFollow();
                    if (jsonData.getIntValue("labelId") == 4) {
                        entity.name = jsonData.getString("treasureDate");
                    } else {
                        entity.name = mReportList.get(jsonData.getIntValue("labelId") - 1).name;
                    }
                    mLableList.add(entity);
                }
                flowLayoutSign.removeAllViews();
                // 显示标记
                for (int i = 0; i < mLableList.size(); i++) {
                    View v = layoutInflater.inflate(R.layout.home_ipmobile_custonmer_sign, null);
                    TextView mLogcb = (TextView) v.findViewById(R.id.tv_content);
                    mLogcb.setText(mLableList.get(i).name);
                    flowLayoutSign.addView(v);
                }
                if (mLableList.size() == 0)
                    flowLayoutSign.setVisibility(View.GONE);
                else
                    flowLayoutSign.setVisibility(View.VISIBLE);
                // 重要程度
                digreeTv.setText(" " + mDigreeList.get(jsonData.getIntValue("level")).name + " ");
                digreeTv.setTextColor(Color.parseColor("#" + jsonData.getString("flowfontColor")));
                GradientDrawable digressGrad = (GradientDrawable) digreeTv.getBackground();
                digressGrad.setColor(Color.parseColor("#" + jsonData.getString("flowcolor")));
            }
        }
    }

    /**
     * Sends the follow-up action for the checkbox at position. type selects which list position
     * indexes: 1 for mReportList, 2 for mLogList, 3 for mDigreeList and 4 for mAimList.
     */
    private void requestData(int type, final int position) {
        if (type == 1) { // 快速报备
            String dateTime = "";
            // Position 0 reports the current time, positions 1 and 2 report 09:00 that many days
            // ahead, and position 3 asks the user for a date.
            if (position == 0) { // 今天
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                dateTime = sDateFormat.format(new Date());
            } else if (position == 3) {
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.DAY_OF_MONTH, position);
                date = calendar.getTime();
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        setLoadingDiaLog(true);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("treasureDate", dateTime);
                        params.put("remarks", "快速报备");
                        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=add" + "&projectId=" + projectId, 20872, params, CustomerFollowActivity.this);
                    }
                }).setDate(date.getTime());
            } else {
                // For example, position 1 gives tomorrow's date in yyyy-MM-dd form followed by "
                // 09:00".
                dateTime = getNextDay(position) + " 09:00";
            }
            if (!dateTime.equals("")) {
                setLoadingDiaLog(true);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("treasureDate", dateTime);
                params.put("remarks", "快速报备");
                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=add" + "&projectId=" + projectId, 20872, params, CustomerFollowActivity.this);
            }
        } else if (type == 2) { // 快速记录
            setLoadingDiaLog(true);
            HashMap<String, String> params = new HashMap<String, String>();
            // A quick log is sent as a type 1 follow-up with the option text as the remark, the
            // same request the save button sends.
            params.put("type", "1");
            params.put("remarks", mLogList.get(position).name);
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=traceclient" + "&projectId=" + projectId, 20872, params, this);
        } else if (type == 3) { // 高中低
            setLoadingDiaLog(true);
            HashMap<String, String> params = new HashMap<String, String>();
            // Type 0 changes importance, sending the level entry's id rather than its row index.
            params.put("type", "0");
            params.put("level", "" + mDigreeList.get(position).id);
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=traceclient" + "&projectId=" + projectId, 20872, params, this);
        } else if (type == 4) { // 计划中
            // Plan ids select the action: 2 and 3 are GET requests (2 adds projectType=2), 4 opens
            // DisposableActivity with a Bundle of id and num, and 0 opens distribution. Any other
            // id does nothing.
            if (mAimList.get(position).id == 2) {// 丢失
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectId + "&action=youxiao&projectType=2", 20872, this);
            } else if (mAimList.get(position).id == 4) {// 废单
                Intent intt = new Intent(this, DisposableActivity.class);
                Bundle data = new Bundle();
                data.putInt("id", projectId);
                data.putInt("num", 1);
                intt.putExtra("data", data);
                startActivity(intt);
            } else if (mAimList.get(position).id == 0) {// 分配
                // Distribution is refused only when all four permission flags from the last detail
                // load are 0.
                if (assignClerk == 0 && assignDesign == 0 && assignService == 0 && assignMaterialclerk == 0) {
                    DialogBox.alert(this, "暂无分配权限");
                } else {
                    Intent custIntent = new Intent(this, CustomerDistributionActivity.class);
                    custIntent.putExtra("assignClerk", assignClerk);
                    custIntent.putExtra("assignDesign", assignDesign);
                    custIntent.putExtra("assignService", assignService);
                    custIntent.putExtra("assignMaterialclerk", assignMaterialclerk);
                    custIntent.putExtra("projectId", projectId);
                    startActivity(custIntent);
                }
            } else if (mAimList.get(position).id == 3) {// 有效
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectId + "&action=youxiao", 20872, this);
            }
        }
    }

    /**
     * 获取今天起n天后的日期
     *
     * @param day 天数
     * @return yyyy-MM-dd 格式的日期
     */
    public String getNextDay(int day) {
        // Adds day to today's date through Calendar, so month and year changes are handled. For
        // example, day 0 gives today's date and day 2 gives the date two days later.
        Date date = new Date();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        date = calendar.getTime();
        return sDateFormat.format(date);
    }

    /**
     * 初始化快速报备数据
     */
    public void getReportData() {
        // Adds four fixed entries each time it is called. It is called once from initViews, and a
        // second call would duplicate the checkboxes.
        ClientFollow entity = new ClientFollow();
        entity.name = "今天";
        mReportList.add(entity);

        ClientFollow entity1 = new ClientFollow();
        entity1.name = "明天";
        mReportList.add(entity1);

        ClientFollow entity2 = new ClientFollow();
        entity2.name = "后天";
        mReportList.add(entity2);

        ClientFollow entity3 = new ClientFollow();
        entity3.name = "其它日期";
        mReportList.add(entity3);
    }

    /**
     * 注册广播-接收通话状态
     */
    private void reFilter() {
        // Registers the three actions that mReceiver handles. onDestroy unregisters the receiver.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.cloudcubic.mobile.call");
        mFilter.addAction("com.cloudcubic.mobile.huagu");
        mFilter.addAction("com.cloudcubic.mobile.refresh");
        BRConstants.registerReceiverActivity(this, mReceiver, mFilter);
    }

    @Override
    protected void onDestroy() {
        // Pending messages on both handlers are removed, so the 10-second emoji timer and the
        // back-press reset cannot run after the screen is destroyed. The call-listening service
        // started in onCreate is stopped here.
        super.onDestroy();
        unregisterReceiver(mReceiver);
        mList.clear();
        locHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        stopService(new Intent(this, CallListenService.class));
    }

    // 返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always returns false. A visible emoji is hidden first, and otherwise the
        // screen finishes when idle or starts the double-press hang-up during a call.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawee.getVisibility() == View.VISIBLE) {
                mDrawee.setVisibility(View.GONE);
            } else {
                if (isCall == 0) {
                    finish();
                } else {
                    exit();
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // 两次点击返回，确保挂断
    private boolean isExit = false;
    // 消息机制
    private Handler locHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 2)
                isExit = false;
        }
    };

    /**
     * 两次退出，确定是否挂断电话
     */
    private void exit() {
        // The first press only arms a 3.5-second window. A second press inside that window ends
        // the call through the same reflective endCall used by the hang-up button.
        if (!isExit) {
            isExit = true;
            ToastUtils.showShortCenterToast(this, "再按一次挂断电话");
            // 调用消息传递
            locHandler.sendEmptyMessageDelayed(0, 3500);
        } else {
            // As on the button path, the UI is reset only after endCall succeeds. On failure,
            // isExit stays true until the delayed message clears it.
            try {
                TelephonyManager telMag = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                Class<TelephonyManager> c = TelephonyManager.class;
                Method mthEndCall = c.getDeclaredMethod("getITelephony", (Class[]) null);
                mthEndCall.setAccessible(true);
                Object obj = mthEndCall.invoke(telMag, (Object[]) null);
                Method mt = obj.getClass().getMethod("endCall");
                mt.setAccessible(true);
                mt.invoke(obj);
                // Reached only if endCall succeeds. isCall then returns to 0, and the next back
                // press finishes the screen.
                isCall = 0;
                mHuCallGuaImg.setImageResource(R.mipmap.icon_track_call);
                mHuCallGuaTx.setText("呼叫");
                mHuCallGuaTx.setTextColor(getResources().getColor(R.color.wuse37));
                hangUpLine.setBackgroundColor(getResources().getColor(R.color.background_white));
                mNextNameTx.setTextColor(getResources().getColor(R.color.whites));
                mNextNameTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
            } catch (Exception e) {
                // A failed hang-up is only logged, and isCall and the in-call look are left
                // unchanged.
                e.printStackTrace();
            }
        }
    }
}
