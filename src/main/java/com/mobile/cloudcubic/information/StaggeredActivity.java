/*
 * Shows a photo gallery: it builds a RecyclerViewLayout with a linear layout manager and an
 * adapter over picsItemses, then starts StaggeredTask on the first page of the photo list URL,
 * handing the task the same list, the layout and a Handler.
 */
package com.mobile.cloudcubic.information;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.adapter.MapStaggeredAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.StaggeredTask;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;

import java.util.ArrayList;
import java.util.List;

public class StaggeredActivity extends AppCompatActivity {

    /**
     * Shared by reference between the adapter and StaggeredTask, so the list must be the same
     * instance in both.
     */
    private List<PicsItems> picsItemses = new ArrayList<>();
    private RecyclerViewLayout swipeRefreshLayout;
    private MapStaggeredAdapter mAdapter;
    private int pageindex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mation_map_staggered_fragment);
        initView();
        // initView must run first, because the task receives swipeRefreshLayout and picsItemses,
        // which the adapter already wraps.
        new StaggeredTask(this, picsItemses, swipeRefreshLayout, mHander).execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=1"); //图库

    }

    private Handler mHander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The switch has no cases, so messages sent here have no effect beyond the base
            // Handler.
            switch (msg.what){

            }
        }
    };


    private void initView() {
        swipeRefreshLayout = (RecyclerViewLayout) findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setLinearLayoutManager(this);
        swipeRefreshLayout.setItemTouchHelper();
        mAdapter = new MapStaggeredAdapter(this, picsItemses);
        swipeRefreshLayout.setAdapter(mAdapter);
    }



}
