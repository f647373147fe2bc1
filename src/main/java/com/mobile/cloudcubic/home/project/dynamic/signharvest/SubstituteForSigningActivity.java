/*
 * Lets the user choose the departments and staff who will sign a material order on someone's
 * behalf, add a remark, and send both to the server. Tapping the add row posts the current
 * selection as a sticky EventBus event and opens the people picker. A SelectListInfo of type 2
 * coming back rebuilds the selection and its horizontal list. Save requires at least one entry
 * and, guarded by isSubmit, joins the entries into one signids string and posts it with the
 * remark, tagged 20872.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.activity.SelectPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 代签收
 */
public class SubstituteForSigningActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 抄送布局
     */
    private LinearLayout addCoypLine;
    private RecyclerView copyRecyv;
    /**
     *备注输入框
     */
    private EditText contentEt;
    /**
     * 保存
     */
    private TextView saveTv;
    /**
     * 抄送适配器
     */
    private AddInfoRecyclerAdapter copyAdapter;
    /**
     *是否提交
     */
    private boolean isSubmit;
    /**
     * Chosen signers, departments first and then people; copyAdapter displays the list and submit
     * reads it.
     */
    private ArrayList<CopyPeople> copyList=new ArrayList<>();
    /**
     * These three values are read from the Intent in onCreate, default to 0, and are sent as the
     * orderid, type and pId query parameters.
     */
    private int id;//id
    private int typeId;//type
    private int projectId;//项目id

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_signharvest_substituteforsignning_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering lets EventBus deliver SelectListInfo to onEventMainThread; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);// 注册方法
        id=getIntent().getIntExtra("id",0);
        typeId=getIntent().getIntExtra("type",0);
        projectId=getIntent().getIntExtra("projectId",0);
        initView();
    }

    private void initView() {
        addCoypLine= (LinearLayout) findViewById(R.id.line_add_copy);
        addCoypLine.setOnClickListener(this);
        copyRecyv= (RecyclerView) findViewById(R.id.recyv_copy);
        contentEt= (EditText) findViewById(R.id.et_content);
        saveTv= (TextView) findViewById(R.id.tv_save);
        saveTv.setOnClickListener(this);

        copyRecyv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        copyAdapter=new AddInfoRecyclerAdapter(this,copyList);
        copyRecyv.setAdapter(copyAdapter);
        copyRecyv.addItemDecoration(new RecyvItemDecoration(this,14,14,2));
    }

    @Override
    public void onSuccess(String result, int code) {
        // Only the 20872 reply is handled; its msg is shown whatever the status, and isSubmit
        // stays true afterwards.
        if(code==20872){
            setLoadingDiaLog(false);
            DialogBox.alertFins(this,Utils.jsonIsTrue(result).getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Clearing isSubmit lets the user press save again after a failed request.
        isSubmit=false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,obj);
    }

    @Override
    protected String setTitleString() {
        return "代签收";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save:
                if(copyList.size()==0){
                    ToastUtils.showShortCenterToast(this,"请先选择代签人");
                    return;
                }
                // isSubmit is reset only when a request fails, so taps on save send nothing while a
                // request is pending or after it has succeeded.
                if(!isSubmit){
                    isSubmit=true;
                    submit();
                }
                break;
            case R.id.line_add_copy:
                // The event is sticky, so the current list stays on the bus for a subscriber that
                // registers after this post, such as a screen opened next.
                EventBus.getDefault().postSticky(copyList);
                Intent intentCopy=new Intent(this,SelectPeopleActivity.class);
                // The type 2 passed here matches the case handled in onEventMainThread.
                intentCopy.putExtra("type",2);
                startActivity(intentCopy);
                break;
        }
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread, so the list and
     * adapter can be changed directly.
     */
    public void onEventMainThread(SelectListInfo info){
        switch (info.type){
            //代签人选择结果
            case 2:
                // Each result replaces the whole selection rather than adding to it.
                copyList.clear();
                for(int i=0;i<info.selectDepartmentList.size();i++){
                    DepartmentInfo departmentInfo=info.selectDepartmentList.get(i);
                    CopyPeople copyPeople=new CopyPeople();
                    copyPeople.isCompany=true;
                    copyPeople.id=departmentInfo.id;
                    copyPeople.name=departmentInfo.name;
                    copyList.add(copyPeople);
                }
                for(int i=0;i<info.selectPersonnelList.size();i++){
                    PersonnelInfo personnelInfo=info.selectPersonnelList.get(i);
                    CopyPeople copyPeople=new CopyPeople();
                    copyPeople.isCompany=false;
                    copyPeople.id=personnelInfo.id;
                    copyPeople.name=personnelInfo.userName;
                    copyPeople.headUrl=personnelInfo.headUrl;
                    copyList.add(copyPeople);
                }
                copyAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every sticky event on the default bus, not only the list posted from this
        // screen.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Example: a department with id 3 followed by a person with id 8 gives signids "3|1,8|2"; an
     * empty remark is sent as an empty string.
     */
    private void submit() {
        HashMap<String, String> params = new HashMap<String, String>();
        String shareid = "";
        for (int i = 0; i < copyList.size(); i++) {
            CopyPeople copyPeople=copyList.get(i);
            int type=0; //1部门，2人员
            if(copyPeople.isCompany){
                type=1;
            }else{
                type=2;
            }
            // The first entry has no leading comma, and each later one is prefixed with one.
            if (shareid.equals("")) {
                shareid = copyPeople.id + "|"+type;
            } else {
                shareid+=","+ copyPeople.id +"|"+type;
            }
        }
        params.put("signids", shareid);
        params.put("remark", contentEt.getText().toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdistribution.ashx?action=addsignperson&orderid="+id+"&type="+typeId+"&pId="+projectId, 20872, params, this);
    }


}
