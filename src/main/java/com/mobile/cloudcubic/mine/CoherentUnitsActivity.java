/*
 * Lists related units for one of two sources, split across three status tabs. The source is chosen
 * by the pageid in the launching intent's "data" bundle. onCreate builds the request URL once, and
 * every fetch (first load, pull-down, tab switch) sends a GET of that URL with the current
 * tabindex appended, tagged with code 355. The reply arrives in onSuccess or onFailure, and both
 * close the loading dialog and the pull gesture; onSuccess hands the body to Bind, which appends
 * the parsed rows to cohe and installs a fresh adapter. cohe is emptied or replaced before each
 * fetch, so the list shows only the latest reply.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.CoherentAdapter;
import com.mobile.cloudcubic.mine.entity.Coherent;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 相关单位列表界面
 */
public class CoherentUnitsActivity extends BaseActivity implements View.OnClickListener {
    private Button genleft, gencenter, genright;//左按钮
    /**
     * The selected tab, 0 to 2, appended to url as the tabIndex query value.
     */
    private int tabindex = 0;//查询类别
    private ListViewScroll gencenter_list;
    /**
     * Rows shown by the list. Bind only appends to it, so it must be emptied or replaced before
     * each request or old rows would stay.
     */
    private List<Coherent> cohe;
    private PullToRefreshScrollView mScrollView;
    private String title;//标题
    /**
     * Read from the intent. Values 1 and 2 pick the endpoint in onCreate, and the value is also
     * passed on to CoherentAdapter.
     */
    private int pageid;//标示符
    /**
     * Endpoint ending in "tabIndex=", so a fetch only needs the tab number appended.
     */
    private String url;
    private LinearLayout chexu_linear;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must supply a "data" bundle holding pageid and title. The title is applied
        // through setTitleContent because setTitleString returns null.
        Bundle data = getIntent().getBundleExtra("data");
        pageid = data.getInt("pageid");
        title = data.getString("title");
        genleft = (Button) findViewById(R.id.genleft_btn);
        gencenter = (Button) findViewById(R.id.gencenter_btn);
        genright = (Button) findViewById(R.id.genright_btn);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        chexu_linear = (LinearLayout) findViewById(R.id.chexu_linear);
        cohe = new ArrayList<Coherent>();
        if (pageid == 1) {
            chexu_linear.setVisibility(View.GONE);
        }
        // For example, pageid 2 with tabindex 1 requests the host followed by
        // /mobileHandle/project/company.ashx?tabIndex=1.
        if (pageid == 1) {
            url = Utils.getHost() + "/mobileHandle/users/UsersInfo.ashx?action=relativeunit&tabIndex=";
        } else if (pageid == 2) {
            url = Utils.getHost() + "/mobileHandle/project/company.ashx?tabIndex=";
        }
        genleft.setText("合作中");
        gencenter.setText("已申请");
        genright.setText("已暂停");
        setTitleContent(title);
        genleft.setOnClickListener(this);
        gencenter.setOnClickListener(this);
        genright.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setListViewEmpty(gencenter_list, CoherentUnitsActivity.this);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Cleared in place before reloading so that Bind's appends start from an empty
                // list.
                cohe.clear();
                _Volley().volleyStringRequest_GET(url + tabindex, 355, CoherentUnitsActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No paging request is made here; the gesture is only closed so the pull indicator
                // does not stay open.
                mScrollView.onRefreshComplete();
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(url + tabindex, 355, CoherentUnitsActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // This layout must contain every id that onCreate looks up.
        setContentView(R.layout.mine_walletdeta_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends any running pull gesture as well as the dialog, whichever of the three fetch paths
        // started the request.
        mScrollView.onRefreshComplete();
        Bind(result, this);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * 切换标签事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Resources res = getResources();
        // Each case highlights its own button with color2 and its selected background, resets the
        // other two to colorblue, and then reloads for the new tab.
        switch (v.getId()) {
            case R.id.genleft_btn:
                genleft.setTextColor(res.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                gencenter.setTextColor(res.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                tabindex = 0;
                // A new list is used here rather than clear(), so the adapter still attached keeps
                // its old rows until Bind installs a new adapter.
                cohe = new ArrayList<Coherent>();
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET(url + tabindex, 355, CoherentUnitsActivity.this);
                break;
            case R.id.gencenter_btn:
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(res.getColor(R.color.color2));
                gencenter.setBackgroundResource(R.drawable.agencenterbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                tabindex = 1;
                cohe = new ArrayList<Coherent>();
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET(url + tabindex, 355, CoherentUnitsActivity.this);
                break;
            case R.id.genright_btn:
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(res.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(res.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                tabindex = 2;
                cohe = new ArrayList<Coherent>();
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET(url + tabindex, 355, CoherentUnitsActivity.this);
                break;
        }
    }

    public void Bind(String json, Context context) {
        // Only status 200 is parsed. Any other status shows the server's msg and leaves the list
        // as it was.
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray rows = josndata.getJSONArray("rows");
            // A missing or empty rows array still reaches setAdapter below, so the list is reset
            // to what cohe holds, which is empty after a tab switch or pull-down.
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        Coherent yb = new Coherent();
                        yb.id = obj.getIntValue("id");
                        yb.goodgrade = obj.getIntValue("goodgrade");
                        yb.avgscore = obj.getIntValue("avgscore");
                        // Each element is an object whose path string is copied, in order, into a
                        // plain array; for example, two entries give a two-element array.
                        JSONArray startImgPath = obj.getJSONArray("startImgPath");
                        String[] startImgurl = new String[startImgPath.size()];
                        for (int j = 0; j < startImgPath.size(); j++) {
                            JSONObject jsobj = JSON.parseObject(startImgPath.get(j).toString());
                            String path = jsobj.getString("path");
                            startImgurl[j] = path;
                        }
                        yb.startImgPath = startImgurl;
                        yb.commentrecore = obj.getIntValue("commentrecore");
                        yb.companyName = obj.getString("companyName");
                        yb.complaintmobile = obj.getString("complaintmobile");
                        yb.tel = obj.getString("tel");
                        yb.CompanyImgUrl = obj.getString("CompanyImgUrl");
                        cohe.add(yb);
                    }
                }
            }
            // A new adapter is built on every successful reply instead of notifying the previous
            // one.
            gencenter_list.setAdapter(new CoherentAdapter(this, cohe, R.layout.mine_coherent_item, pageid));
        } else {
            DialogBox.alert(context, jsonobj.getString("msg"));
        }
    }
}
