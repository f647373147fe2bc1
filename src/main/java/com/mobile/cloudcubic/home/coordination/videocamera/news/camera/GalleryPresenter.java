/*
 * Fetches paged camera snapshots over HTTP and turns the JSON reply into a date-grouped list for a
 * gallery view. getGallery stores the requested page and posts a request, for one device or, with
 * no device code, for the whole project. setGallery handles the reply and setFailure handles an
 * error. setGallery reads the page that getGallery stored, so each page must be requested before
 * its reply is handled. Snapshots accumulate across pages, and the display list is rebuilt from
 * them on every reply.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.GalleryAdapter;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Snapshot;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryPresenter implements GalleryContract.Presenter {

    private final String TAG = "DEBUG - " + this.getClass().getName();
    private Context mContext;
    private GalleryContract.View mView;
    /**
     * Page of the last request; page 1 tells setGallery to discard earlier results.
     */
    private int pageIndex;

    private GalleryAdapter mSnapshotAdapter;
    /**
     * Mixed list shared with the adapter: date String headers each followed by their Snapshot
     * items; it is cleared and refilled in place, never replaced.
     */
    private List<Object> mList = new ArrayList<Object>();
    private List<Snapshot> mSnapshots = new ArrayList<Snapshot>();

    public GalleryPresenter(Context context, GalleryContract.View view) {
        this.mContext = context;
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getGallery(String sn, int page, String start, String end, int id) {
        pageIndex = page;
        mView.showProgress(true);
        Map<String, String> m = new HashMap<>();
        m.put("beginDate", start);
        m.put("endDate", end);
        if (TextUtils.isEmpty(sn)) {
            // No device selected: load the snapshots of the whole project
            HttpCilentManager.getInstance().volleyStringRequest_POST_PAGE("/mobileHandle/camera/mokancamera.ashx?action=getprojectmonitorphoto&projectid=" + id, page, Config.pageSize, 355, m, (HttpManagerIn) mContext);
        } else {
            m.put("deviceCode", sn);
            // The context is cast to HttpManagerIn here and above, so any context passed to the
            // constructor must implement it.
            HttpCilentManager.getInstance().volleyStringRequest_POST_PAGE("/mobileHandle/camera/mokancamera.ashx?action=photolist&id=" + id, page, Config.pageSize, 355, m, (HttpManagerIn) mContext);
        }
    }

    @Override
    public void setFailure() {
        mView.showProgress(false);
    }

    @Override
    public void setGallery(String result) {
        // A first-page reply replaces the accumulated snapshots; later pages append to them.
        if (pageIndex == 1) {
            mSnapshots.clear();
        }
        mView.showProgress(false);
        JSONObject periodJsonJSONObject = Utils.jsonIsTrue(result);
        JSONObject jsonObject = JSON.parseObject(periodJsonJSONObject.getString("data"));
        if (jsonObject.getIntValue("total") < 1) {
            mView.showEmptyMsg();
        } else {
            mView.hideEmptyMsg();
        }
        if (jsonObject.getIntValue("total") > 0) {
            mView.lock(false);
        }
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject groupObj = jsonArray.getJSONObject(i);
                Snapshot entity = new Snapshot();
                entity.setCreatedAt(groupObj.getString("time"));
                entity.setOriginal(groupObj.getString("original"));
                entity.setSmall(groupObj.getString("small"));
                mSnapshots.add(entity);
            }
        }
        mList.clear();

        // Group snapshots under a date header entry
        for (Snapshot snapshot : mSnapshots) {
            String sdfDate = snapshot.getSdfDate();
            // A date header is added only the first time that date appears, so three snapshots
            // from one day give one header and three items.
            if (sdfDate != null && !mList.contains(sdfDate)) {
                mList.add(sdfDate);
            }
            mList.add(snapshot);
        }

        // The adapter wraps mList itself, so after the first reply a change notification is enough
        // to show the rebuilt list.
        if (mSnapshotAdapter == null) {
            mSnapshotAdapter = new GalleryAdapter(mList);
            mView.setAdapter(mSnapshotAdapter);
        } else {
            mSnapshotAdapter.notifyDataSetChanged();
        }
    }

}
