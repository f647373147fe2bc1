/*
 * Shows a paged list of housing records for the creator id passed in the launching intent, fetched
 * with pageType=history and request code 355. Each response is parsed into Housing entities and
 * appended to a list the adapter shares. Collect and uncollect actions use code 357 and, on
 * success, reload from page 1. The two tab buttons switch relasetype between 0 and 1 and reload.
 * Scrolling to the bottom fetches the next page; the loadfinish flag keeps only one page request
 * pending and stops paging once a page comes back empty.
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

/**
 * 房源列表
 */
@SuppressLint("HandlerLeak")
public class HistoryRecordActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, HttpManagerIn {
    private ListView gencenter_list;
    private Button mback_btn, mintent_show, mintent_showwo, forreal, needroom;
    private LoadingDialog mDialog;
    /**
     * lastItem and totalItemCount are written by onScroll and compared in onScrollStateChanged to
     * detect the bottom of the list.
     */
    private int lastItem, totalItemCount, createby;
    private HousingReAdapter HouAdapter;
    /**
     * The adapter holds this same list, so rows are added and cleared here and then shown with
     * notifyDataSetChanged.
     */
    private List<Housing> housings;
    /**
     * Reassigned with new arrays for each parsed row, so every Housing gets its own label and
     * image arrays.
     */
    private String[] lable = null, images = null;
    private XListViewFooter footView;
    private LinearLayout housing_linear;
    /**
     * pageIndex starts at 1 and goes up one per scroll-to-bottom load; relasetype is 0 or 1
     * depending on the selected tab.
     */
    private int pageIndex = 1, pageSize = 20, relasetype = 0;
    private ImageView nocontent_img;
    /**
     * Starts true so paging stays off until the first page has been bound.
     */
    private boolean loadfinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_push_house_housingre_activity);
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        footView = new XListViewFooter(this);
        // initView must run before initData and the first request, because it finds the ListView
        // the adapter attaches to and reads createby, which httpUrl uses.
        initView();
        gencenter_list.setOnScrollListener(this);
        initData();
        mDialog.show();
        HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
    }

    /**
     * With createby 12, page 2 and relasetype 0 this builds
     * "...&createby=12&pageIndex=2&pageSize=20&relase_type=0".
     */
    String httpUrl() {
        return "/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=history&createby=" + createby + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relasetype;
    }

    private void initData() {
        housings = new ArrayList<Housing>();
        HouAdapter = new HousingReAdapter(HistoryRecordActivity.this, housings, R.layout.home_push_house_housingre_item, gencenter_list, false);
        gencenter_list.setAdapter(HouAdapter);
        gencenter_list.setOnItemClickListener(this);
        HouAdapter.setOnCollectListener(new HousingReAdapter.OnIsCollectListener() {//收藏
            @Override
            public void onCollectClick(int id, int isCollect) {
                // isCollect 0 adds a collect; any other value cancels it. Both calls use code 357,
                // so a success reloads the list.
                if (isCollect == 0) {//没有收藏，添加收藏
                    mDialog.show();
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=collect_add&id=" + id, 357, HistoryRecordActivity.this);
                } else {//收藏了，取消收藏
                    mDialog.show();
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=collect_cancle&id=" + id, 357, HistoryRecordActivity.this);
                }
            }
            @Override
            public void onClick(int id) {//点击评论跳转到评论界面
                Intent innt = new Intent();
                Bundle data = new Bundle();
                innt.setClass(HistoryRecordActivity.this, PostReplyActivity.class);//跳转到回复页面
                data.putInt("id", id);
                data.putInt("num", 3);
                innt.putExtra("data", data);
                startActivity(innt);
            }
            //更改数据
            @Override
            public void onExtendClick(int id) {
                // Redraws only the visible row for this id instead of refreshing the whole list.
                updateSingleRow(gencenter_list, id);
            }

            @Override
            public void onHisoryClick(int createby, String nickName) {

            }

            @Override
            public void onCopyClick(int id) {

            }
        });
    }

    // listview无序更新数据
    private void updateSingleRow(ListView listView, int Id) {
        if (listView != null) {
            // Child views are indexed from the first visible position, so with first visible 5 and
            // a match at 7 the child is getChildAt(2). A row that is not on screen is not redrawn.
            int start = listView.getFirstVisiblePosition();
            for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++) {
                if (Id == ((Housing) listView.getItemAtPosition(i)).getId()) {
                    View view = listView.getChildAt(i - start);
                    HouAdapter.getView(i, view, listView);
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before reloading so that the reload happens only once each time it is
        // set.
        if (Utils.ISDISCIP == 1) {
            Utils.ISDISCIP = 0;//重设
            housings.clear();
            HouAdapter.notifyDataSetChanged();
            pageIndex = 1;
            mDialog.show();
            HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
        }
    }

    void initView() {
        // Requires an int "createby" inside a "data" bundle extra; without that bundle this line
        // throws.
        createby = getIntent().getBundleExtra("data").getInt("createby");
        mback_btn = (Button) findViewById(R.id.mback_btn);
        mintent_show = (Button) findViewById(R.id.mintent_show);
        mintent_showwo = (Button) findViewById(R.id.mintent_showwo);
        housing_linear = (LinearLayout) findViewById(R.id.housing_linear);
        forreal = (Button) findViewById(R.id.forreal);
        needroom = (Button) findViewById(R.id.needroom);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        housing_linear.setVisibility(View.GONE);
        // The empty-state image gets the full screen width and 0.64 of it as height, rounded: a
        // width of 1080 gives 691.2 + 0.5, truncated to 691.
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicWidth(this) * 0.64f + 0.5f), nocontent_img);
        mback_btn.setOnClickListener(this);
        forreal.setOnClickListener(this);
        needroom.setOnClickListener(this);
        mintent_show.setVisibility(View.GONE);
        mintent_showwo.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is dismissed for every response, whatever its code.
        mDialog.dismiss();
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(josnobj.getString("data"));
                JSONArray row = JSON.parseArray(object.getString("row"));
                // Bind parses the full response again and sets loadfinish to false.
                Bind(result);//解析数据
                // An empty page then turns loadfinish back to true, so no further page is
                // requested.
                if (row.size() == 0) {
                    loadfinish = true;
                }
            } else {
                // A non-200 status removes the paging footer. loadfinish keeps its value, so a
                // failed page load leaves paging off.
                gencenter_list.removeFooterView(footView);
                DialogBox.alert(HistoryRecordActivity.this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                DialogBox.alert(HistoryRecordActivity.this, josnobj.getString("msg"));
                // The list is refilled from page 1, and rows are appended, so the old rows must
                // be cleared first.
                housings.clear();
                HouAdapter.notifyDataSetChanged();
                pageIndex = 1;
                // No dialog is shown for this reload.
                HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
            } else {
                DialogBox.alert(HistoryRecordActivity.this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failure hides the list and shows the empty image, even if rows from earlier pages
        // are loaded, and loadfinish is left as it was.
        mDialog.dismiss();
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        Config.setRequestFailure(HistoryRecordActivity.this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forreal: //出租领域
                // Each tab clears the list, sets the filter, goes back to page 1, swaps the
                // highlight between the two buttons and reloads.
                housings.clear();
                HouAdapter.notifyDataSetChanged();
                relasetype = 0;
                pageIndex = 1;
                forreal.setTextColor(getResources().getColor(R.color.wuse30));
                forreal.setBackgroundResource(R.drawable.topbk);
                needroom.setTextColor(getResources().getColor(R.color.color2));
                needroom.setBackgroundResource(R.drawable.topbkhide);
                mDialog.show();
                HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
                break;
            case R.id.needroom: //寻房领域
                housings.clear();
                HouAdapter.notifyDataSetChanged();
                relasetype = 1;
                pageIndex = 1;
                needroom.setTextColor(getResources().getColor(R.color.wuse30));
                needroom.setBackgroundResource(R.drawable.topbkright);
                forreal.setTextColor(getResources().getColor(R.color.color2));
                forreal.setBackgroundResource(R.drawable.topbkhide);
                mDialog.show();
                HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
                break;
            case R.id.mback_btn://返回按钮
                finish();
                break;
        }
    }

    /**
     * 解析数据
     */
    public void Bind(String json) {
        // Rows are appended, never replaced, so every caller that loads page 1 clears housings
        // first.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray computeObject = JSON.parseArray(data.getString("row"));
        for (int i = 0; i < computeObject.size(); i++) {
            JSONObject obj = JSON.parseObject(computeObject.get(i).toString());
            if (obj != null) {
                JSONArray lableRow = JSON.parseArray(obj.getString("lableRow"));
                lable = new String[lableRow.size()];
                for (int j = 0; j < lableRow.size(); j++) {
                    JSONObject objone = JSON.parseObject(lableRow.get(j).toString());
                    lable[j] = objone.getString("lable");
                }
                JSONArray imageRow = JSON.parseArray(obj.getString("imageRow"));
                images = new String[imageRow.size()];
                for (int j = 0; j < imageRow.size(); j++) {
                    JSONObject objone = JSON.parseObject(imageRow.get(j).toString());
                    // Each image path is turned into a full URL by Utils.getImageFileUrl before it
                    // is stored.
                    images[j] = Utils.getImageFileUrl(objone.getString("path"));
                }
                Housing entity = new Housing(obj.getIntValue("id"), obj.getString("nickName"), obj.getString("name"), obj.getString("mobile"),
                        obj.getString("avatars"), obj.getString("typeStr"), obj.getString("title"), obj.getString("houseType"),
                        obj.getString("address"), obj.getString("price"), obj.getString("area"), obj.getString("other"),
                        obj.getString("content"), "全文", obj.getString("createTimeStr"), obj.getIntValue("createby"),
                        obj.getIntValue("commentCount"), obj.getIntValue("isCollect"), lable, images, obj.getIntValue("relase_type"));
                entity.setIsImage(1);
                housings.add(entity);
            }
        }
        // Empty-state visibility follows the total number of accumulated rows, not the size of
        // this page.
        if (housings.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        HouAdapter.notifyDataSetChanged();
        // Removes the footer that onScrollStateChanged added as a loading marker for the next
        // page.
        if (gencenter_list.getFooterViewsCount() > 0) {
            gencenter_list.removeFooterView(footView);
        }
        // Lets the next scroll to the bottom request another page.
        loadfinish = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the data size are ignored, which covers the footer row that sits
        // after the last item.
        if (position >= housings.size()) return;
        Housing entity = housings.get(position);
        Intent innt = new Intent();
        Bundle data = new Bundle();
        // The detail screen gets the record id and its typeStr as the title inside a "data"
        // bundle.
        innt.setClass(HistoryRecordActivity.this, HousingReDetilsActivity.class);
        data.putInt("id", entity.getId());
        data.putString("title", entity.getTypeStr());
        innt.putExtra("data", data);
        startActivity(innt);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // With first visible 15, 5 visible and 20 in total, lastItem is 20 and equals
        // totalItemCount, so the list is at the bottom.
        lastItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling has stopped with the last item in view.
        if (lastItem == totalItemCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!loadfinish) {
                // Set before the request so that further idle events do not start a second load;
                // Bind or an empty page decides whether paging resumes.
                loadfinish = true;
                gencenter_list.addFooterView(footView);
                pageIndex++;
                mDialog.show();
                HttpCilentManager.getInstance().volleyRequest_GET(httpUrl(), 355, this);
            }
        }
    }
}
