/*
 * Shows the companies available for cloud calling and, when one is picked, opens
 * CallAuthorizedEmployeesActivity with that company's id and the remaining-days value. onCreate
 * and a pull-down both send the same GET with request id 355, and onSuccess routes that id to
 * setComapany. setComapany rebuilds editionlist in place from data.rows, including each row's
 * child companies, then notifies the adapter that shares the list. A pull-up only ends the
 * refresh, because the list has no paging.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.adapter.ChoiseCompanyAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry:云呼叫进入的公司列表
 */
@SuppressLint("HandlerLeak")
public class CallChoiseCompanyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;//公司列表
    private ChoiseCompanyAdapter editionAdapter;//adapter
    /**
     * Static, so it outlives this activity instance; onDestroy empties it so the next instance
     * starts with no entries.
     */
    public static ArrayList<String> authorizeList = new ArrayList<String>();//选择员工

    /**
     * The adapter holds this same list instance, so setComapany clears and refills it instead of
     * reassigning it; a new list would leave the adapter showing the old rows.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();//公司信息
    private String residueDay;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_callchoisecompany_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Not read here; it is only forwarded to the employee screen in onChoise.
        residueDay = getIntent().getStringExtra("residueDay");//云呼叫剩余天数
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down, which reloads, and pull-up, which only ends the refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        editionAdapter = new ChoiseCompanyAdapter(this, R.layout.home_choisecompany_child_item, editionlist);
        gencenter_list.setAdapter(editionAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        editionAdapter.setChoiseCompanyListener(new ChoiseCompanyAdapter.ChoiseCompanyListener() {//公司选择
            @Override
            public void onChoise(int id, String companyName, String companyCode) {
                Intent intent = new Intent(CallChoiseCompanyActivity.this, CallAuthorizedEmployeesActivity.class);
                // Concatenating with "" sends the id as a string, e.g. id 12 becomes "12".
                intent.putExtra("branchOfficeInfo", "" + id);//公司id
                intent.putExtra("residueDay", residueDay);//云呼叫剩余天数
                startActivity(intent);
            }
        });
        setLoadingDiaLog(true);
        // Request id 355 is what onSuccess checks to pass the response to setComapany.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=chonsecompanylist", 355,
                CallChoiseCompanyActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        authorizeList.clear();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "选择公司";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {//下拉
        setLoadingDiaLog(true);
        // This is the same request as in onCreate, and the result replaces the list rather than
        // adding to it.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=chonsecompanylist", 355,
                CallChoiseCompanyActivity.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {//上拉
        // There is nothing to load on pull-up, so the pull indicator is simply closed.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int bizId) {
        setLoadingDiaLog(false);
        // Runs for every response, including the first load from onCreate, where no pull was in
        // progress.
        mScrollView.onRefreshComplete();
        if (bizId == 355) {
            setComapany(result);
        }
    }

    @Override
    public void onFailure(Object result, int bizId) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(CallChoiseCompanyActivity.this, result);
    }

    /**
     * 公司信息解析
     *
     * @param result
     */
    private void setComapany(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // On a non-200 status the server message is shown in an alert and editionlist is left as
        // it was.
        if (object.getIntValue("status") != 200) {
            DialogBox.alertFins(this, object.getString("msg"));
        } else {
            editionlist.clear();
            // "data" holds a JSON string that is parsed again to reach "rows"; if rows is missing,
            // the list stays cleared.
            JSONArray array = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject check = JSON.parseObject(array.get(i).toString());
                    GroupEdition edition = new GroupEdition();
                    edition.id = check.getIntValue("id");
                    edition.company = check.getString("companyName");
                    edition.companyCode = check.getString("companyCode");
                    edition.parentId = check.getIntValue("parentId");
                    // After every reload, each company starts unselected.
                    edition.ischeck = false;
                    // Always set to a non-null list, so the adapter can iterate it even when the
                    // company has no children.
                    edition.chilCompanyList = new ArrayList<>();
                    JSONArray chilArray = JSON.parseArray(check.getString("chilCompanyList"));//子公司集合
                    if (chilArray != null) {
                        for (int k = 0; k < chilArray.size(); k++) {
                            // Null entries in chilCompanyList are skipped instead of being parsed.
                            JSONObject chilCheck = chilArray.get(k) == null ? null : JSON.parseObject(chilArray.get(k).toString());
                            if (chilCheck == null) {
                                continue;
                            } else {
                                FrameWork chilCompany = new FrameWork();
                                chilCompany.setId(chilCheck.getIntValue("id"));
                                chilCompany.setpId(chilCheck.getIntValue("parentId"));
                                MemberInfo info = new MemberInfo();
                                // The child's display name comes from branchOfficeName and is
                                // stored in MemberInfo.name.
                                info.name = chilCheck.getString("branchOfficeName");
                                info.companyCode = chilCheck.getString("companyCode");
                                chilCompany.setInfo(info);//子公司信息保存
                                edition.chilCompanyList.add(chilCompany);//子公司集合
                            }
                        }
                    }
                    editionlist.add(edition);//母公司集合
                }
            }
            // Also runs when rows was null, so a cleared list shows as empty.
            editionAdapter.notifyDataSetChanged();
        }
    }
}
