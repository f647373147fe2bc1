/*
 * Shows one reserve-fund application, loaded by id, and lets the user act on it according to role
 * flags that the server returns. onCreate sends a role request (357) and a detail request (355),
 * and onSuccess dispatches every reply by its request code. The role reply sets the flags,
 * control() turns them into permissiontype, and the detail is fetched again so that
 * fianFlowingBind binds with the role known. A bottom-sheet dialog built by diaLog() holds the
 * action buttons, and onIntentClick saves edited values. After an approve, submit or save, the
 * screen re-reads the detail through the shared url field.
 */
package com.mobile.cloudcubic.home.finance;

import android.app.Dialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 工程经理审核账金
 */
public class ApplyDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_fang_tx, applymoney_text, applygs_text, projectname_text, applyzt_text, fukmoney_text, applybeiz_text;
    private EditText updatemoney_text, updatebaib_text;
    private TextView czte_text;
    private String num;
    private int id;
    /**
     * Stays -1 until control() sets 1 or 0. At -1 neither dialog button sends anything,
     * onIntentClick does nothing, and fianFlowingBind hides the cz_lineai layout.
     */
    private int permissiontype = -1;
    private Dialog circleDialog;
    private TextView circle_te, reamk_te;
    private Button circlequeding_esc;
    private RelativeLayout ping_lineai;
    /**
     * These labels are applied when diaLog() builds the sheet. For the supervisor role, control()
     * replaces both the labels and the text already shown on the sheet.
     */
    private String btntitleup = "通过";
    private String btntitledown = "驳回";
    /**
     * The three flags come from the 357 reply. getIntValue returns 0 for a missing key, so an
     * absent flag counts as not held.
     */
    private int jingliStatus = 0;//监理
    private int gongchengguanli = 0;//工程管理
    private int zongjingli = 0;//总经理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a "data" bundle. If it is missing, getBundleExtra
        // returns null and the next line throws.
        Bundle intent = getIntent().getBundleExtra("data");
        id = intent.getInt("id");
        num = intent.getString("num");
        String urlother = "/mobileHandle/ccuser/usrmain.ashx";
        // This role request and the detail request (355) are sent independently. fianFlowingBind
        // reads permissiontype, so the 357 handler asks for the detail again once it is known.
        _Volley().volleyRequest_GET(urlother, 357, this);
        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        applymoney_text = (TextView) findViewById(R.id.applymoney_text);
        applygs_text = (TextView) findViewById(R.id.applygs_text);
        projectname_text = (TextView) findViewById(R.id.projectname_text);
        applyzt_text = (TextView) findViewById(R.id.applyzt_text);
        fukmoney_text = (TextView) findViewById(R.id.fukmoney_text);
        applybeiz_text = (TextView) findViewById(R.id.applybeiz_text);
        czte_text = (TextView) findViewById(R.id.czte_text);
        ping_lineai = (RelativeLayout) findViewById(R.id.cz_lineai);
        updatemoney_text = (EditText) findViewById(R.id.updatemoney_text);
        updatebaib_text = (EditText) findViewById(R.id.updatebaib_text);
        czte_text.setOnClickListener(this);
        // The sheet is built here, before the role reply arrives, because control() writes to the
        // circle_te and reamk_te labels that diaLog() creates.
        diaLog();

        // Kept in a field so that the role, submit and save handlers can re-request the same
        // detail.
        url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=detailr&rId=" + id;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    private String url;

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is cleared on any reply, including the role reply, which may arrive
        // before the detail reply does.
        setLoadingDiaLog(false);
        if(code==357){
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            jingliStatus = jsonobj.getIntValue("jingliStatus");
            gongchengguanli = jsonobj.getIntValue("gongchengguanli");
            zongjingli = jsonobj.getIntValue("zongjingli");
            control();
            // The first detail reply may have bound while permissiontype was still -1.
            // Re-requesting here rebinds the action bar with the role applied.
            _Volley().volleyRequest_GET(url, 355, this);
        }else if(code==355){
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {// 状态为200才允许绑定数据
                fianFlowingBind(result);
            } else {
                DialogBox.alert(this,josnobj.getString("msg"));
            }

        }else if(code==732){
            // This is the approve reply from the role-0 button. The same message dialog is shown
            // whatever the status is.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }else{
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }
        }else if(code==20872){
            JSONObject jsondata = Utils.jsonIsTrue(result);
            // Only the exact msg "已经提交" counts as a submitted result. Any other message shows
            // nothing and leaves the sheet open, because the submit button does not dismiss it.
            if(jsondata.getString("msg").equals("已经提交")){
                DialogBox.alert(this, "提交成功");
                _Volley().volleyRequest_GET(url, 355, this);
                circleDialog.dismiss();
            }
        }else if(code==20840){
            // The remarks update is sent with code 291, which no branch here handles. Only the
            // applyPrice reply (20840) reports the save and triggers the refresh.
            DialogBox.alert(this, "保存成功");
            _Volley().volleyRequest_GET(url, 355, this);
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_finance_applydetails_main);
    }

    @Override
    protected String setTitleString() {
        return "申请详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Only the supervisor role saves. The remark is URL-encoded, but the amount text is
        // appended as typed. The two updates go out as separate requests, and the fields then
        // switch back to read-only at once, without waiting for the replies.
        if (permissiontype == 1) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=update&rId=" + id + "&strname=remarks&strvalue=" + Uri.encode(updatebaib_text.getText().toString()), 291, this);
            _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=update&rId=" + id + "&strname=applyPrice&strvalue=" + updatemoney_text.getText().toString(), 20840, this);
            applymoney_text.setVisibility(View.VISIBLE);
            applybeiz_text.setVisibility(View.VISIBLE);
            updatemoney_text.setVisibility(View.GONE);
            updatebaib_text.setVisibility(View.GONE);
            ping_lineai.setVisibility(View.VISIBLE);
            czte_text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.czte_text:
                circleDialog.show();
                break;
        }
    }

    /**
     * Builds the action sheet once per activity: two action labels and a back button, full width
     * and anchored to the bottom of the window.
     */
    private void diaLog() {
        Resources res = getResources();
        //1.选项布局
        View circleView = LayoutInflater.from(this).inflate(R.layout.home_finance_applydetails_savepics, null);
        circle_te = (TextView) circleView.findViewById(R.id.circle_tee);
        reamk_te = (TextView) circleView.findViewById(R.id.reamk_tee);
        circlequeding_esc = (Button) circleView.findViewById(R.id.queding_escc);
        circle_te.setText(btntitleup);
        reamk_te.setText(btntitledown);
        circlequeding_esc.setText("返回");
        circle_te.setTextColor(res.getColor(R.color.wuse6));
        reamk_te.setTextColor(res.getColor(R.color.wuse6));
        circlequeding_esc.setTextColor(res.getColor(R.color.wuse6));
        circle_te.setTextSize(16);
        reamk_te.setTextSize(16);
        circlequeding_esc.setTextSize(16);
        //2.设置本体
        circleDialog = new Dialog(this, R.style.dialog);
        //3.设置类型
        circleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //4.装载视图
        circleDialog.setContentView(circleView);
        //5.设置宽高和位置
        Window renWindow = circleDialog.getWindow();
        renWindow.setGravity(Gravity.BOTTOM);
        renWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        circle_te.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For role 1 this button enters edit mode. For role 0 it approves by sending
                // payMentState=2 with code 732. The visibility switch below runs for every role.
                circleDialog.dismiss();
                if (permissiontype == 1) {
                    setOperationContent("保存");
                }
                if (permissiontype == 0) {
                    _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=audit&isreject=0&payMentState=2&rId="+id, 732, ApplyDetailsActivity.this);
                }
                applymoney_text.setVisibility(View.GONE);
                applybeiz_text.setVisibility(View.GONE);
                updatemoney_text.setVisibility(View.VISIBLE);
                updatebaib_text.setVisibility(View.VISIBLE);
                czte_text.setVisibility(View.GONE);
            }
        });
        reamk_te.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For role 1 this submits by sending payMentState=1 with code 20872. The sheet is
                // only dismissed by the 20872 handler when the reply confirms the submission.
                if (permissiontype == 1) {
                    _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=audit&isreject=0&payMentState=1&rId="+id, 20872, ApplyDetailsActivity.this);
                }

            }
        });
        circlequeding_esc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleDialog.dismiss();
            }
        });
    }

    /**
     * Parses the whole reply again and binds the detail to both the read-only views and the
     * editors. For example, realPrice "1200.00000" shows as "￥1200.00". Only the exact text
     * ".00000" is replaced, so "12.50000" shows unchanged, and a null realPrice throws.
     */
    private void fianFlowingBind(String result) {
        JSONObject jsonobj = JSON.parseObject(result);
        if (jsonobj.getIntValue("status") == 200) {// 状态为200才允许绑定数据
            JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
            josndata.getIntValue("ID");

            josndata.getString("addtime");//日期
            String title = josndata.getString("title");
            String applyPrice = josndata.getString("applyPrice");
            String realPrice = josndata.getString("realPrice");
            josndata.getString("discountprice");
            String remarks = josndata.getString("remarks");
            String companyname = josndata.getString("companyname");//申请公司
            String propertyName = josndata.getString("propertyName");//所属项目
            String floorCode = josndata.getString("floorCode");//所属楼栋
            String roomCode = josndata.getString("roomCode");//所属门牌
            josndata.getString("projectname");
            String payMentState = josndata.getString("payMentState");//状态
            title_fang_tx.setText("" + title);//标题
            applymoney_text.setText("￥" + applyPrice);//申请金额
            applygs_text.setText("" + companyname);//申请公司
            // Empty string concatenation turns a null part into the text "null", for example when
            // floorCode is missing.
            projectname_text.setText("" + propertyName + floorCode + roomCode);//所属项目
            applyzt_text.setText("" + payMentState);//状态
            fukmoney_text.setText("￥" + realPrice.replace(".00000", ".00"));//付款金额
            applybeiz_text.setText("" + remarks);//备注

            updatemoney_text.setText("" + applyPrice);//申请金额
            updatebaib_text.setText("" + remarks);//备注


            if (payMentState.equals("已提交")) {
                if(permissiontype==1){//监理时隐藏操作栏
                    ping_lineai.setVisibility(View.GONE);
                }
            }
            // This if/else decides the final visibility and overrides the block above it. The
            // layout shows only for role 0 when the state is "已提交", and is hidden in every other
            // case.
            if (payMentState.equals("已提交") && permissiontype == 0) {//工程经理审批
                ping_lineai.setVisibility(View.VISIBLE);
            }else{
                ping_lineai.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }
    /**
     * Maps the role flags to permissiontype. The supervisor branch runs only without a manager
     * flag, so a user with both the supervisor and manager flags ends as 0 with the manager labels.
     */
    private void control() {
        if (jingliStatus == 1 && zongjingli != 1 && gongchengguanli != 1) {//监理
            permissiontype = 1;
            btntitleup = "修改";
            btntitledown = "提交";
            circle_te.setText(btntitleup);
            reamk_te.setText(btntitledown);
            czte_text.setVisibility(View.VISIBLE);
        }
        if (zongjingli == 1 || gongchengguanli == 1) {
            permissiontype = 0;
        }
    }
}
