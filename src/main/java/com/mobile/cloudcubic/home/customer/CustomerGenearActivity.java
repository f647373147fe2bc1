/*
 * Shows one customer record. It loads the record from the server using the id in the launching
 * "data" bundle, fills the labels in Bind, and opens follow-up screens from its buttons. The entry
 * mode num (1, 2 or 3) and the optional number string decide, in onCreate, which buttons appear
 * and which detail URL is requested; Bind later hides or re-shows some of them by projectType.
 * Every server call goes through _Volley with an integer request code, and onSuccess and onFailure
 * branch on that code. A broadcast receiver registered in onResume reads the newest call-log entry
 * for the customer's phone and posts outgoing calls as follow-up records.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.AddProjectContactActivity;
import com.mobile.cloudcubic.home.customer.contract.ContractManagementActivity;
import com.mobile.cloudcubic.home.customer.report.NewReportActivity;
import com.mobile.cloudcubic.home.customer.service.CallService;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.material.owner.OwnerSelectionActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ViewPagerNer;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：顾客档案详情
 */
@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class CustomerGenearActivity extends BaseActivity implements View.OnClickListener {
    private String title;
    // id is the project id from the launching intent and goes into the detail and conversion URLs;
    // num is the entry mode that selects buttons and URLs in onCreate and Bind.
    private int id, num;
    private TextView custname_text, custphone_text, custdanwei_text, custtime_text, custgenjin_text;
    private TextView custhuxing_text, custphotoshop_text, custmianji_text, custprojectzt_text;
    private TextView custservice_text, custbeizhu_text, custyewuy_text, tuner_im, phone_im, materialclerk_text;
    private Button cust_genz, cust_baobei, dbAuthorityBtn, contractBtn, owSelectionBtn, mAddprojectcontactBtn;
    private Button youxiao_genz, custDisposable;
    private ViewPagerNer kanner;
    // Filled from the server reply in Bind and passed to most child screens and the call upload;
    // it stays 0 until a detail load has succeeded.
    private int projectId;
    // type is reused by the receiver to hold the call-log type of the last call. The assign flags
    // come from Bind, and the authority button opens the distribution screen only if at least one
    // of them is nonzero.
    private int type, assignClerk, assignDesign, assignService, assignMaterialclerk;
    private int assignJL;
    private String url;
    private String number;
    private FrameLayout img_rela;
    private LinearLayout areaLinear;
    private TextView custgenareaText;
    private String projectAreaStr;
    private int isFree;
    private String[] mImageRes;
    // Set to 1 once the image banner has been filled, so later reloads from onResume do not feed
    // the banner again.
    private int inxz = 0;
    private Date date;
    // Clears the upload guard; a message is posted to it 1.5 s after a successful call upload
    // (code 291), so broadcasts arriving within that window are not uploaded a second time.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPostMobile = false;
        }
    };
    // True from the moment a call upload is sent until the handler or onFailure clears it; while
    // true, further outgoing calls are not posted.
    private boolean mPostMobile;
    // contactMobile is set in Bind and serves both as the call-log filter in the receiver and as
    // the number to dial.
    private String contactMobile, str = null, strName = "", time = "";
    private TextView clerkText, designText, serviceText, materialclerkText;
    private String strNumber;

    // Reacts to the two actions registered in reFilter; only the call action does any work.
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.cloudcubic.mobile.call")) {
                try {
                    // Blocks the thread that delivers the broadcast for 1.5 s before the call log
                    // is read; an interrupt only prints the trace, and the query still runs.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ContentResolver cr = getContentResolver();
                // Filters on an exact number match and sorts by date descending, so moveToFirst
                // lands on the most recent call with this customer; columns are read by their
                // position in this projection.
                Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER,
                        CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                        "number=?", new String[]{contactMobile}, "date DESC");
                try {
                    if (cursor.moveToFirst()) {
                        strNumber = cursor.getString(0);
                        strName = cursor.getString(1);
                        type = cursor.getInt(2);
                        // Call-log type 1 is incoming, 2 is outgoing and 3 is missed; other types
                        // leave str holding its previous value.
                        if (type == 1) {
                            str = "来电";
                        } else if (type == 2) {
                            str = "拨出";
                        } else if (type == 3) {
                            str = "未接";
                        }
                        // 得到通话时间
                        long duration = cursor.getLong(4);
                        // The DATE column is epoch milliseconds; the pattern uses hh, a 12-hour
                        // clock, so a call at 14:05 is formatted as 02:05.
                        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        date = new Date(Long.parseLong(cursor.getString(3)));
                        time = sfd.format(date);
                        StringBuilder smsBuilder1 = new StringBuilder();
                        smsBuilder1.append(strNumber + ",");
                        smsBuilder1.append(strName + ",");
                        smsBuilder1.append(str + ",");
                        smsBuilder1.append(duration + ",");
                        smsBuilder1.append(time + "\n");

                        //上传通话记录
                        if (type == 2 && duration > 0) {
                            Map<String, String> params = new HashMap<>();
                            params.put("clientMobile", contactMobile);
                            params.put("flowUpMobile", Utils.getUsername(CustomerGenearActivity.this));
                            // Sets the guard before sending, so a second broadcast during the
                            // request cannot post the same call again.
                            if (!mPostMobile) {
                                mPostMobile = true;
                                // DURATION is in seconds and is sent as "second"; the URL uses the
                                // server projectId, which is 0 if no detail load has succeeded
                                // yet.
                                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=add&projectId=" + projectId + "&second=" + duration, 291, params, CustomerGenearActivity.this);
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (action.equals("com.cloudcubic.mobile.data")) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Launch parameters come from the "data" bundle; isFree must be 0 for the owner-selection
        // button to appear.
        Bundle data = getIntent().getBundleExtra("data");
        title = data.getString("title");
        id = data.getInt("id");
        num = data.getInt("num");
        isFree = data.getInt("isFree");
        SysApplication.getInstance().addActivity(this);
        custname_text = (TextView) findViewById(R.id.custname_text);
        custphone_text = (TextView) findViewById(R.id.custphone_text);
        custdanwei_text = (TextView) findViewById(R.id.custdanwei_text);
        custtime_text = (TextView) findViewById(R.id.custtime_text);
        custgenjin_text = (TextView) findViewById(R.id.custgenjin_text);
        custhuxing_text = (TextView) findViewById(R.id.custhuxing_text);
        custmianji_text = (TextView) findViewById(R.id.custmianji_text);
        custyewuy_text = (TextView) findViewById(R.id.custyewuy_text);
        custphotoshop_text = (TextView) findViewById(R.id.custphotoshop_text);
        custservice_text = (TextView) findViewById(R.id.custservice_text);
        materialclerk_text = (TextView) findViewById(R.id.materialclerk_text);
        custprojectzt_text = (TextView) findViewById(R.id.custprojectzt_text);
        custbeizhu_text = (TextView) findViewById(R.id.custbeizhu_text);
        tuner_im = (TextView) findViewById(R.id.tuner_im);
        phone_im = (TextView) findViewById(R.id.phone_im);
        cust_genz = (Button) findViewById(R.id.cust_genz);
        cust_baobei = (Button) findViewById(R.id.cust_baobei);
        youxiao_genz = (Button) findViewById(R.id.youxiao_genz);
        img_rela = (FrameLayout) findViewById(R.id.img_rela);
        dbAuthorityBtn = (Button) findViewById(R.id.db_authority_btn);
        contractBtn = (Button) findViewById(R.id.contract_btn);
        areaLinear = (LinearLayout) findViewById(R.id.area_linear);
        custgenareaText = (TextView) findViewById(R.id.custgenarea_text);
        owSelectionBtn = (Button) findViewById(R.id.owner_selection_btn);//选择业主
        mAddprojectcontactBtn = (Button) findViewById(R.id.addprojectcontact_btn);//添加2CU展示设备
        custDisposable = (Button) findViewById(R.id.cust_disposable);
        clerkText = (TextView) findViewById(R.id.gentitle_tx8);
        designText = (TextView) findViewById(R.id.gentitle_tx20);
        serviceText = (TextView) findViewById(R.id.gentitle_tx21);
        materialclerkText = (TextView) findViewById(R.id.gentitle_tx22);
        // The captions for these three role labels are customizable names read through
        // Utils.getCustomName, while the material clerk caption is fixed.
        clerkText.setText(Utils.getCustomName(this, "custom_params_clerkStr") + "：");
        designText.setText(Utils.getCustomName(this, "custom_params_designStr") + "：");
        serviceText.setText(Utils.getCustomName(this, "custom_params_serviceStr") + "：");
        materialclerkText.setText("材料员：");
        setTitleContent(title);
        // Mode 1 shows the edit and convert buttons; the number string then adds more buttons and,
        // for "2" or "6", switches to the URL with resingle.
        if (num == 1) {
            url = "/mobileHandle/client/myclientdetail.ashx?projectid=" + id; //默认意向客户
            cust_baobei.setVisibility(View.VISIBLE);//编辑按钮
            cust_baobei.setOnClickListener(this);
            youxiao_genz.setVisibility(View.VISIBLE);//转有效
            youxiao_genz.setOnClickListener(this);
            tuner_im.setVisibility(View.GONE);
            number = data.getString("number");
            // Each number code turns on its own buttons. For example, "3" with isFree 0 shows both
            // contract management and owner selection, and "5" shows the add-device and
            // owner-selection buttons.
            if (number != null) {
                if (number.equals("1")) { //废弃
                    custDisposable.setVisibility(View.VISIBLE);
                }
                if (number.equals("5")) { //添加设备
                    mAddprojectcontactBtn.setVisibility(View.VISIBLE);
                }
                if (number.equals("3") || number.equals("7")) { //合同管理
                    contractBtn.setVisibility(View.VISIBLE);
                }
                if (number.equals("2") || number.equals("6")) {
                    url = "/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&resingle=" + number;
                    areaLinear.setVisibility(View.VISIBLE);
                    dbAuthorityBtn.setVisibility(View.VISIBLE);//分配权限按钮
                }
                if ((number.equals("3") || number.equals("5") || number.equals("7")) && isFree == 0) {//选择业主
                    owSelectionBtn.setVisibility(View.VISIBLE);
                }
            }
        } else if (num == 2) {
            // Mode 2 uses the plain detail URL and always shows the authority, convert and edit
            // buttons.
            url = "/mobileHandle/client/myclientdetail.ashx?projectid=" + id; //默认有效客户
            dbAuthorityBtn.setVisibility(View.VISIBLE);//分配权限按钮
            youxiao_genz.setVisibility(View.VISIBLE);//转目标
            cust_baobei.setVisibility(View.VISIBLE);//编辑按钮
            cust_baobei.setOnClickListener(this);
            youxiao_genz.setOnClickListener(this);
            tuner_im.setVisibility(View.GONE);
        } else if (num == 3) {
            // Mode 3 applies the same number codes as mode 1, except "2" and "6", and always
            // requests the URL with resingle.
            number = data.getString("number");
            if (number != null) {
                if (number.equals("1")) { //废弃
                    custDisposable.setVisibility(View.VISIBLE);
                }
                if (number.equals("5")) { //添加设备
                    mAddprojectcontactBtn.setVisibility(View.VISIBLE);
                }
                if (number.equals("3") || number.equals("7")) { //合同管理
                    contractBtn.setVisibility(View.VISIBLE);
                }
                if ((number.equals("3") || number.equals("5") || number.equals("7")) && isFree == 0) {//选择业主
                    owSelectionBtn.setVisibility(View.VISIBLE);
                }
            }
            url = "/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&resingle=" + number;
            cust_baobei.setVisibility(View.VISIBLE);//编辑按钮
            cust_baobei.setOnClickListener(this);
            tuner_im.setVisibility(View.GONE);
            // The convert button gets its listener here but is not made visible; Bind shows it,
            // labelled for conversion to target, when number is "1".
            youxiao_genz.setOnClickListener(this);
            areaLinear.setVisibility(View.VISIBLE);
            dbAuthorityBtn.setVisibility(View.VISIBLE);//分配权限按钮
        }
        // These listeners are attached in every mode; buttons left hidden above simply receive no
        // clicks.
        cust_genz.setOnClickListener(this);
        custprojectzt_text.setOnClickListener(this);
        custphone_text.setOnClickListener(this);
        dbAuthorityBtn.setOnClickListener(this);
        owSelectionBtn.setOnClickListener(this);
        mAddprojectcontactBtn.setOnClickListener(this);
        custDisposable.setOnClickListener(this);
        contractBtn.setOnClickListener(this);
        kanner = (ViewPagerNer) findViewById(R.id.kanner);
        // The call service runs for the lifetime of this screen and is stopped again in onDestroy.
        startService(new Intent(this, CallService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered and the detail reloaded on every resume, so changes made on
        // child screens show up when the user returns.
        reFilter();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down in reverse: the receiver, the banner's pending callbacks, the upload-guard
        // handler, and the call service.
        this.unregisterReceiver(mReceiver);
        kanner.removeCallbacksAndMessages();
        handler.removeCallbacksAndMessages(null);
        stopService(new Intent(this, CallService.class));
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            // Code 355 is the detail load; Bind parses the reply again and fills the screen.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            int status = josnobj.getIntValue("status");
            if (status == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            // Code 357 is the conversion to target sent from the convert button in modes other
            // than 1.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            int status = josnobj.getIntValue("status");
            if (status == 200) {
                // A successful conversion posts "ClientArchives" on EventBus for subscribers, then
                // shows the server message through DialogBox.alertFins.
                EventBus.getDefault().post("ClientArchives");
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                // On a refused conversion the loading text is reset to its default before the
                // error message is shown.
                setLoadingContent("数据加载中");
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 732) {
            // Code 732 is the conversion to valid from mode 1, handled the same way as 357.
            JSONObject josnobj = JSON.parseObject(result);
            int status = josnobj.getIntValue("status");
            if (status == 200) {
                EventBus.getDefault().post("ClientArchives");
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                setLoadingContent("数据加载中");
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 20840) {
            // Code 20840 is the on-demand phone lookup; both branches write the returned mobile
            // into the label, and only the failure branch also shows the message.
            JSONObject josnobj = JSON.parseObject(result);
            int status = josnobj.getIntValue("status");
            if (status == 200) {
                custphone_text.setText(josnobj.getString("mobile"));
            } else {
                custphone_text.setText(josnobj.getString("mobile"));
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 291) {
            // Code 291 is the call upload; the guard is released 1.5 s later through the handler.
            handler.sendMessageDelayed(new Message(), 1500);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        if (code == 291) {
            // A failed upload releases the guard at once, so the next outgoing call can be posted.
            mPostMobile = false;
        }
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_customergenear_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    // Shows contactMobile with cancel, next and call buttons; only the call button acts, by
    // starting ACTION_CALL on a tel: URI, which needs the CALL_PHONE permission.
    private void showMultiBtnDialog() {

        AlertDialog.Builder normalDialog = new AlertDialog.Builder(CustomerGenearActivity.this);

        normalDialog.setTitle("我是一个普通Dialog")

                .setMessage(contactMobile);

        normalDialog.setNegativeButton("取消",

                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }

                });

        normalDialog.setNeutralButton("下一个",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });

        normalDialog.setPositiveButton("呼叫",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String telphone = "tel:" + contactMobile;
                        Intent inte = new Intent(Intent.ACTION_CALL, Uri.parse(telphone));
                        startActivity(inte);
                    }

                });

        // 显示

        normalDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custphone_text:
                // A null number or a masked number containing "*" cannot be dialled, so only a
                // toast is shown.
                if (contactMobile == null) {
                    ToastUtils.showShortCenterToast(this, "该号码不支持拨打");
                } else {
                    if (contactMobile.contains("*")) {
                        ToastUtils.showShortCenterToast(this, "该号码不支持拨打");
                    } else {
                        // Dialling goes through DialPhoneConstants rather than straight to the
                        // dialer.
                        DialPhoneConstants.getInstance().setDial(CustomerGenearActivity.this, contactMobile);
                    }
                }
                break;
            // This label only gets a click listener from Bind, when the source is an outreach
            // referral.
            case R.id.custhuxing_text://推广人
                Intent inttd = new Intent(this, OutreachClerkActivity.class);
                Bundle datad = new Bundle();
                datad.putString("title", "外联业务员");
                datad.putInt("id", projectId);
                datad.putInt("num", 1);
                inttd.putExtra("data", datad);
                startActivity(inttd);
                break;
            case R.id.cust_genz:
                Intent intent1 = new Intent(this, DocumentaryLogActivity.class);
                Bundle indata = new Bundle();
                indata.putString("title", "跟单日志");
                indata.putInt("id", projectId);
                indata.putInt("num", 2);
                intent1.putExtra("data", indata);
                startActivity(intent1);
                break;
            case R.id.custprojectzt_text://项目进展
                Intent intt = new Intent(this, ProjectStateActivity.class);
                Bundle data1 = new Bundle();
                data1.putInt("id", projectId);
                intt.putExtra("data", data1);
                startActivity(intt);
                break;
            case R.id.cust_disposable://客户废弃
                Intent disposable = new Intent(this, DisposableActivity.class);
                Bundle disposabledata = new Bundle();
                disposabledata.putInt("id", projectId);
                disposabledata.putInt("num", 1);
                disposable.putExtra("data", disposabledata);
                startActivity(disposable);
                break;
            case R.id.db_authority_btn:  //权限按钮
                // The flags hold what the last Bind assigned; if all five are 0 the user only sees
                // the no-permission alert.
                if (assignClerk == 0 && assignDesign == 0 && assignService == 0 && assignMaterialclerk == 0 && assignJL == 0) { //没有分配权限
                    DialogBox.alert(this, "暂无分配权限");
                } else {
                    Intent custIntent = new Intent(this, CustomerDistributionActivity.class);
                    custIntent.putExtra("assignClerk", assignClerk);
                    custIntent.putExtra("assignDesign", assignDesign);
                    custIntent.putExtra("assignService", assignService);
                    custIntent.putExtra("assignMaterialclerk", assignMaterialclerk);
                    custIntent.putExtra("assignJL", assignJL);
                    custIntent.putExtra("projectId", projectId);
                    startActivity(custIntent);
                }
                break;
            case R.id.youxiao_genz:
                setLoadingDiaLog(true);
                // Mode 1 converts to valid (code 732); every other mode sends projectType=2 to
                // convert to target (code 357).
                if (num == 1) {
                    setLoadingContent("正在转有效");
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiao", 732, this);
                } else {
                    setLoadingContent("正在转目标");
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiao&projectType=2", 357, this);
                }
                break;
            case R.id.cust_baobei:
                // The edit screen receives the intent id as projectId, while the other child
                // screens receive the projectId returned by the server.
                Intent inac = new Intent(this, NewReportActivity.class);
                Bundle indatac = new Bundle();
                indatac.putInt("projectId", id);
                indatac.putString("title", title);
                indatac.putInt("num", num);
                inac.putExtra("data", indatac);
                startActivity(inac);
                break;
            case R.id.owner_selection_btn://业主选择
                Intent intentSelection = new Intent(this, OwnerSelectionActivity.class);
                intentSelection.putExtra("projectId", projectId);
                startActivity(intentSelection);
                break;
            case R.id.contract_btn://合同管理
                Intent intentContract = new Intent(this, ContractManagementActivity.class);
                intentContract.putExtra("projectId", projectId);
                intentContract.putExtra("projectAreaStr", projectAreaStr);
                startActivity(intentContract);
                break;
            case R.id.addprojectcontact_btn://添加2CU展示设备
                // An action sheet offers two ways to add a device: the first opens the
                // project-contact screen, the second opens the scanner with num 8; both carry
                // projectId.
                ActionSheetDialog action = new ActionSheetDialog(this);
                action.builder();
                action.setTitle("请选择添加设备的方式");
                action.setCancelable(true);
                action.setCanceledOnTouchOutside(true);
                action.addSheetItem("2CU架构摄像头", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent projectContact = new Intent(CustomerGenearActivity.this, AddProjectContactActivity.class);
                        projectContact.putExtra("projectId", projectId);
                        startActivity(projectContact);
                    }
                });
                action.addSheetItem("海康威视摄像头", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intee = new Intent(CustomerGenearActivity.this, CaptuActivity.class);
                        Bundle dataa = new Bundle();
                        dataa.putInt("num", 8);
                        intee.putExtra("data", dataa);
                        intee.putExtra("projectId", projectId);
                        startActivity(intee);
                    }
                });
                action.show();
                break;
        }
    }

    // Registers mReceiver for the data and call actions through BRConstants; onResume calls it
    // each time the screen comes back.
    private void reFilter() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.cloudcubic.mobile.data");
        mFilter.addAction("com.cloudcubic.mobile.call");
        BRConstants.registerReceiverActivity(this, mReceiver, mFilter);
    }

    // Checks status again, then reads data and then rows as nested JSON objects parsed from their
    // string form.
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        int status = jsonobj.getIntValue("status");
        if (status == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            JSONObject jsonrows = JSON.parseObject(jsondata.getString("rows"));
            projectId = jsonrows.getIntValue("projectId");
            String propertyName = jsonrows.getString("propertyName");
            String floorCode = jsonrows.getString("floorCode"); // 楼号
            String roomCode = jsonrows.getString("roomCode"); // 房号
            String clientname = jsonrows.getString("clientname"); // 客户名称
            String username = jsonrows.getString("username"); // 业务员
            final String companycode = jsonrows.getString("companycode");
            String designername = jsonrows.getString("designername");
            String serverName = jsonrows.getString("serverName");
            String materialClerkName = jsonrows.getString("materialClerkName");//材料员
            contactMobile = jsonrows.getString("contactMobile");
            String projectType = jsonrows.getString("projectType");
            String projectTypeStr = jsonrows.getString("projectTypeStr");
            String source = jsonrows.getString("source");
            String CurrentProjectStatus = jsonrows.getString("CurrentProjectStatus");
            String clientDescription = jsonrows.getString("clientDescription");
            projectAreaStr = jsonrows.getString("area");
            custgenareaText.setText(projectAreaStr);
            // Assignment flags are read only in mode 3, or in mode 1 with number "2"; the material
            // clerk flag is read only in mode 3.
            if (num == 3) {
                assignClerk = jsonrows.getIntValue("assignClerk");
                assignDesign = jsonrows.getIntValue("assignDesign");
                assignService = jsonrows.getIntValue("assignService");
                assignMaterialclerk = jsonrows.getIntValue("assignMaterialclerk");//材料员
                assignJL = jsonrows.getIntValue("assignJL");

            } else if (num == 1) {
                if ("2".equals(number)) {
                    assignClerk = jsonrows.getIntValue("assignClerk");
                    assignDesign = jsonrows.getIntValue("assignDesign");
                    assignService = jsonrows.getIntValue("assignService");
                    assignJL = jsonrows.getIntValue("assignJL");
                }
            }
            // Each image row's "path" is copied in order; for example, three rows give a
            // three-element mImageRes and show the image area.
            JSONArray imagesrows = jsonrows.getJSONArray("imagesrows");
            if (imagesrows != null) {
                if (imagesrows.size() > 0) {
                    img_rela.setVisibility(View.VISIBLE);
                    mImageRes = new String[imagesrows.size()];
                    for (int j = 0; j < imagesrows.size(); j++) {
                        JSONObject jsobj = JSON.parseObject(imagesrows.get(j).toString());
                        mImageRes[j] = jsobj.getString("path");
                    }
                    // The banner receives images only on the first load; later loads rebuild
                    // mImageRes but leave the banner as it was.
                    if (inxz == 0) {
                        inxz = 1;
                        kanner.setImagesUrl(mImageRes, null);
                    }
                } else {
                    img_rela.setVisibility(View.GONE);
                }
            }
            custname_text.setText("" + clientname);
            // With an empty mobile, the label shows a tap prompt and its listener is replaced, so
            // a tap requests the number from the server (code 20840) instead of dialling;
            // contactMobile itself stays empty.
            if (contactMobile.equals("")) {
                phone_im.setVisibility(View.GONE);
                custphone_text.setText("点击查看");
                custphone_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _Volley().volleyRequest_GET("/mobileHandle/project/erp.ashx?action=getMobile&projectId=" + id + "&companyCode=" + companycode + "&from=1", 20840, CustomerGenearActivity.this);
                    }
                });
            } else {
                custphone_text.setText("" + contactMobile);
                phone_im.setVisibility(View.VISIBLE);
            }
            custdanwei_text.setText("" + propertyName);
            custtime_text.setText("" + floorCode);
            custgenjin_text.setText("" + roomCode);
            custmianji_text.setText("" + projectTypeStr);
            custyewuy_text.setText("" + username);
            custphotoshop_text.setText("" + designername);
            custservice_text.setText("" + serverName);
            materialclerk_text.setText("" + materialClerkName);
            custprojectzt_text.setText("" + CurrentProjectStatus);
            custbeizhu_text.setText("" + clientDescription);
            if (source != null) {
                custhuxing_text.setText("" + source);
                // An outreach-referral source, matched by literal or by the app's activity_name
                // string, is recoloured and made clickable to open the outreach clerk screen.
                if (source.equals("外联推荐") || source.equals(getResources().getString(R.string.activity_name))) {
                    Resources res = getResources();
                    custhuxing_text.setTextColor(res.getColor(R.color.wuse6));
                    tuner_im.setVisibility(View.VISIBLE);
                    custhuxing_text.setOnClickListener(this);
                }
            } else {
                custhuxing_text.setText("");
            }
            // projectType "1" hides the authority button; any type other than "2" hides edit and
            // convert.
            if (projectType.equals("1")) {
                dbAuthorityBtn.setVisibility(View.GONE);
            }
            if (!projectType.equals("2")) {
                cust_baobei.setVisibility(View.GONE);// 编辑按钮
                youxiao_genz.setVisibility(View.GONE);// 转有效
            }
            // This runs after the projectType check, so in mode 3 with number "1" the convert
            // button reappears as "转目标" even where it was just hidden.
            if (num == 3) {
                if ("1".equals(number)) {// 废弃
                    youxiao_genz.setText("转目标");
                    youxiao_genz.setVisibility(View.VISIBLE);
                }
            }
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }
}
