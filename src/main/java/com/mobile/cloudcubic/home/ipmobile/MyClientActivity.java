/*
 * Shows the user's calling dashboard and client counts, reloading them from the clientlibs handler
 * on create, on pull-down and on an "ipmobile_myclient" broadcast whose isRefresh extra is true.
 * onSuccess and onFailure dispatch on the request code: 357 fills the header texts and a
 * seven-category client grid, 732 closes the screen, and 5481 shows a full-window animated
 * overlay. The load also stores a role flag under "boolean_params_card". That flag later decides
 * whether the pop-up dial pad places a number through MobileConstants.call or
 * DialPhoneConstants.setDial. When the flag is 0, a purchase prompt opens after loading.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.activity.CallRecordsActivity;
import com.mobile.cloudcubic.home.ipmobile.adapter.MyClientItemAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientEntity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的客户
 */
@SuppressLint("HandlerLeak")
public class MyClientActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,View.OnClickListener{
    private PullToRefreshScrollView mScrollView;
    private TextView mCardNameTx,mCardDetailsTx,mSurplusDaysTx,mTodayClientCountTx,mCallTimeTx,mTodayTimeTx;
    /**
     * Its height is set in initView and a tap opens CardPackageActivity.
     */
    private RelativeLayout mMouthRela;//有效期
    /********************************************我的客户 Start************************************************/
    private RecyclerView mRecyclerGird;
    private MyClientItemAdapter mGridAdapter;
    /**
     * Cleared and refilled with exactly seven entries on every successful load, so repeated
     * refreshes never stack duplicates; the grid adapter is built over this same list.
     */
    private ArrayList<ClientEntity> clientList = new ArrayList();
    /**
     * Scratch reference reused while building the seven grid entries; after a load it points at
     * the last one added.
     */
    private ClientEntity entity = null;
    /********************************************我的客户 End***********************************************/
    /********************************************常用功能 Start***********************************************/
    private LinearLayout wholeLinear,adoptLinear,passedLinear;
    /*******************************************常用功能 End********************************************/
    /******************************************拨号键盘 Start*********************************************/
    private PopupWindow mDialPopup;
    private EditText inputDial;//输入号码
    /**
     * mDialView, inputDialView and inputDial stay null until the dial pad is first opened; the
     * click cases that use them can only fire from views inside that pop-up, so they are set by
     * then.
     */
    private View mDialView,inputDialView;
    /******************************************拨号键盘 End*********************************************/
    private String mToUpDetails,mIpTitle;
    /**
     * Bound to the looper of the thread that creates the activity, so posted runnables run on the
     * UI thread in order.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private BroadCast mBroadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the application-wide activity list held by SysApplication.
        SysApplication.getInstance().addActivity(this);
        // An intent title overrides the default that setTitleString supplies.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }
        initView();
        // The receiver is registered before the first request and stays registered until
        // onDestroy, which unregisters it.
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("ipmobile_myclient");
        BRConstants.registerReceiverActivity(this, mBroadReceiver, filter);
        setLoadingDiaLog(true);
        // Request code 357 is how onSuccess and onFailure recognise this load; the same URL and
        // code are reused by pull-down and the broadcast.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientlibs",357,this);
    }

    private void initView() {
        mMouthRela = (RelativeLayout) findViewById(R.id.mouthbg_rela);
        // The cast requires mouthbg_rela to sit directly in a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams rdParams = (LinearLayout.LayoutParams) mMouthRela.getLayoutParams();
        // Height comes from Utils.getUISize with factor 0.25, so the card area scales with the
        // device instead of using a fixed layout value.
        rdParams.height = Utils.getUISize(this , 0.25);
        mMouthRela.setLayoutParams(rdParams);
        mMouthRela.setOnClickListener(this);
        mCardNameTx = (TextView) findViewById(R.id.card_name_tx);
        mCardDetailsTx = (TextView) findViewById(R.id.card_details_tx);
        mSurplusDaysTx = (TextView) findViewById(R.id.surplus_days_tx);
        mTodayClientCountTx = (TextView) findViewById(R.id.today_client_count_tx);
        mCallTimeTx = (TextView) findViewById(R.id.call_count_tx);
        mTodayTimeTx = (TextView) findViewById(R.id.today_time_tx);
        mRecyclerGird = (RecyclerView) findViewById(R.id.client_recylist);
        /********************************************常用功能 Start***********************************************/
        wholeLinear = (LinearLayout) findViewById(R.id.whole_linear);
        adoptLinear = (LinearLayout) findViewById(R.id.adopt_linear);
        passedLinear = (LinearLayout) findViewById(R.id.passed_linear);
        /********************************************常用功能 End***********************************************/
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH lets the pull-up gesture start too, but onPullUpToRefresh only ends it because
        // there is no further page to fetch.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);
        // Tapping the call count opens the call records screen through onClick.
        mCallTimeTx.setOnClickListener(this);//通话记录
        /********************************************常用功能 Start***********************************************/
        wholeLinear.setOnClickListener(this);
        adoptLinear.setOnClickListener(this);
        passedLinear.setOnClickListener(this);
        /********************************************常用功能 End***********************************************/
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingContent("数据加载中");
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientlibs",357,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is loaded on pull-up; completing at once stops the footer spinner from staying
        // open.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Called before the code check so the pull-to-refresh indicator stops whatever request
        // finished.
        mScrollView.onRefreshComplete();
        if(code==357){
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if(jsonIsTrue.getIntValue("status")== 200){
                // getDateList runs first because it writes the "boolean_params_card" flag that the
                // next line reads; a response with isIPMobileRole 0 therefore opens the purchase
                // prompt.
                getDateList(result);//数据加载
                if(Utils.getIPMobile(this,"boolean_params_card") == 0){
                    mPromptBuilder();
                }
            }else{
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            }
        }else if(code == 732){
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if(jsonIsTrue.getIntValue("status")== 200){
                BRConstants.sendBroadcastActivity(this,new String[]{"design_contract"},true);
                ToastUtils.showShortCenterToast(this,jsonIsTrue.getString("msg"));
                finish();
            }else{
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            }
        }else if(code== 5481){
            setLoadingDiaLog(false);
            final JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            LayoutInflater mInflater = LayoutInflater.from(this);
            // Inflating with the decor view as root attaches the overlay on top of the whole
            // window, once. The drawee is then looked up inside the decor view.
            View mDecorView = this.getWindow().getDecorView();
            // Inflating into the decor view attaches the overlay, so this check stops a second
            // copy from being added on later 5481 responses.
            if (mDecorView.findViewById(R.id.all_ipmobile_drawview) == null) {
                mInflater.inflate(R.layout.all_ipmobile_loading_view, (ViewGroup) mDecorView);
            }
            final SimpleDraweeView mDrawee = (SimpleDraweeView) mDecorView.findViewById(R.id.all_ipmobile_drawview);
            assert mDrawee!=null;
            // A tap hides the overlay early; the delayed runnable below then finds it gone and
            // does nothing.
            mDrawee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawee.setVisibility(View.GONE);
                }
            });
            // Loops an animated resource addressed by package name and a numeric resource id
            // through Fresco, with autoplay on.
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true).setUri(Uri.parse("res://"+ ProjectDisUtils.getPackName()  + "/2130903459"))
                    .build();
            mDrawee.setController(mDraweeController);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(jsonIsTrue.getIntValue("status")== 200){
                        // The word "success" in the server message is replaced by a Chinese
                        // confirmation before it is shown.
                        ToastUtils.showShortCenterToast(MyClientActivity.this,jsonIsTrue.getString("msg").replace("success","回拨成功"));
                        mDrawee.setVisibility(View.VISIBLE);
                        // Hides the overlay after 10 000 ms (1000*10) unless the user has already
                        // tapped it away.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(mDrawee.getVisibility()== View.VISIBLE){
                                    mDrawee.setVisibility(View.GONE);
                                }
                            }
                        },1000*10);
                    }else{
                        // On a non-200 status the overlay is set up but never made visible; only
                        // the message is shown.
                        ToastUtils.showShortCenterToast(MyClientActivity.this,jsonIsTrue.getString("msg"));
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(Object failure, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Without the dashboard data the screen has nothing to show, so the failure is reported
        // through Config and the activity closes.
        if (code == 357) {
            Config.setRequestFailure(this, failure);
            finish();
        }else if(code== 5481){
            // A failed 5481 request only shows the shared failure text; the screen stays open.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(MyClientActivity.this,Config.RequestFailure);
                }
            });
        }
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The layout must contain every id that initView looks up, or those lookups return null.
        setContentView(R.layout.home_ipmobile_myclient_activity);
    }

    @Override
    protected String setTitleString() {
        return "装企通";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    // 数据加载
    private void getDateList(String result){
        JSONObject retunJson = Utils.jsonIsTrue(result);
        // Repeats the status test from onSuccess; a non-200 status uses alertFins instead of alert
        // and leaves the views unchanged.
        if(retunJson.getIntValue("status")!= 200){
            DialogBox.alertFins(this,retunJson.getString("msg"));
            return;
        } else{
            JSONObject jsonObject = JSON.parseObject(result);
            // "data" is read as a string and parsed again; when it is missing, nothing below runs
            // and the previous texts and grid stay on screen.
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            if(data!=null){
                mIpTitle = data.getString("title");
                mCardNameTx.setText(mIpTitle);//标题
                mSurplusDaysTx.setText(data.getString("residueDay"));//有效期
                mToUpDetails = data.getString("toUpDetails");
                mCardDetailsTx.setText(mToUpDetails);// 详细
                // fastjson's getIntValue yields 0 for a missing key, so absent counts show as "0"
                // rather than failing.
                mTodayClientCountTx.setText(data.getIntValue("callUpPerson") + "");//当日通话客户
                mCallTimeTx.setText(data.getIntValue("callNumber") + "");//通话次数
                mTodayTimeTx.setText(data.getIntValue("duration") + "");
                // Any value other than 0 stores 1, so the saved flag is always 0 or 1.
                if(data.getIntValue("isIPMobileRole") == 0){//没有权限
                    Utils.setIPMobile(this,"boolean_params_card",0);
                }else{
                    Utils.setIPMobile(this,"boolean_params_card",1);
                }


                /**************************************我的客户 Start*************************************/
                GridLayoutManager manager=new GridLayoutManager(this,3){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mRecyclerGird.setLayoutManager(manager);
                clientList.clear();

                entity = new ClientEntity();
                // Each entry shows "called/total"; for example filingCountCall 3 and filingCount
                // 10 give "3/10".
                entity.clientCount = data.getIntValue("filingCountCall")+"/"+data.getIntValue("filingCount");
                entity.name = "报备客户";
                // The num values are set per entry as given (6, 1, 2, 3, 7, 5, 4 in display
                // order), not in list order, and are handed unchanged to the adapter.
                entity.num = "6";
                entity.icon = R.mipmap.clienticon6;
                // Every entry copies the same top-level isFree value.
                entity.isFree = data.getIntValue("isFree");
                clientList.add(entity);
                entity = new ClientEntity();
                entity.clientCount = data.getIntValue("oneCall")+"/"+data.getIntValue("one");
                entity.name = "潜在客户";
                entity.num = "1";
                entity.icon = R.mipmap.clienticon1;
                entity.isFree = data.getIntValue("isFree");
                clientList.add(entity);
                entity = new ClientEntity();
                entity.clientCount = data.getIntValue("twoCall")+"/"+data.getIntValue("two");
                entity.name = "目标客户";
                entity.num = "2";
                entity.icon = R.mipmap.clienticon2;
                entity.isFree = data.getIntValue("isFree");
                clientList.add(entity);
                entity = new ClientEntity();
                entity.clientCount = data.getIntValue("threeCall")+"/"+data.getIntValue("three");
                entity.name = "有效客户";
                entity.num = "3";
                entity.icon = R.mipmap.clienticon3;
                entity.isFree = data.getIntValue("isFree");
                clientList.add(entity);

                // This entry reads the "six" keys but is given num "7", and the next two read
                // "five" and "four"; the keys, not the list position, pick the counts.
                entity = new ClientEntity();
                entity.clientCount = data.getIntValue("sixCall")+"/"+data.getIntValue("six");
                entity.name = "定金客户";
                entity.num = "7";
                entity.icon = R.mipmap.clienticon7;
                entity.isFree = data.getIntValue("isFree");
                clientList.add(entity);
                entity = new ClientEntity();
                entity.clientCount = data.getIntValue("fiveCall")+"/"+data.getIntValue("five");
                entity.name = "签单客户";
                entity.num = "5";
                entity.icon = R.mipmap.clienticon5;
                entity.isFree = data.getIntValue("isFree");
                clientList.add(entity);
                entity= new ClientEntity();
                entity.clientCount = data.getIntValue("fourCall")+"/"+data.getIntValue("four");
                entity.name = "弃单客户";
                entity.num = "4";
                entity.icon = R.mipmap.clienticon4;
                entity.isFree = data.getIntValue("isFree");
                clientList.add(entity);
                // A new adapter is made on each load rather than notifying the old one.
                mGridAdapter  = new MyClientItemAdapter(this,clientList);
                mRecyclerGird.setAdapter(mGridAdapter);

                /**************************************我的客户 End***************************************/
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Serves both the dashboard views and the dial-pad buttons, because initPopupWindow sets
        // this activity as their click listener.
        switch (view.getId()){
            case R.id.mouthbg_rela:
                startActivity(new Intent(this,CardPackageActivity.class));
                break;
            case R.id.call_count_tx://通话记录
                startActivity(new Intent(this,CallRecordsActivity.class));
                break;
            /***************************************常用功能**************************************/
            case R.id.whole_linear://员工列表
                startActivity(new Intent(this,IPEmployeeActivity.class));
                break;
            case R.id.adopt_linear://拨号键盘
                initPopupWindow();
                break;
            case R.id.passed_linear://通讯录
                startActivity(new Intent(this,IPMobilePhoneAddressBookActivity.class));
                break;
            /***************************************拨号View一些按钮的点击事件**************************************/
            case R.id.tx1:
                // mDialView and mDialPopup are assigned together in initPopupWindow, so a non-null
                // view means a pop-up exists to dismiss.
                if(mDialView!=null){
                    mDialPopup.dismiss();
                }
                break;
            case R.id.tx2:
                // Appending rewrites the whole text, which also makes the text watcher insert the
                // grouping spaces.
                inputDial.setText(inputDial.getText().toString()+"0");
                Utils.setEditCursorLast(inputDial);
                // The input area is revealed only on the change from empty to one character.
                if(inputDial.getText().length()>0&&inputDialView.getVisibility()==View.GONE){
                    inputDialView.setVisibility(View.VISIBLE);
                    inputDial.setBackgroundColor(Color.WHITE);
                }
                break;
            case R.id.tx3:
                if(inputDial.getText().length()>0){
                    // Drops the last character; for example "138 1" becomes "138 ", and the
                    // watcher then sees length 4 ending in a space and trims it to "138".
                    inputDial.setText(inputDial.getText().toString().substring(0,inputDial.getText().length()-1));
                    Utils.setEditCursorLast(inputDial);
                    // Once the field is empty again, the input area is hidden and its background
                    // made transparent, matching the long-press clear.
                    if(inputDial.getText().length()==0){
                        inputDialView.setVisibility(View.GONE);
                        inputDial.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                break;
            case R.id.dial_btn:
                // An empty number shows a toast and nothing is dialled.
                if(inputDial.getText().length()==0){
                    ToastUtils.showShortCenterToast(this,"请输入号码!");
                    break;
                }
                // Flag 1 from the last load sends the user name and the number, with grouping
                // spaces stripped, to MobileConstants.call; flag 0 passes the stripped number to
                // DialPhoneConstants.setDial.
                if(Utils.getIPMobile(MyClientActivity.this,"boolean_params_card")==1){
                    setLoadingContent("正在回拨中");
                    // The loading dialog stays up until a later callback turns it off.
                    setLoadingDiaLog(true);
                    MobileConstants.getInstance().call(this,Utils.getUsername(this),inputDial.getText().toString().replace(" ",""));
                }else{
                    DialPhoneConstants.getInstance().setDial(this,inputDial.getText().toString().replace(" ",""));
                }
                break;
        }
    }

    /*******************************************拨号 Start**************************************************/
    private void initPopupWindow() {
        // A new view is inflated on each open, so the previous pop-up's typed number is not
        // carried over and the fields point at the newest pop-up.
        mDialView = getLayoutInflater().inflate(R.layout.popupwindow_dial_activity,null);
        inputDialView = mDialView.findViewById(R.id.input_dial_view);
        inputDial = (EditText) mDialView.findViewById(R.id.input_dial_edit);
        inputDial.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                String contents = s.toString();
                int length = contents.length();
                // At length 4 a trailing space means a character was just deleted, so the space is
                // removed; otherwise a space is inserted after the third digit.
                if (length == 4) {
                    if (contents.substring(3).equals(new String(" "))) {
                        contents = contents.substring(0, 3);
                        inputDial.setText(contents);
                        inputDial.setSelection(contents.length());
                    } else {
                        contents = contents.substring(0, 3) + " "
                                + contents.substring(3);
                        inputDial.setText(contents);
                        inputDial.setSelection(contents.length());
                    }
                } else if (length == 9) {
                    if (contents.substring(8).equals(new String(" "))) {
                        contents = contents.substring(0, 8);
                        inputDial.setText(contents);
                        inputDial.setSelection(contents.length());
                    } else {
                        contents = contents.substring(0, 8) + " "
                                + contents.substring(8);
                        inputDial.setText(contents);
                        inputDial.setSelection(contents.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        GridView gridView = (GridView) mDialView.findViewById(R.id.dial_list);
        RelativeLayout mGoneTx = (RelativeLayout) mDialView.findViewById(R.id.tx1);//收起拨号键盘
        TextView tx2 = (TextView) mDialView.findViewById(R.id.tx2);//号码0
        RelativeLayout mDeleteTx = (RelativeLayout) mDialView.findViewById(R.id.tx3);//删除
        Button mDialBtn = (Button) mDialView.findViewById(R.id.dial_btn);//拨打电话
        mDialBtn.setOnClickListener(this);
        mGoneTx.setOnClickListener(this);
        tx2.setOnClickListener(this);
        mDeleteTx.setOnClickListener(this);
        // Long-press on delete clears the whole number and hides the input area in one step.
        mDeleteTx.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inputDial.setText("");
                inputDialView.setVisibility(View.GONE);
                inputDial.setBackgroundColor(Color.TRANSPARENT);
                return true;
            }
        });
        final List<Map<String, Object>> listItems = new ArrayList<>();
        Map<String, Object> listItem = null;
        // Only digits 1 to 9 go in the grid; 0 is the separate tx2 key handled in onClick.
        for (int i = 0; i < 9; i++) {
            listItem = new HashMap<>();
            listItem.put("value", (i + 1) + "");
            listItems.add(listItem);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, listItems,
                R.layout.popupwindow_dial_item, new String[]{"value"},
                new int[]{R.id.tx1});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes listItems directly, so item 0 appends "1" and item 8 appends
                // "9".
                inputDial.setText(inputDial.getText().toString()+listItems.get(position).get("value").toString());
                Utils.setEditCursorLast(inputDial);
                if(inputDial.getText().length()>0&&inputDialView.getVisibility()==View.GONE){
                    inputDialView.setVisibility(View.VISIBLE);
                    inputDial.setBackgroundColor(Color.WHITE);
                }
            }
        });

        // Width comes from DynamicView.dynamicWidth and the height wraps the keypad.
        mDialPopup = new PopupWindow(mDialView, DynamicView.dynamicWidth(this), FrameLayout.LayoutParams.WRAP_CONTENT);
        // Focusable lets the pop-up take key input and back presses; outside touches dismiss it.
        mDialPopup.setFocusable(true);
        mDialPopup.setOutsideTouchable(true);
        mDialPopup.update();
        // Every dismiss path, whether collapse key, outside touch or back, restores full window
        // opacity.
        mDialPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The window is dimmed before the pop-up is shown; adoptLinear only provides the window to
        // attach to, and the pop-up sits at the bottom.
        backgroundAlpha(0.5f);
        mDialPopup.showAtLocation(adoptLinear, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the whole activity window's alpha, 0.5 while the dial pad is open and 1 after dismiss;
     * FLAG_DIM_BEHIND is added on each call and never cleared here.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    /*******************************************拨号 End**************************************************/

    /*****************弹出提示**********************/
    private void mPromptBuilder(){
        // If inflation fails or returns null, the prompt is skipped silently.
        final View view;
        try {
            //填充对话框的布局
            view = LayoutInflater.from(this).inflate(R.layout.dialog_myclient_prompt_activity, null);
            if(view==null){
                return;
            }
        } catch (Exception e) {
            return;
        }
        LinearLayout diabg = (LinearLayout) view.findViewById(R.id.lLayout_prompt_diabg);
        TextView mCradTitleTx = (TextView) view.findViewById(R.id.cardtime_tx);
        // Shows mToUpDetails from the latest load, which is why onSuccess calls this only after
        // getDateList.
        mCradTitleTx.setText(mToUpDetails);//到期时间
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is derived from Utils.getUISize with factor 0.165, which places the text
        // below the top of the dialog artwork.
        params.setMargins(0, Utils.getUISize(this,0.165),0, 0);
        mCradTitleTx.setLayoutParams(params);

        TextView mRuleTitleTx = (TextView) view.findViewById(R.id.myclient_title_tx);
        // The heading joins the app's activity_name string with the card title from the last load.
        mRuleTitleTx.setText(getResources().getString(R.string.activity_name)+mIpTitle);
        View mTopaySuccessImg = view.findViewById(R.id.topay_record_img);
        mTopaySuccessImg.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(this, R.mipmap.myclient_record_bg_buy)));
        // The artwork is sized from Utils.getUISize with factors 0.88 and 0.55.
        DynamicView.dynamicSizeRela(Utils.getUISize(this,0.88), Utils.getUISize(this,0.55), mTopaySuccessImg);
        View mDimssView = view.findViewById(R.id.myclient_prompt_dimss_view);
        Button mImmediatelyTopayBtn = (Button) view.findViewById(R.id.buy_immediately_btn);
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Back can cancel the dialog but a touch outside cannot; the dismiss view and the buy
        // button close it.
        dialog.setCanceledOnTouchOutside(false);
        // Sized from the dynamic width; for example a width of 1080 gives 950 by 1350 (1080 × 0.88
        // = 950.4, truncated, and 1080 × 1.25).
        FrameLayout.LayoutParams diabgParams = new FrameLayout.LayoutParams((int)(DynamicView.dynamicWidth(this)*0.88), (int)(DynamicView.dynamicWidth(this)*1.25));
        diabg.setLayoutParams(diabgParams);
        mDimssView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mImmediatelyTopayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the card package screen first, then closes the prompt.
                startActivity(new Intent(MyClientActivity.this,CardPackageActivity.class));
                dialog.dismiss();
            }
        });
        try {
            // Any exception from show is swallowed, so the prompt simply does not appear.
            dialog.show();
        } catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * Inner receiver for "ipmobile_myclient" broadcasts that reruns the dashboard load.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ipmobile_myclient")) {
                // Only an explicit isRefresh true reloads; a missing extra counts as false and the
                // broadcast is ignored.
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if(isRefresh){
                    setLoadingContent("数据加载中");
                    setLoadingDiaLog(true);
                    // The same request and code 357 as the first load and pull-down, so its result
                    // goes through the same onSuccess branch.
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientlibs",357,MyClientActivity.this);
                }
            }
        }
    }

}
