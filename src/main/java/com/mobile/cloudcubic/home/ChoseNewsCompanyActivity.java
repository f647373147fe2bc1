/*
 * Lists the user's companies from the mycompanylist action and switches the active one. The
 * selected entry is shown at the top with its role. The list is loaded with tag 355 on create and
 * on pull-down, and setComapany rebuilds editionlist and fills the header from the row whose
 * isChonse is 1. A company can be chosen through the adapter's callback or by tapping a row; both
 * send the same chonsecompany request with tag 20872, and a 200 reply returns result code 291 and
 * finishes. onIntentClick opens ChoseAllCompanyActivity, and an initChoise extra of 1 blocks both
 * back paths.
 */
package com.mobile.cloudcubic.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.home.adapter.ChoseNewsCompanyAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:切换公司
 */
public class ChoseNewsCompanyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener {
    
    private PullToRefreshScrollView mScrollView;                                                        //下拉刷新控件
    private ListViewScroll gencenter_list;                                                                //公司列表
    private ChoseNewsCompanyAdapter editionAdapter;
    private List<GroupEdition> editionlist = new ArrayList<>();
    /**
     * Taken from the "initChoise" intent extra, 0 if absent; 1 makes back show an alert instead of
     * finishing.
     */
    private int mInitChoise;
    /**
     * Both are written only by setComapany, from the row marked isChonse == 1.
     */
    private TextView choiseCompany, positionTx;
    /**
     * This layout and alloperationBtn are resized right after lookup, each with 80dp converted to
     * pixels and WRAP_CONTENT.
     */
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Sets the operation text shown by BaseActivity to "all companies"; onIntentClick below
        // opens ChoseAllCompanyActivity.
        setOperationContent("所有公司");
        mInitChoise = getIntent().getIntExtra("initChoise", 0);
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela); //动态设置控件大小
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn); //动态设置控件大小
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        choiseCompany = (TextView) findViewById(R.id.choise_company_tx);
        positionTx = (TextView) findViewById(R.id.position_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // This adapter is built with an extra argument of 1 and this screen's own child layout,
        // unlike the all-companies screen.
        editionAdapter = new ChoseNewsCompanyAdapter(this, R.layout.home_chosenewscompany_child_item, editionlist, 1);
        gencenter_list.setAdapter(editionAdapter);
        // Registering the item listener adds a second way to select besides the adapter's onChoise
        // callback.
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        editionAdapter.setChoiseCompanyListener(new ChoseNewsCompanyAdapter.ChoiseCompanyListener() {
            @Override
            public void onChoise(int id, String name, String companyCode) {
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("branchOfficeInfo", id + "");
                map.put("companycode", companyCode);
                HttpCilentManager.getInstance().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany", 20872, map, ChoseNewsCompanyActivity.this);

            }
        });
        // Hidden again by onSuccess or onFailure when the tag-355 load ends.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompanylist", 355, this); //初始化数据
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        // position indexes editionlist directly, the list the adapter was given; the request is
        // the same one the adapter callback sends.
        map.put("branchOfficeInfo", editionlist.get(position).id + "");
        map.put("companycode", editionlist.get(position).companyCode);
        HttpCilentManager.getInstance().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany", 20872, map, ChoseNewsCompanyActivity.this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompanylist", 355, this); //初始化数据
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No request is made on pull-up; this only ends the refresh state.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int t) {
        // The dialog and refresh state are cleared for both tags before the tag is checked.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (t == 355) {
            setComapany(result);
        } else if (t == 20872) {
            // A status of 200 sets result code 291 with an empty Intent and finishes; anything
            // else shows msg and leaves the list on screen for another try.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {                                                      // 判断是否返回成功
                Intent intent = new Intent();
                setResult(291, intent);
                finish();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));                                                 // 输出错误
            }
        }
    }

    @Override
    public void onFailure(Object result, int t) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_chosenewscompany_activity);
    }

    @Override
    protected String setTitleString() {
        return "切换公司";
    }

    @Override
    protected void onBackClick(View v) {
        if (mInitChoise == 1) {
            DialogBox.alert(this, "请选择一个公司");
            return;
        }
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Uses startActivity rather than startActivityForResult, so result 291 from
        // ChoseAllCompanyActivity does not come back to this screen.
        startActivity(new Intent(this, ChoseAllCompanyActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInitChoise == 1) {
                DialogBox.alert(this, "请选择一个公司");
                // Returning false keeps the back key from reaching super.onKeyDown in both
                // branches; closing happens only through finish.
                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 赋值操作
    @SuppressWarnings("deprecation")
    private void setComapany(String result) {
        // A non-200 status shows msg through alertFins and returns before the clear, so the
        // earlier list and header stay as they were.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
            return;
        }
        editionlist.clear();
        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
        // A missing rows value gives null here and the list stays empty after the clear above.
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                GroupEdition edition = new GroupEdition();
                edition.id = obj.getIntValue("id");
                edition.company = obj.getString("companyName");
                edition.departmentaName = obj.getString("departmentaName");
                edition.roleName = obj.getString("roleName");
                edition.companyCode = obj.getString("companyCode");
                edition.parentId = obj.getIntValue("parentId");
                // getIntValue gives 0 when isChonse is absent, so such a row is not treated as
                // selected.
                edition.isChonse = obj.getIntValue("isChonse");
                // 当前所选公司显示在顶部
                if (edition.isChonse == 1) {
                    choiseCompany.setText(edition.company);
                    positionTx.setText(edition.roleName);
                }
                edition.ischeck = false;
                // Children are not parsed on this screen; each entry gets an empty
                // chilCompanyList.
                edition.chilCompanyList = new ArrayList<>();
                editionlist.add(edition);
            }
        }
        // The adapter is notified once, after every row has been added.
        editionAdapter.notifyDataSetChanged();
    }
}
