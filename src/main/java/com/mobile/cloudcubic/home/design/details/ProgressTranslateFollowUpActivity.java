/*
 * Shows the paged follow-up records for one tracking id, taken from the id extra, in a
 * pull-to-refresh list, and opens the add-follow-up screen when follow_linear is tapped. Every
 * load is a GET to the trackinglist action with request code 357 and the shared pageIndex.
 * Pull-down and a "ProgressTranslateFollowUp" String event reload from page 1, and pull-up asks
 * for the next page. A status-200 reply goes to ListBind, which clears mFollowList for page 1,
 * appends the parsed items and refreshes the adapter, while onFailure steps pageIndex back after a
 * failed later page. The activity registers on the EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressTranslateFollowUpAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class ProgressTranslateFollowUpActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    private LinearLayout mFollowLinear;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private ProgressTranslateFollowUpAdapter adapter;

    /**
     * 1-based page last requested: pull-up raises it, pull-down and the event reset it to 1, and a
     * failed later page lowers it again.
     */
    private int pageIndex = 1;
    private ArrayList<FollowUpDeatilsItem> mFollowList = new ArrayList<>();
    /**
     * Read from the type extra and used only by handing it to the adapter.
     */
    private int type;
    private int trackId;//跟进id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        trackId = getIntent().getIntExtra("id", 0);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH mode enables pull-down reload and pull-up paging through the two listener methods
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        mFollowLinear = (LinearLayout) findViewById(R.id.follow_linear);
        mFollowLinear.setOnClickListener(this);

        // mFollowList is the list ListBind fills before calling notifyDataSetChanged on this
        // adapter.
        adapter = new ProgressTranslateFollowUpAdapter(ProgressTranslateFollowUpActivity.this, mFollowList, type);
        gencenter_list.setAdapter(adapter);
        setLoadingDiaLog(true);
        // First load of page 1; the loading dialog is hidden again in onSuccess or onFailure.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/designSchemeHandle.ashx?action=trackinglist&id=" + trackId, pageIndex, Config.pageSize, 357, ProgressTranslateFollowUpActivity.this);
    }

    /**
     * Receives String events posted on the EventBus while registered. Any string other than
     * ProgressTranslateFollowUp is ignored, and a match reloads from page 1, which replaces every
     * page already appended.
     */
    public void onEventMainThread(String str) {
        if (str.equals("ProgressTranslateFollowUp")) {
            pageIndex = 1;
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/designSchemeHandle.ashx?action=trackinglist&id=" + trackId, pageIndex, Config.pageSize, 357, ProgressTranslateFollowUpActivity.this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/designSchemeHandle.ashx?action=trackinglist&id=" + trackId, pageIndex, Config.pageSize, 357, ProgressTranslateFollowUpActivity.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Moves to the next page before requesting it, so ListBind appends instead of clearing;
        // for example, with two pages shown, pageIndex becomes 3.
        pageIndex++;
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/designSchemeHandle.ashx?action=trackinglist&id=" + trackId, pageIndex, Config.pageSize, 357, ProgressTranslateFollowUpActivity.this);

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull animation for any reply code before the code is checked.
        mScrollView.onRefreshComplete();
        switch (code) {
            case 357:
                JSONObject josnobj = Utils.jsonIsTrue(result);
                if (josnobj.getIntValue("status") == 200) {
                    // ListBind reparses the full result and checks status again itself.
                    ListBind(result);
                } else {
                    DialogBox.alertFins(ProgressTranslateFollowUpActivity.this, josnobj.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Undoes the pull-up increment so the same page is requested next time. A failed request
        // for page 3 leaves pageIndex at 2, and the next pull-up asks for 3 again; page 1 is never
        // lowered to 0.
        if (code == 357 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(ProgressTranslateFollowUpActivity.this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_translatefollowup_activity);
    }

    @Override
    protected String setTitleString() {
        return "全部跟进";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Reads status, then data.rows; each row becomes one FollowUpDeatilsItem with id, avatars,
     * userName, createTime, mark and the path of each imageRows entry. A null rows array, row or
     * image entry is skipped, but the adapter is still notified, so a cleared page 1 with no rows
     * shows an empty list.
     */
    private void ListBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Only page 1 replaces the list; later pages are appended after the existing items.
            if (pageIndex == 1) {
                mFollowList.clear();
            }
            JSONArray chilRows = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (chilRows != null) {
                for (int k = 0; k < chilRows.size(); k++) {
                    JSONObject chilRowsObj = JSON.parseObject(chilRows.get(k).toString());
                    if (chilRowsObj != null) {
                        FollowUpDeatilsItem entityItem = new FollowUpDeatilsItem();
                        entityItem.id = chilRowsObj.getIntValue("id");
                        entityItem.avatar = chilRowsObj.getString("avatars");
                        entityItem.userName = chilRowsObj.getString("userName");
                        entityItem.replyUserName = chilRowsObj.getString("replyUserName");
                        entityItem.replyUserName = "";
                        entityItem.createTime = chilRowsObj.getString("createTime");
                        entityItem.remark = chilRowsObj.getString("mark");
                        entityItem.imageRows = new ArrayList<>();
                        JSONArray imageRows = JSON.parseArray(chilRowsObj.getString("imageRows"));
                        if (imageRows != null) {
                            for (int j = 0; j < imageRows.size(); j++) {
                                JSONObject imageRowsObj = JSON.parseObject(imageRows.get(j).toString());
                                if (imageRowsObj != null) {
                                    FileProjectDynamic entityImg = new FileProjectDynamic();
                                    entityImg.url = imageRowsObj.getString("path");
                                    entityItem.imageRows.add(entityImg);
                                }
                            }
                        }
                        // replyRows is always left empty here; nothing from the row fills it.
                        entityItem.replyRows = new ArrayList<>();
                        mFollowList.add(entityItem);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(ProgressTranslateFollowUpActivity.this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_linear:
                Intent intent = new Intent(ProgressTranslateFollowUpActivity.this, ProgressAddFollowUpActivity.class);
                // Passes typeId 1 and the tracking id to the add-follow-up screen.
                intent.putExtra("typeId", 1);
                intent.putExtra("id", trackId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreate, so events no longer reach the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
