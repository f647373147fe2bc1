/*
 * Shows a paged list of housing posts fetched from the server, filtered by one of two release
 * types, and lets the user collect or uncollect a post, reply to it, open its details or open its
 * author's history. List requests go through HttpCilentManager with request code 355, and collect
 * changes go through it with 357. Both kinds of result come back to onSuccess, which for 355
 * passes the raw JSON to Bind so it can append rows to housings and refresh HouAdapter. Paging
 * works in two steps: onScroll records the bottom position, and onScrollStateChanged requests the
 * next pageIndex, with loadfinish blocking overlapping requests. Tab switches, successful collect
 * changes and the static Utils flags checked in onResume all clear the list and restart from page
 * one.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.adapter.HousingReAdapter;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.information.view.XListViewFooter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak","InflateParams"})
public class HousingReActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, HttpManagerIn {
    private Button mback_btn, mintent_show, forreal, needroom, mintent_showwo;
    private TextView mpic_show, mpic_showwo;
    private LinearLayout housing_linear;
    private ListView gencenter_list;
    private ImageView nocontent_img;
    private LoadingDialog mDialog;
    // Shared by reference with HouAdapter, so clearing it and calling notifyDataSetChanged empties
    // the visible list.
    private List<Housing> housings;
    private HousingReAdapter HouAdapter;
    private XListViewFooter footView;
    // Overwritten for every row in Bind; each row gets freshly allocated arrays, so entities do
    // not share them.
    private String[] lable = null, images = null;
    private String prov = "", city = "", county = "", subway = "", other = "", area = "", houseCount = "",
            type = "", price = "";//请求列表的参数
    // pageIndex starts at 1. relasetype is 0 for the forreal tab and 1 for the needroom tab, and
    // both are read when the request URL is built.
    private int pageIndex = 1, pageSize = 20, relasetype = 0;
    // Position just past the last visible item, recorded by onScroll and compared with
    // totalItemCount when scrolling stops.
    private int lastItem;
    private int totalItemCount;
    // While true, no next page is requested. It starts true so paging cannot begin before the
    // first page has been bound.
    private boolean loadfinish = true;//列表加载完毕

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_push_house_housingre_activity);

        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        footView = new XListViewFooter(this);
        // Must run before the scroll listener and initData, because both use gencenter_list, which
        // is assigned in initView.
        initView();
        gencenter_list.setOnScrollListener(this);
        // Creates housings and the adapter before the first request, since onSuccess and Bind
        // append into that list.
        initData();
        mDialog.show();
        HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
    }

    /**
     * 赋值请求数据字符串
     */
    String httpUrl() {
        // Built from the current field values, so callers set pageIndex and relasetype before
        // calling it.
        return "/mobileHandle/houseresource/houseresuorce.ashx?action=list&houseCount" + houseCount + "&type" + type + "&prov" + prov
                + "&city" + city + "&county" + county + "&subway" + subway + "&other" + other + "&area" + area + "&price"
                + price + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relasetype;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each static flag is reset to 0 before reloading so that it triggers a reload only once.
        // If both flags are set, only ISDISCIP is handled on this resume.
        if (Utils.ISDISCIP == 1) {
            Utils.ISDISCIP = 0;
            housings.clear();
            HouAdapter.notifyDataSetChanged();
            pageIndex = 1;
            mDialog.show();
            HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
        } else if (Utils.ISHOUSERE == 1) {//房源信息
            Utils.ISHOUSERE = 0;
            housings.clear();
            HouAdapter.notifyDataSetChanged();
            pageIndex = 1;
            mDialog.show();
            HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
        }
    }

    private void initData() {
        housings = new ArrayList<>();
        // The adapter receives the same housings list that Bind fills.
        HouAdapter = new HousingReAdapter(this, housings, R.layout.home_push_house_housingre_item, gencenter_list, false);
        gencenter_list.setAdapter(HouAdapter);
        gencenter_list.setOnItemClickListener(this);
        HouAdapter.setOnCollectListener(new HousingReAdapter.OnIsCollectListener() {
            @Override
            public void onCollectClick(int id, int isCollect) {
                // An isCollect of 0 sends an add; any other value sends a cancel. Both use code
                // 357, so a success reloads the list.
                if (isCollect == 0) {//收藏
                    mDialog.show();
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=collect_add&id=" + id, 357, HousingReActivity.this);
                } else {//取消收藏
                    mDialog.show();
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=collect_cancle&id=" + id, 357, HousingReActivity.this);
                }
            }

            @Override
            public void onExtendClick(int id) {

            }

            @Override
            public void onHisoryClick(int createby, String nickName) {
                // The author's id and nickname are packed into a "data" bundle, with the nickname
                // used as the title.
                Intent intent = new Intent(HousingReActivity.this, HistoryRecordActivity.class);
                Bundle data = new Bundle();
                data.putString("title", nickName);
                data.putInt("createby", createby);
                intent.putExtra("data", data);
                startActivity(intent);
            }

            @Override
            public void onClick(int id) {//回复功能
                // Opens PostReplyActivity with the post id and num set to 3 inside the "data"
                // bundle.
                Intent innt = new Intent();
                Bundle data = new Bundle();
                innt.setClass(HousingReActivity.this, PostReplyActivity.class);
                data.putInt("id", id);
                data.putInt("num", 3);
                innt.putExtra("data", data);
                startActivity(innt);
            }

            @Override
            public void onCopyClick(int id) {

            }
        });
    }

    /**
     * 初始化View
     */
    void initView() {
        mback_btn = (Button) findViewById(R.id.mback_btn);
        mintent_show = (Button) findViewById(R.id.mintent_show);
        mpic_show = (TextView) findViewById(R.id.mpic_show);
        mintent_showwo = (Button) findViewById(R.id.mintent_showwo);
        mpic_showwo = (TextView) findViewById(R.id.mpic_showwo);
        housing_linear = (LinearLayout) findViewById(R.id.housing_linear);
        forreal = (Button) findViewById(R.id.forreal);
        needroom = (Button) findViewById(R.id.needroom);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        // Sizes the empty-state image to screen width with a 0.64 height ratio; for a width of
        // 1080, 1080 × 0.64 + 0.5 = 691.7, which is cast to 691, and the +0.5 rounds to the
        // nearest pixel.
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicWidth(this) * 0.64f + 0.5f), nocontent_img);
        mpic_show.setBackgroundResource(R.drawable.transparent);
        mpic_showwo.setBackgroundResource(R.drawable.addhouse);

        mback_btn.setOnClickListener(this);
        mintent_show.setOnClickListener(this);
        forreal.setOnClickListener(this);
        needroom.setOnClickListener(this);
        mintent_showwo.setOnClickListener(this);
        housing_linear.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int what) {
        mDialog.dismiss();
        if (what == 355) {
            // The status is read from the Utils.jsonIsTrue result. data.row is parsed here only to
            // test for emptiness, because Bind parses the full result again.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(josnobj.getString("data"));
                JSONArray row = JSON.parseArray(json.getString("row"));
                Bind(result);
                // Must come after Bind, which sets loadfinish to false. An empty page, for example
                // page 3 returning no rows, leaves loadfinish true and stops further paging.
                if (row.size() == 0) loadfinish = true;
            } else {
                // Removes the loading footer that paging may have added. loadfinish stays true, so
                // scrolling requests no more pages.
                gencenter_list.removeFooterView(footView);
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (what == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // After the collect state changes, the list is rebuilt from page one so each row's
            // isCollect matches the server.
            if (josnobj.getIntValue("status") == 200) {
                DialogBox.alert(this, josnobj.getString("msg"));
                housings.clear();
                HouAdapter.notifyDataSetChanged();
                pageIndex = 1;
                HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int what) {
        mDialog.dismiss();
        // Runs for a failure of either request code, replacing the list with the empty-state
        // image.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        Config.setRequestFailure(HousingReActivity.this, result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forreal://房源
                // The list is cleared before requesting, so rows of the new release type are not
                // appended after rows of the old one.
                housings.clear();
                HouAdapter.notifyDataSetChanged();
                // Release type 0 is selected, and the two tab buttons swap their text colour and
                // background to mark the active tab.
                relasetype = 0;
                pageIndex = 1;
                forreal.setTextColor(getResources().getColor(R.color.wuse30));
                forreal.setBackgroundResource(R.drawable.topbk);
                needroom.setTextColor(getResources().getColor(R.color.color2));
                needroom.setBackgroundResource(R.drawable.topbkhide);
                mDialog.show();
                HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
                break;
            case R.id.needroom://找房
                housings.clear();
                HouAdapter.notifyDataSetChanged();
                // Mirrors the forreal branch with release type 1 and the right-side highlight
                // background.
                relasetype = 1;
                pageIndex = 1;
                needroom.setTextColor(getResources().getColor(R.color.wuse30));
                needroom.setBackgroundResource(R.drawable.topbkright);
                forreal.setTextColor(getResources().getColor(R.color.color2));
                forreal.setBackgroundResource(R.drawable.topbkhide);
                mDialog.show();
                HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
                break;
            case R.id.mback_btn://返回键
                finish();
                break;
            case R.id.mintent_showwo://我的房源
                startActivity(new Intent(this, MyListingsActivity.class));
                break;
            case R.id.housing_linear:
                DialogBox.alert(this, "暂未开放");
                break;
            default:
                break;
        }
    }

    /**
     * json解析
     */
    public void Bind(String json) {
        // Expects data.row to be an array. Each row carries its own lableRow and imageRow arrays,
        // and image paths pass through Utils.getImageFileUrl.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray row = JSON.parseArray(data.getString("row"));
        for (int i = 0; i < row.size(); i++) {
            JSONObject obj = JSON.parseObject(row.get(i).toString());
            // Rows that parse to null are skipped rather than added.
            if (obj != null) {
                JSONArray lableRow = JSON.parseArray(obj.getString("lableRow"));
                lable = new String[lableRow.size()];
                for (int j = 0; j < lableRow.size(); j++) {
                    JSONObject objone = JSON.parseObject(lableRow.get(j).toString());
                    lable[j] = objone.getString("lable");
                }

                JSONArray rowimage = JSON.parseArray(obj.getString("imageRow"));
                images = new String[rowimage.size()];
                for (int j = 0; j < rowimage.size(); j++) {
                    JSONObject objone = JSON.parseObject(rowimage.get(j).toString());
                    images[j] = Utils.getImageFileUrl(objone.getString("path"));
                }

                // The literal "全文" is passed as a fixed text for every entity, along with the
                // label and image arrays built just above.
                Housing entity = new Housing(obj.getIntValue("id"), obj.getString("nickName"), obj.getString("name"),
                        obj.getString("mobile"), obj.getString("avatars"), obj.getString("typeStr"), obj
                        .getString("title"), obj.getString("houseType"), obj.getString("address"), obj
                        .getString("price"), obj.getString("area"), obj.getString("other"), obj
                        .getString("content"), "全文", obj.getString("createTimeStr"), obj.getIntValue("createby"),
                        obj.getIntValue("commentCount"), obj.getIntValue("isCollect"), lable, images,obj.getIntValue("relase_type"));
                // Every entity is marked with isImage 1, whatever the size of its image array.
                entity.setIsImage(1);
                housings.add(entity);
            }
        }
        // Visibility depends on the accumulated list, not on this page, so an empty later page
        // keeps the existing rows visible.
        if(housings.size()==0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        }else{
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        HouAdapter.notifyDataSetChanged();
        // The footer is removed only if it is present; the first page and tab reloads run without
        // one.
        if (gencenter_list.getFooterViewsCount() > 0) gencenter_list.removeFooterView(footView);
        // Re-enables paging once the rows are bound. onSuccess may set it back to true straight
        // away if the page was empty.
        loadfinish = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond housings.size() belong to the footer. With 20 rows and the footer
        // shown, a tap at position 20 is ignored.
        if (position >= housings.size()) return;
        Housing entity = housings.get(position);
        Intent innt = new Intent();
        Bundle data = new Bundle();
        innt.setClass(this, HousingReDetilsActivity.class);
        data.putInt("id", entity.getId());
        data.putString("title", entity.getTypeStr());
        innt.putExtra("data", data);
        startActivity(innt);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, if first is 12 and visible is 8, lastItem is 20; with totalItemCount 20 the
        // list is at its bottom. The total includes the footer when it is shown.
        lastItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // loadfinish is set to true at once so further idle events cannot fire duplicate requests
        // while this page loads. The footer serves as a loading indicator. The URL is built inline
        // and matches httpUrl() after pageIndex has been incremented.
        if (lastItem == totalItemCount && scrollState == SCROLL_STATE_IDLE && !loadfinish) {
            loadfinish = true;
            gencenter_list.addFooterView(footView);
            pageIndex++;
            mDialog.show();
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=list&houseCount" + houseCount + "&type"
                    + type + "&prov" + prov + "&city" + city + "&county" + county + "&subway" + subway + "&other" + other
                    + "&area" + area + "&price" + price + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize
                    + "&relase_type=" + relasetype, 355, this);
        }
    }
}
