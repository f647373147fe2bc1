/*
 * Shows the progress templates for a project and, on tap, asks the server to create progress nodes
 * from the chosen template. It shares onSuccess with the base list: responses tagged 357 carry the
 * create-from-template result, and all other responses go to ProjectListActivity for list
 * handling. On status 200 it sends the "ProgressFragmentReceiver" broadcast and closes.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.home.project.workers.adapter.StockDetailsAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 选择施工进度模板：列出进度模板，点选后按模板为项目生成进度节点，并通知进度页("ProgressFragmentReceiver")刷新。
 */
public class CheckProgressTemplateActivity extends ProjectListActivity<ChangeType> {

    @Override
    protected BaseAdapter createAdapter() {
        // StockDetailsAdapter is reused to show the ChangeType id–name rows.
        return new StockDetailsAdapter(this, datas);
    }

    @Override
    protected String dataUrl() {
        return "/newmobilehandle/ContructionProjectTemplate.ashx?action=templatelist&projectId=" + projectId;
    }

    @Override
    protected ChangeType parseRow(JSONObject obj) {
        ChangeType entity = new ChangeType();
        entity.id = obj.getIntValue("id");
        entity.name = obj.getString("name");
        return entity;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_checkprogresstemplate_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择进度模板";
    }

    @Override
    public void onSuccess(String result, int code) {
        // 357 is the code sent by onItemClick; any other code belongs to the list load and is
        // passed to the base.
        if (code != 357) {
            super.onSuccess(result, code);
            return;
        }
        setLoadingDiaLog(false);
        // Ends the refresh state of the inherited mScrollView, since this branch bypasses the base
        // handling.
        mScrollView.onRefreshComplete();
        JSONObject addJson = Utils.jsonIsTrue(result);
        if (addJson.getIntValue("status") == 200) {
            ToastUtils.showShortToast(this, addJson.getString("msg"));
            BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
            finish();
        } else {
            // On failure the screen stays open, so another template can be picked.
            DialogBox.alert(this, addJson.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setLoadingDiaLog(true);
        // The template id comes from the tapped row and projectId from the base; the reply returns
        // to onSuccess with code 357.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=addbytemplate&templateId=" + datas.get(position).id + "&projectId=" + projectId, 357, this);
    }
}
