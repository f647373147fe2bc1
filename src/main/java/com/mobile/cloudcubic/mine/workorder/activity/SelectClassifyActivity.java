/*
 * Lets the user pick a work order category from a two-level list: parent categories on one side
 * and the chosen parent's children on the other. onCreate fetches the whole category tree once,
 * and onSuccess turns each row and its childrenrows into WorkOrderInfo and ChildOrderInfo objects.
 * click fills the child list from the chosen parent, or opens SimilarIssueActivity directly when
 * that parent has no children. select sends the chosen child onward, to SimilarIssueActivity for
 * type 0 or CreateOrderActivity for type 1, with the name built as "parent/child".
 */
package com.mobile.cloudcubic.mine.workorder.activity;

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

public class SelectClassifyActivity extends BaseActivity implements OrderClassifyAdapter.SelectionListener, OrderChildAdapter.SelectionListener{

    private RecyclerView parentRv;
    private RecyclerView childRv;
    private OrderClassifyAdapter parentAdapter;
    private OrderChildAdapter childAdapter;

    private List<WorkOrderInfo> parentList;
    /**
     * Shared with childAdapter; click clears and refills this same instance so the adapter sees
     * the change.
     */
    private List<ChildOrderInfo> childList;
    /**
     * Intent extra, -1 when absent; select uses it to choose the next screen.
     */
    private int type;
    /**
     * Index of the last parent passed to click; select reads it to build the combined name.
     */
    private int parentSelect;
    /**
     * Lets the first click on parent 0 with no children pass without opening a screen; later ones
     * open SimilarIssueActivity.
     */
    private boolean firstClick = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_classify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",-1);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        // Loaded only here, so onSuccess appends to parentList without clearing it.
        _Volley().volleyStringRequest_GET(OrderHead.head+"/workorder.ashx?action=workordercategorylist",732,this);
    }

    private void initView(){
        parentRv = (RecyclerView)findViewById(R.id.recyv_parent);
        childRv = (RecyclerView)findViewById(R.id.recyv_child);
        parentList = new ArrayList<>();
        parentAdapter = new OrderClassifyAdapter(this,parentList);
        parentRv.setLayoutManager(new LinearLayoutManager(this));
        parentRv.setAdapter(parentAdapter);
        parentAdapter.setListener(this);

        childList = new ArrayList<>();
        childAdapter = new OrderChildAdapter(this,childList);
        childRv.setLayoutManager(new LinearLayoutManager(this));
        childRv.setAdapter(childAdapter);
        childAdapter.setSelectionListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if(jsonIsTrue.getIntValue("status")!=200){

            DialogBox.alert(this,jsonIsTrue.getString("msg"));

        } else{
            JSONArray j = jsonIsTrue.getJSONArray("rows");
            for(int i = 0;i<j.size();i++){
                JSONObject obj = j.getJSONObject(i);
                WorkOrderInfo w = new WorkOrderInfo();
                w.name = obj.getString("title");
                w.id = obj.getIntValue("id");
                JSONArray jsonArray = obj.getJSONArray("childrenrows");
                // Local list per parent that shadows the field; the field is only filled later, in
                // click.
                List<ChildOrderInfo> childList = new ArrayList<>();
                for(int k = 0;k<jsonArray.size();k++){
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
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,obj);
    }

    @Override
    protected String setTitleString() {
        return "选择问题分类";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void click(int i) {
        parentSelect = i;
        childList.clear();
        // Copies the children into the shared list instead of swapping references, keeping the
        // adapter bound to childList.
        for(int k = 0;k<parentList.get(i).childOrderInfoList.size();k++){
            childList.add(parentList.get(i).childOrderInfoList.get(k));
        }
        if(childList.size() == 0){
            // For index 0 the first call with no children only clears firstClick; for any other
            // index, or any later call, SimilarIssueActivity opens with the parent's name and id.
            if(i == 0){
                if(firstClick){
                    firstClick = false;
                }else{
                    Intent intent = new Intent(this,SimilarIssueActivity.class);
                    intent.putExtra("name",parentList.get(i).name);
                    intent.putExtra("id",parentList.get(i).id);
                    startActivity(intent);
                }
            }else{
                Intent intent = new Intent(this,SimilarIssueActivity.class);
                intent.putExtra("name",parentList.get(i).name);
                intent.putExtra("id",parentList.get(i).id);
                startActivity(intent);
            }
        }
        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void select(int i) {
        //根据type决定跳转 SimilarIssueActivity 还是 CreateOrderActivity
        Intent intent = null;
        switch (type){
            case 0:
                intent = new Intent(this,SimilarIssueActivity.class);
                break;
            case 1:
                intent = new Intent(this,CreateOrderActivity.class);
                break;
        }
        // With parent "Network" and child "Wifi" the name sent is "Network/Wifi"; the id is the
        // child's, not the parent's.
        intent.putExtra("name",parentList.get(parentSelect).name+"/"+childList.get(i).name);
        intent.putExtra("id",childList.get(i).id);
        startActivity(intent);
    }

}
