package com.mobile.cloudcubic.information.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.cloudcubic.information.view.lib.internal.PLA_AdapterView;

/**
 * 可加载更多的列表：setPullLoadEnable(true) 时底部显示"查看更多"，点它或滑到底部时回调 onLoadMore；
 * 刷新由界面调用 listener 的 onRefresh
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private IXListViewListener mListViewListener;
    private XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mFooterView = new XListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(this);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            if (getFooterViewsCount() == 0) {
                addFooterView(mFooterView);
            }
        } else if (getFooterViewsCount() > 0) {
            removeFooterView(mFooterView);
        }
    }

    private void startLoadMore() {
        if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
            mPullLoading = true;
            mFooterView.setState(XListViewFooter.STATE_LOADING);
            mListViewListener.onLoadMore();
        }
    }

    public void stopRefresh() {
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setState(XListViewFooter.STATE_NORMAL);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * 以瀑布流的点击回调接收点击
     */
    public void setOnItemClickListener(final PLA_AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(null, view, position, id);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1 && getCount() > 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 刷新与加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
