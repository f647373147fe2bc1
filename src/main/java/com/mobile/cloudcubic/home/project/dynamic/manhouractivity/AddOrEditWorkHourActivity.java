/*
 * Activity form that creates or updates one work-hour record. The launching intent's "addOrEdit"
 * extra picks the title, the button label and the server action; in edit mode the record named by
 * "targetId" is fetched first (request code 732) to fill every field. The material/machine choice
 * arrives through onNewIntent, the worker through onActivityResult with request 732, and the date
 * and hours from dialogs. postData requires six fields to be non-empty, packs them with workTypeId
 * and workPersonId into the shared map and posts with request code 20872. A successful reply opens
 * ManHourMainActivity with a "finish" extra and closes this screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.DateDialog;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.SelectTimePicker;

import java.util.HashMap;
import java.util.Map;

public class AddOrEditWorkHourActivity extends BaseActivity implements View.OnClickListener {

    private static final java.lang.String TAG = "AddOrEditWorkHour";
    /**
     * Intent "id": an add posts against it, and the worker picker receives it in its bundle.
     */
    private int id;
    /**
     * Expected to be "add" or "edit" and must be non-null, because a switch on a null String
     * throws; any other value leaves titleName and workHourType null.
     */
    private String addOrEdit;
    private String titleName;
    private TextView mWorkerHourCompleteTv, mMaterialMachineTv, mWorkerDateTv, mWorkerTv, mWorkerHourTv;
    private EditText mMaterialMachineEt, mWorkerDateEt, mWorkerEt, mWorkerPriceEt, mWorkerHourEt, mWorkerAmountEt, mWorkerRemarkEt;
    /**
     * Server action name, "addworkhour" or "updateworkhour"; postData also uses it to choose which
     * id goes into the URL.
     */
    private String workHourType;
    /**
     * Material/machine id, set by onNewIntent or the loaded record; it stays 0 and is still sent
     * if neither runs.
     */
    private int workTypeId;
    /**
     * Worker id, set by the loaded record or a picker result whose id parses as an integer; it
     * defaults to 0.
     */
    private int workPersonId;
    /**
     * Reused for every submit; each key is overwritten, so no stale entries remain between
     * attempts.
     */
    private Map<String, String> map;
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    /**
     * Id of the record being edited; it is only fetched or posted against in edit mode.
     */
    private int targetId;
    private AlertDialog timeDialog;
    /**
     * copyId, copyName and copyAvtars hold the worker picked so far; a non-empty copyName makes
     * the picker open with that worker preselected.
     */
    private String copyId = "";
    private String copyName = "";
    private String copyAvtars = "";
    /**
     * Defaults to true when the extra is absent; while false, tapping the worker row shows a hint
     * instead of the picker, and result code 100 sets it back to true.
     */
    private boolean wasAddWorker;
    private CircleImageView mHeadIv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_worker_add_hour);
        addOrEdit = getIntent().getStringExtra("addOrEdit");
        targetId = getIntent().getIntExtra("targetId", 0);//修改时接收的值
        id = getIntent().getIntExtra("id", 0);
        wasAddWorker = getIntent().getBooleanExtra("isAddworker", true);
        // Edit mode shows the loading dialog and requests the record's detail; the reply fills the
        // form in onSuccess under code 732.
        switch (addOrEdit) {
            case "add":
                titleName = "添加工时";
                workHourType = "addworkhour";
                break;
            case "edit":
                titleName = "工时修改";
                setLoadingDiaLog(true);
                workHourType = "updateworkhour";
                _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx" + "?action=workhourdetail" + "&id=" + targetId, 732, this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
        map = new HashMap<>();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        mWorkerHourCompleteTv = (TextView) findViewById(R.id.tv_workerhour_complete);
        mWorkerDateTv = (TextView) findViewById(R.id.tv_worker_date);
        mWorkerTv = (TextView) findViewById(R.id.tv_worker);
        mWorkerHourTv = (TextView) findViewById(R.id.tv_worker_hour);
        mMaterialMachineTv = (TextView) findViewById(R.id.tv_material_machine);
        mMaterialMachineEt = (EditText) findViewById(R.id.et_material_machine);
        mWorkerDateEt = (EditText) findViewById(R.id.et_worker_date);
        mWorkerEt = (EditText) findViewById(R.id.et_worker);
        mWorkerPriceEt = (EditText) findViewById(R.id.et_price);
        mWorkerHourEt = (EditText) findViewById(R.id.et_worker_hour);
        mWorkerAmountEt = (EditText) findViewById(R.id.et_worker_amount);
        mWorkerRemarkEt = (EditText) findViewById(R.id.et_worker_remark);
        mHeadIv = (CircleImageView) findViewById(R.id.iv_worker_head);
        // Long-press is turned off on these five fields; the price and remark fields keep it.
        mMaterialMachineEt.setLongClickable(false);
        mWorkerDateEt.setLongClickable(false);
        mWorkerEt.setLongClickable(false);
        mWorkerHourEt.setLongClickable(false);
        mWorkerAmountEt.setLongClickable(false);
        //加监听事件
        mWorkerHourCompleteTv.setOnClickListener(this);
        mWorkerDateTv.setOnClickListener(this);
        mWorkerTv.setOnClickListener(this);
        mWorkerHourTv.setOnClickListener(this);
        mMaterialMachineTv.setOnClickListener(this);
        // initViews reads addOrEdit, so it depends on onCreateView having already set it from the
        // intent.
        switch (addOrEdit) {
            case "add":
                mWorkerHourCompleteTv.setText("完成");
                break;
            case "edit":
                mWorkerHourCompleteTv.setText("保存");
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this existing instance carries the machine choice; a missing
        // "workTypeId" resets the id to 0 while the name field is overwritten.
        workTypeId = intent.getIntExtra("workTypeId", 0);
        mMaterialMachineEt.setText(intent.getStringExtra("machineName"));
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is hidden before any branch, so every reply clears it, including
        // error replies.
        setLoadingDiaLog(false);
        Log.e(TAG, "onSuccess: " + result);
        JSONObject s = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message for either request code, and the form stays as
        // it was.
        if (s.getIntValue("status") != 200) {
            DialogBox.alert(this, s.getString("msg"));
        } else if (code == 732) {
            JSONObject jsonObject = s.getJSONObject("data");
            mMaterialMachineEt.setText(jsonObject.getString("stockerName"));
            mWorkerDateEt.setText(jsonObject.getString("dateTime"));
            mWorkerEt.setText(jsonObject.getString("userName"));
            // Every "元" is stripped so the field holds only the number, e.g. "120元" becomes "120";
            // the amount gets the same treatment.
            mWorkerPriceEt.setText(jsonObject.getString("unitPrice").replace("元", ""));
            mWorkerHourEt.setText(jsonObject.getString("workTime"));
            mWorkerAmountEt.setText(jsonObject.getString("amount").replace("元", ""));
            mWorkerRemarkEt.setText(jsonObject.getString("remark"));
            workPersonId = jsonObject.getIntValue("userId");
            workTypeId = jsonObject.getIntValue("stockerId");
            mHeadIv.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(this).displayMyImage(jsonObject.getString("userAvatar"), mHeadIv, R.drawable.userhead_portrait);
            // The loaded worker is mirrored into the copy fields so that opening the picker
            // preselects them (num 3).
            copyName = mWorkerEt.getText().toString();
            copyId = workPersonId + "";
            copyAvtars = jsonObject.getString("userAvatar");
            Log.e(TAG, "onSuccess: " + copyName + copyId + copyAvtars);
        } else if (code == 20872) {
            ToastUtils.showShortToast(this, s.getString("msg"));
            Intent intent = new Intent(this, ManHourMainActivity.class);
            intent.putExtra("finish", 1);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Handles failures of both the detail fetch and the submit; the entered values are kept
        // for a retry.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_workerhour_complete:
                postData();
                break;
            case R.id.tv_material_machine:
                intent = new Intent(AddOrEditWorkHourActivity.this, SelectMachineActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_worker_date:
                // The chosen date string is written straight into the date field, replacing any
                // earlier value.
                DateDialog mDateTimePicker = new DateDialog(this, R.style.TimeDialogStyle);
                mDateTimePicker.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String date) {
                        mWorkerDateEt.setText(date);
                    }
                });
                mDateTimePicker.show();
                break;
            case R.id.tv_worker_hour:
                showTimeSelectDialog();
                break;
            case R.id.tv_worker://跳转到选择人界面
                // With no workers available, a hint dialog is shown and the picker is not opened.
                if (!wasAddWorker) {
                    showHintDialog();
                    return;
                }
                intent = new Intent(this, CheckWorkPersonActivity.class);
                Bundle bundle2 = new Bundle();
                // Mode 3 passes the current worker's avatar, id and name to the picker; mode 1
                // opens it with nothing preselected.
                if (!copyName.equals("")) {
                    bundle2.putInt("num", 3);
                    bundle2.putString("addAvtar", copyAvtars);
                    bundle2.putString("addId", copyId);
                    bundle2.putString("addName", copyName);
                } else
                    bundle2.putInt("num", 1);
                bundle2.putInt("id", id);
                if (!wasAddWorker) {
                    bundle2.putInt("type", 2);
                }else {
                    bundle2.putInt("type", 1);
                }
                intent.putExtra("data", bundle2);
                // The picker's answer comes back in onActivityResult under the same code 732.
                startActivityForResult(intent, 732);
                break;
            case R.id.tv_close:
                // tv_close is the hint dialog's close button, which registers this activity as its
                // listener; alertDialog is set by showHintDialog.
                alertDialog.dismiss();
                break;
        }
    }

    /**
     * Checks run in on-screen order, and the first empty field shows its toast and stops the
     * submit. A null getText() counts as empty, while the remark may be left blank.
     */
    private void postData() {
        if (null == mMaterialMachineEt.getText() || mMaterialMachineEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工料机不能为空！");
            return;
        }
        if (null == mWorkerDateEt.getText() || mWorkerDateEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "日期不能为空！");
            return;
        }
        if (null == mWorkerEt.getText() || mWorkerEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工人不能为空！");
            return;
        }
        if (null == mWorkerPriceEt.getText() || mWorkerPriceEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "单价不能为空！");
            return;
        }
        if (null == mWorkerHourEt.getText() || mWorkerHourEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工时不能为空！");
            return;
        }
        if (null == mWorkerAmountEt.getText() || mWorkerAmountEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工程量不能为空！");
            return;
        }
        // Both ids are sent as text, so an id never chosen is sent as "0".
        map.put("workPersonId", workPersonId + "");
        map.put("workTypeId", workTypeId + "");
        map.put("checkDate", mWorkerDateEt.getText().toString());
        map.put("unitPrice", mWorkerPriceEt.getText().toString());
        map.put("workTime", mWorkerHourEt.getText().toString());
        map.put("amount", mWorkerAmountEt.getText().toString());
        map.put("remark", mWorkerRemarkEt.getText() == null ? "" : mWorkerRemarkEt.getText().toString());
        Log.e(TAG, "postData: " + map + " " + targetId + "　" + this.id);
        setLoadingDiaLog(true);
        // An add posts against this.id and an update against targetId; both replies arrive under
        // 20872.
        switch (workHourType) {
            case "addworkhour":
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx" + "?action=" + workHourType + "&id=" + this.id, 20872, map, this);
                break;
            case "updateworkhour":
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx" + "?action=" + workHourType + "&id=" + targetId, 20872, map, this);
                break;
        }
    }

    /**
     * A new dialog is built on each call and kept in alertDialog so that onClick can dismiss it
     * from tv_close.
     */
    private void showHintDialog() {
        albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        alertDialog = albuilder.create();
        //下面是dialog中的布局
        View deleteView = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_assess_evaluation_dialog2, null);
        LinearLayout lin2 = (LinearLayout) deleteView.findViewById(R.id.lin2);
        LinearLayout lin3 = (LinearLayout) deleteView.findViewById(R.id.lin3);
        TextView closeTv = (TextView) deleteView.findViewById(R.id.tv_close);
        TextView text = (TextView) deleteView.findViewById(R.id.tv_text1);
        text.setText("暂无工人，请先添加工人");
        lin2.setVisibility(View.VISIBLE);
        lin3.setVisibility(View.GONE);
        closeTv.setOnClickListener(this);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace one set earlier.
        alertDialog.setContentView(deleteView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10001 carries the picked worker; result code 100 only re-enables the picker.
        if (requestCode == 732 && resultCode == 10001) {
            // Full-width commas are turned into ASCII ones, e.g. "A，B" becomes "A,B".
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            try {
                // The id must be a single integer. For "3,5" or null, parseInt throws, the error
                // is only logged, and workPersonId keeps its previous value while the name still
                // changes.
                workPersonId = Integer.parseInt(copyId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            copyAvtars = data.getStringExtra("addAvtar");
            Log.e(TAG, "onActivityResult: " + copyName + copyId + copyAvtars);
            mWorkerEt.setText(copyName);
            mHeadIv.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(this).displayMyImage(copyAvtars, mHeadIv, R.drawable.userhead_portrait);
        } else if (requestCode == 732 && resultCode == 100) {
            wasAddWorker = true;
        }
    }

    /**
     * Like the hint dialog, its content is set after show(), and timeDialog is kept so the picker
     * callbacks can dismiss it.
     */
    private void showTimeSelectDialog() {
        albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        timeDialog = albuilder.create();
        timeDialog.setCanceledOnTouchOutside(true);
        timeDialog.show();
        View deleteView = LayoutInflater.from(this).inflate(R.layout.time_select_layout, null);
        SelectTimePicker select = (SelectTimePicker) deleteView.findViewById(R.id.select_picker);
        select.setOnResultListener(new SelectTimePicker.OnResultListener() {
            @Override
            public void onConfirm(int result1, int result2) {
                // result1 gives whole hours, and an odd result2 adds half an hour. For example, 3
                // and 1 give "3.5", 3 and 2 give "3", and 0 and 1 give "0.5".
                String time = result1 + "";
                if (result2 % 2 != 0) {
                    time += ".5";
                }
                // A zero total leaves the field empty, so postData rejects zero hours as missing.
                if (time.equals("0")) {
                    time = "";
                }
                mWorkerHourEt.setText(time);
                timeDialog.dismiss();
            }

            @Override
            public void onCancel() {
                timeDialog.dismiss();
            }
        });
        timeDialog.setContentView(deleteView);
    }
}
