/*
 * Shows counts of the user's saved items by category and opens the matching saved-item screen when
 * a row is tapped. onCreate binds six rows and their count labels and hides some rows according to
 * the app pack type. onResume then requests the counts, and onSuccess writes them into the labels.
 * Because the request sits in onResume, the counts are fetched again whenever the screen comes
 * back to the front, such as after returning from one of the opened lists. Each row tap starts its
 * screen with a "data" bundle whose contents depend on the target.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.decoration.DesignCaseActivity;
import com.mobile.cloudcubic.home.push.house.MyListingsActivity;
import com.mobile.cloudcubic.information.DecorationDiary;
import com.mobile.cloudcubic.information.MapImageActivity;
import com.mobile.cloudcubic.information.NewsCollectActivity;
import com.mobile.cloudcubic.information.QuizKnowLedgeActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 我的收藏界面
 */
@SuppressLint("HandlerLeak")
public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    // 自定义控件start
    private LinearLayout journalism_linear, map_linear, diary_linear,
            lore_linear, case_linear, house_linear;
    private TextView news_tx, picture_tx, diary_tx, lore_tx, case_tx, house_tx;
    // 自定义控件end

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        news_tx = (TextView) findViewById(R.id.news_tx);
        picture_tx = (TextView) findViewById(R.id.picture_tx);
        diary_tx = (TextView) findViewById(R.id.diary_tx);
        lore_tx = (TextView) findViewById(R.id.lore_tx);
        case_tx = (TextView) findViewById(R.id.case_tx);
        house_tx = (TextView) findViewById(R.id.house_tx);

        journalism_linear = (LinearLayout) findViewById(R.id.journalism_linear);
        map_linear = (LinearLayout) findViewById(R.id.map_linear);
        diary_linear = (LinearLayout) findViewById(R.id.diary_linear);
        lore_linear = (LinearLayout) findViewById(R.id.lore_linear);
        case_linear = (LinearLayout) findViewById(R.id.case_linear);
        house_linear = (LinearLayout) findViewById(R.id.house_linear);

        journalism_linear.setOnClickListener(this);
        map_linear.setOnClickListener(this);
        diary_linear.setOnClickListener(this);
        lore_linear.setOnClickListener(this);
        case_linear.setOnClickListener(this);
        house_linear.setOnClickListener(this);

        // Pack type 1 leaves only the news and photo-set rows visible. Any other type hides case
        // and house, so those two rows are hidden under every pack type in this code.
        if (ProjectDisUtils.getAppPackType() == 1) {
            diary_linear.setVisibility(View.GONE);
            lore_linear.setVisibility(View.GONE);
            case_linear.setVisibility(View.GONE);
            house_linear.setVisibility(View.GONE);
        } else {
            case_linear.setVisibility(View.GONE);
            house_linear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        // The loading dialog opened here is closed in both onSuccess and onFailure.
        _Volley().volleyRequest_GET("/mobileHandle/users/collect.ashx?action=myCollectCount", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_collection_activity);
    }

    @Override
    protected String setTitleString() {
        return "我的收藏";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject josnobj = JSON.parseObject(result);
        // Only status 200 fills the labels. Otherwise the server's msg is shown and the previous
        // labels stay.
        if (josnobj.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(josnobj.getString("data"));
            // getIntValue gives 0 for a missing key, so an absent count shows as (0); a newCount
            // of 3 shows "新闻   (3)".
            news_tx.setText("新闻   (" + data.getIntValue("newCount") + ")");
            picture_tx.setText("套图   (" + data.getIntValue("photoCount") + ")");
            diary_tx.setText("日记   (" + data.getIntValue("diaryCount") + ")");
            lore_tx.setText("知识   (" + data.getIntValue("qustionCount") + ")");
            case_tx.setText("案例   (" + data.getIntValue("caseCount") + ")");
            // The case and house labels are filled even though onCreate hides those rows.
            house_tx.setText("房圈   (" + data.getIntValue("houseCount") + ")");
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * collection事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every target except the news list receives a Bundle under the extra key "data".
        switch (v.getId()) {
            case R.id.journalism_linear:
                // 新闻收藏点击
                startActivity(new Intent(this, NewsCollectActivity.class));
                break;
            case R.id.map_linear:
                // 套图收藏点击
                Intent mapint = new Intent(this, MapImageActivity.class);
                Bundle mapdata = new Bundle();
                // The case and house rows pass the same num value of 2.
                mapdata.putInt("num", 2);
                mapint.putExtra("data", mapdata);
                startActivity(mapint);
                break;
            case R.id.diary_linear:
                // 日记收藏点击
                Intent indata = new Intent(this, DecorationDiary.class);
                // The diary screen gets an empty bundle, so the "data" extra is present but holds
                // no keys.
                Bundle data = new Bundle();
                indata.putExtra("data", data);
                startActivity(indata);
                break;
            case R.id.lore_linear:
                // 知识收藏点击
                Intent intt = new Intent(this, QuizKnowLedgeActivity.class);
                Bundle datad = new Bundle();
                // The knowledge screen takes its title and its three tab labels from this bundle.
                datad.putString("title", "知识收藏");
                datad.putString("left", "最新提问");
                datad.putString("center", "等待回答");
                datad.putString("right", "我的问答");
                intt.putExtra("data", datad);
                startActivity(intt);
                break;
            case R.id.case_linear:
                // 案例收藏点击
                Intent indataa = new Intent(this, DesignCaseActivity.class);
                Bundle dataa = new Bundle();
                dataa.putInt("num", 2);
                indataa.putExtra("data", dataa);
                startActivity(indataa);
                break;
            case R.id.house_linear:
                // 房圈收藏点击
                Intent inhouse = new Intent(this, MyListingsActivity.class);
                Bundle datahouse = new Bundle();
                datahouse.putInt("num", 2);
                inhouse.putExtra("data", datahouse);
                startActivity(inhouse);
                break;
            default:
                break;
        }
    }
}
