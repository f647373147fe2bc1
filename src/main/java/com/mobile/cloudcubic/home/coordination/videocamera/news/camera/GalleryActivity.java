/*
 * Runs the paged snapshot album as the view side of GalleryContract. onCreate reads the extras,
 * sets up a three-column grid with a bottom-of-list scroll listener, and requests page 1 through
 * the presenter. Responses for request code 355 go back to the presenter, which drives this view
 * through setAdapter, lock and the progress and empty methods. pageIndex, isLock and isLoading are
 * shared by the scroll listener and the callbacks, so scrolling does not start a new page while
 * one is pending.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.GalleryAdapter;

/**
 * 监控抓拍相册（extras：id 设备或项目 id，sn 设备序列号（为空时看整个项目），start_time、end_time 时间范围）
 */
public class GalleryActivity extends BaseActivity implements GalleryContract.View {

    private GalleryContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTx;
    private GalleryAdapter mAdapter;
    private String sn, startTime, endTime;
    private int id;
    private int pageIndex = 1;
    /**
     * Starts locked, so scrolling cannot load more pages until the presenter calls lock(false).
     */
    private boolean isLock = true;
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        sn = getIntent().getStringExtra("sn");
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        mEmptyTx = (TextView) findViewById(R.id.gallery_empty_tx);
        mRecyclerView = (RecyclerView) findViewById(R.id.gallery_recyclerview);
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Date headings take all three spans and photos take one, so photos sit three to a
                // row under each heading. The null check covers lookups made before setAdapter
                // runs.
                return mAdapter != null && mAdapter.isDate(position) ? 3 : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到底部时加载下一页
                if (dy > 0 && !isLock && !isLoading && !recyclerView.canScrollVertically(1)) {
                    // pageIndex is raised before the request so onFailure can undo it. For
                    // example, a failed page 3 leaves pageIndex at 2, and the next scroll to the
                    // bottom asks for page 3 again.
                    pageIndex++;
                    load();
                }
            }
        });
        // load() uses mPresenter, which only setPresenter assigns, so the presenter built here has
        // to register itself before load() runs.
        new GalleryPresenter(this, this);
        load();
    }

    private void load() {
        isLoading = true;
        // Null time bounds are sent as empty strings; sn and id are passed on as they are.
        mPresenter.getGallery(sn, pageIndex, startTime == null ? "" : startTime, endTime == null ? "" : endTime, id);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_camera_gallery_activity);
    }

    @Override
    protected String setTitleString() {
        return "抓拍相册";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code == 355) {
            isLoading = false;
            mPresenter.setGallery(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Page 1 is never stepped back, so pageIndex never drops below 1.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        isLoading = false;
        mPresenter.setFailure();
    }

    @Override
    public void setPresenter(GalleryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showProgress(boolean show) {
        setLoadingDiaLog(show);
    }

    @Override
    public void showEmptyMsg() {
        mEmptyTx.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyMsg() {
        mEmptyTx.setVisibility(View.GONE);
    }

    @Override
    public void lock(boolean lock) {
        isLock = lock;
    }

    @Override
    public void setAdapter(GalleryAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }
}
