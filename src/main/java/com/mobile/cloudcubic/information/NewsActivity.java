/*
 * Shows a paged news list: a featured top item followed by summary rows, fetched from the news
 * handler one page at a time. Pull-down resets index to 1, clears the list and reloads. Pull-up
 * increments index and requests the next page, and onSuccess or onFailure undo the increment when
 * the request does not succeed. setlist appends each page to newlist, which NewsAdapter renders.
 * Tapping a row opens NewsinfoActivity with that row's model, id and collect flag.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.adapter.NewsAdapter;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.information.entity.NewsResult;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * @类 名：NewsActivity
 * @功能描述:新闻
 */
public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ArrayList<NewsModel> newlist;
    private NewsAdapter listAdapter;
    private ListViewScroll prlistview;
    private PullToRefreshScrollView mScrollView;
    /**
     * 1-based page number sent as page_index; the refresh gestures move it, and a failed request
     * rolls it back.
     */
    private int index = 1;//页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        prlistview = findViewById(R.id.could_news_mainlist);
        mScrollView = findViewById(R.id.pullScrollview);
        newlist = new ArrayList<>();
        listAdapter = new NewsAdapter(this, newlist);
        prlistview.setAdapter(listAdapter);
        ScrollConstants.setListViewEmpty(prlistview, this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resets the page and the list first, so setlist sees an empty list and adds the
                // top item again.
                index = 1;
                newlist.clear();
                listAdapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances before requesting, and a failure steps it back. Example: if the request
                // for page 3 fails, index returns to 2, so the next pull-up asks for page 3 again.
                index++;
                initData();
            }
        });
        prlistview.setOnItemClickListener(this);
        registerForContextMenu(prlistview);
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long l) {
        NewsModel nm = new NewsModel();
        // Row 0 is the top item, so position matches newlist order directly.
        nm = newlist.get(position);
        Bundle mBundle = new Bundle();
        Bundle data = new Bundle();
        // NewsinfoActivity reads the whole model under this key first; the nested data Bundle also
        // carries id and iscollect.
        mBundle.putSerializable("com.tutor.objecttran.ser", nm);
        data.putInt("id", nm.getId());
        data.putInt("iscollect", nm.getIscollect());
        Intent intent = new Intent();
        intent.putExtras(mBundle);
        intent.putExtra("data", data);
        intent.setClass(NewsActivity.this, NewsinfoActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_could_news_main);
    }

    @Override
    protected String setTitleString() {
        return "新闻";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Status is read from a generic parse before the reply is bound to NewsResult.
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") == 200) {
            NewsResult newsjson = JSON.parseObject(result, NewsResult.class);
            setlist(newsjson);
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
            // Never drops below page 1.
            if (index > 1) {
                index--;
            }
            // On success, the spinner is ended inside setlist instead.
            mScrollView.onRefreshComplete();
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        if (index > 1) {
            index--;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * The top item (itemType 1) is added only when newlist is empty, that is, on the first page
     * after a reset; later pages append items only (itemType 0). Example: page 1 with 10 items
     * gives 11 rows, and page 2 with 10 more gives 21.
     */
    public void setlist(NewsResult newsdate) {
        if (newlist.size() == 0) {
            newlist.clear();// 首先清空列表
            NewsModel newmodel = new NewsModel();
            newmodel.setItemType(1);
            newmodel.setId(newsdate.top.id);
            newmodel.settoptitle(newsdate.top.title);
            newmodel.setIscollect(newsdate.top.iscollect);
            newmodel.settopimg(newsdate.top.img_url);
            newmodel.settoptitme(newsdate.top.add_time);
            newlist.add(newmodel);
        }
        // A null items list adds nothing, but a first page still keeps its top row.
        if (newsdate.data.items != null) {
            for (int i = 0; i < newsdate.data.items.size(); i++) {
                NewsModel newmodeldata = new NewsModel();
                newmodeldata.setDate(newsdate.data.items.get(i).add_time);
                newmodeldata.setImgurl(newsdate.data.items.get(i).img_url);
                newmodeldata.setItemType(0);
                newmodeldata.setText(newsdate.data.items.get(i).zhaiyao);
                newmodeldata.setIscollect(newsdate.data.items.get(i).iscollect);
                newmodeldata.setTitle(newsdate.data.items.get(i).title);
                newmodeldata.setId(newsdate.data.items.get(i).id);
                newlist.add(newmodeldata);
            }
        }
        // On success the refresh is completed only here, and only when newlist has at least one
        // row.
        if (newlist.size() > 0) {
            listAdapter.setDataSource(newlist);
            listAdapter.notifyDataSetChanged();
            mScrollView.onRefreshComplete();
        }
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Every request here uses code 355, so onSuccess does not branch on the code.
        _Volley().volleyRequest_GET("/mobileHandle/news/news.ashx?action=newList" + "&channelid=1&page_index=" + index + "&page_size=" + Config.pageSize, 355, this);
    }
}
