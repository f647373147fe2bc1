/*
 * Shows the signed-in user's company center: after the layout is inflated it fetches "mycompany"
 * from the server and switches between an empty join/create panel and a company panel filled from
 * the JSON reply. Bind reads the reply into fields such as mCompanyId, isCreate and groupId, and
 * the click handlers later pass these fields on to the screens they open. The request tag 355
 * links each request to the response handling in onSuccess, and the same request is re-sent on
 * pull-down and when an "Organization" broadcast arrives. A Handler loop or an endless rotation
 * animates a time-of-day icon, and onDestroy stops the loop and releases the receiver.
 */
package com.mobile.cloudcubic.fragment.decoration;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyInformationActivity;
import com.mobile.cloudcubic.free.enterprise.CreateCompanyActivity;
import com.mobile.cloudcubic.free.enterprise.EnterpriseUserRightsActivity;
import com.mobile.cloudcubic.free.enterprise.GetUserNumberActivity;
import com.mobile.cloudcubic.free.enterprise.SetUpCompanyLogoActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;
import com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.staff.MemberApplyListActivity;
import com.mobile.cloudcubic.free.staff.ProjectManagerActivity;
import com.mobile.cloudcubic.free.staff.worker.WorkerManagerActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateSetActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**装修组织中心*/
@SuppressLint("InlinedApi") 
public class DecorationOrganizationActivity extends BaseObjectActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2 {
	
	/**
	 * Pull-to-refresh container; both the success and failure callbacks end its refresh state so
	 * the spinner never stays open.
	 */
	private PullToRefreshScrollView mScrollView;
	private ImageView mOrganizationGround, mOrganizationTimeView;
	private ImageActi mOrganizationLogo;
	private TextView mOrganizationCompany, mOrganizationUserInfo, mOrganizationName;
	/**
	 * Two mutually exclusive panels: the first for users without a company, the second for a
	 * loaded company; onCreate hides both until a response arrives.
	 */
	private LinearLayout mNewNullLinear,mOldHaveLinear;
	
	private LinearLayout mFreeMemberSumLinear, mFreeStaffLinear, mFreeApplyMemberLinear, mFreeProjectLinear, mFreeWorkerLinear, mFreeEnterLinear, mCooperativeOfficeLinear,
			             mFreeInForMationLinear, mFrameRela, mDepartmentRela, mPermissionRela, mFlowRela,mFreeskyDriveLinear,mFreeSystemManagerLinear,
			             mFreeDesignTemplateLinear;
	private TextView mKnowInterestsTx ,mUserNumberTx,mFreeStaffTx,mFreeProjectTx,mFreeWorkerTx,mFreeEnterTx,mFreeProjectEx;
	private Button mCreateCompanyBtn;
	private TextView mAddCompanyBtn;
	
	/**
	 * Filled only by a status-200 reply in Bind; logoStr and mCompanyCode are forwarded to the
	 * logo and document screens.
	 */
	private String logoStr, mCompanyName,mCompanyCode;
	/**
	 * mCompanyId stays 0 until a company loads, and the top-bar handlers check for a value above
	 * 0, so taps before that do nothing; isCreate == 1 unlocks the logo editor and the
	 * company-information screen.
	 */
	private int mCompanyId = 0, isCreate,groupId,isShowApplyUserlist;
	
	//下面定义几个与动画相关的变量
	private Drawable[] drawableArray1 = new Drawable[2];
	/**
	 * Rebuilt on each fade-in step from drawableArray1, a transparent drawable followed by the
	 * night icon.
	 */
	private TransitionDrawable transitionDrawable; 
	
	//逐渐变暗的动画
	private AlphaAnimation alphaAnimation;
	// 开启动画的标志位，true表示逐渐变暗，false表示逐渐变亮
	private boolean isTransition = false; 
	
	/**
	 * Created with the activity, so the night loop posts its runnable to the thread that builds
	 * the activity and can touch the views.
	 */
	private Handler handler = new Handler(); 
	/**
	 * Two-phase night loop that flips isTransition on each run: a false flag runs a 2000 ms fade
	 * from alpha 1 to 0.1, and a true flag resets alpha and cross-fades from transparent back to
	 * the icon over 2000 ms; each run posts itself again 2000 ms later.
	 */
	private Runnable task = new Runnable() { 
	    public void run() { 
	        // 夜间图标交替执行渐显与淡出动画
	        if(isTransition){
	            isTransition = false;
	            // The fade-out used fillAfter, so its animation is cleared and alpha reset to 1
	            // before the cross-fade; otherwise the icon would stay dimmed.
	            mOrganizationTimeView.clearAnimation();
	            mOrganizationTimeView.setAlpha(1f);
	           
	            try{
	            	// 从透明到夜间图标的切换
		            drawableArray1[0] = (DecorationOrganizationActivity.this).getResources().getDrawable(R.drawable.transparent);
		            drawableArray1[1] = (DecorationOrganizationActivity.this).getResources().getDrawable(R.mipmap.icon_night_nor);
	            }catch(Exception e){
	            	// Returning here skips the postDelayed at the end, so a failed drawable load
	            	// ends the loop.
	            	return;
	            }
	            transitionDrawable = new TransitionDrawable(drawableArray1);
	            mOrganizationTimeView.setImageDrawable(transitionDrawable);
	            transitionDrawable.startTransition(2000);
	        }else{
	            isTransition = true;
	            // 淡出效果(从1逐渐变暗到0.1)
	            alphaAnimation = new AlphaAnimation(1F, 0.1f);
	            alphaAnimation.setDuration(2000);
	            alphaAnimation.setFillAfter(true);
	            try{
	            	// A failed bitmap read is ignored, and the fade still runs on whatever image
	            	// the view already holds.
	            	mOrganizationTimeView.setImageBitmap(Utils.readBitMap(DecorationOrganizationActivity.this, R.mipmap.icon_night_nor)); 
	            }catch(Exception e){
	            	
	            }
	            mOrganizationTimeView.setAnimation(alphaAnimation);
	            alphaAnimation.start();
	        }
	        // 2s后再一次执行此任务 
	        handler.postDelayed(task, 2000); 
	    } 
	}; 
	
	@Override
    protected void onCreateView(Bundle savedInstanceState) {
	    // The layout set here must be in place before init() looks up views after super.onCreate.
	    setContentView(R.layout.free_organization_decoration_fragment);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init() must run before initBindData() and the visibility calls, because both use views
		// it looks up.
		init();
		initBindData();
		mNewNullLinear.setVisibility(View.GONE);
		mOldHaveLinear.setVisibility(View.GONE);
		
		setLoadingDiaLog(true);
		// Tag 355 is the code onSuccess checks before handing the body to Bind; the loading dialog
		// shown here is hidden in both callbacks.
		_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany",355,this);
	}
	@Override 
	public void onResume() {
		super.onResume();
		// isRegister keeps the receiver from being registered a second time when the activity
		// resumes again.
		if(!isRegister){
			regFilter();
		}
	}
	@Override
	protected String setTitleString() {
		return "组织中心";
	}
	@Override
    protected void onBackClick(View v) {
	    finish();
    }
	@Override
	protected void onIntentClick(View v) {
		// Before a company loads, mCompanyId is 0 and the tap is ignored; after that, isCreate
		// picks the company-information screen (1) or the company-code screen (any other value).
		if(mCompanyId > 0){
			if(isCreate == 1){
				Intent intent=new Intent(DecorationOrganizationActivity.this,CompanyInformationActivity.class);
				intent.putExtra("id", mCompanyId);
				startActivity(intent);
			}
			else{
				Intent intent1 = new Intent(v.getContext(),CompanyCodeActivity.class);
			    intent1.putExtra("id", mCompanyId);
			    startActivity(intent1);
			}
		}
	}
	@Override
    protected void onIntentClick1(View v) {
		// Second top-bar action always opens the company-code screen once a company id is known.
		if(mCompanyId > 0){
			Intent intent1 = new Intent(v.getContext(),CompanyCodeActivity.class);
		    intent1.putExtra("id", mCompanyId);
		    startActivity(intent1);
		}
    }
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Ends the pull-to-refresh state for every request, whatever its tag.
		mScrollView.onRefreshComplete();
		
		if(code ==355){
			Bind(result);
		}
	}
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Any failed request falls back to the join/create panel with the default logo, even when
		// company data was shown before.
		mNewNullLinear.setVisibility(View.VISIBLE);
		mOldHaveLinear.setVisibility(View.GONE);
		ImagerLoaderUtil.getInstance(this).displayMyImage("",mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);  
		Config.setRequestFailure(DecorationOrganizationActivity.this, obj);
	}
	
	private void init(){
		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		// Mode.BOTH enables pull-up too, but onPullUpToRefresh only closes it again.
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(this);
		mNewNullLinear = (LinearLayout)findViewById(R.id.new_null_linear);
		mOldHaveLinear = (LinearLayout)findViewById(R.id.old_have_linear);
		mKnowInterestsTx = (TextView)findViewById(R.id.know_interests_tx);
		mCreateCompanyBtn = (Button)findViewById(R.id.create_company_btn);
		mAddCompanyBtn = (TextView)findViewById(R.id.add_company_btn);
		mKnowInterestsTx.setOnClickListener(this);
		mCreateCompanyBtn.setOnClickListener(this);
		mAddCompanyBtn.setOnClickListener(this);
		mOrganizationGround = (ImageView)findViewById(R.id.organization_ground);
		mOrganizationTimeView = (ImageView)findViewById(R.id.organization_timeview);
		mOrganizationLogo = (ImageActi)findViewById(R.id.organization_logo);
		mOrganizationCompany = (TextView)findViewById(R.id.organization_company);
		mOrganizationCompany.setText("创建公司，和同事随时随地，轻松办公");
		mOrganizationUserInfo = (TextView)findViewById(R.id.organization_userinfo);
		mOrganizationName = (TextView)findViewById(R.id.organization_name);
		mOrganizationName.setText("未加入任何公司");
		mOrganizationLogo.setOnClickListener(this);
		
		mFreeMemberSumLinear = (LinearLayout)findViewById(R.id.free_memberSum_linear);
		mUserNumberTx = (TextView)findViewById(R.id.usernumber_tx);
		mFreeMemberSumLinear.setOnClickListener(this);
		
		mFrameRela = (LinearLayout)findViewById(R.id.frame_rela);
		mDepartmentRela = (LinearLayout)findViewById(R.id.department_rela);
		mPermissionRela = (LinearLayout)findViewById(R.id.permission_rela);
		mFlowRela = (LinearLayout)findViewById(R.id.flow_rela);
		mFrameRela.setOnClickListener(this);
		mDepartmentRela.setOnClickListener(this);
		mPermissionRela.setOnClickListener(this);
		mFlowRela.setOnClickListener(this);
		
	    mFreeStaffLinear = (LinearLayout)findViewById(R.id.free_staff_linear);
	    mFreeApplyMemberLinear = (LinearLayout)findViewById(R.id.free_applymember_linear);
	    mFreeProjectLinear = (LinearLayout)findViewById(R.id.free_project_linear);
	    mFreeWorkerLinear = (LinearLayout)findViewById(R.id.free_worker_linear);
	    mFreeEnterLinear = (LinearLayout)findViewById(R.id.free_enterprise_linear);
	    mCooperativeOfficeLinear = (LinearLayout)findViewById(R.id.cooperative_office_linear);
	    mFreeInForMationLinear = (LinearLayout)findViewById(R.id.free_information_linear);
	    mFreeskyDriveLinear = (LinearLayout)findViewById(R.id.free_skydrive_linear);
	    mFreeSystemManagerLinear = (LinearLayout)findViewById(R.id.free_systemmanager_linear);
	    mFreeDesignTemplateLinear = (LinearLayout)findViewById(R.id.free_designtemplate_linear);
	    
	    // Pack type 8 hides the cooperative-office row; every other pack type keeps it visible.
	    if(ProjectDisUtils.getAppPackType() == 8){
	    	mCooperativeOfficeLinear.setVisibility(View.GONE);
	    }
	     
	    mFreeStaffTx = (TextView)findViewById(R.id.free_staff_tx);
	    mFreeProjectTx = (TextView)findViewById(R.id.free_project_tx);
	    mFreeWorkerTx = (TextView)findViewById(R.id.free_worker_tx);
	    mFreeEnterTx = (TextView)findViewById(R.id.free_enterprise_tx);
	    mFreeProjectEx = (TextView)findViewById(R.id.free_project_ex);
	    // The project row subtitle comes from the custom name stored under "custom_params_exStr".
	    mFreeProjectEx.setText(Utils.getCustomName(this, "custom_params_exStr"));
	    
	    mFreeStaffLinear.setOnClickListener(this);
	    mFreeApplyMemberLinear.setOnClickListener(this);
	    mFreeProjectLinear.setOnClickListener(this);
	    mFreeWorkerLinear.setOnClickListener(this);
	    mFreeEnterLinear.setOnClickListener(this);
	    mFreeInForMationLinear.setOnClickListener(this);
	    mFreeskyDriveLinear.setOnClickListener(this);
	    mFreeSystemManagerLinear.setOnClickListener(this);
	    mFreeDesignTemplateLinear.setOnClickListener(this);
	}
	private void initBindData() {
		// Sizes the header background to the full screen width and a height from Utils.getUISize
		// with factor 0.5, before its bitmap is loaded.
		DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this),Utils.getUISize(this, 0.5),mOrganizationGround);
		try{
		mOrganizationGround.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_company_background));
		}catch(Exception e){
			
		}
		SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());
		// "HH" gives the 24-hour hour as two digits, for example "07", which parseInt reads as 7.
		String currentTime = sdf.format(new Date());
		// Hours above 17 or at most 6 count as night: 18:00 to 06:59 starts the fade loop at once,
		// so 06:30 is night and 07:00 or 17:59 is day.
		if(Integer.parseInt(currentTime) > 17 || Integer.parseInt(currentTime) <= 6){	
	        // 夜间：立即开始循环执行夜间动画
	        handler.postDelayed(task, 0); 
		}else{
			try{
			mOrganizationTimeView.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_day_nor));
			}catch(Exception e){
			}
			// Day mode spins the sun icon about its own center, 0 to 359 degrees every 8000 ms,
			// forever at constant speed; it never touches the handler loop.
			RotateAnimation animation =new RotateAnimation(0f,359f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			animation.setDuration(8000);
			animation.setRepeatCount(Animation.INFINITE);//重复次数   
			animation.setStartOffset(-1);//动画执行的延迟时间
			animation.setInterpolator(new LinearInterpolator());
			mOrganizationTimeView.startAnimation(animation);
		}
	}
	public void Bind(String json){
		// Status 200 fills the company panel; 501 and any other status share the same reset to the
		// join/create panel and then alert the server's msg.
		JSONObject jsonobj =Utils.jsonIsTrue(json);
		if (jsonobj.getIntValue("status") == 200) { 
			JSONObject data = JSON.parseObject(jsonobj.getString("data"));
			isCreate = data.getIntValue("isCreate");
		    
			// isCreate chooses both top-bar icons here and the screen onIntentClick opens; an icon
			// id of 0 is passed for the second slot when isCreate is not 1.
			if(isCreate == 1){
				setOperationImage1(R.mipmap.icon_company_code_nor);
				setOperationImage(R.mipmap.icon_company_information_nor);
			}else{
				setOperationImage1(0);
				setOperationImage(R.mipmap.icon_company_code_nor);
			}
			mNewNullLinear.setVisibility(View.GONE);
			mOldHaveLinear.setVisibility(View.VISIBLE);
			logoStr = data.getString("logo");
			// getIntValue yields 0 for a missing id, which keeps the top-bar actions disabled.
			mCompanyId = data.getIntValue("id");
			mCompanyName = data.getString("companyName");
			mCompanyCode = data.getString("companyCode");
			mOrganizationCompany.setText(mCompanyName);
			mOrganizationName.setText(data.getString("greethings"));
			isShowApplyUserlist = data.getIntValue("isshowapplyuserlist");
			groupId = data.getIntValue("groupId");
			// groupId 1 gets the same text color and background as the no-company state; any other
			// value gets white text and the other background.
			if(groupId == 1){
				try{
				mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.wuse40));
				}catch(Exception e){
					
				}
				mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
			}else{
				try{
					mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.white));
					}catch(Exception e){
						
					}
				mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfo);
			}
			ImagerLoaderUtil.getInstance(this).displayMyImage(logoStr,mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);  
			mOrganizationUserInfo.setText(data.getString("groupStr"));	
     		// A missing personCountStr leaves the member-count text unchanged; a value containing
     		// "限制" is shown without the "人" suffix, and both forms then get their sizes and colors
     		// from setTextSizeColor.
     		String personCountStr =  data.getString("personCountStr");
     		if(personCountStr != null){
	     		try {
	     		   if(personCountStr.contains("限制")){
	     			    mUserNumberTx.setText("企业用户数"+" "+personCountStr);	
	     			   setTextSizeColor(mUserNumberTx, "数", "制");
	     		   }else{
	     			   mUserNumberTx.setText("企业用户数"+" "+personCountStr+"人");
	     			   setTextSizeColor(mUserNumberTx, "数", "人");
	     		   }
	     		} catch (Exception e) {
			      e.printStackTrace();
		        }	
     		}
     		// Branch-office data (isBranchOfficeInfo 1) hides the member-count row; any other
     		// value shows it again, which undoes an earlier hide on refresh.
     		if(data.getIntValue("isBranchOfficeInfo") == 1){//是分公司信息时隐藏
     			mFreeMemberSumLinear.setVisibility(View.GONE);
     		}else{
     			mFreeMemberSumLinear.setVisibility(View.VISIBLE);
     		}
     		// Each count label is hidden when its string is empty, so a zero-length "nbUser", "ex"
     		// or "worker" removes the label instead of showing blank text.
     		setTextGone(mFreeStaffTx, data.getString("nbUser"));
     		setTextGone(mFreeProjectTx, data.getString("ex"));
     		setTextGone(mFreeWorkerTx, data.getString("worker"));
		}else if(jsonobj.getIntValue("status") == 501){//报错返回的状态码
			mNewNullLinear.setVisibility(View.VISIBLE);
			mOldHaveLinear.setVisibility(View.GONE);
			// Resets every header text and the logo so a previously loaded company no longer
			// shows.
			mOrganizationCompany.setText("加入公司，和同事随时随地，轻松办公");
			mOrganizationName.setText("未加入任何公司");
			
			try{
				mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.wuse40));
			}catch(Exception e){	
			}
			mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
			mOrganizationUserInfo.setText("体验用户");			
			ImagerLoaderUtil.getInstance(this).displayMyImage("",mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);  
			DialogBox.alert(this, jsonobj.getString("msg"));
		}else{
			// Same reset as the 501 branch, for any other status.
			mNewNullLinear.setVisibility(View.VISIBLE);
			mOldHaveLinear.setVisibility(View.GONE);
			mOrganizationCompany.setText("加入公司，和同事随时随地，轻松办公");
			mOrganizationName.setText("未加入任何公司");
			
			try{
				mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.wuse40));
			}catch(Exception e){	
			}
			mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
			mOrganizationUserInfo.setText("体验用户");			
			ImagerLoaderUtil.getInstance(this).displayMyImage("",mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);  
			DialogBox.alert(this, jsonobj.getString("msg"));
		}
	}
	/**
	 * An empty content hides the view; any other value makes it visible and sets it as the text.
	 */
	public void setTextGone(TextView tx,String content){
		if(content.equals("")){
			tx.setVisibility(View.GONE);
		}else{
			tx.setVisibility(View.VISIBLE);
			tx.setText(content);
		}
	}
	@Override
	public void onClick(View v) {
		// Routes each tapped row to its screen; rows that depend on a company pass the values
		// stored by Bind, which are 0 or null if nothing has loaded yet.
		switch (v.getId()) {
		case R.id.organization_logo:
			// Only the creator (isCreate 1) can open the logo editor; for others the tap does
			// nothing.
			if(isCreate == 1){
				Intent intent =new Intent(this,SetUpCompanyLogoActivity.class);
				intent.putExtra("id", mCompanyId);
				intent.putExtra("logo", logoStr);
				startActivity(intent);
			}
			break;
		case R.id.create_company_btn://创建公司
			// Both the create and join actions open their screen only when Utils.setGoLogin
			// returns true.
			if(Utils.setGoLogin(this)){
				Intent intent = new Intent(this, CreateCompanyActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.add_company_btn://加入公司
			if(Utils.setGoLogin(this)){	
			    Intent inte = new Intent(this, CaptuActivity.class);
			    Bundle data = new Bundle();
			    // The scanner gets its options as a nested Bundle under "data", with num set to 1.
			    data.putInt("num", 1);
			    inte.putExtra("data", data);
			    startActivity(inte);
			}
			break;
		case R.id.know_interests_tx:
			Intent rights = new Intent(v.getContext(),EnterpriseUserRightsActivity.class);
			// The rights screen reached from the empty panel always gets groupId 5 instead of the
			// loaded groupId.
			rights.putExtra("groupId", 5);
			startActivity(rights);
			break;
		case R.id.free_memberSum_linear:
			Intent userSum =new Intent(this,GetUserNumberActivity.class);
			userSum.putExtra("id", mCompanyId);
			userSum.putExtra("name", mCompanyName);
			startActivity(userSum);
			break;
		case R.id.department_rela://组织框架部门管理
			Intent staffIntent = new Intent(this,DepartmentManagementActivity.class);
			startActivity(staffIntent);
			break;
		case R.id.free_staff_linear://员工管理
			Intent staff = new Intent(this,EmployeeActivity.class);
			staff.putExtra("isShowApplyUserlist", isShowApplyUserlist);
			startActivity(staff);
			break;
		case R.id.free_applymember_linear://邀请成员
			Intent applyMember =new Intent(this,MemberApplyListActivity.class);
			startActivity(applyMember);
			break;
		case R.id.free_project_linear://项目管理
			Intent project =new Intent(this,ProjectManagerActivity.class);
			startActivity(project);
			break;
		case R.id.free_worker_linear://设计师管理
			Intent worker =new Intent(this,WorkerManagerActivity.class);
			startActivity(worker);
			break;
		case R.id.free_information_linear://信息发布
			startActivity(new Intent(this,InformationDeliveryActivity.class));
			break;
		case R.id.free_skydrive_linear://文档查看
			// mCompanyCode is null here unless a status-200 reply has been bound.
			startActivity(new Intent(this,DocumentCheckActivity.class).putExtra("mCompanyCode", mCompanyCode));
			break;
		case R.id.permission_rela://权限
			startActivity(new Intent(this, RoleAuthorizeManageActivity.class));
			break;
		case R.id.frame_rela://组织框架
			Intent frameWorkIntent = new Intent(this, FrameWorkActivity.class);
			// The framework screen takes groupId under the key "typeId", not "groupId".
			frameWorkIntent.putExtra("typeId",groupId);
			frameWorkIntent.putExtra("companyId",mCompanyId);
			startActivity(frameWorkIntent);
			break;
		case R.id.flow_rela://流程
			Intent process = new Intent(v.getContext(), ProcessSettingActivity.class);
			process.putExtra("groupId", groupId);
			startActivity(process);
			break;
		case R.id.free_systemmanager_linear://模板设置
			startActivity(new Intent(this,ProgressTemplateSetActivity.class));
			break;
		case R.id.free_designtemplate_linear://设计模板
			startActivity(new Intent(this,ProgressTemplateActivity.class));
			break;
		case R.id.free_enterprise_linear://公司权限
			Intent intent2 = new Intent(v.getContext(), EnterpriseUserRightsActivity.class);
			intent2.putExtra("groupId", groupId);
			intent2.putExtra("companyId", mCompanyId);
			startActivity(intent2);
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	    setLoadingDiaLog(true);
		// Re-sends the same tagged request as onCreate, so the reply runs through Bind again and
		// overwrites all company fields.
		_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany",355,this);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	   // Pull-up has nothing to load, so the gesture is closed at once.
	   mScrollView.onRefreshComplete();
	}
	@Override
	protected void onDestroy() {
		// Removing the callbacks keeps the night loop from posting again after the activity is
		// gone, and unregistering only when isRegister is set avoids releasing a receiver that was
		// never added.
		super.onDestroy();
		// 停止夜间循环动画
		handler.removeCallbacks(task);
		//注销广播
		if(isRegister){
			unregisterReceiver(mReceiver);
		}
	}
	//广播接收企业组织架构相关操作
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context content, Intent intent) {
			// An "Organization" broadcast reloads the company data without showing the loading
			// dialog.
			if (intent.getAction().equals("Organization")) {
				//刷新列表
				_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany",355,DecorationOrganizationActivity.this);
			}else if(intent.getAction().equals("CompanyOrganization")){
			}
		}
	};
	 
	/**
	 * Starts false; only regFilter sets it, and onResume and onDestroy check it.
	 */
	private boolean isRegister;// 广播注册成功标识
	/**
	 * 注册广播,当企业的操作完成之后重新加载数据
	 */
	public void regFilter() {
		// Only the "Organization" action is added to the filter.
		IntentFilter filter = new IntentFilter();
		filter.addAction("Organization");// 更改数据广播
		BRConstants.registerReceiverActivity(this, mReceiver, filter);
		isRegister = true;
	}
	private void setTextSizeColor(TextView tx,String t1,String t2){
		// Worked example for "企业用户数 50人": indexOf("数") is 4, so styling starts at 5 (the space),
		// and indexOf("人") is 8, so " 50" gets 19 dp.
		SpannableString textSpan = new SpannableString(tx.getText().toString());
		                textSpan.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this, 19f)), tx.getText().toString().indexOf(t1)+1, tx.getText().toString().indexOf(t2), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		                // The "人" form sizes only the last character at 13 dp; the other form
		                // sizes the last three characters at 17 dp.
		                if(t2.equals("人")){
		                    textSpan.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this, 13f)), tx.getText().length()-1, tx.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		                }else{
		                    textSpan.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this, 17f)), tx.getText().length()-3, tx.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		                }
                		// Colors everything from just after "数" to the end, 5 to 9 in the example,
                		// so the number and its suffix share one color.
                		textSpan.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.wuse37)), tx.getText().toString().indexOf(t1)+1, tx.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                		tx.setText(textSpan);
	}
}
