/*
 * Lets a user compose and publish an announcement with a title, body, up to nine images, a visible
 * range, copied people, and either a deadline date or a long-term flag. Saving or submitting first
 * uploads the local images as request 20840. That upload's success callback then posts the form as
 * request 20872, so the form is never sent without the upload step. The visible range arrives as
 * an EventBus SelectListInfo event and is turned into comma-joined id strings plus a row of icons.
 * Copied people come back through an activity result, and both sets of data are read only when the
 * form is posted.
 */
package com.mobile.cloudcubic.free.information.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.information.news.bean.InformationUtils;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both listeners itself, so every clickable view and the long-term switch report back
 * to this one instance.
 */
public class AddAnnounceActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Switch longTremSwitch;//长期消息开始
    private TextView employeeTv;//选择人员
    private RelativeLayout selectDateRela,mClickVisibleRangeRela;//选择截至日期
    private RelativeLayout mVisiblerangeRela;//设置可见范围布局
    private TextView untilTv,rangeTv;//截至日期，可见范围
    private TextView saveTv, submitTv;//保存草稿，提交消息公告
    private EditText titleEt, contentEt;//标题输入、内容输入
    private String strTitle;//标题
    private LinearLayout mettingLine;//会议纪要标志布局
    private ImageSelectView mSelectView;//选择图片控件
    private int isShow;
    private int typeId;//类型id
    /**
     * These hold comma-separated lists as returned by AddCopyActivity, and they are passed back
     * unchanged when the picker is reopened.
     */
    private String copyId = "", copyName = "", copyAvtars = "";//抄送人id、姓名和头像
    private int isLongTrem;//是否提交长期
    private boolean isAll=false;
    /**
     * These three strings are rebuilt from scratch on each visible-range event. Each one is empty
     * when nothing of that kind is selected, and otherwise holds ids like "4,9,12".
     */
    private String companyidstr=""; //企业id字符串
    private String departmentidstr=""; //部门id字符串
    private String useridstr="";
    /**
     * Posted as a sticky event before the range picker opens, so the picker can show the current
     * selection.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();//可见范围参与人员
    private int submitId;//提交、草稿（1：草稿，0：提交） submitId

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_information_news_announce_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeId = getIntent().getIntExtra("typeId", 0);
        isShow = getIntent().getIntExtra("isShow", 0);
        strTitle = getIntent().getStringExtra("title");
        setTitleContent("发布" + strTitle);
        // Registered here and unregistered in onDestroy; while registered, onEventMainThread
        // receives SelectListInfo events.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        employeeTv = (TextView) findViewById(R.id.tv_employee);
        mClickVisibleRangeRela = (RelativeLayout) findViewById(R.id.clickvisiblerange_rela);
        mVisiblerangeRela = (RelativeLayout) findViewById(R.id.visiblerange_rela);
        rangeTv = (TextView) findViewById(R.id.tv_range);
        untilTv = (TextView) findViewById(R.id.tv_until);
        mettingLine = (LinearLayout) findViewById(R.id.line_metting);
        longTremSwitch = (Switch) findViewById(R.id.switch_long_term);
        selectDateRela = (RelativeLayout) findViewById(R.id.rela_select_date);
        titleEt = (EditText) findViewById(R.id.et_title);
        contentEt = (EditText) findViewById(R.id.et_content);
        longTremSwitch.setOnCheckedChangeListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.image_select_view);
        // Nine grid cells match the selector's image limit of nine set below.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddAnnounceActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                // The current results are passed as the initial selection, so the selector returns
                // the whole new set rather than only additions, and onActivityResult can replace
                // the list outright.
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        saveTv = (TextView)findViewById(R.id.tv_save);
        submitTv = (TextView)findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        employeeTv.setOnClickListener(this);
        mClickVisibleRangeRela.setOnClickListener(this);
        untilTv.setOnClickListener(this);
        if(strTitle.contains("会议纪要")) {
        }
    }

    @Override
    public void onSuccess(String result,int type) {
        // The upload result string is passed as is to submit and sent as imagepath. Control
        // reaches submit only through this branch.
        if(type==20840){//提交图片
            submit(result);
        }else if (type == 20872) {//提交
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // Posts an Integer event offset from the type id; for example, typeId 5 posts 362 to
            // any subscriber listening for that value.
            EventBus.getDefault().post(typeId + 357);
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error,int type) {
        // Shared by the upload and the form post, so a failure at either step closes the loading
        // dialog and nothing further is sent.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "信息发布";
    }

    @Override
    protected void onBackClick(View layout) {
        finish();
    }

    @Override
    protected void onIntentClick(View layout) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_employee://选择抄送人员
                Intent intent=new Intent(AddAnnounceActivity.this,AddCopyActivity.class);
                Bundle bundle1=new Bundle();
                // A non-empty copyName means a previous selection exists. The picker is then given
                // num 3 plus the stored avatars, ids and names; otherwise it gets num 1 and
                // nothing else.
                if (!copyName.equals("")){
                    bundle1.putInt("num", 3);
                    bundle1.putString("addAvtar",copyAvtars);
                    bundle1.putString("addId",copyId);
                    bundle1.putString("addName",copyName);
                }else {
                    bundle1.putInt("num", 1);

                }
                intent.putExtra("data",bundle1);
                startActivityForResult(intent,1000);
                break;
            case R.id.clickvisiblerange_rela:
                //选择可见范围
                EventBus.getDefault().postSticky(copyList);//发送数据
                startActivity(new Intent(AddAnnounceActivity.this, FindNewsSelectPeopleActivity.class).putExtra("typeId",typeId));
                break;
            case R.id.tv_until:
                new InformationUtils().showDayDialog(this, new InformationUtils.SelectDayI() {
                    @Override
                    public void selectDay(String date, String result) {
                        // Only the display text is set; submit later reads this same text as
                        // datetime.
                        untilTv.setText(date);
                    }
                });
                break;
            case R.id.tv_save://保存草稿
                // Draft and submit share the same validation, upload and post path and differ only
                // in this flag.
                submitId=1;
                postPic();
                break;
            case R.id.tv_submit://提交消息
                submitId=0;
                postPic();
                break;
        }
    }

    /**
     * Only type 10 is handled; any other type is ignored.
     */
    public void onEventMainThread(SelectListInfo info) {
        switch (info.type) {
            case 10://可见范围
                // All range state is cleared first, so each event replaces the previous selection
                // instead of adding to it.
                copyList.clear();
                companyidstr="";
                departmentidstr="";
                useridstr="";
                mVisiblerangeRela.removeAllViews();
                ArrayList<String> mVisibleRange = new ArrayList<>();
                {
                    int dynamicCount = 0;
                    for (int i = 0; i < info.selectCompanyList.size(); i++) {
                        DepartmentInfo disInfo = info.selectCompanyList.get(i);
                        CopyPeople mPeople = new CopyPeople();
                        mPeople.isCompany = true;
                        mPeople.id = disInfo.id;
                        mPeople.name = disInfo.name;
                        mPeople.choiseCount = disInfo.chonseCount;
                        mPeople.choisetype=1;
                        // Only the first company adds a marker icon, so any number of companies
                        // shows as one company icon. Their ids still go into the joined string,
                        // and their personCount values go into the total.
                        if(TextUtils.isEmpty(companyidstr)){
                            companyidstr = mPeople.id + "";
                            mVisibleRange.add("company");
                        }
                        else
                            companyidstr += "," + mPeople.id;
                        // Companies and departments add their personCount, while each individual
                        // adds one. For example, companies of 10 and 5 people plus 6 individuals
                        // give 21.
                        dynamicCount += disInfo.personCount;
                        copyList.add(mPeople);
                    }
                    for (int i = 0; i < info.selectDepartmentList.size(); i++) {
                        DepartmentInfo disInfo = info.selectDepartmentList.get(i);
                        CopyPeople mPeople = new CopyPeople();
                        mPeople.isCompany = true;
                        mPeople.id = disInfo.id;
                        mPeople.name = disInfo.name;
                        mPeople.choiseCount = disInfo.chonseCount;
                        mPeople.choisetype=2;
                        if(TextUtils.isEmpty(departmentidstr)){
                            departmentidstr = mPeople.id + "";
                            mVisibleRange.add("depart");
                        }
                        else
                            departmentidstr += "," + mPeople.id;
                        dynamicCount += disInfo.personCount;
                        copyList.add(mPeople);
                    }
                    for (int i = 0; i < info.selectPersonnelList.size(); i++) {
                        PersonnelInfo disInfo = info.selectPersonnelList.get(i);
                        CopyPeople mPeople = new CopyPeople();
                        mPeople.isCompany = false;
                        mPeople.id = disInfo.id;
                        mPeople.name = disInfo.userName;
                        mPeople.headUrl = disInfo.headUrl;
                        mPeople.companyName = disInfo.companyName;
                        mPeople.companyId = disInfo.companyId;
                        mPeople.departmentId = disInfo.departmentId;
                        mPeople.choisetype=3;
                        mPeople.isChoise = 1;
                        // 最多显示四个头像，第五个位置显示省略图标
                        if (i < 5) {
                            // Indexes 0 to 3 show avatars and index 4 shows the ellipsis icon.
                            // Later people add no icon, so with exactly five people the fifth is
                            // shown as the ellipsis.
                            if (i == 4) {
                                mVisibleRange.add("ellipsis");
                            } else {
                                mVisibleRange.add(mPeople.headUrl);
                            }
                        }
                        if(TextUtils.isEmpty(useridstr))
                            useridstr = mPeople.id + "";
                        else
                            useridstr += "," + mPeople.id;
                        dynamicCount++;
                        copyList.add(mPeople);
                    }
                    // With 2 companies and 6 people, the icons are company, four avatars and
                    // ellipsis, six in all. Markers come first because companies and departments
                    // are processed before people.
                    for (int i = 0; i < mVisibleRange.size(); i++) {
                        CircleImageView img = new CircleImageView(this);
                        mVisiblerangeRela.addView(img);
                        // Each icon is shifted 23dp further left-margin than the previous one but
                        // is 35dp wide, so neighbours overlap by 12dp.
                        DynamicView.dynamicMarginRela(Utils.dp2px(this, 23) * i, 0, 0, 0, img);
                        DynamicView.dynamicSizeRela(Utils.dp2px(this, 35), Utils.dp2px(this, 35), img);
                        if (mVisibleRange.get(i).contains("company")) {
                            img.setImageResource(R.mipmap.icon_news_branch_n);
                        } else if (mVisibleRange.get(i).contains("depart")) {
                            img.setImageResource(R.mipmap.icon_news_depart_n);
                        } else if (mVisibleRange.get(i).contains("ellipsis")) {
                            img.setImageResource(R.mipmap.icon_news_more_n);
                        } else {
                            ImagerLoaderUtil.getInstance(this).displayMyImage(mVisibleRange.get(i), img, R.drawable.userhead_portrait);
                        }
                    }
                    // The label shows the summed head count, or a prompt when the total is zero.
                    if(dynamicCount==0)
                        rangeTv.setText("请选择人员");
                    else
                        rangeTv.setText(dynamicCount+"");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every sticky event on the default bus, including the copyList posted for the
        // range picker, so a later picker does not receive this screen's stale selection.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    private void postPic(){
        // The title is checked before the content, so only the first missing field is reported.
        if (TextUtils.isEmpty(titleEt.getText().toString())) {
            ToastUtils.showShortToast(this, "标题不能为空！");
        } else if (TextUtils.isEmpty(contentEt.getText().toString())) {
            ToastUtils.showShortToast(this, "内容不能为空！");
        } else {
            // 只上传本地图片，已有网络地址的图片跳过
            ArrayList<String> filePath = new ArrayList<>();
            // For example, three images where one already has a domain URL yield two paths to
            // upload.
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {

                } else {
                    String str = mSelectView.getResults().get(i);
                    filePath.add(str);
                }
            }
            // The upload text is only set when there are files. The dialog and the upload call
            // still run with an empty list, because submit is reached only from the upload's
            // success callback.
            if (filePath.size()>0)
                setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            // Request code 20840 routes the response back to onSuccess, which calls submit.
            _Volley().volleyUpload(filePath,20840,this);
        }
    }

    private void submit(String imgUrl){
        HashMap<String, String> map = new HashMap<>();
        map.put("title", titleEt.getText().toString());//标题
        map.put("content", contentEt.getText().toString());//发布内容
        map.put("companyidstr", companyidstr);//可见组织
        map.put("departmentidstr", departmentidstr);//可见部门
        map.put("useridstr", useridstr);//可见人员
        // Both flags derive from isAll and are always opposite: isall 0 pairs with issignle 1, and
        // the reverse.
        map.put("issignle", (isAll?0:1)+"");
        map.put("isall", (isAll?1:0)+"");
        // Copied people are sent as participants only when the page title contains the
        // meeting-minutes label; otherwise copyId is not posted.
        if(strTitle.contains("会议纪要"))
            map.put("joinmeetingusers", copyId);//参与人员
        map.put("datetime", untilTv.getText().toString());//截至任务时间
        map.put("imagepath", imgUrl);//上传图片地址
        map.put("submitId", submitId+""); //提交、草稿（1：草稿，0：提交） submitId
        // The long-term flag travels in the query string as islogtime, not in the form body.
        // datetime is sent whatever the switch state.
        isLongTrem=longTremSwitch.isChecked()?1:0;
        setLoadingContent("提交内容中");
        _Volley().volleyStringRequest_POST("/newmobilehandle/NewsInfos.ashx?action=addv1&typeid=" + typeId+"&islogtime="+isLongTrem, 20872, map, this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The deadline row is shown only when long-term is off, since a long-term message needs no
        // end date.
        if (!isChecked) {
            selectDateRela.setVisibility(View.VISIBLE);
        } else {
            selectDateRela.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the current images unchanged.
        if (requestCode == 732){
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        } else if(requestCode==1000&&resultCode==10001){
            // Full-width commas in the names are replaced with ASCII commas so the string can be
            // split on ",".
            copyName=data.getStringExtra("addName").replace("，",",");
            copyId=data.getStringExtra("addId");
            copyAvtars=data.getStringExtra("addAvtar");
            String[] names=copyName.split(",");
            String[] imgs=copyAvtars.split(",");
            String[] ids=copyId.split(",");
            // The empty check is needed because splitting an empty string on "," still gives one
            // element, which would wrongly read as "1 selected".
            if (!TextUtils.isEmpty(copyId)&&ids.length>0){
                employeeTv.setText("已选择"+ids.length+"人");
                employeeTv.setTextColor(getResources().getColor(R.color.wuse44));
            }else {
                employeeTv.setText("请选择人员");
                employeeTv.setTextColor(getResources().getColor(R.color.hintColor));
            }
        }
    }


}
