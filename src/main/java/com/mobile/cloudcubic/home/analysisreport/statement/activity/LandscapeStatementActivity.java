/*
 * Shows a totals report as a table. A vertical column of eleven headings sits beside a
 * horizontally scrolling list in which each item is one record from the "arrays" JSON extra. Each
 * record is turned into eleven CollectInfo values in the same order as the headings, so value k in
 * a record lines up with heading k. onCreateView parses the extra, and onCreate builds the
 * headings, attaches both adapters and fills the records.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.ContentAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.TitleAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

/**
 * 横向合计报表
 */
public class LandscapeStatementActivity extends BaseActivity {

    private TitleAdapter titleAdapter;
    private ContentAdapter contentAdapter;
    private RecyclerView titleRecyv;
    private RecyclerView contentRecyv;
    /**
     * Fixed row headings for every record column; their order defines what each record position
     * means.
     */
    private ArrayList<CollectInfo> titileList = new ArrayList<>();
    /**
     * One inner list per record, each holding exactly eleven values.
     */
    private ArrayList<ArrayList<CollectInfo>> contentList = new ArrayList<>();
    private JSONArray contentArray;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_landscape);
        String arrays = getIntent().getStringExtra("arrays");
        contentArray = JSON.parseArray(arrays);
    }

    @Override
    protected String setTitleString() {
        return "合计";
    }

    /**
     * 顶部导航功能
     *
     * @param view
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int tag) {

    }

    @Override
    public void onFailure(Object error, int tag) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        titleRecyv = (RecyclerView) findViewById(R.id.recyv_title);
        titleRecyv.setLayoutManager(new LinearLayoutManager(this));
        contentRecyv = (RecyclerView) findViewById(R.id.recyv_content);
        // The horizontal layout places records side by side as columns next to the heading column.
        contentRecyv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        //标题列
        titileList.add(new CollectInfo("名称"));
        titileList.add(new CollectInfo("目标客户"));
        titileList.add(new CollectInfo("有效客户"));
        titileList.add(new CollectInfo("定金客户"));
        titileList.add(new CollectInfo("签单客户"));
        titileList.add(new CollectInfo("弃单客户"));
        titileList.add(new CollectInfo("签单率"));
        titileList.add(new CollectInfo("弃单率"));
        titileList.add(new CollectInfo("客户数占比"));
        // The last two headings are built with isFigure set to true, unlike the nine built through
        // the name constructor.
        CollectInfo quoteInfo = new CollectInfo();
        quoteInfo.name = "签单金额";
        quoteInfo.isFigure = true;
        titileList.add(quoteInfo);
        CollectInfo yearInfo = new CollectInfo();
        yearInfo.name = "已收金额";
        yearInfo.isFigure = true;
        titileList.add(yearInfo);
        titleAdapter = new TitleAdapter(this, titileList,true);
        titleRecyv.setAdapter(titleAdapter);
        // The adapter is created over the still-empty list and is notified once the records are
        // added.
        contentAdapter = new ContentAdapter(this,contentList);
        contentRecyv.setAdapter(contentAdapter);
        // When the extra is missing or could not be parsed into an array, only the headings are
        // shown.
        if (contentArray != null) {
            for (int i = 0; i < contentArray.size(); i++) {
                ArrayList<CollectInfo> rowList = new ArrayList<>();
                JSONObject object = contentArray.getJSONObject(i);
                // The field order must match titileList exactly, so adding or moving a column
                // means changing both lists together. A missing key yields a null value in that
                // cell.
                rowList.add(new CollectInfo(object.getString("filedName")));
                rowList.add(new CollectInfo(object.getString("mbTotal")));
                rowList.add(new CollectInfo(object.getString("yxTotal")));
                rowList.add(new CollectInfo(object.getString("totalLetterInfo")));
                rowList.add(new CollectInfo(object.getString("billTotal")));
                rowList.add(new CollectInfo(object.getString("qdTotal")));
                rowList.add(new CollectInfo(object.getString("billRate")));
                rowList.add(new CollectInfo(object.getString("qdRate")));
                rowList.add(new CollectInfo(object.getString("customZbRate")));
                rowList.add(new CollectInfo(object.getString("billTotalPrice")));
                rowList.add(new CollectInfo(object.getString("realTotalPrice")));
                contentList.add(rowList);
            }
            contentAdapter.notifyDataSetChanged();
        }
    }
}
