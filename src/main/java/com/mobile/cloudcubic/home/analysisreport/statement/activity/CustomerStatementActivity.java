/*
 * Shows a customer statistics report for one period: a three-column summary grid, a table whose
 * label column stays fixed while data columns scroll sideways, and four switchable chart tabs.
 * onCreate builds the views and the request map, then loadingData posts the map. onSuccess refills
 * every list from the response, rebuilds the four chart fragments from the server's tab list and
 * reshows the last chosen tab. The arrows, the filter screen result and the server's returned
 * begin date all write into the shared map before the next loadingData call.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.CollectAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.ContentAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.TitleAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.SignChildInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.fragment.CustomerArrivalFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.fragment.CustomerCountFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.fragment.CustomerSignFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.view.RecyclerDrawableDecoration;
import com.mobile.cloudcubic.home.analysisreport.statement.view.SignTitleView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/*
    客户综合统计报表
 */
public class CustomerStatementActivity extends BaseFragmentActivity implements SignTitleView.CheckChangListener, View.OnClickListener {
    /**
     * Items of the three-column summary grid, refilled from "clientallrpt" on each successful
     * load.
     */
    private ArrayList<CollectInfo> collectInfoList = new ArrayList<>();
    private RecyclerView collectRecyv;
    private CollectAdapter collectAdapter;
    private TextView landSpaceTv;
    private RecyclerView titleRecyv, contentRecyv;
    private TitleAdapter titleAdapter;
    /**
     * Eleven fixed row labels for the table. Each inner list of contentList holds eleven values in
     * this same order.
     */
    private ArrayList<CollectInfo> titileList = new ArrayList<>();
    private ArrayList<ArrayList<CollectInfo>> contentList = new ArrayList<>();
    private ContentAdapter contentAdapter;
    private Date currentDate = new Date();
    /**
     * Request parameters sent on every load: beginDate, fliterdatetype, fliterType and prevOrNext.
     * Keys persist between requests until overwritten.
     */
    private HashMap<String, String> map = new HashMap<>();
    private JSONArray contentArray;
    private RelativeLayout filtRela;
    private JSONArray filtArray;
    private TextView dateTv;
    private ImageView leftIv, rightIv;
    private SimpleDateFormat format, postFormat;
    private String currentTime;
    private FragmentManager manager;
    private SignTitleView signTitleView;
    /**
     * Tabs from the server's "tabList". The chart area is only built when exactly four arrive.
     */
    private ArrayList<SignChildInfo> tabList = new ArrayList<>();
    private Fragment fragment1, fragment2, fragment3, fragment4;
    private JSONArray customerCountArray, signArray, arrivalArray, percentageArray;
    public final int ARRIVAL = 1;//到店率
    public final int PERCENTAGE = 2;//客户占比
    /**
     * Holds the server key of the last clicked tab, not its position. -1 means none yet, which
     * selects the first tab after a load.
     */
    private int lastShowId = -1;
    /**
     * Last filter id returned by FilterStatementActivity, or -1. It is sent back as "lastType"
     * when the filter screen opens again.
     */
    private int ids =-1;
    /**
     * Set by every load. Tabs 2–4 then rebuild their fragment on their next click and clear the
     * flag.
     */
    private boolean resetData2, resetData3, resetData4;

    @Override
    protected void onCreateView(Bundle paramBundle) {
        setContentView(R.layout.home_customer_statement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        manager = getSupportFragmentManager();
        signTitleView = (SignTitleView) findViewById(R.id.sign_title);
        landSpaceTv = (TextView) findViewById(R.id.tv_land_scape);
        filtRela = (RelativeLayout) findViewById(R.id.rela_filt);
        dateTv = (TextView) findViewById(R.id.tv_date);
        leftIv = (ImageView) findViewById(R.id.iv_left);
        rightIv = (ImageView) findViewById(R.id.iv_right);
        leftIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        // Both formats use the same pattern. format builds the header text, and postFormat builds
        // the beginDate sent to the server.
        format = new SimpleDateFormat("yyyy/MM");
        postFormat = new SimpleDateFormat("yyyy/MM");
        //初始化当前时间以及点击切换需要的时间格式
        currentTime = format.format(currentDate);
        dateTv.setText(currentTime + "  本月");
        //设置切换布局的标题
        signTitleView.setText("客户数量", "签单/弃单", "到店率", "客户占比");
        //设置切换布局的颜色属性
        signTitleView.setColor(R.color.buleSky, R.color.white);
        signTitleView.setChangeListener(this);

        collectRecyv = (RecyclerView) findViewById(R.id.recyv_collect);
        collectRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        collectRecyv.addItemDecoration(new RecyclerDrawableDecoration(getResources().getDrawable(R.drawable.recyv_item_decoration)));
        collectAdapter = new CollectAdapter(this, collectInfoList);
        collectRecyv.setAdapter(collectAdapter);
        landSpaceTv.setOnClickListener(this);
        filtRela.setOnClickListener(this);
        titleRecyv = (RecyclerView) findViewById(R.id.recyv_title);
        titleRecyv.setLayoutManager(new LinearLayoutManager(this));
        contentRecyv = (RecyclerView) findViewById(R.id.recyv_content);
        contentRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        titileList.add(new CollectInfo("名称"));
        titileList.add(new CollectInfo("目标客户"));
        titileList.add(new CollectInfo("有效客户"));
        titileList.add(new CollectInfo("定金客户"));
        titileList.add(new CollectInfo("签单客户"));
        titileList.add(new CollectInfo("弃单客户"));
        titileList.add(new CollectInfo("签单率"));
        titileList.add(new CollectInfo("弃单率"));
        titileList.add(new CollectInfo("客户数占比"));
        CollectInfo qInfo = new CollectInfo();
        qInfo.name = "签单金额";
        qInfo.isFigure = true;
        titileList.add(qInfo);
        CollectInfo yInfo = new CollectInfo();
        yInfo.name = "已收金额";
        yInfo.isFigure = true;
        titileList.add(yInfo);
        titleAdapter = new TitleAdapter(this, titileList, true);
        titleRecyv.setAdapter(titleAdapter);
        contentAdapter = new ContentAdapter(this, contentList);
        contentRecyv.setAdapter(contentAdapter);
        // Starts the request at the first day of the current month, as "yyyy/MM/1", with date type
        // "2". This matches the defaults onActivityResult applies.
        String initdate = postFormat.format(currentDate) + "/1";
        map.put("beginDate", initdate);
        map.put("fliterdatetype", "2");
        // A type saved by the filter screen is only applied when its companion "isSave" preference
        // reads "true". Otherwise no fliterType is sent.
        if (SharePreferencesUtils.getBasePreferencesStr(this, FilterStatementActivity.class.getName() + "isSave").equals("true")) {
            int fliterType = SharePreferencesUtils.getBasePreferencesInteger(this, FilterStatementActivity.class.getName());
            map.put("fliterType", fliterType + "");
        }
        loadingData();
    }

    /**
     * Request code 732 routes the reply to onSuccess or onFailure, and both close the loading
     * dialog. The flags are raised before the request, so tab clicks after this rebuild from the
     * new arrays.
     */
    private void loadingData() {
        resetData2 = true;
        resetData3 = true;
        resetData4 = true;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/companyReport.ashx?action=clerkclientreport", 732, map, this);
    }

    @Override
    protected String setTitleString() {
        return "客户综合统计报表";
    }

    @Override
    protected void onBackClick(View paramView) {
        finish();
    }

    @Override
    protected void onIntentClick(View paramView) {

    }

    @Override
    public void onSuccess(String paramString, int paramInt) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(paramString);
        // A non-200 status only shows the server message; the previous data stays in place.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            // Both lists are emptied before parsing, so a reload replaces rows instead of
            // appending them.
            contentList.clear();
            collectInfoList.clear();
            JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            JSONArray collectArray = jsonObject.getJSONArray("clientallrpt");
            if (collectArray != null) {
                for (int i = 0; i < collectArray.size(); i++) {
                    JSONObject object = collectArray.getJSONObject(i);
                    CollectInfo collectInfo = new CollectInfo();
                    collectInfo.countString = object.getString("totalCount");
                    collectInfo.name = object.getString("name");
                    collectInfo.unitName = object.getString("unitName");
                    collectInfo.unitType = object.getIntValue("unitType");
                    collectInfoList.add(collectInfo);
                }
                collectAdapter.notifyDataSetChanged();
            }
            tabList.clear();
            JSONArray tabArray = jsonObject.getJSONArray("tabList");
            if (tabArray != null) {
                for (int i = 0; i < tabArray.size(); i++) {
                    JSONObject object = tabArray.getJSONObject(i);
                    SignChildInfo info = new SignChildInfo();
                    info.name = object.getString("name");
                    info.id = object.getIntValue("key");
                    tabList.add(info);
                }
            }
            contentArray = jsonObject.getJSONArray("clienttablerpt");
            if (contentArray != null) {
                for (int i = 0; i < contentArray.size(); i++) {
                    // This local list shadows the titileList field. It builds one table entry of
                    // eleven values, read in the same order as the field's labels.
                    ArrayList<CollectInfo> titileList = new ArrayList<>();
                    JSONObject object = contentArray.getJSONObject(i);
                    titileList.add(new CollectInfo(object.getString("filedName")));
                    titileList.add(new CollectInfo(object.getString("mbTotal")));
                    titileList.add(new CollectInfo(object.getString("yxTotal")));
                    titileList.add(new CollectInfo(object.getString("totalLetterInfo")));
                    titileList.add(new CollectInfo(object.getString("billTotal")));
                    titileList.add(new CollectInfo(object.getString("qdTotal")));
                    titileList.add(new CollectInfo(object.getString("billRate")));
                    titileList.add(new CollectInfo(object.getString("qdRate")));
                    titileList.add(new CollectInfo(object.getString("customZbRate")));
                    titileList.add(new CollectInfo(object.getString("billTotalPrice")));
                    titileList.add(new CollectInfo(object.getString("realTotalPrice")));
                    contentList.add(titileList);
                }
                contentAdapter.notifyDataSetChanged();
            }
            filtArray = jsonObject.getJSONArray("fliterrows");
            customerCountArray = jsonObject.getJSONArray("clientslrpt");
            // Sign data is nested one level deeper than the other charts, under "printRows". If
            // the object is missing, signArray keeps its value from an earlier load.
            JSONObject object = jsonObject.getJSONObject("clientbillqdrpt");
            if (object != null) {
                signArray = object.getJSONArray("printRows");
            }
            arrivalArray = jsonObject.getJSONArray("clientreachrpt");
            percentageArray = jsonObject.getJSONArray("clientzbrpt");
            // Fragments are rebuilt from the tab keys, not the tab positions. For example, if the
            // server lists key 3 first, fragment1 becomes an arrival chart. If lastShowId matches
            // no current key, nothing is shown.
            if (tabList.size() == 4) {
                signTitleView.setText(tabList.get(0).name, tabList.get(1).name, tabList.get(2).name, tabList.get(3).name);
                fragment1 = getFragment(fragment1, tabList.get(0).id);
                fragment2 = getFragment(fragment2, tabList.get(1).id);
                fragment3 = getFragment(fragment3, tabList.get(2).id);
                fragment4 = getFragment(fragment4, tabList.get(3).id);
                if (lastShowId == -1 || lastShowId == tabList.get(0).id) {
                    showFragment(fragment1);
                } else if (lastShowId == tabList.get(1).id) {
                    showFragment(fragment2);
                } else if (lastShowId == tabList.get(2).id) {
                    showFragment(fragment3);
                } else if (lastShowId == tabList.get(3).id) {
                    showFragment(fragment4);
                }
            }
            String time = jsonObject.getString("fliterDateText");
            dateTv.setText(time);
            String postTime = jsonObject.getString("fliterBeginDate");
            // Stores the server's begin date, so the next arrow request moves from the period just
            // returned.
            map.put("beginDate", postTime);
        }
    }

    @Override
    public void onFailure(Object paramObject, int paramInt) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Removes the old fragment, if any, and creates a new one whose chart data travels as a JSON
     * string under "arrays". Keys 1–4 pick the class; keys 3 and 4 share CustomerArrivalFragment
     * and differ only in "type". For any other key the old fragment is still removed but returned
     * unchanged.
     */
    private Fragment getFragment(Fragment fragment, int type) {
        Bundle bundle=new Bundle();
        if(fragment!=null){
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment).commit();
        }
        switch (type) {
            case 1:
                fragment = new CustomerCountFragment();
                bundle.putString("arrays", customerCountArray.toString());
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new CustomerSignFragment();
                bundle.putString("arrays", signArray.toString());
                fragment.setArguments(bundle);
                break;
            case 3:
                fragment = new CustomerArrivalFragment();
                bundle.putString("arrays", arrivalArray.toString());
                bundle.putInt("type", ARRIVAL);
                fragment.setArguments(bundle);
                break;
            case 4:
                fragment = new CustomerArrivalFragment();
                bundle.putString("arrays", percentageArray.toString());
                bundle.putInt("type", PERCENTAGE);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public void button1() {
        if (tabList.size() == 4) {
            lastShowId = tabList.get(0).id;
            showFragment(fragment1);
        }
    }

    @Override
    public void button2() {
        if (tabList.size() == 4) {
            lastShowId = tabList.get(1).id;
            // The flag forces one rebuild after each load, so this tab shows arrays from the
            // latest response.
            if (fragment2 == null || resetData2) {
                fragment2 = getFragment(fragment2, tabList.get(1).id);
                resetData2 = false;
            }
            showFragment(fragment2);
        }
    }

    @Override
    public void button3() {
        if (tabList.size() == 4) {
            lastShowId = tabList.get(2).id;
            if (fragment3 == null || resetData3) {
                fragment3 = getFragment(fragment3, tabList.get(2).id);
                resetData3 = false;
            }
            showFragment(fragment3);
        }
    }

    @Override
    public void button4() {
        if (tabList.size() == 4) {
            lastShowId = tabList.get(3).id;
            if (fragment4 == null || resetData4) {
                fragment4 = getFragment(fragment4, tabList.get(3).id);
                resetData4 = false;
            }
            showFragment(fragment4);
        }
    }

    /**
     * The target is added to R.id.frame only if needed. All four existing fragments are hidden,
     * and then the target is shown in the same transaction, so it ends up visible. For example,
     * selecting fragment3 hides fragments 1–4 and then shows fragment3.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.frame, fragment);
        }

        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
        if (fragment4 != null) {
            transaction.hide(fragment4);
        }
        transaction.show(fragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // The left arrow sends prevOrNext "1" and the right arrow sends "2". beginDate
                // still holds the server's last begin date.
                map.put("prevOrNext", "1");
                loadingData();
                break;
            case R.id.iv_right:
                map.put("prevOrNext", "2");
                loadingData();
                break;
            case R.id.tv_land_scape:
                // Nothing opens until a load has filled contentArray.
                if (contentArray == null) {
                    break;
                }
                // The landscape screen gets the raw table array as a JSON string under "arrays".
                Intent contentIntent = new Intent(this, LandscapeStatementActivity.class);
                contentIntent.putExtra("arrays", contentArray.toJSONString());
                startActivity(contentIntent);
                break;
            case R.id.rela_filt:
                if (filtArray == null) {
                    break;
                }
                Intent filtIntent = new Intent(this, FilterStatementActivity.class);
                filtIntent.putExtra("arrays", filtArray.toJSONString());
                filtIntent.putExtra("lastType",ids);
                // The result comes back with request code 732 and is read in onActivityResult.
                startActivityForResult(filtIntent, 732);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results change nothing. A missing "dateType" falls back to 2, and a
        // missing "ids" is sent as fliterType "-1".
        if (requestCode == 732 && resultCode == RESULT_OK) {
            int dateType = data.getIntExtra("dateType", 2);
             ids= data.getIntExtra("ids", -1);
            map.put("fliterdatetype", dateType + "");
            map.put("fliterType", ids + "");
            // Only date types 2 and 3 reset beginDate to the first of the month held in
            // currentDate. currentDate is set once when the activity is created. Other types keep
            // the server's last begin date.
            if (dateType == 2 || dateType == 3) {
                map.put("beginDate", postFormat.format(currentDate) + "/1");
            }
            // prevOrNext is cleared so the filtered reload does not also step the period.
            map.put("prevOrNext", "");
            loadingData();
        }
    }
}
