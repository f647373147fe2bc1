/*
 * Shows the details of one acceptance through AllAcceptanceDetailsActivity and adds a submit
 * action. readIntent puts the acceptance id in projectId, which dataUrl uses, and wires the submit
 * view. The submit request is tagged 20872 and handled here, and every other response goes to the
 * parent's onSuccess. A successful submit shows the message, posts "singleSubmit" on EventBus and
 * closes the screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

/**
 * 一次验收的详情：各子项的验收人、时间、结果、说明和图片；未提交(submitState 0)时可提交本次验收。
 */
public class SingleAllAcceptanceDetails extends AllAcceptanceDetailsActivity {

    /**
     * Sent with the submit request together with the acceptance id; 0 when the extra is absent.
     */
    private int cspId;
    private int submitState;

    // projectId 为本次验收id
    @Override
    protected void readIntent() {
        Bundle bundle = getIntent().getBundleExtra("data");
        // Replaces the inherited readIntent; a "data" bundle takes priority over an int extra, and
        // both default to 0.
        projectId = bundle != null ? bundle.getInt("acceptId") : getIntent().getIntExtra("acceptId", 0);
        // A string "acceptId" extra overrides both; Integer.parseInt throws NumberFormatException
        // if it is not a plain integer.
        if (getIntent().getStringExtra("acceptId") != null) {
            projectId = Integer.parseInt(getIntent().getStringExtra("acceptId"));
        }
        submitState = getIntent().getIntExtra("submitState", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        View submit = findViewById(R.id.accept_submit_tx);
        // submitState defaults to 0, so the button is shown when the caller passes no state.
        submit.setVisibility(submitState == 0 ? View.VISIBLE : View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=submitaccept&acceptId=" + projectId + "&cspId=" + cspId, 20872, SingleAllAcceptanceDetails.this);
            }
        });
    }

    @Override
    protected String dataUrl() {
        return "/newmobilehandle/constructionAccept.ashx?action=acceptdetail&acceptId=" + projectId;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_singleallacceptance_details_activity);
    }

    @Override
    protected String setTitleString() {
        return "验收详情";
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every other code, such as the detail load, is left to the parent.
        if (code != 20872) {
            super.onSuccess(result, code);
            return;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject submitJson = Utils.jsonIsTrue(result);
        if (submitJson.getIntValue("status") == 200) {
            ToastUtils.showShortToast(this, submitJson.getString("msg"));
            EventBus.getDefault().post("singleSubmit");
            finish();
        } else {
            DialogBox.alert(this, submitJson.getString("msg"));
        }
    }
}
