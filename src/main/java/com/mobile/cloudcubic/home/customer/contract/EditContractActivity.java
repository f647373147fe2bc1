/*
 * Loads an existing contract into an edit form and saves it back. The "type" intent extra picks
 * the form rows: initConstruction for 1 and initDesign otherwise. onCreate builds those rows,
 * wires the image picker and sends the detail GET. ContractBind writes that response into the
 * EditTexts held in hashEditView and into TextViews looked up by id. Saving takes two requests:
 * onClick checks the required fields and uploads the picked entries for which
 * Utils.mIncluteDomainUrl is false, then onSuccess hands the upload result to submitData, which
 * posts the form with the merged image list. isSubmit blocks a second save until the post answers
 * or a request fails.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Activity is its own click listener for the save button and both date rows, and its own
 * Volley callback for the detail, upload and edit requests, which are told apart by request code.
 */
public class EditContractActivity extends BaseActivity implements View.OnClickListener{
    private String url;
    private int projectId;
    /**
     * When type is 1 the initConstruction rows are built; any other value builds the initDesign
     * rows. id is sent in both the detail and the edit URLs.
     */
    private int type,id;
    private EditText inputContact;
    private TextView momeText;
    /**
     * Set when a save begins and cleared when the edit post answers or any request fails. A tap on
     * save in between only reruns the field checks.
     */
    private boolean isSubmit;
    /**
     * Maps each input's view id to its EditText and is filled by the getSingleInputGroup helpers
     * as rows are built. Every field read and write goes through this map, so an id must belong to
     * a built row before it is looked up.
     */
    private HashMap<Integer,EditText> hashEditView = new HashMap<>();
    /**
     * Ids whose text is checked on save, in the order the init method added them.
     */
    private ArrayList<Integer> intId = new ArrayList<>();
    private Button mContractSaveBtn;
    private ImageSelectView mSelectView;
    private LinearLayout mAddLinear;
    /**
     * Image entries for which Utils.mIncluteDomainUrl is true. ContractBind fills it, and the
     * camera tap clears and refills it. onActivityResult then puts these entries ahead of the
     * newly picked files.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * Ids given to the start-date and bill-date choice rows so that onClick can tell their taps
     * apart.
     */
    @IdRes
    int startDateClickId = 100001055;
    @IdRes
    int billDateClickId = 100001056;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Must be found before initConstruction or initDesign runs, since both add their rows to
        // this container.
        mAddLinear=(LinearLayout) findViewById(R.id.add_linear);
        //合同补充条款
        momeText=(TextView) findViewById(R.id.mome_text);
        projectId=getIntent().getIntExtra("projectId",0);
        type=getIntent().getIntExtra("type",0);
        id=getIntent().getIntExtra("id",0);
        // The heading above inputContact follows the same type switch as the form rows.
        if (type == 1) {
            momeText.setText("合同补充条款");
            initConstruction();
        } else {
            momeText.setText("设计说明");
            initDesign();
        }

        // ContractBind writes the memo here, and submitData sends its text as "memo".
        inputContact= (EditText)findViewById(R.id.input_contact);
        //保存
        mContractSaveBtn = (Button)findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // The current results are split before the picker opens. Entries accepted by
        // mIncluteDomainUrl go to gallPics and use up slots of the nine-image grid. The others are
        // passed in as the initial selection. For example, 3 accepted and 2 other entries give a
        // limit of 9-3=6, with the 2 passed in as preselected.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<>();
                int pathSum=0;
                for(int i=0;i<mSelectView.getResults().size();i++){
                    if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                        filePath.add(mSelectView.getResults().get(i));
                    }else{
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent =new Intent(EditContractActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9-pathSum);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the init images
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });

        //请求合同详情
        url = "/newmobilehandle/ContractManagement.ashx?action=detail&projectId="+projectId+"&id="+id+"&type="+type;
        // For code 355 the dialog is closed in onSuccess before the status is checked.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, EditContractActivity.this);
    }

    @Override
    public void onClick(View v) {
        // The planned-days text gets a "0" prefix before parsing, so an empty field gives 0 and
        // "15" gives "015", which is 15. The day count goes to ContractView.showDataTimeDialog
        // with the ids of the start-date TextView and the end-date TextView.
        if (v.getId() == startDateClickId) {
            int dayNum = Integer.parseInt(hashEditView.get(100001045).getText().toString() != null ? "0" + hashEditView.get(100001045).getText().toString() : "0");
            ContractView.showDataTimeDialog(EditContractActivity.this, 100001049, dayNum, 100001046);
        } else if (v.getId() == billDateClickId) {
            // The bill date has no day offset and no second target view, so 0 is passed for both.
            ContractView.showDataTimeDialog(EditContractActivity.this, 100001050, 0, 0);
        } else if (v.getId() == R.id.contractsave_btn){
            //数据判断,不为空;
            boolean isNull = false;
            // Stops at the first empty field that is required. For type 1, design cost (100001042)
            // and contract scope (100001048) may be empty. For the other type, 100001045 may be
            // empty. These are exactly the rows built with isXing 0, whose star is drawn
            // transparent.
            for (int i = 0; i < intId.size(); i++) {
                String result = "";
                if (hashEditView.get(intId.get(i)).getText() != null) {
                    result = hashEditView.get(intId.get(i)).getText().toString();
                }
                if (result.equals("")) {
                    if (type == 1) {
                        if (intId.get(i) != 100001042 && intId.get(i) != 100001048) {
                            isNull = true;
                            break;
                        }
                    } else {
                        if (intId.get(i) != 100001045) {
                            isNull = true;
                            break;
                        }
                    }
                }
            }
            // The bill-date TextView is built in both layouts, so a bill date is always required.
            String sendDate = "";
            TextView textView = (TextView) findViewById(100001050);
            if (textView.getText() != null) {
                sendDate = textView.getText().toString();
            }
            if (sendDate.equals("")) {
                isNull = true;
            }

            if (isNull) {
                ToastUtils.showShortToast(EditContractActivity.this, "必填项不能为空！");
                return;
            }
            // The upload is requested even when filePath is empty. Its result string is what
            // submitData receives as imagePath, and the loading dialog stays open until the edit
            // post answers.
            if (!isSubmit) {
                isSubmit = true;
                ArrayList<String> filePath = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        String path = mSelectView.getResults().get(i);
                        filePath.add(path);
                    }
                }
                if (filePath.size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(filePath, 20840, EditContractActivity.this);
            }
        }
    }
    /**
     * imagePath is the raw success body of upload request 20840. This method builds the form map
     * and posts it as request 20872.
     */
    private void submitData(String imagePath) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<String, String>();
        // Contract code, total amount, first payment, bill date, memo and type are sent for both
        // layouts.
        params.put("code", hashEditView.get(100001040).getText().toString() != null ? hashEditView.get(100001040).getText().toString() : "");
        params.put("totalamount", hashEditView.get(100001041).getText().toString()  != null ? hashEditView.get(100001041).getText().toString() : "");
        // Only type 1 sends design cost, warranty, planned days, start and end dates and scope.
        // The other type sends the 100001045 field as "price" in place of "planday".
        if (type == 1) {
            params.put("designcost", hashEditView.get(100001042).getText().toString() != null ? hashEditView.get(100001042).getText().toString() : "");
            params.put("servicingdate", hashEditView.get(100001044).getText().toString() != null ? hashEditView.get(100001044).getText().toString() : "");
            params.put("planday", hashEditView.get(100001045).getText().toString()!= null ? hashEditView.get(100001045).getText().toString() : "");
            TextView starttextView = (TextView) findViewById(100001049);
            params.put("durationstart", starttextView.getText().toString()!= null ? starttextView.getText().toString() : "");
            TextView textView = (TextView) findViewById(100001046);
            String endTime = "";
            if(textView.getText().toString() != null){
                endTime =textView.getText().toString();
            }
            // "---- -- --" is the placeholder the end-date row starts with in initConstruction. It
            // is sent as an empty string so that it never reaches the server as a date.
            if(endTime.equals("---- -- --")){
                params.put("durationEnd","");
            }else{
                params.put("durationEnd",endTime);
            }
            params.put("contractscope", hashEditView.get(100001048).getText().toString()!= null ? hashEditView.get(100001048).getText().toString() : "");
        } else {
            params.put("price", hashEditView.get(100001045).getText().toString()!= null ? hashEditView.get(100001045).getText().toString() : "");
        }
        params.put("firstprice", hashEditView.get(100001043).getText().toString()!= null ? hashEditView.get(100001043).getText().toString() : "");
        TextView textView = (TextView) findViewById(100001050);
        params.put("billdate", textView.getText().toString() != null ? textView.getText().toString() : "");
        params.put("memo", inputContact.getText().toString());
        params.put("type", "" + type);
        //图片
        String path = "";
        // Each entry accepted by mIncluteDomainUrl has Utils.getHost() removed and is joined with
        // commas. For example, with host H the entries "H/a.jpg" and "H/b.jpg" give
        // "/a.jpg,/b.jpg".
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path = path + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path = path + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // Newly uploaded paths are appended after the kept ones, e.g. "/a.jpg,/b.jpg" plus "u.jpg"
        // gives "/a.jpg,/b.jpg,u.jpg". With no kept images the list holds only the new paths.
        if (imagePath.equals("")) {
            params.put("imagelist", path);
        } else {
            params.put("imagelist", path.equals("") ? imagePath : path + "," + imagePath);
        }

        // The same projectId and id as the detail request tell the edit action which contract to
        // update.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=edit&projectId=" + projectId+"&id="+id, 20872, params, EditContractActivity.this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is closed before every response is handled, except the image upload,
        // whose dialog stays up through the save it starts.
        if (code != 20840) {
            setLoadingDiaLog(false);
        }
        // The upload response is used as the new image path string without being parsed.
        if (code == 20840) {
            submitData(result);
        } else if (code == 20872) {//提交数据;
            setLoadingDiaLog(false);
            // Lets the save button start a new submit once the server has answered, whatever the
            // status.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Two string events go out on the default EventBus before DialogBox.alertFins
                // shows the server message. A failed status only shows the message in
                // DialogBox.alert.
                EventBus.getDefault().post("ContractManagement");
                EventBus.getDefault().post("ContractDetails");
                DialogBox.alertFins(EditContractActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(EditContractActivity.this, jsonObject.getString("msg"));
            }
        }else if(code == 355){
            // The status is checked here and again inside ContractBind. Only a 200 response
            // reaches the form.
            JSONObject josnobj= Utils.jsonIsTrue(result);
            if(josnobj.getIntValue("status")==200){
                ContractBind(result);
            }else{
                DialogBox.alert(EditContractActivity.this,josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Every failure, including the detail load, clears the save guard and the dialog. An
        // upload failure shows its own retry toast, and all other failures go to
        // Config.setRequestFailure.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(EditContractActivity.this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(EditContractActivity.this, obj);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // This layout holds the add_linear, mome_text, input_contact, save-button and image-view
        // ids that onCreate looks up.
        setContentView(R.layout.home_customer_contract_newcontract_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑合同";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 is the request code used when the camera tap opens the picker. The new list is
        // gallPics followed by the picker's results. For example, gallPics [A,B] and picks [x]
        // give [A,B,x].
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            ArrayList<String> mResultsFile = new ArrayList<>();
            for (int i = 0; i < gallPics.size(); i++) {
                mResultsFile.add(gallPics.get(i));
            }
            for (int i = 0; i < mResults.size(); i++) {
                mResultsFile.add(mResults.get(i));
            }
            mSelectView.setResults(mResultsFile);
        }
    }
    /**
     * Type 1 fills nine form fields plus the memo and the area TextView. The area value from the
     * server replaces the projectAreaStr extra shown at build time. The other type fills five
     * fields. Both read the same "clientContractCode", "totalAmount", "firstPrice" and "billDate"
     * keys.
     */
    public void ContractBind(String json) {
        JSONObject jsonobj= JSON.parseObject(json);
        if(jsonobj.getIntValue("status")==200){
            JSONObject jsondata= JSON.parseObject(jsonobj.getString("data"));
            if(type == 1){
                hashEditView.get(100001040).setText(jsondata.getString("clientContractCode"));
                hashEditView.get(100001041).setText(jsondata.getString("totalAmount"));
                hashEditView.get(100001042).setText(jsondata.getString("designCost"));
                hashEditView.get(100001043).setText(jsondata.getString("firstPrice"));
                hashEditView.get(100001044).setText(jsondata.getString("servicingDate"));
                hashEditView.get(100001045).setText(jsondata.getString("planDay"));
                TextView startTimeTv = (TextView)findViewById(100001049);
                startTimeTv.setText(jsondata.getString("durationStart"));
                TextView endTimeTv = (TextView)findViewById(100001046);
                endTimeTv.setText(jsondata.getString("durationEnd"));
                TextView dateTv = (TextView)findViewById(100001050);
                dateTv.setText(jsondata.getString("billDate"));
                TextView areaTv = (TextView)findViewById(100001047);
                areaTv.setText(jsondata.getString("area"));
                hashEditView.get(100001048).setText(jsondata.getString("contractScope"));
                inputContact.setText(jsondata.getString("memo"));
            }else{
                hashEditView.get(100001040).setText(jsondata.getString("clientContractCode"));
                hashEditView.get(100001041).setText(jsondata.getString("totalAmount"));
                hashEditView.get(100001043).setText(jsondata.getString("firstPrice"));
                hashEditView.get(100001045).setText(jsondata.getString("price"));
                TextView dateTv = (TextView)findViewById(100001050);
                dateTv.setText(jsondata.getString("billDate"));
                inputContact.setText(jsondata.getString("memo"));
            }
            // Each entry of "rows" is turned into a full image URL with Utils.getImageFileUrl and
            // added to gallPics. The grid is set only when "rows" parses to an array.
            JSONArray imgpaths= JSON.parseArray(jsondata.getString("rows"));
            if(imgpaths!=null){
                for(int j=0 ;j<imgpaths.size();j++){
                    JSONObject paobj= JSON.parseObject(imgpaths.get(j).toString());
                    if(paobj!=null){
                        gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                    }
                }
                mSelectView.setResults(gallPics);
            }
        }else {
            DialogBox.alertFins(EditContractActivity.this,jsonobj.getString("msg"));
        }
    }

    /**
     * Registers the seven validated input ids, then builds each row followed by a thin divider.
     * The date rows use startDateClickId and billDateClickId as click ids so that onClick can
     * route their taps. The end-date row shows its placeholder until a date is computed or bound.
     */
    private void initConstruction() {//表单
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);
        intId.add(100001043);
        intId.add(100001044);
        intId.add(100001045);
        intId.add(100001048);
        //合同编号
        mAddLinear.addView(ContractView.getSingleInputGroup(EditContractActivity.this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //总金额
        mAddLinear.addView(ContractView.getSingleInputGroup(EditContractActivity.this, 100001041, " 合同总价", "请输入金额", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //设计费
        mAddLinear.addView(ContractView.getSingleInputGroup(EditContractActivity.this, 100001042, " 设计费", "请输入金额", 1, 0,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //施工首付款
        mAddLinear.addView(ContractView.getSingleInputGroup(EditContractActivity.this, 100001043, " 施工首付款", "请输入金额", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //保修期限
        mAddLinear.addView(ContractView.getSingleInputGroup(EditContractActivity.this, 100001044, " 保修期限", "请输入月数", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //计划工期
        mAddLinear.addView(getSingleInputGroup(EditContractActivity.this, 100001045, " 计划工期", "请输入天数", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //计划开工
        mAddLinear.addView(ContractView.getChoiceGroup(EditContractActivity.this, startDateClickId, 100001049, ViewUtils.getDrawView(EditContractActivity.this,100564654,20,20,R.drawable.icon_appoval_time), " 计划开工", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //计划完工
        mAddLinear.addView(ContractView.getPositionGroup(EditContractActivity.this, 100500020, 100001046, null, " 计划完工", "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //签单日期
        mAddLinear.addView(ContractView.getChoiceGroup(EditContractActivity.this, billDateClickId, 100001050, ViewUtils.getDrawView(EditContractActivity.this,100564654,20,20,R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //房屋面积
        mAddLinear.addView(ContractView.getPositionGroup(EditContractActivity.this, 100500021, 100001047, null, " 房屋面积", getIntent().getStringExtra("projectAreaStr") != null ? getIntent().getStringExtra("projectAreaStr") : "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //承包范围
        mAddLinear.addView(ContractView.getSingleInputGroup(EditContractActivity.this, 100001048, " 承包范围", "请输入内容", 1, 0,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
    }

    /**
     * The design layout reuses id 100001045 for the unit price, and its row comes from
     * ContractView. It has no start-date or end-date rows.
     */
    private void initDesign() {//设计说明。
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001043);
        intId.add(100001045);
        //合同编号
        mAddLinear.addView(ContractView.getSingleInputGroup(EditContractActivity.this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //总金额
        mAddLinear.addView(ContractView.getSingleInputGroup(EditContractActivity.this, 100001041, " 总金额", "请输入金额", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //签单日期
        mAddLinear.addView(ContractView.getChoiceGroup(EditContractActivity.this, billDateClickId, 100001050, ViewUtils.getDrawView(EditContractActivity.this,100564654,20,20,R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //首付款
        mAddLinear.addView(ContractView.getSingleInputGroup(EditContractActivity.this, 100001043, " 首付款", "请输入金额", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
        //设计单价
        mAddLinear.addView(ContractView.getSingleInputGroup(EditContractActivity.this, 100001045, " 设计单价", "请输入单价，单位：元/m²", 1, 0,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(EditContractActivity.this, Utils.getUISize(EditContractActivity.this, 0.3)));
    }
    //带*
    private RelativeLayout getSingleInputGroup(Activity mContext, int editId, String title, String hint, int line, int isXing, HashMap<Integer,EditText> hashEditView) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isXing == 1) {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, -1, -2, "*"), xlableParams);
        } else {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, -1, -2, "*"), xlableParams);
        }
        layout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, title), lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText edit=ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, hint, line);
        if(hashEditView!=null){
            hashEditView.put(editId,edit);
        }
        // Number-class input keeps this text numeric for the Integer.parseInt calls that read the
        // day count.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    TextView timetv = (TextView)findViewById(100001049);
                    int dayNum = Integer.parseInt(hashEditView.get(100001045).getText().toString() != null ? "0" + hashEditView.get(100001045).getText().toString() : "0");
                    if (dayNum > 0 && timetv.getText().length() > 0) {
                        TextView dateTv = (TextView) findViewById(100001046);
                        dateTv.setText(getDateStr(timetv.getText().toString(), Integer.parseInt(hashEditView.get(100001045).getText().toString() != null ? "0" + hashEditView.get(100001045).getText().toString() : "0")));
                    }
                }
            }
        });
        layout.addView(edit, contentParams);
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return layout;
    }
    //日期计算
    public static String getDateStr(String day, long dayAddNum) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        try {
            nowDate = df.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date newDate2 = new Date(+nowDate.getTime() + dayAddNum * 60 * 60 * 1000 * 24);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateOk = simpleDateFormat.format(newDate2);
        return dateOk;
    }
    @Override
    protected void onDestroy() {
        // After the base teardown, the id-to-EditText map is emptied and dropped so that it no
        // longer holds the form's views.
        super.onDestroy();
        Iterator<Map.Entry<Integer, EditText>> iter = hashEditView.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, EditText> entry = iter.next();
            EditText value = entry.getValue();
        }
        if(hashEditView!=null){
            hashEditView.clear();
            hashEditView=null;
        }
    }
}
