/*
 * Lists the petty-cash records of one project and lets the user open, add or delete them. onCreate
 * reads the project id, sends a user-info request (code 357) that sets jingliStatus, and loads the
 * list (code 355) through initData, which pull-down refresh also calls. onSuccess dispatches on
 * the request code. A 355 reply lets fianFlowingBind rebuild the Petty list and re-attach the
 * adapter, swipe menu and click listeners. A 732 reply reports a delete result and reloads on
 * success. The add button checks jingliStatus before opening the apply screen, and a swipe delete
 * is refused for records whose payMentState is "1".
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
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
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：备用金列表显示
 */
public class PettyCashActivity extends BaseActivity {

    private SideslipListView gencenter_list;
    /**
     * Holds the rows on screen; fianFlowingBind replaces it with a new list on every load. The
     * menu and item listeners read this field at click time, so a clicked position indexes the
     * same list the current adapter was built from.
     */
    private List<Petty> petty;
    private String url;
    private PullToRefreshScrollView mScrollView;
    private int id;
    private TextView title_fang_tx;
    private TextView name_title_tx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The intent's "data" bundle must carry "id". It becomes pId in the list URL and is passed
        // on to ApplyPettyCashActivity.
        id = getIntent().getBundleExtra("data").getInt("id");
        setOperationImage(R.mipmap.icon_all_add);
        petty = new ArrayList<>();
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        name_title_tx = (TextView) findViewById(R.id.name_title_tx);
        url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=rList&pId=" + id;
        // This user-info request runs without the loading dialog. Its 357 reply only sets
        // jingliStatus, which stays 0 until then, so the add button is refused if pressed before
        // the reply arrives.
        _Volley().volleyRequest_GET("/mobileHandle/ccuser/usrmain.ashx", 357,this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull-down reloads the whole list through initData. Pull-up only ends the refresh
        // animation, because the list URL carries no page parameter.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }

        });
        initData();
    }

    /**
     * Each call shows the loading dialog and requests the full list again under code 355. It runs
     * at startup, on pull-down and after a successful delete.
     */
    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355,this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The refresh is ended for every reply code, so a 357 or 732 reply that arrives after a
        // pull also closes the pull header.
        mScrollView.onRefreshComplete();
        if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only the value 1 unlocks onIntentClick. Any other value, including a missing key
            // read as 0, keeps the add button refused.
            jingliStatus = jsonObject.getIntValue("jingliStatus");
        } else if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                fianFlowingBind(result);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A successful delete reloads the list so the removed row disappears. A failed delete
            // only shows the server's message.
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                initData();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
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
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_pettycashlist_main);
    }

    @Override
    protected String setTitleString() {
        return "备用金列表";
    }

    @Override
    protected void onBackClick(View v) {
        finish();

    }

    /**
     * Written only by the 357 reply in onSuccess; 0 until that reply is handled.
     */
    private int jingliStatus =0 ;

    @Override
    protected void onIntentClick(View v) {
        // Opens ApplyPettyCashActivity with the project id in a "data" bundle, the same shape this
        // activity reads from its own intent.
        if(jingliStatus == 1 ){
            Intent intt = new Intent(PettyCashActivity.this, ApplyPettyCashActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", id);
            intt.putExtra("data", data);
            startActivity(intt);
        } else {
            DialogBox.alert(this, "您没有此权限");
        }

    }

    /**
     * 功能：备用金列表数据
     */
    private void fianFlowingBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            // A fresh list is built on each successful load, so a reload replaces the rows instead
            // of appending to them. A missing or empty items array leaves the list empty.
            petty = new ArrayList<>();
            JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray items = josndata.getJSONArray("items");
            if (items != null) {
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        // Each element is turned back into a string and parsed again. An element
                        // that parses to null is skipped, so list positions count only the
                        // non-null items.
                        JSONObject obj = JSON.parseObject(items.get(i).toString());
                        if (obj != null) {
                            int ID = obj.getIntValue("ID");
                            String addtime = obj.getString("addtime");
                            String year = obj.getString("year");
                            String dayandmonth = obj.getString("dayandmonth");
                            String title = obj.getString("title");
                            String applyPrice = obj.getString("applyPrice");
                            String realPrice = obj.getString("realPrice");
                            String payMentState = obj.getString("payMentState");
                            String style = obj.getString("style");

                            Petty entity = new Petty(ID, addtime, year, dayandmonth
                                    , title, applyPrice, realPrice, payMentState, style);
                            petty.add(entity);
                        }
                    }
                }
            }
            String pInfo = josndata.getString("pInfo");
            String totalsize = josndata.getString("totalsize");
            String pageCount = josndata.getString("pageCount");
            String companyname = josndata.getString("companyname");
            String clientName = josndata.getString("clientName");
            String clientMobile = josndata.getString("clientMobile");

            // String concatenation turns a missing pInfo or companyname into the text "null".
            title_fang_tx.setText("" + pInfo);
            name_title_tx.setText("" + companyname);
            // A new adapter is built around the fresh list on each load. The swipe menu and both
            // listeners below are set again every time.
            gencenter_list.setAdapter(new PettyAdapter(PettyCashActivity.this, petty, R.layout.home_finance_pettycash_item));

            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // Only view type 0, the single type the adapter uses, gets the delete item;
                    // other types get no menu items.
                    switch (menu.getViewType()) {
                        case 0:
                            createMenu(menu);
                            break;
                    }
                }

                private void createMenu(SwipeMenu menu) {

                    SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                    item1.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    // dp2px(100) gives the delete button a width of 100 dp in pixels, for example
                    // 200 px at density 2.0.
                    item1.setWidth(dp2px(100));
                    item1.setTitle("删除");
                    item1.setTitleSize(18);
                    item1.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item1);
                }
            };
            gencenter_list.setMenuCreator(creator);
            gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // position indexes the petty field, the list the adapter shows. index 0 is the
                    // single delete item that createMenu adds.
                    final Petty rep = petty.get(position);
                    switch (index) {
                        case 0:
                            // A payMentState of "1" blocks deletion with an alert. Any other value
                            // sends a delete request for the row's ID under code 732, which
                            // onSuccess handles.
                            if (rep.getPayMentState().equals("1")) {
                                DialogBox.alert(PettyCashActivity.this, "已提交备用金不可删除");
                            } else {
                                _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=delete&rId=" + rep.getID(), 732, PettyCashActivity.this);

                            }
                            break;
                    }
                    return false;
                }
            });

            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The detail screen receives the record ID and its payMentState string under
                    // the key "num".
                    Petty pet = petty.get(position);
                    Intent intt = new Intent(PettyCashActivity.this, ApplyDetailsActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("id", pet.getID());
                    data.putString("num", pet.getPayMentState());
                    intt.putExtra("data", data);
                    startActivity(intt);
                }
            });

        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    /**
     * Converts dp to pixels for the current display metrics, and the int cast truncates toward
     * zero. For example, 100 dp at density 1.5 gives 150.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * One list row as read from an items element. Prices and payMentState stay as the server's
     * strings, and the adapter formats the prices when it draws the row.
     */
    private class Petty {
        private int ID;
        private String addtime;
        private String year;
        private String dayandmonth;
        private String title;
        private String applyPrice;
        private String realPrice;
        private String payMentState;
        private String style;

        public int getID() {
            return ID;
        }

        public void setID(int iD) {
            ID = iD;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getDayandmonth() {
            return dayandmonth;
        }

        public void setDayandmonth(String dayandmonth) {
            this.dayandmonth = dayandmonth;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getApplyPrice() {
            return applyPrice;
        }

        public void setApplyPrice(String applyPrice) {
            this.applyPrice = applyPrice;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public String getPayMentState() {
            return payMentState;
        }

        public void setPayMentState(String payMentState) {
            this.payMentState = payMentState;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public Petty(int iD, String addtime, String year, String dayandmonth, String title, String applyPrice,
                     String realPrice, String payMentState, String style) {
            super();
            ID = iD;
            this.addtime = addtime;
            this.year = year;
            this.dayandmonth = dayandmonth;
            this.title = title;
            this.applyPrice = applyPrice;
            this.realPrice = realPrice;
            this.payMentState = payMentState;
            this.style = style;
        }

    }

    /**
     * Binds Petty rows to the row layout passed in as resourceId. A ViewHolder kept in each row
     * view's tag lets recycled rows skip the findViewById lookups.
     */
    private class PettyAdapter extends BaseAdapter {
        private Context mContext;
        private List<Petty> petty;
        private LayoutInflater inflater;
        private int num;
        private int resourceId;

        public PettyAdapter(Context context, List<Petty> petty, int generalpurposeItem) {
            this.mContext = context;
            this.petty = petty;
            this.resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // Counts the list given to the constructor. This field shadows the activity's petty,
            // so the adapter keeps that list until fianFlowingBind sets a new adapter.
            return petty.size();
        }

        @Override
        public Object getItem(int position) {
            return petty.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Petty entity = (Petty) getItem(position);
            TextView year_tx, month_tx, cohetitle_tx, sqmoney_tx, left_red_tx;
            // A row is inflated only when there is no view to recycle. Its five TextViews are
            // looked up once and stored in the tag, and a recycled row reads them back from the
            // tag.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                year_tx = (TextView) convertView.findViewById(R.id.year_tx);
                month_tx = (TextView) convertView.findViewById(R.id.month_tx);
                cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
                sqmoney_tx = (TextView) convertView.findViewById(R.id.sqmoney_tx);
                left_red_tx = (TextView) convertView.findViewById(R.id.left_red_tx);
                convertView.setTag(new ViewHolder(year_tx, month_tx, cohetitle_tx, sqmoney_tx, left_red_tx));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                year_tx = holder.year_tx;
                month_tx = holder.month_tx;
                cohetitle_tx = holder.cohetitle_tx;
                sqmoney_tx = holder.sqmoney_tx;
                left_red_tx = holder.left_red_tx;
            }
            year_tx.setText("" + entity.getYear());
            month_tx.setText("" + entity.getDayandmonth());
            cohetitle_tx.setText("" + entity.getTitle());
            // The applied amount keeps two decimals while the real amount drops them. "800.00000"
            // shows as "￥800.00" in sqmoney_tx and as "￥800" in left_red_tx. A value without that
            // exact suffix is shown unchanged.
            sqmoney_tx.setText("￥" + entity.getApplyPrice().replace(".00000", ".00"));
            left_red_tx.setText("￥" + entity.getRealPrice().replace(".00000", ""));

            return convertView;
        }

        /**
         * Caches the five TextViews of one row view. It is attached with setTag when the row is
         * first inflated.
         */
        class ViewHolder {
            TextView year_tx;
            TextView month_tx;
            TextView cohetitle_tx;
            TextView sqmoney_tx;
            TextView left_red_tx;

            public ViewHolder(TextView year_tx, TextView month_tx, TextView cohetitle_tx, TextView sqmoney_tx, TextView left_red_tx) {
                super();
                this.year_tx = year_tx;
                this.month_tx = month_tx;
                this.cohetitle_tx = cohetitle_tx;
                this.sqmoney_tx = sqmoney_tx;
                this.left_red_tx = left_red_tx;
            }


        }
    }

}
