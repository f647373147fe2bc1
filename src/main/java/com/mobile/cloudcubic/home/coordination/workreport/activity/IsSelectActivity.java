/*
 * Shows the companies, departments and people the user has already chosen, as three lists, with a
 * title that depends on the "type" extra. The lists come only from a sticky SelectListInfo event
 * taken at registration, and the screen makes no network request. Tapping the check text opens
 * AddReportActivity.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.information.news.adapter.FindNewsDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class IsSelectActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "IsSelectActivity";
    private String titleName;
    private SearchView searchView;
    private ListViewScroll companyLv;
    private ListViewScroll departmentLv;
    private ListViewScroll departmentPersonnelLv;
    private ArrayList<DepartmentInfo> companyInfoList = new ArrayList<DepartmentInfo>();
    private ArrayList<DepartmentInfo> departmentInfoList = new ArrayList<DepartmentInfo>();
    private ArrayList<PersonnelInfo> personnelInfoList = new ArrayList<PersonnelInfo>();
    private DailyDepartmentAdapter departmentAdapter;
    private FindNewsDepartmentAdapter companyAdapter;
    private PersonnelInfoAdapter personnelInfoAdapter;
    private int type;
    private TextView checkTv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_select_people);
        // Type defaults to 1. Type 1 titles the screen as the chosen visible people, 2 as the
        // chosen copied-to people and 6 as the chosen executors, and any other value falls back to
        // the copied-to title.
        type = getIntent().getIntExtra("type", 1);
        switch (type) {
            case 1:
                titleName = "已选可见人员";
                break;
            case 2:
                titleName = "已选抄送人员";
                break;
            case 6:
                titleName = "已选执行人员";
                break;
            default:
                titleName = "已选抄送人员";
                break;
        }
        setTitleString();
        // Sticky registration delivers the SelectListInfo that was posted before this screen
        // opened.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * The adapters built in initView wrap whatever list objects these fields hold at that moment.
     * A replacement only shows up if it happens before initView runs.
     */
    public void onEventMainThread(SelectListInfo selectListInfo) {
        companyInfoList = selectListInfo.selectCompanyList;
        departmentInfoList = selectListInfo.selectDepartmentList;
        personnelInfoList = selectListInfo.selectPersonnelList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        // Search is hidden because this screen only lists the existing selection.
        searchView.setVisibility(View.GONE);

        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        companyLv = (ListViewScroll) findViewById(R.id.lv_company);
        departmentLv = (ListViewScroll) findViewById(R.id.lv_department);
        departmentPersonnelLv = (ListViewScroll) findViewById(R.id.lv_department_personnel);

        // Only the company adapter receives the screen's type, plus an extra argument of 1. The
        // department and person adapters are given 0.
        companyAdapter = new FindNewsDepartmentAdapter(this, companyInfoList, false, type, 1);
        departmentAdapter = new DailyDepartmentAdapter(this, departmentInfoList, false, 0);
        personnelInfoAdapter = new PersonnelInfoAdapter(this, personnelInfoList, false, 0);
        companyLv.setAdapter(companyAdapter);
        departmentLv.setAdapter(departmentAdapter);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);
    }

    /**
     * Left empty because this screen sends no requests.
     */
    @Override public void onSuccess(String result, int flag) {
    }

    @Override public void onFailure(Object error, int flag) {

    }

    @Override protected void onBackClick(View v) {
        finish();
    }

    @Override protected void onIntentClick(View v) {
    }

    @Override protected String setTitleString() {
        return titleName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // Starts AddReportActivity with no extras, so the selection is not passed through
                // the intent.
                Intent addReport = new Intent(this, AddReportActivity.class);
                startActivity(addReport);
                break;
        }
    }
}
