/*
 * Shows a paged, searchable list of materials from the goods dictionary and opens a detail screen
 * for a tapped item. The "data" bundle's num decides the base url: num 1 filters by the bundled
 * category id, and any other value lists everything. Each request appends pageSize, pageindex and
 * the keyword fragment searchCon to that base. page_index and searchCon are shared state updated
 * by pull-down, pull-up, search and both response handlers. Results are appended to setStrat,
 * which the adapter reads directly, so a page 1 request clears it first; the action button opens
 * MateScreenActivity to choose a category.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "InflateParams"})
public class MaterialCollectionBdActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private MatCollectAdapter adapter;
    // Backing list shared with the adapter by reference; pages accumulate here and it is cleared
    // only when page 1 is requested.
    private List<MatCollect> setStrat;


    private String url;
    private int id, num;//num 1=按分类筛选
    private PullToRefreshScrollView mScrollView;

    private SearchView searchView;
    // Page to request next; starts at 1, raised by pull-up and lowered again when that page's
    // request fails.
    private int page_index = 1;
    // Either empty or "&keyword=" plus encoded text; appended after pageindex on every request, so
    // later pages keep the active search.
    private String searchCon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The optional title extra replaces the screen title only when it is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));

        }

        Bundle data = getIntent().getBundleExtra("data");
        num = data.getInt("num");


        // Example: num 1 with id 7 gives ...action=list&categoryId=7; otherwise no category filter
        // is sent.
        if (num == 1) {
            id = data.getInt("id");
            url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=list&categoryId=" + id;
        } else {
            url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=list";

        }
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        // A search restarts at page 1 with an empty list. editcon, its text encoded, goes after
        // pageindex, so it must carry its own parameter separator.
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                setStrat.clear();
                adapter.notifyDataSetChanged();
                // Removes any literal "&keyword=" from the typed text and percent-encodes the
                // rest, so characters such as & or spaces stay inside the keyword value.
                editcon = "&keyword=" + Uri.encode(editcon.replace("&keyword=", ""));
                searchCon = editcon;
                page_index = 1;
                setLoadingDiaLog(true);
                // This request does not go through getData, which is why the list is cleared
                // above.
                _Volley().volleyRequest_GET(url + "&pageSize=" + Config.pageSize + "&pageindex=" + page_index + editcon, 355,
                        MaterialCollectionBdActivity.this);
            }

        });
        searchView.setHint("请输入编号，名称，类别等");

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        setOperationImage(R.mipmap.icon_all_screen);

        setStrat = new ArrayList<MatCollect>();
        adapter = new MatCollectAdapter(this, setStrat);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);


        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down starts over: it empties the search box and searchCon, then requests
                // page 1, which getData clears first.
                searchView.setClear();
                searchCon = "";
                page_index = 1;
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page with the same keyword; if that fails, the
                // handlers lower page_index again so the next pull-up retries the same page.
                page_index++;
                getData(url);
            }
        });
        getData(url);
    }

    private void getData(String url) {
        // Only page 1 replaces the list; later pages are appended by Bind.
        if (page_index == 1) {
            setStrat.clear();
            adapter.notifyDataSetChanged();
        }
        setLoadingDiaLog(true);

        // Example: page 2 with keyword pipe sends url + "&pageSize=" + Config.pageSize +
        // "&pageindex=2&keyword=pipe".
        _Volley().volleyRequest_GET(url + "&pageSize=" + Config.pageSize + "&pageindex=" + page_index + searchCon, 355, this);
    }

    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            // A rejected page is rolled back so it is asked for again; page_index never drops
            // below 1.
            if (page_index > 1) {
                page_index--;
            }
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    public void onFailure(Object obj, int code) {
        // Same rollback as onSuccess, limited to request code 355: a failed pull-up from page 2 to
        // page 3 returns page_index to 2.
        if (code == 355 && page_index > 1) {
            page_index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }


    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_matercollection_main);

    }


    protected String setTitleString() {
        return "材料库";
    }


    protected void onBackClick(View v) {
        finish();

    }


    protected void onIntentClick(View v) {
        isDiaAlert();

    }

    /**
     * 装载材料库数据
     *
     * @param json
     */
    public void Bind(String json) {
        // Appends each non-null element of data.rows as a MatCollect and keeps rows already loaded
        // for earlier pages. A null rows array adds nothing, but the adapter is still notified.
        JSONObject obje = JSON.parseObject(json);
        JSONObject obj = JSON.parseObject(obje.getString("data"));
        JSONArray designCaseRows = JSON.parseArray(obj.getString("rows"));
        if (designCaseRows != null) {
            for (int i = 0; i < designCaseRows.size(); i++) {
                obj = JSON.parseObject(designCaseRows.get(i).toString());
                if (obj != null) {
                    MatCollect sign = new MatCollect(obj.getIntValue("id"), obj.getString("goodsName"), obj.getString("j_number"), obj.getString("spec"), obj.getString("categoryName"));
                    setStrat.add(sign);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 打开分类筛选
     */
    void isDiaAlert() {
        // num 1 makes MateScreenActivity request top-level categories, and picking one there
        // starts a new instance of this list filtered by categoryId.
        Intent innt = new Intent();
        Bundle data = new Bundle();
        innt.setClass(MaterialCollectionBdActivity.this, MateScreenActivity.class);
        data.putInt("num", 1);
        innt.putExtra("data", data);
        startActivity(innt);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes setStrat directly because the adapter reads the same list; only the
        // id is passed to the detail screen.
        MatCollect entity = setStrat.get(position);
        Intent innt = new Intent();
        Bundle data = new Bundle();
        innt.setClass(MaterialCollectionBdActivity.this, MateCollectionDetailsActivity.class);
        data.putInt("id", entity.getId());
        innt.putExtra("data", data);
        startActivity(innt);
    }

    // One material row; getIntValue yields 0 for a missing id, and getString yields null for a
    // missing text field.
    private class MatCollect {
        private int id;
        private String goodsName;
        private String j_number;
        private String spec;
        private String categoryName;

        public int getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getJ_number() {
            return j_number;
        }

        public String getSpec() {
            return spec;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public MatCollect(int id, String goodsName, String j_number, String spec, String categoryName) {
            this.id = id;
            this.goodsName = goodsName;
            this.j_number = j_number;
            this.spec = spec;
            this.categoryName = categoryName;
        }
    }

    private class MatCollectAdapter extends BaseAdapter {
        private List<MatCollect> material;
        private android.app.Activity mContext;

        public MatCollectAdapter(Activity context, List<MatCollect> material) {
            this.material = material;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MatCollect entity = (MatCollect) getItem(position);
            // Inflated only for new rows; the holder is then read from the tag on both paths, so a
            // recycled view only gets new text.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_material_matecoll_item, null);
                ViewHolder holder = new ViewHolder();
                holder.matename = (TextView) convertView.findViewById(R.id.matename);
                holder.matetype = (TextView) convertView.findViewById(R.id.matetype);
                holder.matespec = (TextView) convertView.findViewById(R.id.matespec);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Example: j_number A01 and goodsName Pipe show as "( A01 )  Pipe"; a null field is
            // printed as the word null.
            holder.matename.setText("( " + entity.getJ_number() + " )  " + entity.getGoodsName());
            holder.matetype.setText("类别：" + entity.getCategoryName());
            holder.matespec.setText("规格：" + entity.getSpec());
            return convertView;
        }

        class ViewHolder {
            TextView matename, matetype, matespec;
        }
    }
}
