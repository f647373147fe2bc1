/*
 * Screen where several people, each with a proportion and a remark, are attached to the selected
 * customers as auxiliary staff and sent to the server in one request. mDistriList backs the list
 * view with a header row at index 0 and real entries from index 1, and onItemClick and
 * onActivityResult use the same indices. Adding and editing happen in
 * DistributionAuxiliaryAddActivity under request code 355, and its result code decides whether a
 * row is appended, removed or replaced. Submit turns rows 1 onward into a JSON array, rejects
 * unparsable proportions or totals above 100, and posts the array with the ids. onSuccess reports
 * the outcome.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.DistributionAuxiliaryAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.Distribution;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @category 分配中的辅助设置业务员和设计师
 */
@SuppressLint("HandlerLeak")
public class DistributionAuxiliaryActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView addTx, selectCustomerTx;
    private ListViewScroll gencenterList;
    private LinearLayout mFindCustomerLinear;
    private DistributionAuxiliaryAdapter mAdapter;
    private TextView project_address, cust_phone_tx, cust_name_tx, submitTx;
    private String requestUrl;
    /**
     * Index 0 is the header row added in onCreate, and every later row is one person returned from
     * the add or edit screen.
     */
    private List<Distribution> mDistriList = new ArrayList<Distribution>();
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();// 选中客户的数据
    private String ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        mList = (ArrayList<AllCustomerList>) getIntent()
                .getSerializableExtra("custList");
        // A missing request path also discards the customer list, so the count shows 0 and the
        // first-customer fields stay blank.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = "";
            mList = new ArrayList<AllCustomerList>();
        }
        if (TextUtils.isEmpty(ids)) {
            ids = "";
        }
        setTitleContent(getIntent().getStringExtra("title"));
        project_address = (TextView) findViewById(R.id.project_address);
        cust_phone_tx = (TextView) findViewById(R.id.cust_phone_tx);
        cust_name_tx = (TextView) findViewById(R.id.cust_name_tx);
        gencenterList = (ListViewScroll) findViewById(R.id.gencenter_list);
        gencenterList.setOnItemClickListener(this);
        mFindCustomerLinear = (LinearLayout) findViewById(R.id.find_customer_linear);
        mFindCustomerLinear.setOnClickListener(this);
        selectCustomerTx = (TextView) findViewById(R.id.select_customer_tx);
        selectCustomerTx.setText("已选" + mList.size() + "个客户");
        // Only the first customer is shown. An empty list throws here, and the exception is caught
        // so the screen still opens.
        try {
            cust_name_tx.setText(mList.get(0).customerName);
            cust_phone_tx.setText(mList.get(0).customerMobile);
            project_address.setText(mList.get(0).projectName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        submitTx = (TextView) findViewById(R.id.submit_tx);
        submitTx.setOnClickListener(this);
        addTx = (TextView) findViewById(R.id.add_tx);
        // The label is built from the title, so a title of "分配辅助业务员" gives "添加辅助业务员".
        addTx.setText("添加"
                + getIntent().getStringExtra("title").replace("分配", ""));
        addTx.setOnClickListener(this);
        // 列表首行作为表头
        Distribution enitity = new Distribution();
        // The header follows the title: a title containing "业务员" labels the column with it, and
        // any other title uses "设计师".
        if (getTitleContent().contains("业务员")) {
            enitity.name = "业务员";
        } else {
            enitity.name = "设计师";
        }
        enitity.proportion = "占比（%）";
        enitity.remark = "备注";
        mDistriList.add(enitity);
        // mDistriList is changed in onActivityResult, and each change is followed by
        // notifyDataSetChanged to redraw this adapter's rows.
        mAdapter = new DistributionAuxiliaryAdapter(
                DistributionAuxiliaryActivity.this, mDistriList);
        gencenterList.setAdapter(mAdapter);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20872) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                EventBus.getDefault().post("BatchCustomerList");
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            } else if (jsonobj.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_distributionauxiliary_activity);
    }

    @Override
    protected String setTitleString() {
        return "分配";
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
        Map<String, String> params = null;
        switch (v.getId()) {
            case R.id.submit_tx:// 提交
                params = new HashMap<String, String>();
                params.put("ids", ids);
                // rate sums the proportions of all rows, so "30" and "50" give 80 and pass, while
                // "60" and "50" give 110 and are rejected below.
                double rate = 0;
                JSONArray mEntityArray = new JSONArray();
                try {
                    // 跳过首行表头
                    for (int i = 1; i < mDistriList.size(); i++) {
                        Distribution enitity = mDistriList.get(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userid", enitity.userid);
                        jsonObject.put("rate", enitity.proportion);
                        // Double.valueOf throws NumberFormatException on text such as "abc", which
                        // aborts the whole submit with a prompt before any request is sent.
                        rate += Double.valueOf(enitity.proportion);
                        jsonObject.put("remark", enitity.remark);
                        mEntityArray.add(jsonObject);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtils.showShortCenterToast(
                            DistributionAuxiliaryActivity.this, "请输入正确的占比值");
                    return;
                }
                // A total of exactly 100 is allowed, and so is an empty list, which posts "[]"
                // with rate 0.
                if (rate > 100) {
                    ToastUtils.showShortCenterToast(
                            DistributionAuxiliaryActivity.this, "占比不能大于100");
                    return;
                }
                // Each entry carries userid, rate (the proportion text as entered) and remark.
                params.put("auxiliary", mEntityArray.toString());
                // The loading dialog shown here is cleared in onSuccess or onFailure.
                setLoadingDiaLog(true);
                // Unlike the single-person screen, no userid is appended, and requestUrl goes out
                // as received, with its projecttype.
                _Volley().volleyStringRequest_POST(requestUrl,
                        20872, params, this);
                break;
            case R.id.find_customer_linear:// 点击查看客户列表
                startActivity(new Intent(DistributionAuxiliaryActivity.this,
                        SelectBatchCustomerListActivity.class)
                        .putExtra("custList", mList));
                break;
            case R.id.add_tx:// 添加
                Intent intent = new Intent(DistributionAuxiliaryActivity.this,
                        DistributionAuxiliaryAddActivity.class);
                intent.putExtra("title", getTitleContent());
                // No position is sent from here, and the editor's reply is read in
                // onActivityResult under the same request code.
                startActivityForResult(intent, 355);
                break;
        }
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView,
                            View view, int i, long l) {
        // Position 0 is the header row and opens nothing. Other rows open the editor in edit mode,
        // with "分配" in the title replaced by "编辑" and the row index passed as position.
        if (i != 0) {
            Intent intent = new Intent(DistributionAuxiliaryActivity.this,
                    DistributionAuxiliaryAddActivity.class);
            intent.putExtra("title",
                    getTitleContent().replace("分配", "编辑"));
            intent.putExtra("userid", mDistriList.get(i).userid);
            intent.putExtra("name", mDistriList.get(i).name);
            intent.putExtra("proportion", mDistriList.get(i).proportion);
            intent.putExtra("remark", mDistriList.get(i).remark);
            intent.putExtra("position", i);
            startActivityForResult(intent, 355);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor's result code chooses the change: 293 appends a new row, 294 removes the row
        // at position, and 295 replaces it.
        if (requestCode == 355 && resultCode == 293) {
            Distribution enitity = new Distribution();
            enitity.userid = data.getIntExtra("userid", 0);
            enitity.name = data.getStringExtra("name");
            enitity.proportion = data.getStringExtra("proportion");
            enitity.remark = data.getStringExtra("remark");
            mDistriList.add(enitity);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 355 && resultCode == 294) {
            // getIntExtra returns an int, so this calls remove(int) and deletes by index, not by
            // object.
            mDistriList.remove(data.getIntExtra("position", 0));
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 355 && resultCode == 295) {
            Distribution enitity = new Distribution();
            enitity.userid = data.getIntExtra("userid", 0);
            enitity.name = data.getStringExtra("name");
            enitity.proportion = data.getStringExtra("proportion");
            enitity.remark = data.getStringExtra("remark");
            // Replaces by index, so the edited person keeps its place in the list.
            mDistriList.set(data.getIntExtra("position", 0), enitity);
            mAdapter.notifyDataSetChanged();
        }
    }
}
