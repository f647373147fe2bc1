/*
 * Builds a form for creating a contract on a project and posts it to the server together with any
 * attached images. The intent's "type" decides which rows are built: type 1 gets the construction
 * rows and any other value the design rows. Each builder records its EditTexts in hashEditView and
 * the ids of the fields to check in intId. Saving checks those fields and the sign date, then
 * uploads the images (request 20840). Its result is passed to submitData, which posts the form
 * (request 20872); isSubmit blocks a second save until the post succeeds or either request fails.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Activity that acts as the click listener for the save button and receives both network
 * callbacks; the same request codes tie onClick, submitData, onSuccess and onFailure together.
 */
public class NewContractActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Container that initConstruction or initDesign fills with input rows and divider lines, in
     * display order.
     */
    private LinearLayout mAddLinear;
    private TextView momeText;
    private Button mContractSaveBtn;
    private final static int REQUEST_IMAGE = 732;
    private ImageSelectView mSelectView;

    /**
     * Maps a view id such as 100001045 to its EditText; filled as each input row is built and read
     * by validation, submission and the focus listener.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();//存储view
    /**
     * Ids of the EditTexts that the save check walks, in the order the builder added them; an id
     * missing here is never checked for emptiness.
     */
    private ArrayList<Integer> intId = new ArrayList<>();//存储view
    private EditText inputContact; //备注
    /**
     * projectId goes into the query string of the post; type picks the form layout, which fields
     * may be empty and which parameters are sent.
     */
    private int projectId, type;//type类型 1:建设合同 0:是设计合同
    /**
     * Set just before the upload starts and cleared only in onSuccess for 20872 or in onFailure,
     * so taps on save in between do nothing.
     */
    private boolean isSubmit;//防止重复提交

    /**
     * The rows must be built before the save listener can work, since validation looks up the
     * views those builders create by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        // Both extras fall back to 0 when absent, so a missing "type" gives the design form.
        projectId = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type", 0);
        // The label above the memo box changes with the type; the memo itself is always sent as
        // "memo".
        if (type == 1) {
            momeText.setText("合同补充条款");//备注字样
            initConstruction();
        } else {
            momeText.setText("设计说明");
            initDesign();
        }
        inputContact = (EditText) findViewById(R.id.input_contact);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        // 选择照片
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Sets up the image grid for up to nine pictures, the same limit passed to the selector
        // below.
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Opens the multi-image selector with the current picks preselected; its answer
                // comes back through onActivityResult under REQUEST_IMAGE.
                Intent intent = new Intent(NewContractActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    /**
     * Ids given to the two date-choice rows so that onClick can tell which one was tapped.
     */
    @IdRes
    int startDateViewId = 100001055;
    @IdRes
    int signDateViewId = 100001056;

    /**
     * Handles the start-date row, the sign-date row and the save button, each matched by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == startDateViewId) {
            // A "0" is put in front of the duration text so an empty field parses as 0: "30"
            // becomes "030", which is 30, and "" becomes "0". The start-date view, this duration
            // and the finish-date view are then passed to the date dialog.
            int dayNum = Integer.parseInt(hashEditView.get(100001045).getText().toString() != null ? "0" + hashEditView.get(100001045).getText().toString() : "0");
            ContractView.showDataTimeDialog(NewContractActivity.this, 100001049, dayNum, 100001046);
        } else if (v.getId() == signDateViewId) {//签单日期
            ContractView.showDataTimeDialog(NewContractActivity.this, 100001050, 0, 0);
        } else if (v.getId() == R.id.contractsave_btn) {//提交
            boolean isNull = false;
            // Stops at the first empty field that is not allowed to be empty; the exempt fields
            // are the ones built with isXing 0, whose star is drawn transparent.
            for (int i = 0; i < intId.size(); i++) {
                String result = "";
                if (hashEditView.get(intId.get(i)).getText().toString() != null) {
                    result = hashEditView.get(intId.get(i)).getText().toString();
                }
                if (result.equals("")) {
                    // Construction form: design fee (100001042) and scope (100001048) may stay
                    // empty, so an empty design fee alone still passes.
                    if (type == 1) {//设计费和承包范围可以为空
                        if (intId.get(i) != 100001042 && intId.get(i) != 100001048) {
                            isNull = true;
                            break;
                        }
                    } else {
                        // Design form: only the unit price (100001045) may be empty.
                        if (intId.get(i) != 100001045){//单价
                            isNull = true;
                            break;
                        }
                    }
                }
            }
            // The sign date is a TextView, not an EditText, so it is not in intId and must be
            // checked on its own; both forms build it with id 100001050.
            TextView textView = (TextView) findViewById(100001050);//签单日期
            String result = "";
            if (textView.getText().toString() != null) {
                result = textView.getText().toString();
            }
            if (result.equals("")) {
                isNull = true;
            }
            if (isNull) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
            } else {
                // A second tap while a save is still running is ignored.
                if (!isSubmit) {
                    isSubmit = true;
                    // The upload message is only shown when there are images; with none the
                    // default loading text stays.
                    if (mSelectView.getResults().size()>0){
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The upload runs even with an empty list; its result string goes to
                    // submitData through onSuccess with code 20840.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
            }
        }
    }

    /**
     * 提交数据
     *
     * @param imagePath 图片上传返回的结果
     */
    private void submitData(String imagePath) {
        // The loading dialog is still open from the upload, so only its text changes here.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        //数据请求
        Map<String, String> params = new HashMap<>();
        // Fields shared by both forms come first; the id 100001045 means planned days in the
        // construction form but unit price in the design form, so it is sent as "planday" or
        // "price".
        params.put("code", hashEditView.get(100001040).getText().toString() != null ? hashEditView.get(100001040).getText().toString() : "");//合同编号
        params.put("totalamount", hashEditView.get(100001041).getText().toString() != null ? hashEditView.get(100001041).getText().toString() : "");// 合同总价
        // Only the construction form has the warranty, duration, start, finish and scope rows, so
        // those parameters are only added for type 1.
        if (type == 1) {
            params.put("designcost", hashEditView.get(100001042).getText().toString() != null ? hashEditView.get(100001042).getText().toString() : "");// 设计费
            params.put("servicingdate", hashEditView.get(100001044).getText().toString() != null ? hashEditView.get(100001044).getText().toString() : "");//保修期限
            params.put("planday", hashEditView.get(100001045).getText().toString() != null ? hashEditView.get(100001045).getText().toString() : "");//计划工期
            int startdateId = 100001049;//计划开工

            TextView starttextView = (TextView) findViewById(startdateId);
            params.put("durationstart", starttextView.getText().toString() != null ? starttextView.getText().toString() : "");//计划开工

            int dateId = 100001046;
            TextView textView = (TextView) findViewById(dateId);
            String result = "";
            if (textView.getText().toString() != null) {
                result = textView.getText().toString();
            }
            // The finish row shows the "---- -- --" placeholder until a date is computed; that
            // placeholder is sent as an empty durationEnd.
            if (result.equals("---- -- --")) {//计划完工时间
                params.put("durationEnd", "");
            } else {
                params.put("durationEnd", result);
            }
            params.put("contractscope", hashEditView.get(100001048).getText().toString() != null ? hashEditView.get(100001048).getText().toString() : "");//承包范围
        } else {
            //设计合同
            params.put("price", hashEditView.get(100001045).getText().toString() != null ? hashEditView.get(100001045).getText().toString() : "");//单价
        }
        params.put("firstprice", hashEditView.get(100001043).getText().toString() != null ? hashEditView.get(100001043).getText().toString() : "");//首付款
        int dateId = 100001050;
        TextView textView = (TextView) findViewById(dateId);
        params.put("billdate", textView.getText().toString() != null ? textView.getText().toString() : "");//签单日期
        params.put("memo", inputContact.getText().toString());
        //类型：1建设合同，其他为设计合同
        params.put("type", type + "");
        // With an empty upload result the imagelist parameter is left out entirely.
        if (!imagePath.equals("")) {
            params.put("imagelist", imagePath);
        }
        // The response comes back to onSuccess or onFailure with code 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?" +
                "action=add&projectId=" + projectId, 20872, params, this);
    }


    /**
     * After the upload (20840) the dialog stays open because the post follows at once; every other
     * code closes it.
     */
    @Override
    public void onSuccess(String result, int code) {
        if (code != 20840) {
            setLoadingDiaLog(false);
        }
        if (code == 20840) {
            submitData(result);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Status 200 posts "ContractManagement" on the event bus before the message dialog is
            // shown; any other status only shows the message.
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("ContractManagement");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    /**
     * Clearing isSubmit lets the user press save again after an upload or post failure; only the
     * upload gets its own toast.
     */
    @Override
    public void onFailure(Object error, int code) {
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    /**
     * Sets the layout that onCreate then searches for the container, memo box, button and image
     * grid.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        setContentView(R.layout.home_customer_contract_newcontract_activity);

    }

    @Override
    protected String setTitleString() {

        return "新建合同";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Only a successful return from the image selector replaces the grid's images; a cancel leaves
     * them as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }


    /**
     * Adds seven ids to the save check; the start, finish, sign date and area rows are TextViews
     * and are left out.
     */
    private void initConstruction() {//合同的添加View
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);
        intId.add(100001043);
        intId.add(100001044);
        intId.add(100001045);
        intId.add(100001048);

        // The last two arguments appear to be the line count and isXing; a 1 gives a red star,
        // which marks the field as required in the save check.
        mAddLinear.addView(ContractView.getSingleInputGroupDist(NewContractActivity.this, 100001040,
                " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));//编号
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(NewContractActivity.this, 100001041,
                " 合同总价", "请输入金额", 1, 1, hashEditView));//合同总价
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(NewContractActivity.this, 100001042,
                " 设计费", "请输入金额", 1, 0, hashEditView));//设计费
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(NewContractActivity.this, 100001043,
                " 施工首付款", "请输入金额", 1, 1, hashEditView));//首付款
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(NewContractActivity.this, 100001044,
                " 保修期限", "请输入月数", 1, 1, hashEditView));//保修期限

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Calls this class's own getSingleInputGroup, so only the planned-days field gets the
        // listener that fills in the finish date.
        mAddLinear.addView(getSingleInputGroup(NewContractActivity.this, 100001045,
                " 计划工期", "请输入天数", 1, 1, hashEditView));//计划工期

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getChoiceGroup(NewContractActivity.this, startDateViewId,
                100001049, ViewUtils.getDrawView(this, 100564654, 20, 20,
                        R.drawable.icon_appoval_time), " 计划开工", "请选择日期", 0));//计划开工
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        // Read-only finish-date row; its placeholder text is what submitData maps to an empty
        // durationEnd.
        mAddLinear.addView(ContractView.getPositionGroup(NewContractActivity.this,
                100500020, 100001046, null, " 计划完工", "---- -- --", 0));//计划完工
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getChoiceGroup(NewContractActivity.this, signDateViewId,
                100001050, ViewUtils.getDrawView(this, 100564654, 20, 20,
                        R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));//签单日期
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        // Shows the project area from the intent, or the same placeholder when it is absent;
        // nothing in this class sends it.
        mAddLinear.addView(ContractView.getPositionGroup(NewContractActivity.this,
                100500021, 100001047, null, " 房屋面积", getIntent().getStringExtra("projectAreaStr") != null ?
                        getIntent().getStringExtra("projectAreaStr") : "---- -- --", 0));//房屋面积
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(NewContractActivity.this, 100001048, " 承包范围", "请输入内容", 1, 0, hashEditView));//承包范围
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }

    /**
     * Builds the shorter design form; its four required-field ids include 100001045, which is
     * still exempt in the save check.
     */
    private void initDesign() {//合同的添加View
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001043);
        intId.add(100001045);

        mAddLinear.addView(ContractView.getSingleInputGroupDist(NewContractActivity.this, 100001040,
                " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));//编号
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(NewContractActivity.this, 100001041,
                " 总金额", "请输入金额", 1, 1, hashEditView));//总金额
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getChoiceGroup(NewContractActivity.this, signDateViewId, 100001050,
                ViewUtils.getDrawView(this, 100564654, 20, 20,
                        R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));//签单日期
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(NewContractActivity.this, 100001043,
                " 首付款", "请输入金额", 1, 1, hashEditView));//首付款
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(NewContractActivity.this, 100001045,
                " 设计单价", "请输入单价，单位：元/m²", 1, 0, hashEditView));//单价
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }

    /**
     * Builds one row as a RelativeLayout: star, label (25% width) to its right, number-only
     * EditText (75% width) right of the label. The EditText is registered in the map passed in.
     */
    @SuppressWarnings("deprecation")
    private RelativeLayout getSingleInputGroup(Activity mContext, int editId, final String title,
                                               String hint, int line, int isXing, final HashMap<Integer, EditText> hashEditView) {

        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.25),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The star view is always added so the label lines up; for optional fields it is only
        // drawn transparent.
        if (isXing == 1) {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048,
                    mContext.getResources().getColor(R.color.wuse39), 13,
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    "*"), xlableParams);
        } else {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048,
                    mContext.getResources().getColor(R.color.transparent), 13,
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    "*"), xlableParams);
        }
        layout.addView(ViewUtils.getHintTextView(mContext, 100000049,
                mContext.getResources().getColor(R.color.wuse41), 13,
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT,
                title), lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.75),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText edit = ViewUtils.getEditText(mContext, editId,
                mContext.getResources().getColor(R.color.wuse41), 13, RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT, hint, line);
        if (hashEditView != null) {
            hashEditView.put(editId, edit);
        }
        // Number-only input, so the parseInt calls on this field only have to handle digits or an
        // empty string.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 失去焦点时根据计划开工日期和工期计算计划完工日期
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs when focus leaves the field. It needs a duration above 0 and a non-empty
                // start-date text before it writes anything into the finish row.
                if (!hasFocus) {
                    int timeId = 100001049;
                    TextView timetv = (TextView) NewContractActivity.this.findViewById(timeId);
                    // Same "0"-prefix trick as in onClick: an empty field becomes 0 and fails the
                    // > 0 test, so the finish row is left unchanged.
                    if (Integer.parseInt(hashEditView.get(100001045).getText().toString() != null ? "0" + hashEditView.get(100001045).getText().toString() : "0") > 0
                            && timetv.getText().length() > 0) {
                        int dateId = 100001046;
                        TextView dateTv = (TextView) NewContractActivity.this.findViewById(dateId);
                        // For example, a start date D with 30 planned days gives D + 30 days in
                        // yyyy-MM-dd.
                        dateTv.setText(getDateStr(
                                timetv.getText().toString(),
                                Integer.parseInt(hashEditView.get(100001045).getText().toString() != null ? "0" + hashEditView.get(100001045).getText().toString() : "0")
                        ));
                    }
                }
            }
        });
        layout.addView(edit, contentParams);
        layout.setPadding(ViewUtils.dip2px(mContext, 15.0F),
                ViewUtils.dip2px(mContext, 15.0F),
                ViewUtils.dip2px(mContext, 15.0F),
                ViewUtils.dip2px(mContext, 15.0F));
        return layout;
    }


    /**
     * 返回 yyyy-MM-dd 格式的日期加上指定天数后的日期
     */
    public static String getDateStr(String day, long dayAddNum) {
        // Expects day in yyyy-MM-dd form, the same pattern used for the output.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date nowDate = null;
        try {
            nowDate = df.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // dayAddNum is a long, so the product is done in long arithmetic: 30 days adds 30 ×
        // 86,400,000 = 2,592,000,000 ms, which would overflow an int.
        java.util.Date newDate2 = new Date(nowDate.getTime() + dayAddNum * 24
                * 60 * 60 * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateOk = simpleDateFormat.format(newDate2);
        return dateOk;
    }

    /**
     * Empties the view map and drops the reference once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Iterator<Map.Entry<Integer, EditText>> iter2 = hashEditView.entrySet().iterator();
        while (iter2.hasNext()) {
            Map.Entry<Integer, EditText> entry = iter2.next();
            EditText value = entry.getValue();
        }
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
    }
}
