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
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;
import java.util.List;

/**
 * 阶段的全部验收记录：每条子项的验收人、时间、结果、说明和图片。
 */
public class AllAcceptanceDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    protected PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private List<RemarkBean> datas = new ArrayList<>();
    private BaseAdapter mAdapter;
    protected int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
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

    // 读取页面参数
    protected void readIntent() {
        Bundle bundle = getIntent().getBundleExtra("data");
        projectId = bundle != null ? bundle.getInt("cspId") : getIntent().getIntExtra("cspId", 0);
    }

    // 列表的请求地址
    protected String dataUrl() {
        return "/newmobilehandle/constructionAccept.ashx?action=alldetail&cspId=" + projectId;
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(dataUrl(), 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_allacceptance_details_activity);
    }

    @Override
    protected String setTitleString() {
        return "验收记录";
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
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(AllAcceptanceDetailsActivity.this, jsonIsTrue.getString("msg"));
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
        Config.setRequestFailure(AllAcceptanceDetailsActivity.this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
