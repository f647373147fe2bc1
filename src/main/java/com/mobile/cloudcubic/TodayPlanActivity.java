/*
 * Shows the day's construction plans for a date chosen on a horizontal strip that covers the
 * previous, current and next month, and starts on today. The view has two lists, which are fetched
 * as two separate paged POST requests: overdue plans and plans for that date. Each request is
 * tagged with a code, so onSuccess and onFailure can route its reply to the matching binder and
 * page counter. Pulling down reloads both lists from page 1, pulling up pages only today's plans,
 * and the "find more" row pages only the overdue plans. A date change from the arrows or the strip
 * also resets both lists.
 */
package com.mobile.cloudcubic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.im.adapter.TodayPlanAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.HorizontalDateSelectedView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Activity that receives date-change callbacks from the strip through setValue and handles clicks
 * on the two arrows and the "find more" row.
 */
@SuppressLint("HandlerLeak")
public class TodayPlanActivity extends BaseActivity implements View.OnClickListener, HorizontalDateSelectedView.GetSelectedString {
    private View leftImageView, rightImageView;
    private HorizontalDateSelectedView hsMain;
    /**
     * Day labels handed to the date strip, in order from the first day of the previous month to
     * the last day of the next month.
     */
    private List<String> strings = new ArrayList<String>();
    /**
     * Position of today's label inside strings; it becomes an absolute index only after onCreate
     * adds the previous month's day count.
     */
    private int ChoiseIndex;
    private TextView mExpiredTx; //过期计划文本
    private RecyclerView mExpiredList, mCurrentPlanList; //过期计划列表，今日计划列表
    private TodayPlanAdapter mExpiredAdapter, mCurrentPlanAdapter;//过期计划适配器，今日计划
    private List<ProgressNodeBean> mExpired = new ArrayList<ProgressNodeBean>();//过期计划适配器数据
    private List<ProgressNodeBean> mCurrentPlan = new ArrayList<ProgressNodeBean>();//今日计划适配器数据
    private LinearLayout mFindMoreLinear;//查看全部过期计划
    private PullToRefreshScrollView mScrollView;//下拉刷新
    /**
     * Page of today's plans last requested; it starts at 1 and goes back by one when a request for
     * a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Page of overdue plans last requested, with the same rollback rule as pageIndex.
     */
    private int pageExIndex = 1;
    private ImageView nocontentImg;

    //核心初始化函数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        hsMain = (HorizontalDateSelectedView) findViewById(R.id.hd_main);
        leftImageView = findViewById(R.id.iv_left);
        rightImageView = findViewById(R.id.iv_right);
        hsMain.setGetValueLisner(this);
        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The previous month of January is December of the year before, passed as month 12. The
        // next month of December (month index 11) is January of the next year.
        getMonthDate(month == 0 ? year - 1 : year, month == 0 ? 12 : month, day);
        getMonthDate(year, month + 1, day);
        getMonthDate(month == 11 ? year + 1 : year, month == 11 ? 1 : month + 2, day);
        // getMonthDate stored today's offset within its own month, so the previous month's label
        // count is added here. Example: on March 15 of a 28-day February, the offset 14 becomes 14
        // + 28 = 42, which is the label "3月15号 今天".
        ChoiseIndex += DialogBox.getDay(month == 0 ? year - 1 : year, month == 0 ? 12 : month);
        hsMain.setData(strings, ChoiseIndex);

        mExpiredTx = (TextView) findViewById(R.id.expired_tx);
        mExpiredList = (RecyclerView) findViewById(R.id.expired_list);
        mCurrentPlanList = (RecyclerView) findViewById(R.id.current_plan_list);
        mFindMoreLinear = (LinearLayout) findViewById(R.id.find_more_linear);
        mFindMoreLinear.setOnClickListener(this);
        nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.54)));
        // Vertical scrolling is turned off on this list's layout manager, so the list does not
        // scroll by itself; more rows arrive through paging instead.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mExpiredList.setLayoutManager(manager);
        mExpiredAdapter = new TodayPlanAdapter(this, mExpired);
        mExpiredList.setAdapter(mExpiredAdapter);
        LinearLayoutManager CurrentPlanManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mCurrentPlanList.setLayoutManager(CurrentPlanManager);
        mCurrentPlanAdapter = new TodayPlanAdapter(this, mCurrentPlan);
        mCurrentPlanList.setAdapter(mCurrentPlanAdapter);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables both gestures: pulling down for a refresh and pulling up for the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Each list's page counter is reset just before its request, because its binder
                // clears the list only when the counter is 1.
                pageExIndex = 1;
                initExpiredData();//加载数据方法
                pageIndex = 1;
                initCurrentPlanData();
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up pages only today's plans; the overdue list grows only through the "find
                // more" row.
                pageIndex = pageIndex + 1;
                initCurrentPlanData();
            }
        });
        // Both lists load once at start for the date set by setData, which is today.
        initExpiredData();//加载数据方法
        initCurrentPlanData();
    }

    //获取日期列表
    public void getMonthDate(int year, int month, int day) {
        // The calendar is read in GMT+8 only to find the current month, which is compared with the
        // month being built.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // The month is 1-based here, and the same getDay call bounds both this loop and the index
        // shift in onCreate.
        for (int i = 0; i < DialogBox.getDay(year, month); i++) {
            String date = month + "月" + String.valueOf(i + 1) + "号";
            // Only the label matching the current month and the given day gets the " 今天" suffix,
            // and ChoiseIndex holds its 0-based offset within that month.
            if (month == c.get(Calendar.MONTH) + 1 && day == i + 1) {
                ChoiseIndex = i;
                strings.add(date + " 今天");
            } else {
                strings.add(date);
            }
        }
    }

    //加载过期计划数据
    private void initExpiredData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        // The label is turned into a month-day value: "3月15号 今天" becomes "3-15号 今天", then "3-15
        // 今天", then "3-15今天", and finally "3-15".
        params.put("presenttime", hsMain.getSelectedString()
                .replace("月", "-").replace("号", "").replace(" ", "").replace("今天", ""));
        // The overdue request is sent with page pageExIndex, a page size of 6 and code 357, which
        // is the code the result callbacks check.
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/newconstructionschedule.ashx?action=constructiondueplan"
                , pageExIndex, 6, 357, params, this);
    }

    //加载今日计划数据
    private void initCurrentPlanData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("presenttime", hsMain.getSelectedString()
                .replace("月", "-").replace("号", "").replace(" ", "").replace("今天", ""));
        // Today's plans use the shared Config.pageSize and code 355.
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/newconstructionschedule.ashx?action=constructionimmediateplan"
                , pageIndex, Config.pageSize, 355, params, this);
    }


    //左右点击事件，以及查看更多
    @Override
    public void onClick(View v) {
        // Both arrows move the strip and then reload both lists from page 1, for whatever date the
        // strip now reports as selected.
        switch (v.getId()) {
            //左击
            case R.id.iv_left:
                hsMain.setAnRightOffset();
                pageExIndex = 1;
                initExpiredData();//加载数据方法
                pageIndex = 1;
                initCurrentPlanData();
                break;
            //右击
            case R.id.iv_right:
                hsMain.setAnLeftOffset();
                pageExIndex = 1;
                initExpiredData();//加载数据方法
                pageIndex = 1;
                initCurrentPlanData();
                break;
            //查看全部过期计划
            case R.id.find_more_linear:
                // Each tap asks for the next page of overdue plans. Bind then appends that page
                // because the counter is now above 1.
                pageExIndex = pageExIndex + 1;
                initExpiredData();
                break;
        }
    }

    //日历切换赋值接口
    @Override
    public void setValue() {
        // Called by the date strip through the listener set in onCreate. It repeats the arrow
        // reload so the lists follow the newly selected date.
        pageExIndex = 1;
        initExpiredData();//加载数据方法
        pageIndex = 1;
        initCurrentPlanData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_todayplan_activity);
    }

    @Override
    protected String setTitleString() {
        return "今日计划";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    //成功结果回调显示
    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog and the refresh indicator are cleared on whichever of the two replies
        // arrives first.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            com.alibaba.fastjson.JSONObject jsonObj = Utils.jsonIsTrue(result);
            if (jsonObj.getIntValue("status") == 200) {
                mCurrentPlanBind(result);
            } else {
                // A non-200 status undoes the page increment, so the next pull asks for the same
                // page again. Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtils.showShortToast(this, jsonObj.getString("msg"));
            }
        } else if (code == 357) {
            com.alibaba.fastjson.JSONObject jsonObj = Utils.jsonIsTrue(result);
            if (jsonObj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                if (pageExIndex > 1) {
                    pageExIndex--;
                }
                ToastUtils.showShortToast(this, jsonObj.getString("msg"));
            }
        }
    }

    //失败结果回调显示
    @Override
    public void onFailure(Object obj, int code) {
        // Network failures roll back the matching page counter the same way as a non-200 status.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        } else if (code == 357 && pageExIndex > 1) {
            pageExIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    //过期计划方法
    public void Bind(String json) {
        // Reads the "postDue" array from the reply's "data" object into ProgressNodeBean rows.
        // Null array entries are skipped, and a missing array adds nothing.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        // Page 1 replaces the overdue list; later pages are added after the rows already there.
        if (pageExIndex == 1) {
            mExpired.clear();
        }
        JSONArray mArray = JSON.parseArray(data.getString("postDue"));
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject jsonObj = JSON.parseObject(mArray.get(i).toString());
                if (jsonObj != null) {
                    ProgressNodeBean entity = new ProgressNodeBean();
                    entity.id = jsonObj.getIntValue("id");//当前项目计划的ID
                    entity.projectId = jsonObj.getIntValue("projectInfo");
                    entity.status = jsonObj.getIntValue("projectFlowStatus");//项目节点状态
                    entity.name = jsonObj.getString("name");//节点中文释义
                    entity.surname = jsonObj.getString("surname");
                    entity.colourvalue = jsonObj.getString("Androidcolour");//节点对应的颜色
                    entity.plansToStart = jsonObj.getString("plansToStart");//计划开始时间
                    entity.plannedCompletion = jsonObj.getString("plannedCompletion");//计划完成时间
                    entity.realname = jsonObj.getString("realname");//责任人
                    entity.avatars = jsonObj.getString("avatars");//责任人头像
                    mExpired.add(entity);
                }
            }
        }
        // With no overdue rows, the heading, the list and the "find more" row are all hidden, so
        // the section takes no space.
        if (mExpired.size() == 0) {
            mExpiredTx.setVisibility(View.GONE);
            mExpiredList.setVisibility(View.GONE);
            mFindMoreLinear.setVisibility(View.GONE);
        } else {
            mExpiredTx.setVisibility(View.VISIBLE);
            mExpiredList.setVisibility(View.VISIBLE);
            mFindMoreLinear.setVisibility(View.VISIBLE);
        }
        mExpiredAdapter.notifyDataSetChanged();
    }

    //今日计划方法
    public void mCurrentPlanBind(String json) {
        // Same mapping as Bind, but reading "presentList" into today's list and using pageIndex to
        // decide between replacing and appending.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        if (pageIndex == 1) {
            mCurrentPlan.clear();
        }
        JSONArray mArray = JSON.parseArray(data.getString("presentList"));
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject jsonObj = JSON.parseObject(mArray.get(i).toString());
                if (jsonObj != null) {
                    ProgressNodeBean entity = new ProgressNodeBean();
                    entity.id = jsonObj.getIntValue("id");//当前项目计划的ID
                    entity.projectId = jsonObj.getIntValue("projectInfo");
                    entity.status = jsonObj.getIntValue("projectFlowStatus");//项目节点状态
                    entity.name = jsonObj.getString("name");//节点中文释义
                    entity.surname = jsonObj.getString("surname");
                    entity.colourvalue = jsonObj.getString("Androidcolour");//节点对应的颜色
                    entity.plansToStart = jsonObj.getString("plansToStart");//计划开始时间
                    entity.plannedCompletion = jsonObj.getString("plannedCompletion");//计划完成时间
                    entity.realname = jsonObj.getString("realname");//责任人
                    entity.avatars = jsonObj.getString("avatars");//责任人头像
                    mCurrentPlan.add(entity);
                }
            }
        }
        // An empty result shows the placeholder image in place of the list.
        if (mCurrentPlan.size() == 0) {
            nocontentImg.setVisibility(View.VISIBLE);
            mCurrentPlanList.setVisibility(View.GONE);
        } else {
            nocontentImg.setVisibility(View.GONE);
            mCurrentPlanList.setVisibility(View.VISIBLE);
        }
        mCurrentPlanAdapter.notifyDataSetChanged();
    }

}
