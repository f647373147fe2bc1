/*
 * Builds a new workflow from a name, remarks, a chosen form, a category, an archiving user and an
 * ordered node list, then posts it to the server. Each picker is a child activity started for
 * result. onActivityResult stores the returned id in formId, typeId or userId, or replaces
 * processList with the returned nodes. The submit branch of onClick checks those values, flattens
 * the nodes into one string and sends an addflow POST. Its reply arrives in onSuccess under the
 * same request code.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.ProcessApprovalAdapter;
import com.mobile.cloudcubic.free.entity.ProcessEntity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//新建流程
public class NewProcessActivity extends BaseActivity implements View.OnClickListener {

    private EditText mNameEdit;
    private EditText mRemarksEdit;
    private TextView mFromTx;
    private TextView mTypeTx;
    private TextView mUserTx;
    private TextView mEditChildTx;
    private ListViewScroll mProcessList;
    /**
     * Starts with one blank placeholder node, so the list shows a row and submit can tell that no
     * nodes have been picked yet. The list is passed to the node editor and is replaced wholesale
     * by its result.
     */
    private ArrayList<ProcessEntity> processList=new ArrayList<>();//流程节点列表
    private ProcessApprovalAdapter adapter;//流程节点适配器
    private int groupId;
    private Button mProcessSubmitBtn;
    /**
     * Like typeId and userId below, this stays 0 until its picker returns, and submit refuses to
     * post while it is 0.
     */
    private int formId;//表单id
    private int typeId;//流程类别id
    private int userId;//归档人id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        groupId=getIntent().getIntExtra("groupId",0);
        mNameEdit=(EditText)findViewById(R.id.process_name_edit);
        mRemarksEdit=(EditText)findViewById(R.id.process_remarks_edit);
        mFromTx=(TextView)findViewById(R.id.process_from_tx);
        mTypeTx=(TextView)findViewById(R.id.process_type_tx);
        mUserTx=(TextView)findViewById(R.id.process_user_tx);
        mEditChildTx=(TextView)findViewById(R.id.process_editchild_tx);
        mProcessList=(ListViewScroll)findViewById(R.id.process_view);
        mProcessSubmitBtn=(Button)findViewById(R.id.process_submit_btn);

        // The placeholder's empty nodeName is what the submit check reads as "no nodes chosen". It
        // uses empty strings rather than null so that check's equals call has a string to work on.
        ProcessEntity entity=new ProcessEntity();
        entity.nodeName="";
        entity.addAuditStatus="";
        processList.add(entity);
        adapter=new ProcessApprovalAdapter(this,processList, R.layout.free_process_process_approval_details_item);
        mProcessList.setAdapter(adapter);

        mFromTx.setOnClickListener(this);
        mTypeTx.setOnClickListener(this);
        mUserTx.setOnClickListener(this);
        mEditChildTx.setOnClickListener(this);
        mProcessSubmitBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_newprocess_activity);
    }

    @Override
    protected String setTitleString() {
        return "新建流程";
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
        // Only the addflow reply is handled here; any other code just hides the loading dialog.
        if(code==20872){
            //新建流程
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            // On status 200 a Boolean event goes out on the event bus and a broadcast keyed
            // "Organization" is sent before the server message is shown with alertFins. Any other
            // status shows the message with alert and leaves the form filled in.
            if(jsonObject.getIntValue("status")==200){
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(NewProcessActivity.this,new String[] {"Organization"});
                DialogBox.alertFins(NewProcessActivity.this,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(NewProcessActivity.this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(NewProcessActivity.this, obj);
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()){
            case R.id.process_from_tx:
                //对应表单
                it=new Intent(this, FormListActivity.class);
                startActivityForResult(it,1333);
                break;
            case R.id.process_type_tx:
                //流程类别
                it=new Intent(this, CheckProcessTypeActivity.class);
                startActivityForResult(it,1845);
                break;
            case R.id.process_user_tx:
                //归档人
                it=new Intent(this, FilingManActivity.class);
                startActivityForResult(it,1589);
                break;
            case R.id.process_editchild_tx:
               //流程节点
                it=new Intent(this,AddProcessNodeActivity.class);
                it.putExtra("groupId",groupId);
                // The current list goes to the editor, placeholder included on first use, so the
                // editor starts from the existing nodes; its result replaces the list in
                // onActivityResult.
                it.putExtra("nodelist",processList);
                startActivityForResult(it,2101);
                break;
            case R.id.process_submit_btn:
                //提交
                if(mNameEdit.getText().length()==0){
                    // The checks run in order and only the first failure shows a toast, so a
                    // missing name is reported before the form, category, user and nodes.
                    ToastUtils.showShortToast(NewProcessActivity.this,"流程名称不能为空");
                }else if(formId==0){
                    ToastUtils.showShortToast(NewProcessActivity.this,"对应表单不能为空");
                }else if(typeId==0){
                    ToastUtils.showShortToast(NewProcessActivity.this,"归档类别不能为空");
                }else if(userId==0){
                    ToastUtils.showShortToast(NewProcessActivity.this,"归档人不能为空");
                }else if(processList.size()>0&&processList.get(0).nodeName.equals("")){
                    // Only the first node is tested, so the blank placeholder fails here. An empty
                    // list returned by the editor skips this check and is sent with an empty
                    // nodeStr.
                    ToastUtils.showShortToast(NewProcessActivity.this,"流程节点不能为空");
                }else{
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("flowname",mNameEdit.getText().toString());
                    params.put("formid",formId+"");
                    params.put("filetype",typeId+"");
                    params.put("fileuser",userId+"");
                    params.put("remark",mRemarksEdit.getText().toString());
                    // Each node becomes name|userId|processType, and nodes are joined with commas
                    // in list order. For example, nodes ("Review", 5, 1) and ("Sign", 7, 2) give
                    // "Review|5|1,Sign|7|2".
                    String nodeStr="";
                    for(int i=0;i<processList.size();i++){
                        if(nodeStr.equals("")){
                            nodeStr=processList.get(i).nodeName+"|"+processList.get(i).userId+"|"+processList.get(i).processType;
                        }else {
                            nodeStr+=","+processList.get(i).nodeName+"|"+processList.get(i).userId+"|"+processList.get(i).processType;
                        }
                    }
                    params.put("nodeStr",nodeStr);
                    _Volley().volleyStringRequest_POST("/newmobilehandle/WorkFlowManager.ashx?action=addflow", 20872, params,NewProcessActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both the request code sent from onClick and the matching result code
        // from the picker. Any other result leaves the previous value and label unchanged.
        if(requestCode==1333&&resultCode==1336){//表单
            formId =data.getIntExtra("id",0);
            mFromTx.setText(data.getStringExtra("name"));
        }else if(requestCode==1589&&resultCode==1592) {//归档人
            userId=data.getIntExtra("memberId",0);
            mUserTx.setText(data.getStringExtra("memberName"));
        }else if(requestCode==1845&&resultCode==1848) {//流程类别
            typeId =data.getIntExtra("processId",0);
            mTypeTx.setText(data.getStringExtra("name"));
        }else if(requestCode==2101&&resultCode==2104) {//流程节点
            // The list is cleared and refilled in place rather than reassigned, because the
            // adapter was constructed with this instance.
            processList.clear();
            processList.addAll((ArrayList<ProcessEntity>) data.getSerializableExtra("nodelist"));
            adapter.notifyDataSetChanged();
        }
    }
}
