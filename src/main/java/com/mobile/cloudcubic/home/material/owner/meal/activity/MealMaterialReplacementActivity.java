/*
 * Shows the replacement choices for one package material in three groups (equivalent, upgrade and
 * downgrade), all loaded together by one paged GET request. onCreate reads the project, selection
 * index and region material id from the intent, builds an adapter over each group list and sets up
 * pull-to-refresh in both directions, which moves pageIndex and calls getData. A reply with
 * request code 355 reaches Bind. On page 1 it clears all three lists, and on later pages it
 * appends, then notifies the adapters. Tapping any row opens the replacement detail screen with
 * that row's entity and the ids this screen received.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealReplaceDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.adapter.MaterialReplacementAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:套餐—材料更换
 */
@SuppressLint("HandlerLeak")
public class MealMaterialReplacementActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Each of the three list views has its own adapter, but all three share this activity as click
     * listener, and onItemClick tells them apart by view id.
     */
    private ListViewScroll mMaterialEquivalenceList;//等效替代
    private ListViewScroll mMaterialUpgradeList;//升级
    private ListViewScroll mMaterialDowngradeList;//降级
    private PullToRefreshScrollView mScrollView;

    /**
     * Bind fills these same list objects and then notifies the adapters that were built over them
     * in onCreate, so they must keep their identity.
     */
    private List<Material.MaterialSearch> mList = new ArrayList<>();
    private List<Material.MaterialSearch> mUpgradeList = new ArrayList<>();
    private List<Material.MaterialSearch> mDowngradeList = new ArrayList<>();
    private MaterialReplacementAdapter recordAdapter;
    private MaterialReplacementAdapter recordUpgradeAdapter;
    private MaterialReplacementAdapter recordDowngradeAdapter;

    /**
     * A single page counter serves all three groups. Each request asks for the same page of
     * equivalent, upgrade and downgrade rows, and page 1 means start over.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private int projectId;
    private int selectIndex;
    private int regionmaterilid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing extras default to 0, and that 0 goes into the request URL unchanged.
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        mMaterialEquivalenceList = (ListViewScroll) findViewById(R.id.material_equivalence_list);
        ScrollConstants.setListViewEmpty(mMaterialEquivalenceList, this);
        mMaterialUpgradeList = (ListViewScroll) findViewById(R.id.material_upgrade_list);
        ScrollConstants.setListViewEmpty(mMaterialUpgradeList, this);
        mMaterialDowngradeList = (ListViewScroll) findViewById(R.id.material_downgrade_list);
        ScrollConstants.setListViewEmpty(mMaterialDowngradeList, this);


        recordAdapter = new MaterialReplacementAdapter(this, mList);
        mMaterialEquivalenceList.setAdapter(recordAdapter);
        mMaterialEquivalenceList.setOnItemClickListener(this);

        recordUpgradeAdapter = new MaterialReplacementAdapter(this, mUpgradeList);
        mMaterialUpgradeList.setAdapter(recordUpgradeAdapter);
        mMaterialUpgradeList.setOnItemClickListener(this);

        recordDowngradeAdapter = new MaterialReplacementAdapter(this, mDowngradeList);
        mMaterialDowngradeList.setAdapter(recordDowngradeAdapter);
        mMaterialDowngradeList.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down and pull-up, which map to the two callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Going back to page 1 makes Bind clear all three lists before filling them, so a
                // pull-down replaces the content instead of adding to it.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the reply arrives. If it fails, onSuccess (non-200
                // status) or onFailure steps it back: going from 2 to 3 and failing returns to 2,
                // so the next pull-up asks for page 3 again.
                pageIndex = pageIndex + 1;
                getData();

            }
        });
        // First load, with pageIndex still 1.
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_mealmaterialreplacement_activity);
    }

    @Override
    protected String setTitleString() {
        return "材料更换";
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
        // The loading dialog and the refresh indicator are stopped for every reply, before the
        // request code is checked.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 355 is the code getData passes with its request, so only that request's reply is handled
        // here.
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                // The guard keeps pageIndex at 1 or above, because a failed first page has nothing
                // to roll back.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Same rollback as in onSuccess, limited to this activity's request code and to pages
        // after the first.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The dialog is closed again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // All paging and identity values travel in the query string, and the reply comes back
        // through onSuccess or onFailure tagged with 355.
        _Volley().volleyRequest_GET(
                "/mobileHandle/materialcategory/clientchosematerial.ashx?action=getchangematerials" +
                        "&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&pageIndex=" + pageIndex +
                        "&pageSize=" + pageSize, 355, this);
    }

    /**
     * 绑定等效、升级、降级三组数据
     *
     * @param json
     */
    public void Bind(String json) {
        // The data field is read as a string and parsed again into an object holding the three row
        // arrays.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        // On page 1 the lists are emptied so a refresh replaces them. On any later page, new rows
        // are appended to the end of each group.
        if (pageIndex == 1) {
            mList.clear();
            mUpgradeList.clear();
            mDowngradeList.clear();
        }
        // djrows fill the equivalent list, sjrows the upgrade list and jjrows the downgrade list.
        // When a key's array parses to null, that group is left unchanged.
        JSONArray rows = JSON.parseArray(data.getString("djrows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each element is turned back into text and parsed into a JSONObject, and elements
                // that give null are skipped.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    Material.MaterialSearch entity = new Material.MaterialSearch();
                    entity.id = obj.getIntValue("id");
                    entity.goodsId = obj.getIntValue("goodsid");
                    entity.name = obj.getString("goodsname");
                    // The same spec value is stored in both j_Number and spec. excessprice comes
                    // from upgradePrice, and getIntValue yields 0 when id or goodsid is missing.
                    entity.j_Number = obj.getString("spec");
                    entity.spec = obj.getString("spec");
                    entity.unitname = obj.getString("unitname");
                    entity.barcode = obj.getString("barcode");
                    entity.excessprice = obj.getString("upgradePrice");
                    entity.brand = obj.getString("brandname");
                    entity.count = obj.getString("totalQuantity");
                    entity.HeadImage = obj.getString("goodsimg");
                    mList.add(entity);
                }
            }
        }
        JSONArray sjrows = JSON.parseArray(data.getString("sjrows"));
        if (sjrows != null) {
            for (int i = 0; i < sjrows.size(); i++) {
                JSONObject obj = JSON.parseObject(sjrows.get(i).toString());
                if (obj != null) {
                    Material.MaterialSearch entity = new Material.MaterialSearch();
                    entity.id = obj.getIntValue("id");
                    entity.goodsId = obj.getIntValue("goodsid");
                    entity.name = obj.getString("goodsname");
                    entity.j_Number = obj.getString("spec");
                    entity.spec = obj.getString("spec");
                    entity.unitname = obj.getString("unitname");
                    entity.barcode = obj.getString("barcode");
                    entity.excessprice = obj.getString("upgradePrice");
                    entity.brand = obj.getString("brandname");
                    entity.count = obj.getString("totalQuantity");
                    entity.HeadImage = obj.getString("goodsimg");
                    mUpgradeList.add(entity);
                }
            }
        }
        JSONArray jjrows = JSON.parseArray(data.getString("jjrows"));
        if (jjrows != null) {
            for (int i = 0; i < jjrows.size(); i++) {
                JSONObject obj = JSON.parseObject(jjrows.get(i).toString());
                if (obj != null) {
                    Material.MaterialSearch entity = new Material.MaterialSearch();
                    entity.id = obj.getIntValue("id");
                    entity.goodsId = obj.getIntValue("goodsid");
                    entity.name = obj.getString("goodsname");
                    entity.j_Number = obj.getString("spec");
                    entity.spec = obj.getString("spec");
                    entity.unitname = obj.getString("unitname");
                    entity.barcode = obj.getString("barcode");
                    entity.excessprice = obj.getString("upgradePrice");
                    entity.brand = obj.getString("brandname");
                    entity.count = obj.getString("totalQuantity");
                    entity.HeadImage = obj.getString("goodsimg");
                    mDowngradeList.add(entity);
                }
            }
        }
        // All three adapters are refreshed after every bind, even when a group received no rows.
        recordAdapter.notifyDataSetChanged();
        recordUpgradeAdapter.notifyDataSetChanged();
        recordDowngradeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked list is identified by its view id, and the final else branch handles the
        // downgrade list.
        if (parent.getId() == R.id.material_equivalence_list) {
            // All three branches send typeNumber 1. The entity comes from the backing list that
            // matches the clicked view, at the clicked position, and id is the row id the adapter
            // reports for that position.
            startActivity(new Intent(this, MealReplaceDetailActivity.class).putExtra("projectId", projectId).
                    putExtra("regionmaterilid",regionmaterilid).
                    putExtra("selectIndex", selectIndex).
                    putExtra("typeNumber", 1).
                    putExtra("materialsEntity", mList.get(position))
                    .putExtra("id", id));

        } else if (parent.getId() == R.id.material_upgrade_list) {
            startActivity(new Intent(this, MealReplaceDetailActivity.class).putExtra("projectId", projectId).
                    putExtra("regionmaterilid",regionmaterilid).
                    putExtra("selectIndex", selectIndex).
                    putExtra("typeNumber", 1).
                    putExtra("materialsEntity", mUpgradeList.get(position))
                    .putExtra("id", id));
        } else {
            startActivity(new Intent(this, MealReplaceDetailActivity.class).
                    putExtra("projectId", projectId).
                    putExtra("regionmaterilid",regionmaterilid).
                    putExtra("selectIndex", selectIndex).
                    putExtra("typeNumber", 1).
                    putExtra("materialsEntity", mDowngradeList.get(position))
                    .putExtra("id", id));
        }
    }
}
