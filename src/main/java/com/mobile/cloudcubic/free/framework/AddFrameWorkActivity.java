/*
 * Adds or edits one organisation-structure entry, which links a level name, a chosen member and a
 * parent node. The isAdd extra picks the mode: 1 loads the existing entry under code 355 and
 * offers deletion, and any other value starts an empty form under the passed company name. The
 * member and the parent come back from XZPersonnelActivity and CheckFrameLevelActivity through
 * onActivityResult, and the type comes from a single-choice dialog. Saving from the title bar
 * posts add or edit under 357, while the in-page button posts add under 20872 and then clears the
 * form for the next entry. All replies reach onSuccess keyed by request code, and isSubmit blocks
 * a second submit until a reply or a failure arrives.
 */
package com.mobile.cloudcubic.free.framework;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**组织架构增/改成员*/
public class AddFrameWorkActivity extends BaseActivity implements View.OnClickListener {
    private TextView mMemberType,mFrameMember,mFrameDepartment,mDeleteMemberT;
    private FlexibleEditText mMemberLevel;
    private Button mAddMemberBtn;
    /**
     * mCheckTypeId is 0 for staff and 1 for company, and it is also the preselected index in the
     * type dialog. parentId is the chosen parent, 0 when the company root is picked. getParentId
     * holds the entry's own id from the detail reply and is used to reject choosing the entry as
     * its own parent.
     */
    private int mCheckTypeId=0,typeId,companyId,branchOfficeInfo,isAdd,id,parentId,getParentId;
    /**
     * Set before each POST and cleared in onSuccess and onFailure, so taps while a request is
     * pending are ignored.
     */
    private boolean isSubmit;
    /**
     * Member id string from the picker or from the detail reply; while it is empty, saving is
     * blocked.
     */
    private String memberId="";
    private String addAvtar="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A value of 1 selects edit mode. It decides the title, the first request and which
        // buttons are shown.
        isAdd=getIntent().getIntExtra("isAdd",0);
        typeId=getIntent().getIntExtra("typeId",0);
        parentId=getIntent().getIntExtra("parentId",0);
        companyId=getIntent().getIntExtra("companyId",0);
        branchOfficeInfo=getIntent().getIntExtra("branchOfficeInfo",0);
        setOperationContent("保存");
        initView();
        mMemberType.setText("员工");
        // The type label becomes clickable only when typeId is not 1, and the click opens the
        // dialog only when branchOfficeInfo is above 0, so both conditions must hold before the
        // type can change.
        if(typeId!=1){
            mMemberType.setOnClickListener(this);
        }
        if(isAdd==1){
            id=getIntent().getIntExtra("id",0);
            setTitleContent("修改组织架构");
            setLoadingDiaLog(true);
            // The detail reply (355) fills the form. Delete is shown only in this mode, so id is
            // always set when the delete request is built.
            _Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=detail&id="+id,355,this);
            mDeleteMemberT.setVisibility(View.VISIBLE);
        }else{
            setTitleContent("添加组织架构");
            // In add mode the in-page add button is shown, and parentId keeps the intent value
            // until a parent is picked.
            mAddMemberBtn.setVisibility(View.VISIBLE);
            mFrameDepartment.setText(getIntent().getStringExtra("companyName"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.frame_type_edit://员工/公司
                if(branchOfficeInfo>0){
                    showSingleChoiceDialog(new String[]{"员工", "公司"});
                }
                break;
            case R.id.frame_member://选择成员
                Intent inten=new Intent(this, XZPersonnelActivity.class);
                Bundle bundle=new Bundle();
                // Passes num 12 inside a "data" bundle to the personnel picker; its reply is read
                // in onActivityResult under request 10001.
                bundle.putInt("num",12);
                inten.putExtra("data",bundle);
                startActivityForResult(inten,10001);
                break;
            case R.id.frame_department://选择上级
                startActivityForResult(new Intent(this,CheckFrameLevelActivity.class),79448);
                break;
            case R.id.delete_member_tx://删除该组织架构
                new AlertDialog(this).builder()
                        .setTitle("["+getResources().getString(R.string.activity_name)+"]")
                        .setMsg("您确定要删除该组织架构？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // Deletes by entry id under code 732; the negative button below
                                // adds no action of its own.
                                _Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=delete&id="+id,732,AddFrameWorkActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.add_staff_btn://添加员工
                // Runs the same checks as the add path of onIntentClick, but reply code 20872
                // makes onSuccess clear the form instead of treating the save as finished.
                if(mMemberLevel.getText().length()==0){
                    ToastUtils.showShortCenterToast(this,"级别不能为空!");
                }else if(memberId.length()==0){
                    ToastUtils.showShortCenterToast(this,"员工姓名不能为空!");
                }else if(!isSubmit){
                    isSubmit=true;
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type",""+mCheckTypeId);
                    params.put("name",mMemberLevel.getText());
                    params.put("useridstr",memberId);
                    params.put("parentid",""+parentId);
                    // companyId is sent only when the type label reads 公司, which means only for
                    // company entries.
                    if(mMemberType.getText().toString().equals("公司")){
                        params.put("companyId",""+companyId);
                    }
                    _Volley().volleyStringRequest_POST("/newmobilehandle/OrganizeStructure.ashx?action=add",20872,params,this);
                }
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_framework_addframework_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加组织架构";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Edit mode adds one check to those of add mode: the chosen parent may not equal the
        // entry's own id. For example, editing entry 15 and picking node 15 as its parent shows
        // the warning and sends nothing.
        if(isAdd==1){
            if(mMemberLevel.getText().length()==0){
                ToastUtils.showShortCenterToast(this,"级别不能为空!");
            }else if(memberId.length()==0){
                ToastUtils.showShortCenterToast(this,"员工姓名不能为空!");
            }else if(parentId==getParentId){
                ToastUtils.showShortCenterToast(this,"不能选自己为上级!");
            }else if(!isSubmit){
                isSubmit=true;
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<String, String>();
                params.put("type",""+mCheckTypeId);
                params.put("name",mMemberLevel.getText());
                params.put("useridstr",memberId);
                params.put("parentid",""+parentId);
                if(mMemberType.getText().toString().equals("公司")){
                    params.put("companyId",""+companyId);
                }
                // Posts to action=edit with the entry id. The add branch below builds the same
                // params but posts to action=add, and both use 357, so their replies share one
                // handler.
                _Volley().volleyStringRequest_POST("/newmobilehandle/OrganizeStructure.ashx?action=edit&id="+id,357,params,this);
            }
        }else{
            if(mMemberLevel.getText().length()==0){
                ToastUtils.showShortCenterToast(this,"级别不能为空!");
            }else if(memberId.length()==0){
                ToastUtils.showShortCenterToast(this,"员工姓名不能为空!");
            }else if(!isSubmit){
                isSubmit=true;
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<String, String>();
                params.put("type",""+mCheckTypeId);
                params.put("name",mMemberLevel.getText());
                params.put("useridstr",memberId);
                params.put("parentid",""+parentId);
                if(mMemberType.getText().toString().equals("公司")){
                    params.put("companyId",""+companyId);
                }
                _Volley().volleyStringRequest_POST("/newmobilehandle/OrganizeStructure.ashx?action=add",357,params,this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Cleared for every reply, including the detail load, so the form can be submitted again.
        isSubmit=false;
        setLoadingDiaLog(false);
        if(code==355){
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                JSONObject data= JSON.parseObject(jsonObject.getString("data"));
                mMemberType.setText(data.getString("typeName"));
                // The type id comes from the returned label text: typeName 公司 gives 1 and any
                // other label gives 0, which matches the index order of the dialog.
                mCheckTypeId=mMemberType.getText().toString().equals("公司")?1:0;
                mMemberLevel.setText(data.getString("name"));
                memberId=data.getString("userId");
                mFrameMember.setText(data.getString("userName"));
                mFrameDepartment.setText(data.getString("parentName"));
                // The entry's own id, kept only to block self-parenting in onIntentClick; parentId
                // below is the entry's current parent.
                getParentId=data.getIntValue("id");
                parentId=data.getIntValue("parentId");
                // Moves the cursor to the end of the loaded level name.
                Utils.setEditCursorLast(mMemberLevel.getEditText());
            }else{
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }
        }else if(code==20872){
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                // On success, posts "FrameWork" on EventBus and broadcasts "Organization" so other
                // screens can reload. It then clears the level name and the member but keeps the
                // type and parent, so several entries can be added under the same parent in a row.
                EventBus.getDefault().post("FrameWork");
                BRConstants.sendBroadcastActivity(this,new String[]{"Organization"});
                mMemberLevel.setText("");
                mFrameMember.setText("");
                memberId="";
                ToastUtils.showShortToast(this,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(code==357){
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                EventBus.getDefault().post("FrameWork");
                BRConstants.sendBroadcastActivity(this,new String[]{"Organization"});
                // A save from the title bar sends the same notifications as the add button, but it
                // shows the message through alertFins instead of a toast and leaves the form
                // unchanged.
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(code==732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A successful delete posts only the EventBus event before showing the message
                // with alertFins.
                EventBus.getDefault().post("FrameWork");
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Allows submitting again after any failed request, then passes the error to the shared
        // handler.
        isSubmit=false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,obj);
    }

    private void initView() {
        mMemberType=findViewById(R.id.frame_type_edit);
        mMemberLevel=findViewById(R.id.frame_level_edit);
        mMemberLevel.setHint("必填(请输入级别名称)");
        mFrameMember=findViewById(R.id.frame_member);
        mFrameDepartment=findViewById(R.id.frame_department);
        mDeleteMemberT=findViewById(R.id.delete_member_tx);
        mAddMemberBtn=findViewById(R.id.add_staff_btn);
        mFrameMember.setOnClickListener(this);
        mFrameDepartment.setOnClickListener(this);
        mDeleteMemberT.setOnClickListener(this);
        mAddMemberBtn.setOnClickListener(this);
    }

    /**员工、公司选择*/
    private void showSingleChoiceDialog(final String[] single_list) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this,
                android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // mCheckTypeId preselects the row, which works because 员工 is at index 0 and 公司 is at index
        // 1. The choice is mapped by its text, and it also updates the label that decides whether
        // companyId is sent.
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(single_list[which].equals("员工")){
                    mCheckTypeId=0;
                }else{
                    mCheckTypeId=1;
                }
                mMemberType.setText(single_list[which]);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each pick is accepted only with its matching result code: 256 from the personnel picker,
        // and 4968, which CheckFrameLevelActivity sets on both of its exits.
        if(requestCode==10001&&resultCode==256){
            memberId=data.getStringExtra("addId");
            mFrameMember.setText(data.getStringExtra("addName"));
        }else if(requestCode==79448&&resultCode==4968){
            // parentId is 0 when the company header was tapped; otherwise it is the tapped node's
            // id.
            parentId=data.getIntExtra("parentId",0);
            mFrameDepartment.setText(data.getStringExtra("parentName"));
        }
    }
}
