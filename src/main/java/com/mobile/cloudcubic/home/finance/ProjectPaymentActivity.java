/*
 * Shows the payment overview of one project. onCreate reads the project id and title from the
 * intent's "data" bundle, builds the request URL, and initData sends a GET whose reply arrives in
 * onSuccess or onFailure. A status-200 reply goes to Bind, which turns each entry of data.rows
 * into a Payment, fills the header text views from data.pdata, and attaches a PaymentAdapter over
 * the collected list. The payment list is shared state: initData replaces it before each request,
 * and Bind appends to it. Tapping a row opens PaymentDetailsActivity with the row id, the project
 * id and a type number chosen from the row's name.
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
 * 描述:项目付款
 */
public class ProjectPaymentActivity extends BaseActivity {
    private TextView title_fang_tx;
    private TextView name_title_tx;
    private TextView contractcost_tx;
    private TextView change_tx;
    private TextView total_tx;
    private TextView nonpayment_tx;
    private ListViewScroll gencenter_list;
    /**
     * Rows of the latest load; initData replaces this list before every request so that a refresh
     * does not append to the previous rows.
     */
    private List<Payment> payment;
    private PullToRefreshScrollView  mScrollView;

    /**
     * Project id from the intent; it is used in the URL and passed on as "pid" when a row is
     * opened.
     */
    private int id;
    private String url;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Expects the launching intent to carry a "data" bundle holding an int "id" and a string
        // "title".
        Bundle bd=getIntent().getBundleExtra("data");
        id=bd.getInt("id");
        title=bd.getString("title");
        this.setTitleContent(title);
        title_fang_tx=(TextView)findViewById(R.id.title_fang_tx);
        name_title_tx=(TextView)findViewById(R.id.name_title_tx);
        contractcost_tx=(TextView)findViewById(R.id.contractcost_tx);
        change_tx=(TextView)findViewById(R.id.change_tx);
        total_tx=(TextView)findViewById(R.id.total_tx);
        nonpayment_tx=(TextView)findViewById(R.id.nonpayment_tx);
        gencenter_list= (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // Built once here, so every pull-down refresh requests the same project.
        url="/mobileHandle/financial/projectFinancialWater.ashx?action=waterDetail&pId="+id+"&phoneType=ios";
        initData();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH lets the user pull in either direction, but only the downward pull reloads.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no further page to load, so the pull-up gesture only closes the refresh
                // indicator.
                mScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Starts a fresh load in this order: a new empty list, then the loading dialog, then the
     * request tagged with mark 355. onSuccess and onFailure do not examine the mark, so every
     * reply is treated as this detail request.
     */
    private void initData(){
        payment=new ArrayList<>();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355,this);
    }

    @Override
    public void onSuccess(String result, int mark) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh animation whether or not the reply is good; otherwise the
        // indicator would stay visible after a pull-down.
        mScrollView.onRefreshComplete();
        // A reply whose status is not 200 is shown as an alert with its "msg" text, and the list
        // and header are left as they were.
        JSONObject josnobj= Utils.jsonIsTrue(result);
        if(josnobj.getIntValue("status")==200){
            Bind(result);
        }else{
            DialogBox.alert(this,josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object err, int mark) {
        // Clears both the loading dialog and the refresh indicator before reporting the error, so
        // the user can pull down again.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,err);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_finance_projectpayment_main);
    }

    /**
     * Returns no fixed title, because onCreate sets the title from the intent instead.
     */
    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 记录付款
     */
    private class Payment{
        /**
         * Holds one row of data.rows as read in Bind: its id plus the name, yingf and yif strings,
         * kept exactly as the server sent them.
         */
        private int id;
        private String name;
        private String yingf;
        private String yif;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getYingf() {
            return yingf;
        }

        public void setYingf(String yingf) {
            this.yingf = yingf;
        }

        public String getYif() {
            return yif;
        }

        public void setYif(String yif) {
            this.yif = yif;
        }

        public Payment(int id, String name, String yingf, String yif) {
            this.id=id;
            this.name=name;
            this.yingf=yingf;
            this.yif=yif;
        }
    }
    /**
     * 绑定列表
     */
    public void Bind(String json){
        // Parses the reply again and repeats the status check. When rows is missing or empty, no
        // Payment is added, but the header is still filled from pdata.
        JSONObject jsonobj= JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200){
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

            JSONArray rows = JSON.parseArray(jsondata.getString("rows"));
            if (rows != null && rows.size()>0){
                for (int i = 0; i < rows.size(); i++){
                    // Each element is serialised and parsed again as an object, and an element
                    // that parses to null is skipped.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if(obj!=null){
                        // This local id shadows the field only inside the loop; the click listener
                        // below still reads the activity's project id.
                        int id=obj.getIntValue("id");
                        String name=obj.getString("name");
                        String yingf=obj.getString("yingf");
                        String yif=obj.getString("yif");
                        Payment entity=new Payment(id,name,yingf,yif);
                        payment.add(entity);
                    }
                }
            }
            // Header values. The amounts shown below drop the text ".00000", so "125000.00000"
            // becomes "125000", while "12.50000" is left unchanged because it does not contain
            // that text.
            JSONObject jsonpdata= JSON.parseObject(jsondata.getString("pdata"));
            int ID=jsonpdata.getIntValue("ID");
            String propertyName=jsonpdata.getString("propertyName");
            String clientContractCode=jsonpdata.getString("clientContractCode");
            String jungongdate=jsonpdata.getString("jungongdate");
            String projectAddress=jsonpdata.getString("projectAddress");
            String comanyname=jsonpdata.getString("comanyname");
            String projectName=jsonpdata.getString("projectName");
            String floorCode=jsonpdata.getString("floorCode");
            String roomCode=jsonpdata.getString("roomCode");
            String allmoney=jsonpdata.getString("allmoney");
            String bg=jsonpdata.getString("bg");
            String yingf=jsonpdata.getString("yingf");
            String wfk=jsonpdata.getString("wfk");
            //标题名
            title_fang_tx.setText(""+projectName+floorCode);
            //客户名
            name_title_tx.setText(""+comanyname);
            //contract价格
            contractcost_tx.setText(""+allmoney.replace(".00000", ""));
            //变更
            change_tx.setText(""+bg.replace(".00000", ""));
            //应付
            total_tx.setText(""+yingf.replace(".00000",""));
            //未付
            nonpayment_tx.setText(""+wfk.replace(".00000",""));

            // Each successful load attaches a new adapter over the list filled above, which
            // replaces the previous adapter and its click listener.
            final PaymentAdapter adapter=new PaymentAdapter(this,payment,R.layout.home_finance_projectpayment_item);
            gencenter_list.setAdapter(adapter);
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    // position indexes the rows held by the adapter being shown, which is the list
                    // built by the most recent successful load.
                    Payment pay=(Payment)adapter.getItem(position);
                    // The row name picks the detail type: 定金 gives 5, 首期款 1, 二期款 2, 三期款 3, 结算款 4,
                    // and any other name 6. A row named 二期款 therefore opens with typeId 2.
                    String tt=pay.getName();
                    int typeId=6;
                    if(tt.equals("定金")){typeId=5;}
                    else if(tt.equals("首期款")){typeId=1;}
                    else if(tt.equals("二期款")){typeId=2;}
                    else if(tt.equals("三期款")){typeId=3;}
                    else if(tt.equals("结算款")){typeId=4;}
                    Intent intt=new Intent(ProjectPaymentActivity.this, PaymentDetailsActivity.class);
                    Bundle data=new Bundle();
                    data.putString("title", "付款明细");
                    data.putInt("dataid",pay.getId());
                    // Here id is the activity's project id, not the row's id; the row id travels
                    // as "dataid".
                    data.putInt("pid",id);
                    data.putInt("typeId",typeId);
                    data.putInt("num",1);
                    intt.putExtra("data",data);
                    startActivity(intt);
                }
            });
        }else{
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }
    /**
     * 列表适配器
     */
    private class PaymentAdapter extends BaseAdapter {
        /**
         * Keeps the list it was given by reference, so its count and items follow that list.
         */
        private Context mContext;
        private LayoutInflater inflater;
        private List<Payment> payment;
        private int resourceId;

        public PaymentAdapter(Context mContext, List<Payment> payment, int resourceId) {
            this.mContext=mContext;
            this.payment=payment;
            this.resourceId=resourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return payment.size();
        }

        @Override
        public Object getItem(int i) {
            return payment.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the item id; the click handler reads rows by position rather
            // than by this id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Row views are recycled. A new view is inflated only when none is offered, and its
            // three TextViews are cached in a ViewHolder tag so that later reuse skips the
            // lookups.
            Payment entity=(Payment)this.getItem(i);
            TextView gentitle,planDays_tx,actualDays_tx;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                gentitle= (TextView) convertView.findViewById(R.id.gentitle);
                planDays_tx=(TextView) convertView.findViewById(R.id.yinf_tx);
                actualDays_tx=(TextView) convertView.findViewById(R.id.yifu_tx);
                convertView.setTag(new ViewHolder(gentitle, planDays_tx, actualDays_tx));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                gentitle = holder.gentitle;
                planDays_tx= holder.planDays_tx;
                actualDays_tx= holder.actualDays_tx;
            }
            //款项名
            gentitle.setText(entity.getName());
            //应付
            planDays_tx.setText(entity.getYingf().replace(".00000", ""));
            //已付
            actualDays_tx.setText(entity.getYif().replace(".00000", ""));
            return convertView;
        }
        /**
         * Holds the title, yingf and yif views of one row; planDays_tx and actualDays_tx are the
         * views found by yinf_tx and yifu_tx.
         */
        class ViewHolder {
            TextView gentitle;
            TextView planDays_tx;
            TextView actualDays_tx;

            public ViewHolder(TextView gentitle,TextView planDays_tx, TextView actualDays_tx) {
                this.gentitle = gentitle;
                this.planDays_tx=planDays_tx;
                this.actualDays_tx = actualDays_tx;
            }
        }
    }

}
