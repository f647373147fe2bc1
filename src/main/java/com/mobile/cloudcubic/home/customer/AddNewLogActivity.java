/*
 * Builds one form screen that, depending on the "num" value in the launching bundle, adds a
 * customer follow-up log (1), posts a reply to one (2) or adds a measurement record (3). onCreate
 * shows or hides sections for that mode and loads common phrases and their categories. The user
 * then fills in a date, text, images and recipient options. Submit validates the form, uploads the
 * images, and when the upload answers, setloadpath posts the form to the endpoint for the mode.
 * onSuccess routes every server answer by its request tag and sends push notices built from the
 * checked boxes. The typetrue flag blocks a second submit until an answer or an error arrives.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.DiscussBean;
import com.mobile.cloudcubic.home.project.dynamic.activity.MoreCommonWordsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWordsType;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DraftLocalFile;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 跟单日志  回复
 */
@SuppressLint("HandlerLeak")
public class AddNewLogActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener{

    private Context mContext;
    /**
     * Replaced with a new instance each time the date field is tapped, so each picker starts from
     * today's date.
     */
    private SetDateDialog datetime;
    private int id;
    /**
     * Static so that the static nested SetDateDialog can reach these views and write the picked
     * date without holding an activity reference.
     */
    private static TextView discipname;//标题
    private static TextView adddisciprice_edit;//时间
    private EditText adddepobeizhu_ed;//内容
    /**
     * Submit gate. It is cleared when submit starts and set again on validation failure, on the
     * answer to tag 357 or 20872, or in onFailure, so a double tap cannot post twice.
     */
    private boolean typetrue = true;//是否可点击
    /**
     * Read from the bundle. 1 is a follow-up log, 2 is a reply, 3 is a measurement record, and it
     * selects both the visible sections and the endpoint in setloadpath.
     */
    private int num; // 1 添加修改跟单日志 2 回复
    private ImageSelectView mSelectView;//图片
    private CheckBox fb_super,fb_personnel,fb_personnelDesign,fb_personnelService,fb_follow;//分别是店长、跟单人、设计师、服务人员、反馈跟单；
    /**
     * Tokens that are joined into the push query: fb_super gives ",0" and the three personnel
     * boxes give "1,", "2," and "3,". push3 is a separate 0/1 flag, not a token.
     */
    private String push1 = "",push2 = "",pushDesign = "",pushService = "",push3 = "0";//推送的类型 1 店长  2 跟单人
    private LinearLayout feedbr;//店长反馈和跟单人反馈
    private RelativeLayout nextTimeRela,follow;//商谈次数,即将到访
    private Button submit_btn;
    /**
     * Only read when num is 2, where it goes into the reply URL.
     */
    private int replyId;//回复ID
    /**
     * Stay 0 unless the user picks from the matching sheet, and are posted as they are for num 1.
     */
    private int trackingstate = 0 , discussValue = 0 , importanceValue = 0 ;//跟单状态(量房、设计、预算)  商谈次数  意向度
    private RelativeLayout personnel,personnelDesign,personnelService;//反馈
    private View discussView,importanceView,numperPicker1;
    private TextView discussNum,importNum;
    private String companyCode;
    private int projectId;

    private LinearLayout mLanguageLinear;
    private TextView screenTx;
    private ListViewScroll mList;
    private FollowUpWordAdapter mAdapter;
    private ArrayList<FollowUpWords> mWordlist = new ArrayList<>();
    private ArrayList<FollowUpWordsType> typelist = new ArrayList<>();
    private TextView personnelTx, personnelDesignTx, personnelServiceTx;

    private LinearLayout mRemindPersonnelLinear;
    /**
     * Recipient ids returned by NotifyPartyActivity. It is sent as a POST parameter of the push
     * request, and a non-empty value alone is enough to trigger that push.
     */
    private String pushuserid = "";
    private TextView mRemindPersonnelTx;
    private LinearLayout mDocumentlogLinear;
    private TextView mDocumentlogTx;
    /**
     * Shared buffer for bindNumber and bindTrackingstatelist. Each call clears and refills it, and
     * each sheet item keeps its own bean, so a later refill does not change earlier listeners.
     */
    private List<DiscussBean> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the required launch bundle. getBundleExtra returns null when the "data" extra is
        // missing, and the getInt calls below would then throw.
        SysApplication.getInstance().addActivity(this);
        mContext=this;
        EventBus.getDefault().register(this);
        Bundle b=getIntent().getBundleExtra("data");
        id = b.getInt("id");//项目ID
        num = b.getInt("num");//页面类型
        submit_btn = (Button) findViewById(R.id.submit_btn);
        discipname = (TextView) findViewById(R.id.discipname);
        adddisciprice_edit = (TextView)findViewById(R.id.adddisciprice_edit);
        adddepobeizhu_ed = (EditText)findViewById(R.id.adddepobeizhu_ed);

        fb_super = (CheckBox)findViewById(R.id.fb_super_check);//门店经理反馈
        fb_personnel = (CheckBox)findViewById(R.id.fb_personnel_check);//负责人反馈
        fb_personnelDesign = (CheckBox)findViewById(R.id.fb_personnel_design_check);//设计师反馈
        fb_personnelService = (CheckBox)findViewById(R.id.fb_personnel_service_check);//服务人员反馈
        fb_follow =(CheckBox)findViewById(R.id.fb_follow_check);
        feedbr = (LinearLayout) findViewById(R.id.feedb_linear);
        nextTimeRela = (RelativeLayout) findViewById(R.id.next_time_rela);
        personnel = (RelativeLayout) findViewById(R.id.personnel_rela);
        personnelDesign = (RelativeLayout) findViewById(R.id.personnel_design_rela);
        personnelService = (RelativeLayout) findViewById(R.id.personnel_service_rela);
        follow = (RelativeLayout) findViewById(R.id.follow_rela);
        discussView = findViewById(R.id.id_discuss_time);//商谈次数
        importanceView = findViewById(R.id.id_importance_discuss);//意向度

        discussNum = (TextView) findViewById(R.id.id_discuss_num);//商谈次数的内容
        importNum = (TextView) findViewById(R.id.id_import_num);//意向度的内容

        personnelTx = (TextView) findViewById(R.id.personnel_tx);//反馈负责人文字
        personnelDesignTx = (TextView) findViewById(R.id.personnel_design_tx);//反馈设计师文字
        personnelServiceTx = (TextView) findViewById(R.id.personnel_service_tx);//反馈服务人员文字

        personnelTx.setText("反馈" + Utils.getCustomName(this, "custom_params_clerkStr"));
        personnelDesignTx.setText("反馈" + Utils.getCustomName(this, "custom_params_designStr"));
        personnelServiceTx.setText("反馈" + Utils.getCustomName(this, "custom_params_serviceStr"));

        mRemindPersonnelLinear = (LinearLayout) findViewById(R.id.remind_personnel_linear);
        mRemindPersonnelLinear.setOnClickListener(this);
        mRemindPersonnelTx = (TextView) findViewById(R.id.remind_personnel);

        mDocumentlogLinear = (LinearLayout) findViewById(R.id.documentlog_linear);
        mDocumentlogLinear.setOnClickListener(this);
        mDocumentlogTx = (TextView) findViewById(R.id.documentlog_tx);

        // Has to run before the num branches below, because those branches hide mLanguageLinear,
        // which initView assigns.
        initView();
        // The loading dialog opened here is dismissed by the answer to the common-phrase request
        // (355) or the category request (732), or by onFailure.
        setLoadingDiaLog(true);
        //获取常用语
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5", 355, this);
        //获取常用语分类
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatetype",732,this);
        // Only this mode restores the locally saved draft text and places the cursor at its end.
        // onDestroy saves it again.
        if (num==1){//修改跟单日志
            this.setTitleContent("跟单日志");
            companyCode = b.getString("companyCode");
            feedbr.setVisibility(View.VISIBLE);
            discussView.setVisibility(View.GONE);
            importanceView.setVisibility(View.VISIBLE);
            mRemindPersonnelLinear.setVisibility(View.VISIBLE);
            mDocumentlogLinear.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mCustomerFollow))) {
                adddepobeizhu_ed.setText(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mCustomerFollow));
                Utils.setEditCursorLast(adddepobeizhu_ed);
            }
        }else if(num==2){//回复
            this.setTitleContent("回复");
            replyId= b.getInt("replyId");
            discussView.setVisibility(View.GONE);
            importanceView.setVisibility(View.GONE);
            nextTimeRela.setVisibility(View.GONE);
            mLanguageLinear.setVisibility(View.GONE);
            follow.setVisibility(View.GONE);
        }else if (num==3){
            mLanguageLinear.setVisibility(View.GONE);
            projectId = b.getInt("projectId");
            companyCode =b.getString("companycode");
            this.setTitleContent("添加测量");
            discipname.setText("测量日期");
            feedbr.setVisibility(View.VISIBLE);
            personnel.setVisibility(View.GONE);
            personnelDesign.setVisibility(View.GONE);
            personnelService.setVisibility(View.GONE);
            follow.setVisibility(View.GONE);
        }
        // Created here so that the isAdded check in onClick has an instance on the first tap.
        datetime = new SetDateDialog();
        submit_btn.setOnClickListener(this);
        adddisciprice_edit.setOnClickListener(this);
        discussView.setOnClickListener(this);
        importanceView.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        // Opens the image selector with the current picks preselected, a limit of 9 and a 100 KB
        // minimum size. onActivityResult receives the picks under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddNewLogActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000); // min image size 100kb

                intent.putExtra("selector_show_camera", true);
                // default select images (support array list)
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                //start image selector activity with request code
                startActivityForResult(intent, 732);
            }
        });


        // The tokens concatenate without separators. With the store manager and designer boxes
        // checked, push1 is ",0" and pushDesign is "2,", and onSuccess builds the query
        // push=",0,2,".
        fb_super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    push1=",0";
                }else {
                    push1="";
                }
            }
        });
        fb_personnel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    push2="1,";
                }else {
                    push2="";
                }
            }
        });
        fb_personnelDesign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    pushDesign="2,";
                }else {
                    pushDesign="";
                }
            }
        });
        fb_personnelService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    pushService="3,";
                }else {
                    pushService="";
                }
            }
        });
        // The value is sent as the issendtrack query value in setloadpath.
        fb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    push3="1";
                }else {
                    push3="0";
                }
            }
        });
    }

    /**
     * Binds the common-phrase list to mWordlist. Tapping a row appends that phrase to the content
     * field, and screen_tx opens the category sheet.
     */
    private void initView(){
        mLanguageLinear = (LinearLayout) findViewById(R.id.language_linear);
        screenTx = (TextView) findViewById(R.id.screen_tx);
        mList = (ListViewScroll) findViewById(R.id.the_words_list);
        mAdapter = new FollowUpWordAdapter(this,mWordlist);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);

        screenTx.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Appends the phrase instead of replacing the text, then moves the cursor to the end so
        // typing continues after it.
        adddepobeizhu_ed.setText(adddepobeizhu_ed.getText().toString() + mWordlist.get(position).remark);
        Editable extext = adddepobeizhu_ed.getText();
        Selection.setSelection(extext, extext.length());
    }

    /**
     * Receives String events on the main thread. It is registered in onCreate and unregistered in
     * onDestroy, and only the "Follow" event reloads the first page of five phrases.
     */
    public void onEventMainThread(String event) {
        if(event.equals("Follow")) {
            //获取常用语
            _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5",355, AddNewLogActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Saves whatever text is left as the follow-up draft. After a successful post the field
        // has already been cleared, so an empty draft is stored.
        if (num==1){
            DraftLocalFile.setDraftSave(this , DraftLocalFile.Constants.mCustomerFollow, adddepobeizhu_ed.getText().toString());
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_adddoculog_main);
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

    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit_btn:
                // Any tap while typetrue is false is ignored until the pending request answers.
                if (typetrue){
                    typetrue = false;
                    if (num==1){
                        // A date counts as not picked while the field still holds the literal
                        // placeholder. onDateSet replaces it with yyyy-MM-dd. Reply mode skips
                        // this check.
                        if (adddisciprice_edit.getText().toString().equals("---- / -- / --")){
                            typetrue = true;
                            DialogBox.alert(this, "请选择跟单时间" );
                            break;
                        }
                    }else if (num==3){
                        if (adddisciprice_edit.getText().toString().equals("---- / -- / --")){
                            typetrue = true;
                            DialogBox.alert(this, "请选择测量时间");
                            break;
                        }
                    }

                    // Only an empty string is rejected, so text made only of spaces passes.
                    if (adddepobeizhu_ed.getText().toString().length()==0){
                        typetrue = true;
                        DialogBox.alert(this, "内容不能为空");
                        break;
                    }
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // Runs even when no image is picked. The upload answer (tag 20840) is passed
                    // on as the path value, and the form itself is only posted after it.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
            case R.id.adddisciprice_edit://设置时间
                // Prevents stacking a second picker while one is still attached.
                if (!datetime.isAdded()){
                    datetime = new SetDateDialog();
                    datetime.show(getFragmentManager(), "datePicker");
                }
                break;
            // Hides the keyboard before the sheet appears. The list arrives as tag 293, and
            // bindNumber stores the choice in discussValue.
            case R.id.id_discuss_time:
                InputMethodManager manager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager1.hideSoftInputFromWindow(adddepobeizhu_ed.getWindowToken(), 0);
                _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=tallcount", 293, this);
                break;
            // The list arrives as tag 294, and bindNumber with type 2 stores the choice in
            // importanceValue.
            case R.id.id_importance_discuss:
                InputMethodManager manager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager2.hideSoftInputFromWindow(adddepobeizhu_ed.getWindowToken(), 0);
                _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=level",294, this);
                break;
            case R.id.remind_personnel_linear:
                // Mode 6 with the project id as projectId. The chosen recipients return under
                // request code 10003 with result code 256.
                Intent inten = new Intent(AddNewLogActivity.this,NotifyPartyActivity.class);
                Bundle bundle= new Bundle();
                bundle.putInt("num", 6);
                bundle.putInt("projectId",id);
                inten.putExtra("data",bundle);
                startActivityForResult(inten,10003);
                break;
            case R.id.documentlog_linear:
                InputMethodManager manager3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager3.hideSoftInputFromWindow(adddepobeizhu_ed.getWindowToken(), 0);
                // Loads the states for this project (tag 295). The choice becomes trackingstate,
                // which is posted only for num 1.
                _Volley().volleyRequest_GET("/mobilehandle/client/mymerchandisdetail.ashx?action=trackingstatelist&projectid=" + id, 295,this);
                break;
            case R.id.screen_tx:
                    //筛选
                ActionSheetDialog action = new ActionSheetDialog(this);
                action.builder();
                action.setCancelable(true);
                action.setCanceledOnTouchOutside(true);

                // Adds one item per loaded category. If the categories have not arrived yet, the
                // sheet shows no items.
                for (int i = 0; i < typelist.size(); i++) {
                    final int position = i;

                    action.addSheetItem(typelist.get(i).name
                            , ActionSheetDialog.SheetItemColor.Grad
                            , new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The phrase chosen there returns as request 291 with result 293 and
                            // is appended to the content field.
                            Intent intent = new Intent(AddNewLogActivity.this, MoreCommonWordsActivity.class);
                            intent.putExtra("typeId", typelist.get(position).id);
                            startActivityForResult(intent, 291);
                        }
                    });
                }
                action.show();
                break;
        }
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess(String result, int tag) {
        // The image upload answered, so the form post now starts, still with typetrue false.
        if (tag==20840){
            setloadpath(result);
        }else if (tag==20872){
            setLoadingDiaLog(false);
            typetrue = true;
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status")==200){
                Utils.ISDISCIP = 1;
                // For a measurement, a notice is pushed only when the store manager box is
                // checked, with push=",0,".
                if (num==3 && !push1.equals("")){
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=pushNotice&projectid="+projectId+"&companyCode="+companyCode+"&push="+push1+",",1125,this);
                }
                // alertFins is shown on success and alert on a server error.
                DialogBox.alertFins(this,jsonobj.getString("msg"));
            }else {
                DialogBox.alert(this,jsonobj.getString("msg"));
            }
        }else if (tag==357){//跟单日志 回复
            setLoadingDiaLog(false);
            typetrue = true;
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status")==200){
                Utils.ISDISCIP = 1;
                //当时跟单日志时，才需要多次推送
                if(num == 1) {
                    if (!push1.equals("") || !push2.equals("") || !pushDesign.equals("") || !pushService.equals("")||!pushuserid.equals("")){
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("pushuserid",""+pushuserid);
                        _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=push&v=1.1&projectid="+id+"&companyCode="+companyCode+"&push="+push1+","+push2+pushDesign+pushService,1125,params,this);
                    }
                    // Clears the field and overwrites the saved draft right away, so a successful
                    // post leaves no stale draft.
                    adddepobeizhu_ed.setText("");//清空输入框
                    DraftLocalFile.setDraftSave(this , DraftLocalFile.Constants.mCustomerFollow, adddepobeizhu_ed.getText().toString());
                }
                DialogBox.alertFins(this,jsonobj.getString("msg"));
            }else {
                typetrue = true;
                DialogBox.alert(this,jsonobj.getString("msg"));
            }
        }else if (tag == 293) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status")==200){
                bindNumber(jsonobj,1);
            }else {
                DialogBox.alert(this,jsonobj.getString("msg"));
            }
        }else if (tag == 294) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status")==200){
                bindNumber(jsonobj, 2);
            }else {
                DialogBox.alert(this,jsonobj.getString("msg"));
            }
        } else if (tag == 355) {//常用语
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                mWordlist.clear();
                JSONObject jsonObj = JSON.parseObject(jsonObject.getString("data"));
                JSONArray jsonArray = JSON.parseArray(jsonObj.getString("rows"));
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                        FollowUpWords item;
                        if (object != null) {
                            item = new FollowUpWords();
                            item.id = object.getIntValue("id");
                            item.remark = object.getString("remark");
                            item.isDel = object.getIntValue("isDel");
                            mWordlist.add(item);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if(tag == 732){//获取常用语分类
            setLoadingDiaLog(false);
            JSONObject typejson=Utils.jsonIsTrue(result);
            if (typejson.getIntValue("status")==200){
                typelist.clear();
                JSONArray jsonArray = JSON.parseArray(JSON.parseObject(typejson.getString("data")).getString("rows"));
                if (jsonArray!=null&&jsonArray.size()>0){
                    for (int i=0;i<jsonArray.size();i++){
                        JSONObject object=JSON.parseObject(jsonArray.get(i).toString());
                        FollowUpWordsType item;
                        if (object!=null){
                            item=new FollowUpWordsType();
                            item.id=object.getIntValue("id");
                            item.name=object.getString("name");
                            typelist.add(item);
                        }
                    }
                }
            }else {
                DialogBox.alert(this, typejson.getString("msg"));
            }

        }else if (tag == 295) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status")==200){
                bindTrackingstatelist(jsonobj);
            }else {
                DialogBox.alert(this,jsonobj.getString("msg"));
            }
        }
    }
    /**
     * Any failure, including background loads, sets the submit gate again and closes the loading
     * dialog. Only a failed image upload gets its own toast.
     */
    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        typetrue = true;
        if (tag==20840){
            ToastUtils.showShortToast(this,"图片上传失败，请重试！");
        }else {
            Config.setRequestFailure(this, result);
        }
    }

    //日期
    static String isDate(int a){
        if (a < 10){
            return "0"+a;
        }
        return a+"";
    }

    /**
     * avatars is the upload answer, posted as path. The value of num picks the endpoint, and the
     * answer tag tells onSuccess how to finish.
     */
    public void setloadpath(String avatars){
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        // The follow-up log sends the picked ids for state, discuss count and intent, each still 0
        // if never chosen, plus the text and the displayed date string.
        if (num==1){
            Map<String, String> params = new HashMap<String, String>();
            params.put("trackingstate",trackingstate+"");
            params.put("tallCount",discussValue+"");
            params.put("level",importanceValue+"");
            params.put("remarks",adddepobeizhu_ed.getText().toString());
            params.put("time",adddisciprice_edit.getText().toString());
            params.put("path", avatars);
            // push3 stays "0" until fb_follow is toggled, so issendtrack is then sent as 0.
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?projectid="+id+"&issendtrack="+push3, 357, params, this);
        }else if (num==2){
            Map<String, String> params = new HashMap<String, String>();
            params.put("remarks",adddepobeizhu_ed.getText().toString());
            params.put("path", avatars);
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?projectid="+id+"&replyId="+replyId, 357, params, this);
        }else if (num ==3){
            Map<String, String> params = new HashMap<String, String>();
            params.put("measurementDate",adddisciprice_edit.getText().toString());
            params.put("memo",adddepobeizhu_ed.getText().toString());
            params.put("path",avatars);
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/measurement.ashx?action=add&projectId="+projectId, 20872, params, this);
        }
    }

    /**
     * 跟进日期的弹窗
     */
    @SuppressLint("ValidFragment")
    public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Opens on today's date from the default Calendar.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dataPick = new DatePickerDialog(getActivity(), this, year,month, day);
            return dataPick;
        }

        /**
         * 设置日期
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker's month is zero-based, hence the +1. Month 0 and day 9 give "-01-09".
            adddisciprice_edit.setText( isDate(year)+"-"+isDate(month + 1)+"-"+ isDate(day) );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                // Replaces the selection with the list returned by the image selector.
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        } else if (requestCode == 291 && resultCode == 293) {
            adddepobeizhu_ed.setText(adddepobeizhu_ed.getText().toString() + data.getStringExtra("name"));
            Editable extext = adddepobeizhu_ed.getText();
            Selection.setSelection(extext, extext.length());
        } else {
            switch (requestCode) {
                case 10003:
                    // Only result code 256 is accepted. The party ids go to pushuserid and the
                    // names are shown in the row.
                    if (resultCode == 256) {
                      pushuserid =   data.getStringExtra("partyId");
                        mRemindPersonnelTx.setText(data.getStringExtra("partyName"));
                    }
                    break;
            }
        }
    }


    /**
     * Reads data.row, singular, with id and value fields, and shows the values as a sheet. Type 1
     * stores the choice as the discuss count and any other type stores it as the intent level.
     */
    private void bindNumber(JSONObject jsonobj, final int type) {
        mlist.clear();
        JSONArray array = JSON.parseArray(jsonobj.getJSONObject("data").getString("row"));
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            DiscussBean bean = new DiscussBean();
            bean.id = object.getIntValue("id");
            bean.value = object.getString("value");
            mlist.add(bean);
        }
        String[] values = new String[mlist.size()];
        for (int i = 0; i < mlist.size(); i++) {
            values[i] = mlist.get(i).value;
        }
        ActionSheetDialog action = new ActionSheetDialog(mContext);
        action.builder();
        action.setTitle("请选择");
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);
        // Each item captures its own bean, so the id stored on tap matches the label shown.
        for (int i = 0; i < mlist.size(); i++) {
            final DiscussBean bill = mlist.get(i);
            action.addSheetItem(bill.value, ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (type == 1) {
                                discussValue = bill.id;
                                discussNum.setText(bill.value);
                            } else {
                                importanceValue = bill.id;
                                importNum.setText(bill.value);
                            }
                        }
                    });
        }
        // Shows the sheet only when mContext is not null, the same check bindTrackingstatelist
        // makes.
        if (mContext != null) {
            action.show();
        }
    }

    /**
     * Unlike bindNumber, this reads data.rows and takes each label from "name". The picked id is
     * stored in trackingstate and its label is shown in the documentlog row.
     */
    private void bindTrackingstatelist(JSONObject jsonobj) {
        mlist.clear();
        JSONArray array = JSON.parseArray(jsonobj.getJSONObject("data").getString("rows"));
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            DiscussBean bean = new DiscussBean();
            bean.id = object.getIntValue("id");
            bean.value = object.getString("name");
            mlist.add(bean);
        }
        String[] values = new String[mlist.size()];
        for (int i = 0; i < mlist.size(); i++) {
            values[i] = mlist.get(i).value;
        }
        ActionSheetDialog action = new ActionSheetDialog(mContext);
        action.builder();
        action.setTitle("请选择");
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);
        for (int i = 0; i < mlist.size(); i++) {
            final DiscussBean bill = mlist.get(i);
            action.addSheetItem(bill.value, ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            trackingstate = bill.id;
                            mDocumentlogTx.setText(bill.value);
                        }
                    });
        }
        if (mContext != null) {
            action.show();
        }
    }

}
