/*
 * Lists existing work orders related to one category, identified by the id and name passed in the
 * intent. onCreate shows the name, then posts the id as category_id; onSuccess adds each returned
 * row to the list shown by IssueAdapter. Tapping a row opens OrderDetailActivity for that order,
 * and the create button passes the same category id and name on to CreateOrderActivity.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.adapter.IssueAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimilarIssueActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    
    private ListViewScroll questionLv;//相似问题列表
    private IssueAdapter issueAdapter;
    private TextView similarTv;
    private List<ChildOrderInfo> list;
    private TextView createTv;
    /**
     * Category id from the intent, -1 when absent; sent to the server and passed on to
     * CreateOrderActivity.
     */
    private int id;
    private String name;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_similar_issue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
        id = getIntent().getIntExtra("id",-1);
        name = getIntent().getStringExtra("name");
        // An empty or missing name leaves the label as set in the layout.
        if(!TextUtils.isEmpty(name)){
            similarTv.setText(name);
        }
        setLoadingDiaLog(true);
        HashMap<String,String> map = new HashMap<>();
        map.put("category_id",id+"");
        // Fetched once in onCreate, so onSuccess appends without clearing the list.
        _Volley().volleyRequest_POST(OrderHead.head+"/workorder.ashx?action=relatedorder",732,map,this);
    }

    private void initViews(){
        questionLv = (ListViewScroll)findViewById(R.id.lv_question);
        questionLv.setOnItemClickListener(this);
        similarTv = (TextView)findViewById(R.id.tv_similar_question);
        list = new ArrayList<>();
        issueAdapter = new IssueAdapter(this,list);
        questionLv.setAdapter(issueAdapter);

        createTv = (TextView)findViewById(R.id.tv_create);
        createTv.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if(jsonIsTrue.getIntValue("status")!=200){

            DialogBox.alert(this,jsonIsTrue.getString("msg"));

        } else {
            JSONArray jsonArray = jsonIsTrue.getJSONArray("rows");
            for(int i = 0;i<jsonArray.size();i++){
                JSONObject j = jsonArray.getJSONObject(i);
                ChildOrderInfo info = new ChildOrderInfo();
                info.name = j.getString("title");
                info.id = j.getIntValue("id");
                list.add(info);
            }
            issueAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,obj);
    }

    @Override
    protected String setTitleString() {
        return "类似问题";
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
        switch (v.getId()){
            case R.id.tv_create:
                // Passes the category through unchanged so the new order starts in the category
                // chosen earlier.
                Intent intent = new Intent(this,CreateOrderActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("name",name);
                startActivity(intent);
               break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No type extra is sent, so OrderDetailActivity reads type 0 and keeps its detail layout.
        Intent intent = new Intent(this,OrderDetailActivity.class);
        intent.putExtra("id",list.get(position).id);
        startActivity(intent);
    }
}
