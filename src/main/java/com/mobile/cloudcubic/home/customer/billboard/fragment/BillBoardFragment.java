/*
 * Shows a paged ranking list and reloads it when a matching filter event arrives on the event bus.
 * newInstance stores an id, and onCreate reads it and registers for events. onEventMainThread
 * accepts only events whose flitertype equals that id, copies their filters into fields and
 * requests page 1. initData posts those fields with the page, and setContent fills the list shared
 * with BillBoardAdapter, writes the server's date range to static fields on BillBoardActivity and
 * refreshes the adapter. Pull-down restarts at page 1, pull-up asks for the next page, and
 * failures step the page back.
 */
package com.mobile.cloudcubic.home.customer.billboard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.customer.billboard.adapter.BillBoardAdapter;
import com.mobile.cloudcubic.home.customer.billboard.entity.BillBoard;
import com.mobile.cloudcubic.home.customer.billboard.entity.BillBroadCastReceive;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营销榜排行榜fragment
 */
public class BillBoardFragment extends NoBarBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Handed to the adapter by reference, so it is cleared and appended in place, never replaced.
     */
    private List<BillBoard> mList = new ArrayList<>();
    private BillBoardAdapter adapter;

    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;  //下拉控件
    /**
     * One-based. Page 1 rebuilds the list and applies the own entry and the prizes; higher pages
     * append.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Filters stay empty until an event fills them, and initData sends each one as a POST
     * parameter.
     */
    private String mRoleType = "";
    private String mFliterType = "";
    private String mSpecialFliter = "";
    private String mModuleFliter = "";  //1=员工，2=部门，3=分公司
    private String mFliterdateType = "";
    private String mPrevorNext = "";
    private String mSearchEdit = "";
    private String starttime = "";
    private String endtime = "";
    /**
     * Compared with the flitertype of incoming events; it stays 0 when the fragment has no
     * arguments.
     */
    private int id;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_customer_billboard_fragment_board_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        // Paired with the unregister in onDestroy, so the bus stops delivering once the fragment
        // is destroyed.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("roletype", mRoleType);
        params.put("flitertype", mFliterType);
        params.put("specialfliter", mSpecialFliter);
        params.put("modulefliter", mModuleFliter);
        params.put("fliterdatetype", mFliterdateType);
        params.put("prevornext", mPrevorNext);
        params.put("begindate", starttime);
        params.put("enddate", endtime);
        params.put("keywords", mSearchEdit);
        // Request code 355 is the code onFailure checks before stepping pageIndex back; this
        // fragment receives both outcomes.
        _Volley().volleyStringRequest_POST_PAGE("/newmobilehandle/companyReport.ashx?action=lhrank", pageIndex, pageSize, 355, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        setContent(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Undoes the pull-up increment so the next pull asks for the same page: pageIndex 2
        // becomes 3 on pull-up, the request fails, and it returns to 2. Page 1 is never
        // decremented.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getContext(), Config.RequestFailure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View v) {
        gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both onPullDownToRefresh and onPullUpToRefresh; initView itself sends
        // no request.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        adapter = new BillBoardAdapter(getActivity(), mList);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex++;
        initData();
    }

    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than 200 rolls back a page advanced by pull-up and shows the server's
        // msg, leaving the list unchanged.
        if (jsonObject.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        } else {
            // Page 1 replaces the list, and later pages append after the existing rows.
            if (pageIndex == 1) {
                mList.clear();
            }
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            // Null once the activity is destroyed, for a page that answers after that.
            if (BillBoardActivity.mHomeBillboardTx != null) {
                BillBoardActivity.mHomeBillboardTx.setText(data.getString("fliterDateText"));
            }
            // These static fields carry the server's chosen date range back to the activity and
            // are written outside the null check above.
            BillBoardActivity.starttime = data.getString("fliterBeginDate");
            BillBoardActivity.endtime = data.getString("fliterEndDate");
            //自己
            if (pageIndex == 1 && data.getIntValue("hasself") == 1) {
                // The own entry is added only on page 1, when hasself is 1, and goes first at
                // index 0, ahead of the ranked rows.
                JSONObject obj = JSON.parseObject(data.getString("selfmodel"));
                BillBoard entity = new BillBoard();
                entity.id = obj.getIntValue("guid");
                entity.ranking = obj.getString("Rank");
                entity.name = obj.getString("personnelName");
                entity.img = obj.getString("Avatars");
                entity.positionStr = obj.getString("departmentName");
                entity.companyName = obj.getString("companyName");
                entity.countStr = obj.getString("totalQuantity");
                entity.isHas = data.getIntValue("hasself");
                entity.unitStr = obj.getString("unitStr");
                try {
                    // Truncated percent of the largest total: 45 of a maxQuantity of 60 gives
                    // (45/60)*100 = 75. Any exception here, such as a missing number or a
                    // non-numeric mModuleFliter, leaves progressCount at 0 and isType unassigned.
                    entity.progressCount = (int) ((obj.getFloat("totalQuantityOrginal") / data.getFloat("maxQuantity")) * 100);
                    entity.isType = Integer.valueOf(mModuleFliter);
                } catch (Exception e) {
                    entity.progressCount = 0;
                }
                mList.add(entity);
            }
            // 列表
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    BillBoard entity = new BillBoard();
                    entity.id = obj.getIntValue("guid");
                    entity.ranking = obj.getString("Rank");
                    entity.name = obj.getString("personnelName");
                    entity.img = obj.getString("Avatars");
                    entity.positionStr = obj.getString("departmentName");
                    entity.companyName = obj.getString("companyName");
                    entity.countStr = obj.getString("totalQuantity");
                    // On page 1 the first three rows get isPrize 1 to 3 in order; rows on later
                    // pages or past the third get 0.
                    if (i < 3) {
                        // An own entry whose guid matches one of those rows takes the same prize;
                        // a match at i = 1 gives it isPrize 2.
                        if (pageIndex == 1 && data.getIntValue("hasself") == 1 && mList.size() > 0 && mList.get(0).id == obj.getIntValue("guid")) {
                            BillBoard hasEntity = mList.get(0);
                            hasEntity.isPrize = i + 1;
                            mList.set(0, hasEntity);
                        }
                        if (pageIndex == 1) {
                            entity.isPrize = i + 1;
                        } else {
                            entity.isPrize = 0;
                        }
                    } else {
                        entity.isPrize = 0;
                    }
                    entity.unitStr = obj.getString("unitStr");
                    try {
                        entity.progressCount = (int) ((obj.getFloat("totalQuantityOrginal") / data.getFloat("maxQuantity")) * 100);
                        entity.isType = Integer.valueOf(mModuleFliter);
                    } catch (Exception e) {
                        entity.progressCount = 0;
                    }
                    mList.add(entity);
                }
            }
            // Runs after every successful page, even with no rows, so page 1 with no rows and no
            // own entry shows an emptied list.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The event bus calls this on the main thread for each BillBroadCastReceive. Events for
     * another id are ignored, and a match resets to page 1 before it requests.
     */
    public void onEventMainThread(BillBroadCastReceive entity) {
        if (entity != null && entity.flitertype.equals(id + "")) {
            mRoleType = entity.roletype;
            mFliterType = entity.flitertype;
            mSpecialFliter = entity.specialfliter;
            mModuleFliter = entity.modulefliter;
            mFliterdateType = entity.fliterdatetype;
            mPrevorNext = entity.prevornext;
            starttime = entity.begindate;
            endtime = entity.enddate;
            pageIndex = 1;
            initData();
        }
    }

    /**
     * Puts the id in the arguments bundle that onCreate reads; fragment arguments are kept when
     * the system recreates the fragment.
     */
    public static BillBoardFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        BillBoardFragment fragment = new BillBoardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
