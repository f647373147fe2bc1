/*
 * Shows a paged list of items for one quota type, loaded with request code 732, and passes the
 * tapped item on to AddOrEditWorkHourActivity. onCreateView reads the type, type name and id
 * extras; onCreate builds the views, requests page 1 and shows the type name. Pulling down reloads
 * page 1 and pulling up asks for the next page, while onSuccess clears the list only on page 1 and
 * otherwise appends, and pageIndex steps back when a later page fails.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineMaterialAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class MachineDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private TextView mMachineClassifyTv;
    private ImageView mArrowIv;
    private ListViewScroll mMachineLv;
    private PullToRefreshScrollView mPullScrollView;

    private MachineMaterialAdapter machineMaterialAdapter;
    private List<MaterialInfoBeans> materialInfoBeansList;

    /**
     * A value of -1 hides the arrow beside the type name.
     */
    private int classifyType;//类型
    private String typeName = "";//类型名
    /**
     * Page last requested, starting at 1; raised before a pull-up request and lowered again if
     * that page fails.
     */
    private int pageIndex = 1;
    private int id;//id

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_worker_machine_classify);
        // type and id default to 0 when absent; typeName may be null, which onCreate shows as
        // empty text.
        classifyType = getIntent().getIntExtra("type", 0);
        typeName = getIntent().getStringExtra("typeName");
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
        if (classifyType == -1) {
            mArrowIv.setVisibility(View.GONE);
            mMachineClassifyTv = (TextView) findViewById(R.id.tv_machine_classify);
        }
        // The same request as a pull-down, for page 1; onSuccess and onFailure both hide the
        // loading dialog shown below.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypedetaillist&id=" + id, pageIndex, Config.pageSize, 732, this);//machine
        mMachineClassifyTv.setText(typeName == null ? "" : typeName);
        setLoadingDiaLog(true);
    }

    private void initViews() {
        materialInfoBeansList = new ArrayList<>();
        machineMaterialAdapter = new MachineMaterialAdapter(this, materialInfoBeansList);

        mMachineClassifyTv = (TextView) findViewById(R.id.tv_machine_classify);
        mArrowIv = (ImageView) findViewById(R.id.iv_arrow);

        mMachineLv = (ListViewScroll) findViewById(R.id.lv_machine);
        mMachineLv.setAdapter(machineMaterialAdapter);

        // Tapping a row passes its id as workTypeId and its name as machineName, then finishes
        // this screen, so going back from the next screen does not return here.
        mMachineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MachineDetailActivity.this, AddOrEditWorkHourActivity.class);
                intent.putExtra("workTypeId", materialInfoBeansList.get(position).id);
                intent.putExtra("machineName", materialInfoBeansList.get(position).name);
                startActivity(intent);
                finish();
            }

        });

        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH makes the scroll view fire both pull-down and pull-up callbacks.
        ScrollConstants.setScrollInit(mPullScrollView, PullToRefreshBase.Mode.BOTH, true);
        mPullScrollView.setOnRefreshListener(this);
    }

    @Override
    protected String setTitleString() {
        return "人工机械";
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
        // The pull indicator is reset on every reply, whatever its status.
        mPullScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            // A non-200 reply on a later page steps pageIndex back, e.g. from 3 to 2, so the next
            // pull-up asks for page 3 again; page 1 is never lowered.
            if (code == 732 && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            // Only page 1 clears the list, so a pull-down replaces the rows while a pull-up
            // appends the new page to the earlier ones.
            if (pageIndex == 1) {
                materialInfoBeansList.clear();
            }
            // A missing rows array adds nothing, leaving the list as it was apart from the page-1
            // clear.
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j1 = jsonArray.getJSONObject(i);
                    Log.e("MachineDetail", "onSuccess: " + j1);
                    MaterialInfoBeans materialInfoBeans = new MaterialInfoBeans();
                    materialInfoBeans.id = j1.getIntValue("id");
                    materialInfoBeans.name = j1.getString("name");
                    materialInfoBeans.classIfy = j1.getString("quotaType");
                    materialInfoBeans.price = j1.getString("basePrice");
                    materialInfoBeans.referencePrice = j1.getString("marketPrice");
                    materialInfoBeans.number = j1.getString("number");
                    materialInfoBeans.unit = j1.getString("unitName");
                    materialInfoBeans.size = j1.getString("spec");
                    materialInfoBeansList.add(materialInfoBeans);
                }
            }
            machineMaterialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        if (code == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        // Failure toasts; a failed next page is stepped back above so the next pull-up asks again.
        mPullScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts at page 1, which onSuccess treats as a full replacement.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypedetaillist&id=" + id, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the page after the last one, e.g. page 3 after pages 1 and 2, and
        // onSuccess appends it.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypedetaillist&id=" + id, pageIndex, Config.pageSize, 732, this);
    }
}
