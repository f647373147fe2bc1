/*
 * Shows a group found by search, taken from the SortModel in the intent, as its name, introduction
 * and member count. The join button opens EditGroupActivity with that group's name, portrait, id
 * and introduction and groupStatus 0. The network callbacks and the title-bar action are empty, so
 * this screen only displays and passes on data.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.newchat.activity.EditGroupActivity;
import com.mobile.cloudcubic.im.sort.SortModel;

/**
 * 搜索到的群：群名、介绍、人数；申请加入时打开群资料页（EditGroupActivity，groupStatus 0）
 */
public class AddGroupActivity extends BaseActivity implements View.OnClickListener {

    private SortModel sm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The SortModel must be present under GroupSearchActivity.key, because the text views
        // below read from it straight away.
        sm = (SortModel) getIntent().getSerializableExtra(GroupSearchActivity.key);
        ((TextView) findViewById(R.id.group_name_tx)).setText(sm.getgroupname());
        ((TextView) findViewById(R.id.group_introduce_tx)).setText(sm.getintroduce());
        ((TextView) findViewById(R.id.group_number_tx)).setText(sm.getnumber());
        findViewById(R.id.join_btn).setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The group_* text views and join_btn that onCreate looks up come from this layout.
        setContentView(R.layout.im_addgroup_main);
    }

    @Override
    protected String setTitleString() {
        return "群资料";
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
        if (v.getId() == R.id.join_btn) {
            Intent intent = new Intent(this, EditGroupActivity.class);
            // Extras are matched by string keys, so the receiving screen must read exactly these
            // names: groupStatus, name, headUrl, id and introduce.
            intent.putExtra("groupStatus", 0);
            intent.putExtra("name", sm.getgroupname());
            intent.putExtra("headUrl", sm.getportrait());
            intent.putExtra("id", sm.getgroupid());
            intent.putExtra("introduce", sm.getintroduce());
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
