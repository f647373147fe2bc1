/*
 * Shows a person's profile page with a pull-to-refresh scroll view, a row of tab labels, and call
 * and chat actions for one phone number. onCreate binds the views, wires the click and refresh
 * listeners, builds the tabs from toplist, then sends a GET with request code 355. onSuccess and
 * onFailure both close the loading dialog and the refresh indicator, and a pull-down sends the
 * same request again. onClick routes clicks by view id: generated tabs share one id and are told
 * apart by their tag, while the phone text opens an action sheet built in initPhone. mobileStr,
 * targetId and title are shared by the dial, contact and chat actions.
 */
package com.mobile.cloudcubic.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.CardPackageActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.ipmobile.MobileConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.MobilePhoneContactUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：个人数据页
 * */
public class PersonalDataPageActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener{
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private TextView mPersinalNameTx;//名字
    private TextView mPersinalNumberTx;//号码
    private LinearLayout mPersinalIsFriendLinear;
    private View mPersinalIsFriendView;
    private TextView mPersinalIsFriendTx;
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    private TextView mPersinalPhoneTx;
    private TextView mPersinalDepartmentTx;
    private TextView mPersinalTypeTx;
    private TextView mPersinalPositionTx;
    private View mCallView;
    private View mImView;

    /**
     * Relative request path, used by both the first load and every pull-down refresh.
     */
    private String url;
    /**
     * Tab labels; the label at index i becomes the tab whose tag is i.
     */
    private List<String> toplist=new ArrayList<>();
    /**
     * Number used as the action-sheet title and by the IP call, local call, contact lookup and
     * contact save actions.
     */
    private String mobileStr="13800000000";
    /**
     * Passed to RongIM as the private conversation target; title is passed beside it as the
     * conversation title.
     */
    private String targetId="13800000000";
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        url="/mobileHandle/client/myclientadd.ashx?action=propertyname";
        mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
        mPersinalNameTx=(TextView) findViewById(R.id.persinal_name_tx);
        mPersinalNumberTx=(TextView) findViewById(R.id.persinal_number_tx);
        mPersinalIsFriendLinear=(LinearLayout) findViewById(R.id.persinal_isfriend_linear);
        mPersinalIsFriendView=findViewById(R.id.persinal_isfriend_view);
        mPersinalIsFriendTx=(TextView) findViewById(R.id.persinal_isfriend_tx);
        horizonLinear=(LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll=(HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mPersinalPhoneTx=(TextView) findViewById(R.id.persinal_phone_tx);
        mPersinalDepartmentTx=(TextView) findViewById(R.id.persinal_department_tx);
        mPersinalTypeTx=(TextView) findViewById(R.id.persinal_type_tx);
        mPersinalPositionTx=(TextView) findViewById(R.id.persinal_position_tx);
        mCallView=findViewById(R.id.call_view);
        mImView=findViewById(R.id.im_view);

        mCallView.setOnClickListener(this);
        mImView.setOnClickListener(this);
        mPersinalPhoneTx.setOnClickListener(this);
        // Gives the list its empty view, then lets the scroll view be pulled both down and up.
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);
        // Sets any children already in the tab row to the unselected colour before new tabs are
        // appended.
        resetTextView();
        initTabLineWidth(toplist.size());
        // The dialog opened here is closed in onSuccess or onFailure, which receive the same code
        // 355.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_personaldatapage_activity);
    }
    @Override
    protected String setTitleString() {
        return "个人资料页";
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
        // Cleanup runs before the code check so the dialog and refresh header close even when the
        // status is an error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(code==355){
            // Any status other than 200 shows the server's msg in an alert and stops there.
            JSONObject jsonobj= Utils.jsonIsTrue(result);
            if(jsonobj.getIntValue("status")!=200){
                DialogBox.alert(this,jsonobj.getString("msg"));
                return;
            }

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Config.setRequestFailure handles reporting the failure from obj once the indicators are
        // closed.
        Config.setRequestFailure(this,obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down repeats the first request; the refresh header stays open until onSuccess or
        // onFailure closes it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is loaded on pull-up, so the indicator is closed at once.
        mScrollView.onRefreshComplete();
    }
    /**
     * Shared id for every generated tab; as a final int set from a literal it is a compile-time
     * constant, which lets it serve as a switch case.
     */
    @IdRes
    final int resId=100000003;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // A tab click resets every tab, then colours the clicked one; for example, the third
            // tab has tag 2 and is found with getChildAt(2), which holds only while tabs are the
            // row's children in the order added.
            case resId:
                resetTextView();
                TextView o= (TextView) horizonLinear.getChildAt((int)v.getTag());
                o.setTextColor(getResources().getColor(R.color.wuse37));
                break;
            case R.id.persinal_phone_tx://号码弹框
                initPhone();
                break;
            case R.id.call_view: //电话
                // A displayed number containing "*" is dialled through MobileConstants with the
                // logged-in username; any other text goes to DialPhoneConstants.
                if(mPersinalPhoneTx.getText().toString().contains("*")){
                    MobileConstants.getInstance().callDial(PersonalDataPageActivity.this,Utils.getUsername(PersonalDataPageActivity.this),mPersinalPhoneTx.getText().toString());
                }else{
                    DialPhoneConstants.getInstance().setDial(PersonalDataPageActivity.this, mPersinalPhoneTx.getText().toString());
                }
                break;
            case R.id.im_view: //消息
             // Opens a private RongIM conversation with targetId, titled with title.
             RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,targetId, title);
                break;
        }
    }
    /**
     * 水平滚动条
     * */
    private void initTabLineWidth(int size) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Each tab gets width DynamicView.dynamicWidth(this)/3 and height 40dp; for a width of
        // 1080 px each tab is 360 px, so three fill that width.
        for (int i = 0; i < size; i++) {
            TextView textView=new TextView(this);
            textView.setId(resId);
            textView.setPadding(0, Utils.dip2px(this, 10), 0, Utils.dip2px(this, 10));
            // Only the first tab starts in the selected colour wuse37; the rest use wuse40.
            if(i==0){
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            }else{
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(toplist.get(i));
            textView.setTextSize(16);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(DynamicView.dynamicWidth(this)/3,  Utils.dip2px(this, 40));
            textView.setLayoutParams(params);
            // The tag is the tab's index, which onClick uses to find it again in horizonLinear.
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);

        }
    }
    /**
     * 把所有标签文字颜色重置为未选中色
     * */
    private void resetTextView(){
        // Every child is cast to TextView, so a child of another type would throw
        // ClassCastException here.
        for (int i=0;i<horizonLinear.getChildCount();i++){
            TextView o= (TextView) horizonLinear.getChildAt(i);
            o.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }
    /**
     * 号码弹框
     * */
    private void initPhone(){
        // The sheet cannot be closed by the back key or an outside touch, and its title shows
        // mobileStr.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder().setCancelable(false).setCanceledOnTouchOutside(false).setTitle(mobileStr).addSheetItem("复制", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        });
        actionSheetDialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Grad,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // A stored value of 1 for "boolean_params_card" dials mobileStr through
                        // MobileConstants; any other value shows a recharge prompt instead.
                        if(Utils.getIPMobile(PersonalDataPageActivity.this,"boolean_params_card")==1){//拨打
                            MobileConstants.getInstance().callDial(PersonalDataPageActivity.this,Utils.getUsername(PersonalDataPageActivity.this), mobileStr);
                        }else{//充值
                            new AlertDialog(PersonalDataPageActivity.this).builder().setTitle("["+getResources().getString(R.string.activity_name)+"]").setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming the prompt opens CardPackageActivity; the cancel
                                    // handler adds no action of its own.
                                    startActivity(new Intent(PersonalDataPageActivity.this, CardPackageActivity.class));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }


                    }
                });
        actionSheetDialog.addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Grad,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // For mobileStr 13800000000 this builds "tel:13800000000"; ACTION_CALL
                        // dials directly and needs the CALL_PHONE permission.
                        String telphone="tel:"+mobileStr;
                        Intent inte=new Intent("android.intent.action.CALL",Uri.parse(telphone));
                        startActivity(inte);
                    }
                });
        actionSheetDialog.addSheetItem("保存到通讯录", ActionSheetDialog.SheetItemColor.Grad,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        boolean isExistence=false;
                        String name = "";
                        // The contact list is read again by getAllContactInfo for the loop test
                        // and for each item read in the body.
                        for (int i = 0; i < MobilePhoneContactUtils.getAllContactInfo(PersonalDataPageActivity.this).size(); i++) {
                            HashMap<String, String> map = (HashMap) MobilePhoneContactUtils.getAllContactInfo(PersonalDataPageActivity.this).get(i);
                            // A contact matches when any of its values equals mobileStr, not only
                            // its number; the first match stops the scan and keeps its "name".
                            if (map.containsValue(mobileStr)) {
                                name = map.get("name");
                                isExistence = true;
                                break;
                            }
                        }
                        // An existing match only shows its name in a toast; otherwise a new
                        // contact is written with the displayed name and mobileStr.
                        if (isExistence) {
                            ToastUtils.showShortCenterToast(PersonalDataPageActivity.this,"该号码已存在通讯录，姓名：" + name);
                        } else {
                            MobilePhoneContactUtils.writeContacts(PersonalDataPageActivity.this, mPersinalNameTx.getText().toString(), mobileStr);
                        }
                    }
                });
        actionSheetDialog.show();
    }
}
