/*
 * Edits an existing work-dispatch contract for one project. onCreate builds the form rows in code
 * with synthetic view ids, then sends a GET (request code 357); ContractBind fills those rows from
 * the reply. That order matters because ContractBind finds the rows by id. Saving uploads the
 * images first (code 20840) and then posts the form (code 20872), while isSubmit blocks repeat
 * saves. hashEditView, intId and the four picker id strings hold the state shared between the
 * builders, the checks and the request code.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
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
 * 编辑合同
 */
public class EditWorkersActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Ids of the people picked for each role. Each starts as "" (not chosen), is filled by
     * ContractBind or onActivityResult, and is sent as a query parameter on save.
     */
    private String materiId="",exId="",gcId="",amaldarId="";//选人id
    private EditText inputContact;
    /**
     * projectId defaults to 0 if the intent lacks it. isSubmitType is 1 for the form button and 0
     * for the title-bar save, and it picks which dialog follows a successful save.
     */
    private int projectId,isSubmitType;
    /**
     * Set true just before the upload starts and reset in onSuccess(20872) or onFailure, so a
     * second tap cannot start a parallel save.
     */
    private boolean isSubmit;
    private Switch mOpenMeasureSw;
    /**
     * Maps the ids of editable number fields (100001041 subcontract, 100001042 plan days) to their
     * EditTexts; the builders register them and submit/validation read them back by id.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    /**
     * Ids checked for empty text on save; a missing map entry counts as empty.
     */
    private ArrayList<Integer> intId = new ArrayList<>();//必填输入框的ID
    private LinearLayout mAddLinear;
    private TextView momeText;
    private Button mContractSaveBtn;
    private ImageSelectView mSelectView;
    /**
     * Images already on the server (full URLs). They are kept apart so they can be put back in
     * front of newly picked local files.
     */
    private ArrayList<String> gallPics = new ArrayList<String>();

    /**
     * Ids given to the clickable choice rows in initConstruction and matched in onClick; each
     * row's display text uses the same number plus 1000 (e.g. 100001051 → 100002051).
     */
    @IdRes
    int materialPickerId = 100001051;
    @IdRes
    int exPickerId = 100001052;
    @IdRes
    int supervisorPickerId = 100001053;//监理
    @IdRes
    int gcPickerId =  100001054;//施工单位
    @IdRes
    int startDateBtnId = 100001055;//开始日期
    @IdRes
    int endDateBtnId = 100001056;//结束日期

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The rows are built by initConstruction before the GET is sent, so ContractBind can
        // always find them when the reply arrives.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        projectId = getIntent().getIntExtra("projectId", 0);
        setOperationContent("保存");

        if(hashEditView==null){
            hashEditView = new HashMap<>();
        }

        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        initConstruction();

        momeText.setText("合同补充条款");
        inputContact = (EditText) findViewById(R.id.input_contact);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // Splits the current images into server URLs (kept in gallPics and counted) and local
        // files (passed as the initial selection). The picker cap is 9 minus the server count:
        // with 3 server images and 2 local ones, the cap is 6 and 2 files come preselected.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                int pathSum = 0;
                ArrayList<String> filePath = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }

                Intent intent = new Intent(EditWorkersActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // The reply comes back to onSuccess with code 357 and fills the form.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&v=1.0&projectId=" + projectId, 357, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == startDateBtnId) {
            // "0" is put in front so an empty plan-days field parses to 0, and "15" becomes "015"
            // → 15. The plan days and the end-date field id go with the start-date field id.
            int dayNum = Integer.parseInt(hashEditView.get(100001042) != null ? "0" + hashEditView.get(100001042).getText().toString() : "0");
            ContractView.showDataTimeDialog(this, 100001049, dayNum, 100001050);
        } else if (v.getId() == endDateBtnId) {
            // The end date is picked on its own, with no day offset.
            ContractView.showDataTimeDialog(this, 100001050, 0, 0);
        } else if (v.getId() == materialPickerId) {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle data = new Bundle();
            data.putInt("num", 2);
            data.putInt("id", projectId);
            intent.putExtra("data", data);
            startActivityForResult(intent, 0x100);
        } else if (v.getId() == exPickerId) {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle data = new Bundle();
            data.putInt("num", 5);
            data.putInt("id", projectId);
            intent.putExtra("data", data);
            startActivityForResult(intent, 0x010);
        } else if (v.getId() == supervisorPickerId) {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle data = new Bundle();
            data.putInt("num", 2);
            data.putInt("id", projectId);
            intent.putExtra("data", data);
            startActivityForResult(intent, 0x102);
        } else if (v.getId() == gcPickerId) {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle data = new Bundle();
            data.putInt("num", 2);
            data.putInt("id", projectId);
            intent.putExtra("data", data);
            startActivityForResult(intent, 0x101);
        } else if (v.getId() == R.id.contractsave_btn) {
            // Type 1 makes a successful save offer the receivables-plan screen next.
            isSubmitType = 1;
            //判断一下 必填项目是否为空
            boolean isNull = false;
            // Any required field that is empty or unregistered, or an empty start or end date,
            // blocks the save with one toast.
            for (int i = 0; i < intId.size(); i++) {
                String result = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
                if (result.equals("")) {
                    isNull = true;
                }
            }

            TextView startDate = (TextView) findViewById(100001049);
            String startDateStr = startDate != null ? startDate.getText().toString() : "";
            if (startDateStr.equals("")) {
                isNull = true;
            }

            TextView endDate = (TextView) findViewById(100001050);
            String endDateStr = endDate != null ? endDate.getText().toString() : "";
            if (endDateStr.equals("")) {
                isNull = true;
            }

            if (isNull) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
            } else {
                // After the required fields, at least one of the ex and supervisor ids must be
                // set, and the construction-unit id is always needed; onIntentClick does not run
                // these two checks.
                if(exId.equals("")&&amaldarId.equals("")){
                    DialogBox.alert(this,Utils.getCustomName(this,"custom_params_exStr")+"或"+Utils.getCustomName(this,"custom_params_jlStr")+"必须选择一个！");
                }else if(gcId.equals("")){
                    DialogBox.alert(this, Utils.getCustomName(this,"custom_params_gcStr")+"不能为空！");
                }else {
                    if (!isSubmit) {
                        isSubmit = true;
                        // Uploads every current image, server URLs included. The upload reply
                        // string goes on to submitData through onSuccess(20840).
                        if(mSelectView.getResults().size()>0) {
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    }
                }
            }
        }
    }

    /**
     * 提交
     */
    private void submitData(String imagePath) {
        // The loading dialog opened before the upload stays up; only its text changes.
        if(mSelectView.getResults().size()>0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<String, String>();
        String path = "";
        // Joins the server images with commas after removing the host prefix from each. With URLs
        // H+"/x.jpg" and H+"/y.jpg" and an imagePath of "z", path becomes "/x.jpg,/y.jpg,z".
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }

        if(imagePath.equals("")) {
            params.put("path", path);
        }else{
            params.put("path", path.equals("") ? imagePath : path+","+imagePath);
        }

        TextView start = (TextView) findViewById(100001049);
        String startStr = start != null ? start.getText().toString() : "";
        params.put("beginDatTime", startStr);
        TextView end = (TextView) findViewById(100001050);
        String endStr = end != null ? end.getText().toString() : "";
        params.put("endDateTime", endStr);
        params.put("contract",inputContact.getText().toString());
        // The people ids, plan days and subcontract amount go in the query string, while the
        // dates, image paths and remark go in the POST body. A field that is not registered is
        // sent as an empty value.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=edit&v=1.0&projectId=" + projectId + "&exId=" + exId + "&gcId=" + gcId + "&jlid=" + amaldarId + "&clid=" + materiId+"&planday="+(hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "")+"&fenbao="+(hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : ""), 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // An upload reply leads straight into the form post, so 20840 does not close the loading
        // dialog.
        if (code == 20840) {
            submitData(result);
        } else if (code == 357) {
            setLoadingDiaLog(false);
            // On status 200, ContractBind parses the whole reply again by itself. The "rows" paths
            // are then turned into full URLs, added to gallPics and shown in the image grid.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                String data = jsonObject.getString("data");
                JSONObject jsondata = JSON.parseObject(data);
                ContractBind(result);

                JSONArray imgpaths = JSON.parseArray(jsondata.getString("rows"));
                if (imgpaths != null) {
                    for (int j = 0; j < imgpaths.size(); j++) {
                        JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                        if (paobj != null) {
                            gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {
            // Clears the save guard whatever the status is. On 200 it tells the two contract
            // screens and the EventBus listeners to refresh, then shows the message either with a
            // link to the receivables plan (button save, carrying the returned id and the intent's
            // contract amount) or as a closing dialog.
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"project_contract_details"}, true);
                EventBus.getDefault().post("ContractManagement");
                if (isSubmitType == 1) {
                    Intent intent = new Intent(this, CreatedWorkersReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", jsonObject.getIntValue("id"));
                    intent.putExtra("totalAmount", getIntent().getStringExtra("contractAmount"));//项目合同总金额
                    DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
                } else {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Resets the guard and dialog so the user can try again; a failed image upload gets its
        // own toast.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        }else{
            Config.setRequestFailure(this, obj);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout holding add_linear, input_contact, the switch, the save button and
        // the image grid that onCreate looks up.
        setContentView(R.layout.home_project_workers_createdworkers_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑派工合同";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Title-bar save: the same required-field checks as the form button, but with type 0 and
        // without the people checks.
        isSubmitType = 0;
        //判断一下 必填项目是否为空
        boolean isNull = false;
        for (int i = 0; i < intId.size(); i++) {
            String result = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
            if (result.equals("")) {
                isNull = true;
            }
        }

        TextView startDate = (TextView) findViewById(100001049);
        String startDateStr = startDate != null ? startDate.getText().toString() : "";
        if (startDateStr.equals("")) {
            isNull = true;
        }

        TextView endDate = (TextView) findViewById(100001050);
        String endDateStr = endDate != null ? endDate.getText().toString() : "";
        if (endDateStr.equals("")) {
            isNull = true;
        }

        if (isNull) {
            ToastUtils.showShortToast(this, "必填项不能为空！");
        } else {
            if (!isSubmit) {
                isSubmit = true;
                if(mSelectView.getResults().size()>0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new grid list is the server images from gallPics followed by the picker results.
        // This works because the camera click rebuilt gallPics just before launching, so earlier
        // local files are not counted twice.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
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

        } else if (requestCode == 0x100 && resultCode == 0x100) {
            materiId = data.getStringExtra("addId");
            TextView text = (TextView) findViewById(100002051);
            text.setText(data.getStringExtra("addName"));
        } else if (requestCode == 0x010 && resultCode == 0x100) {
            exId = data.getStringExtra("addId");
            TextView text = (TextView) findViewById(100002052);
            text.setText(data.getStringExtra("addName"));
        } else if (requestCode == 0x101 && resultCode == 0x100) {//施工单位
            gcId = data.getStringExtra("addId");
            TextView text = (TextView) findViewById(100002054);
            text.setText(data.getStringExtra("addName"));
        } else if (requestCode == 0x102 && resultCode == 0x100) {//监理
            amaldarId = data.getStringExtra("addId");
            TextView text = (TextView) findViewById(100002053);
            text.setText(data.getStringExtra("addName"));
        }
    }

    /**
     * 施工 页面
     */
    private void initConstruction() {
        // Plan days are always required. The subcontract amount is required and editable only when
        // the intent's hasPiePay is 0; otherwise it is a read-only row.
        intId.add(100001042);
        // The first four children are added at fixed indexes 0–3, and later rows are appended. The
        // total cost comes from the intent's contractAmount, or "0".
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001040, null, " 施工总造价", getIntent().getStringExtra("contractAmount") != null ? getIntent().getStringExtra("contractAmount") : "0", 1), 0);
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 1);
        if (getIntent().getIntExtra("hasPiePay", 0) == 0) {
            intId.add(100001041);
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 分包金额", "请输入金额", 1, 1, hashEditView), 2);
            // Fills the new subcontract field from the intent, or "0". It is read back through the
            // map that ContractView.getSingleInputGroup filled.
            try {
                hashEditView.get(100001041).setText(getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001041, null, " 分包金额", getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0", 1), 2);
        }
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)), 3);
        // Uses this class's own row builder, so the plan-days field also gets the end-date
        // recalculation on focus loss.
        mAddLinear.addView(getSingleInputGroup(this, 100001042, " 计划天数", "请输入天数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, startDateBtnId, 100001049
                , ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 开始日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, endDateBtnId, 100001050
                , ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 结束日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The area shows with a ㎡ suffix, or a dash placeholder when the intent has none;
        // ContractBind later overwrites it with the server value without the suffix.
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001047, null, " 房屋面积", getIntent().getStringExtra("area") != null ? getIntent().getStringExtra("area") + "㎡" : "---- -- --", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, materialPickerId, 100002051
                , ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " 材料员", "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, exPickerId, 100002052
                , ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " " + Utils.getCustomName(this, "custom_params_exStr"), "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, supervisorPickerId, 100002053
                , ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " " + Utils.getCustomName(this, "custom_params_jlStr"), "请选择", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, gcPickerId, 100002054
                , ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " " + Utils.getCustomName(this, "custom_params_gcStr"), "请选择", 0));
    }

    /**
     * Copies the server values into the rows built by initConstruction, found by id. The hasPiePay
     * branch picks an EditText from the map or a plain TextView, matching the two ways the
     * subcontract row can be built.
     */
    private void ContractBind(String json) {
        JSONObject usable = JSON.parseObject(json);
        String data = usable.getString("data");
        JSONObject jsonData = JSON.parseObject(data);
        int totalId = 100001040;
        TextView mTotalTv = (TextView) findViewById(totalId);
        mTotalTv.setText(jsonData.getString("contractAmount"));
        if (jsonData.getIntValue("hasPiePay") == 0) {
            int inputId = 100001041;
            hashEditView.get(inputId).setText(jsonData.getString("fenbao"));
        } else {
            int id = 100001041;
            TextView mTv = (TextView) findViewById(id);
            mTv.setText(jsonData.getString("fenbao"));
        }

        int planId = 100001042;
        hashEditView.get(planId).setText(jsonData.getString("planDay"));

        int startTimeId = 100001049;
        TextView startTimeTv = (TextView) findViewById(startTimeId);
        startTimeTv.setText(jsonData.getString("durationStart"));

        int endTimeId = 100001050;
        TextView endTimeTv = (TextView) findViewById(endTimeId);
        endTimeTv.setText(jsonData.getString("durationEnd"));

        int areaId = 100001047;
        TextView areaTv = (TextView) findViewById(areaId);
        areaTv.setText(jsonData.getString("area"));

        // Sets the picker ids from the server so that saving without picking again still sends the
        // existing people.
        materiId = jsonData.getString("clid");
        TextView clTv = (TextView) findViewById(100002051);
        clTv.setText(jsonData.getString("clName"));

        exId = jsonData.getString("exid");
        TextView exTv = (TextView) findViewById(100002052);
        exTv.setText(jsonData.getString("projectmaster"));

        amaldarId = jsonData.getString("jlid");
        TextView jlTv = (TextView) findViewById(100002053);
        jlTv.setText(jsonData.getString("jlName"));

        gcId = jsonData.getString("gcid");
        TextView gcTv = (TextView) findViewById(100002054);
        gcTv.setText(jsonData.getString("gcName"));

        inputContact.setText(jsonData.getString("remark"));
    }

    /**
     * 获取单个输入框
     *
     * @param editId 输入框的id
     * @param title  显示的标题
     * @param hint   输入框 hint
     */
    private RelativeLayout getSingleInputGroup(Activity mContext, int editId, String title, String hint, int isLable, int isXing, HashMap<Integer, EditText> hashEditView) {
        // Builds one row: a "*" marker (id 100000048, colored when isXing is 1, transparent
        // otherwise so titles stay aligned), a title 25% of the UI width to its right, then a
        // numeric EditText 75% wide to the title's right.
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);//xLabel
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isXing == 1) {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), xlableParams);
        } else {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), xlableParams);
        }
        layout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title), lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint, isLable);
        // Registers the field so validation and submit can read it by id.
        if (hashEditView != null) {
            hashEditView.put(editId, edit);
        }
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // When focus leaves and plan days are above 0 with a start date set, the end date is set
        // to start plus the days. "10" parses as "010" = 10, so the end date is the start plus 10
        // days. Unparsable text is caught and ignored.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        int timeId = 100001049;
                        TextView timetv = (TextView) findViewById(timeId);
                        if (Integer.parseInt(hashEditView.get(100001042) != null ? "0" + hashEditView.get(100001042).getText().toString() : "0") > 0) {
                            if (timetv.getText().length() > 0) {
                                int dateId = 100001050;
                                TextView dateTv = (TextView) findViewById(dateId);
                                dateTv.setText(EditWorkersActivity.getDateStr(timetv.getText().toString(), Integer.parseInt(hashEditView.get(100001042) != null ? "0" + hashEditView.get(100001042).getText().toString() : "0")));
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        layout.addView(edit, contentParams);
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return layout;
    }


    /**
     * 获取指定日期加上 dayAddNum 天后的日期
     *
     * @param day 格式为 yyyy-MM-dd 的日期
     * @param dayAddNum 增加的天数
     * @return String
     */
    public static String getDateStr(String day, long dayAddNum) {
        // Parses a yyyy-MM-dd string, adds dayAddNum whole days in milliseconds and formats the
        // result the same way. 24 * dayAddNum is long arithmetic, so 30 days gives 2,592,000,000
        // ms with no int overflow.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        Date newDate2 = null;
        try {
            nowDate = df.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        newDate2 = new Date(nowDate.getTime() + 24 * dayAddNum * 60 * 60 * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateOk = simpleDateFormat.format(newDate2);
        return dateOk;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the EditText references held by the map once the screen is destroyed.
        Iterator iter = hashEditView.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, EditText> entry = (Map.Entry<Integer, EditText>) iter.next();
            EditText value = entry.getValue();
        }
        if (hashEditView != null) {
            hashEditView.clear();
        }
        hashEditView = null;
    }
}
