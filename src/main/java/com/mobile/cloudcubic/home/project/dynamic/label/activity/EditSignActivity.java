/*
 * Shows a project's labels page by page and lets the user delete a selection in bulk or rename one
 * label and set its usable-for-all flag in a reused dialog. All network calls go through _Volley
 * with a flag: 355 for list pages, and 20872 for both edit and delete. onSuccess and onFailure
 * dispatch on that flag. pageIndex is shared state: pull-down resets it to 1, pull-up increments
 * it, and a failed or non-200 page rolls it back. A successful edit or delete shows the server
 * message, posts "SelectSign" on EventBus and reloads page 1 after 800 ms.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.project.dynamic.label.adapter.EditSignAdapter;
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
 * 编辑/删除标签
 */
public class EditSignActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the rows for all loaded pages. The adapter is given this same instance, so changes
     * here show after notifyDataSetChanged.
     */
    private List<SignInfo> signInfoList = new ArrayList<SignInfo>();
    private EditSignAdapter editSignAdapter;
    private PullToRefreshScrollView mScrollView;
    private Switch applySwitch;
    private LinearLayout createSignLine;
    private ListViewScroll signLv;
    private View v;

    private TextView offTv;
    private ImageView closeIv;
    private EditText mLableNameEdit;

    private Switch mUsableSw;
    /**
     * Mirrors the dialog switch (1 on, 0 off) through onCheckedChanged. It is sent as the
     * isAllUsable query value when an edit is submitted.
     */
    private int isAllUsable;
    private TextView titleTv, checkTv;

    private int projectId, pageIndex = 1;
    /**
     * Set by the adapter's edit callback before the dialog opens. Both the dialog's prefill and
     * the edit request's id read the row at this index.
     */
    private int currentPosition;    //当前点击的标签位置

    /**
     * Passed to the adapter at construction. The delete action reads it to build the comma-joined
     * id list.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    private String mDataUrl = "";

    private AlertDialog.Builder albuilder;

    /**
     * Created on the first edit and then reused. Its views are kept in the fields above.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_edit_select_sign_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("全选");

        // A missing projectId becomes 0. mDataUrl is used unchanged as the URL for every list page
        // request.
        projectId = getIntent().getIntExtra("projectId", 0);
        mDataUrl = getIntent().getStringExtra("mDataUrl");

        initViews();
        setLoadingDiaLog(true);
        // Initial load of page 1, handled by onSuccess under flag 355.
        _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 355, this);
    }

    private void initViews() {
        /**
         * 下拉刷新
         */
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pull-down to reload and pull-up to load the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 355, EditSignActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request. If it fails, it is stepped back so the next pull
                // asks for the same page again: at page 2, pull up gives 3, and a failure returns
                // it to 2.
                pageIndex++;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 355, EditSignActivity.this);
            }
        });

        signLv = (ListViewScroll) findViewById(R.id.lv_sign);
        ScrollConstants.setListViewEmpty(signLv, this);
        applySwitch = (Switch) findViewById(R.id.switch_apply);
        createSignLine = (LinearLayout) findViewById(R.id.line_create_sign);

        titleTv = (TextView) findViewById(R.id.tv_title);
        checkTv = (TextView) findViewById(R.id.tv_check);

        titleTv.setTextColor(getResources().getColor(R.color.wuse40));
        titleTv.setText("只可删除自定义添加的标签");

        checkTv.setText("删除");
        checkTv.setTextColor(getResources().getColor(R.color.buleSky));
        checkTv.setBackgroundColor(getResources().getColor(R.color.background_all));
        checkTv.setOnClickListener(this);

        applySwitch.setVisibility(View.GONE);
        createSignLine.setVisibility(View.GONE);

        editSignAdapter = new EditSignAdapter(this, signInfoList, selectId);
        signLv.setAdapter(editSignAdapter);
        //编辑标签
        editSignAdapter.setEditSignListener(new EditSignAdapter.EditSignListener() {
            @Override
            public void editSign(int position, String signName) {
                currentPosition = position;
                showEditSignDialog(signName);
            }
        });
    }

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The top-right action labelled "全选" in onCreate delegates select-all to the adapter.
        editSignAdapter.selectAll();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The loading state ends before the flag check, so any response clears the spinner and the
        // pull indicator.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Page 1 replaces the list; later pages append to it.
                if (pageIndex == 1) {
                    signInfoList.clear();
                }

                // "data" is parsed as an object and its "rows" field as an array. If rows is
                // absent, row is null and nothing is added.
                JSONArray row = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
                if (row != null) {
                    for (int i = 0; i < row.size(); i++) {
                        JSONObject obj = JSON.parseObject(row.get(i).toString());
                        if (obj != null) {
                            SignInfo entity = new SignInfo();
                            entity.id = obj.getString("id");
                            entity.name = obj.getString("title");
                            // Every row gets this same fixed group name, whatever the server
                            // sends.
                            entity.signName = "通用标签";
                            entity.isAllUsable = obj.getIntValue("isAllUsable");    //是否是通用标签 0 否  1是
                            // isChonse 0 means unchecked; any other value means checked.
                            if (obj.getIntValue("isChonse") == 0) {
                                entity.isCheck = false;
                            } else {
                                entity.isCheck = true;
                            }
                            signInfoList.add(entity);
                        }
                    }
                }
                editSignAdapter.notifyDataSetChanged();
            } else {
                // A non-200 reply on a later page undoes the pull-up increment. Page 1 is never
                // taken below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (flag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));

                // Edit and delete share flag 20872, so both refresh from page 1 after this 800 ms
                // delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_GET_PAGE(mDataUrl, pageIndex, Config.pageSize, 355, EditSignActivity.this);
                    }
                }, 800);

                // Posted at once, before the delayed reload runs.
                EventBus.getDefault().post("SelectSign");
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        // Only list requests roll back the page. Edit or delete failures leave pageIndex as it is.
        if (flag == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_off:
                // tv_off is the dialog's confirm view. An empty name shows a toast and keeps the
                // dialog open.
                if (TextUtils.isEmpty(mLableNameEdit.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "标签名字不能为空");
                } else {
                    setLoadingDiaLog(true);
                    Map<String, String> editparams = new HashMap<>();
                    editparams.put("title", mLableNameEdit.getText().toString());
                    // The id comes from the row at currentPosition. isAllUsable comes from the
                    // switch, and the new title goes in the POST body.
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=editlabel&projectId=" + projectId + "&isAllUsable=" + isAllUsable + "&id="
                            + signInfoList.get(currentPosition).id, 20872, editparams, this);
                    // The dialog is cleared and closed right after the request is queued, without
                    // waiting for the reply.
                    mLableNameEdit.setText("");
                    // This fires onCheckedChanged only when the state changes, resetting
                    // isAllUsable to 0. The URL has already been built by this point.
                    mUsableSw.setChecked(false);
                    alertDialog.dismiss();
                }
                break;
            case R.id.iv_close:
                mLableNameEdit.setText("");
                mUsableSw.setChecked(false);
                alertDialog.dismiss();
                break;
            case R.id.tv_check:
                // With nothing selected, no request is sent.
                if (selectId.size() == 0) {
                    ToastUtils.showShortCenterToast(this, "请先选择标签");
                } else {
                    setLoadingDiaLog(true);
                    String labelIdStr = "";
                    // The selected ids are joined with commas, so ["3","7","9"] becomes "3,7,9".
                    for (int i = 0; i < selectId.size(); i++) {
                        if (labelIdStr.equals("")) {
                            labelIdStr = selectId.get(i);
                        } else {
                            labelIdStr += "," + selectId.get(i);
                        }
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("labelIdStr", labelIdStr);
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=deletelabel", 20872, params, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the dialog switch registers this listener, so isAllUsable always follows that
        // switch.
        if (isChecked) {
            isAllUsable = 1;
        } else {
            isAllUsable = 0;
        }
    }

    private void showEditSignDialog(String labelName) {
        // The view is inflated and the listeners are attached only once. Later calls just refill
        // the fields.
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            v = LayoutInflater.from(this).inflate(R.layout.edit_sign_dialog, null);
            offTv = (TextView) v.findViewById(R.id.tv_off);
            closeIv = (ImageView) v.findViewById(R.id.iv_close);

            mLableNameEdit = (EditText) v.findViewById(R.id.et_sign_name);
            mUsableSw = (Switch) v.findViewById(R.id.usable_sw);
            mUsableSw.setOnCheckedChangeListener(this);
            closeIv.setOnClickListener(this);
            offTv.setOnClickListener(this);

            alertDialog.setCanceledOnTouchOutside(true);
        }
        // 每次打开都填入当前点击标签的名称和通用状态
        mLableNameEdit.setText(labelName);
        Utils.setEditCursorLast(mLableNameEdit);
        // Setting the switch fires onCheckedChanged when its state changes. This puts isAllUsable
        // in step with the clicked label's current flag.
        if (signInfoList.get(currentPosition).isAllUsable == 0) {
            mUsableSw.setChecked(false);
        } else {
            mUsableSw.setChecked(true);
        }
        alertDialog.show();
        // The content is set after show(), once the dialog window exists.
        alertDialog.setContentView(v);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the name EditText raise the soft keyboard inside the
        // dialog.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
