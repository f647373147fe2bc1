/*
 * Shows, for the entity id passed in the intent, either a list of distribution bills (mode 1) or a
 * list of purchase requests (mode 2), plus a header with project, room and company. onCreate reads
 * the bundle and picks the request URL. onResume and pull-down both call initData, which sends a
 * GET tagged 355. onSuccess empties the shared material list and hands the response to Bind or
 * purchaseBind, which refill it, attach an adapter and click handlers, and fill the header. In
 * mode 2 a swipe menu sends a delete request tagged 20872, and the add button opens
 * AddPurchaseActivity.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

//配送详情，申购列表
public class MaterialDistributionActivity extends BaseActivity {
    /**
     * Header views, filled from the response's "data" array by both bind methods.
     */
    private TextView title_nameroom_tx, sum_money_tx, name_gs_tx, sumnum_sum_tx;
    /**
     * Holds the mode 1 list. It is hidden when mode 2 binds and when a request fails.
     */
    private ListViewScroll gencenter_list;
    private ImageView nocontent_img;
    private String url; //请求网址和参数
    private int id; //公共传过来的 实体ID
    /**
     * Checked in onCreate, onSuccess, onFailure and onIntentClick. listView is only looked up in
     * mode 2, so every use of it is guarded by num == 2.
     */
    private int num;//区分是 配送:1 还是申购：2 
    /**
     * Each purchase item parsed overwrites djid and djNum, so after a load they hold the last
     * item's values.
     */
    private int djid;//单据ID ，添加行项目传递过去的值
    private String djNum; //单号，添加行项目传递过去的值
    private String title; //标题

    private PullToRefreshScrollView mScrollView;

    //申购列表
    private SideslipListView listView;
    /**
     * Backing list for whichever adapter is active. Both adapters keep a reference to this same
     * list, so the click and swipe positions index into it directly.
     */
    private List<Material> material = new ArrayList<Material>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        // The caller must supply a bundle under "data". A missing "num" key reads as 0, which
        // matches neither mode.
        Bundle data = getIntent().getBundleExtra("data");
        title = data.getString("title");
        id = data.getInt("id");
        num = data.getInt("num");

        title_nameroom_tx = (TextView) findViewById(R.id.title_nameroom_tx);
        sum_money_tx = (TextView) findViewById(R.id.sum_money_tx);
        name_gs_tx = (TextView) findViewById(R.id.name_gs_tx);
        sumnum_sum_tx = (TextView) findViewById(R.id.sumnum_sum_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);

        //根据分辨率，设置内容无数据的高度
        WindowManager dm = getWindowManager();
        int m_dispWidth = dm.getDefaultDisplay().getWidth();//w为宽
        RelativeLayout.LayoutParams noimgpara = (RelativeLayout.LayoutParams) nocontent_img.getLayoutParams();
        noimgpara.width = m_dispWidth;
        // The empty-state image keeps a 0.64 height-to-width ratio, and adding 0.5 rounds to the
        // nearest pixel. For example, a 1080 px wide screen gives 1080 * 0.64 + 0.5 = 691.7, which
        // becomes 691.
        noimgpara.height = (int) (m_dispWidth * 0.64f + 0.5f);
        nocontent_img.setLayoutParams(noimgpara);

        this.setTitleContent(title);

        // The mode fixes the endpoint once. Every later reload reuses this url unchanged.
        if (num == 1) {
            url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=list&n=1&pId=" + id;//配送单据
        } else if (num == 2) {
            url = "/mobileHandle/materialapply/requestOrderList.ashx?action=list&n=1&pId=" + id;//申购列表
            // Only mode 2 needs the sideslip list and the add icon.
            listView = (SideslipListView) findViewById(R.id.listView);
            this.setOperationImage(R.mipmap.icon_all_add);
        }

        setScrollView();
    }

    //上下刷新
    private void setScrollView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled. Pull-down reloads, while pull-up only stops the
        // animation, since nothing is paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
    }

    //初始化数据
    private void initData() {
        // Shows the loading dialog. Both onSuccess and onFailure close it and end the refresh
        // animation, so every request must get one of those callbacks.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers the first display and also returning from AddPurchaseActivity or
        // BillOfMaterialActivity, so added or changed records show up.
        initData();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {//请求发送成功回调
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Both bind methods only append, so the list is cleared first. Without this, every
                // refresh would duplicate the rows.
                material.clear();
                if (num == 1) {
                    Bind(result);
                } else if (num == 2) {
                    purchaseBind(result);
                }
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {//数据删除
            // Reply to a swipe delete. On success the message is shown and the list reloads, so
            // the deleted row disappears.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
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
        // On any failure the lists are hidden and the empty-state image is shown, whatever was
        // displayed before.
        gencenter_list.setVisibility(View.GONE);
        if (num == 2) {
            listView.setVisibility(View.GONE);
        }
        nocontent_img.setVisibility(View.VISIBLE);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_materialdistribution_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // In mode 1 the add button does nothing.
        if (num == 2) {//跳转添加申购
            Intent intent = new Intent(this, AddPurchaseActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", id);
            // Passes the bill id and number of the last loaded purchase item. Before any
            // successful load these are still 0 and null.
            data.putInt("djid", djid);
            data.putString("djNum", djNum);
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }

    //申购列表
    public void purchaseBind(String json) {
        // Parses the purchase-request response: it fills material from data.items, binds the swipe
        // list, wires delete and open actions, then fills the header from data.data.
        JSONObject jsonobj = JSON.parseObject(json); //解析json
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray items = JSON.parseArray(jsondata.getString("items"));

            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JSONObject obj = JSON.parseObject(items.get(i).toString());
                    if (obj != null) {
                        String billNo = obj.getString("billNo");
                        djNum = billNo;//单号
                        String djId = obj.getString("djId");
                        // A missing or non-numeric djId makes Integer.valueOf throw here. The
                        // string form is kept in the entity as well.
                        djid = Integer.valueOf(djId); //把单据ID转为int
                        String status = obj.getString("status");
                        String datet = obj.getString("date");
                        int totalQty = obj.getIntValue("totalQty");
                        int yck = obj.getIntValue("yck");
                        Material entity = new Material(djId, status, datet, totalQty, billNo, yck);
                        material.add(entity);
                    }
                }
            }

            // The image is toggled by the list size, while listView stays visible either way.
            if (material.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
            gencenter_list.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A new adapter is created on each reload, over the same shared list.
            listView.setAdapter(new MaterialPurchaseAdapter(this, material, R.layout.home_all_modularlist_item3));
            //左滑
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // A delete item is added only for view type 0. Other view types get no swipe
                    // menu.
                    switch (menu.getViewType()) {
                        // Only rows of view type 0 get the red delete item.
                        case 0:
                            createMenu(menu);
                            break;
                    }
                }

                private void createMenu(SwipeMenu menu) {
                    SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                    item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                            0x25)));
                    // Sizes the button in dp so it has the same physical width on any screen
                    // density.
                    item1.setWidth(dp2px(100));
                    item1.setTitle("删除");
                    item1.setTitleSize(18);
                    item1.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item1);
                }

            };
            // set creator
            listView.setMenuCreator(creator);
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // Index 0 is the only menu item, the delete button added by createMenu.
                    Material rep = material.get(position);
                    switch (index) {
                        case 0:
                            // A request whose status is "已提交" cannot be deleted, so only a dialog
                            // is shown. Any other status goes to the server.
                            if (rep.getStatus().equals("已提交")) {
                                DialogBox.alert(MaterialDistributionActivity.this, "已提交申购单不可删除");
                            } else {
                                // The reply comes back to onSuccess under code 20872, which
                                // reloads the list on success.
                                _Volley().volleyRequest_GET("/mobileHandle/materialapply/requestOrderList.ashx?action=delete&djId="
                                        + rep.getDjId(), 20872, MaterialDistributionActivity.this);
                            }
                            break;
                    }
                    return false;
                }
            });
            //设置每一个item的点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long idd) {
                    // Opens the material list for the tapped request. The bundle carries num 5 and
                    // the row's status to BillOfMaterialActivity.
                    Material rep = material.get(position);
                    Intent intt = new Intent(MaterialDistributionActivity.this, BillOfMaterialActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "材料列表");
                    data.putString("status", rep.getStatus());
                    data.putString("djId", rep.getDjId());
                    data.putInt("id", id);
                    data.putInt("num", 5);
                    intt.putExtra("data", data);
                    startActivity(intt);
                }
            });

            jsondata.getIntValue("totalsize");
            jsondata.getIntValue("pageCount");
            // Each entry in the "data" array overwrites the header texts, so the last entry wins.
            // Total money and total quantity are always left blank.
            JSONArray data = JSON.parseArray(jsondata.getString("data"));
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    JSONObject obj = JSON.parseObject(data.get(i).toString());
                    if (obj != null) {
                        obj.getIntValue("ID");//项目ID
                        obj.getString("projectAddress");//项目地址
                        String projectName = obj.getString("projectName");//项目名称
                        String floorCode = obj.getString("floorCode");//楼层
                        String roomCode = obj.getString("roomCode");//房间号
                        String companyname = obj.getString("companyname");
                        title_nameroom_tx.setText("" + projectName + floorCode + roomCode); //项目+楼层+房间号
                        sum_money_tx.setText("");
                        name_gs_tx.setText("" + companyname);
                        sumnum_sum_tx.setText(""); //总数量

                    }
                }
            }
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    /**
     * Converts dp to pixels using the current display density. For example, 100 dp at density 3.0
     * becomes 300 px, and the cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    //申购列表
    private class MaterialPurchaseAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private List<Material> material;
        private int resourceId;
        private Resources resources;

        /**
         * Stores a reference to the caller's list, not a copy, so clearing or refilling material
         * changes what this adapter reports.
         */
        public MaterialPurchaseAdapter(Context context,
                                       List<Material> material, int generalpurposeItem) {
            mContext = context;
            this.material = material;
            this.resourceId = generalpurposeItem;
            resources = mContext.getResources();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Material entity = (Material) getItem(position);
            ViewHolder holder = null;
            // Holder pattern: views are looked up once when the row is inflated and stored in the
            // tag. Recycled rows reuse them.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.year_tx = (TextView) convertView.findViewById(R.id.year_tx);//年
                holder.month_tx = (TextView) convertView.findViewById(R.id.month_tx);//月
                // In this row layout the third text view is cohetij_tx. It shows the status, not a
                // day.
                holder.day_tx = (TextView) convertView.findViewById(R.id.cohetij_tx);//日
                holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);//标题
                holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);//内容

                holder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);//左面名称
                holder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);//左面值

                holder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);//右面名称
                holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);//右面值
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is set on each bind, including blanks, so a recycled row never shows
            // text left over from an earlier item.
            holder.year_tx.setText(entity.getDate());//日期
            holder.month_tx.setText("");//月
            holder.day_tx.setText(entity.getStatus()); //状态
            holder.day_tx.setTextSize(13);
            holder.cohetitle_tx.setText(entity.getBillNo()); //单号
            holder.coheconter_tx.setText("");
            holder.zaojiaoname.setText("申购数量:  ");
            holder.zaojiaoname.setTextColor(resources.getColor(R.color.wuse1));
            holder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse1));
            holder.zaojiamoney.setText("" + entity.getTotalQty());
            holder.yjinname.setText("已经配送:");
            holder.yjinname.setTextColor(resources.getColor(R.color.wuse1));
            holder.yjinmoney.setText("" + entity.getYck());
            holder.yjinmoney.setTextColor(resources.getColor(R.color.wuse1));
            return convertView;
        }

        /**
         * Caches the row's views so getView avoids repeated findViewById calls.
         */
        class ViewHolder {
            TextView year_tx, month_tx, day_tx, cohetitle_tx, coheconter_tx;
            TextView zaojiaoname, zaojiamoney;
            TextView yjinname, yjinmoney;
        }
    }

    //配送单据列表
    public void Bind(String json) {
        // Parses the distribution-bill response: it fills material from data.items, binds
        // gencenter_list with a click handler, then fills the header from data.data.
        JSONObject jsonobj = JSON.parseObject(json); //解析json
        if (jsonobj.getIntValue("status") == 200) {

            // In this mode the company name comes from the top level of the response. In
            // purchaseBind it is read from each data entry.
            String companyname = jsonobj.getString("companyname");
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray items = JSON.parseArray(jsondata.getString("items"));

            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JSONObject obj = JSON.parseObject(items.get(i).toString());
                    if (obj != null) {
                        String number = obj.getString("number");
                        // This local num is the item's own string and hides the activity's mode
                        // field inside this loop.
                        String num = obj.getString("num");
                        String djId = obj.getString("djId");
                        String status = obj.getString("status");
                        String datet = obj.getString("date");
                        String dateyear = obj.getString("dateyear");
                        String datemd = obj.getString("datemd");
                        String datehm = obj.getString("datehm");
                        int totalQty = obj.getIntValue("totalQty");
                        Material entity = new Material(number, num, djId, status, datet, dateyear, datemd, datehm, totalQty);
                        material.add(entity);
                    }
                }
            }

            if (material.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
            gencenter_list.setVisibility(View.VISIBLE);
            // The trailing 1 selects the only layout branch MaterialAdapter fills.
            gencenter_list.setAdapter(new MaterialAdapter(this, material, R.layout.home_material_mater_item, 1));
            //设置每一个item的点击事件
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long idd) {
                    Material rep = material.get(position);
                    Intent intt = new Intent(MaterialDistributionActivity.this, BillOfMaterialActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "配送详情");
                    data.putString("djId", rep.getDjId());
                    data.putInt("id", id);
                    // Opens the bill's details with num 4, unlike the num 5 used for purchase
                    // requests.
                    data.putInt("num", 4);
                    intt.putExtra("data", data);
                    startActivity(intt);
                }
            });

            jsondata.getIntValue("totalsize");
            jsondata.getIntValue("pageCount");
            JSONArray data = JSON.parseArray(jsondata.getString("data"));
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    JSONObject obj = JSON.parseObject(data.get(i).toString());
                    if (obj != null) {
                        obj.getIntValue("ID");//项目ID
                        obj.getString("projectAddress");//项目地址
                        String projectName = obj.getString("projectName");//项目名称
                        String floorCode = obj.getString("floorCode");//楼层
                        String roomCode = obj.getString("roomCode");//房间号

                        title_nameroom_tx.setText(projectName + floorCode + roomCode); //项目+楼层+房间号
                        sum_money_tx.setText("");
                        name_gs_tx.setText("" + companyname);
                        sumnum_sum_tx.setText(""); //总数量
                    }
                }
            }
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    /**
     * One row of either list. The nine-argument constructor serves distribution bills and the
     * six-argument one serves purchase requests. Fields not set by the constructor used stay null
     * or 0.
     */
    private class Material {
        private String number;//单号
        private String num;
        private String djId; //单据ID
        private String status; //状态
        private String date; //日期
        private String dateyear, datemd, datehm;
        private int totalQty; //数量

        private int yck;//已出库数量
        private String billNo;//申购 单号

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public int getYck() {
            return yck;
        }

        public void setYck(int yck) {
            this.yck = yck;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getDjId() {
            return djId;
        }

        public void setDjId(String djId) {
            this.djId = djId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDateyear() {
            return dateyear;
        }

        public void setDateyear(String dateyear) {
            this.dateyear = dateyear;
        }

        public String getDatemd() {
            return datemd;
        }

        public void setDatemd(String datemd) {
            this.datemd = datemd;
        }

        public String getDatehm() {
            return datehm;
        }

        public void setDatehm(String datehm) {
            this.datehm = datehm;
        }

        public int getTotalQty() {
            return totalQty;
        }

        public void setTotalQty(int totalQty) {
            this.totalQty = totalQty;
        }

        /**
         * Used by Bind. It leaves billNo null and yck 0.
         */
        public Material(String number, String num,
                        String djId, String status, String date,
                        String dateyear, String datemd, String datehm,
                        int totalQty) {
            super();
            this.number = number;
            this.num = num;
            this.djId = djId;
            this.status = status;
            this.date = date;
            this.dateyear = dateyear;
            this.datemd = datemd;
            this.datehm = datehm;
            this.totalQty = totalQty;
        }

        /**
         * Used by purchaseBind. It leaves number, num and the split date fields null.
         */
        public Material(String djId, String status, String date, int totalQty, String billNo, int yck) {
            super();
            this.djId = djId;
            this.status = status;
            this.date = date;
            this.totalQty = totalQty;
            this.billNo = billNo;
            this.yck = yck;
        }
    }

    //配送单据
    private class MaterialAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private List<Material> material;
        private int resourceId;
        private Resources resources;
        private int num;

        /**
         * num selects how getView fills a row. This activity always passes 1.
         */
        public MaterialAdapter(Context context,
                               List<Material> material, int generalpurposeItem, int num) {
            mContext = context;
            this.material = material;
            this.num = num;
            this.resourceId = generalpurposeItem;
            resources = mContext.getResources();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Material entity = (Material) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.year_tx = (TextView) convertView.findViewById(R.id.year_tx);//年
                holder.month_tx = (TextView) convertView.findViewById(R.id.month_tx);//月
                holder.redcirce = (CircleImageView) convertView.findViewById(R.id.redcirce);
                holder.day_tx = (TextView) convertView.findViewById(R.id.day_tx);//日
                holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);//标题
                holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);//内容

                holder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);//左面名称
                holder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);//左面值

                holder.yjinname = (TextView) convertView.findViewById(R.id.weinum_tx);//右面名称
                holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);//右面值
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only mode 1 is filled. Any other value returns an inflated row with its layout's
            // default texts.
            if (num == 1) {
                holder.year_tx.setText(entity.getDateyear());//年
                holder.month_tx.setText(entity.getDatemd());//月日
                holder.day_tx.setText(entity.getDatehm()); //时分
                holder.cohetitle_tx.setText("单据(" + entity.getNumber() + ")"); //单号
                holder.coheconter_tx.setText("");
                holder.zaojiaoname.setText("数量:  ");
                holder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse1));
                holder.zaojiamoney.setText("" + entity.getTotalQty());

                holder.yjinname.setText("" + entity.getNum());
                holder.yjinmoney.setText("" + entity.getStatus()); //状态

                // The red circle and the count text are shown only when the item's num is not "0".
                if (entity.getNum().equals("0")) {
                    holder.redcirce.setVisibility(View.GONE);
                    holder.yjinname.setVisibility(View.GONE);

                } else {
                    holder.redcirce.setVisibility(View.VISIBLE);
                    holder.yjinname.setVisibility(View.VISIBLE);

                }
                // A status of "已确认" is drawn in wuse1 and every other status in wuse7.
                if (entity.getStatus().equals("已确认")) {
                    holder.yjinmoney.setTextColor(resources.getColor(R.color.wuse1));
                } else {
                    holder.yjinmoney.setTextColor(resources.getColor(R.color.wuse7));
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView year_tx, month_tx, day_tx, cohetitle_tx, coheconter_tx;
            TextView zaojiaoname, zaojiamoney;
            TextView yjinname, yjinmoney;
            CircleImageView redcirce;
        }
    }
}
