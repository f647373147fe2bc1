/*
 * Manages the phrases of one category. The list loads through ProjectListActivity using the
 * category id. Tapping a deletable phrase asks for confirmation, then sends a delete request
 * tagged 357. onSuccess splits on that code: 357 responses show the server message and, on status
 * 200, post "More" on EventBus and request the list again; other codes go to the base list
 * handling.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

/**
 * 管理一类常用语：列出该类常用语，点可删除的一条确认后删除，删除后经 EventBus 发 "More" 刷新常用语页。
 */
public class ChooseMoreCommonWordsActivity extends ProjectListActivity<FollowUpWords> {

    // projectId 为常用语类型
    @Override
    protected String idKey() {
        // The category id is read under "typeId", so projectId here holds the phrase category.
        return "typeId";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new FollowUpWordAdapter(this, datas);
    }

    @Override
    protected String dataUrl() {
        // Asks for only the first page, with a size of 100.
        return "/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=100&type=" + projectId;
    }

    @Override
    protected FollowUpWords parseRow(JSONObject obj) {
        FollowUpWords entity = new FollowUpWords();
        entity.id = obj.getIntValue("id");
        entity.remark = obj.getString("name");
        // onItemClick treats only 1 as deletable; getIntValue gives 0 when the field is missing,
        // which blocks deletion.
        entity.isDel = obj.getIntValue("isDel");
        entity.isEdit = obj.getIntValue("isEdit");
        return entity;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_choosemorecommonwords_activity);
    }

    @Override
    protected String setTitleString() {
        return "管理常用语";
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code != 357) {
            super.onSuccess(result, code);
            return;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject delJson = Utils.jsonIsTrue(result);
        // The server message is shown whether or not the deletion succeeded.
        ToastUtils.showShortToast(this, delJson.getString("msg"));
        if (delJson.getIntValue("status") == 200) {
            EventBus.getDefault().post("More");
            // Requests the list again so the deleted phrase disappears.
            getData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // final so the dialog callback can still read the phrase after onItemClick returns.
        final FollowUpWords word = datas.get(position);
        if (word.isDel != 1) {
            ToastUtils.showShortToast(this, "该常用语不能删除");
            return;
        }
        new android.app.AlertDialog.Builder(this).setMessage("删除常用语“" + word.remark + "”？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        setLoadingDiaLog(true);
                        // ChooseMoreCommonWordsActivity.this is needed because a plain this here
                        // is the dialog listener.
                        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=deletereplytemplate&id=" + word.id, 357, ChooseMoreCommonWordsActivity.this);
                    }
                }).show();
    }
}
