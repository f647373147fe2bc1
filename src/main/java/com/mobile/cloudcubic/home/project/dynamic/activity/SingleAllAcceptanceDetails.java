package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import com.mobile.cloudcubic.basedata.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次验收的详情：各子项的验收人、时间、结果、说明和图片；未提交(submitState 0)时可提交本次验收。
 */
public class SingleAllAcceptanceDetails extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private List<RemarkBean> datas = new ArrayList<>();
    private BaseAdapter mAdapter;
    private int projectId;//本次验收id
    private int cspId;
    private int submitState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("data");
        projectId = bundle != null ? bundle.getInt("acceptId") : getIntent().getIntExtra("acceptId", 0);
        if (getIntent().getStringExtra("acceptId") != null) {
            projectId = Integer.parseInt(getIntent().getStringExtra("acceptId"));
        }
        submitState = getIntent().getIntExtra("submitState", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        View submit = findViewById(R.id.accept_submit_tx);
        submit.setVisibility(submitState == 0 ? View.VISIBLE : View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=submitaccept&acceptId=" + projectId + "&cspId=" + cspId, 20872, SingleAllAcceptanceDetails.this);
            }
        });
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new CommentMessageAdapter(this, datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=acceptdetail&acceptId=" + projectId, 355, this);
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
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 20872) {
            JSONObject submitJson = Utils.jsonIsTrue(result);
            if (submitJson.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, submitJson.getString("msg"));
                EventBus.getDefault().post("singleSubmit");
                finish();
            } else {
                DialogBox.alert(this, submitJson.getString("msg"));
            }
            return;
        }
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(SingleAllAcceptanceDetails.this, jsonIsTrue.getString("msg"));
                return;
            }
            datas.clear();
            JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    RemarkBean bean = new RemarkBean();
                    bean.id = obj.getIntValue("id");
                    bean.realName = obj.getString("userName");
                    bean.avatars = obj.getString("avatars");
                    bean.createTime = obj.getString("time");
                    bean.time = obj.getString("time");
                    bean.memo = obj.getString("name") + "  " + obj.getString("stateStr") + (obj.getString("remark") == null ? "" : "\n" + obj.getString("remark"));
                    bean.pics = new ArrayList<>();
                    JSONArray pics = JSON.parseArray(obj.getString("imageRows"));
                    if (pics != null) {
                        for (int j = 0; j < pics.size(); j++) {
                            PicsItems item = new PicsItems();
                            item.setImg_url(Utils.getImageFileUrl(pics.getJSONObject(j).getString("path")));
                            bean.pics.add(item);
                        }
                    }
                    datas.add(bean);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(SingleAllAcceptanceDetails.this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
