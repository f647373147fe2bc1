/*
 * Shows a paged, grouped SMS balance history for the user whose id arrives in the launching
 * Intent, filtered by a month or year period and an optional record category. Every filter change
 * (arrow buttons, period radios, category grid, submit, pull gestures) updates the shared request
 * fields (pageIndex, prevOrNext, typeid, fliterdatetype, beginDate) and then calls _getData, which
 * posts them all under request tag 732. onSuccess rebuilds or extends beanList from the "group"
 * array and replaces the period label with the server's text, while onFailure and error statuses
 * roll pageIndex back. Because the fields persist between calls, each request carries every filter
 * chosen so far.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsClassifyAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsDetailAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;
import com.mobile.cloudcubic.home.sms.bean.SmsMonthBean;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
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

/**
 * 余额明细
 */
public class SmsBalanceListActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    public static final String TAG = "SmsBalanceList";
    /**
     * Month groups backing detailAdapter; page 1 clears it, later pages append to it or merge into
     * its last group.
     */
    private List<SmsMonthBean> beanList = new ArrayList<>();
    /**
     * Five fixed category entries built in initView, whose ids 1 to 5 follow their list order and
     * are sent as typeid.
     */
    private List<SmsType> typeList = new ArrayList<>();
    private ListViewScroll smsDetailLv;
    private SmsDetailAdapter detailAdapter;
    private SmsClassifyAdapter classAdapter;
    private int id;
    private View leftIv, rightIv;
    private TextView dateTv, classifyTv, mCancleSearchContentBtn;
    private ImageView classifyIv;
    private Button mSubmitSearchContentBtn;
    /**
     * Relative endpoint of the paged POST; the action is fixed in the query string and every
     * filter travels in the body map.
     */
    private String headUrl = "/mobileHandle/users/sms_terrace.ashx?action=getyuelist";
    /**
     * Serves only as a switch: when non-empty, _getData sends a beginDate parameter, but the value
     * sent is fliterBeginDate from the last response.
     */
    private String beginDate = "";
    /**
     * Period start returned by the last successful response, sent back so that arrow moves are
     * relative to the period on screen.
     */
    private String fliterBeginDate = "";
    private String fliterEndDate = "";
    /**
     * One-based page number; raised by pull-up, reset to 1 by every filter change, lowered again
     * when a later page fails.
     */
    private int pageIndex = 1;
    private int fliterdatetype = 1;//1月3年
    private SimpleDateFormat dateFormat;
    private LinearLayout smsClassifyLine, classifyChildLine;
    private ConstraintLayout allConst;
    private Calendar currentCalendar, changeCalendar;
    private int prevOrNext = 0;//0当前,1前一个,2后一个
    /**
     * Category filter; 0 is what the all option and the cancel button set, otherwise an id from
     * typeList.
     */
    private int typeid = 0;
    private RadioButton monthRadio, yearRadio, allRadio;
    private PullToRefreshScrollView mScrollView;
    private RecyclerView balanceRecyv;
    /**
     * Grid position of the last picked category, used to refresh that cell when the all option is
     * checked.
     */
    private int childPosition;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_balance_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        id = getIntent().getIntExtra("id", 0);
        _getData();
    }

    /**
     * Sends the current filter fields as a single POST; the result arrives in onSuccess or
     * onFailure with tag 732.
     */
    public void _getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", id + "");
        if (!TextUtils.isEmpty(beginDate)) map.put("beginDate", fliterBeginDate);
        map.put("fliterdatetype", fliterdatetype + "");
        map.put("prevOrNext", prevOrNext + "");
        map.put("typeid", typeid + "");
        setLoadingDiaLog(true);
        // Paging is passed separately from the map: pageIndex and Config.pageSize.
        _Volley().volleyStringRequest_POST_PAGE(headUrl, pageIndex, Config.pageSize, 732, map, this);
    }

    private void initView() {
        mScrollView = findViewById(R.id.pullScrollview);
        // BOTH mode enables pull-down (reload page 1) and pull-up (next page) through the listener
        // callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        leftIv = findViewById(R.id.iv_left);
        rightIv = findViewById(R.id.iv_right);
        classifyIv = (ImageView) findViewById(R.id.iv_sms_classify);
        dateTv = (TextView) findViewById(R.id.tv_date);
        classifyTv = (TextView) findViewById(R.id.tv_sms_classify);
        mCancleSearchContentBtn = findViewById(R.id.cancle_searchcontent_btn);
        mSubmitSearchContentBtn = findViewById(R.id.submit_searchcontent_btn);
        mCancleSearchContentBtn.setOnClickListener(this);
        mSubmitSearchContentBtn.setOnClickListener(this);

        List<String> strings = new ArrayList<>();
        strings.add("发送短信");
        strings.add("短信充值");
        strings.add("转送短信数量");
        strings.add("赠送短信数量");
        strings.add("活动赠送");
        // Ids start at 1, so the first label gets id 1 and the fifth gets id 5.
        for (int i = 0; i < strings.size(); i++) {
            SmsType smsType = new SmsType();
            smsType.name = strings.get(i);
            smsType.id = i + 1;
            typeList.add(smsType);
        }

        smsDetailLv = (ListViewScroll) findViewById(R.id.lv_sms_detail);
        ScrollConstants.setListViewEmpty(smsDetailLv, this);
        allConst = (ConstraintLayout) findViewById(R.id.const_all);
        smsClassifyLine = (LinearLayout) findViewById(R.id.line_sms_classify);
        classifyChildLine = (LinearLayout) findViewById(R.id.line_classify_child);
        monthRadio = (RadioButton) findViewById(R.id.radio_month);
        yearRadio = (RadioButton) findViewById(R.id.radio_year);
        allRadio = (RadioButton) findViewById(R.id.radio_all);
        balanceRecyv = (RecyclerView) findViewById(R.id.recyv_balance_classify);
        detailAdapter = new SmsDetailAdapter(this, beanList);
        smsDetailLv.setAdapter(detailAdapter);
        smsClassifyLine.setOnClickListener(this);

        leftIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        allConst.setOnClickListener(this);
        classifyChildLine.setOnClickListener(this);
        monthRadio.setOnCheckedChangeListener(this);
        yearRadio.setOnCheckedChangeListener(this);
        allRadio.setOnCheckedChangeListener(this);
        classAdapter = new SmsClassifyAdapter(this, typeList);

        // Three columns, so the five categories fill one row of three and one of two.
        balanceRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        balanceRecyv.setAdapter(classAdapter);
        classAdapter.setListener(new SmsClassifyAdapter.ClassifyChangeListener() {
            // Picking a category unchecks the all option so both never look active, keeps the
            // current period by copying the label into beginDate, and reloads from page 1.
            @Override
            public void check(int position) {
                allRadio.setChecked(false);
                childPosition = position;
                prevOrNext = 0;
                typeid = typeList.get(childPosition).id;
                beginDate = String.valueOf(dateTv.getText());
                pageIndex = 1;
                _getData();
            }
        });
        currentCalendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM");
        // Initial label is the current year and month plus a "this month" suffix; the first
        // successful response overwrites it with fliterDateText.
        String monthText = dateFormat.format(currentCalendar.getTime());
        dateTv.setText(monthText + "本月");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Copying the label makes beginDate non-empty, so the request includes the last
                // fliterBeginDate and prevOrNext 1 asks for the period before it; the new label
                // comes back in the response.
                beginDate = String.valueOf(dateTv.getText());
                prevOrNext = 1;
                changeDate(-1);
                pageIndex = 1;
                _getData();
                break;
            case R.id.iv_right:
                beginDate = String.valueOf(dateTv.getText());
                // Same as the left arrow, but prevOrNext 2 asks for the period after the current
                // one.
                prevOrNext = 2;
                changeDate(1);
                pageIndex = 1;
                _getData();
                break;
            //短信类型
            case R.id.cancle_searchcontent_btn:
                // Clears the category and selects the month radio; if month was not already
                // checked, its change callback issues a month request. A fresh adapter over the
                // same typeList replaces the old grid adapter.
                typeid = 0;
                monthRadio.setChecked(true);
                classAdapter = new SmsClassifyAdapter(this, typeList);
                balanceRecyv.setAdapter(classAdapter);
                break;
            case R.id.submit_searchcontent_btn:
                // Hides the filter panel and reloads page 1 with whatever filters are now set.
                smsClassifyLine.setVisibility(View.GONE);
                pageIndex = 1;
                _getData();
                break;
            case R.id.line_sms_classify:
                // Tapping the panel's own background closes it without a request.
                smsClassifyLine.setVisibility(View.GONE);
                break;
            case R.id.const_all:
                // The header row toggles the filter panel open or closed.
                if (smsClassifyLine.getVisibility() == View.VISIBLE)
                    smsClassifyLine.setVisibility(View.GONE);
                else smsClassifyLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Creates changeCalendar on first use and returns early for a forward move once changeCalendar
     * is not before currentCalendar; it changes no field the request reads.
     */
    private void changeDate(int i) {
        if (changeCalendar == null) changeCalendar = Calendar.getInstance();
        if (changeCalendar.getTime().compareTo(currentCalendar.getTime()) >= 0 && i > 0) return;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking all clears the category, passes payload 1 to the adapter for the last picked
        // cell, and reloads from page 1 in the current period.
        if (compoundButton.getId() == R.id.radio_all && isChecked) {
            beginDate = String.valueOf(dateTv.getText());
            prevOrNext = 0;
            typeid = 0;
            classAdapter.notifyItemChanged(childPosition, 1);
            pageIndex = 1;
            _getData();
        }
        if (compoundButton.getId() == R.id.radio_month && isChecked) {
            // Clearing beginDate leaves out the beginDate parameter, so the server picks the
            // period itself for the new period type.
            beginDate = "";
            prevOrNext = 0;
            fliterdatetype = 1;
            pageIndex = 1;
            _getData();
        }
        if (compoundButton.getId() == R.id.radio_year && isChecked) {
            beginDate = "";
            prevOrNext = 0;
            fliterdatetype = 3;
            pageIndex = 1;
            _getData();
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only tag 732 is handled; the loading dialog and the pull indicator are closed first for
        // any tag.
        if (tag == 732) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                // A rejected later page is rolled back so the next pull-up asks for the same page
                // again; the rows already shown are kept.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else {
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                // Clearing only happens after a successful page-1 reply, so a failed reload leaves
                // the old rows visible.
                if (pageIndex == 1) beanList.clear();
                fliterBeginDate = jsonObject.getString("fliterBeginDate");
                fliterEndDate = jsonObject.getString("fliterEndDate");
                dateTv.setText(jsonObject.getString("fliterDateText"));
                JSONArray jsonArray = jsonObject.getJSONArray("group");
                if (jsonArray != null) {
                    List<SmsDetailBean> beans = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        SmsMonthBean smsMonthBean = new SmsMonthBean();
                        smsMonthBean.date = object.getString("timegroup");
                        smsMonthBean.getCount = object.getString("gainnumber");
                        smsMonthBean.useCount = object.getString("usenumber");
                        // 与上一页最后一组同一时间段时并入该组
                        if (beanList.size() > 0 && beanList.get(beanList.size() - 1).date.equals(smsMonthBean.date)) {
                            JSONArray jsonArray2 = object.getJSONArray("groupChlid");
                            if (jsonArray2 != null) {
                                for (int j = 0; j < jsonArray2.size(); j++) {
                                    JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                    SmsDetailBean smsDetailBean = new SmsDetailBean();
                                    smsDetailBean.id = jsonObject2.getIntValue("ID");
                                    smsDetailBean.title = jsonObject2.getString("typestr");
                                    smsDetailBean.sendTime = jsonObject2.getString("time");
                                    smsDetailBean.sendCount = jsonObject2.getIntValue("count");
                                    smsDetailBean.isDetails = jsonObject2.getIntValue("trans_type");
                                    smsDetailBean.content = jsonObject2.getString("Msglog");
                                    beanList.get(beanList.size() - 1).beanList.add(smsDetailBean);
                                }
                            }
                            // Skips creating a new group because its records were already merged.
                            continue;
                        }
                        JSONArray jsonArray2 = object.getJSONArray("groupChlid");
                        if (jsonArray2 != null) {
                            for (int j = 0; j < jsonArray2.size(); j++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                SmsDetailBean smsDetailBean = new SmsDetailBean();
                                smsDetailBean.id = jsonObject2.getIntValue("ID");
                                smsDetailBean.title = jsonObject2.getString("typestr");
                                smsDetailBean.sendTime = jsonObject2.getString("time");
                                smsDetailBean.sendCount = jsonObject2.getIntValue("count");
                                smsDetailBean.isDetails = jsonObject2.getIntValue("trans_type");
                                smsDetailBean.content = jsonObject2.getString("Msglog");
                                smsMonthBean.beanList.add(smsDetailBean);
                            }
                        }
                        // A group is added even when it has no groupChlid array, so its header and
                        // totals still appear.
                        beanList.add(smsMonthBean);
                    }
                }
                // A single refresh after the whole array is parsed covers cleared, appended and
                // merged groups alike.
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Mirrors the rollback in onSuccess so that a failed pull-up does not skip a page.
        if (tag == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);

    }

    @Override
    protected String setTitleString() {
        return "余额明细";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Keeps every filter, stops any period shift, and replaces the list from page 1.
        pageIndex = 1;
        prevOrNext = 0;
        _getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up keeps every filter and only advances the page, so results append to the existing
        // groups. prevOrNext goes back to 0 so the period does not shift again.
        pageIndex++;
        prevOrNext = 0;
        _getData();
    }
}
