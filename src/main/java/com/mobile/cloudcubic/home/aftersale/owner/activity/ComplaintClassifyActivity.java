/*
 * Loads the complaint category tree with one GET request and shows it as two lists. onSuccess
 * turns each row into a parent holding its own children. click copies the tapped parent's children
 * into the list the right adapter shows, or opens SimilarIssueActivity when there are none. select
 * joins the parent and child names and launches the complaint form. parentSelect links click to
 * select, and select can only fire after a click has filled the right list.
 */
package com.mobile.cloudcubic.home.aftersale.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.activity.SimilarIssueActivity;
import com.mobile.cloudcubic.mine.workorder.adapter.OrderChildAdapter;
import com.mobile.cloudcubic.mine.workorder.adapter.OrderClassifyAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-list picker: parent categories on the left and the chosen parent's children on the right.
 * Picking a child opens NewComplaintActivity, or brings back the open one, with the name
 * "parent/child" and the child's id.
 */
public class ComplaintClassifyActivity extends BaseActivity implements OrderClassifyAdapter.SelectionListener, OrderChildAdapter.SelectionListener {
    /**
     * parentRv shows parentList and childRv shows childList; both adapters keep these same list
     * objects, so later changes are made in place and followed by a notify call.
     */
    private RecyclerView parentRv, childRv;
    private OrderClassifyAdapter parentAdapter;
    private OrderChildAdapter childAdapter;
    private List<WorkOrderInfo> parentList;
    private List<ChildOrderInfo> childList;
    /**
     * Stays 0 until a parent is clicked; select reads it to put that parent's name before the
     * child's.
     */
    private int parentSelect;//父级标签选择位置

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_classify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        // onSuccess does not check request code 732 and treats every reply as the category list;
        // the loading dialog opened here is closed in both onSuccess and onFailure.
        _Volley().volleyStringRequest_GET(OrderHead.head + "/workorder.ashx?action=workordercategorylist", 732, this);
    }

    private void initView() {
        parentRv = findViewById(R.id.recyv_parent);
        childRv = findViewById(R.id.recyv_child);

        parentList = new ArrayList<>();
        parentAdapter = new OrderClassifyAdapter(this, parentList);
        parentRv.setLayoutManager(new LinearLayoutManager(this));
        parentRv.setAdapter(parentAdapter);
        parentAdapter.setListener(this);


        childList = new ArrayList<>();
        childAdapter = new OrderChildAdapter(this, childList);
        childRv.setLayoutManager(new LinearLayoutManager(this));
        childRv.setAdapter(childAdapter);
        childAdapter.setSelectionListener(this);

    }


    @Override
    public void onSuccess(String result, int requstCode) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server's msg and leaves both lists empty.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            // Each row gives a parent with title, id and childrenrows; a missing id reads as 0
            // through getIntValue.
            JSONArray j = jsonIsTrue.getJSONArray("rows");
            for (int i = 0; i < j.size(); i++) {
                JSONObject obj = j.getJSONObject(i);
                WorkOrderInfo w = new WorkOrderInfo();
                w.name = obj.getString("title");
                w.id = obj.getIntValue("id");
                JSONArray jsonArray = obj.getJSONArray("childrenrows");
                // This local list shadows the childList field, so each parent keeps its own
                // children and the list shown by the child adapter is not touched here.
                List<ChildOrderInfo> childList = new ArrayList<>();
                for (int k = 0; k < jsonArray.size(); k++) {
                    JSONObject childObj = jsonArray.getJSONObject(k);
                    ChildOrderInfo childInfo = new ChildOrderInfo();
                    childInfo.id = childObj.getIntValue("id");
                    childInfo.name = childObj.getString("title");
                    childList.add(childInfo);

                }
                w.childOrderInfoList = childList;
                parentList.add(w);
            }
            parentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int requstCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "投诉类别";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * Matters only for a childless parent at position 0: the first such click opens nothing, and
     * each later one opens SimilarIssueActivity.
     */
    private boolean firstClick = true;

    @Override
    public void click(int i) {
        parentSelect = i;
        // Copies the children into the field list rather than assigning the parent's list, so the
        // child adapter's reference stays valid and clear never empties a parent's own list.
        childList.clear();
        for (int k = 0; k < parentList.get(i).childOrderInfoList.size(); k++) {
            childList.add(parentList.get(i).childOrderInfoList.get(k));
        }

        // With no children there is nothing to pick on the right, so the parent's own name and id
        // go to SimilarIssueActivity and the right list is shown empty.
        if (childList.size() == 0) {
            if (i == 0) {
                if (firstClick) {
                    firstClick = false;
                } else {
                    Intent intent = new Intent(this, SimilarIssueActivity.class);
                    intent.putExtra("name", parentList.get(i).name);
                    intent.putExtra("id", parentList.get(i).id);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, SimilarIssueActivity.class);
                intent.putExtra("name", parentList.get(i).name);
                intent.putExtra("id", parentList.get(i).id);
                startActivity(intent);
            }
        }

        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void select(int i) {
        Intent intent = new Intent(this, NewComplaintActivity.class);
        // For parent Quality and child Leak the name is Quality/Leak; the id is the child's alone.
        intent.putExtra("name", parentList.get(parentSelect).name + "/" + childList.get(i).name);
        intent.putExtra("id", childList.get(i).id);
        // With CLEAR_TOP and SINGLE_TOP, an open NewComplaintActivity in the task is kept, the
        // screens above it, this one included, are removed, and it gets the intent in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
