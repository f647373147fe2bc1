/*
 * Loads one page of picture items. doInBackground fetches and parses the URL in params[0] on a
 * worker thread. onPostExecute runs on the UI thread: it first hands the same result list to the
 * handler under resultWhat(), then updates the adapter's mInfos, redraws, and ends the matching
 * pull state on the list view.
 */
package com.mobile.cloudcubic.information.fragment.mapics.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mobile.cloudcubic.fragment.MapImageFragment;
import com.mobile.cloudcubic.information.view.XListView;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 套图列表的一页：后台取回并解析，结果以 what=1383 发给 handler；
 * type 1、2 为刷新（替换列表内容），3、4 为加载更多（追加）。
 * 单图列表的 DantuTaskFragment 继承它，只换 what（resultWhat）
 */
public class ContentTaskFragment extends AsyncTask<String, Integer, ArrayList<PicsItems>> {

    private Context mContext;
    private int type;
    private XListView mListView;
    private MapImageFragment.StaggeredAdapter mAdapter;
    private Handler mHandler;

    public ContentTaskFragment(Context context, int type, XListView listView, MapImageFragment.StaggeredAdapter adapter, Handler handler) {
        this.mContext = context;
        this.type = type;
        this.mListView = listView;
        this.mAdapter = adapter;
        this.mHandler = handler;
    }

    @Override
    protected ArrayList<PicsItems> doInBackground(String... params) {
        return StaggeredTask.parse(StaggeredTask.fetch(params[0]));
    }

    @Override
    protected void onPostExecute(ArrayList<PicsItems> result) {
        Message msg = mHandler.obtainMessage(resultWhat(), result);
        mHandler.sendMessage(msg);
        // mInfos may not exist yet on the first load, so it is created here before the clear or
        // addAll.
        if (mAdapter.mInfos == null) {
            mAdapter.mInfos = new LinkedList<>();
        }
        if (type == 1 || type == 2) {
            mAdapter.mInfos.clear();
        }
        mAdapter.mInfos.addAll(result);
        mAdapter.notifyDataSetChanged();
        // Any type other than 1 or 2, not only 3 and 4, appends the results and ends load-more.
        if (type == 1 || type == 2) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }
    }

    /** 结果发给 handler 时的 what */
    protected int resultWhat() {
        return 1383;
    }
}
