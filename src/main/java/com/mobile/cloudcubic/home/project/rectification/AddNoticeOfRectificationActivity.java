/*
 * Screen for creating a rectification notice: it builds its form rows in code inside a vertical
 * container and gives each row a fixed numeric view id, then opens picker screens and writes their
 * results back into those rows in onActivityResult. At start-up request 357 loads the project's
 * workflow settings, which preset the workflow toggle and the chosen process. On save, onClick
 * checks the required fields and, if images are picked, uploads them first (request 20840); the
 * returned path is then posted with the form values (request 20872). The id-to-EditText map, the
 * required-id list and the picked ids are shared across these steps.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 添加整改通知单(配置对象)
 */
public class AddNoticeOfRectificationActivity extends  BaseActivity implements View.OnClickListener{
    private LinearLayout mAddLinear;
    private Button mContractSaveBtn;

    /**
     * Maps the numeric id of each text input to its EditText; read back by save validation and
     * submitData, and emptied and set to null in onDestroy.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    /**
     * Ids of the required text inputs, filled in initConstruction and looped over on save; an id
     * with no EditText in hashEditView counts as empty.
     */
    private ArrayList<Integer> intId = new ArrayList<>();


    /**
     * Responsible person's id from picker 10001; while empty, save is blocked with the
     * required-fields toast.
     */
    private String mPersonId = "";
    private String mPersonType = "";
    /**
     * Checker's id from picker 10002; also required before save.
     */
    private String mCheckuserId = "";
    /**
     * Copy party id from picker 10003; optional, so it may be posted as an empty copyuser value.
     */
    private String mPartyId  = "";
    /**
     * Progress node id from picker 14424; stays 0 when no node is chosen and is still posted as
     * cspid.
     */
    private  int nodeId;
    private int projectId;
    private ImageSelectView mSelectView;

    private LinearLayout passLl,noPassLl;
    private View passView,noPassView;
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    //是否选择工作流
    private int isChonseFlow;
    //流程id
    private int mFlowId;
    //流程个数
    private int workFlowCount;
    //提示信息
    private String msgStr;
    private EditText inputContact;

    /**
     * Guards against a second submission while one is running; set on save and cleared by the form
     * post's success or by any failure.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        // projectId defaults to 0 when the intent lacks the extra; it is used in every request URL
        // and picker bundle.
        projectId=getIntent().getIntExtra("projectId",0);
        // Must run after mAddLinear is found, since it adds all rows to it and then looks some of
        // them up by id.
        initConstruction();

        passLl= (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl= (LinearLayout) findViewById(R.id.no_pass_added_follow_up);

        passView=findViewById(R.id.pass_view);
        noPassView=findViewById(R.id.no_pass_view);

        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);

        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = (TextView) findViewById(R.id.check_process);

        inputContact = (EditText) findViewById(R.id.input_noticeocontent);

        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        mSelectView=(ImageSelectView)findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        //设置水印1 有水印 0 无水印
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddNoticeOfRectificationActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // The picked paths come back in onActivityResult under request code 732 and
                // replace the grid's current results.
                startActivityForResult(intent,732);
            }
        });
        // Loads the workflow settings; the reply is handled by the 357 branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=2&projectid=" + projectId, 357, this);

    }
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // The ids compared here are the generated ids that initConstruction passed to
        // NoticeConfigView for each clickable row.
        if(v.getId() == personPickId){
            Intent inten=new Intent(this, XZPersonnelActivity.class);
            Bundle bundle=new Bundle();
            // The person picker gets num 20 where the checker picker gets 1; both bundles carry
            // the project id.
            bundle.putInt("num", 20);
            bundle.putInt("id", projectId);
            inten.putExtra("data", bundle);
            startActivityForResult(inten, 10001);
        }else if(v.getId() == checkerPickId){
            Intent inten=new Intent(this, XZPersonnelActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("num", 1);
            bundle.putInt("id", projectId);
            inten.putExtra("data", bundle);
            startActivityForResult(inten, 10002);
        }else if(v.getId() == nodePickId){
            Intent projectIntent = new Intent(this, ChoiseProjectNodeActivity.class);
            projectIntent.putExtra("projectId", "" + projectId);
            startActivityForResult(projectIntent,14424);
        }else if(v.getId() == copyPartyPickId){
            Intent inten=new Intent(this, NotifyPartyActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("num",1);
            bundle.putInt("projectId", projectId);
            inten.putExtra("data", bundle);
            startActivityForResult(inten,10003);
        }else if(v.getId() == R.id.check_process_rela){
            Intent intent = new Intent(this, CheckProcessActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("projectId", projectId);
            startActivityForResult(intent, 291);
        }else if(v.getId() == beginTimePickId){
            // 设置时间
            ContractView.showDataTimeDialog(this,beginDateViewId,0,0);
        }else if(v.getId() == endTimePickId){
            // 设置时间

            TextView tx= (TextView) findViewById(beginDateViewId);
            // The end date can only be picked once a begin date exists; the begin text, the days
            // input id 100001042 and hashEditView go to the dialog, so it can reach the days
            // field.
            if(tx.getText().length()==0){
                ToastUtils.showShortToast(this,"请先选择开始时间");
            }else{
                NoticeConfigView.showDataTimeDialog(this,endDateViewId, tx.getText().toString(), 100001042, hashEditView);
            }

        }else if(v.getId() == R.id.pass_added_follow_up){
            // Choosing the workflow option shows the process row and sets isChonseFlow to 1, which
            // makes save require a process.
            checkProcessRela.setVisibility(View.VISIBLE);
            passView.setBackgroundResource(R.drawable.selected_work);
            noPassView.setBackgroundResource(R.drawable.uncheck_work);
            isChonseFlow=1;
        }else if(v.getId() == R.id.no_pass_added_follow_up){
            checkProcessRela.setVisibility(View.GONE);
            passView.setBackgroundResource(R.drawable.uncheck_work);
            noPassView.setBackgroundResource(R.drawable.selected_work);
            isChonseFlow=0;
        }else if(v.getId() == R.id.contractsave_btn){
            // Example: the server reported workFlowCount 0 and the user picked the workflow
            // option, so the server's msgStr is shown instead of saving; with workflows available
            // but mFlowId still 0, the empty-process toast is shown.
            if(isChonseFlow == 1 && workFlowCount == 0){
                ToastUtils.showShortCenterToast(this, msgStr);
            }else if(isChonseFlow == 1 && mFlowId == 0){
                ToastUtils.showShortToast(this,"流程不能为空！");
            }else{
                // 添加 数据是否完整
                boolean isNull=false;
                // Stops at the first empty required text input; the person, checker and both dates
                // are checked after the loop, while node and copy party are optional.
                for (int i=0;i<intId.size();i++){
                    String result="";
                    if(hashEditView.get(intId.get(i))!=null) {
                        result = hashEditView.get(intId.get(i)).getText().toString();
                    }
                    if(result.equals("")){
                        isNull=true;
                        break;
                    }
                }
                if(mPersonId.length()==0){
                    isNull=true;
                }
                if(mCheckuserId.length()==0){
                    isNull=true;
                }
                TextView textView= (TextView) findViewById(beginDateViewId);
                String result=textView!=null?textView.getText().toString():"";
                if(result.equals("")){
                    isNull=true;
                }
                TextView textView2= (TextView) findViewById(endDateViewId);
                String result2=textView2!=null?textView2.getText().toString():"";
                if(result2.equals("")){
                    isNull=true;
                }

                if(isNull){
                    ToastUtils.showShortToast(this, "必填项不能为空！");
                }else{
                    // The loading text is only changed to the upload message when images are
                    // present; otherwise the dialog keeps its default text.
                    if(!isSubmit){
                        isSubmit=true;
                        if(mSelectView.getResults().size()>0){
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        // A result of 1 uploads the picked images first, and onSuccess then calls
                        // submitData with the returned path; a result of 2 posts at once with no
                        // image path.
                        int isUploadValue=UploadPicsUtils.getIsWifi(this,mSelectView.getResults());
                        if(isUploadValue==1){
                            _Volley().volleyUpload(mSelectView.getResults(),20840,this);
                        }else if(isUploadValue==2){
                            submitData("");
                        }
                    }

                }

            }

        }
    }
    /**
     * Called either with the uploaded image path from the 20840 reply or with an empty string, in
     * which case no path parameter is sent.
     */
    private void submitData(String imagePath){
        if(mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }

        Map<String, String> params = new HashMap<String, String>();
        // Each text input falls back to an empty string when its EditText is missing from the map.
        params.put("name",hashEditView.get(100001040)!=null?hashEditView.get(100001040).getText().toString():"");
        params.put("worktype",hashEditView.get(100001041)!=null?hashEditView.get(100001041).getText().toString():"");
        params.put("day",hashEditView.get(100001042)!=null?hashEditView.get(100001042).getText().toString():"");
        params.put("userid","" + mPersonId);
        params.put("usertype","" + mPersonType);
        params.put("checkuserid",mCheckuserId);
        params.put("copyuser",mPartyId);
        params.put("cspid",""+nodeId);
        params.put("isflow",""+isChonseFlow);
        // flowid is only sent when the workflow option is on; isflow is sent in both cases.
        if(isChonseFlow==1){
            params.put("flowid",""+mFlowId);
        }
        params.put("remark",inputContact.getText().toString());

        TextView textView= (TextView) findViewById(beginDateViewId);
        String result=textView!=null?textView.getText().toString():"";
        params.put("begindate",result);
        TextView textView2= (TextView) findViewById(endDateViewId);
        String result2=textView2!=null?textView2.getText().toString():"";
        params.put("enddate",result2);
        if(!imagePath.equals("")){
            params.put("path", imagePath);
        }
        // The reply arrives in onSuccess under code 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=add&projectid="+projectId+"&type=0",20872,params,this);

    }

    @Override
    public void onSuccess(String result, int code) {
        // After a successful upload the loading dialog stays open, because submitData goes
        // straight on to post the form.
        if(code!=20840){
            setLoadingDiaLog(false);
        }
        if(code==20840){
            submitData(result);
        }else if(code == 20872){
            setLoadingDiaLog(false);
            // Re-enables saving whatever status the server returns.
            isSubmit=false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On status 200 a refresh broadcast goes out under "project_rectication", the picked
            // images are passed to setImageTerm with the returned URL and project name, and the
            // server message is shown with alertFins.
            if(jsonObject.getIntValue("status")==200){
                BRConstants.sendBroadcastActivity(this,new String[]{"project_rectication"},true);
                UploadPicsUtils.setImageTerm(this,mSelectView.getResults(),jsonObject.getString("addUrl"),jsonObject.getString("projectName"),"添加整改通知单");
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(code == 357){
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if(jsonobj.getIntValue("status")==200){
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                // The server's isEnable overwrites whatever the user had toggled, and the row
                // visibility follows it.
                isChonseFlow = data.getIntValue("isEnable");
                if(isChonseFlow == 1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else{
                    checkProcessRela.setVisibility(View.GONE);
                }
                // Preselects the server's default process, so save can pass the mFlowId check
                // without opening the process picker.
                mFlowId = data.getIntValue("workFlowId");
                checkProcess.setText(data.getString("workFlowName"));
            }else if(jsonobj.getIntValue("status")==500){
                DialogBox.alert(this,jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failure, including the image upload, clears the submit guard and the loading dialog
        // so the user can retry.
        isSubmit=false;
        setLoadingDiaLog(false);
        if(code==20840){
            ToastUtils.showShortToast(this,"图片上传失败，请重试！");
        }else {
            Config.setRequestFailure(this, obj);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_rectification_addnoticeofrectification_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加整改通知单";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image result is handled before the switch; 732 itself falls through to the switch's
        // default case.
        if(requestCode == 732){
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults=data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }
        switch (requestCode){
            case 10001:
                // These pickers signal success with result code 256 rather than RESULT_OK.
                if (resultCode == 256) {
                    mPersonId=data.getStringExtra("addId");
                    mPersonType=data.getStringExtra("type");
                    // 100002050 is the text view id passed as the second id when initConstruction
                    // built the responsible-person row.
                    int personNameViewId = 100002050;
                    TextView textView= (TextView) findViewById(personNameViewId);
                    textView.setText(data.getStringExtra("addName"));
                }
                break;
            case 10002:
                if (resultCode == 256) {
                    mCheckuserId=data.getStringExtra("addId");
                    // Matches the checker row's text view id from initConstruction.
                    int checkerNameViewId = 100002053;
                    TextView textView= (TextView) findViewById(checkerNameViewId);
                    textView.setText(data.getStringExtra("addName"));
                }
                break;
            case 10003:
                if (resultCode == 256) {
                   mPartyId=data.getStringExtra("partyId");
                    // Matches the copy party row's text view id from initConstruction.
                    int copyPartyNameViewId = 100002054;
                    TextView textView= (TextView) findViewById(copyPartyNameViewId);
                    textView.setText(data.getStringExtra("partyName"));
                }
                break;
            case 14424:
                // The node picker answers with result code 5414.
                if (resultCode == 5414) {
                    nodeId=data.getIntExtra("nodeId",0);
                    // Matches the progress node row's text view id from initConstruction.
                    int nodeNameViewId = 100002055;
                    TextView textView= (TextView) findViewById(nodeNameViewId);
                    textView.setText(data.getStringExtra("nodeName"));
                }
                break;
            case 291:
                // The process picker answers with result code 293; its processId replaces the
                // preset mFlowId.
                if(resultCode == 293){
                    mFlowId = data.getIntExtra("processId", 0);
                    checkProcess.setText(data.getStringExtra("name"));
                }
                break;
            default:
                break;
        }
    }
     // ----------------- 所有控件view创建id ---------------------
    @IdRes
    int personPickId = 100001050;
    @IdRes
    int beginTimePickId = 100001051;
    @IdRes
    int endTimePickId = 100001052;
    @IdRes
    int checkerPickId = 100001053;
    @IdRes
    int copyPartyPickId = 100001054;
    @IdRes
    int nodePickId = 100001055;
    @IdRes
    int beginDateViewId = 100002051;
    @IdRes
    int endDateViewId = 100002052;


    /**
     * Rows are added in display order, each followed by a separator line; hashEditView gets its
     * entries from the getSingleInputGroup calls, which later lines read back directly.
     */
    private void initConstruction() {
        //成员id集合
        intId.add(100001040);//整改名称(15字)必填
        intId.add(100001041);//违规工种(必填)
        intId.add(100001042);//整改天数(选择开始结束时间后将自动计算)必填


        // The rectification type row has fixed ids 100001039/100001038, and its text view is set
        // right after adding it; submitData does not read it.
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this,100001039,100001038,ViewUtils.getDrawView(this,100564654,0,0,R.drawable.transparent),"整改类型","巡检整改"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        ((TextView)findViewById(100001038)).setText("巡检整改");

        //整改名称(15字)
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this,100001040,"整改名称","必填(最多15个字哦)",1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        // Caps the name at 15 characters, matching the hint; it relies on getSingleInputGroup
        // having put the EditText in the map.
        hashEditView.get(100001040).setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        //责任人
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this,personPickId,100002050, ViewUtils.getDrawView(this,100564654, 12, 17, R.drawable.tuner),"责任人","请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));

        //违规工种
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this,100001041,"违规工种","请输入工种(必填)",1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));

        //开始时间
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this,beginTimePickId,beginDateViewId, ViewUtils.getDrawView(this,100564654, 18, 18, R.drawable.icon_appoval_time),"开始时间","请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        //结束时间
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this,endTimePickId,endDateViewId, ViewUtils.getDrawView(this,100564654, 18, 18, R.drawable.icon_appoval_time),"结束时间","请选择(必填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        //整改天数
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this,100001042,"整改天数","选择开始结束时间后将自动计算(必填)",1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        // The days field accepts numbers only and cannot take focus, so it is filled via the
        // end-date dialog rather than typed.
        hashEditView.get(100001042).setInputType(InputType.TYPE_CLASS_NUMBER);
        hashEditView.get(100001042).setFocusable(false);

        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this,checkerPickId,100002053, ViewUtils.getDrawView(this,100564654, 12, 17, R.drawable.tuner),"检查人","请选择(必填)"));
        // The checker and node separators use a zero left margin and an extra argument of 10,
        // unlike the 15 dp lines elsewhere.
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0),10));

        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this,nodePickId,100002055, ViewUtils.getDrawView(this,100564654, 12, 17, R.drawable.tuner),"进度节点","请选择节点(选填)"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0),10));

        //抄送人
        mAddLinear.addView(NoticeConfigView.getChoiceGroup1(this,copyPartyPickId,100002054, ViewUtils.getDrawView(this,100564654, 12, 17, R.drawable.tuner),"抄送人","请选择"));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Iterator<Map.Entry<Integer, EditText>> iter = hashEditView.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, EditText> entry = iter.next();
            EditText value = entry.getValue();
        }

        // Releases the map of EditText references when the activity is destroyed.
        if(hashEditView !=null){
            hashEditView.clear();
            hashEditView =null;
        }
    }
}
