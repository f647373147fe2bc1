/*
 * Shows the detail of one after-sale case as a single pull-to-refresh scroll page: header fields,
 * a picture grid, replies, responsible people and groups of visit and completion notes. Every
 * value shown is hard-coded and set in initView when the view is created. The serviceType argument
 * is read in onCreate before initView runs, because initView reads it at its end to decide whether
 * the supplier row stays. The two radio buttons are kept mutually exclusive in onCheckedChanged.
 * The supplier-material link opens ServiceMaterialActivity, and both refresh gestures end at once
 * without loading anything.
 */
package com.mobile.cloudcubic.home.aftersale.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceMaterialActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceExplainAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServicePrincipalAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceReplyAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.PrincipalInfo;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.ScrollConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for clicks, for the pull-to-refresh scroll view and for both
 * radio buttons, so each callback tells its sources apart by view id.
 */
public class OwnerComplaintFragment extends LazyFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, CompoundButton.OnCheckedChangeListener {
    PullToRefreshScrollView pullScrollview;
    TextView nameTv, numberTv, classifyTv, stateTv, submitTimeTv, projectTv, questionTv;
    RadioButton companyMaintainRb, supplierMaintainRb;

    RelativeLayout serviceInfoRela;
    RecyclerView picRecyv;
    RecyclerView replyRecyv;
    TextView checkSupplierMaterialTv;

    TextView statusTv;
    RecyclerView principalRecyv, explainRecyv;
    /**
     * Filled in initView with two empty entries and handed to principalAdapter as the same list
     * object.
     */
    ArrayList<PrincipalInfo> principalInfoList = new ArrayList<>();
    /**
     * Each inner list is one explanation group; initView adds five groups, each holding a
     * visit-time entry followed by a completion entry.
     */
    ArrayList<ArrayList<ServiceExplainInfo>> explainInfoList = new ArrayList<>();
    //初始化适配器
    ServicePrincipalAdapter principalAdapter;
    ServiceExplainAdapter explainAdapter;
    LinearLayout supplierLine;
    /**
     * Stays 0 when the arguments are missing; only the value 1 changes the layout, by hiding the
     * supplier row.
     */
    int type;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取到传递过来的信息
        try {
            // getArguments returns null when no arguments were set; getInt then throws, the catch
            // below absorbs it and type keeps 0, so the page still builds.
            Bundle arguments = getArguments();
            type = arguments.getInt("serviceType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after type is read, because initView uses type at its end.
        View v = inflater.inflate(R.layout.home_after_sale_serviceman_owner_complaint_fragment, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        //获取自定义pullScrollview控件
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        supplierLine = (LinearLayout) v.findViewById(R.id.line_supplier);


        // Mode.BOTH enables both pull-down and pull-up; each gesture ends immediately in the
        // callbacks below.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        principalRecyv = (RecyclerView) v.findViewById(R.id.recyv_service_principal);
        companyMaintainRb = (RadioButton) v.findViewById(R.id.rb_company_maintain);
        supplierMaintainRb = (RadioButton) v.findViewById(R.id.rb_supplier_maintain);
        // Both buttons report to onCheckedChanged, which unchecks the other one and swaps their
        // text size and colour.
        companyMaintainRb.setOnCheckedChangeListener(this);
        supplierMaintainRb.setOnCheckedChangeListener(this);
        nameTv = (TextView) v.findViewById(R.id.tv_name);
        numberTv = (TextView) v.findViewById(R.id.tv_number);
        classifyTv = (TextView) v.findViewById(R.id.tv_classify);
        stateTv = (TextView) v.findViewById(R.id.tv_state);
        submitTimeTv = (TextView) v.findViewById(R.id.tv_submit_time);
        projectTv = (TextView) v.findViewById(R.id.tv_project);
        questionTv = (TextView) v.findViewById(R.id.tv_question);

        serviceInfoRela = (RelativeLayout) v.findViewById(R.id.rela_service_info);

        //假数据  服务信息
        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");
        //图片九宫格  picList 图片集合
        picRecyv = (RecyclerView) v.findViewById(R.id.recyv_picture);
        ArrayList<String> picList = new ArrayList<>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");

        // Pictures are laid out three per row.
        picRecyv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        picRecyv.setAdapter(new PictureAdapter(getActivity(), picList));

        //回复  数据
        replyRecyv = (RecyclerView) v.findViewById(R.id.recyv_reply);
        replyRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<Replys> replysList = new ArrayList<>();
        // The loop runs once, so exactly one reply is built.
        for (int i = 0; i < 1; i++) {
            Replys replys = new Replys();
            replys.name = "张三";
            replys.time = "2018-7-30 15:00";
            replys.headUrl = "12345.jpg";
            replys.evaluate = "这是内容内容";
            replysList.add(replys);
        }
        ServiceReplyAdapter replyAdapter = new ServiceReplyAdapter(getActivity(), replysList);

        replyRecyv.setAdapter(replyAdapter);


        checkSupplierMaterialTv = (TextView) v.findViewById(R.id.tv_check_supplier_material);
        statusTv = (TextView) v.findViewById(R.id.tv_status);

        checkSupplierMaterialTv.setOnClickListener(this);


        //负责人信息 数据
        principalInfoList.add(new PrincipalInfo());
        principalInfoList.add(new PrincipalInfo());

        principalAdapter = new ServicePrincipalAdapter(getActivity(), principalInfoList);
        principalRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        principalRecyv.setAdapter(principalAdapter);


        // Five groups of two entries each; both inner k loops run once.
        for (int i = 0; i < 5; i++) {
            ArrayList<ServiceExplainInfo> list = new ArrayList<>();
            //上门时间  数据
            for (int k = 0; k < 1; k++) {
                ServiceExplainInfo info = new ServiceExplainInfo();
                ArrayList<String> arrayList = new ArrayList<>();
                // The visit-time entry gets an empty but non-null picture list, while the
                // completion entry below gets three picture names.
                info.picList = arrayList;
                info.title = "上门时间";
                info.content = "2018-8-8 16:00";
                list.add(info);
            }
            //完工说明 数据
            for (int k = 0; k < 1; k++) {
                ServiceExplainInfo info = new ServiceExplainInfo();
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("1235.jpg");
                arrayList.add("1235.jpg");
                arrayList.add("1235.jpg");
                info.picList = arrayList;
                info.title = "完工说明";
                info.content = "房屋漏水很严重，勘察状况和业主基本一致，现在需要一些抽水工具和乳胶漆";
                list.add(info);
            }
            explainInfoList.add(list);
        }

        explainRecyv = (RecyclerView) v.findViewById(R.id.recyv_explain);
        explainAdapter = new ServiceExplainAdapter(getActivity(), explainInfoList);
        explainRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        explainRecyv.setAdapter(explainAdapter);

        // Only type 1 hides the supplier row; any other value, 6 included, leaves the row as the
        // layout sets it.
        if (type != 6) {
            if (type == 1) {
                supplierLine.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Nothing is fetched here; everything on the page comes from initView.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    /**
     * The only click source is the supplier-material link; any other id falls through to default
     * and does nothing.
     */
    @Override
    public void onClick(View v) {

        Intent supplierIntent;
        switch (v.getId()) {
            // 查看厂家材料
            case R.id.tv_check_supplier_material:
                supplierIntent = new Intent(getActivity(), ServiceMaterialActivity.class);
                supplierIntent.putExtra("materialType", 4);
                startActivity(supplierIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Nothing is reloaded; completing at once resets the refresh header so the gesture does
        // not keep spinning.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }

    /**
     * The newly checked button gets text size 19 and colour wuse44, and the other gets size 15 and
     * colour wuse40. Unchecking the other button calls this method again with isChecked false,
     * which changes nothing, so the two calls never loop.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_company_maintain:
                if (isChecked) {
                    // This re-enters onCheckedChanged for the supplier button with isChecked
                    // false, which skips its block.
                    supplierMaintainRb.setChecked(false);
                    supplierMaintainRb.setTextSize(15);
                    supplierMaintainRb.setTextColor(getResources().getColor(R.color.wuse40));
                    companyMaintainRb.setTextSize(19);
                    companyMaintainRb.setTextColor(getResources().getColor(R.color.wuse44));
                }
                break;
            case R.id.rb_supplier_maintain:
                if (isChecked) {
                    companyMaintainRb.setChecked(false);
                    companyMaintainRb.setTextSize(15);
                    companyMaintainRb.setTextColor(getResources().getColor(R.color.wuse40));
                    supplierMaintainRb.setTextSize(19);
                    supplierMaintainRb.setTextColor(getResources().getColor(R.color.wuse44));
                }
                break;
            default:
                break;
        }
    }
}
