/*
 * Lists five locally built category entries and sends the tapped entry's title to one of three
 * forms. The type extra, read in onCreateView, picks both the title shown in onCreate and the form
 * started in onItemClick: NewConsultActivity, NewServiceActivity or NewSuggestActivity. No request
 * is made, so the two request callbacks stay empty.
 */
package com.mobile.cloudcubic.home.aftersale.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.owner.adapter.MatterClassifyAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;

import java.util.ArrayList;

/**
 * 问题类别
 */
public class MatterClassifyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView classifyLv;
    MatterClassifyAdapter adapter;
    /**
     * Filled with five identical entries in onCreate; the clicked position indexes it directly.
     */
    ArrayList<ServiceExplainInfo> list = new ArrayList<>();
    String title;
    //1 咨询类别    2 维修类别 3 建议类别
    int type;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_matter_classify);
        // Defaults to 1, the consult form, when the caller passes no type.
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        classifyLv = findViewById(R.id.lv_classify);
        // The entries are built here with fixed text, not loaded from a server.
        for (int i = 0; i < 5; i++) {
            ServiceExplainInfo info = new ServiceExplainInfo();
            info.title = "问题名字";
            info.content = "内容内容内容";
            list.add(info);
        }
        adapter = new MatterClassifyAdapter(this, list);
        classifyLv.setAdapter(adapter);
        classifyLv.setOnItemClickListener(this);
        // A type other than 1 to 3 leaves title null when it is passed to setTitleContent.
        switch (type) {
            case 1:
                title = "咨询类别";
                break;
            case 2:
                title = "维修类别";
                break;
            case 3:
                title = "建议类别";
                break;
        }
        setTitleContent(title);
    }

    @Override
    protected String setTitleString() {
        return "类别";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int requstCode) {

    }

    @Override
    public void onFailure(Object error, int requstCode) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked item's title goes to the form as its category name. type decides which form,
        // and any other type opens nothing.
        switch (type) {
            case 1:
                // CLEAR_TOP with SINGLE_TOP hands the name to an open consult form through
                // onNewIntent and removes this picker above it; if no such form is open, a new one
                // is created.
                startActivity(new Intent(this, NewConsultActivity.class).putExtra("name", list.get(i).title).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case 2:
                startActivity(new Intent(this, NewServiceActivity.class).putExtra("name", list.get(i).title).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case 3:
                startActivity(new Intent(this, NewSuggestActivity.class).putExtra("name", list.get(i).title).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
        }

    }
}
