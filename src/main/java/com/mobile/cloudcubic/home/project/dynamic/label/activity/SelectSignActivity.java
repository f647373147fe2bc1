/*
 * Shows a paged list of a project's labels, lets the user tick labels or create a new one, and
 * then either hands the ticked ids and names back to the caller (type 1) or posts them to the
 * server. onCreate and the pull-to-refresh listeners send list requests with code 355, the dialog
 * sends add requests with code 20872, and the check button sends the chosen labels with code 732.
 * onSuccess and onFailure handle all three by request code. pageIndex, signInfoList and the
 * selectId/selectName lists are shared between these callbacks and the adapter. EventBus is
 * registered in onCreate and unregistered in onDestroy, so a "SelectSign" event reloads page one
 * while the screen is alive.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.label.adapter.SignAdapter;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择标签
 */
public class SelectSignActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private TextView checkTv;
    private Switch applySwitch;
    private LinearLayout createSignLine;
    private ListViewScroll signLv;
    /**
     * Backing list handed to SignAdapter; onSuccess clears it only for page one and appends every
     * later page.
     */
    private List<SignInfo> signInfoList = new ArrayList<>();
    private SignAdapter signAdapter;
    private int projectId;
    private int cspId;
    /**
     * 1 means return the selection to the caller through setResult; any other value means submit
     * it to the server and take initial ticks from the server's isChonse flag.
     */
    private int type;
    /**
     * 1-based page number, raised before a pull-up request and lowered again if that request
     * fails, so a failed page is requested again next time.
     */
    private int pageIndex = 1;
    /**
     * Parallel lists of ticked label ids and names; they are given to SignAdapter and read when
     * the check button is pressed.
     */
    private ArrayList<String> selectId = null, selectName = null;
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    private View v;
    private EditText mLableNameEdit;
    /**
     * 0 or 1, taken from the dialog's usable switch and sent as isAllUsable when a label is added.
     */
    private int isAllUsable;
    private Switch mUsableSw;
    /**
     * 0 or 1, taken from the apply switch and sent as isUsableNode with the chosen labels.
     */
    private int isUsableNode;
    private RelativeLayout mLableChildRela;
    private TextView offTv;
    /**
     * List endpoint without paging; built once in onCreate, and every reload and the edit screen
     * reuse it.
     */
    private String mDataUrl = "";
    /**
     * Bound to the creating thread's looper so the delayed reload and event post run on that
     * thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private PullToRefreshScrollView mScrollView;
    @Override protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_edit_select_sign_activity);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Each extra falls back to 0 when the caller did not supply it.
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        type = getIntent().getIntExtra("type", 0);
        // Missing lists are replaced with empty ones, so later size, contains and add calls never
        // run on null.
        selectId = getIntent().getStringArrayListExtra("selectId");
        if (selectId == null) {
            selectId = new ArrayList<String>();
        }
        selectName = getIntent().getStringArrayListExtra("selectName");
        if (selectName == null) {
            selectName = new ArrayList<String>();
        }
        EventBus.getDefault().register(this);
        setOperationContent("编辑");
        initViews();
        // Set after initViews. The pull listeners read the field only when a pull happens, so by
        // then it is filled.
        mDataUrl = "/mobileHandle/myproject/newconstructionschedule.ashx?action=labellist&projectId=" + projectId + "&cspId=" + cspId;
        setLoadingDiaLog(true);
        // Code 355 marks list loads; onSuccess and onFailure branch on it.
        _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 355, this);
    }

    private void initViews() {
        mLableChildRela = (RelativeLayout) findViewById(R.id.lable_child_rela);
        // In return mode the child section is hidden, and isUsableNode stays at its default 0.
        if (type == 1) {
            mLableChildRela.setVisibility(View.GONE);
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page one, and onSuccess then clears the list before adding
                // rows.
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 355, SelectSignActivity.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before the request. If the request fails, onSuccess or
                // onFailure lowers it again.
                pageIndex += 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 355, SelectSignActivity.this);
            }
        });
        signLv = (ListViewScroll) findViewById(R.id.lv_sign);
        ScrollConstants.setListViewEmpty(signLv,this);
        applySwitch = (Switch) findViewById(R.id.switch_apply);
        createSignLine = (LinearLayout) findViewById(R.id.line_create_sign);
        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        applySwitch.setOnCheckedChangeListener(this);
        createSignLine.setOnClickListener(this);
        // Adapter shares the row list and the selection lists with this activity.
        signAdapter = new SignAdapter(this, signInfoList, selectId, selectName);
        signLv.setAdapter(signAdapter);
    }

    /**
     * Called through EventBus for String events; only the "SelectSign" text triggers a reload of
     * page one.
     */
    public void onEventMainThread(String isRefresh) {
        if (isRefresh.equals("SelectSign")) {
            pageIndex = 1;
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 355, SelectSignActivity.this);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //设置标题
    @Override protected String setTitleString() {
        return "选择标签";
    }
     //返回键
    @Override protected void onBackClick(View v) {
        finish();
    }
   //编辑
    @Override protected void onIntentClick(View v) {
        // The edit screen receives the same list URL and project id.
        Intent i = new Intent(SelectSignActivity.this, EditSignActivity.class);
        i.putExtra("projectId", projectId);
        i.putExtra("mDataUrl", mDataUrl);
        startActivity(i);
    }

    @Override public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Stops the pull indicator whatever the request code was.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Earlier rows are dropped only for a first-page load, so pull-up pages append.
                if (pageIndex == 1) {
                    signInfoList.clear();
                }
                // Rows come from data.rows inside the response; a missing rows array adds nothing,
                // but the adapter is still notified.
                JSONArray row = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
                if (row != null) {
                    for (int i = 0; i < row.size(); i++) {
                        JSONObject obj = JSON.parseObject(row.get(i).toString());
                        if (obj != null) {
                            SignInfo entity = new SignInfo();
                            entity.id = obj.getString("id");
                            entity.name = obj.getString("title");
                            // Every row gets the same fixed group text.
                            entity.signName = "通用标签";
                            entity.isAllUsable = obj.getIntValue("isAllUsable");
                            // Return mode: a row is ticked only if its id is already in selectId,
                            // e.g. selectId [5,9] ticks rows 5 and 9.
                            if (type == 1) {
                                entity.isCheck = false;
                                for (int k = 0; k < selectId.size(); k++) {
                                    if (entity.id.equals(selectId.get(k))) {
                                        entity.isCheck = true;
                                        break;
                                    }
                                }
                            } else {
                                // Submit mode: the server's isChonse flag decides the tick, and
                                // ticked rows are merged into the selection lists.
                                if (obj.getIntValue("isChonse") == 0)
                                    entity.isCheck = false;
                                else {
                                    entity.isCheck = true;
                                    // Remove-then-add keeps an id from appearing twice and moves
                                    // it to the end, e.g. [a,b] with a chosen becomes [b,a].
                                    if (selectId.contains(entity.id)) {
                                        selectId.remove(entity.id);
                                        selectName.remove(entity.name);
                                    }
                                    selectId.add(entity.id);
                                    selectName.add(entity.name);
                                }
                            }
                            signInfoList.add(entity);
                        }
                    }
                }
                signAdapter.notifyDataSetChanged();
            } else {
                // Rolls back a pull-up page on a non-200 status, e.g. pageIndex 3 becomes 2 so the
                // next pull-up asks for 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtils.showShortCenterToast(SelectSignActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(SelectSignActivity.this, jsonObject.getString("msg"));
                // After a label is added, page one is reloaded 800 ms later so the new label shows
                // in the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 355, SelectSignActivity.this);
                    }
                }, 800);
            } else {
                ToastUtils.showShortCenterToast(SelectSignActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The "lable" event is posted 800 ms after finish is called; the looper still
                // delivers it after the screen closes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post("lable");
                    }
                }, 800);
                ToastUtils.showShortCenterToast(SelectSignActivity.this, jsonObject.getString("msg"));
                finish();
            } else {
                ToastUtils.showShortCenterToast(SelectSignActivity.this, jsonObject.getString("msg"));
            }
        }
    }
    @Override public void onFailure(Object obj, int code) {
        // Only list requests roll the page back, and page one is never lowered below 1.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The dialog's usable switch sets isAllUsable. Any other switch sending here (only
        // applySwitch is registered) sets isUsableNode.
        if (buttonView.getId() == R.id.usable_sw) {
            if (isChecked) {
                isAllUsable = 1;
            } else {
                isAllUsable = 0;
            }
        } else {
            if (isChecked) {
                isUsableNode = 1;
            } else {
                isUsableNode = 0;
            }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_off:
                // Empty names are refused with a toast, and no request is sent.
                if (TextUtils.isEmpty(mLableNameEdit.getText().toString())) {
                    ToastUtils.showShortCenterToast(SelectSignActivity.this, "标签名字不能为空");
                } else {
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("title", mLableNameEdit.getText().toString());
                    // Title goes in the POST body; project id and isAllUsable go in the query
                    // string.
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addlabel&projectId=" + projectId + "&isAllUsable=" + isAllUsable, 20872, params, SelectSignActivity.this);
                    // The field and switch are reset before the next opening. Unchecking the
                    // switch fires onCheckedChanged, which puts isAllUsable back to 0.
                    mLableNameEdit.setText("");
                    alertDialog.dismiss();
                    //重置view
                    mUsableSw.setChecked(false);
                }
                break;
            case R.id.iv_close:
                // Closing discards the typed name and resets the switch the same way as a submit
                // does.
                mLableNameEdit.setText("");
                //重置view
                mUsableSw.setChecked(false);
                alertDialog.dismiss();
                break;
            case R.id.tv_check:
                // With nothing ticked, neither return nor submit happens.
                if (selectId.size() == 0) {
                    ToastUtils.showShortCenterToast(SelectSignActivity.this, "请先选择标签");
                } else {
                    // Return mode hands back both lists under result code 566 and closes without a
                    // server call.
                    if (type == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("labelId", selectId);
                        intent.putExtra("labelName", selectName);
                        setResult(566, intent);
                        finish();
                    } else {
                        setLoadingDiaLog(true);
                        String labelIdStr = "";
                        // Joins the ids with commas, e.g. [3,7,9] gives "3,7,9".
                        for (int i = 0; i < selectId.size(); i++) {
                            if (labelIdStr.equals(""))
                                labelIdStr = selectId.get(i);
                            else
                                labelIdStr += "," + selectId.get(i);
                        }
                        Map<String, String> mChoiseparams = new HashMap<String, String>();
                        mChoiseparams.put("labelIdStr", labelIdStr);
                        // Code 732 marks the submit; on status 200 onSuccess closes the screen.
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=chonselabel&projectId=" + projectId + "&isUsableNode=" + isUsableNode + "&cspId=" + cspId, 732, mChoiseparams, SelectSignActivity.this);
                    }
                }
                break;
            case R.id.line_create_sign:
                showEditSignDialog();
                break;
        }
    }

    private void showEditSignDialog() {
        // The dialog and its views are built once on first use; later calls reuse the same
        // instance, text field and switch.
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(SelectSignActivity.this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            v = LayoutInflater.from(SelectSignActivity.this).inflate(R.layout.edit_sign_dialog, null);
            TextView textView = (TextView) v.findViewById(R.id.lable_title_tx);
            textView.setText("新增标签");
            ImageView closeIv = (ImageView) v.findViewById(R.id.iv_close);
            closeIv.setOnClickListener(SelectSignActivity.this);
            mLableNameEdit = (EditText) v.findViewById(R.id.et_sign_name);
            mUsableSw = (Switch) v.findViewById(R.id.usable_sw);
            mUsableSw.setOnCheckedChangeListener(SelectSignActivity.this);
            offTv = (TextView) v.findViewById(R.id.tv_off);
            offTv.setOnClickListener(SelectSignActivity.this);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        alertDialog.show();
        // The inflated view replaces the dialog's content after show is called.
        alertDialog.setContentView(v);
        // Clearing this flag lets the name field inside the dialog open the soft keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }
}
