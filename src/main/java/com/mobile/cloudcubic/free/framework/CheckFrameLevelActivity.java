/*
 * Lets the user pick a parent node for AddFrameWorkActivity from the organisation tree. onCreate
 * requests the structure list under code 355. initDatas then turns each row into a FrameWork with
 * id, pid and member info, builds a CheckSimpleTreeAdapter over these entries and attaches it to
 * the list. Tapping either the company header or a tree node returns parentId and parentName with
 * result code 4968 and finishes the screen, and the header stands for parentId 0.
 */
package com.mobile.cloudcubic.free.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**组织架构选择上级*/
public class CheckFrameLevelActivity extends BaseActivity implements View.OnClickListener {
    private ListView mTree;
    private Button mAddFrameBtn;
    private TextView mCompanyNameTx;
    //传入到Adapter中的树形列表数据
    private List<FrameWork> mDatas = new ArrayList<FrameWork>();
    private TreeListViewAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mTree=findViewById(R.id.framework_view);
        mCompanyNameTx=findViewById(R.id.company_name_tx);
        mAddFrameBtn=findViewById(R.id.add_frame_btn);
        // Hidden because this screen only selects a parent.
        mAddFrameBtn.setVisibility(View.GONE);
        ScrollConstants.setListViewEmpty(mTree,this);
        mCompanyNameTx.setOnClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=list",355,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.company_name_tx://公司
                Intent intent=new Intent();
                // The company header maps to parentId 0, which AddFrameWorkActivity stores as the
                // new parent.
                intent.putExtra("parentId",0);
                intent.putExtra("parentName",mCompanyNameTx.getText().toString());
                // 4968 is the result code that AddFrameWorkActivity checks for request 79448; with
                // any other value the pick would be ignored there.
                setResult(4968,intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_framework_framework_activity);
    }

    @Override
    protected String setTitleString() {
        return "组织架构";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {}

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if(code==355){
            initDatas(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,obj);
    }

    //树形列表数据初始化
    private void initDatas(String result) {
        JSONObject jsonobj=Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status")==200){
            // Cleared only after a 200 reply, so a failed reload leaves the previous list
            // untouched.
            mDatas.clear();
            JSONObject data=JSON.parseObject(jsonobj.getString("data"));
            mCompanyNameTx.setText(data.getString("companyName"));
            JSONArray row=JSON.parseArray(data.getString("rows"));
            if(row!=null&&row.size()>0){
                for (int i=0;i<row.size();i++){
                    // Each row is parsed again from its string form. Rows that parse to null are
                    // skipped, and a missing id or pid is read as 0 by getIntValue.
                    JSONObject obj=JSON.parseObject(row.get(i).toString());
                    if(obj!=null){
                        FrameWork entity=new FrameWork();
                        entity.setId(obj.getIntValue("id"));
                        entity.setpId(obj.getIntValue("pid"));
                        MemberInfo entityInfo=new MemberInfo();
                        entityInfo.name=obj.getString("name");
                        entityInfo.userName=obj.getString("userName");
                        entityInfo.avatars=obj.getString("avatars");
                        entityInfo.departmentName=obj.getString("departmentName");
                        entity.setInfo(entityInfo);
                        mDatas.add(entity);
                    }
                }
            }
            try {
                // If building the adapter throws, the stack trace is printed and mTree below
                // receives whatever mAdapter held before, which is null on the first load.
                mAdapter = new CheckSimpleTreeAdapter<FrameWork>(mTree, this, mDatas,3);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        Intent intent=new Intent();
                        // Returns the node id and the name field of node.getName(), using the same
                        // result code as the company header.
                        intent.putExtra("parentId",node.getId());
                        intent.putExtra("parentName",node.getName().name);
                        setResult(4968,intent);
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTree.setAdapter(mAdapter);
        }else{
            DialogBox.alertFins(this,jsonobj.getString("msg"));
        }
    }
}
