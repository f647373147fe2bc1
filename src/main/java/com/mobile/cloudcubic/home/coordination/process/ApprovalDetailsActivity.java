/*
 * Shows one workflow approval request and lets the user act on it. onCreate takes the work id from
 * the intent and requests the details, and onSuccess routes each network reply by its integer tag.
 * The details reply goes to setContent, which rebuilds the field rows, the grouped rows, the flow
 * node list (flowList, shared with ApprovalDetailsAdapter) and the attachment grid. The adapter
 * calls back through the ApprovalOperation methods. These set remark and mSubmitCode, upload the
 * images picked in mSelectView, and hand the upload reply to submitProcess, which posts the chosen
 * action. The field postion ties each picker, signature or submission to the flow node row that
 * started it, and any request failure closes the screen.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalDetailsAdapter;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.IntentBusiness;
import com.mobile.cloudcubic.home.coordination.process.utils.MoneyUtil;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.SignViewActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns off lint's HandlerLeak and InflateParams checks; GalleryAdapter inflates its item views
 * with a null parent.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class ApprovalDetailsActivity extends BaseFragmentActivity implements View.OnClickListener,ApprovalDetailsAdapter.ApprovalOperation {
	 private CircleImageView approvalCircle;                                                                          //头像
	 private TextView approvalName,approvalContent;                                                                   //人名和审批主题
	 private GridViewScroll approvalGridview;                                                                         //九宫格图片
     // Holds the flow node rows that adapter builds from flowList.
     private ListViewScroll gencenter_list;
	 // The grouped-row list that setContent creates inside detailsLinear; it is reset to null at
	 // the start of every load so that only one is built per load.
	 private ListViewScroll listViewScroll;
	 // Adapter over mProcessGroupTypes, built in mode 1 when the group list is first created
	 // during a load.
	 private ApprovalGroupAdapter mApprovakGroupAdapter;
     private LinearLayout mBottomOperationLinear,mApprovalUrgeLinear,undoLinear,detailsLinear;                        //审批详情
	 private LinearLayout mBusinessDetailsLinear;                                                                     //整个业务模块
	 private TextView mBusinessTitleTx,mBusinessContentTx,mBusinessTypeTx,mBusinessMoneyTx;                           //业务模块
	 // setContent shows or hides the operation view and sets its label from status.
	 private View mApprovalOperationView; private TextView mApprovalOperationTx;                                      //【审批操作】按钮
	 private ApprovalDetailsAdapter adapter;
     
     // postion is the flowList index of the node that last started an action, and it defaults to
     // 0. mSubmitCode picks the action in submitProcess: 0 agree, 1 reject, 2 void, 3 reject back
     // to nodeId. isremind comes from the intent and is sent with every action.
     private int postion,isremind,status,mSubmitCode,nodeId;
     // id is the numeric work id used in every action URL; setContent overwrites it from each
     // details reply. formId and flowId are kept only to reopen the editor.
     private int id,formId,flowId;
     
     // remark holds the last opinion text passed in by the adapter. typeStr and stagename are only
     // forwarded to IntentBusiness.
     private String remark,typeStr,stagename;                             //审批意见，业务类型，业务阶段名称
     // Both stay empty until the copy or approver picker returns. They are posted as noteusers and
     // noteapproverusers, and they are cleared after a successful action when isremind is 1.
     private String noteusersId = "",nodeApproverUserId = "";           //抄送人用户id，审批人节点用户id
     // requestId is the string form of the work id used by the details URL and the urge screen.
     private String workName,requestId;                                  //申请主题，申请ID
     private int projectId,typeModelId;                                   //项目id，业务模块id
     // Copied from the details reply and only forwarded to IntentBusiness when the business row is
     // tapped.
     private int isNewRegionType,isPackageIn;
     
     // The same list instance is handed to adapter, so every change is made in place (clear, add,
     // set) and followed by notifyDataSetChanged.
     private List<FlowItem> flowList = new ArrayList<FlowItem>();                    //审批列表节点
     // Attachments of the request itself, shown in approvalGridview; this is separate from the
     // per-node attachments stored in FlowItem.imagePath.
     private ArrayList<Attach> attachList = new ArrayList<Attach>();                 //附件——图片
     // Shared with mApprovakGroupAdapter and cleared only when the reply carries a rows array.
     private ArrayList<ProcessGroupType> mProcessGroupTypes = new ArrayList<ProcessGroupType>();   //审批动态布局
     
     // alert hosts mSelectView; the images chosen there are the ones mUploadImg uploads with the
     // next action.
     private AlertDialog alert; private ImageSelectView mSelectView;
     // Bound to the looper of the thread that creates the activity and used only for the delayed
     // reloads; onDestroy removes its pending callbacks.
     private Handler mHander = new Handler(Looper.myLooper());
     // Set while a delete (undo) request is in flight so that a second tap sends nothing; the
     // delete reply and onFailure both reset it.
     private boolean isUNDO; 
     
     // 1 when the details reply marks the request as the user's own; this controls the bottom bar
     // and the undo row.
     private int isMyRecord; //我的申请
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);	
		
		// With isremind 1 a successful action keeps this screen open and loads the next flow,
		// instead of ending with a message dialog.
		isremind = getIntent().getIntExtra("isremind", 0); 
		id = getIntent().getIntExtra("id",0);   
		// If the intent carries no numeric id, requestId comes from the string extra, and id stays
		// 0 until setContent copies it from the reply.
		if(id == 0){
			requestId = getIntent().getStringExtra("requestId");		
		}else{
			requestId = id+"";
		}
		
		// initView has to run before the adapter is attached, because gencenter_list is looked up
		// there.
		initView();

		adapter = new ApprovalDetailsAdapter(this,flowList,R.layout.home_coordination_process_approval_details_item);
        // Routes the adapter's per-node buttons (agree, reject, sign, pick users and so on) to the
        // ApprovalOperation methods below.
        adapter.setOperationListener(this);          
		gencenter_list.setAdapter(adapter);
		
		_getData(); 
	}

	// Shows the loading dialog and sends the details GET under tag 357; onSuccess hands the reply
	// to setContent. It is also called again after a successful action to reload the screen.
	private void _getData(){
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv1&workId="+requestId, 357, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value","");
		mHander.removeCallbacksAndMessages(null);
	}

	@SuppressWarnings("deprecation")
	private void initView(){
		approvalCircle = (CircleImageView) findViewById(R.id.approval_circle);
        approvalName = (TextView) findViewById(R.id.approval_name);
        approvalContent = (TextView) findViewById(R.id.approval_content);
        approvalGridview = (GridViewScroll) findViewById(R.id.approval_gridview);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, ApprovalDetailsActivity.this);
		ScrollConstants.setListViewHeightBasedOnChildren(gencenter_list);
        mBottomOperationLinear = (LinearLayout) findViewById(R.id.bottom_operation_linear);
        mApprovalUrgeLinear = (LinearLayout) findViewById(R.id.approval_urge_linear);
        undoLinear = (LinearLayout) findViewById(R.id.approval_undo_linear);
        mApprovalOperationView = findViewById(R.id.approval_operation_view);
        mApprovalOperationTx = (TextView) findViewById(R.id.approval_operation_tx);
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        mApprovalUrgeLinear.setOnClickListener(this);
        undoLinear.setOnClickListener(this);
        
        mBusinessDetailsLinear = (LinearLayout) findViewById(R.id.business_details_linear);
        mBusinessDetailsLinear.setOnClickListener(this);
        mBusinessTitleTx = (TextView) findViewById(R.id.business_title_tx);
        mBusinessContentTx = (TextView) findViewById(R.id.business_content_tx);
        mBusinessTypeTx = (TextView) findViewById(R.id.business_type_tx);
        mBusinessMoneyTx = (TextView) findViewById(R.id.business_money_tx);
        
        // A 9-cell image grid with a white style and no margins; it is shown inside alert, not in
        // the page layout.
        mSelectView = new ImageSelectView(this);         
        mSelectView.clearStyle(R.color.white); 
        mSelectView.clearMargin();         
        mSelectView.setGridNum(9); 
        
        // Opens the multi-image selector with at most 9 images and the camera enabled. The current
        // results are passed as the initial selection so reopening keeps earlier picks, and the
        // choice comes back to onActivityResult under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {          
        	@Override
        	public void click() {  
        		  Intent intent = new Intent(ApprovalDetailsActivity.this, ImagesSelectorActivity.class); 
          
		          // 最大图片选择数量
		          int mMaxNumber = 9;
		          intent.putExtra("selector_max_image_number", mMaxNumber);
		          //最小大小
		          int minSize = 100 * 1000; // 100Kb = 100 * 1000Byte
		          intent.putExtra("selector_min_image_size", minSize);
		          intent.putExtra("selector_show_camera", true); 
		          // 默认选择
		          intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
		          startActivityForResult(intent, 732);
        	}          
        });  
        
        alert = new AlertDialog(this);
        // The dialog cannot be cancelled. Its confirm button stores the number of picked images in
        // the node at postion (set by toimg) so the row can show the count; the image paths stay
        // in mSelectView until upload.
        alert.builder().setProgress(mSelectView).setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener()
                {               
					@Override
					public void onClick(View v)
                    {                  
                          FlowItem entity= flowList.get(postion);
                          entity.imgSum = mSelectView.getResults().size();
                          flowList.set(postion, entity);
                          adapter.notifyDataSetChanged();
                    }
                });
	}
	
	
	@Override
	public void onSuccess(String result, int tag) {
		 // Agree, reject, void, reject-to-node and transfer all post under 20872, so they share
		 // this reply handling.
		 if(20872 == tag){//审批操作
			 setLoadingDiaLog(false);
			 JSONObject job = Utils.jsonIsTrue(result);
			 if(job.getIntValue("status")==200){
				 // Sends refresh broadcasts so the list screens can reload after the action.
				 BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.all","com.mobile.cloudcubic.refresh.pending"});
				 if(isremind == 1){
					 // Clears the picked images and the picked copy and approver users so they are
					 // not sent again with the next flow.
					 mSelectView.setResults(new ArrayList<String>());
					 noteusersId = "";
					 nodeApproverUserId = "";
					 id = job.getIntValue("nextMyWorkFlow"); //下一个审批流程ID
					 ToastUtils.showShortCenterToast(this, job.getString("msg"));					 
					 // If the server names a next flow (id > 0), requestId switches to it.
					 // Otherwise requestId keeps its old value and the same request reloads.
					 // Either way the reload runs 800 ms later through mHander, so onDestroy can
					 // cancel it.
					 if(id > 0){
						 requestId = id+"";
						 mHander.postDelayed(new Runnable() {					
							@Override
							public void run() {
								_getData();						
							}
						}, 800);
					 }else{
						 mHander.postDelayed(new Runnable() {						
							@Override
							public void run() {
								_getData();						
							}
						}, 800);
					 }
				 }else{
					 // Without isremind the server message is shown through DialogBox.alertFins,
					 // the same call used for a successful undo.
					 DialogBox.alertFins(this, job.getString("msg"));
				 }
			 }else{
				 DialogBox.alert(this, job.getString("msg"));
			 }
		 }else if(732 == tag){//审批撤回
			 isUNDO = false;
			 setLoadingDiaLog(false);
			 JSONObject job = Utils.jsonIsTrue(result);
			 if(job.getIntValue("status")==200){
				 BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
				 DialogBox.alertFins(this, job.getString("msg"));	
			 }else{
				 DialogBox.alert(this, job.getString("msg"));
			 }
		 }else if(357 == tag){//详情         
			 setLoadingDiaLog(false);
			 setContent(result);
		 }else if(20840 == tag){//上传图片
			 submitProcess(result);
		 }        
	}
	@Override
	public void onFailure(Object obj, int tag) {	
		 isUNDO = false;
         setLoadingDiaLog(false);
         Config.setRequestFailure(this,obj);
         finish();      
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.home_coordination_process_approval_details_activity);
	}
	@Override
	protected String setTitleString() {
		return null;
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {
		
		if(status == 0){
		}
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		    // 100020 is the id setContent gives the project row through getChoiceGroup, so this
		    // case can only fire when the reply had a projectAddress.
		    case 100020://项目链接
		    	 Intent mIntent = new Intent(ApprovalDetailsActivity.this, ProjectSummaryActivity.class);
				 mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
				 mIntent.putExtra("projectId", projectId);
				 startActivity(mIntent);
				 break;
		    case R.id.business_details_linear: 
		    	          // Exceptions thrown while routing to the business screen are caught and
		    	          // printed, and this screen stays open.
		    	          try {
							IntentBusiness._goIntent(this, typeStr, projectId, typeModelId, status, isNewRegionType, isPackageIn, stagename);
						} catch (Exception e) {
							
							e.printStackTrace();
						}
				          break;
		    case R.id.approval_urge_linear:
				
				    	 Intent urgeintent = new Intent(this, ApprovalUrgeNoticeActivity.class);
				    	 urgeintent.putExtra("requestId", requestId);
				    	 // Passes the first node with isAudit == 1 to the urge screen; if there is
				    	 // none, only requestId is sent.
				    	 for(int i=0;i<flowList.size();i++){
				    		   if(flowList.get(i).isAudit == 1){
				    			   urgeintent.putExtra("userName",flowList.get(i).userName);
								   urgeintent.putExtra("auditUserId",flowList.get(i).auditUserId);
								   urgeintent.putExtra("userListType",flowList.get(i).userListType);
				    			   break;
				    		   }
				    	 }
					     startActivity(urgeintent);	
					 	 break;
			case R.id.approval_undo_linear:
				 
				     // With status 0 the undo row works as "resubmit" and opens the editor. formId
				     // travels under the extra key fromId, and workName has already had the
				     // applicant prefix removed by setContent.
				     if(status == 0){
				    	 Intent intent = new Intent(this,ApprovalProcessEditorActivity.class);
						 intent.putExtra("id", id);
						 intent.putExtra("fromId", formId);
						 intent.putExtra("flowId", flowId);
						 intent.putExtra("title", workName);
						 startActivity(intent);	
						 break;
				     }
			
			   	// For any other status the user confirms, and a delete GET is sent under tag 732
			   	// with the numeric id.
			   	new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")  
	    		.setMsg("您确定要撤销该审批？").setCancelable(false)
	    		.setPositiveButton("确定", new View.OnClickListener() {
				      @Override
				      public void onClick(View v) {	
				    	  if(!isUNDO){
					    	  isUNDO = true;
					    	  
					    	  _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=delete&workId="+id, 732, ApprovalDetailsActivity.this);
				    	  }
				      }
				    }).setNegativeButton("取消", new View.OnClickListener() {
				      @Override
				      public void onClick(View v) {
				      }
				    }).show();			 
			default:
				break;
		}	
	}
	
    // On status 200 it rebuilds the whole detail page in order: header, fixed fields, business
    // row, project row, custom rows, grouped rows, copy users, remark, then the flow nodes and the
    // attachment grid. Any other status only shows the message.
    private void setContent(String result){    	
    	 JSONObject job = Utils.jsonIsTrue(result);
		 if(job.getIntValue("status")==200){
			 JSONObject mJsonObject = JSON.parseObject(job.getString("data"));
			 // Removing all rows and dropping the old group list keeps a reload after an action
			 // from duplicating rows.
			 detailsLinear.removeAllViews();
			 listViewScroll = null;
			 formId = mJsonObject.getIntValue("formId");
		     flowId = mJsonObject.getIntValue("flowId");
			 workName = mJsonObject.getString("workName");
			 
		     if(mJsonObject.getIntValue("isShowRemind") == 1){
					 mApprovalUrgeLinear.setVisibility(View.VISIBLE);
			 }else{
					 mApprovalUrgeLinear.setVisibility(View.GONE);
			 }
		    
		     //申请主题
		     setTitleContent(mJsonObject.getString("workName"));
		     //人名
			 approvalName.setText(mJsonObject.getString("userName"));
			 // Removes the applicant prefix, e.g. workName "A_Leave" with userName "A" becomes
			 // "Leave"; the title above was already set with the full name.
			 workName = workName.replace(mJsonObject.getString("userName") + "_", "");
		     //审批主题
			 approvalContent.setText(mJsonObject.getString("auditName"));
			 mBusinessTitleTx.setText(mJsonObject.getString("typeTitle"));
			 
			 //审批状态
			 status = mJsonObject.getIntValue("status");
			 if(status == 0){
				 approvalContent.setTextColor(getResources().getColor(R.color.wuse38));
			 }else if(status == 1){
				 approvalContent.setTextColor(getResources().getColor(R.color.wuse37));
			 }else if(status == 2){
				 approvalContent.setTextColor(getResources().getColor(R.color.wuse40));
			 }else if(status == 3){
				 approvalContent.setTextColor(getResources().getColor(R.color.wuse39));
			 }
			 
			 //申请人
			 detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "申请人", mJsonObject.getString("userName")));
			 detailsLinear.addView(ViewUtils.getLinesView(this,20));
			 //申请部门
			 detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "申请部门", mJsonObject.getString("department")));
			 detailsLinear.addView(ViewUtils.getLinesView(this,20));
			 //申请时间
			 detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "申请时间", mJsonObject.getString("createTime")));
			 detailsLinear.addView(ViewUtils.getLinesView(this,20));
			 //业务模块 
        	 try {
        		        // The business fields are read inside a try. The business row is shown
        		        // only when typeModelId > 0.
        		        isNewRegionType=mJsonObject.getIntValue("isNewRegionType"); isPackageIn = mJsonObject.getIntValue("isPackageIn"); stagename = mJsonObject.getString("stageName");
        		        typeStr = mJsonObject.getString("typeStr"); typeModelId = mJsonObject.getIntValue("typeModelId");
        		       if(typeModelId>0){
        		    	 mBusinessDetailsLinear.setVisibility(View.VISIBLE);
        		       }else{
        		    	 mBusinessDetailsLinear.setVisibility(View.GONE);
        		       }
			} catch (Exception e) {
				e.printStackTrace();
			} 
			 //关联项目
			 projectId = mJsonObject.getIntValue("projectId");
			 // The project row is added only for a non-empty address. The address is also stored
			 // through Config.setCameraProjectAddress, and the label with id 100021 is found after
			 // it is added so its text can be filled in.
			 if(!TextUtils.isEmpty(mJsonObject.getString("projectAddress"))){
				 Config.setCameraProjectAddress(ApprovalDetailsActivity.this, mJsonObject.getString("projectAddress"));
			   detailsLinear.addView(ControlGroupUtils.getChoiceGroup(this, 100020, 100021, 
					   ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "  所属项目", ""));
			   TextView mTextView = (TextView)findViewById(100021);
		       mTextView.setText("  "+mJsonObject.getString("projectAddress"));
			   detailsLinear.addView(ViewUtils.getLinesView(this,20));
			 }
			 
			 ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(mJsonObject.getString("avatars"), approvalCircle, R.drawable.userhead_portrait);        
			 
			 isMyRecord = mJsonObject.getIntValue("isMyRecord");
			 // id and requestId are replaced with the server's id, so later actions use it even
			 // when the screen was opened with a string requestId.
			 id = mJsonObject.getIntValue("id");
			 requestId = id+"";
			 status = mJsonObject.getIntValue("status");
			 
			//是否是本人申请，如果是则可撤销
			if(isMyRecord == 1){
				undoLinear.setVisibility(View.VISIBLE);
				mBottomOperationLinear.setVisibility(View.VISIBLE);
				    if(status == 1){
				        mApprovalOperationView.setVisibility(View.VISIBLE);
				   	    mApprovalOperationTx.setText("撤消申请");  	
				   	 	
				    }
				    if(status == 0){
				    	  mApprovalOperationView.setVisibility(View.GONE);
				   	      mApprovalOperationTx.setText("重新提交");
				    }
				    
			        if(status == 2 || mJsonObject.getIntValue("isHandle") == 1){				    	 				    
			        	 undoLinear.setVisibility(View.GONE);
			        }  
			}else {
				    undoLinear.setVisibility(View.GONE);
				    mBottomOperationLinear.setVisibility(View.GONE);
			}
				 
			//自定义动态布局
			JSONArray mJSONArray = JSON.parseArray(mJsonObject.getString("rows"));
			if(mJSONArray != null){
				mProcessGroupTypes.clear();
				for(int i=0;i<mJSONArray.size();i++){
					JSONObject mNewJSObject = JSON.parseObject(mJSONArray.get(i).toString());					
					//普通布局
					if(mNewJSObject.getIntValue("type") == 9){
				    	  //金额小写和中文
						try {
							// An empty value is shown as it is. Otherwise the value is followed by
							// its Chinese form in brackets, e.g. "100(" +
							// MoneyUtil.toChinese("100") + ")". If the conversion throws, the raw
							// value is shown instead.
							if(TextUtils.isEmpty(mNewJSObject.getString("value"))){
								 detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, mNewJSObject.getString("name"), mNewJSObject.getString("value")));
							}else
								 detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, mNewJSObject.getString("name"), mNewJSObject.getString("value")+"("+MoneyUtil.toChinese(mNewJSObject.getString("value"))+")"));
						} catch (Exception e) {
							
							detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, mNewJSObject.getString("name"), mNewJSObject.getString("value")));
						}
				    	 
					}else if(mNewJSObject.getIntValue("type") == 10){						
						    // Each type-10 row becomes one ProcessGroupType, whose groupRow
						    // entries become Process items with their chilRows children.
						    ProcessGroupType ProcessEntity = new ProcessGroupType();
						    ProcessEntity.groupName = mNewJSObject.getString("name");
							ProcessEntity.mProcess = new ArrayList<com.mobile.cloudcubic.home.coordination.process.entity.Process>();
							 //Child布局 内部处理			
							JSONArray groupRowsarray = JSON.parseArray(mNewJSObject.getString("groupRow"));	
							if(groupRowsarray != null){
								for(int j=0;j<groupRowsarray.size();j++){
									JSONObject groupRowsJSObject = JSON.parseObject(groupRowsarray.get(j).toString());
									 com.mobile.cloudcubic.home.coordination.process.entity.Process groupRowsProcess = new com.mobile.cloudcubic.home.coordination.process.entity.Process();
									 //----Child子项对象
									 groupRowsProcess.id = groupRowsJSObject.getIntValue("id");
									 groupRowsProcess.name = groupRowsJSObject.getString("name");
									 // Every grouped item is given type 0, whatever its JSON type;
									 // a JSON type of 9 only changes how contentStr is formatted.
									 groupRowsProcess.type = 0;
									 groupRowsProcess.typeStr = groupRowsJSObject.getString("typeStr");
									 groupRowsProcess.choiseId = "";
									 if(groupRowsJSObject.getIntValue("type") == 9){
										  try {
											  if(TextUtils.isEmpty(groupRowsJSObject.getString("value"))){
													 groupRowsProcess.contentStr = groupRowsJSObject.getString("value");
												}else
													 groupRowsProcess.contentStr = groupRowsJSObject.getString("value")+"("+MoneyUtil.toChinese(groupRowsJSObject.getString("value"))+")";
										  }catch (Exception e) {
											  groupRowsProcess.contentStr = groupRowsJSObject.getString("value");	
										  }
									 }else{
										  groupRowsProcess.contentStr = groupRowsJSObject.getString("value");	 
								     }
									 // The item index j is added so that items in a group get
									 // different view ids, e.g. controlId 500 and labelId 500 at j
									 // = 2 give 502 and 500 + 2 + 30032 = 30534.
									 groupRowsProcess.controlId = groupRowsJSObject.getIntValue("controlId") + j;
									 groupRowsProcess.labelId = groupRowsJSObject.getIntValue("labelId")+j + 30032;
									 ArrayList<com.mobile.cloudcubic.home.coordination.process.entity.Process.Children> groupRowsChilist = new ArrayList<com.mobile.cloudcubic.home.coordination.process.entity.Process.Children>();
									 JSONArray  groupRowschildren = JSON.parseArray(groupRowsJSObject.getString("chilRows"));			 
									 if(groupRowschildren != null){
										 for(int t=0;t<groupRowschildren.size();t++){
											 JSONObject objch = JSON.parseObject(groupRowschildren.get(t).toString());
											 com.mobile.cloudcubic.home.coordination.process.entity.Process.Children entity = new com.mobile.cloudcubic.home.coordination.process.entity.Process.Children();
											 entity.chilId = objch.getIntValue("chilId");
											 entity.chilName = objch.getString("chilName");
											 groupRowsChilist.add(entity);
										 }
									 }
									 groupRowsProcess.children = groupRowsChilist;									
									ProcessEntity.mProcess.add(groupRowsProcess);
								}
							}
							mProcessGroupTypes.add(ProcessEntity);
							// The group list view is created once per load, under the name of the
							// first type-10 row. Later type-10 rows of the same load are added to
							// mProcessGroupTypes, and the adapter is refreshed once after the
							// loop.
							if(listViewScroll == null){
								listViewScroll = ControlGroupUtils.getDynamicGroupDetails(this, detailsLinear,mNewJSObject.getString("name"));
								mApprovakGroupAdapter = new ApprovalGroupAdapter(this,mProcessGroupTypes, 1);
								listViewScroll.setAdapter(mApprovakGroupAdapter);		
							}		
						
					}else{
				         detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, mNewJSObject.getString("name"), mNewJSObject.getString("value")));
				    }
					// The separator is added after every row, including group rows.
					detailsLinear.addView(ViewUtils.getLinesView(this,0));
				}				
			  }
			// Refreshes the group adapter once, after all groups of this load are in
			// mProcessGroupTypes.
			if(listViewScroll != null){
			    mApprovakGroupAdapter.notifyDataSetChanged();
			}
			 //抄送人
			 detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "抄送人", mJsonObject.getString("copyUsersName")));
			 detailsLinear.addView(ViewUtils.getLinesView(this,20));
			 //备注
			 detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "备注", mJsonObject.getString("remark")));
			 detailsLinear.addView(ViewUtils.getLinesView(this,20));
			
			//审批列表节点-----------		
			JSONArray mArray = JSON.parseArray(mJsonObject.getString("flowItemRows"));
			if(mArray != null){
				flowList.clear();
				for(int i=0;i<mArray.size();i++){
					JSONObject mJSONObject = JSON.parseObject(mArray.get(i).toString());
					FlowItem entity = new FlowItem();
					entity.NodeName = mJSONObject.getString("NodeName");
					entity.isCurrentNode = mJSONObject.getIntValue("isCurrentNode");
					entity.isAudit = mJSONObject.getIntValue("isAudit"); 
					
					// workFlowSetup and isChonseNode are read from the top-level object, so every
					// node gets the same values.
					entity.workFlowSetup = mJsonObject.getIntValue("workFlowSetup"); entity.isChonseNode = mJsonObject.getIntValue("isChonseNode");
					
					entity.auditUserId = mJSONObject.getIntValue("auditUserId");
					entity.userListType = mJSONObject.getIntValue("userListType");
					
					entity.userName = mJSONObject.getString("userName");
					entity.guide = mJSONObject.getString("guide");
					entity.signImg = mJSONObject.getString("writestr");
					entity.ApprovalIdea = mJSONObject.getString("ApprovalIdea");					
					entity.addtime    =      mJSONObject.getString("auditTime");
					entity.waitDateStr = mJSONObject.getString("waitDateStr");
					//附件
					JSONArray attachments = JSON.parseArray(mJSONObject.getString("attachRows"));
					String[] paths = new String[attachments.size()];
					if(attachments.size() > 0){
						for(int k=0;k<attachments.size();k++){
							JSONObject jsobj = JSON.parseObject(attachments.get(k).toString());
							if(jsobj != null){
								String path = jsobj.getString("path");
								paths[k] = Utils.getImageFileUrl(path);
							}							
						}
					}
					entity.imagePath = paths;
					// The picked-image count starts at 0 on every load and is set again by the
					// dialog's confirm.
					entity.imgSum = 0;
					flowList.add(entity);
				}											
			}
           
         // 附件List-----------
           JSONArray imageRows = JSON.parseArray(mJsonObject.getString("imageRows"));
           if(imageRows != null){
        	   attachList.clear();
        	   for(int i=0;i<imageRows.size();i++){
        		   JSONObject object = JSON.parseObject(imageRows.get(i).toString());
        		   attachList.add(new Attach(object.getString("path"), object.getIntValue("isPdf")+""));
        	   }   	   
           }
         
           // A new GalleryAdapter is set on every load. A tap passes all attachment URLs, with the
           // tapped position, to FileLoaderUtil, which opens them under the title "审批详情".
           approvalGridview.setAdapter(new GalleryAdapter(ApprovalDetailsActivity.this, attachList));
           approvalGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {              
        	    @Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
						ArrayList<FileProjectDynamic> mList = new ArrayList<FileProjectDynamic>();
						for(int i=0;i<attachList.size();i++){
			   				  FileProjectDynamic entity = new FileProjectDynamic();
			   				  entity.url = attachList.get(i).getImagePath();
			   				  mList.add(entity);
			   			}
						FileLoaderUtil.getInstance(ApprovalDetailsActivity.this).mFindFile(mList,position,"审批详情");
				}             
           });
         
           // Refreshes the flow node list after flowList was rebuilt.
           adapter.notifyDataSetChanged();
		}else{
			DialogBox.alert(this, job.getString("msg"));
		}
    }
    
    
    // Grid adapter for the request attachments, with a ViewHolder stored in the view tag so
    // recycled views are reused.
    private class GalleryAdapter extends BaseAdapter{
    	private Activity mContext;
		private ArrayList<Attach> general;
		public GalleryAdapter(Activity context, ArrayList<Attach> general) {
			this.mContext = context;
			this.general = general;
		}
		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return general.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Attach entity = (Attach) getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_coordination_process_quoteimage_item,
						null);
				ViewHolder holder = new ViewHolder();
				holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
				// Each thumbnail is a square 0.205 times the width returned by
				// DynamicView.dynamicWidth.
				DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth(mContext)*0.205), (int)(DynamicView.dynamicWidth(mContext)*0.205), holder.gallery_item_img);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// ImageFileIconUtils picks what to show for the path; this runs for new and recycled
			// views alike.
			ImageFileIconUtils.mImageViewMainIcon(getApplicationContext(), entity.getImagePath(), holder.gallery_item_img);
			return convertView;
		}

		class ViewHolder {
			ImageView gallery_item_img;
		}		
    }
    
    // Holds one attachment's resolved path, and in houzhui the isPdf flag from the reply as text.
    private class Attach {

		private String imagePath;
		private String houzhui;

		public String getImagePath() {
			return imagePath;
		}

		public String getHouzhui() {
			return houzhui;
		}

		public Attach(String imagePath, String houzhui) {
			this.imagePath = imagePath;
			this.houzhui = houzhui;
		}
	}
    
    /**
     * 选择审批图片
     */
	@Override
	public void toimg(int position) {
		// Remembers the node so that the dialog's confirm button updates that row's image count.
		postion = position;
		alert.show();
	}

	/**
	 * 同意
	 */
	@Override
	public void agree(String remark) {
		// Sets code 0 and the opinion. Since adapter is set in onCreate, this goes to mUploadImg
		// and the action is posted from the upload reply; the else branch would post at once with
		// an empty image path.
		mSubmitCode = 0;
        this.remark = remark;

        if(adapter != null){
            mUploadImg();
        }else{
            setLoadingContent("数据提交中");
            setLoadingDiaLog(true);
            submitProcess("");
        }
	}
	/**
	 * 拒绝
	 */
	@Override
	public void reject(String remark) {
		// Same flow as agree, with code 1 (the disagreen action).
		mSubmitCode = 1;
        this.remark = remark;
		if(adapter != null){         
            mUploadImg();        
		}else{        
            setLoadingContent("数据提交中");
            setLoadingDiaLog(true);
            submitProcess("");        
		}
	}
	/**
	 * 选择节点拒绝
	 */
	@Override
	public void rejectSetup(String remark) {
		// Sets code 3 and asks the user to choose a node. Nothing is submitted until
		// onActivityResult gets result 1848 from ChoiseNodeNameActivity with the nodeId.
		mSubmitCode = 3;
        this.remark = remark;
        
        Intent intent = new Intent(this,ChoiseNodeNameActivity.class);
        intent.putExtra("id", id);
        startActivityForResult(intent, 4096);
	}
	/**
	 * 作废
	 */
	@Override
	public void tovoid(String remark) {
		// Same flow as agree, with code 2 (the cancel action).
		mSubmitCode = 2;
        this.remark = remark;
 
		if(adapter != null){         
            mUploadImg();              
    	}else{          
            setLoadingContent("数据提交中");
            setLoadingDiaLog(true);
            submitProcess("");             
    	}
	}
	/**
	 * 转交
	 */
	@Override
	public void transfer(String remark) {
		// If the opinion is empty, the user must confirm first because it cannot be edited after a
		// person is picked. The picker returns under request code 387, and onActivityResult then
		// posts the transfer directly without uploading images.
		this.remark = remark;
        if(TextUtils.isEmpty(remark)){
        	new AlertDialog(ApprovalDetailsActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")  
   		    .setMsg("您还没未输入审批意见，选择转交人后将不可编辑意见，是否继续？").setCancelable(false)
   		    .setNegativeButton("取消", new View.OnClickListener() {
			      @Override
			      public void onClick(View v) {
			      }
			 }).setPositiveButton("确定", new View.OnClickListener() {
			      @Override
			      public void onClick(View v) {
			    	 Intent intent = new Intent(ApprovalDetailsActivity.this, XZPersonnelActivity.class);
			    	 Bundle data = new Bundle();
			    	 data.putInt("num", 22);
			    	 data.putInt("formid", id);
			    	 intent.putExtra("data", data);
			    	 startActivityForResult(intent, 387);
                     
			      }
			    }).show();	
		}else{
			Intent intent = new Intent(ApprovalDetailsActivity.this, XZPersonnelActivity.class);
	    	Bundle data = new Bundle();
	    	data.putInt("num", 22);
	    	data.putInt("formid", id);
	    	intent.putExtra("data", data);
	    	startActivityForResult(intent, 387);
		}
	}
	/**
	 * 调用通知人
	 * @param position
	 */
	@Override
	public void choiseNoticeUser(int position) {
		// Opens the copy-user picker for this node; onActivityResult handles it only for request
		// 1000 with result 10001.
		postion = position;
		Intent intent = new Intent(this, AddCopyActivity.class);
		Bundle data = new Bundle();
		data.putInt("num", 1);
		intent.putExtra("data", data);
		intent.putExtra("istitle", 1);
		startActivityForResult(intent, 1000);
	}
	/**
	 * 调用审批人
	 * @param position
	 */
	@Override
	public void choiseApproverUser(int position) {
		// Opens the approver picker for this node; onActivityResult handles it only for request
		// 390 with result 256.
		postion = position;
		Intent intent = new Intent(this, XZPersonnelActivity.class);
		Bundle data = new Bundle();
		data.putInt("num", 22);
		data.putInt("formid", id);
		intent.putExtra("data", data);
		startActivityForResult(intent, 390);
	}
	/**
	 * 点击签名
	 * @param position
	 */
	@Override
	public void clickSignImg(int position) {
		// A node that is not current shows its stored signature. The current node opens the
		// signature pad when it has none (request 5478, result 4662), and otherwise shows the
		// signature it has.
		postion = position;	
		//非当前节点直接查看签名；当前节点无签名时去签名页面，有签名则打开图片
		if(flowList.get(position).isCurrentNode == 0){
		    ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
		    PicsItems  pics = new PicsItems();
		    pics.setImg_url(flowList.get(postion).signImg);
		    datas.add(pics);
		    Intent intent = new Intent();  
		    Bundle data = new Bundle();
		    data.putInt("position", 0);
		    data.putString("title", "审批签名");
		    intent.putExtra("data", data);
		    intent.putExtra("img_data", datas);
		    intent.setClass(ApprovalDetailsActivity.this, PhotoViewActivity.class);
		    startActivity(intent);  
		}else{
		    if(TextUtils.isEmpty(flowList.get(postion).signImg)){
		    	Intent intent = new Intent(this,SignViewActivity.class);
		        startActivityForResult(intent, 5478);
		    }else{
		    	ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
		    	PicsItems  pics = new PicsItems();
		    	pics.setImg_url(flowList.get(postion).signImg);
		        datas.add(pics);
		        Intent intent = new Intent();  
		        Bundle data = new Bundle();
		        data.putInt("position", 0);
		        data.putString("title", "审批签名");
		        intent.putExtra("data", data);
		        intent.putExtra("img_data", datas);
		        intent.setClass(ApprovalDetailsActivity.this, PhotoViewActivity.class);
		        startActivity(intent);  	
		    }
		}
	}
	
	/**
	 * 删除签名
	 * @param position
	 */
	@Override
	public void deleteSignImg(int position) {
		// Clears the node's signature, so the next submission sends an empty writestr.
		postion = position;
		FlowItem entity = flowList.get(postion);
		entity.signImg = "";
		flowList.set(postion, entity);
		adapter.notifyDataSetChanged();
	}
	
	// The preference marker and the upload label are set only when images were picked, but the
	// upload is sent even with an empty list. The submission continues only when its reply arrives
	// under tag 20840.
	private void mUploadImg(){
       if(mSelectView.getResults().size()>0){
             SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value","shenpi");
             setLoadingContent("上传图片中");
       }
       
       setLoadingDiaLog(true);
       _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
	}
    
	// path is the upload reply string, or empty on the direct branches. writestr is read from the
	// node at postion, so flowList must hold that index. All four actions post under tag 20872,
	// and only code 3 adds nodeid.
	private void submitProcess(String path){
		 if(mSelectView.getResults().size()>0){
		     setLoadingContent("数据提交中");
	    }
	    		
		Map<String, String> params = new HashMap<String, String>();
		params.put("remark", remark); params.put("noteusers", noteusersId);
		params.put("noteapproverusers", nodeApproverUserId);
		params.put("writestr", TextUtils.isEmpty(flowList.get(postion).signImg) ? "" :flowList.get(postion).signImg);
		params.put("imagePath", path);
		
		if(mSubmitCode == 0){
		     
			_Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=agreen&workId="+id+"&isremind="+isremind, 20872, params, this);									     
		} else if(mSubmitCode == 1){
		     
			_Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=disagreen&workId="+id+"&isremind="+isremind, 20872, params, this);									     
		} else if(mSubmitCode == 2){
		     
			_Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=cancel&workId="+id+"&isremind="+isremind, 20872, params, this);									     
		} else if(mSubmitCode == 3) {
			params.put("nodeid", nodeId + "");   
			_Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=disagreen&workId="+id+"&isremind="+isremind, 20872, params, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Stores the selector's results in mSelectView; the dialog confirm then records the count
	    // on the node.
	    if(requestCode == 732){//选择图片
	        if(resultCode == Activity.RESULT_OK){
	             ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
	             assert mResults != null;            
	             if(adapter != null){
	                 mSelectView.setResults(mResults);
	             }           
	        }
		}else if(requestCode == 1000 && resultCode == 10001){//抄送人
			// The picked copy users replace any earlier choice, and their names are stored on the
			// node at postion for display.
			noteusersId = data.getStringExtra("addId");
			FlowItem entity = flowList.get(postion);
			entity.noteNoticeStr = data.getStringExtra("addName");
			flowList.set(postion, entity);
			adapter.notifyDataSetChanged();
		}else if(requestCode == 390 && resultCode == 256){
			nodeApproverUserId = data.getStringExtra("addId");
			FlowItem entity = flowList.get(postion);
			entity.noteApproverStr = data.getStringExtra("addName");
			flowList.set(postion, entity);
			adapter.notifyDataSetChanged();
		}else if(requestCode == 387 && resultCode == 256){			
		    	 // Posts agree-and-transfer with the picked user id and user type, the opinion and
		    	 // the node's signature, under tag 20872.
		    	 setLoadingDiaLog(true);
					Map<String, String> map = new HashMap<String, String>();
					map.put("remark", remark); map.put("writestr",TextUtils.isEmpty(flowList.get(postion).signImg) ? "" : flowList.get(postion).signImg);
					_Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=agreenandtransferflow&myworkflowid="+id+"&userid="+data.getStringExtra("addId")+"&isremind="+isremind+"&usertype="+data.getStringExtra("type"), 20872, map, this);
		}
		else if (requestCode == 4096 && resultCode == 1848) {
			// nodeId defaults to 0 if the chooser sends none. The reject-to-node submission then
			// follows the same upload-first path as the other actions.
			nodeId = data.getIntExtra("nodeId",0);
			if (adapter != null) {		
				mUploadImg();							
			} else {
				setLoadingContent("数据提交中");
				setLoadingDiaLog(true);
				submitProcess("");
			}
		}
		else if(requestCode == 5478 && resultCode == 4662){
		    	try {
		    		// With no flow nodes loaded, the signature cannot be attached to any node, so
		    		// only a toast is shown. Any exception while storing it, such as a stale
		    		// postion, is caught and also reported with a toast.
		    		if(flowList.size() == 0){
		    			ToastUtils.showShortCenterToast(this, "签名失败，请尝试重新打开流程");		    			
		    		}else{
		    		     FlowItem entity = flowList.get(postion);
		                 entity.signImg = data.getStringExtra("signImgUrl");
		                 flowList.set(postion, entity);
		                 adapter.notifyDataSetChanged();	
		    		}
	    		} catch (Exception e) {
	    			    e.printStackTrace();
                        ToastUtils.showShortCenterToast(this, "签名失败，审批列表出错，请尝试重新打开流程");		    		
	    		}             
		 }
	}
	     
	  
}
