/*
 * Shows one reply thread, fetched from the replydetail endpoint for the replysId extra: the
 * top-level replies, each with its images and its nested child replies. Every load asks for page 1
 * under request code 357, whether it comes from onCreate, from each onResume or from a pull-down;
 * a pull-up only ends the refresh animation. onSuccess checks the status and hands the raw JSON to
 * ListBind. ListBind rebuilds replyList, which ReplyAdapter shares, and then refreshes the
 * adapter.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复详情
 */
public class CommentReplyDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView mScrollView;
    /**
     * Never advanced in this class, so ListBind always clears the list before filling it.
     */
    private int pageIndex = 1;
    private ListViewScroll gencenter_list;

    private ReplyAdapter replyAdapter;
    private int replysId;
    /**
     * Shared with replyAdapter by reference; ListBind edits it in place and then calls
     * notifyDataSetChanged.
     */
    private List<Replys> replyList=new ArrayList<Replys>();



    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        SysApplication.getInstance().addActivity(this);

        replysId=getIntent().getIntExtra("replysId",0);
        //上下拉动效果
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        //回复列表
        gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        setTitleContent("回复详情");
        replyAdapter=new ReplyAdapter(this,replyList);
        gencenter_list.setAdapter(replyAdapter);

        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=replydetail&id=" + replysId, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageIndex=1;
        setLoadingDiaLog(true);
        // onResume also runs right after onCreate, so the first display issues this request twice;
        // each response clears and rebuilds the list.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=replydetail&id="+replysId, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=replydetail&id="+replysId, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No further page is requested; this only stops the pull-up indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The dialog and the refresh indicator are cleared before the status check, so they close
        // whatever the outcome.
        mScrollView.onRefreshComplete();
        if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {//返回正确
                ListBind(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle arg0) {
        setContentView(R.layout.home_project_rectification_rectificationinfodetails_activity);
    }
    @Override
    protected String setTitleString() {
        // Empty here; the visible title is set with setTitleContent in onCreate.
        return "";
    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    protected void onIntentClick(View v) {
    }


    public void ListBind(String json) {
        JSONObject jsonIsTrue=Utils.jsonIsTrue(json);
        if (jsonIsTrue.getIntValue("status") == 200) {
            // Page 1 replaces the list; for any other page the new rows would be appended.
            if (pageIndex==1){
                replyList.clear();
            }
            JSONObject jsonObject=jsonIsTrue.getJSONObject("data");
            JSONArray replyArray=jsonObject.getJSONArray("rows");
            for (int i = 0; i < replyArray.size(); i++) {
                JSONObject replyObj = replyArray.getJSONObject(i);
                Replys replys=new Replys();
                replys.id=replyObj.getIntValue("id");
                replys.name=replyObj.getString("name");
                replys.headUrl=replyObj.getString("avatars");
                replys.time=replyObj.getString("createTime");
                replys.content=replyObj.getString("content");

                // attachRows is read as a string and parsed again; when parsing yields null the
                // image list stays empty, and entries that parse to null are skipped.
                JSONArray imageRows=JSON.parseArray(replyObj.getString("attachRows"));
                replys.imageRows=new ArrayList<FileProjectDynamic>();
                if (imageRows!=null) {
                    for (int t = 0; t < imageRows.size(); t++) {
                        JSONObject imageRowsObj = JSON.parseObject(imageRows.get(t).toString());
                        if (imageRowsObj != null) {
                            FileProjectDynamic entityImg = new FileProjectDynamic();
                            entityImg.url = imageRowsObj.getString("path");
                            replys.imageRows.add(entityImg);
                        }
                    }
                }

                // Child replies come from the chilliRows key; each one is marked isReply 1, takes
                // its author from createName and takes the person it answers from replyName.
                JSONArray childReplyArray=replyObj.getJSONArray("chilliRows");
                ArrayList<ChildReply> childReplies=new ArrayList<ChildReply>();
                for (int k = 0; k < childReplyArray.size(); k++) {
                    JSONObject childReplyObj = childReplyArray.getJSONObject(k);
                    ChildReply childR=new ChildReply();
                    childR.id=childReplyObj.getIntValue("id");
                    childR.isReply=1;
                    childR.name=childReplyObj.getString("createName");
                    childR.content=childReplyObj.getString("content");
                    String userName=childReplyObj.getString("replyName");
                    childR.replyUserName=userName;


                    // Child images follow the same parse-and-skip pattern as the parent's images.
                    JSONArray childRImageRows=JSON.parseArray(childReplyObj.getString("attachRows"));
                    childR.imageRows=new ArrayList<FileProjectDynamic>();
                    if (childRImageRows!=null) {
                        for (int t = 0; t < childRImageRows.size(); t++) {
                            JSONObject imageRowsObj = JSON.parseObject(childRImageRows.get(t).toString());
                            if (imageRowsObj != null) {
                                FileProjectDynamic entityImg = new FileProjectDynamic();
                                entityImg.url = imageRowsObj.getString("path");
                                childR.imageRows.add(entityImg);
                            }
                        }
                    }

                    childReplies.add(childR);
                }

                replys.childReplies=childReplies;




                replyList.add(replys);
            }

            // The adapter redraws from the shared list once all rows have been added.
            replyAdapter.notifyDataSetChanged();

        } else {
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
        }


    }
}
