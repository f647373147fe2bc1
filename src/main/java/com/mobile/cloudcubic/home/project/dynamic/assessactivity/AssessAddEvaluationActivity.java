/*
 * Loads an assessment's inspection rows from the server, builds one qualified/unqualified row per
 * child item with a remark box and picture picker, and posts the whole evaluation. Saving opens a
 * confirm dialog; confirming starts a chain that uploads the overall (bottom) images first, then
 * each child row's images in list order, with each onSuccess reply triggering the next upload
 * through uploadFromRow. The returned paths are gathered into totalPath and childPath as "id|path"
 * pairs, and setSubmitData posts them with the per-row and overall verdicts. The counters
 * totalValue and executeValue are shared by the confirm handler, onSuccess and uploadFromRow to
 * tell which reply is expected; sumbittype stops a second chain until a submit reply or a failure
 * arrives.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AssessContent;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*************************
 * 新增考核评价
 */
public class AssessAddEvaluationActivity extends BaseActivity{

    /**
     * Rebuilt on each call to showHintDialog; the shared click listener dismisses whichever dialog
     * was built last.
     */
    AlertDialog.Builder albuilder;
    AlertDialog alertDialog;

    /**
     * Picker for the overall evaluation's images; they are uploaded first in the submit chain and
     * their paths go into totalPath.
     */
    private ImageSelectView imageSelectView_bottom;
    private LinearLayout linear_assess;

    /**
     * Overall verdict boxes; their listeners keep choiseValue at 1 or 2.
     */
    private CheckBox cb_qualified,cb_unqualified;
    private EditText mEvaluationContentEdit;

    /**
     * Id of the row whose picker was tapped last, so onActivityResult can hand the picked images
     * back to that row's ImageSelectView.
     */
    private int mPhotoId;
    /**
     * Request code for a row picker's result; the bottom picker uses 732, so onActivityResult can
     * tell the two apart.
     */
    private int IMAGECODE1 = 345;
    private HashMap<Integer,ImageSelectView> mChoisePicter = new HashMap<>();   //保存上传图片位置
    private HashMap<Integer,Integer> valueList = new HashMap<>();   //保存合格.不合格值
    /**
     * Remark box of each child row, keyed by row id; setSubmitData reads the remark text from
     * here.
     */
    private HashMap<Integer,EditText> mEditRemarkList = new HashMap<>();
    /**
     * Rows in server order, group rows (parentLevel 0) mixed with child rows; executeValue indexes
     * into this list.
     */
    private List<AssessContent> assList = new ArrayList<>();

    /**
     * The assessment id is appended to form the GET request for the rows.
     */
    private String url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=accessappraise&id=";
    /**
     * Taken from the intent and passed on to AssessResultActivity after an accepted submit.
     */
    private int cspId = 0;
    private int choiseValue = 1;    //总合格或不合格
    private int assessId;   //接收上个页面的考核id
    /**
     * Comma-joined "id|path" pairs from the bottom upload reply, sent as appraisePathTotal.
     */
    private String totalPath = "";
    /**
     * Comma-joined "id|path" pairs from the row upload replies, sent as appraisepath.
     */
    private String childPath = "";
    /**
     * 1 while the reply to the bottom upload is awaited; the first 20840 reply clears it, so later
     * replies are read as row uploads.
     */
    private int totalValue;
    /**
     * Index into assList of the row whose upload reply is awaited.
     */
    private int executeValue;
    private int ifNot;  // 提交成功是否关闭页面

    private Boolean sumbittype = true; //防止重复提交

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_assess_evaluation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        // cspId keeps its current value, 0, when the intent has no such extra.
        cspId =  getIntent().getIntExtra("cspId",cspId);
        assessId = getIntent().getIntExtra("assessId",0);
        initViews();

        setLoadingDiaLog(true);
        // The reply comes back to onSuccess with code 355, which hands it to getDateList to build
        // the row views.
        _Volley().volleyRequest_GET(url + assessId,355,this);
    }

    private void initViews() {
        linear_assess = findViewById(R.id.linear_assess);
        imageSelectView_bottom = findViewById(R.id.image_selelt_bottom);
        cb_qualified = findViewById(R.id.cb_qualified);
        // The qualified box starts unclickable; each listener below makes the box just checked
        // unclickable and the other clickable, so a tap can only switch the verdict and never
        // uncheck the checked box.
        cb_qualified.setClickable(false);
        cb_unqualified = findViewById(R.id.cb_unqualified);
        mEvaluationContentEdit = findViewById(R.id.et_evaluation_content);

        // The bottom picker is seeded with its current selection and returns with request code
        // 732, so onActivityResult receives the full selection and replaces the old one.
        imageSelectView_bottom.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {

                Intent intent = new Intent(AssessAddEvaluationActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly
                // icons)
                intent.putExtra("selector_min_image_size", 100000);

                // show camera or not
                intent.putExtra("selector_show_camera", true);

                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list",
                        imageSelectView_bottom.getResults());

                // start the selector
                startActivityForResult(intent, 732);
            }
        });

        imageSelectView_bottom.setGridNum(9);
        imageSelectView_bottom.clearMargin();
        imageSelectView_bottom.clearStyle(R.color.trans);


        cb_qualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cb_unqualified.setChecked(false);
                    // choiseValue is the overall verdict sent in appraiseTotal: 1 for qualified, 2
                    // for unqualified.
                    choiseValue = 1;
                    cb_unqualified.setClickable(true);
                    cb_qualified.setClickable(false);
                }
            }
        });

        cb_unqualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cb_qualified.setChecked(false);
                    choiseValue = 2;
                    cb_qualified.setClickable(true);
                    cb_unqualified.setClickable(false);
                }
            }

        });
    }

    //添加组件
    private void addViews() {
        // Only child rows (parentLevel not 0) get a view; group rows get none, so the id-keyed
        // maps have no entry for them and uploadFromRow and setSubmitData skip them.
        for (int i = 0; i < assList.size(); i++) {
            if (assList.get(i).parentLevel !=0){
                // Copied to a final local so the listeners below can read the row index.
                final int finalI = i;
                View v1 = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_assess_evaluation_item,null);
                TextView textView = v1.findViewById(R.id.tv_evaluation_title);
                textView.setText(assList.get(i).title);
                final CheckBox cb_qualified = v1.findViewById(R.id.cb_qualified);
                cb_qualified.setClickable(false);
                final CheckBox cb_unqualified = v1.findViewById(R.id.cb_unqualified);
                final ImageSelectView imageSelectView = v1.findViewById(R.id.image_selelt);
                EditText edit = v1.findViewById(R.id.et_evaluation_content);
                // Both maps are keyed by row id, not by list index, so later lookups work from
                // assList entries.
                mEditRemarkList.put(assList.get(i).id,edit);
                mChoisePicter.put(assList.get(i).id,imageSelectView); //保存位置
                imageSelectView.setGridNum(9);
                imageSelectView.clearMargin();
                imageSelectView.clearStyle(R.color.trans);

                // Each child row starts as qualified (1), so setSubmitData finds a verdict even
                // when neither box is tapped.
                valueList.put(assList.get(finalI).id,1);
                cb_qualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            cb_unqualified.setChecked(false);
                            if (valueList.containsKey(assList.get(finalI).id)){
                                valueList.remove(assList.get(finalI).id);
                            }
                            valueList.put(assList.get(finalI).id,1);    //合格
                            cb_unqualified.setClickable(true);
                            cb_qualified.setClickable(false);
                        }
                    }
                });
                cb_unqualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            // Unchecking the other box fires its listener with isChecked false,
                            // which changes nothing, so the two listeners do not loop.
                            cb_qualified.setChecked(false);
                            if (valueList.containsKey(assList.get(finalI).id)){
                                valueList.remove(assList.get(finalI).id);
                            }
                            valueList.put(assList.get(finalI).id,2);    //不合格

                            cb_qualified.setClickable(true);
                            cb_unqualified.setClickable(false);
                        }
                    }

                });
                imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
                    @Override
                    public void click() {
                        // Records which row opened the picker; its result comes back with
                        // IMAGECODE1 and is routed by this id.
                        mPhotoId =  assList.get(finalI).id;
                        Intent intent = new Intent(AssessAddEvaluationActivity.this, ImagesSelectorActivity.class);
                        // max number of images to be selected
                        intent.putExtra("selector_max_image_number", 9);
                        // min size of image which will be shown; to filter tiny images (mainly
                        // icons)
                        intent.putExtra("selector_min_image_size", 100000);

                        // show camera or not
                        intent.putExtra("selector_show_camera", true);

                        // pass current selected images as the initial value
                        intent.putStringArrayListExtra("selector_initial_selected_list",
                                imageSelectView.getResults());

                        // start the selector
                        startActivityForResult(intent, IMAGECODE1);
                    }
                });

                // Rows are appended to linear_assess in assList order, the same order the upload
                // chain walks.
                linear_assess.addView(v1);
            }
        }

    }

    @Override
    protected String setTitleString() {
        return "考核评价";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    //保存评价
    @Override
    protected void onIntentClick(View v) {
        // The save button only opens the confirm dialog; the upload chain starts from that
        // dialog's confirm button.
        showHintDialog();
    }

    @Override
    public void onSuccess(String result,int code) {
        // 20840 replies come from image uploads and carry the uploaded paths as one
        // comma-separated string; an empty reply adds no paths.
        if(code == 20840) { //循环上传图片
            // totalValue 1 marks the first reply of a chain, the one for the bottom images.
            if (totalValue == 1){
                totalValue = 0;
                // With no rows there are no row uploads, so the form is submitted at once and the
                // bottom paths are not recorded.
                if (assList.size() == 0){
                    setSubmitData();
                }else{
                    if (!result.equals("")){
                        String[] path =  result.split(",");
                        for (int i = 0; i < path.length; i++) {
                            if (totalPath.equals("")){
                                // executeValue is still 0 here, so bottom paths are tagged with
                                // the first row's id; e.g. reply "a.jpg,b.jpg" with first id 10
                                // gives "10|a.jpg,10|b.jpg".
                                totalPath =  assList.get(executeValue).id + "|" + path[i];
                            }else{
                                totalPath = totalPath + "," + assList.get(executeValue).id + "|" + path[i];
                            }
                        }
                    }
                    // The chain moves on to the first child row from the current list position,
                    // stepping over group rows, and uploads that item's images. With no child row
                    // the form is submitted. The request is sent even when the list of images is
                    // empty, so the chain keeps advancing. Only the loading text depends on there
                    // being images.
                    uploadFromRow();
                }
            }else{
                // The paths in this reply are tagged with the id at index, the row whose images
                // were just sent. Then executeValue moves to the next child row, stepping over
                // rows with parentLevel 0, which have no picture view in mChoisePicter. The form
                // is submitted once executeValue reaches the list size.
                int index = executeValue;
                // Example with rows [group 10, child 11, child 12]: the reply "c.jpg" for row 11
                // gives childPath "11|c.jpg", executeValue goes from 1 to 2 and row 12 is
                // uploaded; after its reply executeValue is 3, equal to the size, and the form is
                // submitted.
                if (!result.equals("")){
                    String[] path =  result.split(",");
                    for (int i = 0; i < path.length; i++) {
                        if (childPath.equals("")){
                            childPath =  assList.get(index).id + "|" + path[i];
                        }else{
                            childPath = childPath + "," + assList.get(index).id + "|" + path[i];
                        }
                    }
                }
                executeValue++;
                uploadFromRow();
            }

        }else if(code == 20872){  //提交数据
            setLoadingDiaLog(false);
            // sumbittype is released whether or not the server accepted the data, so the user can
            // submit again.
            sumbittype = true;
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200){
                EventBus.getDefault().post("AssessContent");
                // ifNot, taken from the row request, chooses the follow-up: 0 shows the server
                // message with alertFins, any other value leads on to AssessResultActivity with
                // the same cspId.
                if(ifNot == 0) {
                    DialogBox.alertFins(this,josnobj.getString("msg"));
                }else{
                    Intent intent = new Intent(this,AssessResultActivity.class);
                    intent.putExtra("cspId",cspId);
                    DialogBox.alertIntent(this,josnobj.getString("msg"),intent);
                }
            }else {
                DialogBox.alert(this,josnobj.getString("msg"));
            }

        }else if(code == 355){  //获取列表数据
            setLoadingDiaLog(false);
            getDateList(result);
        }
    }

    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A failed status shows the server message and builds no rows.
        if (jsonIsTrue.getIntValue("status") != 200){
            DialogBox.alert(this,jsonIsTrue.getString("msg"));
        }else{
            // data is read as a string and parsed again; when that yields null nothing is built
            // and ifNot keeps its old value.
            JSONObject jsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (jsonData != null){
                ifNot = jsonData.getIntValue("ifNot");
                assList.clear();
                JSONArray jsonArray = JSON.parseArray(jsonData.getString("inspection"));
                if(jsonArray != null){
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        AssessContent bean = new AssessContent();
                        // getIntValue gives 0 for a missing field, so a row with no parentLevel is
                        // treated as a group row.
                        bean.id = jsonObj.getIntValue("id");
                        bean.title = jsonObj.getString("title");
                        bean.parentLevel = jsonObj.getIntValue("parentLevel");
                        assList.add(bean);
                    }
                }
                addViews();
            }
        }
    }

    // From executeValue, steps over group rows (parentLevel 0, no picture view) to the next child
    // row and uploads its images; past the last row the form is submitted.
    private void uploadFromRow() {
        // The bound check comes first so get() is never called past the end of the list.
        while (executeValue < assList.size() && assList.get(executeValue).parentLevel == 0){
            executeValue++;
        }
        if (executeValue == assList.size()){
            setSubmitData();
        }else{
            if(mChoisePicter.get(assList.get(executeValue).id).getResults().size()>0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            // Row pickers are looked up by row id, so two rows sharing an id would share one
            // picker, one remark box and one verdict.
            _Volley().volleyUpload(mChoisePicter.get(assList.get(executeValue).id).getResults(),20840,this);
        }
    }

    @Override
    public void onFailure(Object obj,int code) {
        setLoadingDiaLog(false);
        // Any failure ends the chain: loading is hidden and sumbittype released, so confirming
        // again restarts from the bottom images and clears the gathered paths.
        sumbittype = true;
        if (code == 20840){
            ToastUtils.showShortToast(this,"图片上传失败，请重试！");
        }else {
            Config.setRequestFailure(this, obj);
        }
    }

    //提醒对话框
    private void showHintDialog() {
        albuilder = new AlertDialog.Builder(this,R.style.DialogStyle);
        alertDialog = albuilder.create();
        View v = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_assess_evaluation_dialog,null);
        LinearLayout lin3 = v.findViewById(R.id.lin3);
        TextView tv_off = v.findViewById(R.id.tv_off);
        TextView tv_check = v.findViewById(R.id.tv_check);
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
        TextView tv_text1 = v.findViewById(R.id.tv_text1);
        TextView tv_text2 = v.findViewById(R.id.tv_text2);
        int textLength = 0;
        for (int i = 0; i < assList.size(); i++) {
            if (assList.get(i).parentLevel !=0){
                textLength = mEditRemarkList.get(assList.get(i).id)==null?0:mEditRemarkList.get(assList.get(i).id).getText().length();
                if(textLength==0){
                    break;
                }
            }
        }
        if (mEvaluationContentEdit.getText().length() == 0){
        }

        tv_off.setVisibility(View.INVISIBLE);
        lin3.setVisibility(View.VISIBLE);
        tv_text1.setText("提交保存将来不可更改评价");
        tv_text2.setText("您确定要提交评价吗？");
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The content view is set after show(), since AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        alertDialog.setContentView(v);

        // One listener serves all three buttons and tells them apart by view id.
        tv_off.setOnClickListener(onClickListener);
        tv_check.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // tv_off and tv_cancel both only dismiss, leaving all chain state as it is.
                case R.id.tv_off: //取消
                    alertDialog.dismiss();
                    break;
                case R.id.tv_check: //确定
                    alertDialog.dismiss();
                    // The counters are reset before the sumbittype check, so every confirmed
                    // submit restarts the chain at the bottom images. totalPath and childPath are
                    // cleared when a new chain starts.
                    totalValue = 1;
                    executeValue = 0;
                    if (sumbittype){
                        sumbittype = false;
                        totalPath = "";
                        childPath = "";
                        if(imageSelectView_bottom.getResults().size()>0) {
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        // The bottom upload always goes first, even with no images, so its 20840
                        // reply, read while totalValue is 1, starts the row chain.
                        _Volley().volleyUpload(imageSelectView_bottom.getResults(),20840,AssessAddEvaluationActivity.this);
                    }
                    break;
                case R.id.tv_cancel: //取消
                    alertDialog.dismiss();
                    break;
            }
        }
    };

    private void setSubmitData() {
        setLoadingContent("数据提交中");
        Map<String,String> map = new HashMap<>();
        // Built from the verdicts and remarks at submit time, not at confirm time, so edits made
        // while the uploads run are still sent.
        String appraise = "";
        int groupId = 0;
        // Each child row adds "id|verdict|remark" and rows are joined with "#"; e.g. row 11
        // qualified with "ok" and row 12 unqualified with "bad" give "11|1|ok#12|2|bad".
        for (int i = 0; i < assList.size(); i++) {
            if (assList.get(i).parentLevel !=0){
                if(appraise.equals("")){
                    appraise = assList.get(i).id +"|"+String.valueOf(valueList.get(assList.get(i).id))+"|"+ mEditRemarkList.get(assList.get(i).id).getText().toString();
                }else{
                    appraise = appraise+"#"+ assList.get(i).id + "|"+String.valueOf(valueList.get(assList.get(i).id))+"|"+mEditRemarkList.get(assList.get(i).id).getText().toString();
                }
            }else {
                // groupId is overwritten at each group row, so it ends as the id of the last group
                // row, or 0 when there is none.
                groupId = assList.get(i).id;
            }
        }
        map.put("appraise",appraise);   //子项
        map.put("appraisepath",childPath);  //子项路径
        // With group 10, overall verdict 1 and summary "fine" this is "10|1|fine".
        map.put("appraiseTotal",groupId +"|"+choiseValue + "|"+mEvaluationContentEdit.getText().toString());   //分组id|合格|总评
        map.put("appraisePathTotal",totalPath); //总评路径
        // The reply returns to onSuccess with code 20872, which releases sumbittype and shows the
        // outcome.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addaccessappraise&id=" + assessId,20872,map,this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code: 732 goes to the bottom picker, IMAGECODE1 to the row
        // stored in mPhotoId.
        if (requestCode == 732) {
            // A cancelled picker leaves the current selection unchanged.
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults;
                mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                imageSelectView_bottom.setResults(mResults);
            }
        } else if (requestCode == IMAGECODE1) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults;
                mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                // mPhotoId was set just before the picker was started, so this is the row whose
                // camera button was tapped.
                mChoisePicter.get(mPhotoId).setResults(mResults);
            }
        }
    }
}
