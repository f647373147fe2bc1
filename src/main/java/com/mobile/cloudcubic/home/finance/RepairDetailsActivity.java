/*
 * Shows the repair record of one project. It reads an id and a state from the intent's "data"
 * bundle and fetches that project's repair list and totals with a GET request. It then fills the
 * header text views and a list of repair rows. The request is sent from init and again on each
 * pull-down. onSuccess checks the status and passes the raw response to Bind, which parses it
 * again, appends rows to the shared repair list, sets a new adapter and writes the header texts.
 * Tapping a row opens RepairActivity with that row's ID, packed in the same bundle shape this
 * screen receives.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修详情
 */
public class RepairDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh container; both onSuccess and onFailure end its refresh animation.
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * State from the intent: "0" hides the apply row, "1" hides baoqi_img, and any other value
     * leaves both visible. It must be non-null, because init calls equals on it.
     */
    private String state;
    /**
     * Project id, appended to the request URL as pId.
     */
    private int id;
    private String url;
    private RelativeLayout shenq_lineai;//申请
    private TextView baoqi_img;
    /**
     * Rows built by Bind. initData replaces this with a new empty list before each request, so a
     * refresh shows only the new response's rows, not old rows followed by new ones.
     */
    private List<Repair> repair;
    //维修
    private ListViewScroll gencenter_list;
    private TextView title_fang_tx; //工程信息
    private TextView name_title_tx; //公司名称
    private TextView time_title_tx; //保修期限
    private TextView money_tx; //维修总金额
    private TextView money1_tx; //维修欠款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The intent must carry a Bundle under "data"; without it getBundleExtra returns null and
        // the next line throws.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        state = data.getString("state");
        init();
    }

    /**
     * Looks up the views, builds the URL from id, applies the state rule, sends the first request
     * and then wires up pull-to-refresh.
     */
    private void init() {
        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        name_title_tx = (TextView) findViewById(R.id.name_title_tx);
        time_title_tx = (TextView) findViewById(R.id.time_title_tx);
        money_tx = (TextView) findViewById(R.id.money_tx);
        money1_tx = (TextView) findViewById(R.id.money1_tx);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        baoqi_img = (TextView) findViewById(R.id.baoqi_img);
        shenq_lineai = (RelativeLayout) findViewById(R.id.shenq_lineai);
        shenq_lineai.setOnClickListener(this);

        // Example: id 42 ends the URL with "&pId=42". The URL is built once, so every refresh
        // re-fetches the same project.
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;
        if (state.equals("0")) {
            shenq_lineai.setVisibility(View.GONE);
        } else if (state.equals("1")) {
            baoqi_img.setVisibility(View.GONE);
        }
        initData();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging: pull-up closes the gesture at once without sending a
                // request.
                mScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Clears the rows, shows the loading dialog and sends the GET. The reply comes back through
     * onSuccess or onFailure with tag 355, which neither callback inspects.
     */
    private void initData() {
        repair = new ArrayList<Repair>();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Ends the refresh animation whether or not the response is accepted.
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // Only status 200 reaches Bind. Otherwise the server's msg is shown in an alert, and the
        // list view keeps the adapter it already had.
        if (josnobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The failure is handed to Config; the views on this screen are left unchanged.
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_repair_main);
    }

    @Override
    protected String setTitleString() {
        return "维修详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Parses the full response again and repeats the status check. Items are appended to the
     * current repair list, which must be non-null; initData supplies it.
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            jsondata.getString("isRefund");
            /*维修详情*/
            JSONArray items = JSON.parseArray(jsondata.getString("items"));
            // A missing or empty items array adds no rows. The new adapter below is still set, so
            // rows from an earlier load disappear from view.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    // Each element is turned back into text and parsed again into a JSONObject.
                    JSONObject obj = JSON.parseObject(items.get(i).toString());
                    if (obj != null) {
                        // getIntValue returns 0 when ID is absent, so such a row would open
                        // RepairActivity with id 0.
                        int ID = obj.getIntValue("ID");
                        String receptionPeople = obj.getString("receptionPeople");
                        String repairDate = obj.getString("repairDate");
                        String content = obj.getString("content");
                        String maintainer = obj.getString("maintainer");
                        String repairType = obj.getString("repairType");
                        String paidAmount = obj.getString("paidAmount");
                        String repairAmount = obj.getString("repairAmount");
                        String duesAmount = obj.getString("duesAmount");
                        Repair entity = new Repair(ID, receptionPeople, repairDate, content, maintainer, repairType, paidAmount, repairAmount, duesAmount);
                        repair.add(entity);
                    }
                }
            }
            // A new adapter is set on every bind; the click listener reads the row from the
            // adapter the list currently shows.
            gencenter_list.setAdapter(new RepairAdapter(this, repair, R.layout.home_finace_repair_item));
            //Click
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition reads from the list's current adapter, whose getItem
                    // returns a Repair.
                    Repair rep = (Repair) parent.getItemAtPosition(position);
                    Intent intt = new Intent(RepairDetailsActivity.this, RepairActivity.class);
                    Bundle data = new Bundle();
                    // The id goes into a Bundle stored under "data", the same shape this activity
                    // reads in onCreate.
                    data.putInt("id", rep.getID());
                    intt.putExtra("data", data);
                    startActivity(intt);
                }
            });
            String maintainPrice = jsondata.getString("maintainPrice");//维修总金额
            String repairStartDate = jsondata.getString("repairStartDate");//保修开始
            String repairEndDate = jsondata.getString("repairEndDate");//保修结束
            String duesAmount = jsondata.getString("duesAmount");//剩余金额
            String pInfo = jsondata.getString("pInfo");//工程信息
            String companyname = jsondata.getString("companyname");//公司名称
            jsondata.getIntValue("totalsize");
            jsondata.getIntValue("pageCount");
            jsondata.getString("clientName");
            jsondata.getString("clientMobile");
            // Prefixing "" makes a missing value show as the text "null" instead of throwing.
            title_fang_tx.setText("" + pInfo);
            name_title_tx.setText("" + companyname);
            // Start and end are joined with a slash: values A and B show as "保修期限:A/B".
            time_title_tx.setText("保修期限:" + repairStartDate + "/" + repairEndDate);
            // Only the exact text ".00000" is removed, so "1500.00000" shows as "1500" while
            // "1500.50000" shows unchanged. Both amounts must be present, because replace on a
            // null string throws.
            money_tx.setText("" + maintainPrice.replace(".00000", ""));
            money1_tx.setText("" + duesAmount.replace(".00000", ""));
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    /**
     * 维修对象
     */
    private class Repair {
        /**
         * One entry of the items array. Amounts stay as the server's strings, so the ".00000"
         * trimming happens at display time.
         */
        private int ID;
        private String receptionPeople;
        private String repairDate;
        private String content;
        private String maintainer;
        private String repairType;
        private String paidAmount;
        private String repairAmount;
        private String duesAmount;

        public int getID() {
            return ID;
        }

        public void setID(int iD) {
            ID = iD;
        }

        public String getReceptionPeople() {
            return receptionPeople;
        }

        public void setReceptionPeople(String receptionPeople) {
            this.receptionPeople = receptionPeople;
        }

        public String getRepairDate() {
            return repairDate;
        }

        public void setRepairDate(String repairDate) {
            this.repairDate = repairDate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMaintainer() {
            return maintainer;
        }

        public void setMaintainer(String maintainer) {
            this.maintainer = maintainer;
        }

        public String getRepairType() {
            return repairType;
        }

        public void setRepairType(String repairType) {
            this.repairType = repairType;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public void setPaidAmount(String paidAmount) {
            this.paidAmount = paidAmount;
        }

        public String getRepairAmount() {
            return repairAmount;
        }

        public void setRepairAmount(String repairAmount) {
            this.repairAmount = repairAmount;
        }

        public String getDuesAmount() {
            return duesAmount;
        }

        public void setDuesAmount(String duesAmount) {
            this.duesAmount = duesAmount;
        }

        /**
         * Arguments follow the order in which Bind reads the JSON fields; all nine are stored as
         * given.
         */
        public Repair(int iD, String receptionPeople, String repairDate, String content, String maintainer, String repairType, String paidAmount, String repairAmount, String duesAmount) {
            super();
            ID = iD;
            this.receptionPeople = receptionPeople;
            this.repairDate = repairDate;
            this.content = content;
            this.maintainer = maintainer;
            this.repairType = repairType;
            this.paidAmount = paidAmount;
            this.repairAmount = repairAmount;
            this.duesAmount = duesAmount;
        }
    }

    /**
     * 维修数据适配器
     */
    private class RepairAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * The same list object that Bind filled, not a copy.
         */
        private List<Repair> repair;
        private int resourceId;
        private LayoutInflater inflater;
        private int num;

        public RepairAdapter(Context context, List<Repair> repair, int generalpurposeItem) {
            mContext = context;
            this.repair = repair;
            resourceId = generalpurposeItem;
            // The inflater is fetched once and reused for every new row view.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return repair.size();
        }

        @Override
        public Object getItem(int position) {
            return repair.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; the click handler uses the Repair from getItem,
            // not this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Repair entity = (Repair) getItem(position);
            TextView cohetitle_tx;
            TextView time_tx;
            TextView left_wuse_tx;
            TextView left_red_tx;

            // New views are inflated and their four text views cached in a ViewHolder tag.
            // Recycled views take the views from the tag, so findViewById runs only once per row
            // view.
            if (convertView == null) {
                // With a null parent, the layout params on the item layout's root are not applied.
                convertView = inflater.inflate(resourceId, null);
                cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
                time_tx = (TextView) convertView.findViewById(R.id.time_tx);
                left_wuse_tx = (TextView) convertView.findViewById(R.id.left_wuse_tx);
                left_red_tx = (TextView) convertView.findViewById(R.id.left_red_tx);
                convertView.setTag(new ViewHolder(cohetitle_tx, time_tx, left_wuse_tx, left_red_tx));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                cohetitle_tx = holder.cohetitle_tx;
                time_tx = holder.time_tx;
                left_wuse_tx = holder.left_wuse_tx;
                left_red_tx = holder.left_red_tx;
            }
            // The row headline shows the entry's duesAmount, trimmed like the header amounts; a
            // null amount throws here.
            cohetitle_tx.setText("" + entity.getDuesAmount().replace(".00000", ""));
            time_tx.setText("" + entity.getRepairDate());
            left_wuse_tx.setText("接待人:" + entity.getReceptionPeople());
            left_red_tx.setText("维修人:" + entity.getMaintainer());
            return convertView;
        }

        /**
         * Caches one row's four text views and is stored as that row view's tag.
         */
        class ViewHolder {
            TextView cohetitle_tx;
            TextView time_tx;
            TextView left_wuse_tx;
            TextView left_red_tx;

            public ViewHolder(TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx, TextView left_red_tx) {
                this.cohetitle_tx = cohetitle_tx;
                this.time_tx = time_tx;
                this.left_wuse_tx = left_wuse_tx;
                this.left_red_tx = left_red_tx;
            }
        }
    }
}
