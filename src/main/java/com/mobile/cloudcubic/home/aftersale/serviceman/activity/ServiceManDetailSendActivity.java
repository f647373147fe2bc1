/*
 * Shows a repair record together with its handling history. It has the same contact and problem
 * fields as the plain detail screen, plus a choice between repair by the company or by a supplier,
 * a list of responsible people, customer replies and grouped time-node explanations. onCreate
 * binds every view, fills the fields and builds each list with its adapter before setting the
 * title. onClick toggles two nested collapsible areas and opens the material screen from three
 * entry points. onCheckedChanged keeps the two repair-type radio buttons exclusive and restyles
 * them.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceExplainAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServicePrincipalAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceReplyAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.PrincipalInfo;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.utils.ScrollConstants;

import java.util.ArrayList;
import java.util.List;

//维修详情发送
public class ServiceManDetailSendActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, CompoundButton.OnCheckedChangeListener {
    PullToRefreshScrollView pullScrollview;//刷新
    ServicePrincipalAdapter principalAdapter;//负责人adapter
    RecyclerView principalRecyv;//负责人
    RecyclerView picRecyv;//图片
    /**
     * Whenever one of these two buttons becomes checked, onCheckedChanged unchecks the other.
     */
    RadioButton companyMaintainRb;//自己维修
    RadioButton supplierMaintainRb;//供应商维修

    RelativeLayout pointRela;//详情点
    RelativeLayout detailRela;//详情
    TextView nameTv;//名字
    TextView numberTv;//号码
    TextView classifyTv;//分类
    TextView stateTv;//状态
    TextView submitTimeTv;//提交时间
    TextView projectTv;//所属项目
    TextView questionTv;//问题描述
    RecyclerView replyRecyv;//回复

    TextView checkCustomerTv;//查看面板
    TextView checkMaterialTv;//查看材料
    TextView checkSupplierMaterialTv;//供应商查看材料
    TextView statusTv;//状态

    //时间节点
    LinearLayout checkApporveLine;//提交审批
    LinearLayout checkMaterialLine;//材料清单
    ServiceExplainAdapter explainAdapter;
    RecyclerView explainRecyv;
    /**
     * Tapping this row folds serviceInfoRela open or shut and swaps the openIv icon.
     */
    RelativeLayout openInfoRela;//展开
    /**
     * Wraps the service info area. The rela_open_info handler hides it together with detailRela.
     */
    RelativeLayout serviceInfoRela;
    /**
     * onClick sets the expand image when it hides serviceInfoRela and the collapse image when it
     * shows it.
     */
    ImageView openIv;//图标

    String title;
    ArrayList<PrincipalInfo> principalInfoList = new ArrayList<PrincipalInfo>();//负责人
    /**
     * The outer list holds one group per time node and each inner list holds that node's entries.
     * onCreate fills five groups of two entries each.
     */
    ArrayList<ArrayList<ServiceExplainInfo>> explainInfoList = new ArrayList<ArrayList<ServiceExplainInfo>>();//说明
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_detail_send_activity);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected String setTitleString() {
        return "维修详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        principalRecyv = findViewById(R.id.recyv_service_principal);

        companyMaintainRb = findViewById(R.id.rb_company_maintain);
        supplierMaintainRb = findViewById(R.id.rb_supplier_maintain);
        // Both buttons share one listener, and onCheckedChanged tells them apart by view id.
        companyMaintainRb.setOnCheckedChangeListener(this);
        supplierMaintainRb.setOnCheckedChangeListener(this);

        nameTv = findViewById(R.id.tv_name);
        numberTv = findViewById(R.id.tv_number);
        classifyTv = findViewById(R.id.tv_classify);
        stateTv = findViewById(R.id.tv_state);
        submitTimeTv = findViewById(R.id.tv_submit_time);
        projectTv = findViewById(R.id.tv_project);
        questionTv = findViewById(R.id.tv_question);
        openIv = findViewById(R.id.iv_open);
        pointRela = (RelativeLayout)findViewById(R.id.rela_point);
        detailRela = (RelativeLayout)findViewById(R.id.rela_detail);
        serviceInfoRela = findViewById(R.id.rela_service_info);
        openInfoRela = findViewById(R.id.rela_open_info);
        checkApporveLine = findViewById(R.id.line_check_apporve);
        checkMaterialLine = findViewById(R.id.line_check_material);

        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");

        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        ArrayList<String> picList = new ArrayList<String>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        // With three columns, the three picture entries fill one row.
        picRecyv.setLayoutManager(new GridLayoutManager(this,3));
        picRecyv.setAdapter(new PictureAdapter(this, picList));

        replyRecyv = findViewById(R.id.recyv_reply);
        replyRecyv.setLayoutManager(new LinearLayoutManager(this));

        List<Replys> replysList = new ArrayList<Replys>();
        // The loop runs once, producing a single reply row.
        for (int i = 0; i < 1; i++){
            Replys replys = new Replys();
            replys.name = "张三";
            replys.time = "2018-7-30 15:00";
            replys.headUrl = "12345.jpg";
            replys.evaluate = "非常好，完成的好";
            replysList.add(replys);
        }
        ServiceReplyAdapter replyAdapter = new ServiceReplyAdapter(this,replysList);
        replyRecyv.setAdapter(replyAdapter);

        checkCustomerTv = (TextView)findViewById(R.id.tv_check_customer);
        checkMaterialTv = (TextView)findViewById(R.id.tv_check_material);
        checkSupplierMaterialTv = (TextView) findViewById(R.id.tv_check_supplier_material);
        statusTv = (TextView)findViewById(R.id.tv_status);

        // All seven views route to onClick, which dispatches on view id.
        pointRela.setOnClickListener(this);
        openInfoRela.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);
        checkMaterialTv.setOnClickListener(this);
        checkSupplierMaterialTv.setOnClickListener(this);
        checkApporveLine.setOnClickListener(this);
        checkMaterialLine.setOnClickListener(this);

        // Two empty PrincipalInfo entries give the principal list two rows.
        principalInfoList.add(new PrincipalInfo());
        principalInfoList.add(new PrincipalInfo());
        principalAdapter = new ServicePrincipalAdapter(this,principalInfoList);
        principalRecyv.setLayoutManager(new LinearLayoutManager(this));
        principalRecyv.setAdapter(principalAdapter);

        // Builds five groups. Each gets a visit-time entry with an empty picture list, followed by
        // a completion note with three pictures, so explainInfoList ends with 5 groups of 2
        // entries.
        for (int j = 0; j < 5; j++) {
            ArrayList<ServiceExplainInfo> list = new ArrayList<ServiceExplainInfo>();
            for (int i = 0; i < 1; i++) {
                ServiceExplainInfo info = new ServiceExplainInfo();
                ArrayList<String> picList1 = new ArrayList<String>();
                // An empty list rather than null, so picList always has a size, here 0.
                info.picList = picList1;
                info.title = "上门时间";
                info.content = "2018-8-8 16:00";

                list.add(info);
            }

            // Added after the visit-time entry, so within each group the completion note comes
            // second.
            for (int i = 0; i < 1; i++){
                ServiceExplainInfo info = new ServiceExplainInfo();
                ArrayList<String> picList1 = new ArrayList<String>();
                picList1.add("1235.jpg");
                picList1.add("1235.jpg");
                picList1.add("1235.jpg");
                info.picList = picList1;
                info.title = "完工说明";
                info.content = "房屋漏水很严重，勘察状况和业主基本一致，现在需要一些抽水工具和乳胶漆";

                list.add(info);
            }
            explainInfoList.add(list);
        }
        explainRecyv = findViewById(R.id.recyv_explain);
        explainAdapter = new ServiceExplainAdapter(this,explainInfoList);
        explainRecyv.setLayoutManager(new LinearLayoutManager(this));
        explainRecyv.setAdapter(explainAdapter);
        // The title extra read in onCreateView is applied last, and it is null if the caller did
        // not pass one.
        setTitleContent(title);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String json, int id) {

    }

    @Override
    public void onFailure(Object error, int id) {

    }

    /**
     * Dispatches on view id. Three views, the material link, the supplier material link and the
     * material time node, all open ServiceMaterialActivity with the same materialType extra of 4.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_check_material:
                intent = new Intent(this,ServiceMaterialActivity.class);
                intent.putExtra("materialType",4);
                startActivity(intent);
                break;
            case R.id.rela_point:
                // Toggles only the inner detail block. Its container serviceInfoRela must be
                // visible for the change to show.
                if (detailRela.getVisibility() == View.VISIBLE) {
                    detailRela.setVisibility(View.GONE);
                } else {
                    detailRela.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_check_supplier_material:
                intent = new Intent(this,ServiceMaterialActivity.class);
                intent.putExtra("materialType",4);
                startActivity(intent);
                break;
            case R.id.line_check_material:
                intent = new Intent(this,ServiceMaterialActivity.class);
                intent.putExtra("materialType",4);
                startActivity(intent);
                break;
            case R.id.rela_open_info:
                // Collapsing hides the service info, switches the icon to the expand image and
                // also hides the inner detail block, so reopening shows the record with its
                // details folded. Expanding does not restore detailRela.
                if (serviceInfoRela.getVisibility() == View.VISIBLE) {
                    serviceInfoRela.setVisibility(View.GONE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_expand_n));
                    detailRela.setVisibility(View.GONE);
                } else {
                    serviceInfoRela.setVisibility(View.VISIBLE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_collapse_n));
                }
                break;

        }
    }

    /**
     * Refresh ends at once with no reload, for both pull directions enabled by Mode.BOTH.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }

    /**
     * When a button becomes checked, it is set to 19 sp in wuse44 and the other is set to 15 sp in
     * wuse40. The setChecked(false) call fires this listener again for the other button with
     * isChecked false. The isChecked guards turn that call into a no-op, which stops the two from
     * unchecking each other in a loop. Example: tapping the supplier button checks it, unchecks
     * the company button, shrinks the company text to 15 and enlarges the supplier text to 19.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Unchecking events skip the block, so styles change only when a button becomes
            // checked.
            case R.id.rb_company_maintain:
                if (isChecked) {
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
        }
    }
}
