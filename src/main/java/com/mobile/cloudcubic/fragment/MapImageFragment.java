/*
 * A fragment that shows two pull-to-refresh staggered image lists, one of photo sets and one of
 * single photos, loaded page by page from a photo handler URL. Each URL is the host plus the page
 * index plus the filter suffix Swhere. Four label grids (style, apartment, area, color) look up
 * ids in pictype, rebuild Swhere, clear the visible list's data and request page 1 again. Both
 * async tasks get the shared handler, which appends delivered items to picsTao or picsDan and
 * takes pictype from the first item. switchtype picks which list refresh, load-more and filter
 * clicks act on, and currentPage/otherPage are swapped on each switch so the hidden list's page is
 * parked.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.entity.PictypeModel;
import com.mobile.cloudcubic.information.fragment.mapics.GridArrayResources;
import com.mobile.cloudcubic.information.fragment.mapics.TextAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.TextColorAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.ContentTaskFragment;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.DantuTaskFragment;
import com.mobile.cloudcubic.information.view.XListView;
import com.mobile.cloudcubic.information.view.dowaterfall.widget.ScaleImageView;
import com.mobile.cloudcubic.information.view.lib.internal.PLA_AdapterView;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MapImageFragment extends Fragment implements XListView.IXListViewListener,
        PLA_AdapterView.OnItemClickListener, View.OnClickListener, HttpManagerIn {
    private Button back_btn;
    private Button map_btn, single_btn;
    private Button style_btn, area_btn, apart_btn, color_btn;
    private GridView style_grid, apart_grid, area_grid, color_grid;
    private TextAdapter gridAdapter1, gridAdapter2, gridAdapter3;
    private TextColorAdapter gridAdapter4;
    /**
     * Panel toggles: 1 while that category's grid is open, 0 otherwise. Opening one category sets
     * its toggle to 1 and zeroes the other three, so pressing a second button opens its grid
     * instead of closing the first.
     */
    private int styleToggle = 0;
    private int areaToggle = 0;
    private int apartToggle = 0;
    private int colorToggle = 0;
    private GridArrayResources gridar;
    private LinearLayout map_linear;
    /**
     * 加载图片类
     */
    private ImageFetcher mImageFetcher;
    /**
     * 0 while the set list is shown and 1 while the single list is shown. Refresh, load more and
     * every filter click branch on it to pick which list to reload.
     */
    private int switchtype = 0;
    /**
     * Set to 0 or 1 only by the two top buttons in onClick. onItemClick reads it to decide whether
     * a tap fetches a set's images or opens the single-photo viewer directly.
     */
    private int currentindex = 0;
    /**
     * onLoadMore stops the load-more footer only when this equals 1.
     */
    private int nomore = 0;
    // 最近点击的套图位置
    private int clickedIndex = 0;
    /**
     * Holds the image list Bindpic built from the last successful set-detail response.
     */
    public ArrayList<PicsItems> datas;
    /**
     * The four filter ids start as "0" and are each overwritten by their own grid's click handler
     * with an id taken from pictype.
     */
    public String styleid = "0";
    public String colorid = "0";
    public String localid = "0";
    public String spaceid = "0";
    /**
     * Query suffix appended to every list URL through getwhere and rebuilt by each grid click. For
     * example, with styleid "3" and the other ids "0" it becomes
     * "&s=-1=1-and-style=3-and-local=0-and-space=0-and-color=0".
     */
    public String Swhere = "&s=-1=1-and-style=" + localid + "-and-local=" + styleid + "-and-space=" + spaceid + "-and-color=" + colorid;

    /**
     * Filter vocabulary taken from the first delivered item. While it is null, a grid click cannot
     * map its label to an id, so the old id stays unless the label is a reset label.
     */
    public PictypeModel pictype;
    // 套图列表
    private XListView mListView = null;
    // 单图列表
    private XListView mListdan = null;
    // 套图列表适配器
    private StaggeredAdapter mAdapter = null;
    // 单图列表适配器
    private StaggeredAdapter mDanAdapter = null;
    // 设置初始显示的页数
    private int currentPage = 0;
    // 另一个列表已加载到的页数
    private int otherPage = 0;
    // 套图数据
    private ArrayList<PicsItems> picsTao;
    // 单图数据
    private ArrayList<PicsItems> picsDan;
    /**
     * Each AsyncTask instance can be executed only once. The add methods therefore build a fresh
     * task per request, and these fields keep the latest one so its status can be checked.
     */
    ContentTaskFragment task;
    DantuTaskFragment dantask;
    /**
     * Both tasks receive this handler. Code 1383 appends a delivered page to picsTao and code 291
     * appends one to picsDan, creating the list first if it is null.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1383:
                    ArrayList<PicsItems> ptao = (ArrayList<PicsItems>) msg.obj;
                    if (picsTao == null) {
                        picsTao = new ArrayList<PicsItems>();
                    }
                    for (int q = 0; q < ptao.size(); q++) {
                        picsTao.add(ptao.get(q));
                    }
                    // pictype is only filled while still null, so the filter vocabulary comes from
                    // the first item ever delivered; later pages do not replace it.
                    if (picsTao != null && pictype == null) {
                        pictype = picsTao.get(0).getpictypeModel();
                    }
                    break;

                case 291:
                    ArrayList<PicsItems> pc = (ArrayList<PicsItems>) msg.obj;
                    if (picsDan == null) {
                        picsDan = new ArrayList<PicsItems>();
                    }
                    for (int q = 0; q < pc.size(); q++) {
                        picsDan.add(pc.get(q));
                    }
                    // Same rule as for sets: the first single-photo page to arrive supplies
                    // pictype if no set page has yet.
                    if (picsDan != null && pictype == null) {
                        pictype = picsDan.get(0).getpictypeModel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On KitKat and later, Utils adjusts the status-bar area using the title_status_top view.
        View view = inflater.inflate(R.layout.mation_mapimage_fragment, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
        }
        // Order matters: initView finds the views and creates both StaggeredAdapters, which
        // initAdapter, fragment1 and styleHide all use.
        initView(view);
        initAdapter();
        fragment1();
        styleHide();
        // 套图异步任务
        task = new ContentTaskFragment(getActivity(), 2, mListView,
                mAdapter, handler);
        // 单图异步任务
        dantask = new DantuTaskFragment(getActivity(), 2, mListdan, mDanAdapter, handler);
        // The two tasks built just above exist so the first AddItemToContainer and
        // SingleItemToContainer calls have a non-null task whose status they can read; each call
        // then replaces its task.
        mImageFetcher.setExitTasksEarly(false);
        mListView.setAdapter(mAdapter);
        mListdan.setAdapter(mDanAdapter);
        // currentPage is still 0 here, so both lists first request page_index 0 with type 2.
        // Refresh and filter clicks request page 1.
        AddItemToContainer(currentPage, 2);
        SingleItemToContainer(currentPage, 2);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload on resume runs only when the shared static flag is 1. Setting it to 2 first means
        // the next resume skips the reload until other code sets the flag back to 1.
        if (Utils.MAIN_HION == 1) {
            Utils.MAIN_HION = 2;
            // Both data lists are emptied before reloading, so the handler starts appending from
            // scratch.
            picsTao = new ArrayList<PicsItems>();
            picsDan = new ArrayList<PicsItems>();
            // 套图异步任务
            task = new ContentTaskFragment(getActivity(), 2, mListView,
                    mAdapter, handler);
            // 单图异步任务
            dantask = new DantuTaskFragment(getActivity(), 2, mListdan, mDanAdapter, handler);
            mImageFetcher.setExitTasksEarly(false);
            mListView.setAdapter(mAdapter);
            mListdan.setAdapter(mDanAdapter);
            // currentPage is used as it stands, so after some load-more calls the reload asks for
            // that later page, not the first one.
            AddItemToContainer(currentPage, 2);
            SingleItemToContainer(currentPage, 2);
        }
    }

    /**
     * 适配列表数据的方法
     */
    private void initAdapter() {
        // The color grid displays gridar.color_1() but its click handler reads labels from
        // gridar.color_2() at the same position, so the two arrays must stay index-aligned.
        gridar = new GridArrayResources();
        gridAdapter1 = new TextAdapter(getActivity(), gridar.style(), R.layout.mation_map_btn_item);
        gridAdapter2 = new TextAdapter(getActivity(), gridar.apartment(), R.layout.mation_map_btn_item);
        gridAdapter3 = new TextAdapter(getActivity(), gridar.area(), R.layout.mation_map_btn_item);
        gridAdapter4 = new TextColorAdapter(getActivity(), gridar.color_1(), R.layout.mation_map_textbtn_item);

        style_grid.setAdapter(gridAdapter1);
        apart_grid.setAdapter(gridAdapter2);
        area_grid.setAdapter(gridAdapter3);
        color_grid.setAdapter(gridAdapter4);

        // Style click: show the label on the button and restart at page 1. Then map the label to a
        // style id through pictype, rebuild Swhere, clear the visible list and fetch it. Finally
        // close the panel and re-highlight the style button.
        style_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Resources resour = getResources();
                String[] name1 = gridar.style();
                style_btn.setText(name1[position]);
                currentPage = 1;
                if (pictype != null) {
                    Log.d("pictype", "" + pictype.getstyles().size());
                    for (int i1 = 0; i1 < pictype.getstyles().size(); i1++) {
                        // Labels are compared after trimming both sides, and the first matching
                        // entry wins. If nothing matches, styleid keeps its previous value.
                        if (name1[position].trim().equals(pictype.getstyles().get(i1).getvalue().trim())) {
                            styleid = pictype.getstyles().get(i1).getid();
                            break;
                        }
                    }
                }
                // The reset label or the button's own heading text sets the id back to "0",
                // whatever the pictype lookup found.
                if ("不限".contentEquals(style_btn.getText()) || ("风格".contentEquals(style_btn.getText()))) {
                    styleid = "0";
                }
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                // Only the list currently shown is cleared and refetched, with type 2 for sets and
                // type 1 for singles. The hidden list keeps results fetched under the old filter
                // until it is refreshed.
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }
                // The style grid is open when one of its items is clicked (styleToggle is 1), so
                // this call closes the panel and greys all buttons. The next line then recolors
                // the style button alone.
                styleFragment();
                style_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });

        /**
         * 判断户型
         */
        apart_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Apartment click: the same flow as the style handler, but it looks up
            // pictype.getspaces() and writes spaceid.
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Resources resour = getResources();
                String[] name1 = gridar.apartment();
                apart_btn.setText(name1[position]);
                currentPage = 1;
                if (pictype != null) {
                    for (int i1 = 0; i1 < pictype.getspaces().size(); i1++) {
                        if (name1[position].trim().equals(pictype.getspaces().get(i1).getvalue().trim())) {
                            spaceid = pictype.getspaces().get(i1).getid();
                            break;
                        }
                    }
                }
                if ("不限".contentEquals(apart_btn.getText()) || ("户型".contentEquals(apart_btn.getText()))) {
                    spaceid = "0";
                }
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }
                // Closes the open apartment panel; the following line keeps the apartment button
                // highlighted.
                apartFragment();
                apart_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });

        /**
         * 判断区域
         */
        area_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Area click: the same flow again, resolving the label through pictype.getlocals()
            // into localid.
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Resources resour = getResources();
                String[] name1 = gridar.area();
                area_btn.setText(name1[position]);
                currentPage = 1;
                if (pictype != null) {
                    for (int i1 = 0; i1 < pictype.getlocals().size(); i1++) {
                        if (name1[position].trim().equals(pictype.getlocals().get(i1).getvalue().trim())) {
                            localid = pictype.getlocals().get(i1).getid();
                            break;
                        }
                    }
                }
                if ("不限".contentEquals(area_btn.getText()) || ("区域".contentEquals(area_btn.getText()))) {
                    localid = "0";
                }
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }
                areaFragment();
                area_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });

        /**
         * 判断颜色
         */
        color_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Color click: the same flow, using the color_2 labels and pictype.getcolors() to set
            // colorid. The rebuilt Swhere is logged before the fetch.
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Resources resour = getResources();
                String[] name1 = gridar.color_2();
                color_btn.setText(name1[position]);
                currentPage = 1;
                if (pictype != null) {
                    for (int i1 = 0; i1 < pictype.getcolors().size(); i1++) {
                        if (name1[position].trim().equals(pictype.getcolors().get(i1).getvalue().trim())) {
                            colorid = pictype.getcolors().get(i1).getid();
                            break;
                        }
                    }
                }
                if ("不限".contentEquals(color_btn.getText()) || ("颜色".contentEquals(color_btn.getText()))) {
                    colorid = "0";
                }
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                Log.d("pushbefor", Swhere);
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }
                colorFragment();
                color_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });

    }

    /**
     * 套图列表的添加方法
     *
     * @param pageindex
     * @param type
     */
    private void AddItemToContainer(int pageindex, int type) {
        // If the previous set task is still RUNNING, the call does nothing. The request is
        // dropped, not queued, even though the caller may already have cleared picsTao or advanced
        // currentPage.
        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            String host = Utils.getHost();
            String where = getwhere();
            // For example, page 1 with no filters gives host +
            // "/mobileHandle/photo/photo.ashx?action=photoList&page_index=1&s=-1=1-and-style=0-and-local=0-and-space=0-and-color=0".
            String url = host
                    + "/mobileHandle/photo/photo.ashx?action=photoList&page_index="
                    + pageindex + where;
            // A new task instance is needed because an AsyncTask can execute only once. The list
            // view, adapter and handler are passed in so the task can hand back its results.
            task = new ContentTaskFragment(getActivity(), type,
                    mListView, mAdapter, handler);
            task.execute(new String[]{url});
        }
    }

    /**
     * 单图列表的添加方法
     *
     * @param pageindex
     * @param type
     */
    private void SingleItemToContainer(int pageindex, int type) {
        // Same guard as for sets, checked against the single-photo task. The URL uses
        // action=getsingphotolist with the same page index and filter suffix.
        if (dantask.getStatus() != AsyncTask.Status.RUNNING) {
            String host = Utils.getHost();
            String where = getwhere();
            String url = host
                    + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index="
                    + pageindex + where;
            Log.d("MainActivity", "current url:" + url);
            dantask = new DantuTaskFragment(getActivity(), type,
                    mListdan, mDanAdapter, handler);
            dantask.execute(new String[]{url});
        }
    }

    /**
     * 界面绑定
     *
     * @param view
     */
    private void initView(View view) {
        back_btn = (Button) view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        map_btn = (Button) view.findViewById(R.id.ttfragment_btn);
        single_btn = (Button) view.findViewById(R.id.dtfragemnt_btn);
        style_btn = (Button) view.findViewById(R.id.style_btn);
        area_btn = (Button) view.findViewById(R.id.area_btn);
        apart_btn = (Button) view.findViewById(R.id.apartment_btn);
        color_btn = (Button) view.findViewById(R.id.color_btn);
        style_grid = (GridView) view.findViewById(R.id.style_grid);
        apart_grid = (GridView) view.findViewById(R.id.apart_grid);
        area_grid = (GridView) view.findViewById(R.id.area_grid);
        color_grid = (GridView) view.findViewById(R.id.color_grid);
        map_linear = (LinearLayout) view.findViewById(R.id.map_linear);

        map_btn.setOnClickListener(this);
        single_btn.setOnClickListener(this);
        style_btn.setOnClickListener(this);
        area_btn.setOnClickListener(this);
        apart_btn.setOnClickListener(this);
        color_btn.setOnClickListener(this);

        // 套图展示列表
        mListView = (XListView) view.findViewById(R.id.list);
        // Both lists allow pull-to-load and register this fragment as their listener. onRefresh
        // and onLoadMore therefore serve both lists and dispatch on switchtype.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mAdapter = new StaggeredAdapter(getActivity(), mListView);

        mListdan = (XListView) view.findViewById(R.id.listdan);
        mListdan.setPullLoadEnable(true);
        mListdan.setXListViewListener(this);
        mDanAdapter = new StaggeredAdapter(getActivity(), mListdan);

        // A single ImageFetcher is shared by both adapters; their getView methods load every image
        // through it.
        mImageFetcher = new ImageFetcher(getActivity(), 240);
        mImageFetcher.setLoadingImage(R.drawable.ic_launcher);

        // Both lists report taps to the same onItemClick, which uses currentindex to tell them
        // apart.
        mListView.setOnItemClickListener(this);
        mListdan.setOnItemClickListener(this);
    }

    /**
     * 监听列表项点击事件(进入图片浏览页)
     *
     * @param view
     * @param position
     */
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped position is shifted down by one before indexing the data; for example, a tap
        // at position 3 reads item 2.
        if (currentindex == 0) {
            int k = position - 1;
            clickedIndex = k;
            // A set tap does not open the viewer here. It records the index and requests that
            // set's images, and the viewer opens from onSuccess once the response arrives.
            initget(getActivity(), picsTao, k);

        } else if (currentindex == 1) {
            // A single-photo tap opens PhotoViewActivity at once. It passes the whole picsDan list
            // plus the shifted index, so the viewer can page through every loaded single photo.
            Intent intent = new Intent(getActivity(),
                    PhotoViewActivity.class);
            int i = position - 1;

            Bundle data = new Bundle();
            data.putInt("position", i);

            data.putString("title", "单图");
            intent.putExtra("data", data);
            intent.putExtra("img_data", picsDan);
            startActivity(intent);
        }
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        // Refresh restarts the shown list at page 1 and clears its data. stopRefresh is called
        // right after the request starts, not when the data arrives.
        currentPage = 1;
        switch (switchtype) {
            case 0:
                picsTao = new ArrayList<PicsItems>();
                AddItemToContainer(currentPage, 2);
                mListView.stopRefresh();
                break;
            case 1:
                picsDan = new ArrayList<PicsItems>();
                SingleItemToContainer(currentPage, 1);
                mListdan.stopRefresh();
                break;
        }
    }

    /**
     * 上拉加载更多
     */
    public void onLoadMore() {
        // The page is advanced before the request, using type 4 for sets and type 3 for singles.
        // It advances even if the request is skipped because a task is still running.
        currentPage++;
        switch (switchtype) {
            case 0:
                AddItemToContainer(currentPage, 4);
                if (nomore == 1) {
                    mListView.stopLoadMore();
                }
                break;
            case 1:
                SingleItemToContainer(currentPage, 3);
                if (nomore == 1) {
                    mListdan.stopLoadMore();
                }
                break;
        }

    }

    /**
     * 套图的显示
     */
    private void fragment1() {
        mListView.setVisibility(View.VISIBLE);
        mListdan.setVisibility(View.GONE);
        // swapPage runs only on an actual switch, so calling this while sets are already shown (as
        // onCreateView does) keeps the page count.
        if (switchtype != 0) {
            swapPage();
        }
        switchtype = 0;
    }

    /**
     * 单图的显示
     */
    private void fragment2() {
        mListView.setVisibility(View.GONE);
        mListdan.setVisibility(View.VISIBLE);
        if (switchtype != 1) {
            swapPage();
        }
        switchtype = 1;
    }

    /**
     * Exchanges the shown list's page with the parked one. For example, with sets at page 3 and
     * singles at page 1, switching to singles makes currentPage 1 and otherPage 3.
     */
    private void swapPage() {
        int page = currentPage;
        currentPage = otherPage;
        otherPage = page;
    }

    /**
     * 风格列表的显示
     */
    private void styleFragment() {
        // When closed, this opens the panel with only the style grid, highlights the style button
        // and zeroes the other toggles. When open, it hides the panel and every grid and greys all
        // four buttons.
        Resources resour = getResources();
        if (styleToggle == 0) {
            style_btn.setTextColor(resour.getColor(R.color.color1));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            map_linear.setVisibility(View.VISIBLE);
            style_grid.setVisibility(View.VISIBLE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);
            styleToggle = 1;
            areaToggle = 0;
            apartToggle = 0;
            colorToggle = 0;
        } else if (styleToggle == 1) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            style_grid.setVisibility(View.GONE);
            map_linear.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);
            styleToggle = 0;
        }
    }

    /**
     * 区域列表的显示
     */
    private void areaFragment() {
        // Same open/close pattern as the style panel, applied to the area grid and areaToggle.
        Resources resour = getResources();
        if (areaToggle == 0) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color1));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            map_linear.setVisibility(View.VISIBLE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.VISIBLE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);
            styleToggle = 0;
            areaToggle = 1;
            apartToggle = 0;
            colorToggle = 0;
        } else if (areaToggle == 1) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            map_linear.setVisibility(View.GONE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);
            areaToggle = 0;
        }
    }

    /**
     * 户型列表的显示
     */
    private void apartFragment() {
        // Same open/close pattern, applied to the apartment grid and apartToggle.
        Resources resour = getResources();
        if (apartToggle == 0) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color1));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            map_linear.setVisibility(View.VISIBLE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.VISIBLE);
            color_grid.setVisibility(View.GONE);
            styleToggle = 0;
            areaToggle = 0;
            apartToggle = 1;
            colorToggle = 0;
        } else if (apartToggle == 1) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            map_linear.setVisibility(View.GONE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);
            apartToggle = 0;
        }
    }

    /**
     * 颜色列表的显示
     */
    private void colorFragment() {
        // Same open/close pattern, applied to the color grid and colorToggle.
        Resources resour = getResources();
        if (colorToggle == 0) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color1));
            map_linear.setVisibility(View.VISIBLE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.VISIBLE);
            styleToggle = 0;
            areaToggle = 0;
            apartToggle = 0;
            colorToggle = 1;
        } else if (colorToggle == 1) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            map_linear.setVisibility(View.GONE);
            style_grid.setVisibility(View.GONE);
            area_grid.setVisibility(View.GONE);
            apart_grid.setVisibility(View.GONE);
            color_grid.setVisibility(View.GONE);
            colorToggle = 0;
        }
    }

    /**
     * 隐藏颜色/风格/区域/户型列表
     */
    private void styleHide() {
        // Hides the panel without touching the toggles. They all start at 0, so the first press on
        // any category button opens its grid.
        map_linear.setVisibility(View.GONE);
        style_grid.setVisibility(View.GONE);
        area_grid.setVisibility(View.GONE);
        apart_grid.setVisibility(View.GONE);
        color_grid.setVisibility(View.GONE);
    }

    /**
     * 网络请求后返回的方法
     */
    @Override
    public void onSuccess(String result, int code) {
        // The request code is not checked. The result is turned into the viewer list using picsTao
        // and the index saved when the set was tapped.
        datas = Bindpic(result, picsTao, getContext(), clickedIndex);
    }

    /**
     * 网络请求失败后返回的方法
     */
    @Override
    public void onFailure(Object obj, int code) {

    }

    /**
     * 网络请求方法
     */
    private void initget(Context context, ArrayList<PicsItems> picsTao, int k) {
        // Any exception while building or sending the request is caught and dropped, so a tap
        // whose set id cannot be read opens nothing.
        try {
            HttpCilentManager
                    .getInstance()
                    .volleyRequest_GET(
                            "/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id="
                                    + picsTao.get(k).getId(), 357, this);
        } catch (Exception e) {

        }
    }

    /**
     * 绑定图片
     */
    public ArrayList<PicsItems> Bindpic(String json, ArrayList<PicsItems> picsTao, Context context, int k) {
        // When status is 200, each row's original_path becomes one image. Every image copies id,
        // title, zhaiyao and add_time from set item k. Any other status shows the response's msg
        // in a dialog.
        JSONObject josnobj = JSON.parseObject(json);
        ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
        if (josnobj.getIntValue("status") == 200) {
            JSONArray rows = josnobj.getJSONArray("data");
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is converted back to a string and parsed again as its own JSON
                    // object.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    PicsItems pics = new PicsItems();
                    pics.setImg_url(obj.getString("original_path"));
                    pics.setId(picsTao.get(k).getId());
                    pics.setTitle(picsTao.get(k).getTitle());
                    pics.setZhaiyao(picsTao.get(k).getZhaiyao());
                    pics.setAdd_time(picsTao.get(k).getAdd_time());
                    datas.add(pics);
                }
            }
            // The viewer starts only when at least one image was built. A 200 response with no
            // rows returns an empty list and opens nothing.
            if (datas.size() > 0) {
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("position", 0);

                data.putString("title", "套图");
                // id and iscollect come from the top level of the response, not from the rows.
                data.putInt("id", josnobj.getIntValue("id"));
                data.putInt("iscollect", josnobj.getIntValue("iscollect"));
                intent.putExtra("data", data);
                intent.putExtra("img_data", datas);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
            }
        } else {
            DialogBox.alert(getActivity(), josnobj.getString("msg"));
        }
        return datas;
    }

    private String getwhere() {
        return Swhere;
    }

    /**
     * Backs each staggered list. mInfos holds the items shown, while datas stages a batch:
     * setdatas replaces the shown items with it, adddatas appends it, and addItemTop puts items in
     * front. Being an inner class, it loads images through the fragment's mImageFetcher.
     */
    public class StaggeredAdapter extends BaseAdapter {
        public LinkedList<PicsItems> mInfos;
        public List<PicsItems> datas;
        private Context mContext;

        private XListView mListView;

        public StaggeredAdapter(Context context, XListView xListView) {
            mContext = context;
            mInfos = new LinkedList<PicsItems>();
            mListView = xListView;
        }

        /**
         * The caller's list becomes the adapter's own list, so later changes the caller makes to
         * it show up in the adapter.
         */
        public void setdata(LinkedList<PicsItems> mInfos) {
            this.mInfos = mInfos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            PicsItems duitangInfo = mInfos.get(position);

            // Row views are inflated once and then reused; the ViewHolder kept as the view's tag
            // saves repeated findViewById calls.
            if (convertView == null) {
                LayoutInflater layoutInflator = LayoutInflater.from(parent
                        .getContext());
                convertView = layoutInflator.inflate(
                        R.layout.mation_map_infos_list, null);
                holder = new ViewHolder();
                holder.imageView = (ScaleImageView) convertView
                        .findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.news_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The item's width and height are set on the image view before the image load begins.
            holder.imageView
                    .setImageWidth(Integer.valueOf((duitangInfo.getW())));
            holder.imageView
                    .setImageHeight(Integer.valueOf((duitangInfo.getH())));
            // Titles are shown with three leading spaces.
            holder.contentView.setText("   " + duitangInfo.getTitle());

            mImageFetcher.loadImage(duitangInfo.getImg_url(), holder.imageView);

            return convertView;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is simply its position.
            return position;
        }

        /**
         * setdatas replaces the displayed items with the new batch, while adddatas appends the
         * batch after the current ones.
         */
        public void setdatas(List<PicsItems> datas) {
            this.datas = datas;
            switchItemLast();
        }

        public void adddatas(List<PicsItems> datas) {
            this.datas = datas;
            addItemLast();
        }

        public void addItemLast() {
            if (datas != null) {
                mInfos.addAll(datas);
            }

        }

        /**
         * 切换图片
         */
        public void switchItemLast() {
            // Clears first, so a null batch leaves the list empty instead of keeping the old
            // items.
            mInfos.clear();
            if (datas != null) {
                mInfos.addAll(datas);
            }
        }

        /**
         * 添加新元素在top
         *
         * @param datas
         */
        public void addItemTop(List<PicsItems> datas) {
            // Each item goes to the front in turn, so the batch ends up reversed; for example, [a,
            // b, c] becomes c, b, a ahead of the old items.
            for (PicsItems info : datas) {
                mInfos.addFirst(info);
            }
        }

        class ViewHolder {
            ScaleImageView imageView;
            TextView contentView;
        }
    }


    @Override
    public void onClick(View v) {
        // The category buttons only open or close their panels. The two top buttons set
        // currentindex, swap their colors and backgrounds, and switch the visible list through
        // fragment1 or fragment2.
        Resources res = getResources();
        switch (v.getId()) {
            case R.id.style_btn:
                styleFragment();
                break;
            case R.id.area_btn:
                areaFragment();
                break;
            case R.id.apartment_btn:
                apartFragment();
                break;
            case R.id.color_btn:
                colorFragment();
                break;
            case R.id.ttfragment_btn:
                currentindex = 0;
                map_btn.setTextColor(res.getColor(R.color.wuse30));
                map_btn.setBackgroundResource(R.drawable.topbk);

                single_btn.setTextColor(res.getColor(R.color.color2));
                single_btn.setBackgroundResource(R.drawable.topbkhide);

                fragment1();
                break;
            case R.id.dtfragemnt_btn:
                currentindex = 1;
                single_btn.setTextColor(res.getColor(R.color.wuse30));
                single_btn.setBackgroundResource(R.drawable.topbkright);
                map_btn.setTextColor(res.getColor(R.color.color2));
                map_btn.setBackgroundResource(R.drawable.topbkhide);
                fragment2();
                break;
            default:
                break;
        }

    }

}
