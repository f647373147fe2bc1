/*
 * Shows one existing workflow and lets the user either edit and audit it or reverse its audit,
 * depending on state from the intent (1 means audited). onCreate sends two GETs for the flow id
 * held in formId: flowdetail fills the header fields and, through Bind, the displayed node list,
 * while nodelist fills mList, the editable node list, through ProcessBind. Submitting an unaudited
 * flow posts editflow, and auditflow is sent only after that succeeds. A successful audit or
 * unaudit flips state and reloads flowdetail, whose handler switches the screen between read-only
 * and editable. Picker and node editor results are stored in onActivityResult.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.ProcessApprovalAdapter;
import com.mobile.cloudcubic.free.entity.ProcessEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//流程审批
public class ProcessDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the id passed in the intent's formId extra, which every request here sends as flowid.
     * The flow's own form id is kept in folwId.
     */
    private int formId;
    private EditText mNameEdit;
    private EditText mRemarksEdit;
    private TextView mFromTx;
    private TextView mTypeTx;
    private TextView mUserTx;
    private TextView mEditChildTx;
    private ListViewScroll mProcessList;
    /**
     * Display list for the adapter. It is filled from flowdetail's nodeList, or rebuilt with start
     * and end rows after editing, and it is never sent to the server.
     */
    private ArrayList<ProcessEntity> processList=new ArrayList<>();//流程节点列表
    private ProcessApprovalAdapter adapter;//流程节点适配器
    private Button mProcessSubmitBtn;
    /**
     * A value of 1 shows the audited, read-only screen, whose button reverses the audit; any other
     * value shows the editable screen, whose button saves and audits. It changes after each
     * successful audit or unaudit.
     */
    private int state;
    private View formView;
    private View typeView;
    private View userView;
    private View editView;
    /**
     * Editable node list, loaded from nodelist or returned by the node editor. Submit serializes
     * this list, the editor receives it, and an empty list blocks submit.
     */
    private ArrayList<ProcessEntity> mList=new ArrayList<>();
    /**
     * The flow's form id, taken from flowdetail's formId field or from the form picker, and posted
     * as formid.
     */
    private int folwId;
    /**
     * typeId and userId are loaded from flowdetail, where fastjson's getIntValue gives 0 for a
     * missing field, and are overwritten by the pickers.
     */
    private int typeId;
    private int userId;
    private int groupId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        formId =getIntent().getIntExtra("formId",0);
        state=getIntent().getIntExtra("status",0);
        groupId=getIntent().getIntExtra("groupId",0);
        mNameEdit=(EditText)findViewById(R.id.process_name_edit);
        mRemarksEdit=(EditText)findViewById(R.id.process_remarks_edit);
        mFromTx=(TextView)findViewById(R.id.process_from_tx);
        mTypeTx=(TextView)findViewById(R.id.process_type_tx);
        mUserTx=(TextView)findViewById(R.id.process_user_tx);
        mFromTx.setOnClickListener(this);
        mTypeTx.setOnClickListener(this);
        mUserTx.setOnClickListener(this);
        formView=findViewById(R.id.form_view);
        typeView=findViewById(R.id.type_view);
        userView=findViewById(R.id.user_view);
        editView=findViewById(R.id.edit_view);
        mEditChildTx=(TextView)findViewById(R.id.process_editchild_tx);
        mEditChildTx.setText("流程节点");
        mEditChildTx.setOnClickListener(this);
        mProcessList=(ListViewScroll)findViewById(R.id.process_view);
        mProcessSubmitBtn=(Button)findViewById(R.id.process_submit_btn);
        // Styles the button from the intent's state before any data arrives; the flowdetail
        // handler applies the same styling again once the data loads.
        if(state==1){
            mProcessSubmitBtn.setText("反审核");
            mProcessSubmitBtn.setTextColor(getResources().getColor(R.color.wuse44));
            mProcessSubmitBtn.setBackgroundColor(getResources().getColor(R.color.white));
        }else{
            mProcessSubmitBtn.setText("审核");
            mProcessSubmitBtn.setTextColor(getResources().getColor(R.color.white));
            mProcessSubmitBtn.setBackgroundColor(getResources().getColor(R.color.wuse37));
        }
        mProcessSubmitBtn.setOnClickListener(this);
        adapter=new ProcessApprovalAdapter(this,processList, R.layout.free_process_process_approval_details_item);
        mProcessList.setAdapter(adapter);

        // Both requests go out together, and their replies may arrive in either order. Whichever
        // reply reaches onSuccess first hides the loading dialog, whatever code it carries.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=flowdetail&flowid=" + formId, 355, ProcessDetailsActivity.this);
        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=nodelist&flowid=" + formId, 291, ProcessDetailsActivity.this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_newprocess_activity);
    }

    @Override
    protected String setTitleString() {
        return "审批流程";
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
        // The edit has been saved, and only now is the audit request chained, so a flow is audited
        // with its latest edits. The edit's own message is not shown.
        if(code==20872){
            //编辑流程
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=auditflow&flowid="+formId,357, ProcessDetailsActivity.this);
            }else{
                DialogBox.alert(ProcessDetailsActivity.this,jsonObject.getString("msg"));
            }
        }else if(code==355){
            //流程详情
            JSONObject josnobj= Utils.jsonIsTrue(result);
            if(josnobj.getIntValue("status")==200){
                // The data field is a JSON string that is parsed again. Its nodeList is handed to
                // Bind after the view mode has been set.
                JSONObject data= JSON.parseObject(josnobj.getString("data"));
                folwId=data.getIntValue("formId");
                typeId=data.getIntValue("FileType");
                userId=data.getIntValue("FileUser");
                mNameEdit.setText(data.getString("flowName"));
                mFromTx.setText(data.getString("formName"));
                mTypeTx.setText(data.getString("fileTypeName"));
                mUserTx.setText(data.getString("fileUserName"));
                mRemarksEdit.setText(data.getString("remark"));
                // Audited flows hide the form, category, user and node-edit rows, and the text
                // fields lose focusability, background and padding. Nothing can then be changed
                // until the audit is reversed.
                if(state==1){
                    formView.setVisibility(View.GONE);
                    typeView.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);
                    editView.setVisibility(View.GONE);
                    mNameEdit.setFocusable(false);
                    mRemarksEdit.setFocusable(false);
                    mRemarksEdit.setPadding(0,0,0,0);
                    mRemarksEdit.setBackgroundResource(0);

                    mProcessSubmitBtn.setText("反审核");
                    mProcessSubmitBtn.setTextColor(getResources().getColor(R.color.wuse44));
                    mProcessSubmitBtn.setBackgroundColor(getResources().getColor(R.color.white));

                }else {
                    formView.setVisibility(View.VISIBLE);
                    typeView.setVisibility(View.VISIBLE);
                    userView.setVisibility(View.VISIBLE);
                    editView.setVisibility(View.VISIBLE);
                    // Both setFocusable and setFocusableInTouchMode are called so the fields can
                    // take focus from touch again after the read-only branch. The remarks field
                    // requests focus last, so it ends up focused.
                    mNameEdit.setFocusable(true);
                    mNameEdit.setFocusableInTouchMode(true);
                    mNameEdit.requestFocus();
                    mNameEdit.findFocus();
                    mRemarksEdit.setFocusable(true);
                    mRemarksEdit.setFocusableInTouchMode(true);
                    mRemarksEdit.requestFocus();
                    mRemarksEdit.findFocus();
                    mRemarksEdit.setBackgroundResource(R.drawable.updatepwdbk);
                    // Padding from Utils.dip2px for 10 is applied on all four sides, restoring
                    // what the read-only branch set to 0.
                    int padingSize= Utils.dip2px(ProcessDetailsActivity.this,10.0F);
                    mRemarksEdit.setPadding(padingSize,padingSize,padingSize,padingSize);

                    mProcessSubmitBtn.setText("审核");
                    mProcessSubmitBtn.setTextColor(getResources().getColor(R.color.white));
                    mProcessSubmitBtn.setBackgroundColor(getResources().getColor(R.color.wuse37));
                }
                Bind(data);
            }else{
                DialogBox.alertFins(ProcessDetailsActivity.this,josnobj.getString("msg"));
            }
        }else if(code==357){
            //审批流程
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                // State is flipped before the reload, so the flowdetail handler redraws the screen
                // in read-only mode. The Boolean event notifies other event bus subscribers.
                state=1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=flowdetail&flowid=" + formId, 355, ProcessDetailsActivity.this);
                EventBus.getDefault().post(true);
                DialogBox.alert(ProcessDetailsActivity.this,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(ProcessDetailsActivity.this,jsonObject.getString("msg"));
            }
        }else if(code==732){
            //反审批流程
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                // This mirrors the audit branch: state 0 makes the reloaded detail show the
                // editable layout again. mList is not reloaded here.
                state=0;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=flowdetail&flowid=" + formId, 355, ProcessDetailsActivity.this);
                EventBus.getDefault().post(true);
                DialogBox.alert(ProcessDetailsActivity.this,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(ProcessDetailsActivity.this,jsonObject.getString("msg"));
            }
        }else if(code==291){
            //流程节点列表
            JSONObject josnobj= Utils.jsonIsTrue(result);
            if(josnobj.getIntValue("status")==200){
                JSONObject data= JSON.parseObject(josnobj.getString("data"));
                ProcessBind(data);
            }else{
                DialogBox.alertFins(ProcessDetailsActivity.this,josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(ProcessDetailsActivity.this, obj);
    }

    /**
     * Rebuilds processList from the nodeList array inside flowdetail's data. A missing array
     * leaves the list empty, and null entries are skipped. Each entity copies id, nodeName,
     * addAuditStatus and userId, and the type field goes into processType.
     */
    public void Bind(JSONObject json){
        processList.clear();
        JSONArray rows=JSON.parseArray(json.getString("nodeList"));
        if(rows!=null){
            for(int i=0;i<rows.size();i++){
                JSONObject obj=JSON.parseObject(rows.get(i).toString());
                if(obj!=null){
                    ProcessEntity entity=new ProcessEntity();
                    entity.id=obj.getIntValue("id");
                    entity.nodeName=obj.getString("nodeName");
                    entity.addAuditStatus=obj.getString("addAuditStatus");
                    entity.userId=obj.getIntValue("userId");
                    entity.processType=obj.getIntValue("type");
                    processList.add(entity);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses like Bind, but reads the rows array of the nodelist reply and fills mList. The
     * adapter does not show mList; it feeds only the node editor and submit.
     */
    public void ProcessBind(JSONObject json){
        mList.clear();
        JSONArray rows=JSON.parseArray(json.getString("rows"));
        if(rows!=null){
            for(int i=0;i<rows.size();i++){
                JSONObject obj=JSON.parseObject(rows.get(i).toString());
                if(obj!=null){
                    ProcessEntity entity=new ProcessEntity();
                    entity.id=obj.getIntValue("id");
                    entity.nodeName=obj.getString("nodeName");
                    entity.addAuditStatus=obj.getString("addAuditStatus");
                    entity.userId=obj.getIntValue("userId");
                    entity.processType=obj.getIntValue("type");
                    mList.add(entity);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()){
            case R.id.process_from_tx:
                //对应表单
                if(state!=1){
                    // In the audited state these rows do nothing, matching the rows hidden by the
                    // flowdetail handler.
                    it=new Intent(this, FormListActivity.class);
                    startActivityForResult(it,1333);
                }
                break;
            case R.id.process_type_tx:
                //流程类别
                if(state!=1){
                    it=new Intent(this, CheckProcessTypeActivity.class);
                    startActivityForResult(it,1845);
                }
                break;
            case R.id.process_user_tx:
                //归档人
                if(state!=1){
                    it=new Intent(this, FilingManActivity.class);
                    startActivityForResult(it,1589);
                }
                break;
            case R.id.process_editchild_tx:
                //流程节点
                if(state!=1){
                    it=new Intent(this,AddProcessNodeActivity.class);
                    // The editor receives mList, which has no start and end rows, plus the flow id
                    // and group id.
                    it.putExtra("nodelist",mList);
                    it.putExtra("flowId",formId);
                    it.putExtra("groupId",groupId);
                    startActivityForResult(it,2101);
                }
                break;
            case R.id.process_submit_btn:
                //提交
                if(state==1){
                    // State 1 sends unauditflow, and its reply under code 732 sets state back to
                    // 0.
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=unauditflow&flowid=" + formId, 732, ProcessDetailsActivity.this);
                }else {
                    // Only emptiness is checked here; the name, form, category and user checks of
                    // the create screen are not repeated.
                    if(mList.size()==0){
                        ToastUtils.showShortCenterToast(ProcessDetailsActivity.this,"请先选择流程节点");
                    }else {
                        setLoadingDiaLog(true);
                        Map<String, String> params = new HashMap<>();
                        params.put("flowname", mNameEdit.getText().toString());
                        params.put("formid", folwId + "");
                        params.put("filetype", typeId + "");
                        params.put("fileuser", userId + "");
                        params.put("remark", mRemarksEdit.getText().toString());
                        String nodeStr = "";
                        // Unlike the create screen, each node is prefixed with its id as
                        // id|name|userId|processType, and nodes are comma-joined. For example,
                        // nodes (12, "Review", 5, 1) and (13, "Sign", 7, 2) give
                        // "12|Review|5|1,13|Sign|7|2".
                        for (int i = 0; i < mList.size(); i++) {
                            if (nodeStr.equals("")) {
                                nodeStr = mList.get(i).id + "|" + mList.get(i).nodeName + "|" + mList.get(i).userId + "|" + mList.get(i).processType;
                            } else {
                                nodeStr += "," + mList.get(i).id + "|" + mList.get(i).nodeName + "|" + mList.get(i).userId + "|" + mList.get(i).processType;
                            }
                        }
                        params.put("nodeStr", nodeStr);
                        // The reply comes back under 20872, where success sends the audit request.
                        _Volley().volleyStringRequest_POST("/newmobilehandle/WorkFlowManager.ashx?action=editflow&flowid=" + formId, 20872, params, ProcessDetailsActivity.this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both the request code from onClick and the matching result code. Any
        // other result leaves the stored id and label unchanged.
        if(requestCode==1333&&resultCode==1336){//表单
            folwId =data.getIntExtra("id",0);
            mFromTx.setText(data.getStringExtra("name"));
        }else if(requestCode==1589&&resultCode==1592) {//归档人
            userId=data.getIntExtra("memberId",0);
            mUserTx.setText(data.getStringExtra("memberName"));
        }else if(requestCode==1845&&resultCode==1848) {//流程类别
            typeId =data.getIntExtra("processId",0);
            mTypeTx.setText(data.getStringExtra("name"));
        }else if(requestCode==2101&&resultCode==2104) {//流程节点
            // The editor's list becomes mList, and processList is rebuilt as a start row, the
            // returned nodes and an end row, with both marker rows given id 0. For example, two
            // returned nodes give four displayed rows.
            mList.clear();
            mList.addAll((ArrayList<ProcessEntity>) data.getSerializableExtra("nodelist"));
            processList.clear();
            ProcessEntity entity1=new ProcessEntity();
            entity1.id=0;
            entity1.nodeName="开始";
            entity1.addAuditStatus="流程开始";
            processList.add(entity1);
            processList.addAll(mList);
            ProcessEntity entity=new ProcessEntity();
            entity.id=0;
            entity.nodeName="结束";
            entity.addAuditStatus="流程结束";
            processList.add(entity);
            adapter.notifyDataSetChanged();
        }
    }
}
