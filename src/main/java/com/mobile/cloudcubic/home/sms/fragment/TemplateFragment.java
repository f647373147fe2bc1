/*
 * Shows one paged list of SMS templates for the type passed in the fragment arguments, 20 rows per
 * request, and filters by category when an SmsType event arrives on the event bus. Pull-down
 * reloads page 1 and pull-up asks for the next page. onSuccess and onFailure share pageIndex and
 * step it back when a later page fails. Tapping a row opens a bottom dialog filled from the same
 * list the adapter shows. After each successful load, the company and personal template counts
 * from the response are posted to the event bus as a TemplateCount.
 */
package com.mobile.cloudcubic.home.sms.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.SmsSendActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsContentAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.home.sms.bean.TemplateCount;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragment extends LazyFragment implements SmsContentAdapter.SmsContentClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private int type;
    private View v;
    private LinearLayout nocontentLine;
    private PullToRefreshScrollView pullScrollview;
    private RecyclerView smsClassifyRecyv;
    private SmsContentAdapter adapter;
    private List<SmsContentBean> list = new ArrayList<>();
    private AlertDialog alertDialog;
    private TextView contentTv;
    private TextView lengthTv;
    private TextView nameTv;
    private TextView titleTv;
    /**
     * Page number sent with each request. It starts at 1, and page 1 is the only page that clears
     * the list before rows are added.
     */
    private int pageIndex=1;
    private String urlHead="/mobilehandle/users/sms_terrace.ashx?action=gettemplate";
    /**
     * Either empty or "&catagoryid=" plus an id. It is appended right after the type filter, so
     * the category also applies to every later page.
     */
    private String catagoryid="";
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // If there are no arguments, the exception is swallowed and type stays 0.
            type = getArguments().getInt("type");
        } catch (Exception e) {

        }
        // The inflated root is kept in the field and reused when the view is created again, so the
        // list and refresh listener are set up only once.
        if (v == null) {
            v = inflater.inflate(R.layout.home_sms_template_fragment, null);
            initView();
        }
        // This registration is paired with the unregister in onDestroy. A view rebuilt for the
        // same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return v;
    }

    @Override
    protected void loadData() {
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Builds a URL such as "...gettemplate&typeId=3&catagoryid=7" and asks for page pageIndex
        // with 20 rows. 732 is the request code that onFailure checks before rolling the page
        // back.
        _Volley().volleyStringRequest_GET_PAGE(urlHead+"&typeId="+type+catagoryid, pageIndex,20,732, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        nocontentLine = (LinearLayout) v.findViewById(R.id.line_nocontent);
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode BOTH enables both pull-down and pull-up, which drive the two refresh callbacks at
        // the end of the class.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        smsClassifyRecyv = (RecyclerView) v.findViewById(R.id.recyv_sms_classify);
        adapter = new SmsContentAdapter(getActivity(), list);
        smsClassifyRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        smsClassifyRecyv.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached root from its old parent lets onCreate hand the same view back
        // later without it already having a parent.
        if (null != v) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * Called for each SmsType posted to the default bus while this fragment is registered. A new
     * category restarts from page 1, so onSuccess replaces the rows rather than appending.
     */
    public void onEventMainThread(SmsType smsType){
        catagoryid="&catagoryid="+smsType.stringId;
        pageIndex=1;
        getData();
    }

    @Override
    public void click(int i) {
        showDialog(i);
    }

    /**
     * The dialog and its four text views are created on first use only. Later calls just show it
     * again and refill the text views from the tapped row.
     */
    private void showDialog(int position) {
        if (alertDialog == null) {
            // This local v is the dialog's layout and hides the fragment's root view field inside
            // this block.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.home_sms_content, null);
            titleTv = (TextView) v.findViewById(R.id.tv_title);
            nameTv = (TextView) v.findViewById(R.id.tv_classify);
            lengthTv = (TextView) v.findViewById(R.id.tv_text_length);
            contentTv = (TextView) v.findViewById(R.id.tv_content);
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.ActionSheetDialogStyle).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            alertDialog.setContentView(v);
            Window dialogWindow = alertDialog.getWindow();
            // The window is pinned to the bottom and stretched to full width, so the content
            // appears as a panel along the bottom edge.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            dialogWindow.setAttributes(lp);

        } else {
            alertDialog.show();
        }

        SmsContentBean bean=list.get(position);
        titleTv.setText(bean.title);
        nameTv.setText(bean.name);
        // The font count from the server is shown with 个字 appended, e.g. "56个字".
        lengthTv.setText(bean.textLength+"个字");
        contentTv.setText(bean.content);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens SmsSendActivity with type 2. No other view id is handled.
            case R.id.tv_check:
                Intent intent = new Intent(getActivity(), SmsSendActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;

        }
    }


    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // On a non-200 status a later page is undone: pageIndex 3 goes back to 2, so the next
        // pull-up requests page 3 again. Page 1 stays at 1.
        if (object.getIntValue("status") != 200) {
            if (pageIndex>1){
                pageIndex--;
            }
            DialogBox.alert(getActivity(), object.getString("msg"));
            return;
        }
        // Page 1 replaces the list; any later page appends to the rows already shown.
        if (pageIndex==1){
            list.clear();
        }
        object=object.getJSONObject("data");
        JSONArray array=object.getJSONArray("rows");
        // Missing or empty rows leave the list and adapter untouched, so an empty later page keeps
        // the rows already loaded.
        if (array!=null&&array.size()>0){
            JSONObject rowObject;
            SmsContentBean contentBean;
            for (int i=0;i<array.size();i++){
                rowObject=array.getJSONObject(i);
                contentBean=new SmsContentBean();
                contentBean.beanId=rowObject.getString("id");
                contentBean.title=rowObject.getString("title");
                contentBean.content=rowObject.getString("content");
                contentBean.name=rowObject.getString("name");
                contentBean.subcontent=rowObject.getString("subcontent");
                contentBean.textLength=rowObject.getString("fontcount");
                list.add(contentBean);
            }
            adapter.notifyDataSetChanged();
            nocontentLine.setVisibility(View.GONE);
            smsClassifyRecyv.setVisibility(View.VISIBLE);
        }
        // The empty view appears only when nothing at all is loaded, e.g. page 1 returned no rows.
        if (list.size()==0){
            nocontentLine.setVisibility(View.VISIBLE);
            smsClassifyRecyv.setVisibility(View.GONE);
        }
        // The counts come from the data object and are posted on every successful response, even
        // when no rows came back. getIntValue yields 0 for a missing key.
        TemplateCount count=new TemplateCount();
        count.companycount=object.getIntValue("companycount");
        count.mytempcount=object.getIntValue("mytempcount");
        EventBus.getDefault().post(count);
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only the template request (code 732) rolls the page back, matching the non-200 branch of
        // onSuccess.
        if (code==732&&pageIndex>1){
            pageIndex--;
        }
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The refresh indicator is closed at once, before the request finishes. The loading dialog
        // shows progress instead.
        refreshView.onRefreshComplete();
        pageIndex=1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        // Moves to the next page before knowing whether it has rows. A failure restores it; an
        // empty but successful result leaves it advanced.
        pageIndex++;
        getData();
    }
}
