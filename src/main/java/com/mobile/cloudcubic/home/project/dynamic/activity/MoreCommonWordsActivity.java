/*
 * Lists the common reply phrases of one phrase type, given by the typeId extra, with paging. The
 * user can pick a phrase to return to the caller, add a new phrase under a chosen type, or open
 * the edit screen. onSuccess loads paged phrase data under code 355 into wordslist and the type
 * list under code 732 into typelist. pageIndex is shared by the pull listeners, getData and the
 * failure paths, which step it back when a later page fails. EventBus events either replace the
 * whole phrase list or, on the string "More", reload from page 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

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
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWordsType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class MoreCommonWordsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private LinearLayout mAddedLl;
    private FollowUpWordAdapter mAdapter;
    private ListViewScroll mListScroll;
    private PullToRefreshScrollView mScrollView;
    /**
     * Backs the adapter and is changed in place by onSuccess and by the list event.
     */
    private ArrayList<FollowUpWords> wordslist = new ArrayList<>();
    /**
     * Filled by the code 732 reply. The add sheet offers one item per entry, so it has no items
     * until that reply arrives.
     */
    private ArrayList<FollowUpWordsType> typelist = new ArrayList<>();

    private int typeId;
    /**
     * A 1-based page number sent with each phrase request. It is raised on pull-up and rolled back
     * on failure.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        typeId=this.getIntent().getIntExtra("typeId",0);

        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Replaces all shown phrases with the posted list. The adapter is built here only if init has
     * not created it yet.
     */
    public void  onEventMainThread(ArrayList<FollowUpWords> strings){
        wordslist.clear();
        wordslist.addAll(strings);
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter=new FollowUpWordAdapter(this,wordslist);
            if(mListScroll!=null){
                mListScroll.setAdapter(mAdapter);
            }
        }
    }

    public void   onEventMainThread(String message){
        // Only the string "More" reloads page 1 and then posts "Follow". Because this activity
        // also receives String events, that post comes back here and is ignored, since it is not
        // "More".
        if(message.equals("More")){
            pageIndex=1;
            getData();
            EventBus.getDefault().post("Follow");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void  init(){

        mAddedLl= (LinearLayout) findViewById(R.id.added_words);
        mScrollView= (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_words);
        mListScroll= (ListViewScroll) findViewById(R.id.listviewscroll_view);
        ScrollConstants.setListViewEmpty(mListScroll,this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always restarts at page 1, which onSuccess treats as a full replace.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up asks for the next page, and onSuccess appends its rows.
                pageIndex = pageIndex + 1;
                getData();
            }
        });
        setOperationContent("编 辑");
        mAddedLl.setOnClickListener(this);
        mAdapter = new FollowUpWordAdapter(this, wordslist);
        mListScroll.setAdapter(mAdapter);
        mListScroll.setOnItemClickListener(this);
        // The phrase list and the type list are both requested here. onSuccess tells their replies
        // apart by codes 355 and 732.
        getData();
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatetype", 732, this);

    }

    //获取常用语列表
    private void getData() {
        setLoadingDiaLog(true);
        // Sends pageIndex and Config.pageSize, so the server returns one page of phrases of type
        // typeId.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&type=" + typeId, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_activity_morecommonwords_activity);
    }

    @Override
    protected String setTitleString() {
        return "更多常用语";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

        Intent mIntent = new Intent(this, ChooseMoreCommonWordsActivity.class);
        // With CLEAR_TOP, an existing ChooseMoreCommonWordsActivity in this task has the
        // activities above it closed before it comes to the front.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("typeId", typeId);
        startActivity(mIntent);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            // Undoes the pull-up increment for a failed page request, so the next pull-up asks for
            // the same page again. Example: after page 2 has loaded, pull-up makes it 3, and a
            // non-200 reply sets it back to 2.
            if (code == 355 && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
            mScrollView.onRefreshComplete();
        } else {
            JSONArray jsonArray;
            if (code == 355) {
                // Page 1 replaces the list, and later pages append to it.
                if (pageIndex == 1) {
                    wordslist.clear();
                }
                JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
                jsonArray = JSON.parseArray(jsonObject.getString("rows"));
                // A missing or empty rows array adds nothing, so an empty later page leaves the
                // list as it was.
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject mJson = JSON.parseObject(jsonArray.get(i).toString());
                        if (mJson != null) {
                            FollowUpWords mBean = new FollowUpWords();
                            mBean.id = mJson.getIntValue("id");
                            mBean.remark = mJson.getString("remark");
                            mBean.isDel = mJson.getIntValue("isDel");
                            wordslist.add(mBean);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else if (code == 732) {
                // The type list is always rebuilt from scratch.
                typelist.clear();
                JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
                jsonArray = JSON.parseArray(jsonObject.getString("rows"));
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject mJson = JSON.parseObject(jsonArray.get(i).toString());
                        if (mJson != null) {
                            FollowUpWordsType mBean = new FollowUpWordsType();
                            mBean.id = mJson.getIntValue("id");
                            mBean.name = mJson.getString("name");
                            typelist.add(mBean);
                        }
                    }
                }

            } else if (code == 20872) {
                // Code 20872 shows the server's msg, posts true on EventBus and closes this
                // screen.
                ToastUtils.showShortToast(this,JSON.parseObject(result).getString("msg"));
                EventBus.getDefault().post(true);
                this.finish();
            } else if (code == 732) {
                ToastUtils.showShortToast(this,JSON.parseObject(result).getString("msg"));
                getData();
            }
        }


    }

    @Override
    public void onFailure(Object obj, int code) {
        // Same page rollback as in onSuccess, applied when the request fails outright.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.added_words:
                ActionSheetDialog action = new ActionSheetDialog(this);
                action.builder();
                action.setCancelable(true);
                action.setCanceledOnTouchOutside(true);
                // Adds one sheet item per loaded type. The index is copied to a final local so
                // each listener opens the add screen for its own type.
                for (int i = 0; i < typelist.size(); i++) {
                    final int position = i;
                    action.addSheetItem(typelist.get(i).name, ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(MoreCommonWordsActivity.this, AddCommonLanguageActivity.class);
                            // Passes typeData 0 and the chosen type's id to the add screen.
                            intent.putExtra("typeData", 0);
                            intent.putExtra("typeId", typelist.get(position).id);
                            startActivity(intent);
                        }
                    });
                }

                action.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This Intent only carries the chosen phrase back to the caller under "name" with result
        // code 293. Its target class is never launched.
        Intent intent=new Intent(this,MoreCommonWordsActivity.class);
        intent.putExtra("name",wordslist.get(position).remark);
        setResult(293,intent);
        finish();
    }
}
