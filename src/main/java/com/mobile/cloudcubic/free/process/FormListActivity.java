/*
 * Shows the paged list of workflow forms for picking one. Tapping a row returns its id and name to
 * the caller with result code 1336 and closes the screen. The list is fetched with request code
 * 355 and paged by pull-down and pull-up. It is also replaced whenever an ArrayList<FollowUpWords>
 * arrives on EventBus, as FormEditActivity posts after each load, and a "FormList" string event
 * reloads page 1. The title-bar action opens FormEditActivity, and the added-words row opens
 * CreateApprovalTemplatesActivity.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 选择对应表单
 */

public class FormListActivity extends BaseActivity implements  AdapterView.OnItemClickListener,View.OnClickListener {

    private LinearLayout mAddedLl;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;

    private FollowUpWordAdapter mAdapter;
    /**
     * This backing list goes to the adapter and is refilled in place, never reassigned, so a
     * notify is enough to redraw.
     */
    private  ArrayList<FollowUpWords> wordslist = new ArrayList<>();
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);            //注册该类

        init();
    }

    // 在主线程执行，接收的参数必须与发送的一致
    public void onEventMainThread(ArrayList<FollowUpWords> list) {
        // The posted entries are copied into this activity's own list instead of keeping the
        // sender's object. Paging is reset to 1, so the next pull-up asks for page 2.
        pageIndex = 1;
        wordslist.clear();
        wordslist.addAll(list);

        // When the adapter already exists it holds wordslist, so a notify is enough. Otherwise one
        // is created, and it is attached only if the list view has been found.
        if(mAdapter!=null) {
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter=new FollowUpWordAdapter(FormListActivity.this,wordslist);
            if(mListScroll!=null) {
                mListScroll.setAdapter(mAdapter);
            }
        }
    }

    //重新加载数据
    public void onEventMainThread(String flag) {
        if(flag.equals("FormList")){
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 反注册EventBus
    }

    private void init() {
        mAddedLl = (LinearLayout) findViewById(R.id.added_words);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_words);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_view);

        ScrollConstants.setListViewEmpty(mListScroll, this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The index is incremented before the request, and onFailure steps it back when
                // that page fails to load.
                pageIndex++;
                getData();
            }
        });

        setOperationContent("编 辑");

        mAddedLl.setOnClickListener(this);

        // The adapter is built over the same wordslist that the event handler and onSuccess
        // refill.
        mAdapter=new FollowUpWordAdapter(FormListActivity.this,wordslist);
        mListScroll.setAdapter(mAdapter);
        mListScroll.setOnItemClickListener(this);

        // The first load runs after the adapter and listeners are in place.
        getData();
    }


    private void getData(){
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/WorkFlowManager.ashx?action=formlist" ,
                pageIndex, Config.pageSize,355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_formlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "对应表单";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent mIntent = new Intent(FormListActivity.this, FormEditActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if(jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
        }else {
            if (code == 355) {
                // Page 1 replaces the list, and later pages append to it.
                if (pageIndex == 1)
                    wordslist.clear();
                JSONObject jsonobj = JSON.parseObject(jsonIsTrue.getString("data"));
                JSONArray jslist = JSON.parseArray(jsonobj.getString("rows"));
                if (jslist != null && jslist.size() > 0) {
                    for (int i = 0; i < jslist.size(); i++) {
                        JSONObject jsontemp = JSON.parseObject(jslist.get(i).toString());
                        if (jsontemp != null) {
                            FollowUpWords entity = new FollowUpWords();
                            entity.id = jsontemp.getIntValue("id");
                            entity.remark = jsontemp.getString("name");
                            // Only id, name and isDel are filled here, and isEdit is left at its
                            // default.
                            entity.isDel = jsontemp.getIntValue("isDel");
                            wordslist.add(entity);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }else if(code == 20872){
                // The raw result is parsed again to read msg. Then Boolean true is posted on
                // EventBus and the screen closes.
                JSONObject obj=JSON.parseObject(result);
                ToastUtils.showShortToast(this,obj.getString("msg"));
                EventBus.getDefault().post(true);
                finish();
            }else  if(code == 732){
                // Shows the message and fetches the current pageIndex again, without resetting it
                // to 1.
                JSONObject obj=JSON.parseObject(result);
                ToastUtils.showShortToast(this,obj.getString("msg"));
                getData();
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // A failed page above 1 is stepped back so the next pull-up retries it.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.added_words:
                startActivity(new Intent(this,CreateApprovalTemplatesActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The intent only carries the tapped row's id and name back through setResult, and it is
        // never started.
        Intent intent = new Intent(this,FormListActivity.class);
        intent.putExtra("id",wordslist.get(position).id);
        intent.putExtra("name",wordslist.get(position).remark);
        // The caller tells this pick apart from other results by result code 1336.
        setResult(1336,intent);
        finish();
    }
}
