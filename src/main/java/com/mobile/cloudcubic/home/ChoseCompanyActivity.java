/*
 * Lets the user pick one company from the list returned by the chonsecompanylist action and shows
 * the currently chosen branch name above the list. The list is fetched with tag 355 on create and
 * on pull-down, and setComapany parses it into editionlist for ChoiseCompanyAdapter. When the
 * adapter reports a choice, the branch id and company code go to the chonsecompany action with tag
 * 20872. A 200 reply returns result code 291 to the caller and finishes. When the initChoise extra
 * is 1, neither back path closes the screen.
 */
package com.mobile.cloudcubic.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.home.adapter.ChoiseCompanyAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:选择公司
 */

@SuppressLint("HandlerLeak")
public class ChoseCompanyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    
    private PullToRefreshScrollView mScrollView;                                                        //下拉刷新控件
    private ListViewScroll gencenter_list;                                                                //公司列表
    /**
     * Filled from data.choseChilCompanyName each time the list loads successfully.
     */
    private TextView choiseCompany;
    private ChoiseCompanyAdapter editionAdapter;
    /**
     * The adapter receives this list object at construction; setComapany refills it in place so
     * that reference stays current.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    /**
     * Copied from the "initChoise" intent extra with default 0; 1 turns both back paths into an
     * alert asking for a choice.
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
        choiseCompany = (TextView) findViewById(R.id.choise_company_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        editionAdapter = new ChoiseCompanyAdapter(this, R.layout.home_choisecompany_child_item, editionlist);
        gencenter_list.setAdapter(editionAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        editionAdapter.setChoiseCompanyListener(new ChoiseCompanyAdapter.ChoiseCompanyListener() {
            @Override
            public void onChoise(int id, String name, String companyCode) {
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("branchOfficeInfo", id + "");
                map.put("companycode", companyCode);
                // This call goes through HttpCilentManager with the activity as callback, while
                // list loads go through _Volley(); both report to this activity's onSuccess and
                // onFailure.
                HttpCilentManager.getInstance().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany", 20872, map, ChoseCompanyActivity.this);

            }
        });
        // Hidden again in onSuccess or onFailure when this tag-355 request returns.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", 355, this); //初始化数据
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", 355, this); //初始化数据
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up sends no request; the call only ends the refresh state so the footer indicator
        // does not stay active.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int t) {
        // Cleanup runs before the tag check, so a selection reply also ends the dialog and the
        // refresh state.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (t == 355) {
            setComapany(result);
        } else if (t == 20872) {
            // For a selection reply, status 200 sets result code 291 and finishes; any other
            // status shows msg and keeps the screen open so another company can be chosen.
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
        // Covers both tags, so a failed list load and a failed selection are reported the same
        // way.
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_choisecompany_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择公司";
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
                // The back key returns false in both branches without reaching super.onKeyDown, so
                // only the finish call here closes the screen.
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
        // A non-200 status shows msg through alertFins and returns before clearing, leaving the
        // earlier rows and header text as they were.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
            return;
        }
        editionlist.clear();
        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
        // The header is set before rows are read, so it updates even when the reply has no rows.
        choiseCompany.setText(data.getString("choseChilCompanyName"));
        // A missing rows value gives null from parseArray, and the list stays empty after the
        // clear.
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                GroupEdition edition = new GroupEdition();
                edition.id = obj.getIntValue("id");
                edition.company = obj.getString("companyName");
                edition.companyCode = obj.getString("companyCode");
                edition.parentId = obj.getIntValue("parentId");
                // ischeck starts false on each reload; unlike the all-companies screen,
                // department, role and isChonse are not read here.
                edition.ischeck = false;
                edition.chilCompanyList = new ArrayList<>();
                JSONArray row = JSON.parseArray(obj.getString("chilCompanyList"));
                if (row != null) {
                    for (int k = 0; k < row.size(); k++) {
                        // Null children are skipped, so [A, null, B] yields two FrameWork entries,
                        // A then B.
                        JSONObject entityObj = row.get(k) == null ? null : JSON.parseObject(row.get(k).toString());
                        if (entityObj != null) {
                            FrameWork entity = new FrameWork();
                            entity.setId(entityObj.getIntValue("id"));
                            entity.setpId(entityObj.getIntValue("parentId"));
                            MemberInfo entityInfo = new MemberInfo();
                            // Only branchOfficeName and companyCode go into the child's
                            // MemberInfo; id and parentId sit on the FrameWork itself.
                            entityInfo.name = entityObj.getString("branchOfficeName");
                            entityInfo.companyCode = entityObj.getString("companyCode");
                            entity.setInfo(entityInfo);
                            edition.chilCompanyList.add(entity);
                        }
                    }
                }
                editionlist.add(edition);
            }
        }
        // notifyDataSetChanged runs after the whole list is rebuilt, so the adapter never sees a
        // half-filled list.
        editionAdapter.notifyDataSetChanged();
    }
}
