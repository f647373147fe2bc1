/*
 * Shows one repair order in detail: header text, a three-column photo grid, a list of principals
 * and grouped explanation entries, all filled from fixed data built in onCreate. The scroll view
 * supports pulling in both directions, but each refresh callback just ends the refresh. Clicks
 * expand or collapse the service and detail sections, or open material screens.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceMaterialActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceExplainAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServicePrincipalAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.PrincipalInfo;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.utils.ScrollConstants;

import java.util.ArrayList;

public class MaintainerInfoActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    TextView nameTv,numberTv,classifyTv,stateTv,submitTimeTv,projectTv,questionTv,addressTv,orderTimeTv;
    TextView checkCustomerTv,checkMaterialTv,checkSupplierMaterialTv,statusTv;
    ImageView openIv;
    LinearLayout openInfoLine,checkApporveLine,checkMaterialLine;
    RecyclerView picRecyv,principalRecyv,explainRecyv;
    RelativeLayout pointRela,detailRela,serviceInfoRela;
    PullToRefreshScrollView pullScrollview;
    /**
     * Each inner list is one explanation group; ServiceExplainAdapter receives the whole nested
     * list.
     */
    ArrayList<PrincipalInfo> principalInfoList = new ArrayList<>();
    ArrayList<ArrayList<ServiceExplainInfo>> explainInfoList = new ArrayList<>();
    ServicePrincipalAdapter principalAdapter;
    ServiceExplainAdapter explainAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_maintain_info_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        pullScrollview = findViewById(R.id.pullScrollview);
        // Both refresh callbacks come back here; Mode.BOTH enables pull-down and pull-up.
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview,PullToRefreshBase.Mode.BOTH,true);

        principalRecyv = findViewById(R.id.recyv_service_principal);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        stateTv = (TextView) findViewById(R.id.tv_state);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);
        orderTimeTv = (TextView) findViewById(R.id.tv_order_time);
        addressTv = (TextView) findViewById(R.id.tv_address);
        openInfoLine = (LinearLayout) findViewById(R.id.line_open_info);
        openIv = (ImageView) findViewById(R.id.iv_open);
        pointRela = (RelativeLayout) findViewById(R.id.rela_point);
        detailRela = (RelativeLayout) findViewById(R.id.rela_detail);
        serviceInfoRela = (RelativeLayout) findViewById(R.id.rela_service_info);
        checkApporveLine = (LinearLayout) findViewById(R.id.line_check_apporve);
        checkMaterialLine = (LinearLayout) findViewById(R.id.line_check_material);



        nameTv.setText("名字");numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");stateTv.setText("保期");submitTimeTv.setText("15：30");
        orderTimeTv.setText("2017-8-9 15：30");projectTv.setText("深圳项目");
        addressTv.setText("深圳项目南山区南山区");questionTv.setText("这是问题");
        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        ArrayList<String> picList = new ArrayList<>();
        picList.add("123.jpg");picList.add("123.jpg");picList.add("123.jpg");
        // With three columns, the three sample pictures fill exactly one row.
        picRecyv.setLayoutManager(new GridLayoutManager(this,3));
        picRecyv.setAdapter(new PictureAdapter(this, picList));

        checkCustomerTv = (TextView) findViewById(R.id.tv_check_customer);
        checkMaterialTv = (TextView) findViewById(R.id.tv_check_material);
        checkSupplierMaterialTv = (TextView) findViewById(R.id.tv_check_supplier_material);
        statusTv = (TextView) findViewById(R.id.tv_status);

        pointRela.setOnClickListener(this);
        openInfoLine.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);
        checkMaterialTv.setOnClickListener(this);
        checkSupplierMaterialTv.setOnClickListener(this);
        checkApporveLine.setOnClickListener(this);
        checkMaterialLine.setOnClickListener(this);


        // Two default PrincipalInfo objects give the principal list two rows.
        principalInfoList.add(new PrincipalInfo());
        principalInfoList.add(new PrincipalInfo());
        principalAdapter = new ServicePrincipalAdapter(this,principalInfoList);
        principalRecyv.setLayoutManager(new LinearLayoutManager(this));
        principalRecyv.setAdapter(principalAdapter);


        // Builds five groups. Each inner loop runs once (i < 1), so every group holds two entries:
        // a time entry with an empty picture list and a completion entry with three pictures.
        for(int j=0;j<5;j++){
            ArrayList<ServiceExplainInfo> list = new ArrayList<>();
            for (int i=0;i<1;i++){
                ServiceExplainInfo info = new ServiceExplainInfo();
                ArrayList<String> arrayList = new ArrayList<>();
                // The picture list is empty rather than null, so the adapter gets a list even when
                // there are no pictures.
                info.picList = arrayList;
                info.title = "上门时间";
                info.content = "2018-8-8 16:00";
                list.add(info);
            }
            for (int i=0;i<1;i++){
                ServiceExplainInfo info = new ServiceExplainInfo();
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("1235.jpg");arrayList.add("1235.jpg");arrayList.add("1235.jpg");
                info.picList = arrayList;
                info.title = "完工说明";
                info.content = "房屋漏水很严重，勘察状况和业主基本一致，现在需要一些抽水工具和乳胶漆";
                list.add(info);
            }
            explainInfoList.add(list);
        }


        explainRecyv = (RecyclerView) findViewById(R.id.recyv_explain);
        explainAdapter = new ServiceExplainAdapter(this,explainInfoList);
        explainRecyv.setLayoutManager(new LinearLayoutManager(this));
        explainRecyv.setAdapter(explainAdapter);
    }

    @Override
    protected String setTitleString() {
        return "维修信息";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object msg, int flag) {

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id; ids with no case do nothing when clicked.
        switch (view.getId()) {
            case R.id.line_open_info://展开详细信息
                // Collapsing hides both the service info and the detail block. Expanding restores
                // only the service info, so the detail block stays hidden until rela_point is
                // tapped.
                if (serviceInfoRela.getVisibility() == View.VISIBLE) {
                    serviceInfoRela.setVisibility(View.GONE);
                    detailRela.setVisibility(View.GONE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_expand_n));
                } else {
                    serviceInfoRela.setVisibility(View.VISIBLE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_collapse_n));
                }
                break;
            case R.id.rela_point:
                // Toggles only the detail block: VISIBLE becomes GONE, and any other state becomes
                // VISIBLE.
                if (detailRela.getVisibility() == View.VISIBLE) {
                    detailRela.setVisibility(View.GONE);
                } else {
                    detailRela.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_check_supplier_material:
                Intent materialIntent = new Intent(this,ServiceMaterialActivity.class);
                // Passes materialType as the int 4 for ServiceMaterialActivity to read.
                materialIntent.putExtra("materialType",4);
                startActivity(materialIntent);
                break;
            case R.id.line_check_material:
                // Opens the material check screen with no extras.
                Intent supplierIntent = new Intent(this,CheckMaintainMaterialActivity.class);
                startActivity(supplierIntent);
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the refresh at once so the indicator stops; no data is reloaded.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up ends the same way, with no extra data loaded.
        refreshView.onRefreshComplete();
    }
}
