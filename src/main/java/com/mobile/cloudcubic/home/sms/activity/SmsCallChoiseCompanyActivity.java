/*
 * Loads the company list, each company with its branch offices, and shows it in
 * ChoiseCompanyAdapter. When a company is chosen, it opens SmsPassonPeopleActivity with the chosen
 * id as branchOfficeInfo and passes along the residueDay it was given. Pull-down sends the same
 * request again. Pull-up only ends the refresh, because the list has no paging. Both requests use
 * code 0x163, and onSuccess hands their result to setComapany, which rebuilds the list.
 */
package com.mobile.cloudcubic.home.sms.activity;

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
 *描述：IP移动呼叫选择公司
 */
@SuppressLint("HandlerLeak")
public class SmsCallChoiseCompanyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{

    private ChoiseCompanyAdapter editionAdapter;
    private ListViewScroll gencenter_list;
    private List<GroupEdition> editionlist = new ArrayList<GroupEdition>();
    private PullToRefreshScrollView mScrollView;
    /**
     * Read from the launching intent and only passed through to the next screen.
     */
    private String residueDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        residueDay = getIntent().getStringExtra("residueDay");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        editionAdapter = new ChoiseCompanyAdapter(this, R.layout.home_choisecompany_child_item, editionlist);
        gencenter_list.setAdapter(editionAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // Of the three callback values only id is used; it becomes the branchOfficeInfo extra as a
        // string, e.g. 15 becomes "15".
        editionAdapter.setChoiseCompanyListener(new ChoiseCompanyAdapter.ChoiseCompanyListener() {
            @Override
            public void onChoise(int id, String name, String companyCode) {
                Intent passonIntent = new Intent(SmsCallChoiseCompanyActivity.this, SmsPassonPeopleActivity.class);
                passonIntent.putExtra("branchOfficeInfo", id + "");
                passonIntent.putExtra("residueDay", residueDay);
                startActivity(passonIntent);
            }
        });
        setLoadingDiaLog(true);
        // Same request as pull-down; both give the full company list.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=chonsecompanylist", 0x163, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=chonsecompanylist", 0x163, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Ends the pull-up gesture at once, since there is no next page to fetch.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 0x163) {//获取公司列表
            setComapany(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_callchoisecompany_activity);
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
    protected void onIntentClick(View v) {

    }

    //设置公司
    private void setComapany(String result) {
        GroupEdition edition;
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // On a non-200 status the server's msg is shown and the current list is kept.
        if (jsonObject.getIntValue("status") != 200)
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        else {
            // Cleared before parsing, so a refresh replaces the list; if rows is missing the list
            // ends up empty.
            editionlist.clear();
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            JSONArray rows = JSON.parseArray(object.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    edition = new GroupEdition();
                    edition.id = obj.getIntValue("id");
                    edition.company = obj.getString("companyName");
                    edition.companyCode = obj.getString("companyCode");
                    edition.parentId = obj.getIntValue("parentId");
                    edition.ischeck = false;
                    // Each company starts with an empty child list, so the adapter gets a list
                    // even when chilCompanyList is absent.
                    edition.chilCompanyList = new ArrayList<FrameWork>();
                    JSONArray row = JSON.parseArray(obj.getString("chilCompanyList"));
                    if (row != null) {
                        for (int k = 0; k < row.size(); k++) {
                            // Null child entries are skipped; each branch office's name and
                            // companyCode go into a MemberInfo attached to a FrameWork holding its
                            // id and parent id.
                            JSONObject entityObj = row.get(k) == null ? null : JSON.parseObject(row.get(k).toString());
                            if (entityObj != null) {
                                FrameWork entity = new FrameWork();
                                entity.setId(entityObj.getIntValue("id"));
                                entity.setpId(entityObj.getIntValue("parentId"));
                                MemberInfo entityInfo = new MemberInfo();
                                entityInfo.name = entityObj.getString("branchOfficeName");
                                entityInfo.companyCode = entityObj.getString("companyCode");
                                entity.setInfo(entityInfo);
                                edition.chilCompanyList.add(entity);
                            }
                        }
                    }
                    // Companies are added in server order, and the adapter is refreshed once after
                    // all rows are parsed.
                    editionlist.add(edition);
                }
            }
            editionAdapter.notifyDataSetChanged();
        }
    }
}
