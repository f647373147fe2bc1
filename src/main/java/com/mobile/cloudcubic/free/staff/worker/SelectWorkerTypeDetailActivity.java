/*
 * Lets the user tick entries in a paged list of work-type details loaded from the server, then
 * broadcasts the chosen ids and names. onCreateView reads the intent extras (type, typeName,
 * previously chosen idStr, id), and onCreate builds the views and requests page 1. onSuccess turns
 * each returned row into a MaterialInfoBeans and pre-ticks it when its id appears in idStr. Item
 * taps and the select-all toggle flip checkId on entries of mList, the one list shared with the
 * adapter, and then recount the total shown as selected. Pull down reloads page 1, pull up asks
 * for the next page, and a failed request steps pageIndex back.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.SelectWorkerDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class SelectWorkerTypeDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    private PullToRefreshScrollView mPullScrollView;
    private TextView mMachineClassifyTv;
    private ListViewScroll mMachineLv;//详细列表
    private ImageView mArrowIv;
    /**
     * Taken from the "type" extra, 0 when absent; only the value -1 is acted on, and it hides the
     * arrow icon.
     */
    private int classifyType;
    private SelectWorkerDetailsAdapter machineMaterialAdapter;
    /**
     * The adapter is built on this exact list, so entries are changed in place and the list is
     * never replaced; notifyDataSetChanged is enough to redraw.
     */
    private List<MaterialInfoBeans> mList;
    private String typeName = "";
    /**
     * 1-based page number; when a response arrives, 1 makes it replace the list and any higher
     * value makes it append.
     */
    private int pageIndex = 1;
    private TextView tv_check, tv_is_select;
    private LinearLayout mAllchoiceLinear;//全选
    private ImageView mCheckedSelectedItem;//选中状态
    private TextView allSelectTx;//全选取消全选
    /**
     * Comma-joined ids picked earlier, e.g. "3,7"; used only to pre-tick matching rows as each
     * page loads.
     */
    private String idStr;
    /**
     * Sent as the id query parameter on every page request; 0 when the extra is missing.
     */
    private int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_selectworkertypedetails_activity);
        classifyType = getIntent().getIntExtra("type", 0);
        typeName = getIntent().getStringExtra("typeName");
        idStr = getIntent().getStringExtra("idStr");
        // A missing or empty extra becomes "", so the split in onSuccess always has a non-null
        // string to work on.
        if (TextUtils.isEmpty(idStr)) {
            idStr = "";
        }
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
        // Type -1 hides the arrow; the label is looked up again with the same view id initViews
        // already used.
        if (classifyType == -1) {
            mArrowIv.setVisibility(View.GONE);
            mMachineClassifyTv = (TextView) findViewById(R.id.tv_machine_classify);
        }
        // Page 1 is requested here; onSuccess does not check the 732 code, so every response
        // delivered to this activity is parsed as this list.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypedetaillist&stockermodule=1&id=" + id, pageIndex, Config.pageSize, 732, this);
        mMachineClassifyTv.setText(typeName == null ? "" : typeName);
        setLoadingDiaLog(true);
    }

    private void initViews() {
        mAllchoiceLinear = (LinearLayout) findViewById(R.id.allchoice_linear);
        mAllchoiceLinear.setOnClickListener(this);
        mCheckedSelectedItem = (ImageView) findViewById(R.id.checked_selected_item);
        allSelectTx = (TextView) findViewById(R.id.checked_selected_tx);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_is_select = (TextView) findViewById(R.id.tv_is_select);
        tv_check.setOnClickListener(this);
        mList = new ArrayList<>();
        machineMaterialAdapter = new SelectWorkerDetailsAdapter(this, mList);
        mMachineClassifyTv = (TextView) findViewById(R.id.tv_machine_classify);
        mArrowIv = (ImageView) findViewById(R.id.iv_arrow);
        mMachineLv = (ListViewScroll) findViewById(R.id.lv_machine);
        // The empty-state view is attached before the adapter so an empty result shows it instead
        // of a blank list.
        ScrollConstants.setListViewEmpty(mMachineLv, this);
        mMachineLv.setAdapter(machineMaterialAdapter);
        mMachineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any checkId other than 1 becomes 1, and 1 becomes 0; the total is then recounted
                // from scratch, so five rows with three ticked show "已选:3".
                MaterialInfoBeans entity = mList.get(position);
                if (entity.checkId == 1)
                    entity.checkId = 0;
                else
                    entity.checkId = 1;
                mList.set(position, entity);
                machineMaterialAdapter.notifyDataSetChanged();
                int sum = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).checkId == 1)
                        sum++;
                }
                tv_is_select.setText("已选:" + sum);
            }
        });
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mPullScrollView, PullToRefreshBase.Mode.BOTH, true);
        mPullScrollView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check://确认
                // This local shadows the field, so the pre-selection string is left unchanged; ids
                // 4 and 9 named A and B produce "4,9" and "A,B", and no selection sends two empty
                // strings.
                String idStr = "";
                String nameStr = "";
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).checkId == 1) {
                        // The first ticked entry starts the strings, so neither result begins with
                        // a comma.
                        if (TextUtils.isEmpty(idStr)) {
                            idStr = mList.get(i).id + "";
                            nameStr = mList.get(i).name;
                        } else {
                            idStr = idStr + "," + mList.get(i).id;
                            nameStr = nameStr + "," + mList.get(i).name;
                        }
                    }
                }
                Intent it = new Intent();
                it.putExtra("workertypeid", idStr);
                it.putExtra("name", nameStr);
                // Results leave by a broadcast with action "AddWorkType" rather than setResult, so
                // any registered receiver gets them.
                it.setAction("AddWorkType");
                sendBroadcast(it);
                // SelectWorkerTypeActivity is removed through SysApplication before this screen
                // finishes, so the user returns past both screens.
                SysApplication.getInstance().removeActivity(SelectWorkerTypeActivity.class);
                finish();
                break;
            case R.id.allchoice_linear:
                // The toggle mode is read from the label text, which flips between "全选" and
                // "取消全选"; it covers only rows already loaded, and rows from later pages keep their
                // own checkId.
                if (allSelectTx.getText().toString().equals("全选")) {
                    for (int i = 0; i < mList.size(); i++) {
                        MaterialInfoBeans entity = mList.get(i);
                        entity.checkId = 1;
                        mList.set(i, entity);
                    }
                    mCheckedSelectedItem.setImageResource(R.drawable.selected_work);
                    allSelectTx.setText("取消全选");
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        MaterialInfoBeans entity = mList.get(i);
                        entity.checkId = 0;
                        mList.set(i, entity);
                    }
                    mCheckedSelectedItem.setImageResource(R.drawable.uncheck_work);
                    allSelectTx.setText("全选");
                }
                machineMaterialAdapter.notifyDataSetChanged();
                // Recounted so the counter matches the new bulk state, e.g. all ten loaded rows
                // give "已选:10".
                int sum = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).checkId == 1)
                        sum++;
                }
                tv_is_select.setText("已选:" + sum);
                break;
        }

    }

    @Override
    protected String setTitleString() {
        return "添加工种";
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
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 is an error; its msg is shown in a dialog.
        if (jsonIsTrue.getIntValue("status") != 200) {
            // Undoes the increment made by onPullUpToRefresh, so the next pull up asks for the
            // same page again.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            if (pageIndex == 1) {
                mList.clear();
            }
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            // With idStr "", the split yields a single empty string, which matches no numeric id,
            // so nothing is pre-ticked.
            String[] idList = idStr.split(",");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    Log.e("MachineDetail", "onSuccess: " + jsonItem);
                    MaterialInfoBeans materialInfoBeans = new MaterialInfoBeans();
                    materialInfoBeans.id = jsonItem.getIntValue("id");
                    // All ids are checked for each row; a match sets checkId to 1, otherwise the
                    // bean keeps its default.
                    for (int j = 0; j < idList.length; j++) {
                        if (idList[j].equals(materialInfoBeans.id + "")) {
                            materialInfoBeans.checkId=1;
                        }
                    }
                    materialInfoBeans.name = jsonItem.getString("name");
                    materialInfoBeans.classIfy = jsonItem.getString("quotaType");
                    materialInfoBeans.price = jsonItem.getString("basePrice");
                    materialInfoBeans.referencePrice = jsonItem.getString("marketPrice");
                    materialInfoBeans.number = jsonItem.getString("number");
                    materialInfoBeans.unit = jsonItem.getString("unitName");
                    materialInfoBeans.size = jsonItem.getString("spec");
                    mList.add(materialInfoBeans);
                }
            }
            machineMaterialAdapter.notifyDataSetChanged();
            // The count covers every loaded page, not just the page that just arrived.
            int sum = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).checkId == 1)
                    sum++;
            }
            tv_is_select.setText("已选:" + sum);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Same rollback as the error branch, since the page that failed was never added.
        if (pageIndex > 1) {
            pageIndex--;
        }
        mPullScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes the next successful response clear the list instead of appending.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypedetaillist&stockermodule=1&id=" + id, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request, and both failure paths move it back by one.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypedetaillist&stockermodule=1&id=" + id, pageIndex, Config.pageSize, 732, this);
    }
}
