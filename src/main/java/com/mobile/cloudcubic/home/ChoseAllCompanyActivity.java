/*
 * Shows the company structure as a list of companies, each carrying its nested branch entries,
 * loaded from the companystructure action when the screen opens and again on every pull-down. The
 * list request uses tag 355. onSuccess and onFailure both hide the loading dialog and end the
 * refresh state, then setComapany rebuilds editionlist in place and notifies the adapter. A
 * response tagged 20872 with status 200 sets result code 291 and finishes the screen. When the
 * initChoise extra is 1, both the title-bar back button and the hardware back key show an alert
 * instead of closing.
 */
package com.mobile.cloudcubic.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.home.adapter.ChoseNewsCompanyAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:所有公司
 */
@SuppressLint("HandlerLeak")
public class ChoseAllCompanyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Configured with Mode.BOTH, so both pull directions call back into this activity through
     * OnRefreshListener2.
     */
    private PullToRefreshScrollView mScrollView;                                                        //下拉刷新控件
    private ListViewScroll gencenter_list;                                                                //公司列表
    private ChoseNewsCompanyAdapter editionAdapter;
    /**
     * Handed to editionAdapter at construction; setComapany clears and refills this same object
     * rather than assigning a new list, so the reference given to the adapter stays current.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    /**
     * Read from the "initChoise" intent extra and 0 when the extra is absent; the value 1 blocks
     * leaving through either back path.
     */
    private int mInitChoise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mInitChoise = getIntent().getIntExtra("initChoise", 0);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        editionAdapter = new ChoseNewsCompanyAdapter(this, R.layout.home_choisecompany_child_item, editionlist);
        gencenter_list.setAdapter(editionAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        editionAdapter.setChoiseCompanyListener(new ChoseNewsCompanyAdapter.ChoiseCompanyListener() {
            @Override
            public void onChoise(int id, String name, String companyCode) {

            }
        });

        // The dialog shown here is hidden in onSuccess or onFailure, whichever this tag-355
        // request ends in.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companystructure", 355, this); //初始化数据
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companystructure", 355, this); //初始化数据
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No request is made on pull-up; ending the refresh at once keeps the footer indicator
        // from staying in its loading state.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int t) {
        // The dialog and the refresh indicator are cleared before the tag is checked, so they end
        // for every response, not only list loads.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (t == 355) {
            setComapany(result);
        } else if (t == 20872) {
            // Tag 20872 carries the selection result: status 200 returns result code 291 with an
            // empty Intent and closes the screen, and any other status shows the server's msg
            // while the screen stays open.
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
        setContentView(R.layout.home_choseallcompany_activity);
    }

    @Override
    protected String setTitleString() {
        return "所有公司";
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

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInitChoise == 1) {
                DialogBox.alert(this, "请选择一个公司");
                // Returning false without calling super keeps the back key from reaching the
                // superclass onKeyDown; the screen closes only through the explicit finish below.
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
        // On a non-200 status the message dialog is shown and the method returns before the clear,
        // so the rows already on screen stay in editionlist.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
            return;
        }
        editionlist.clear();
        // rows comes from data.rows; when that value is missing, parseArray gives null and the
        // list stays empty after the clear above.
        JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                GroupEdition edition = new GroupEdition();
                // getIntValue yields 0 for a missing numeric field, so an entry with no parentId
                // or isChonse is stored with 0.
                edition.id = obj.getIntValue("id");
                edition.company = obj.getString("companyName");
                edition.departmentaName = obj.getString("departmentName");
                edition.companyCode = obj.getString("companyCode");
                edition.roleName = obj.getString("roleName");
                edition.parentId = obj.getIntValue("parentId");
                edition.isChonse = obj.getIntValue("isChonse");
                // ischeck is reset to false on every reload, dropping any check state from the
                // previous load.
                edition.ischeck = false;
                edition.chilCompanyList = new ArrayList<>();
                JSONArray row = JSON.parseArray(obj.getString("chilCompanyList"));
                if (row != null) {
                    for (int k = 0; k < row.size(); k++) {
                        // Null entries inside chilCompanyList are skipped. Example: a company
                        // whose children are [A, null, B] ends with a chilCompanyList of size 2
                        // holding A then B.
                        JSONObject entityObj = row.get(k) == null ? null : JSON.parseObject(row.get(k).toString());
                        if (entityObj != null) {
                            // Each child becomes a FrameWork holding id and parentId, with its
                            // display fields (branch name, company code, department, role,
                            // isChonse) in a MemberInfo attached through setInfo.
                            FrameWork entity = new FrameWork();
                            entity.setId(entityObj.getIntValue("id"));
                            entity.setpId(entityObj.getIntValue("parentId"));
                            MemberInfo entityInfo = new MemberInfo();
                            entityInfo.name = entityObj.getString("branchOfficeName");
                            entityInfo.companyCode = entityObj.getString("companyCode");
                            entityInfo.departmentaName = entityObj.getString("departmentName");
                            entityInfo.roleName = entityObj.getString("roleName");
                            entityInfo.isChonse = entityObj.getIntValue("isChonse");
                            entity.setInfo(entityInfo);
                            edition.chilCompanyList.add(entity);
                        }
                    }
                }
                editionlist.add(edition);
            }
        }
        editionAdapter.notifyDataSetChanged();
    }
}
