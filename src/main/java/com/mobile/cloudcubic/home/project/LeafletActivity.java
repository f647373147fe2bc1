/*
 * Shows one project's dispatch record and lets the user act on it according to the server's status
 * value. onCreate reads the project id and flags from the launching bundle and requests the record
 * with code 355; Bind then fills the views and chooses which of the submit, reject, approve or
 * accept actions are visible. onClick sends each action as a GET or POST with its own request
 * code, and onSuccess either reloads the record or shows the reply and leaves the screen. Person
 * pickers return through onActivityResult into exId, gcId and amaldarId, and the date dialog
 * writes back into start_time or end_time through the static num flag.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class LeafletActivity extends BaseActivity implements View.OnClickListener {

    private TextView leafdate_text,custname_text, custphone_text,custdanwei_text,
            custtime_text,custgenjin_text,custbeizhu_text,leafjl_text,leafdw_text,projectamaldarText;
    private Button cust_genz,rejectBtn, approvalBtn, alloperationBtn;

    /**
     * Ids of the chosen people, filled by Bind and by onActivityResult, then sent as exId, gcId
     * and jlid in the submit URL; the submit check needs gcId and at least one of exId or
     * amaldarId to be non-empty.
     */
    private String exId = "", gcId = "", amaldarId = "";

    /**
     * status and isaccept come from the server record in Bind and gate every edit and action in
     * onClick; index and isIntent come from the launching bundle.
     */
    private int id, index, isIntent, status, isaccept;
    private String title, url;
    private RelativeLayout alloperationRela;
    private View leaf_view, gongcj_view, learemarkview, leatimeview, projectamaldarView;
    private LinearLayout lea_time, learemark_lienar, leatime_linear;
    /**
     * Created only when index is 2 or when Bind sees status 0, the same cases in which the date
     * fields get click listeners.
     */
    private SetDateDialog datetime;
    /**
     * Static so the static SetDateDialog can read it: 1 means the picked date goes to start_time,
     * any other value means it goes to end_time.
     */
    private static int num;
    private Context mContext;
    private TextView start_time, end_time;
    private TextView gongcjl_text;
    private EditText mRemarkEdit;
    private TextView projectExTx, projectJlTx, projectGcTx;

    // 客户电话
    private String clientMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a "data" bundle; without it the getString call below
        // would throw.
        Bundle bundle = getIntent().getBundleExtra("data");
        title = bundle.getString("title");
        id = bundle.getInt("id");
        index = bundle.getInt("index");
        isIntent = bundle.getInt("isIntent");
        mContext = LeafletActivity.this;
        leafdate_text = (TextView) findViewById(R.id.leafdate_text);
        custname_text = (TextView) findViewById(R.id.custname_text);
        custphone_text = (TextView) findViewById(R.id.custphone_text);
        custdanwei_text = (TextView) findViewById(R.id.custdanwei_text);
        custtime_text = (TextView) findViewById(R.id.custtime_text);
        custgenjin_text = (TextView) findViewById(R.id.custgenjin_text);
        leafdw_text = (TextView) findViewById(R.id.leafdw_text);
        leafjl_text = (TextView) findViewById(R.id.leafjl_text);
        projectamaldarText = (TextView) findViewById(R.id.projectamaldar_text);
        custbeizhu_text = (TextView) findViewById(R.id.custbeizhu_text);
        cust_genz = (Button) findViewById(R.id.cust_genz);
        rejectBtn = (Button) findViewById(R.id.reject_btn);
        rejectBtn.setOnClickListener(this);
        approvalBtn = (Button) findViewById(R.id.approval_btn);
        approvalBtn.setOnClickListener(this);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        gongcjl_text = (TextView) findViewById(R.id.gongcjl_text);
        mRemarkEdit = (EditText) findViewById(R.id.identbeizhu_ed);

        lea_time = (LinearLayout) findViewById(R.id.lea_time);
        learemark_lienar = (LinearLayout) findViewById(R.id.learemark_lienar);
        leatime_linear = (LinearLayout) findViewById(R.id.leatime_linear);
        leaf_view = findViewById(R.id.leaf_view);
        gongcj_view = findViewById(R.id.gongcj_view);
        learemarkview = findViewById(R.id.learemarkview);
        leatimeview = findViewById(R.id.leatimeview);
        projectamaldarView = findViewById(R.id.projectamaldar_view);

        projectExTx = (TextView) findViewById(R.id.project_ex_tx);
        projectJlTx = (TextView) findViewById(R.id.project_jl_tx);
        projectGcTx = (TextView) findViewById(R.id.project_gc_tx);
        projectExTx.setText(Utils.getCustomName(this,"custom_params_exStr"));
        projectJlTx.setText(Utils.getCustomName(this,"custom_params_jlStr"));
        projectGcTx.setText(Utils.getCustomName(this,"custom_params_gcStr"));
        setTitleContent(title);

        // Kept in a field because the submit, return and audit replies reload the record with this
        // same URL.
        url = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&projectId=" + id;
        // With index 2 the date and picker rows are shown and made clickable before the record
        // arrives; Bind repeats this setup whenever status is 0.
        if (index == 2) {
            datetime = new SetDateDialog();
            leatimeview.setVisibility(View.GONE);
            learemarkview.setVisibility(View.GONE);
            learemark_lienar.setVisibility(View.GONE);
            leatime_linear.setVisibility(View.GONE);
            lea_time.setVisibility(View.VISIBLE);
            leaf_view.setVisibility(View.VISIBLE);
            gongcj_view.setVisibility(View.VISIBLE);
            projectamaldarView.setVisibility(View.VISIBLE);
            start_time.setOnClickListener(this);
            end_time.setOnClickListener(this);
            leafjl_text.setOnClickListener(this);
            gongcjl_text.setOnClickListener(this);
            projectamaldarText.setOnClickListener(this);
        } else if (index != 0) {
            cust_genz.setVisibility(View.GONE);
            // For any other non-zero index the top-right action is shown and sized to 80dp;
            // tapping it runs onIntentClick, which opens the project summary.
            setOperationContent("查看工地");
            alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
            alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), LayoutParams.WRAP_CONTENT, alloperationRela);
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), LayoutParams.WRAP_CONTENT, alloperationBtn);
        }
        cust_genz.setOnClickListener(this);
        custphone_text.setOnClickListener(this);
        setLoadingDiaLog(true);
        // Reply code 355 is routed by onSuccess to Bind, or to an alert when the status is not
        // 200.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == 256) {
            exId = data.getStringExtra("addId");
            leafjl_text.setText(data.getStringExtra("addName"));
        } else if (requestCode == 257 && resultCode == 256) {
            gcId = data.getStringExtra("addId");
            gongcjl_text.setText(data.getStringExtra("addName"));
        } else if (requestCode == 258 && resultCode == 256){
            amaldarId = data.getStringExtra("addId");
            projectamaldarText.setText(data.getStringExtra("addName"));
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // With isIntent 1 the reply is shown through alertFins; otherwise any open list screen
            // is removed and a new one is opened with the dispatch tab titles after the message.
            if (isIntent == 1) {
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            } else {
                SysApplication.getInstance().removeActivity(AllModularListActivity.class);
                Intent intt = new Intent(this, AllModularListActivity.class);
                Bundle data = new Bundle();
                data.putString("title", "派工管理");
                data.putString("left", "未派工");
                data.putString("center", "未接工");
                data.putString("right", "已接工");
                intt.putExtra("data", data);
                DialogBox.alertIntent(this, jsonobj.getString("msg"), intt);
            }
        } else if (code == 20872) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // After a successful submit the record is reloaded, so Bind refreshes status and the
            // visible buttons.
            if (jsonobj.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, this);
                DialogBox.alert(this, jsonobj.getString("msg"));
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, this);
                DialogBox.alert(this, jsonobj.getString("msg"));
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 5459) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // A failed audit only shows the message; a successful one leaves this screen as the
            // accept branch does.
            if (jsonobj.getIntValue("status") == 200) {
                if (isIntent == 1) {
                    DialogBox.alertFins(this, jsonobj.getString("msg"));
                } else {
                    SysApplication.getInstance().removeActivity(AllModularListActivity.class);
                    Intent intt = new Intent(this, AllModularListActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "派工管理");
                    data.putString("left", "未派工");
                    data.putString("center", "未接工");
                    data.putString("right", "已接工");
                    intt.putExtra("data", data);
                    DialogBox.alertIntent(this, jsonobj.getString("msg"), intt);
                }
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Every request failure only hides the loading dialog and passes the error object to
        // Config.
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_leaflets_main);
    }

    @Override
    protected String setTitleString() {
        // Returning null here leaves the title to setTitleContent in onCreate.
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent mIntentProject = new Intent(this, ProjectSummaryActivity.class);
        // CLEAR_TOP brings back an existing summary screen for this task instead of stacking
        // another one.
        mIntentProject.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntentProject.putExtra("projectId", id);
        startActivity(mIntentProject);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, XZPersonnelActivity.class);
        Bundle data = new Bundle();
        switch (v.getId()) {
            case R.id.start_time:
                // Dates can only be picked while status is 0; num tells onDateSet which field to
                // fill.
                if (status == 0) {
                    num = 1;
                    datetime.show(getFragmentManager(), "datePicker");
                }
                break;
            case R.id.end_time:
                if (status == 0) {
                    num = 2;
                    // A five-character text, like the 请选择时间 placeholder checked in the submit
                    // branch, counts as no start date, while a picked date such as 2024-03-07 has
                    // ten characters.
                    if (start_time.getText().length() == 5) {
                        ToastUtils.showShortToast(this, "请先选择开始时间");
                    } else {
                        datetime.show(getFragmentManager(), "datePicker");
                    }
                }
                break;
            case R.id.custphone_text:
                DialPhoneConstants.getInstance().setDial(this, this.clientMobile);
                break;
            case R.id.cust_genz:
                // The same button accepts when isaccept is 0 and status is 2; in every other case
                // it validates the form and submits.
                if (isaccept == 0 && status == 2) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=update&projectId=" + id, 357, this);
                } else {
                    // Checks run in order and stop at the first failure: start date, end date, at
                    // least one of the two persons, then the gcId person.
                    if (start_time.getText().toString().equals("请选择时间")) {
                        DialogBox.alert(this, "开始日期不能为空！");
                        break;
                    }
                    if (end_time.getText().toString().equals("请选择时间")) {
                        DialogBox.alert(this, "结束日期不能为空！");
                        break;
                    }
                    if (exId.equals("") && amaldarId.equals("")) {
                        DialogBox.alert(this, Utils.getCustomName(this, "custom_params_exStr") + "或" + Utils.getCustomName(this, "custom_params_jlStr") + "必须选择一个！");
                        break;
                    }
                    if (gcId.equals("")){
                        DialogBox.alert(this, Utils.getCustomName(this,"custom_params_gcStr") + "不能为空！");
                        break;
                    }
                    // Dates and remark go in the POST body, while the project and person ids
                    // travel in the query string.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("beginDatTime", start_time.getText().toString());
                    params.put("endDateTime", end_time.getText().toString());
                    params.put("contract", mRemarkEdit.getText().toString());
                    setLoadingDiaLog(true);
                    // A reply with code 20872 and status 200 reloads the record.
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submit&projectId=" + id + "&exId=" + exId + "&gcId=" + gcId + "&jlid=" + amaldarId, 20872, params, this);
                }
                break;
            case R.id.reject_btn:
                setLoadingDiaLog(true);
                // Reply code 732 reloads on success, as the submit does.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=return&projectId=" + id, 732, this);
                break;
            case R.id.leafjl_text:
                if (status == 0) {
                    data.putInt("num", 5);
                    data.putInt("id", id);
                    intent.putExtra("data", data);
                    startActivityForResult(intent, 16);
                }
                break;
            case R.id.projectamaldar_text:
                if (status == 0) {
                    data.putInt("num", 2);
                    data.putInt("id", id);
                    intent.putExtra("data", data);
                    startActivityForResult(intent, 258);
                }
                break;
            case R.id.gongcjl_text:
                if (status == 0) {
                    data.putInt("num", 2);
                    data.putInt("id", id);
                    intent.putExtra("data", data);
                    startActivityForResult(intent, 257);
                }
                break;
            case R.id.approval_btn:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=audit&projectId=" + id, 5459, this);
                break;
        }
    }

    /**
     * Date picker shared by both date fields. It is static, so it reads the static num field and
     * reaches mContext, start_time and end_time through the activity it is attached to.
     */
    public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * Opens a platform date picker set to today's date, with this fragment as the listener.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dataPick = new DatePickerDialog(getActivity(), this, year, month, day);
            return dataPick;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker month is zero-based, so 1 is added before padding: year 2024, month 2,
            // day 7 gives 2024-03-07.
            LeafletActivity activity = (LeafletActivity) getActivity();
            if (num == 1) {
                activity.start_time.setText(isDate(year) + "-" + isDate(month + 1)
                        + "-" + isDate(day));
            } else {
                try {
                    Calendar c = Calendar.getInstance();
                    c.set(year, month, day);
                    // The chosen end date and the current start text are passed to
                    // NoticeConfigView.main; a result of 0 shows a toast and leaves end_time
                    // unchanged.
                    long time = NoticeConfigView.main((String) DateFormat.format("yyy-MM-dd", c), activity.start_time.getText().toString());
                    if (time == 0) {
                        ToastUtils.showShortCenterToast(activity.mContext, "结束时间必须大于开始时间");
                    } else {
                        activity.end_time.setText(isDate(year) + "-" + isDate(month + 1)
                                + "-" + isDate(day));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pads one-digit numbers to two digits: 7 gives "07", 12 stays "12".
     */
    public static String isDate(int num) {
        return num < 10 ? "0" + num : "" + num;
    }

    /**
     * Expects the whole reply with a "data" object inside it; status and isaccept read here drive
     * every button and edit rule afterwards.
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        jsondata.getIntValue("projectId");
        status = jsondata.getIntValue("status");
        String propertyName = jsondata.getString("propertyName");
        String floorCode = jsondata.getString("floorCode");
        String roomCode = jsondata.getString("roomCode");
        // The address built from property, floor and room codes is also stored through Config for
        // use elsewhere.
        Config.setCameraProjectAddress(this, propertyName + floorCode + roomCode);
        String remark = jsondata.getString("remark");
        String projectmaster = jsondata.getString("projectmaster");
        jsondata.getString("imgPath");
        String clientname = jsondata.getString("clientname");
        String gcName = jsondata.getString("gcName");
        String jlName = jsondata.getString("jlName");
        clientMobile = jsondata.getString("clientMobile");
        String createTime = jsondata.getString("createTime");
        jsondata.getString("contract");
        jsondata.getJSONArray("imagesrows");
        String companyname = jsondata.getString("companyname");

        // The server dates replace the field text only when present, so an empty value keeps the
        // existing text.
        if (!TextUtils.isEmpty(jsondata.getString("durationStart"))) {
            start_time.setText(jsondata.getString("durationStart"));
        }
        if (!TextUtils.isEmpty(jsondata.getString("durationEnd"))) {
            end_time.setText(jsondata.getString("durationEnd"));
        }

        // The ids are overwritten with the server's values on every load, including reloads after
        // submit or return.
        exId = jsondata.getString("exid");
        gcId = jsondata.getString("gcid");
        amaldarId = jsondata.getString("jlid");

        leafdate_text.setText(createTime);
        leafjl_text.setText(projectmaster);
        gongcjl_text.setText(gcName);
        projectamaldarText.setText(jlName);

        // Concatenating with "" shows a null value as the text "null" instead of an empty field.
        custname_text.setText("" + clientname);
        custphone_text.setText("" + clientMobile);

        custdanwei_text.setText("" + propertyName);
        custtime_text.setText("" + floorCode);
        custgenjin_text.setText("" + roomCode);
        leafdw_text.setText("" + companyname);
        custbeizhu_text.setText("" + remark);

        mRemarkEdit.setText("" + remark);

        // The remark can only be edited while status is 0.
        if (status != 0) {
            mRemarkEdit.setEnabled(false);
        } else {
            mRemarkEdit.setEnabled(true);
        }


        // Status 0 is the editable state: empty person fields show 请选择 as a prompt, the pickers
        // become clickable and only the submit button is shown.
        if (status == 0) {
            if (TextUtils.isEmpty(leafjl_text.getText().toString())) {
                leafjl_text.setText("请选择");
            }
            if (TextUtils.isEmpty(gongcjl_text.getText().toString())) {
                gongcjl_text.setText("请选择");
            }
            if (TextUtils.isEmpty(projectamaldarText.getText().toString())) {
                projectamaldarText.setText("请选择");
            }
            // A fresh dialog is created on each load with status 0, so datetime is never null when
            // a date field is tapped in that state.
            datetime = new SetDateDialog();
            leatimeview.setVisibility(View.GONE);
            learemarkview.setVisibility(View.GONE);
            learemark_lienar.setVisibility(View.GONE);
            leatime_linear.setVisibility(View.GONE);
            lea_time.setVisibility(View.VISIBLE);
            leaf_view.setVisibility(View.VISIBLE);
            gongcj_view.setVisibility(View.VISIBLE);
            projectamaldarView.setVisibility(View.VISIBLE);
            start_time.setOnClickListener(this);
            end_time.setOnClickListener(this);
            leafjl_text.setOnClickListener(this);
            gongcjl_text.setOnClickListener(this);
            projectamaldarText.setOnClickListener(this);
            cust_genz.setText("提交");
            cust_genz.setVisibility(View.VISIBLE);
            rejectBtn.setVisibility(View.GONE);
            approvalBtn.setVisibility(View.GONE);
        } else if (status == 1) {
            cust_genz.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.VISIBLE);
            approvalBtn.setVisibility(View.VISIBLE);
        } else {
            cust_genz.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.GONE);
            approvalBtn.setVisibility(View.GONE);
        }

        // Checked after the status branches so that, when isaccept is 0 and status is 2, the
        // accept button overrides the hidden state set above.
        isaccept = jsondata.getIntValue("isaccept");
        if (isaccept == 0 && status == 2) {
            cust_genz.setText("接受");
        }

        if (jsondata.getIntValue("isaccept") == 0 && status == 2) {
            cust_genz.setVisibility(View.VISIBLE);
            rejectBtn.setVisibility(View.GONE);
            approvalBtn.setVisibility(View.GONE);
        }
    }
}
