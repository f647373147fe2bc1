/*
 * Shows a paged list of follow-up entries for one tracking record, fetched from the trackingdetail
 * action with the trackId taken from the intent. The first page loads in onCreate, and pull-down,
 * pull-up and the EventBus message "RectificationInfoDetails" reload or extend it, all using
 * request code 357. onSuccess checks the status and passes the body to ListBind, which turns each
 * row into a FollowUpDeatilsItem in mFollowList, the list the adapter reads. pageIndex is the
 * paging state they share: it is set to 1 for a reload, raised by one for load-more and lowered
 * again in onFailure. EventBus registration in onCreate is paired with unregister in onDestroy.
 */
package com.mobile.cloudcubic.home.project.rectification;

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
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.adapter.RecfiticationInfoDetailsAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class RectificationInfoDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private RecfiticationInfoDetailsAdapter adapter;
    /**
     * Read from the intent extra "type" (default 0): 1 and 2 pick their own titles, any other
     * value gets the follow-up title, and the value is also handed to the adapter.
     */
    private int type;
    /**
     * 1-based page number sent with every request; ListBind clears the list only when it is 1, so
     * it must be set before the request goes out.
     */
    private int pageIndex = 1;
    private int trackId;
    /**
     * The adapter holds this same instance, so rows are changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<FollowUpDeatilsItem> mFollowList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        trackId = getIntent().getIntExtra("trackId", 0);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions, which drive onPullDownToRefresh and
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, RectificationInfoDetailsActivity.this);

        if (type == 1) {
            setTitleContent("整改结果详情");
        } else if (type == 2) {
            setTitleContent("复验结果详情");
        } else {
            setTitleContent("跟进详情");
        }

        adapter = new RecfiticationInfoDetailsAdapter(RectificationInfoDetailsActivity.this, mFollowList, type);
        gencenter_list.setAdapter(adapter);
        setLoadingDiaLog(true);
        // Request code 357 is what onSuccess and onFailure match on to recognise this list
        // request.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=trackingdetail&trackid=" + trackId, pageIndex, Config.pageSize, 357, this);
    }

    /**
     * 参数为广播发送时定义的接受参数
     *
     * @param msg
     */
    public void onEventMainThread(String msg) {
        // Only this exact string triggers a reload from page 1; any other string posted on the bus
        // is ignored here.
        if (msg.equals("RectificationInfoDetails")) {
            pageIndex = 1;
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=trackingdetail&trackid=" + trackId, pageIndex, Config.pageSize, 357, this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Setting the page back to 1 makes ListBind clear the old rows instead of appending a
        // duplicate first page.
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=trackingdetail&trackid=" + trackId, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Raised before the request; if it fails, onFailure lowers it again, so a failed page 2
        // goes back to 1 and the next pull-up asks for page 2 again.
        pageIndex++;
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=trackingdetail&trackid=" + trackId, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onSuccess(String t, int no) {
        setLoadingDiaLog(false);
        // The pull indicator is closed on every response, whatever the request code or status.
        mScrollView.onRefreshComplete();
        if (no == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(t);
            if (josnobj.getIntValue("status") == 200) {
                ListBind(t);
            } else {
                DialogBox.alertFins(RectificationInfoDetailsActivity.this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object t, int no) {
        // The guard keeps the page at 1 or above: a failed first-page load leaves pageIndex at 1.
        if (no == 357 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(RectificationInfoDetailsActivity.this, t);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_rectification_rectificationinfodetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Parses data.rows; each non-null row becomes an item whose image list is built from the
     * "path" field of every entry in imageRows. Page 1 replaces the list and later pages append to
     * it. If rows is missing, the adapter is still notified with the list unchanged, and a non-200
     * status shows the server message instead.
     */
    public void ListBind(String t) {
        FileProjectDynamic entityImg;
        FollowUpDeatilsItem entityItem;
        JSONObject jsonobj = JSON.parseObject(t);
        if (jsonobj.getIntValue("status") == 200) {
            if (pageIndex == 1) {
                mFollowList.clear();
            }
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray chilRows = JSON.parseArray(jsondata.getString("rows"));
            if (chilRows != null) {
                for (int k = 0; k < chilRows.size(); k++) {
                    JSONObject chilRowsObj = JSON.parseObject(chilRows.get(k).toString());
                    if (chilRowsObj != null) {
                        entityItem = new FollowUpDeatilsItem();
                        entityItem.id = chilRowsObj.getIntValue("id");
                        entityItem.avatar = chilRowsObj.getString("avatar");
                        entityItem.userName = chilRowsObj.getString("userName");
                        entityItem.replyUserName = chilRowsObj.getString("replyUserName");
                        entityItem.createTime = chilRowsObj.getString("createTime");
                        entityItem.remark = chilRowsObj.getString("remark");
                        entityItem.imageRows = new ArrayList<FileProjectDynamic>();
                        JSONArray imageRows = JSON.parseArray(chilRowsObj.getString("imageRows"));
                        if (imageRows != null) {
                            for (int j = 0; j < imageRows.size(); j++) {
                                JSONObject imageRowsObj = JSON.parseObject(imageRows.get(j).toString());
                                if (imageRowsObj != null) {
                                    entityImg = new FileProjectDynamic();
                                    entityImg.url = imageRowsObj.getString("path");
                                    entityItem.imageRows.add(entityImg);
                                }
                            }
                        }
                        // replyRows is always set to an empty list here, so code reading an item
                        // never meets null for it.
                        entityItem.replyRows = new ArrayList<FollowUpDeatilsItem>();
                        mFollowList.add(entityItem);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(RectificationInfoDetailsActivity.this, jsonobj.getString("msg"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops getting bus
        // events.
        EventBus.getDefault().unregister(this);
    }
}
