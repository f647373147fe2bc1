/*
 * Lists the recharge orders for one camera device in a year chosen with left/right arrows, grouped
 * by month under headers. onCreate reads the device id and code from the intent and builds the
 * views. It then calls _getData, which sends the shown year and the page number. Arrow taps and
 * pull-down restart at page 1, and pull-up asks for the next page. onSuccess folds the returned
 * rows into SmsMonthBean groups, merging a later page into the last month group already shown.
 * onSuccess and onFailure roll pageIndex back when a later page fails.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.DeviceDetailAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;
import com.mobile.cloudcubic.home.sms.bean.SmsMonthBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DeviceDetailedListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>{

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll smsDetailLv;
    private View leftIv;
    private View rightIv;
    private TextView dateTv;
    /**
     * Month groups shown by DeviceDetailAdapter. The adapter gets this same instance, so it must
     * only be changed in place.
     */
    private List<SmsMonthBean> beanList = new ArrayList<>();
    private DeviceDetailAdapter detailAdapter;
    private SimpleDateFormat dateFormat;
    /**
     * Year being browsed. It is created on the first arrow tap and then moved one year per tap.
     */
    private Calendar changeCalendar;
    /**
     * Fixed at screen creation. It marks which year gets the "本年" label.
     */
    private Calendar currentCalendar;
    private String headUrl = "/mobileHandle/camera/mokancamera.ashx?action=getpayorder";
    private String deviceCode;
    private int id;
    /**
     * Page of the latest request. Arrow taps and pull-down set it to 1, and pull-up raises it.
     */
    private int pageIndex = 1;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_camera_devicedetailelist_activty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        id = getIntent().getIntExtra("id",0);
        deviceCode = getIntent().getStringExtra("deviceCode");
        _getData();
    }

    public void _getData(){

        HashMap<String,String> map = new HashMap<>();
        // The year comes from the label with the "本年" suffix removed, plus "-01-01", so the server
        // gets January 1st of the shown year.
        map.put("time",dateTv.getText().toString().replace("本年","")+"-01-01");
        map.put("deviceCode",deviceCode);
        setLoadingDiaLog(true);
        // The device id goes in the query string. Tag 355 is checked in onSuccess.
        _Volley().volleyStringRequest_POST_PAGE(headUrl+"&deviceid="+id, pageIndex, Config.pageSize, 355, map, this);
    }

    private void initView(){

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(this);
        leftIv = findViewById(R.id.iv_left);
        rightIv = findViewById(R.id.iv_right);
        dateTv = (TextView) findViewById(R.id.tv_date);
        smsDetailLv = (ListViewScroll) findViewById(R.id.lv_sms_detail);
        ScrollConstants.setListViewEmpty(smsDetailLv,this);
        detailAdapter = new DeviceDetailAdapter(this,beanList);
        smsDetailLv.setAdapter(detailAdapter);
        leftIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);

        // The first load shows the current year and labels it as the current year.
        currentCalendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy");
        String str = dateFormat.format(currentCalendar.getTime());
        dateTv.setText(str+"本年");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_left:
                changeDate(-1);
                // The page is reset before fetching so the new year's first reply clears the old
                // year's groups.
                pageIndex = 1;
                _getData();
                break;
            case R.id.iv_right:
                changeDate(1);
                pageIndex = 1;
                _getData();
                break;
        }
    }

    private void changeDate(int i){

        // Created lazily from the current time, so the first tap moves one year away from now.
        if (changeCalendar==null){
            changeCalendar = Calendar.getInstance();
        }
        changeCalendar.add(Calendar.YEAR,i);
        // Date.getYear gives the year minus 1900 for both calendars, so the comparison still
        // matches whole years.
        if (changeCalendar.getTime().getYear()== currentCalendar.getTime().getYear()){
            dateTv.setText(dateFormat.format(changeCalendar.getTime())+"本年");
        }else{
            dateTv.setText(dateFormat.format(changeCalendar.getTime()));
        }
    }

    @Override
    public void onSuccess(String result, int tag) {

        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(tag == 355){
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status")!=200){
                // A failed later page undoes the pull-up increment so the same page can be asked
                // for again.
                if (pageIndex>1){
                    pageIndex--;
                }
                DialogBox.alert(this,jsonIsTrue.getString("msg"));
            }else{
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                // Only page 1 clears. Later pages continue the last month group and append their
                // other month groups after it.
                if (pageIndex==1){
                    beanList.clear();
                }
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                if (jsonArray!=null){
                    String timegroup = "";
                    List<SmsDetailBean> chilList = new ArrayList<>();
                    SmsMonthBean smsMonthBean = new SmsMonthBean();
                    // A later page reopens the last month group so rows of the same month join it.
                    if (pageIndex>1 && beanList.size()>0 && jsonArray.size()>0 && beanList.get(beanList.size()-1).date!=null){
                        // The group is removed here because every path in the loop adds the open
                        // group back when it closes it.
                        smsMonthBean = beanList.remove(beanList.size()-1);
                        timegroup = smsMonthBean.date;
                    }
                    // Rows are grouped into runs of equal monthStr in the order they arrive. For
                    // months A, A, B: the first row opens group A, the second joins it, and the
                    // third closes A with 2 rows and opens B, which closes with 1 row at the end.
                    for (int i=0;i<jsonArray.size();i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        // An empty timegroup means no group is open yet, which is only the case
                        // for the first row of a page that did not reopen a group.
                        if (timegroup.equals("")) {
                            timegroup = object.getString("monthStr");
                            smsMonthBean.date = object.getString("monthStr");
                            SmsDetailBean detailBean = new SmsDetailBean();
                            detailBean.id = object.getIntValue("id");
                            detailBean.title = object.getString("title");
                            detailBean.packageName = object.getString("packageName");
                            detailBean.createtime = object.getString("createtime");
                            detailBean.deadline = object.getString("deadline");
                            detailBean.beginDate = object.getString("beginDate");
                            chilList.add(detailBean);
                            // the last row closes its month group
                            if (i==jsonArray.size()-1){
                                smsMonthBean.beanList.addAll(chilList);
                                beanList.add(smsMonthBean);
                            }
                        } else {
                            // Same month as the open group: the row is held in chilList until the
                            // group closes.
                            if (timegroup.equals(object.getString("monthStr"))){
                                SmsDetailBean detailBean = new SmsDetailBean();
                                detailBean.id = object.getIntValue("id");
                                detailBean.title = object.getString("title");
                                detailBean.packageName = object.getString("packageName");
                                detailBean.createtime = object.getString("createtime");
                                detailBean.deadline = object.getString("deadline");
                                detailBean.beginDate = object.getString("beginDate");
                                chilList.add(detailBean);
                                if (i==jsonArray.size()-1){
                                    smsMonthBean.beanList.addAll(chilList);
                                    beanList.add(smsMonthBean);
                                }
                            }else{
                                // The month changed, so the open group is closed with the rows
                                // gathered so far. If the reopened group gets no new rows, an
                                // empty chilList adds nothing and the group is put back unchanged.
                                smsMonthBean.beanList.addAll(chilList);
                                beanList.add(smsMonthBean);
                                // Clearing is safe here because addAll has already copied the row
                                // references into the group's own list.
                                chilList.clear();
                                smsMonthBean = new SmsMonthBean();
                                timegroup = object.getString("monthStr");
                                smsMonthBean.date = object.getString("monthStr");
                                SmsDetailBean detailBean = new SmsDetailBean();
                                detailBean.id = object.getIntValue("id");
                                detailBean.title = object.getString("title");
                                detailBean.packageName = object.getString("packageName");
                                detailBean.createtime = object.getString("createtime");
                                detailBean.deadline = object.getString("deadline");
                                detailBean.beginDate = object.getString("beginDate");
                                chilList.add(detailBean);
                                if (i==jsonArray.size()-1){
                                    smsMonthBean.beanList.addAll(chilList);
                                    beanList.add(smsMonthBean);
                                }
                            }
                        }
                    }
                }
                // Runs even when rows is missing, so a page-1 reply without rows leaves the list
                // empty on screen.
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {

        // Mirrors the rollback in onSuccess. Page 1 is never lowered.
        if (tag == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "充值记录";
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

        // Reloads the shown year from the first page, replacing all groups.
        pageIndex = 1;
        _getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

        // Keeps the year and asks for the next page, which onSuccess merges into the groups
        // already shown.
        pageIndex++;
        _getData();
    }
}
