/*
 * Collects a new measurement task (title, date, remark, one responsible person, copied people and
 * up to nine images) and submits it for the project passed in the intent. People come back by two
 * routes: the responsible person through onActivityResult for request 10002, and the copied people
 * as an ArrayList delivered on the event bus to onEventMainThread, which also rebuilds copyId.
 * Pressing create validates the fields, then postpic uploads any local images with request code
 * 20840. onSuccess passes the upload result to submitData, whose POST uses code 20872. A 200
 * status sends a broadcast tagged design_measure and closes the screen; any other status keeps it
 * open and shows the server message.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.adapter.MeasurePeopleAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.SelectMeasureInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 新建测量任务
 */
public class CreateMeasureActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout addResponLine,addCopyLine;
    private RecyclerView responRecyv, copyRecyv;
    private TextView timeTv,createTv;
    private EditText titleEt, remarkEt;
    private ImageSelectView mSelectView;
    private MeasurePeopleAdapter responAdapter,copyAdapter;
    /**
     * Backing lists for the two horizontal recyclers; they are passed to the adapters and are
     * cleared and refilled in place, followed by notifyDataSetChanged.
     */
    private ArrayList<MeasurePeopleInfo> responlist = new ArrayList<>();
    private ArrayList<MeasurePeopleInfo> copyList = new ArrayList<>();
    /**
     * addId is the single responsible person's id, set only from the 10002 result; copyId is the
     * copied people's ids joined by commas, so ids 5 and 9 give "5,9". Both stay null until set,
     * and create refuses to proceed while addId is empty.
     */
    private String addId,copyId;
    //项目id
    private int projectId;
    //是否是主测量
    private boolean firstCreate;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_create_measure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy, so the copied-people list can only arrive
        // while this screen is alive.
        EventBus.getDefault().register(this);
        // Falls back to -1 when the caller gives no projectId; the value is still appended to the
        // submit URL as is.
        projectId = getIntent().getIntExtra("projectId", -1);
        // When true, the title is preset and locked at the end of initView.
        firstCreate = getIntent().getBooleanExtra("firstCreate",false);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the copied-people selection posted on the event bus, replaces copyList with it and
     * rebuilds copyId; an empty list leaves copyId as an empty string.
     */
    public void onEventMainThread(ArrayList<MeasurePeopleInfo>  list) {
        // 在UI线程执行
        copyList.clear();
        for (int i = 0; i < list.size(); i++) {
            copyList.add(list.get(i));
        }
        copyAdapter.notifyDataSetChanged();
        // Starts empty so the first id is taken alone and each later one is prefixed with a comma:
        // ids a, b, c become "a,b,c".
        copyId = "";
        for (int i = 0; i < copyList.size(); i++) {
            if (copyId.equals("")){
                copyId = copyList.get(i).id;
            }else {
                copyId = copyId + "," + copyList.get(i).id;
            }
        }
    }

    private void initView() {
        createTv = (TextView) findViewById(R.id.tv_create);
        timeTv = (TextView) findViewById(R.id.tv_time);
        titleEt = (EditText) findViewById(R.id.et_title);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        addResponLine = (LinearLayout) findViewById(R.id.line_add_respon);
        addCopyLine = (LinearLayout) findViewById(R.id.line_add_copy);
        responRecyv = (RecyclerView) findViewById(R.id.recyv_respon);
        copyRecyv = (RecyclerView) findViewById(R.id.recyv_copy);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine matches the selector maximum passed below, so the grid and the picker use the same
        // image limit.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreateMeasureActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current results lets the picker open with the existing picks marked;
                // its result then replaces the whole set in onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                CreateMeasureActivity.this.startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        responRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        responAdapter = new MeasurePeopleAdapter(this,responlist);
        copyAdapter = new MeasurePeopleAdapter(this,copyList);
        responRecyv.setAdapter(responAdapter);
        copyRecyv.setAdapter(copyAdapter);
        copyRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));
        responRecyv.addItemDecoration(new RecyvItemDecoration(this,14,14,2));

        timeTv.setOnClickListener(this);
        addResponLine.setOnClickListener(this);
        addCopyLine.setOnClickListener(this);
        createTv.setOnClickListener(this);

        // For the main measurement the title is fixed, so it cannot be edited before submit.
        if (firstCreate){
            titleEt.setText("主测量");
            titleEt.setEnabled(false);
            titleEt.setTextColor(getResources().getColor(R.color.wuse44));
        }
    }

    /**
     * Uploads only local paths: entries that Utils.mIncluteDomainUrl reports as URLs are skipped.
     * The upload is issued even when no local path remains, because its success callback (code
     * 20840) is what triggers submitData.
     */
    private void postpic() {
        setLoadingDiaLog(true);
        ArrayList<String> filePath = new ArrayList<String>();
        for(int i = 0; i < mSelectView.getResults().size() ; i ++){
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                String path = mSelectView.getResults().get(i);
                filePath.add(path);
            }
        }
        if (filePath.size() > 0) {
            // The loading text changes only when something will actually be uploaded.
            setLoadingContent("上传图片中");
        }
        _Volley().volleyUpload(filePath, 20840, this);
    }


    /**
     * imagePath is the raw upload response string; it is sent as path only when it is non-empty.
     */
    private void submitData(String imagePath) {
        if( mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }

        Map<String, String> params = new HashMap<>();
        params.put("date", timeTv.getText().toString());
        params.put("name",titleEt.getText().toString());
        params.put("remark",remarkEt.getText().toString());
        // addId is non-empty here because the create click checks it first; copyId is at least an
        // empty string.
        params.put("dutyuser",addId);
        params.put("copyuser",copyId);
        if (!imagePath.equals("")) {
            params.put("path", imagePath);
        }
        // projectId goes into the query string rather than the form body; the response comes back
        // to onSuccess with code 20872.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=addv1&projectid=" + projectId, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        if(code==20840){
            // Kept showing so the loading dialog stays up across both requests.
            setLoadingDiaLog(true);
            submitData(result);
        }else{
            JSONObject status = Utils.jsonIsTrue(result);
            // A non-200 status hides the dialog but keeps the screen open, so the user can retry
            // with the same input.
            if (status.getIntValue("status") != 200) {
                setLoadingDiaLog(false);
                DialogBox.alert(this,status.getString("msg"));
            } else {
                ToastUtils.showShortToast(this,status.getString("msg"));
                BRConstants.sendBroadcastActivity(this, new String[]{"design_measure"},true);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        // If either request fails, the loading dialog is hidden and the failure is reported;
        // nothing is submitted after a failed upload.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);
    }

    @Override
    protected String setTitleString() {
        return "创建测量任务";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_time:
                // The picker starts at today's date.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog mDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, so month + 1 is stored; for month 0
                        // and day 5 the text ends in "-1-5", with no zero padding.
                        timeTv.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Blocking descendant focus keeps the soft keyboard from opening on the picker's
                // fields.
                mDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDialog.show();
                break;
            case R.id.line_add_respon:
                // num 1 and the project id are passed in a nested bundle under "data"; the chosen
                // person comes back through onActivityResult with request 10002.
                Intent inten = new Intent(this,ResponibilityPeopleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num",1);
                bundle.putInt("id",projectId);
                inten.putExtra("data",bundle);
                startActivityForResult(inten,10002);
                break;
            case R.id.line_add_copy:
                Intent intent1 = new Intent(this,SelectMeasurePeopleActivity.class);
                // The current copied people are posted as a sticky event so the selection screen
                // can read them after it starts; the new selection returns as an ArrayList to
                // onEventMainThread, not as an activity result.
                SelectMeasureInfo selectMeasureInfo = new SelectMeasureInfo();
                for (int i = 0; i < copyList.size(); i++) {
                    selectMeasureInfo.peopleList.add(copyList.get(i));
                }
                EventBus.getDefault().postSticky(selectMeasureInfo);
                startActivity(intent1);
                break;
            case R.id.tv_create:
                // Checks run in the order title, date, responsible person, and only the first
                // failing one is reported.
                if (TextUtils.isEmpty(titleEt.getText().toString())){
                    ToastUtils.showShortToast(this,"请输入测量名称");
                }else if (TextUtils.isEmpty(timeTv.getText().toString())){
                    ToastUtils.showShortToast(this,"请选择时间");
                }else if (TextUtils.isEmpty(addId)){
                    ToastUtils.showShortToast(this,"请选择责任人");
                }else{
                    // Copied people are optional, so a null copyId is turned into an empty string
                    // before submit.
                    if (TextUtils.isEmpty(copyId)){
                        copyId = "";
                    }
                    postpic();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result replaces the image grid; a cancelled picker leaves the current images
        // as they are.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                // imageSelectView 加载选择图片回调方法
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }else if (requestCode == 10002 && resultCode == 256){
            responlist.clear();
            MeasurePeopleInfo info = new MeasurePeopleInfo();
            info.id = data.getStringExtra("addId");
            info.name = data.getStringExtra("addName");
            info.headUrl = data.getStringExtra("img");
            addId = info.id;
            responlist.add(info);
            responAdapter.notifyDataSetChanged();
        }
    }
}
