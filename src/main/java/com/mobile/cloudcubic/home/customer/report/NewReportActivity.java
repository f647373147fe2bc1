/*
 * Collects a new report's tracking remarks, date, arrival method and copy recipient and submits
 * them in one POST. The arrival method and recipient come back through onActivityResult from
 * request codes 291 and 1000, and both need result code 10001 to fill reachstate and mCopyId.
 * Submitting checks the inputs, clears sumbittype to block repeat taps, and posts with code 20872.
 * On a 200 status onSuccess sends a push request carrying the new record's id and shows the
 * message through alertFins. A failure or a non-200 status sets sumbittype back so the user can
 * submit again.
 */
package com.mobile.cloudcubic.home.customer.report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：新增报备
 */
@SuppressLint("HandlerLeak")
public class NewReportActivity extends BaseActivity implements View.OnClickListener {
    private Button update_tijiao;
    private TextView jilu_edit;
    private Button startBtn;
    private Button mArrivalBtn;//到店方式
    private Button mCopyBtn;//抄送人
    private int projectid;
    /**
     * True means a submit may start; it becomes true again on failure or a non-200 reply and stays
     * false after success.
     */
    private Boolean sumbittype=true;//防止提交多次数据
    private String mCopyId="";//抄送人ID
    /**
     * Stays 0 until a method is picked and is sent as it is in the submit URL.
     */
    private int reachstate;//到店方式ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //进入页面加入act集合
        SysApplication.getInstance().addActivity(this);

        // The project ID is read from a Bundle stored under "data".
        projectid = getIntent().getBundleExtra("data").getInt("projectId");
        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        jilu_edit = (TextView) findViewById(R.id.jilu_edit);
        startBtn = (Button) findViewById(R.id.startDate_bt);
        mArrivalBtn=(Button) findViewById(R.id.arrival_button);
        mCopyBtn=(Button)findViewById(R.id.copy_button);

        update_tijiao.setOnClickListener(this);
        startBtn.setOnClickListener(this);
        mArrivalBtn.setOnClickListener(this);
        mCopyBtn.setOnClickListener(this);

        // This placeholder text is the marker the submit check uses to detect that no date was
        // picked.
        startBtn.setText("请选择");

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Only the submit reply is handled here; the push reply (732) just closes the loading
        // dialog.
        if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                //调用推送接口，通知抄送人
                Map<String, String> map = new HashMap<>();
                map.put("copyuser", mCopyId);
                // The id comes from the submit response, tying the push to the record just
                // created.
                map.put("id", josnobj.getIntValue("id") + "");
                map.put("projectid", projectid + "");
                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=pushmessage", 732, map, NewReportActivity.this);
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                sumbittype=true;
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        sumbittype=true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_report_main);
    }

    @Override
    protected String setTitleString() {
        return "新增报备";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startDate_bt:
                new DateTimeDialog(this)
                        .setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                            @Override
                            public void getDateTime(String dateTime) {
                                startBtn.setText(dateTime);
                            }
                        }).show();
                break;
            //到店方式
            case R.id.arrival_button:
                // Request code 291 is matched in onActivityResult to read the chosen method.
                startActivityForResult(new Intent(this, CreatedWaySelectionActivity.class).putExtra("projectId", projectid), 291);
                break;
            //抄送人
            case R.id.copy_button:
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle data = new Bundle();
                data.putInt("num", 1);
                intent.putExtra("data", data);
                intent.putExtra("istitle", 1);
                startActivityForResult(intent, 1000);
                break;
            //提交添加
            case R.id.update_tijiao:
                if (jilu_edit.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请填写跟踪信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The date button still showing the placeholder means no date was picked.
                if(startBtn.getText().equals("请选择")){
                    Toast.makeText(getApplicationContext(), "请选择日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(sumbittype){
                    sumbittype=false;
                    try {
                        setLoadingDiaLog(true);
                        Map<String, String> map = new HashMap<>();
                        map.put("copyuser", mCopyId);
                        map.put("remarks", jilu_edit.getText().toString());
                        // The remarks and the copy user go in the POST body, while the date is
                        // URL-encoded into the query string next to projectid and reachstate.
                        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=add&projectid=" + projectid + "&reachstate=" + reachstate + "&treasureDate=" + URLEncoder.encode(startBtn.getText().toString(), "UTF-8"), 20872, map, NewReportActivity.this);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the current recipient or arrival method unchanged.
        if (requestCode == 1000 && resultCode == 10001) {
            mCopyId = data.getStringExtra("addId");
            mCopyBtn.setText(data.getStringExtra("addName"));
        } else if (requestCode == 291 && resultCode == 10001) {
            reachstate = data.getIntExtra("reachstate", 0);
            mArrivalBtn.setText(data.getStringExtra("reachstateName"));
        }
    }
}
