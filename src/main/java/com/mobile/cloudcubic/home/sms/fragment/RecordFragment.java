/*
 * Shows a paged list of sent SMS records for one tab id and SMS id taken from the fragment
 * arguments. getData posts a request for 20 rows tagged 732. onSuccess replaces the list on page 1
 * or appends on later pages, and passes the draft, review and failure counts to an optional
 * IDataChange listener. Pulling down reloads page 1, pulling up asks for the next page, and
 * tapping a record opens its detail screen.
 */
package com.mobile.cloudcubic.home.sms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.sms.activity.SingleStaticDetailActitvity;
import com.mobile.cloudcubic.home.sms.adapter.RecordResultAdapter;
import com.mobile.cloudcubic.home.sms.bean.SendRecord;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @function 短信服务--发送记录
 */

public class RecordFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {


    private View v;
    private RecordResultAdapter adapter;
    private ListView smsClassifyLv;
    private ArrayList<SendRecord> list = new ArrayList<>();
    /**
     * Page number sent with the next request. It starts at 1 and is moved back when a later page
     * fails, so the next pull-up asks for the same page again.
     */
    private int pageIndex = 1;
    private PullToRefreshScrollView pullScrollview;
    private String urlHead = "/mobilehandle/users/sms_terrace.ashx?action=getsmshistory";
    private int id;
    private String smsId;
    /**
     * Read from cgcount, shcount and sbcount in the latest successful response.
     */
    int draftCount, reviewCount, failureCount;
    private IDataChange iDataChange;

    /**
     * Lets a host receive the three counts after each successful page load.
     */
    public interface IDataChange{
        void change(int draft,int reivew,int failure);
    }


    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If the arguments are absent, the exception is swallowed, leaving id at 0 and smsId null.
        try {
            id = getArguments().getInt("id");
            smsId = getArguments().getString("smsId");
        } catch (Exception e) {
        }
        // The inflated view is kept when the fragment's view is recreated, so initView and the
        // first fetch run only once per fragment instance.
        if (v == null) {
            v = inflater.inflate(R.layout.home_sms_template_edit_fragment, null);
            initView();
            getData();
        }
        return v;
    }

    private void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("tabarId", "" + id);
        m.put("smsId", smsId);
        _Volley().volleyStringRequest_POST_PAGE(urlHead, pageIndex, 20, 732, m, this);
    }

    @Override
    protected void executeLoad() {

    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        smsClassifyLv = (ListView) v.findViewById(R.id.lv_sms_classify);
        //设置上下拉刷新
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(smsClassifyLv, getActivity());
        adapter = new RecordResultAdapter(getActivity(), list);
        smsClassifyLv.setAdapter(adapter);
        smsClassifyLv.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its old parent so onCreate can return it again, since a
        // view cannot have two parents.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), SingleStaticDetailActitvity.class);
        // The record's own id is sent as smsId, and this.id, the tab id from the arguments, is
        // sent as type. The click parameter named id hides the field, which is why this.id is
        // needed.
        intent.putExtra("smsId", list.get(position).id);
        intent.putExtra("type", this.id);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int status) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than 200 undoes a pull-up: if page 3 fails, pageIndex drops back to 2
        // before the alert shows.
        if (jsonObject.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        } else {
            // Page 1 means a fresh load, so old rows are dropped; later pages append.
            if (pageIndex == 1) {
                list.clear();
            }
            jsonObject = jsonObject.getJSONObject("data");
            draftCount = jsonObject.getIntValue("cgcount");
            reviewCount = jsonObject.getIntValue("shcount");
            failureCount = jsonObject.getIntValue("sbcount");
            if (iDataChange!=null)
                iDataChange.change(draftCount,reviewCount,failureCount);
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            // A missing or empty rows array adds nothing, but on page 1 the list has already been
            // cleared.
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    SendRecord sendRecord = new SendRecord();
                    sendRecord.name = jsonObject1.getString("getname");
                    sendRecord.orderNumber = jsonObject1.getString("mobile");
                    sendRecord.time = jsonObject1.getString("addtime");
                    sendRecord.id = jsonObject1.getIntValue("id");
                    list.add(sendRecord);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFailure(Object error, int status) {
        // 732 is the tag passed in getData, so only this fragment's page request moves the page
        // back.
        if (status == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed at once, and the loading dialog shows progress instead.
        refreshView.onRefreshComplete();
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        pageIndex++;
        getData();
    }

    public void setiDataChange(IDataChange iDataChange) {
        this.iDataChange = iDataChange;
    }
}
