/*
 * Loads four lists of form-field attributes from the server, shows them in four
 * RecyclerViewRelease lists, and posts their current order and flags back on submit. Each list has
 * a DefinedEditingAdapter and the same RecyclerViewRelease setup. onCreate runs initSwap before
 * getData, because Bind, reached from onSuccess with code 355, fills the lists that initSwap
 * handed to the adapters and then calls notifyDataSetChanged on those adapters. The submit button
 * builds two JSON arrays from the lists and posts them with code 20872.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedEditingAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户限定属性编辑
 */
@SuppressLint("HandlerLeak")
public class CustomerDefinedEditingActivity extends BaseActivity implements View.OnClickListener , RecyclerViewRelease.DeleteRecyclerListener {

    /**
     * Header rows of the two custom sections; Bind hides or shows each one along with its list.
     */
    private LinearLayout mDefineCustomerInfoLinear,mDefineProjectDetailsLinear;
    private Button mSubmitBtn;
    /**
     * The two custom-field lists are hidden by Bind when the server returns no entries for them.
     */
    private RecyclerViewRelease mCustomerInfo,mDefineCustomerInfo,
            mProjectDetails,mDefineProjectDetails;//使用recyclerview实现拖拽排序的功能

    /**
     * Each adapter is built in initSwap from the matching list field below, so these must exist
     * before any data arrives.
     */
    private DefinedEditingAdapter mInfoAdapter,mDefineInfoAdapter,
            mDetailsAdapter,mDefineDetailsAdapter;

    /**
     * Filled by Bind in server order and read by the submit builders, so their order at submit
     * time becomes the sent sort values.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>(),
    mDefineInfoList = new ArrayList<>(),mDetailsList = new ArrayList<>(),
    mDefineDetailsList = new ArrayList<>();

    private List<String> mRequiredList = new ArrayList<>(),mHideList = new ArrayList<>();//是否必填,是否隐藏

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout must provide every view id looked up in onCreate, or the casts there yield null
        // and the later setup calls fail.
        setContentView(R.layout.home_customer_addcustom_definedediting_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application-wide instance, which keeps a set of open
        // activities.
        SysApplication.getInstance().addActivity(this);
        mDefineCustomerInfoLinear = (LinearLayout)findViewById(R.id.define_customer_info_linear);
        mDefineProjectDetailsLinear = (LinearLayout)findViewById(R.id.define_project_details_linear);

        // Submit is the only click handled by onClick.
        mSubmitBtn = (Button)findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);

        // All four recyclers get the same vertical layout manager and item-touch setup before
        // adapters are attached in initSwap.
        mCustomerInfo = (RecyclerViewRelease)findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this,LinearLayout.VERTICAL);
        mCustomerInfo.setItemTouchHelper();

        mDefineCustomerInfo = (RecyclerViewRelease)findViewById(R.id.define_customer_info_recycler);
        mDefineCustomerInfo.setLinearLayoutManager(this,LinearLayout.VERTICAL);
        mDefineCustomerInfo.setItemTouchHelper();

        mProjectDetails = (RecyclerViewRelease)findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this,LinearLayout.VERTICAL);
        mProjectDetails.setItemTouchHelper();

        mDefineProjectDetails = (RecyclerViewRelease)findViewById(R.id.define_project_details_recycler);
        mDefineProjectDetails.setLinearLayoutManager(this,LinearLayout.VERTICAL);
        mDefineProjectDetails.setItemTouchHelper();

        // Order matters: adapters must be attached before getData, since the response handler
        // notifies them.
        initSwap();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 routes the response to the Bind branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getcustomandsystemform", 355, this);
    }

    @Override
    protected String setTitleString() {
        return "编辑";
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
        // Codes distinguish the initial GET (355) from the submit POST (20872); other codes are
        // ignored.
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") ==200) {
                Bind(result);
            } else {
                // A non-200 status on load shows the server message instead of binding.
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        }else if (code == 20872){
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // After a successful save the string "Refresh" is posted on the EventBus so
                // subscribers can reload, and the activity stays open.
                EventBus.getDefault().post("Refresh");
                ToastUtils.showShortCenterToast(this,jsonobj.getString("msg"));
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failed request, load or submit, clears the loading dialog, reports it and closes the
        // screen.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
        finish();
    }
    /**
     * Parses the "data" object of the response into four lists. Each array is optional: a missing
     * one leaves its list empty. Entries are appended, not replaced, so the lists are expected to
     * be empty when this runs once after onCreate.
     */
    public void Bind(String json) {
        // The response is parsed twice: once for the envelope, then the "data" string again as its
        // own object.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));

        JSONArray rows = JSON.parseArray(data.getString("clientSystemList"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each element is re-parsed from its string form; an element that parses to null
                // is skipped.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    CustomAttrs entity = new CustomAttrs();
                    // getIntValue yields 0 for an absent key, so a row without "checkNull" or
                    // "status" is treated as 0.
                    entity.id = obj.getIntValue("ID");
                    entity.name = obj.getString("title");
                    entity.isRequired = obj.getIntValue("checkNull");
                    entity.ishide = obj.getIntValue("status");
                    // System rows carry guid and category; the custom-row loops below do not read
                    // them.
                    entity.guid = obj.getIntValue("guid");
                    entity.number = obj.getIntValue("number");
                    entity.category = obj.getIntValue("category");
                    mInfoList.add(entity);
                }
            }
        }
        // Notify after the whole loop so the adapter redraws once.
        mInfoAdapter.notifyDataSetChanged();

        JSONArray clientCustomList = JSON.parseArray(data.getString("clientCustomList"));
        if (clientCustomList != null) {
            for (int i = 0; i < clientCustomList.size(); i++) {
                JSONObject obj = JSON.parseObject(clientCustomList.get(i).toString());
                if (obj != null) {
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = obj.getIntValue("ID");
                    entity.name = obj.getString("title");
                    entity.isRequired = obj.getIntValue("checkNull");
                    entity.ishide = obj.getIntValue("status");
                    // Custom rows read only ID, title, checkNull, status and number, matching what
                    // getDefineCustomerSortArray sends back.
                    entity.number = obj.getIntValue("number");
                    mDefineInfoList.add(entity);
                }
            }
        }
        mDefineInfoAdapter.notifyDataSetChanged();
        // An empty custom list hides both the recycler and its header row; a non-empty one shows
        // both.
        if (mDefineInfoList.size() == 0){
            mDefineCustomerInfo.setVisibility(View.GONE);
            mDefineCustomerInfoLinear.setVisibility(View.GONE);
        }else {
            mDefineCustomerInfo.setVisibility(View.VISIBLE);
            mDefineCustomerInfoLinear.setVisibility(View.VISIBLE);
        }


        // Project system rows are read with the same fields as clientSystemList.
        JSONArray projectList = JSON.parseArray(data.getString("projectSystemList"));
        if (projectList != null) {
            for (int i = 0; i < projectList.size(); i++) {
                JSONObject obj = JSON.parseObject(projectList.get(i).toString());
                if (obj != null) {
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = obj.getIntValue("ID");
                    entity.name = obj.getString("title");
                    entity.isRequired = obj.getIntValue("checkNull");
                    entity.ishide = obj.getIntValue("status");
                    entity.guid = obj.getIntValue("guid");
                    entity.number = obj.getIntValue("number");
                    entity.category = obj.getIntValue("category");
                    mDetailsList.add(entity);
                }
            }
        }
        mDetailsAdapter.notifyDataSetChanged();

        // Project custom rows mirror clientCustomList.
        JSONArray projectCustomList = JSON.parseArray(data.getString("projectCustomList"));
        if (projectCustomList != null) {
            for (int i = 0; i < projectCustomList.size(); i++) {
                JSONObject obj = JSON.parseObject(projectCustomList.get(i).toString());
                if (obj != null) {
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = obj.getIntValue("ID");
                    entity.name = obj.getString("title");
                    entity.isRequired = obj.getIntValue("checkNull");
                    entity.ishide = obj.getIntValue("status");
                    entity.number = obj.getIntValue("number");
                    mDefineDetailsList.add(entity);
                }
            }
        }
        mDefineDetailsAdapter.notifyDataSetChanged();
        // Same visibility rule as the customer custom section.
        if (mDefineDetailsList.size() == 0){
            mDefineProjectDetails.setVisibility(View.GONE);
            mDefineProjectDetailsLinear.setVisibility(View.GONE);
        }else {
            mDefineProjectDetails.setVisibility(View.VISIBLE);
            mDefineProjectDetailsLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates one adapter per list and registers this activity as the listener on all four
     * recyclers, so the callbacks below serve every list.
     */
    private void initSwap(){
        mInfoAdapter = new DefinedEditingAdapter(this,mInfoList);
        mDefineInfoAdapter = new DefinedEditingAdapter(this,mDefineInfoList);
        mDetailsAdapter = new DefinedEditingAdapter(this,mDetailsList);
        mDefineDetailsAdapter = new DefinedEditingAdapter(this,mDefineDetailsList);

        mCustomerInfo.setDeleteRecyclerListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);

        mDefineCustomerInfo.setDeleteRecyclerListener(this);
        mDefineCustomerInfo.setAdapter(mDefineInfoAdapter);

        mProjectDetails.setDeleteRecyclerListener(this);
        mProjectDetails.setAdapter(mDetailsAdapter);

        mDefineProjectDetails.setDeleteRecyclerListener(this);
        mDefineProjectDetails.setAdapter(mDefineDetailsAdapter);
    }

    /**
     * No work on a swap; submit reads the order from the lists when it runs.
     */
    @Override
    public void onSwap(int fromPosition, int toPosition) {

    }

    @Override
    public void onSmoothScrollBy(float currentViewRaw, float upViewRaw) {

    }

    /**
     * Builds both payloads from the current lists and posts them under code 20872, so onSuccess
     * handles the reply.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.submit_btn:
                setLoadingDiaLog(true);
                Map<String,String> map = new HashMap<>();
                // System fields from both sections go in one array: customer rows first, then
                // project rows.
                map.put("systemfieldrows", getSysCustomerSortArray(mInfoList,mDetailsList).toString());
                map.put("customfieldrows", getDefineCustomerSortArray(mDefineInfoList,mDefineDetailsList).toString());
                // The loading dialog opened above is cleared in onSuccess or onFailure.
                _Volley().volleyStringRequest_POST("/mobileHandle/publicHandler.ashx?action=updatesysemfieldstatus", 20872, map,this);
                break;
        }
    }

    /**
     * Turns the two system lists into one array of rows holding ID, guid, sort, number, checkNull,
     * category and status. Sort is the 1-based index within each list and restarts for the second
     * list. For example, three customer rows and two project rows give sorts 1, 2, 3, 1, 2.
     */
    @NonNull
    private JSONArray getSysCustomerSortArray(List<CustomAttrs> mInfoList, List<CustomAttrs> mProjectList) {
        JSONArray mEntityArray = new JSONArray();
        for (int i = 0;i < mInfoList.size();i++){
            CustomAttrs entity = mInfoList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID",entity.id);
            jsonObject.put("guid",entity.guid);
            // Position plus one, so the first row is sort 1.
            jsonObject.put("sort",i+1);
            jsonObject.put("number",entity.number);
            jsonObject.put("checkNull",entity.isRequired);
            jsonObject.put("category",entity.category);
            jsonObject.put("status",entity.ishide);
            mEntityArray.add(jsonObject);
        }
        for (int i = 0;i < mProjectList.size();i++){
            CustomAttrs entity = mProjectList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID",entity.id);
            jsonObject.put("guid",entity.guid);
            // Restarts at 1 for the project list.
            jsonObject.put("sort",i+1);
            jsonObject.put("number",entity.number);
            jsonObject.put("checkNull",entity.isRequired);
            jsonObject.put("category",entity.category);
            jsonObject.put("status",entity.ishide);
            mEntityArray.add(jsonObject);
        }
        return mEntityArray;
    }

    /**
     * Like the system builder, but each row holds only ID, sort, number, checkNull and status.
     * Sorts again restart per list, so two customer rows and one project row give 1, 2, 1.
     */
    @NonNull
    private JSONArray getDefineCustomerSortArray(List<CustomAttrs> mInfoList, List<CustomAttrs> mProjectList) {
        JSONArray mEntityArray = new JSONArray();
        for (int i = 0;i < mInfoList.size();i++){
            CustomAttrs entity = mInfoList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID",entity.id);
            // Sort comes from list position, not from any value the server sent.
            jsonObject.put("sort",i+1);
            jsonObject.put("number",entity.number);
            jsonObject.put("checkNull",entity.isRequired);
            jsonObject.put("status",entity.ishide);
            mEntityArray.add(jsonObject);
        }
        for (int i = 0;i < mProjectList.size();i++){
            CustomAttrs entity = mProjectList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID",entity.id);
            jsonObject.put("sort",i+1);
            jsonObject.put("number",entity.number);
            jsonObject.put("checkNull",entity.isRequired);
            jsonObject.put("status",entity.ishide);
            mEntityArray.add(jsonObject);
        }
        return mEntityArray;
    }

    /**
     * Empties the four lists after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInfoList.clear();
        mDetailsList.clear();
        mDefineInfoList.clear();
        mDefineDetailsList.clear();
    }

    /**
     * Delete callback from the recyclers; nothing is removed here, so the lists keep every row.
     */
    @Override
    public void onDelete(RecyclerView.ViewHolder viewHolder) {
    }
}
