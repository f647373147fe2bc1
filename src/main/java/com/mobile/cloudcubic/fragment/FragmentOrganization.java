/*
 * Organization-centre screen: on creation it asks the server for the user's company with request
 * code 355, and the reply decides whether the no-company panel or the company panel is shown. For
 * a company, the reply fills the name, greeting, role badge, user count and per-feature counters.
 * A pull-down, or an Organization broadcast received while a view exists, repeats the same
 * request, and onSuccess and onFailure end the refresh spinner either way. Values kept by Bind
 * (company id, code, name, logo, groupId, isCreate) are later read by onClick and the title-bar
 * handlers as extras for the screens they open. A day or night icon animates by local hour; the
 * night loop reposts itself on the handler until onDestroyView removes it, where the broadcast
 * receiver is also unregistered.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseObjectFragment;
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
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for every tappable row and as the two-way pull listener of the
 * scroll view, though only the pull-down direction loads data.
 */
@SuppressLint("InlinedApi")
public class FragmentOrganization extends BaseObjectFragment implements View.OnClickListener
        , PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView mScrollView;   //刷新控件

    private LinearLayout mNewNullLinear,mOldHaveLinear;  //新用户暂无公司  老用户有公司
    private TextView mKnowInterestsTx,mAddCompanyBtn;   //了解权益  and加入公司
    private Button mCreateCompanyBtn;   //创建企业

    private LinearLayout mFreeMemberSumLinear,mFreeEnterLinear;  //成员总数 企业总数
    private TextView mUserNumberTx,mFreeEnterTx;
    private ImageView mOrganizationGround,mOrganizationTimeView;   //背景地域  时间图
    private ImageActi mOrganizationLogo;    //logo
    private TextView mOrganizationCompany,mOrganizationUserInfo,mOrganizationName;  //公司名称  用户权限  用户名

    private RelativeLayout mFrameRela,mDepartmentRela,mPermissionRela,mFlowRela;  //框架设置 部门设置 权限设置 流程设置  父布局
    private TextView mFrameSetup,mDepartmentSetup,mPermissionSetup,mFlowSetup;   //框架设置 部门设置 权限设置 流程设置

    private LinearLayout mFreeApplyMemberLinear;  //待申请成员
    private LinearLayout mFreeStaffLinear,mFreeProjectLinear,mFreeWorkerLinear;   //成员名称 工作组  工人
    private TextView mFreeStaffTx,mFreeProjectTx,mFreeProjectEx,mFreeWorkerTx;   //成员个数 空闲项目 空闲工人

    private LinearLayout mFreeInForMationLinear,mFreeskyDriveLinear,mFreeSystemManagerLinear,mFreeDesignTemplateLinear;   //消息发布 网盘系统 系统模板 进度模板

    private TransitionDrawable transitionDrawable;         //时间背景color
    /**
     * Two-layer array reused by each night cross-fade: layer 0 is the transparent drawable and
     * layer 1 the night icon, refilled before each new TransitionDrawable is built.
     */
    private Drawable[] drawableArray1=new Drawable[2];     //时间背景color
    /**
     * Main-thread handler that drives the night-icon loop; the same Runnable is removed from it in
     * onDestroyView.
     */
    private Handler handler=new Handler();                 //时间背景color
    private AlphaAnimation alphaAnimation;                 //时间背景color
    /**
     * Phase toggle for the night loop: false means the next run fades the icon out, true means the
     * next run cross-fades it back in.
     */
    private boolean isTransition;                          //时间背景color

    private String mCompanyCode,logoStr,mCompanyName;  //公司code   公司logo  公司名称
    /**
     * isCreate is only compared with 1; it picks the title-bar icons, which company screen the
     * title action opens, and whether the logo can be tapped.
     */
    private int mCompanyId, isCreate;     //公司ID
    /**
     * Compared with 1 to pick the role badge colours, and passed as an extra to the framework,
     * flow and enterprise-rights screens.
     */
    private int groupId;                  //用户权限ID
    /**
     * Copied from the reply and handed unchanged to the employee screen.
     */
    private int isShowApplyUserlist;      //是否显示待申请
    /**
     * True between regFilter and onDestroyView; it prevents a second registration and keeps
     * onDestroyView from unregistering a receiver that was never registered.
     */
    private boolean isRegister;


    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.free_organization_fragment, null);
        // The status bar adjustment targets the title_status_top view and only runs on KitKat or
        // newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Utils.initAfterSetContentView(this.getActivity(),view.findViewById(R.id.title_status_top));
        }

        init(view);
        initBindData();

        // Both panels stay hidden until Bind or onFailure decides which one the reply calls for.
        mNewNullLinear.setVisibility(View.GONE);
        mOldHaveLinear.setVisibility(View.GONE);

        //加载数据
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany", 355, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration runs on the first resume of each view. isRegister lets onDestroyView unregister only after
        // at least one registration.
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
    }

    @Override
    protected void onIntentClick(View v) {
        // Nothing happens until a successful reply has set a positive company id. With isCreate of
        // 1 this opens the company information screen, matching the icon Bind chose for that case;
        // otherwise it opens the company code screen.
        if (mCompanyId > 0) {
            if (isCreate == 1) {
                Intent intent = new Intent(getActivity(),CompanyInformationActivity.class);
                intent.putExtra("id", mCompanyId);
                startActivity(intent);
            } else {
                Intent intent1 = new Intent(v.getContext(), CompanyCodeActivity.class);
                intent1.putExtra("id", mCompanyId);
                startActivity(intent1);
            }
        }
    }

    @Override
    protected void onIntentClick1(View v) {
        // Second title-bar action, which Bind gives the company-code icon only when isCreate is 1;
        // it opens the company code screen for the same positive id.
        if (mCompanyId > 0) {
            Intent intent1 = new Intent(v.getContext(), CompanyCodeActivity.class);
            intent1.putExtra("id", mCompanyId);
            startActivity(intent1);
        }
    }

    //请求成功返回
    @Override
    public void onSuccess(String result, int requestCode) {
        // The spinner is ended for every request code, while only code 355 is parsed.
        mScrollView.onRefreshComplete();
        if( requestCode == 355 ){
            Bind(result);
        }
    }

    //请求失败返回
    @Override
    public void onFailure(Object error, int requestCode) {
        // A network failure is shown like the no-company case: the join and create panel is
        // visible and the logo is given the default company icon resource.
        mScrollView.onRefreshComplete();
        mNewNullLinear.setVisibility(View.VISIBLE);
        mOldHaveLinear.setVisibility(View.GONE);
        ImagerLoaderUtil.getInstance(getActivity()).displayMyImage("",mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    //控件初始化
    private void init(View v){
        mScrollView = (PullToRefreshScrollView)v.findViewById(R.id.pullScrollview) ;
        // Mode.BOTH enables both pull directions, but onPullUpToRefresh only ends the gesture, so
        // pulling up loads nothing.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        mNewNullLinear = (LinearLayout)v.findViewById(R.id.new_null_linear);    //暂无公司
        mOldHaveLinear = (LinearLayout)v.findViewById(R.id.old_have_linear);    //有公司

        mKnowInterestsTx = (TextView)v.findViewById(R.id.know_interests_tx);    //了解权益
        mCreateCompanyBtn = (Button)v.findViewById(R.id.create_company_btn);    //创建企业
        mAddCompanyBtn = (TextView)v.findViewById(R.id.add_company_btn);        //加入企业

        mKnowInterestsTx.setOnClickListener(this);
        mCreateCompanyBtn.setOnClickListener(this);
        mAddCompanyBtn.setOnClickListener(this);

        mOrganizationGround = (ImageView)v.findViewById(R.id.organization_ground);        //背景地域
        mOrganizationTimeView = (ImageView)v.findViewById(R.id.organization_timeview);    //时间

        mOrganizationLogo = (ImageActi)v.findViewById(R.id.organization_logo);            //公司logo

        mOrganizationCompany = (TextView)v.findViewById(R.id.organization_company);        //公司名称
        // Placeholder texts shown until a reply arrives; Bind writes the same texts again for the
        // no-company cases.
        mOrganizationCompany.setText("加入公司，和同事随时随地，轻松办公");
        mOrganizationUserInfo = (TextView)v.findViewById(R.id.organization_userinfo);      //用户权限
        mOrganizationName = (TextView)v.findViewById(R.id.organization_name);              //用户名
        mOrganizationName.setText("未加入任何公司");

        mOrganizationLogo.setOnClickListener(this);

        mFreeMemberSumLinear = (LinearLayout)v.findViewById(R.id.free_memberSum_linear);        //成员总数
        mUserNumberTx = (TextView)v.findViewById(R.id.usernumber_tx);
        mFreeMemberSumLinear.setOnClickListener(this);

        mFrameRela = (RelativeLayout)v.findViewById(R.id.frame_rela);            //框架设置父布局
        mDepartmentRela = (RelativeLayout)v.findViewById(R.id.department_rela);  //部门设置父布局
        mPermissionRela = (RelativeLayout)v.findViewById(R.id.permission_rela);  //权限设置父布局
        mFlowRela = (RelativeLayout)v.findViewById(R.id.flow_rela);              //流程设置父布局

        mFrameSetup = (TextView)v.findViewById(R.id.frame_setup);                //框架设置
        mDepartmentSetup = (TextView)v.findViewById(R.id.department_setup);      //部门设置
        mPermissionSetup = (TextView)v.findViewById(R.id.permission_setup);      //权限设置
        mFlowSetup = (TextView)v.findViewById(R.id.flow_setup);                  //流程设置

        mFrameRela.setOnClickListener(this);
        mDepartmentRela.setOnClickListener(this);
        mPermissionRela.setOnClickListener(this);
        mFlowRela.setOnClickListener(this);

        mFreeStaffLinear = (LinearLayout)v.findViewById(R.id.free_staff_linear);              //员工名片 父布局
        mFreeApplyMemberLinear = (LinearLayout)v.findViewById(R.id.free_applymember_linear);  //待申请成员 父布局
        mFreeProjectLinear = (LinearLayout)v.findViewById(R.id.free_project_linear);          //空闲项目 父布局
        mFreeWorkerLinear = (LinearLayout)v.findViewById(R.id.free_worker_linear);            //空闲工人 父布局
        mFreeEnterLinear = (LinearLayout)v.findViewById(R.id.free_enterprise_linear);         //企业总数 父布局
        mFreeInForMationLinear = (LinearLayout)v.findViewById(R.id.free_information_linear);  //信息推送 父布局
        mFreeskyDriveLinear = (LinearLayout)v.findViewById(R.id.free_skydrive_linear);        //网盘文件管理 父布局
        mFreeSystemManagerLinear = (LinearLayout)v.findViewById(R.id.free_systemmanager_linear);  //系统模板管理  父布局
        mFreeDesignTemplateLinear = (LinearLayout)v.findViewById(R.id.free_designtemplate_linear); //进度模板列表 父布局

        mFreeStaffTx = (TextView)v.findViewById(R.id.free_staff_tx);          //员工个数
        mFreeProjectTx = (TextView)v.findViewById(R.id.free_project_tx);      //空闲项目
        mFreeWorkerTx = (TextView)v.findViewById(R.id.free_worker_tx);        //空闲工人
        mFreeEnterTx = (TextView)v.findViewById(R.id.free_enterprise_tx);     //企业总数
        mFreeProjectEx = (TextView)v.findViewById(R.id.free_project_ex);      //异形名

        // The label for the ex row comes from Utils.getCustomName with the custom_params_exStr key
        // rather than a fixed string.
        mFreeProjectEx.setText(Utils.getCustomName(getActivity(),"custom_params_exStr") );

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
        // The background image is sized to the full screen width and to a height from
        // Utils.getUISize with a 0.50 factor.
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(getActivity()), Utils.getUISize(getActivity(),0.50)
                ,mOrganizationGround);
        // Bitmap loading failures are swallowed here and below, leaving that ImageView without the
        // image instead of stopping setup.
        try {
            mOrganizationGround.setImageBitmap(Utils.readBitMap(getActivity(),R.mipmap.icon_company_background));
        }catch (Exception e){}

        // The hour is read once, in 24-hour form, when the view is built; a view left open past
        // 7:00 or 18:00 keeps its first choice until it is built again.
        SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());
        String currentTime = sdf.format(new Date());
        // Day covers hours 7 through 17: at 06 the test 6>6 fails and the night loop runs, at 07
        // the day icon spins, and at 18 the test 18<=17 fails so night mode is used.
        if (Integer.parseInt(currentTime)<=17&&Integer.parseInt(currentTime)>6){
            try {
                mOrganizationTimeView.setImageBitmap(Utils.readBitMap(getActivity(),R.mipmap.icon_day_nor) );
            }catch (Exception e){}
            // The day icon turns once about its own centre every 8000 ms at constant speed and
            // repeats without end.
            RotateAnimation animation=new RotateAnimation(0,359, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
            animation.setDuration(8000);
            animation.setRepeatCount(RotateAnimation.INFINITE);//-1表示设置动画循环播放
            animation.setStartOffset(-1);
            animation.setInterpolator(new LinearInterpolator());//匀速
            mOrganizationTimeView.startAnimation(animation);//开始播放动画
        }else {
            // Night mode starts the self-reposting task at once; its first run finds isTransition
            // false and fades the icon out.
            handler.postDelayed(task,0);
        }
    }
    /**
     * Alternates two 2000 ms phases and reposts itself 2000 ms after each, so one fade-out plus
     * fade-in cycle lasts about 4 seconds.
     */
    private Runnable task=new Runnable() {
        @Override
        public void run() {
            // Fade-in phase: the leftover fill-after alpha animation is cleared and alpha reset to
            // 1, then a fresh TransitionDrawable cross-fades from transparent to the night icon
            // over 2000 ms.
            if(isTransition){
                isTransition=false;
                mOrganizationTimeView.clearAnimation();
                mOrganizationTimeView.setAlpha(1);
                try {
                    // getActivity() returns null once the fragment is detached; the resulting
                    // exception is caught and the return skips the repost, so the loop stops
                    // there.
                    drawableArray1[0]=getActivity().getResources().getDrawable(R.drawable.transparent);
                    drawableArray1[1]=getActivity().getResources().getDrawable(R.mipmap.icon_night_nor);
                }catch (Exception e){
                    return;
                }
                transitionDrawable =new TransitionDrawable(drawableArray1);
                mOrganizationTimeView.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(2000);
            }else {
                // Fade-out phase: the icon dims from full to 10% opacity over 2000 ms and, through
                // setFillAfter, stays dim until the next phase clears the animation.
                isTransition=true;
                alphaAnimation=new AlphaAnimation(1, 0.1f);
                alphaAnimation.setDuration(2000);
                alphaAnimation.setFillAfter(true);
                try {
                    mOrganizationTimeView.setImageBitmap(Utils.readBitMap(getActivity(),R.mipmap.icon_night_nor) );
                }catch (Exception e){}
                mOrganizationTimeView.setAnimation(alphaAnimation);
                alphaAnimation.start();
            }
            // Reposting keeps the loop alive; only removeCallbacks in onDestroyView or the
            // detached-activity return above stop it.
            handler.postDelayed(task,2000);
        }
    };

    /**
     * Parses the company reply: status 200 fills the company panel, while 501 or any other status
     * resets to the no-company panel and shows the reply's msg in an alert.
     */
    public void Bind(String result){
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            // isCreate of 1 puts the code icon on the second title action and the information icon
            // on the first; any other value passes 0 for the second and puts the code icon on the
            // first, matching what onIntentClick opens.
            isCreate = data.getIntValue("isCreate");

            if(isCreate == 1){
                setOperationImage1(R.mipmap.icon_company_code_nor);
                setOperationImage( R.mipmap.icon_company_information_nor);
            }else{
                setOperationImage1(0);
                setOperationImage(R.mipmap.icon_company_code_nor);
            }

            mNewNullLinear.setVisibility(View.GONE);
            mOldHaveLinear.setVisibility(View.VISIBLE);

            // These values outlive the reply; onClick and the title-bar handlers read them as
            // intent extras.
            logoStr = data.getString("logo");
            mCompanyId = data.getIntValue("id");
            mCompanyName = data.getString("companyName");
            mCompanyCode = data.getString("companyCode");

            mOrganizationCompany.setText(mCompanyName);
            mOrganizationName.setText(data.getString("greethings"));

            isShowApplyUserlist = data.getIntValue("isshowapplyuserlist");
            groupId = data.getIntValue("groupId");
            // groupId 1 gets the wuse40 text colour with the gree badge shape, any other value
            // white text on the other shape; a colour lookup that throws is skipped and the shape
            // is still set.
            if (groupId==1){
                try {
                    mOrganizationUserInfo.setTextColor(getActivity().getResources().getColor(R.color.wuse40));
                }catch (Exception e){}
                mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
            }else {
                try {
                    mOrganizationUserInfo.setTextColor(getActivity().getResources().getColor(R.color.white));
                }catch (Exception e){}
                mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfo);
            }

            ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(logoStr,mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);

            mOrganizationUserInfo.setText(data.getString("groupStr"));
            // A null personCountStr leaves the previous user-count text unchanged.
            String personCountStr = data.getString("personCountStr");
            if(personCountStr != null){
                try {
                    // Text containing 限制 gets no 人 suffix and its large span ends at the 制
                    // character; any other text gets 人 appended. Styling errors are caught after
                    // setText, so the plain label remains.
                    if(personCountStr.contains("限制")){
                        mUserNumberTx.setText("企业用户数 " + personCountStr);
                        setTextSizeColor(mUserNumberTx,"数","制");
                    }else{
                        mUserNumberTx.setText("企业用户数 " + personCountStr + "人");
                        setTextSizeColor(mUserNumberTx,"数","人");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // isBranchOfficeInfo of 1 hides the member-total row; any other value shows it.
            if(data.getIntValue("isBranchOfficeInfo") == 1){
                mFreeMemberSumLinear.setVisibility(View.GONE);
            }else{
                mFreeMemberSumLinear.setVisibility(View.VISIBLE);
            }

            // Each label is hidden when the server sends an empty string and otherwise shows that
            // text.
            setTextGone(mFrameSetup,data.getString("organizeStructure"));    //框架设置
            setTextGone(mDepartmentSetup,data.getString("department"));       //部门设置
            setTextGone(mPermissionSetup,data.getString("role"));            //权限设置
            setTextGone(mFlowSetup,data.getString("workFlow"));              //流程设置

            setTextGone(mFreeStaffTx,data.getString("nbUser"));         //空闲成员
            setTextGone(mFreeProjectTx,data.getString("ex"));           //异形
            setTextGone(mFreeWorkerTx,data.getString("worker"));        //空闲工人

        } else  if (jsonobj.getIntValue("status") == 501){
            mNewNullLinear.setVisibility(View.VISIBLE);
            mOldHaveLinear.setVisibility(View.GONE);
            mOrganizationCompany.setText("加入公司，和同事随时随地，轻松办公");
            mOrganizationName.setText("未加入任何公司");

            try {
                mOrganizationUserInfo.setTextColor(getActivity().getResources().getColor(R.color.wuse40));
            }catch (Exception e){}
            mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
            mOrganizationUserInfo.setText("体验用户");
            ImagerLoaderUtil.getInstance(getActivity()).displayMyImage("",mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);
            DialogBox.alert(getActivity(), jsonobj.getString("msg"));
        }else {
            mNewNullLinear.setVisibility(View.VISIBLE);
            mOldHaveLinear.setVisibility(View.GONE);
            mOrganizationCompany.setText("加入公司，和同事随时随地，轻松办公");
            mOrganizationName.setText("未加入任何公司");
            try {
                mOrganizationUserInfo.setTextColor(getActivity().getResources().getColor(R.color.wuse40));
            }catch (Exception e){}
            mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
            mOrganizationUserInfo.setText("体验用户");
            ImagerLoaderUtil.getInstance(getActivity()).displayMyImage("",mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);
            DialogBox.alert(getActivity(), jsonobj.getString("msg"));
        }
    }


    /**
     * Empty content hides the view and leaves its old text in place; any other content makes it
     * visible and replaces the text.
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
        // Routes taps by view id; extras come from the last successful Bind, so before one they
        // carry 0 or null.
        switch (v.getId()) {

            case R.id.organization_logo:        //设置logo
                // Only a user with isCreate of 1 can open the logo editor; for others the tap does
                // nothing.
                if(isCreate == 1){
                    Intent logoIntent = new Intent(getActivity(), SetUpCompanyLogoActivity.class);
                    logoIntent.putExtra("id", mCompanyId);
                    logoIntent.putExtra("logo", logoStr);
                    startActivity(logoIntent);
                }
                break;

            case R.id.create_company_btn:        //创建企业
                // Create and join go ahead only when Utils.setGoLogin returns true.
                if(Utils.setGoLogin(getActivity())){
                    startActivity(new Intent(getActivity(), CreateCompanyActivity.class));
                }
                break;
            case R.id.add_company_btn:   //加入企业
                if(Utils.setGoLogin(getActivity())){
                    // The scanner gets its options as a nested Bundle under the data key, with num
                    // set to 1.
                    Intent inte = new Intent(getActivity(), CaptuActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("num", 1);
                    inte.putExtra("data", data);
                    startActivity(inte);
                }
                break;
            case R.id.know_interests_tx:   //了解权益
                Intent rights = new Intent(v.getContext(), EnterpriseUserRightsActivity.class);
                // From the no-company panel the rights page opens with a fixed groupId of 5,
                // unlike the enterprise row below, which passes the user's own groupId and company
                // id.
                rights.putExtra("groupId", 5);
                startActivity(rights);
                break;
            case R.id.free_memberSum_linear:  //成员总数
                Intent userSum = new Intent(getActivity(), GetUserNumberActivity.class);
                userSum.putExtra("id", mCompanyId);
                userSum.putExtra("name", mCompanyName);
                startActivity(userSum);
                break;
            case R.id.department_rela:  //部门设置
                Intent staffIntent1 = new Intent(getActivity(),DepartmentManagementActivity.class);
                startActivity(staffIntent1);
                break;
            case R.id.free_staff_linear:  //员工名片
                Intent staff = new Intent(getActivity(),EmployeeActivity.class);
                staff.putExtra("isShowApplyUserlist", isShowApplyUserlist);
                startActivity(staff);
                break;
            case R.id.free_applymember_linear:  //待申请成员
                Intent applyMember = new Intent(getActivity(), MemberApplyListActivity.class);
                startActivity(applyMember);
                break;
            case R.id.free_project_linear: //空闲项目
                Intent project = new Intent(getActivity(), ProjectManagerActivity.class);
                startActivity(project);
                break;
            case R.id.free_worker_linear:  //空闲工人
                Intent worker = new Intent(getActivity(), WorkerManagerActivity.class);
                startActivity(worker);
                break;
            case R.id.free_information_linear:  //信息推送
                startActivity(new Intent(getActivity(), InformationDeliveryActivity.class));
                break;
            case R.id.free_skydrive_linear:  //网盘文件
                startActivity(new Intent(getActivity(),DocumentCheckActivity.class).putExtra("mCompanyCode",mCompanyCode));
                break;
            case R.id.permission_rela:  //权限设置
                startActivity(new Intent(getActivity(),RoleAuthorizeManageActivity.class));
                break;
            case R.id.frame_rela:  //框架设置
                Intent frameWorkIntent = new Intent(getActivity(),FrameWorkActivity.class);
                frameWorkIntent.putExtra("typeId",groupId);
                frameWorkIntent.putExtra("companyId",mCompanyId);
                startActivity(frameWorkIntent);
                break;
            case R.id.flow_rela:  //流程设置
                Intent process = new Intent(v.getContext(),ProcessSettingActivity.class);
                process.putExtra("groupId",groupId);
                startActivity(process);
                break;
            case R.id.free_systemmanager_linear:  //系统模板
                startActivity(new Intent(getActivity(), ProgressTemplateSetActivity.class));
                break;
            case R.id.free_designtemplate_linear:  //进度模板
                startActivity(new Intent(getActivity(),ProgressTemplateActivity.class));
                break;
            case R.id.free_enterprise_linear:  //企业权益
                Intent intent2 = new Intent(v.getContext(),EnterpriseUserRightsActivity.class);
                intent2.putExtra("groupId", groupId);
                intent2.putExtra("companyId",mCompanyId);
                startActivity(intent2);
                break;

        }
    }

    //刷新数据
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down repeats the initial request with the same code, so onSuccess ends the spinner
        // and rebinds through Bind.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany", 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up only ends the gesture so the spinner does not stay visible.
        mScrollView.onRefreshComplete();
    }




    //广播
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The night task is removed before unregistering so it cannot run against the destroyed
        // view; resetting isRegister lets onResume register again when the view is recreated.
        handler.removeCallbacks(task);
        if(isRegister){
            this.getActivity().unregisterReceiver(mReceiver);
            isRegister = false;
        }
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Organization");
        // The receiver is registered against the hosting activity, and onDestroyView unregisters
        // it from that same activity.
        BRConstants.registerReceiverActivity(getActivity(), mReceiver, filter);
        isRegister = true;
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            // An Organization broadcast reloads the company data with the same request code as
            // pull-down, so the reply goes through Bind.
            if ( intent.getAction().equals("Organization")){
                _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany", 355, FragmentOrganization.this);
            }
            else if( intent.getAction().equals("CompanyOrganization")){
            }
        }
    };

    // 放大并着色用户数部分的文字
    private void setTextSizeColor(TextView tx,String t1,String t2){
        // Worked example: personCountStr 20 gives 企业用户数 20人; indexOf finds the first 数, always the
        // one at index 4 in the fixed prefix, so the 19 dp span covers indexes 5 to 8, the space
        // and 20; 人 at index 8 then gets 13 dp.
        SpannableString textSpan = new SpannableString(tx.getText().toString());
        textSpan.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getContext(),19)),tx.getText().toString().indexOf(t1)+1,tx.getText().toString().indexOf(t2),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if(t2.equals("人")){
            textSpan.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getContext(),13)),tx.getText().length()-1,tx.getText().length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }else{
            // For the 限制 form the last three characters get 17 dp, overlapping the end of the 19
            // dp span.
            textSpan.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getContext(),17)),tx.getText().length()-3,tx.getText().length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The colour runs from just after 数 to the end of the text, so the suffix is coloured too.
        textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse37)),tx.getText().toString().indexOf(t1)+1,tx.getText().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tx.setText(textSpan);
    }

}
