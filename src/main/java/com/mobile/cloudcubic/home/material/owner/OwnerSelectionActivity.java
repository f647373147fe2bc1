/*
 * Shows the regions an owner has chosen materials for in one project stage, and lets them add
 * regions, delete a region, or submit and withdraw the whole stage. onCreate builds the list URL
 * from the intent's projectId and stageId and sends it under request code 355. onSuccess sends
 * each response on by its request code: a 355 success goes to Bind, which refills mateScreens and
 * sets state. Deletes and the submit toggle both reply under 20872, and a success there clears the
 * list and sends 355 again. The list state, shared by every handler, decides whether adding,
 * deleting and the submit button's label apply.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:业主选材 -> 阶段选材主页面
 */

@SuppressLint("HandlerLeak")
public class OwnerSelectionActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * List of regions; its swipe delete menu, menu click listener and row click listener are
     * attached in Bind, not in onCreate.
     */
    private SideslipListView gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private TextView materialTitle, materailMoney, materialNum, nocontent_tx, materialStatus;
    private Button submitBtn, nocontent_btn;
    /**
     * Built once in onCreate and reused by every reload path: initial load, pull-down, EventBus
     * refresh and the success handlers.
     */
    private String url;
    /**
     * state comes only from Bind's response and stays 0 until the first successful load; Bind
     * treats 0 as not submitted and any other value as submitted.
     */
    private int state, projectId, stageId;
    private RelativeLayout nocontent_img;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place with clear
     * and add; assigning a new list would leave the adapter showing the old one.
     */
    private List<Material.OwnerRegionList> mateScreens;
    private ProprietorSelectionMaterialAdapter materialAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration is paired with the unregister in onDestroy; while registered, Boolean
        // events reach onEventMainThread.
        EventBus.getDefault().register(this);

        // A missing extra gives 0, and that 0 is still put into the request URL.
        projectId = getIntent().getIntExtra("projectId", 0);
        stageId = getIntent().getIntExtra("stageId", 0);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materailMoney = (TextView) findViewById(R.id.materail_money);
        materialNum = (TextView) findViewById(R.id.material_num);
        materialStatus = (TextView) findViewById(R.id.material_status);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        //空白页
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Sizes the empty-state panel to the full screen width and 58% of its height; for example,
        // 1920 px tall gives (int)(1920 * 0.58) = 1113 px.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);

        mateScreens = new ArrayList<Material.OwnerRegionList>();
        materialAdapter = new ProprietorSelectionMaterialAdapter(OwnerSelectionActivity.this, mateScreens);
        gencenter_list.setAdapter(materialAdapter);

        nocontent_btn.setText("添加区域");
        nocontent_tx.setText("暂无区域材料\n请添加");

        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsedRegionList&projectId=" + projectId + "&stageId=" + stageId;

        materialStatus.setVisibility(View.VISIBLE);
        materialTitle.setText(getIntent().getStringExtra("stagename"));
        submitBtn.setOnClickListener(this);
        nocontent_btn.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-up as well as pull-down, but only pull-down loads anything.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down repeats the same 355 list request, so Bind replaces the rows rather
                // than appending them.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, OwnerSelectionActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so pull-up just ends the spinner at once.
                mScrollView.onRefreshComplete();
            }
        });

        // The list is shown and the empty panel hidden until Bind decides from the row count.
        nocontent_img.setVisibility(View.GONE);
        gencenter_list.setVisibility(View.VISIBLE);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, OwnerSelectionActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_selection_main);
    }

    @Override
    protected String setTitleString() {
        return "阶段选材";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The title-bar add action only opens the area picker while the stage is unsubmitted; Bind
        // also hides its icon when submitted.
        if(state==0){
            Intent mIntent = new Intent(OwnerSelectionActivity.this, AreaMaterialActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("projectId", projectId);
            mIntent.putExtra("stageId", stageId);
            startActivity(mIntent);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog and refresh spinner are cleared for every response code before it is
        // dispatched.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            // A success needs status 200 in the parsed reply; any other status shows the server's
            // msg instead.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // This branch clears the rows without notifying the adapter before the reload,
                // unlike the 20872 branch.
                mateScreens.clear();
                _Volley().volleyRequest_GET(url, 355, OwnerSelectionActivity.this);
                DialogBox.alert(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 20872){
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // 20872 answers both the delete and the submit toggle; clearing and notifying
                // first removes stale rows before the reload's Bind refills them.
                mateScreens.clear();
                materialAdapter.notifyDataSetChanged();
                _Volley().volleyRequest_GET(url, 355, OwnerSelectionActivity.this);
                DialogBox.alert(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Any failed request, not just the list load, swaps the list for the empty panel.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    public void onEventMainThread(Boolean isRefresh) {
        // Only a true event reloads; false is ignored.
        if (isRefresh) {
            mateScreens.clear();
            materialAdapter.notifyDataSetChanged();
            _Volley().volleyRequest_GET(url, 355, OwnerSelectionActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Parses the 355 reply into state, the totals and mateScreens, then redraws the header, the
     * empty or list view, and the swipe and click handlers.
     */
    public void Bind(String json) {
        mateScreens.clear();
        // data is read as a string and parsed again, so the server may send it either as a nested
        // object or as a JSON string.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        com.alibaba.fastjson.JSONArray rows = JSON.parseArray(data.getString("rows"));
        state = data.getIntValue("state");
        if (state == 0) {
            setOperationImage(R.mipmap.icon_all_add);
            submitBtn.setText("一键提交");
            materialStatus.setText("未提交");
        } else {
            // Passing 0 clears the title-bar add image once the stage is submitted.
            setOperationImage(0);
            submitBtn.setText("一键撤销");
            materialStatus.setText("已提交");

        }
        // Both totals are read as doubles, so a region count of 3 shows as "3.0".
        materailMoney.setText(data.getDoubleValue("totalAmount") + "");
        materialNum.setText(data.getDoubleValue("totalRegion") + "");

        if (rows != null && rows.size() > 0) {
            Material.OwnerRegionList entity;
            for (int i = 0; i < rows.size(); i++) {
                // Each row is serialised and parsed again; null rows are skipped, so mateScreens
                // can be shorter than rows.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    entity = new Material.OwnerRegionList();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    entity.materialNum = obj.getString("materialNum");
                    entity.sendNum = obj.getString("sendNum");
                    mateScreens.add(entity);
                }
            }
        }

        // With no regions the status label is blanked and submit hidden, so an empty stage cannot
        // be submitted from here.
        if (mateScreens.size() == 0) {
            materialStatus.setText("");
            submitBtn.setVisibility(View.GONE);
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            submitBtn.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        materialAdapter.notifyDataSetChanged();

        // step 2. create the listview section config
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                // Each row gets one red delete item 100 dp wide.
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item2.setWidth(dp2px(100));
                item2.setTitle("删除");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);

        // step 3. listview section click listener
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Deleting is refused only when state is exactly 1; otherwise a confirm dialog is
                // shown first.
                if(state==1){
                    DialogBox.alert(OwnerSelectionActivity.this, "已提交不能删除!");
                }else{
                    new AlertDialog(OwnerSelectionActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料信息？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 删除区域
                            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregion&projectId=" + projectId + "&chonseId=" + mateScreens.get(position).id + "&stageId=" + stageId, 20872, OwnerSelectionActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                // Returning false lets the list close the swipe menu after the click.
                return false;
            }
        });

        //点击事件
        gencenter_list.setOnItemClickListener(OwnerSelectionActivity.this);
        mScrollView.onRefreshComplete();
    }

    /**
     * Converts dp to pixels with the display density; at density 2.0, 100 dp gives 200 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the same area picker as the title-bar action, but without checking state.
            case R.id.nocontent_btn:
                Intent mIntentt = new Intent(this, AreaMaterialActivity.class);
                mIntentt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntentt.putExtra("projectId", projectId);
                mIntentt.putExtra("stageId", stageId);
                startActivity(mIntentt);
                break;
            case R.id.submit_btn:
                Map<String, String> params = new HashMap<String, String>();
                // The button toggles the stage: state 0 sends status 1 to submit, any other state
                // sends 0 to withdraw. The 20872 reply reloads, and Bind then flips state and the
                // label.
                if (state == 0) {
                    params.put("status", "1");
                } else {
                    params.put("status", "0");
                }
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId=" + projectId + "&stageId=" + stageId, 20872, params, OwnerSelectionActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(OwnerSelectionActivity.this, OwnerMaterialListActivity.class);
        // The region id, the project and the current submit state are passed so the detail screen
        // can follow the same rules.
        intent.putExtra("id", mateScreens.get(position).id);
        intent.putExtra("projectId", projectId);
        intent.putExtra("status", state);
        startActivity(intent);
    }
}
