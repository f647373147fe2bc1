/*
 * Shows one stage's package regions as a row of scrollable tabs over a pager of MarkingFragment
 * pages, and shows the bottom review buttons that match the stage status. initView fetches the
 * regions with request code 357, and BindList turns the reply into toplist, one fragment and one
 * tab per region, and the button state. Clicking a bottom button posts a submitstage status with
 * code 20872; on success the same region URL is fetched again as code 732, which updates only
 * mMealStatus and the buttons. A String "Area_Marking" event on the EventBus reloads everything
 * through code 357. The tab indicator and tab-row scroll follow the pager through the page-change
 * callbacks.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.material.owner.AreaMaterialActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.material.owner.meal.MarkingFragment;
import com.mobile.cloudcubic.home.material.owner.meal.entity.MealMarking;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ViewPagerTouch;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐标配--主页面
 */
@SuppressLint("HandlerLeak")
public class MealMarkingActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
    private Context context;
    private ViewPagerTouch mPager;
    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;
    /**
     * Passed to each fragment as "stage", to the region and submitstage requests as stage or
     * stageId, and to AreaMaterialActivity.
     */
    private int stageId;//阶段id
    private int projectId;
    /**
     * 0 switches the title, and together with status 0 it shows the create text and scan button in
     * setBottomButton; it is also passed to each fragment.
     */
    private int isPackageIn;
    private View mEditView,mExamineView;
    private TextView mCreatedTx,mEditTx,mExamineTX,mSubmitTx;
    private LinearLayout mEditLinear,mExamineLinear;
    private Button mZxingScanCode;
    /**
     * Stage status from the server: 0 allows editing and submitting, 1 shows reject and examine, 2
     * shows reverse examine; any value above 0 blocks scanning and creating.
     */
    private int mMealStatus;
    private HorizontalScrollView horizonScroll;
    /**
     * Index of the selected page and highlighted tab; used to pick the region id for scan/create
     * intents and the fragment for forwarded activity results.
     */
    private int currentIndex;
    private LinearLayout horizonLinear;
    private ImageView mTabLineIv;
    /**
     * Regions backing both tabs and pages, matched by position. It is never cleared, so regions
     * from earlier loads stay in it.
     */
    private List<MealMarking> toplist = new ArrayList<MealMarking>();
    private TextView projectNameTv;//项目名
    /**
     * Tabs visible per screen width: each tab and the indicator are screenWidth / 5 wide.
     */
    private int index = 5;// 每页展开的tag数
    private int initIndex = 0;// 默认tag选中号
    /**
     * Horizontal scroll of the tab row as tracked by onPageSelected; it is not read back from the
     * view, so it is reset to 0 together with scrollTo(0, 0) in BindList.
     */
    private int offset = 0;// 标签栏已滚动的距离
    private int screenWidth = 0;
    private int scrollViewWidth = 0;
    // 动态添加的标签TextView的id
    @IdRes
    final int tvId = 100000003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
        stageId = getIntent().getIntExtra("stageId",0);
        projectId = getIntent().getIntExtra("projectId", 0);
        isPackageIn = getIntent().getIntExtra("isPackageIn",0);
        if(isPackageIn==0)
            setTitleContent("套餐外材料");
        // Starts the first region request; tabs and pages stay empty until its reply reaches
        // BindList.
        initView();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_mealmarking_activity);
    }

    private void initView() {
        mZxingScanCode= (Button) findViewById(R.id.zxing_scan_code);
        mZxingScanCode.setOnClickListener(this);
        mEditView= findViewById(R.id.topayfor_edit_view);
        mExamineView= findViewById(R.id.topayfor_examine_view);
        mCreatedTx= (TextView) findViewById(R.id.topayfor_created_tx);
        mEditLinear= (LinearLayout) findViewById(R.id.topayfor_edit_linear);
        mExamineLinear= (LinearLayout) findViewById(R.id.topayfor_examine_linear);
        mEditTx= (TextView) findViewById(R.id.topayfor_edit_tx);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mExamineTX= (TextView) findViewById(R.id.topayfor_examine_tx);
        mSubmitTx= (TextView) findViewById(R.id.topayfor_submit_tx);
        mSubmitTx.setOnClickListener(this);
        mCreatedTx.setOnClickListener(this);
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPagerTouch) findViewById(R.id.approval_tab_viewpage);
        // Swiping between pages is turned off here, so pages change through tab clicks via
        // setCurrentItem.
        mPager.setSlide(false);
        projectNameTv = (TextView) findViewById(R.id.project_name);
        setLoadingDiaLog(true);
        // Code 357 routes the reply to BindList, which rebuilds tabs and pages; a failure with
        // this code closes the activity.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregion&stage="+stageId+"&projectId="+projectId , 357, this);
    }
    /**
     *
     * @param isRefresh 刷新页面，调用接口
     */
    public void onEventMainThread(String isRefresh) {
        // Only this event string triggers a reload; other String events posted on the bus are
        // ignored.
        if(isRefresh.equals("Area_Marking")){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregion&stage="+stageId+"&projectId="+projectId , 357, this);
        }
    }

    /**
     * ----绑定ViewPager
     */
    private void initFragement(int siz){// 初始化fragment
        mFragmentList = new ArrayList<>();
        // Page i is bound to toplist entry i through the "id" argument, so pages follow the same
        // order as the tabs built in initTabLineWidth.
        for(int i=0;i<siz;i++){
            MarkingFragment dynamicFragment = new MarkingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("projectId", projectId);
            bundle.putInt("id", toplist.get(i).id);
            bundle.putInt("stage", stageId);
            bundle.putInt("isPackageIn", isPackageIn);
            bundle.putInt("index",i);
            dynamicFragment.setArguments(bundle);
            mFragmentList.add(dynamicFragment);
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // mPager is set to null in onDestroy, so a region reply arriving after destruction ends up
        // here and finishes instead of binding an adapter.
        if(mPager==null){
            ToastUtils.showShortCenterToast(MealMarkingActivity.this,"套餐标配程序异常，请重试");
            finish();
        }else {
            try {
                mPager.setAdapter(mFragmentAdapter);
                // Keeping siz pages offscreen keeps every region page alive, so switching tabs
                // does not recreate fragments.
                mPager.setOffscreenPageLimit(siz);
                mPager.setOnPageChangeListener(this);
            }catch (Exception e){
                ToastUtils.showShortCenterToast(MealMarkingActivity.this,"套餐标配程序异常，请重新打开");
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            // Removing the support library's saved fragment state stops the fragment manager from
            // restoring old pages on recreation; the pages are built again from the network reply
            // instead.
            outState.remove(FRAGMENTS_TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPager=null;
        if(mFragmentList!=null) {
            mFragmentList.clear();
            mFragmentList=null;
        }
        // The pager and fragment list are released before the collection request, so a response
        // arriving later sees mPager as null in initFragement.
        System.gc();
    }

    @Override
    protected String setTitleString() {
        return "套餐标配";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The title-bar action only opens area material while the stage is editable;
        // setBottomButton shows the add icon only in the same status-0 case.
        if(mMealStatus==0){
            Intent mIntent=new Intent(this,AreaMaterialActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("projectId",projectId);
            mIntent.putExtra("stageId",stageId);
            startActivity(mIntent);
        }
    }


    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 357) {
            // Full reload path: rebuilds tabs, fragments and buttons.
            BindList(result);
        } else if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // After a status change only the status is refreshed; code 732 reuses the region
                // URL but leaves tabs and fragments in place.
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregion&stage="+stageId+"&projectId="+projectId , 732, this);
                // Tells other screens listening for "OwnerSelection" that the stage status
                // changed.
                BRConstants.sendBroadcastActivity(MealMarkingActivity.this,new String[]{"OwnerSelection"});
                ToastUtils.showShortCenterToast(MealMarkingActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if(code == 732){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Mirrors the status branch in BindList, so both reply paths leave the bottom bar
                // in the same state for the same status.
                mMealStatus=jsonObject.getJSONObject("data").getIntValue("status");
                if(mMealStatus==0) {
                    setBottomButton(1, 0, 0,0);
                }else if(mMealStatus==1){
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTX.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTX.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(0, 1, 1,1);
                }else if(mMealStatus==2){
                    mExamineTX.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTX.setTextColor(getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                    setBottomButton(0, 0, 0, 1);
                }
            }
        }
    }
    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,error);
        // Without the region reply there are no tabs or pages to show, so the activity closes;
        // failed status posts only report the error.
        if(code == 357){
            this.finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The loop only finds the child whose index equals currentIndex; the first branch covers
        // dragging right from it, the second dragging left onto the previous page. If neither
        // matches, lp keeps its last margin.
        for(int i=0;i<horizonLinear.getChildCount();i++){
            if (currentIndex == i && position == i) {
                // With screenWidth 1080 the tab width is 216; currentIndex 2, position 2, offset
                // 0.5 gives 0.5*216 + 2*216 = 540.
                lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }else if (currentIndex == i && position == i-1) {
                //往左滑
                lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0/ index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
    scrollViewWidth = horizonScroll.getWidth();//获取容器的宽度
    TextView textView = (TextView) horizonLinear.getChildAt(position);
    // If the selected tab ends past the visible right edge, the row scrolls just far enough to
    // show it: width 1080, offset 0, tab right 1296 scrolls by 216 and offset becomes 216.
    if (scrollViewWidth + offset < textView.getRight()) {
        //滑动的时候，跟随选中的来进行智能滑动
        horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
        offset = offset + (textView.getRight() - (scrollViewWidth + offset));
    }
    // If the selected tab starts left of the visible area, the row scrolls back so its left edge
    // lines up: offset 216, tab left 0 scrolls by -216 and offset returns to 0.
    if (offset > textView.getLeft()) {
        horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
        offset = offset + (textView.getLeft() - offset);
    }
    resetTextView();
    //高亮代码
    ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
    // Updated last, so onPageScrolled keeps measuring from the old tab until the new page is
    // selected.
    currentIndex = position;
}

    /*
            * 初始化TabLine宽
            */
    private void initTabLineWidth(int size) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // Integer division: a 1080-pixel screen gives 216 per tab, and any remainder pixels are
        // dropped.
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);

        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);
            textView.setId(tvId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            // Tab 0 starts highlighted because BindList resets currentIndex to 0 before calling
            // this.
            if(i==0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            }else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(toplist.get(i).regionname);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth/index, ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(params);
            // The tag carries the tab's position; onClick passes it to setCurrentItem because all
            // tabs share tvId.
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }
    private void resetTextView() {
        TextView textView;
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            textView = (TextView) horizonLinear.getChildAt(i);
            textView.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }
    /*
   *绑定数据
    */
    private void BindList(String result){
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if(jsonObject.getIntValue("status")==200){
            // Old tabs are removed first so that initTabLineWidth does not append a second row.
            horizonLinear.removeAllViews();
            JSONObject jsonData = jsonObject.getJSONObject("data");
            projectNameTv.setText(jsonData.getString("packagename"));
            // rows is read as a string and parsed again as an array; a missing "rows" leaves
            // toplist as it was and tabs are still rebuilt from it.
            JSONArray rows = JSON.parseArray(jsonData.getString("rows"));
            if(rows!=null){
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) { // 如果它转为obj没有出错
                        MealMarking entity=new MealMarking();
                        entity.id=obj.getIntValue("id");
                        entity.stage=obj.getIntValue("stage");
                        entity.region=obj.getString("region");
                        entity.regionname=obj.getString("regionname");
                        boolean isAdd = false;
                        // Regions are matched by id, so reloading keeps the first entry for an id
                        // and adds only ids not seen before.
                        for(int k = 0; k < toplist.size(); k++){
                            if(toplist.get(k).id == entity.id)
                            {
                                isAdd = true;
                                break;
                            }
                        }
                        if(!isAdd)
                            toplist.add(entity);
                    }
                }
            }
            mMealStatus=jsonData.getIntValue("status");
            if (mMealStatus==0){
                setBottomButton(1,0,0,0);
            }else if(mMealStatus==1){
                mEditTx.setText("驳回");
                mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                mExamineTX.setText("审核");
                mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                mExamineTX.setTextColor(getResources().getColor(R.color.white));
                mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                setBottomButton(0, 1, 1,1);
            }else if(mMealStatus==2){
                mExamineTX.setText("反审核");
                mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                mExamineTX.setTextColor(getResources().getColor(R.color.wuse48));
                mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                setBottomButton(0, 0, 0, 1);
            }
            // Selection and scroll tracking go back to the first tab to match the freshly built
            // tabs and pager.
            currentIndex = 0;
            offset = 0;
            horizonScroll.scrollTo(0, 0);
            // Fragments are built before tabs; both use toplist.size(), so page i and tab i match.
            initFragement(toplist.size());
            initTabLineWidth(toplist.size());
        }else {
            // An error status shows a message through alertFins rather than building any pages.
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }
    /**
     * setBottomButton 动态隐藏 底部 按钮
     * @param submit
     * @param examine
     * @param reject
     * @param noExamine
     */
    private void setBottomButton(int submit,int examine, int reject, int noExamine){
        // The title-bar add icon is shown only for status 0, matching the check in onIntentClick.
        if(mMealStatus==0) {
            setOperationImage(R.mipmap.icon_all_add);
        }else {
            setOperationImage(0);
        }
        if(submit==1){
            mSubmitTx.setVisibility(View.VISIBLE);
        }else {
                mSubmitTx.setVisibility(View.GONE);
        }
       // mExamineLinear is set by both examine and noExamine; noExamine is applied last, so it
       // decides the final visibility.
       if(examine==1){
           mExamineLinear.setVisibility(View.VISIBLE);
       }else {
           mExamineLinear.setVisibility(View.GONE);
       }
        if(reject==1){
            mEditLinear.setVisibility(View.VISIBLE);
        }else {
            mEditLinear.setVisibility(View.GONE);
        }
        if(noExamine==1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else {
            mExamineLinear.setVisibility(View.GONE);
        }
        // The create text and scan button appear only for out-of-package materials while
        // submitting is allowed.
        if(isPackageIn==0&&submit==1){
            mCreatedTx.setVisibility(View.VISIBLE);
            mZxingScanCode.setVisibility(View.VISIBLE);
        } else {
            mCreatedTx.setVisibility(View.GONE);
            mZxingScanCode.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is forwarded to the currently selected page, once the pages are bound.
        if (mFragmentList != null && currentIndex < mFragmentList.size()) {
            mFragmentList.get(currentIndex).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.zxing_scan_code:
                // Status above 0 means the stage was already submitted, so scanning is refused;
                // with no regions loaded nothing happens.
                if(mMealStatus>0){
                    ToastUtils.showShortCenterToast(this,"阶段已提交！");
                }else if(toplist.size()>0){
                    Intent inte = new Intent(this, CaptuActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("num", 3);
                    inte.putExtra("data", data);
                    // The scan screen gets the selected region's id and its tab index.
                    inte.putExtra("id", toplist.get(currentIndex).id);
                    inte.putExtra("setmealtype", 0);
                    inte.putExtra("projectId",projectId);
                    inte.putExtra("typeNumber", currentIndex);
                    inte.putExtra("ChoiceType",1);
                    startActivity(inte);
                }
                break;
            case R.id.topayfor_created_tx:
                if(mMealStatus>0){
                    ToastUtils.showShortCenterToast(this,"阶段已提交！");
                }else if(toplist.size()>0){
                    Intent intent=new Intent(this,OwnerRecordActivity.class);
                    intent.putExtra("status", 1);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("chonseRegionId",toplist.get(currentIndex).id);
                    intent.putExtra("typeNumber",currentIndex);
                    intent.putExtra("ChoiceType",1);
                    startActivity(intent);
                }
                break;
            case R.id.topayfor_edit_linear:
                Map<String, String> paramsReject = new HashMap<>();
                // Each bottom button posts submitstage with a status value: 3 here, 4 or 2 for the
                // examine button, 1 for submit. All replies return under code 20872.
                paramsReject.put("status", "3");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId="+projectId+"&stageId="+stageId, 20872, paramsReject, this);
                break;
            case R.id.topayfor_examine_linear:
                // The examine button sends 4 when the stage is in status 2, where its label is
                // reverse examine, and 2 otherwise.
                if(mMealStatus==2){
                    Map<String, String> paramsSubmit = new HashMap<>();
                    paramsSubmit.put("status", "4");
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId="+projectId+"&stageId="+stageId, 20872, paramsSubmit, this);
                }else {
                    Map<String, String> paramsSubmit = new HashMap<>();
                    paramsSubmit.put("status", "2");
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId="+projectId+"&stageId="+stageId, 20872, paramsSubmit, this);
                }
                break;
            case R.id.topayfor_submit_tx:
                Map<String, String> paramsSubmit = new HashMap<>();
                paramsSubmit.put("status", "1");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId="+projectId+"&stageId="+stageId, 20872, paramsSubmit, this);
                break;
            default:
                break;
        }
        // Checked after the switch because tab ids come from tvId and not from a layout id; a view
        // whose tag is not an Integer causes an exception here, which is caught.
        if (view.getId() == tvId) {
            try {
                Integer ii = (Integer) view.getTag();
                mPager.setCurrentItem(ii);
            } catch (Exception e) {
            }
        }
    }
}
