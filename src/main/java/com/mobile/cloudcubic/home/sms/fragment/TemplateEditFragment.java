/*
 * Lists SMS templates for one type and category, page by page, with an edit mode in which rows
 * show checkboxes. The first fetch waits for LazyFragment's visibility check; after that, pull
 * gestures and EventBus events drive reloads. SmsSelect events whose page matches this fragment
 * switch edit mode, select or clear all rows, or reload. SmsType events with id 732 change the
 * category filter. Each successful load rebuilds or extends the shared list that
 * TemplateItemAdapter renders, and posts the company and personal template counts as a
 * TemplateCount event.
 */
package com.mobile.cloudcubic.home.sms.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.adapter.TemplateItemAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;
import com.mobile.cloudcubic.home.sms.bean.SmsSelect;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.home.sms.bean.TemplateCount;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * @function 短信服务--模板管理
 */

public class TemplateEditFragment extends LazyFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {


    private View v;
    private TemplateItemAdapter adapter;
    private ListView smsClassifyLv;
    private ArrayList<SmsContentBean> list = new ArrayList<>();
    private int pageIndex = 1;
    private PullToRefreshScrollView pullScrollview;
    /**
     * Remembered so that rows from later pages arrive in the same mode as the rows already shown.
     */
    private boolean isEditStatus;
    /**
     * Replaced by SmsType events and sent with every request.
     */
    private String catagoryid = "";
    /**
     * Tells template fragments apart. It is passed to the adapter for the detail screen, and
     * SmsSelect events are handled only when their page equals it.
     */
    private int page;
    private int typeId;
    boolean isVisible;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            page = getArguments().getInt("page");
            typeId = getArguments().getInt("typeId");
        } catch (Exception e) {

        }
        if (v == null) {
            v = inflater.inflate(R.layout.home_sms_template_edit_fragment, null);
            initView();
        }
        // Registering here lets the onEventMainThread methods receive SmsSelect and SmsType events
        // on the main thread.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super is called first so LazyFragment can still trigger the delayed first load.
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }

    @Override
    protected void loadData() {
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Sends typeId and the category in the query, asks for 20 rows per page, and tags the
        // request 732 for onFailure.
        _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/users/sms_terrace.ashx?action=gettemplate&typeId=" + typeId + "&catagoryid=" + catagoryid, pageIndex, 20, 732, this);
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        smsClassifyLv = (ListView) v.findViewById(R.id.lv_sms_classify);
        //设置上下拉刷新
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(smsClassifyLv, getActivity());
        adapter = new TemplateItemAdapter(getActivity(), list, page);
        smsClassifyLv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(SmsSelect select) {
        int type = select.tpye;
        // Events for any other page value are ignored.
        if (select.page == page)
            switch (type) {
                // Type 0 turns edit mode on by flagging every loaded bean, which makes the adapter
                // show that bean's checkbox; type 1 hides the checkboxes again.
                case 0:
                    isEditStatus = true;
                    for (int i = 0; i < list.size(); i++) {
                        SmsContentBean bean = list.get(i);
                        bean.isSelect = true;
                        list.set(i, bean);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    isEditStatus = false;
                    for (int i = 0; i < list.size(); i++) {
                        SmsContentBean bean = list.get(i);
                        bean.isSelect = false;
                        list.set(i, bean);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Types 2 and 3 select or clear every row through the adapter, which also posts
                // the id string.
                case 2:
                    adapter.selectAll(true);
                    break;
                case 3:
                    adapter.selectAll(false);
                    break;
                // Type 5 reloads from page 1, so a successful response replaces the whole list.
                case 5:
                    pageIndex = 1;
                    getData();
                    break;
            }
    }


    public void onEventMainThread(SmsType sms) {
        // Only category events with id 732 apply here; any other id is ignored.
        if (sms.id == 732) {
            // getData already prefixes the parameter name
            catagoryid = sms.stringId;
            // A new category starts again from page 1, so the old rows are cleared on success.
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onSuccess(String result, int status) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A status other than 200 moves back a pull-up page, as onFailure does.
        if (jsonObject.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        } else {
            if (pageIndex == 1) {
                list.clear();
            }
            jsonObject = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject childObj = jsonArray.getJSONObject(i);
                SmsContentBean contentBean = new SmsContentBean();
                // New rows take the current edit mode, so checkboxes stay visible while paging in
                // edit mode.
                contentBean.isSelect = isEditStatus;
                contentBean.beanId = childObj.getString("id");
                contentBean.title = childObj.getString("title");
                contentBean.content = childObj.getString("content");
                contentBean.name = childObj.getString("name");
                contentBean.subcontent = childObj.getString("subcontent");
                contentBean.textLength = childObj.getString("fontcount");
                contentBean.time = childObj.getString("createtime");
                list.add(contentBean);
            }
            // The counts come from the same data object as the rows and are posted after every
            // successful load.
            TemplateCount templateCount = new TemplateCount();
            templateCount.companycount = jsonObject.getIntValue("companycount");
            templateCount.mytempcount = jsonObject.getIntValue("mytempcount");
            EventBus.getDefault().post(templateCount);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int status) {
        // Only the request tagged 732 moves the page back, and page 1 never goes below 1.
        if (status == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed at once, and the loading dialog shows progress while the
        // next page is fetched.
        refreshView.onRefreshComplete();
        pageIndex++;
        getData();
    }

}
