/*
 * Screen for editing an existing reward or penalty record on a project, covering amount, remark,
 * responsible party, type, approval flow and images. onCreate reads the intent, builds the form
 * and sends two GET requests: code 357 loads the approval-flow settings and code 355 loads the
 * record. The 355 handler fills the form and sends a third request, under code 732, to turn the
 * stored flow id into a name. Submitting in onClick checks the fields, then either uploads new
 * images (code 20840) or goes straight to setloadpath, which posts the edit (code 20872). Picker
 * screens report back through onActivityResult, and the guard flag typetrue prevents a second
 * submit while one is running.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求项目详情——编辑现场巡查
 */
@SuppressLint("HandlerLeak")
public class EditOnSiteInspectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Project id from the intent, 0 if missing. It goes into every request URL and is passed to
     * each picker screen.
     */
    private int projectId;
    private EditText adddisciprice_edit;//金额
    private EditText adddepobeizhu_ed;//备注
    private Button submit_btn;//提交
    private ImageSelectView mSelectView;
    /**
     * Cleared when a submit starts. onFailure and a rejected submit reset it; after a successful
     * submit it stays false.
     */
    private boolean typetrue = true;//避免按钮重复提交
    private LinearLayout mChosePersonnelLinear;//请选择责任人
    private TextView mChosePersonnelTx;//责任人
    private LinearLayout mDiscipPersonnelLinear;//通知相关方人员
    private TextView mDiscipPersonnelTx;//通知相关方人员
    /**
     * Decides how the party is chosen. 1 hides the party row and skips the party check, 2 uses the
     * internal-staff picker, 5 uses the worker picker, and any other value uses the supplier
     * picker. It is sent as objtype.
     */
    private int addType;//添加类型
    /**
     * Filled from the loaded record or from a picker and sent as userid. When empty, submit is
     * blocked unless addType is 1.
     */
    private String useridStr = "";//处罚人记录
    /**
     * Set only from the notify-party picker. When it is non-empty, a successful save also posts a
     * push-message request.
     */
    private String mobileStr = "";//通知人的电话号码
    /**
     * 2 means reward and 1 means penalty, the ids used by choiseSingleData. 0 means nothing is
     * chosen and blocks submit. It is loaded from the record's "type" field and sent as type.
     */
    private int siteType;
    private LinearLayout mChoseTypeLinear;
    private TextView mChoseTypeTx;
    /**
     * Images already on the server, kept apart so the picker's result can be appended to them.
     */
    private ArrayList<String> gallPics = new ArrayList<String>();
    /**
     * 检查过程
     */
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;//审核流程
    private View passView, noPassView;
    private LinearLayout passLl, noPassLl;
    /**
     * workFlowCount and mFlowId both come from the 357 response, and mFlowId can also come from
     * the record or the flow picker. While the flow is enabled, a count of 0 or an id of 0 stops
     * submit.
     */
    private int workFlowCount, mFlowId;
    private String msgStr;//流程判断提示信息
    /**
     * Set by the 357 response and by the two toggle rows. It is not sent in the edit request; it
     * only turns the flow checks at submit on or off.
     */
    private int isChonseFlow;//开启设置,0：不开启 ，1：开启

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The title extra is used as given. When it is exactly "编辑", it is replaced by a title
        // naming the party kind from addType, and any value other than 2, 4 or 5 gets the
        // contractor wording.
        setTitleContent(getIntent().getStringExtra("title"));
        projectId = getIntent().getIntExtra("projectId", 0);
        addType = getIntent().getIntExtra("addType", 0);
        if (getIntent().getStringExtra("title").equals("编辑")) {
            if (addType == 2) {//内部
                setTitleContent("编辑内部赏罚");
            } else if (addType == 4) {//供应商
                setTitleContent("编辑供应商赏罚");
            } else if (addType == 5) {//工人
                setTitleContent("编辑工人赏罚");
            } else {
                setTitleContent("编辑承包方赏罚");
            }
        }

        //是否开启
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = (TextView) findViewById(R.id.check_process);

        adddisciprice_edit = (EditText) findViewById(R.id.adddiscipmoney_edit);
        adddepobeizhu_ed = (EditText) findViewById(R.id.adddepobeizhu_ed);
        mChosePersonnelLinear = (LinearLayout) findViewById(R.id.chose_personnel_linear);
        mChosePersonnelLinear.setOnClickListener(this);
        if (addType == 1) {//项目经理直接跳过选择人员
            mChosePersonnelLinear.setVisibility(View.GONE);
        }
        mChosePersonnelTx = (TextView) findViewById(R.id.chose_personnel);
        // The hint changes only for 2, 4 and 5; other types keep the layout's hint.
        if (addType == 2) {
            mChosePersonnelTx.setHint("请选择内部员工");
        } else if (addType == 4) {
            mChosePersonnelTx.setHint("请选择供应商");
        } else if (addType == 5) {
            mChosePersonnelTx.setHint("请选择工人");
        }
        mChoseTypeLinear = (LinearLayout) findViewById(R.id.chose_type_linear);
        mChoseTypeLinear.setOnClickListener(this);
        mChoseTypeTx = (TextView) findViewById(R.id.chose_type);
        mDiscipPersonnelLinear = (LinearLayout) findViewById(R.id.discip_personnel_linear);
        mDiscipPersonnelLinear.setOnClickListener(this);
        // The notify-party row is hidden from the start, although its click case still exists in
        // onClick.
        mDiscipPersonnelLinear.setVisibility(View.GONE);
        mDiscipPersonnelTx = (TextView) findViewById(R.id.discip_personnel);
        submit_btn = (Button) findViewById(R.id.discipsubmit_btn);
        submit_btn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // The grid holds 9 images, the same limit the camera handler uses to size the picker.
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images into server URLs (counted, and kept in gallPics) and
                // local paths (sent as the picker's initial selection). For example, 3 server
                // images and 2 local ones give a limit of 9 − 3 = 6 and an initial list of the 2
                // local paths.
                int pathSum = 0;
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum += 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditOnSiteInspectionActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                //配置可选最小的图片的尺寸，可以用来过滤掉过小的图片，不水没有较小的图片的话，可以设置为0；
                intent.putExtra("selector_min_image_size", 100000);
                // 是否在第一个位置显示相机项进入相机界面
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // The result comes back in onActivityResult under 732. There the list is rebuilt
                // as gallPics followed by whatever the picker returns.
                startActivityForResult(intent, 732);
            }
        });
        adddepobeizhu_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {//点击键盘回车符号键盘自动收起
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For IME_NULL, which the Enter key gives, the soft keyboard is toggled closed.
                // The method returns true, consuming the event, only for an Enter key event.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) EditOnSiteInspectionActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        // Flow settings are fetched under 357 and the record under 355, using the mInspectionId
        // extra. Both handlers close the loading dialog.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8&projectid=" + projectId, 357, this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=detailv1&id=" + getIntent().getIntExtra("mInspectionId", 0), 355, this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_news_addonsiteinspection_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加赏罚";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }//返回键

    @Override
    protected void onIntentClick(View v) {
    }//未设置

    @Override
    public void onSuccess(String result, int code) {
        // The upload response is passed on unchanged as the new image paths to add to the edit
        // request.
        if (code == 20840) {
            setloadpath(result);
        } else if (code == 20872) {//提交赏罚
            setLoadingDiaLog(false);
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Utils.ISDISCIP = 1;
                // The label handed to setImageTerm follows siteType: 2 takes the bonus wording,
                // and any other value takes the penalty wording.
                if (siteType == 2) {
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), josnobj.getString("addUrl"), josnobj.getString("projectName"), "编辑奖金");
                } else {
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), josnobj.getString("addUrl"), josnobj.getString("projectName"), "编辑罚款");
                }
                if (!mobileStr.equals("")) {//做一个判断，是否消息为空
                    Map<String, String> params = new HashMap<String, String>();
                    // The push message uses the id from the save response together with the
                    // collected contact string.
                    params.put("id", "" + josnobj.getIntValue("id"));
                    params.put("mobileStr", mobileStr);
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=pushmessage", 291, params, this);
                }
                DialogBox.alertFins(this, josnobj.getString("msg"));
                // Broadcasts to the receivers registered under these two names.
                BRConstants.sendBroadcastActivity(this, new String[]{"SiteInspectionFragment", "project_Inspection"}, true);
            } else {
                // Resets the guard so the user can correct the form and submit again after the
                // server rejects it.
                typetrue = true;
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {//审核流程
            setLoadingDiaLog(false);
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // Stores the flow count, message, enabled flag and default flow id and name, and shows
            // the flow row only when isEnable is 1. Both this handler and the record handler write
            // mFlowId and the flow text, so whichever response arrives last decides them.
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                mFlowId = data.getIntValue("workFlowId");
                checkProcess.setText(data.getString("workFlowName"));
            } else if (jsonobj.getIntValue("status") == 500) {
                // Only status 500 shows a message; any other non-200 status changes nothing.
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 355) {//编辑详情
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else {
                JSONObject jsonObject = JSON.parseObject(result);
                JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
                if (jsonData != null) {
                    // The sign characters are removed, so "-50" shows as "50". The type is sent
                    // separately through siteType.
                    adddisciprice_edit.setText(jsonData.getString("amount").replace("-", "").replace("+", ""));
                    Utils.setEditCursorLast(adddisciprice_edit);
                    adddepobeizhu_ed.setText(jsonData.getString("remark"));
                    useridStr = jsonData.getString("userId");
                    mChosePersonnelTx.setText(jsonData.getString("userName"));
                    mFlowId = jsonData.getIntValue("workFlow");
                    checkProcess.setText(jsonData.getString("nodeName"));
                    siteType = jsonData.getIntValue("type");
                    // Type 2 shows the reward label and any other value shows the penalty label,
                    // while siteType keeps the received number.
                    if (siteType == 2) {
                        mChoseTypeTx.setText("奖励");
                    } else {
                        mChoseTypeTx.setText("罚款");
                    }
                    // Each imageRows path goes through Utils.getImageFileUrl into gallPics, and
                    // the view is filled with that list.
                    JSONArray imgpaths = JSON.parseArray(jsonData.getString("imageRows"));
                    if (imgpaths != null) {
                        for (int j = 0; j < imgpaths.size(); j++) {
                            JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                            if (paobj != null) {
                                gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                            }
                        }
                        mSelectView.setResults(gallPics);
                    }
                    // Flow settings are asked for again under 732. That handler looks for the row
                    // whose id matches the record's mFlowId to show its name.
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8&projectid=" + projectId, 732, this);
                }
            }
        } else if (code == 732) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                JSONArray row = JSON.parseArray(data.getString("row"));
                if (row != null) {
                    // The first row whose id equals mFlowId sets the text and ends the method. If
                    // no row matches, the text from nodeName or from the 357 response stays.
                    for (int i = 0; i < row.size(); i++) {
                        JSONObject obj = JSON.parseObject(row.get(i).toString());
                        if (obj != null) {//设置默认
                            if (mFlowId == obj.getIntValue("id")) {
                                checkProcess.setText(obj.getString("name"));
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Any failed request, whatever its code, clears the guard and closes the loading dialog.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * 设置上传信息
     */
    public void setloadpath(String avatars) {
        // The loading text changes only when there are images to send.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("remark", adddepobeizhu_ed.getText().toString());
        String path = "";
        // Collects the server images with the host stripped and joins them with commas; local
        // paths are skipped here. For example, results [host+"/a.jpg", "/sd/b.jpg"] give path
        // "/a.jpg".
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // Continuing the example, avatars "/up/b.jpg" gives "/a.jpg,/up/b.jpg". The empty checks
        // keep a leading or lone comma out when either part is empty.
        if (avatars.equals("")) {
            params.put("imagepathstr", path);
        } else {
            params.put("imagepathstr", path.equals("") ? avatars : path + "," + avatars);
        }
        // Remark and images go in the POST body; all other fields go in the query string, with the
        // record id taken again from the intent.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=editv1&projectid=" + projectId + "&objtype=" + addType + "&type=" + siteType + "&userid=" + useridStr + "&amount=" + adddisciprice_edit.getText().toString() + "&flowid=" + mFlowId + "&id="
                + getIntent().getIntExtra("mInspectionId", 0), 20872, params, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two rows act as a radio pair. Each sets the indicators, the flow row's
            // visibility and isChonseFlow.
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                checkProcessRela.setVisibility(View.VISIBLE);
                isChonseFlow = 1;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                checkProcessRela.setVisibility(View.GONE);
                isChonseFlow = 0;
                break;
            case R.id.check_process_rela: //审核流程
                // Asks for a flow with type 9. A result under 291 with resultCode 293 sets mFlowId
                // and the flow name.
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 9);
                startActivityForResult(intent, 291);
                break;
            case R.id.discip_personnel_linear: //通知相关方人员
                Intent inten = new Intent(this, NotifyPartyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 5);
                bundle.putInt("projectId", projectId);
                inten.putExtra("data", bundle);
                startActivityForResult(inten, 10003);
                break;
            case R.id.discipsubmit_btn: //提交
                // The checks run in order and the first failure shows its toast. Only when all
                // pass, and no submit is running, does the upload or save begin.
                if (TextUtils.isEmpty(useridStr) && addType != 1) {
                    ToastUtils.showShortCenterToast(this, "请选择责任人");
                } else if (siteType == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择类型");
                } else if (TextUtils.isEmpty(adddisciprice_edit.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "请输入金额");
                } else if ((isChonseFlow == 1) && (workFlowCount == 0)) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                } else if ((isChonseFlow == 1) && (mFlowId == 0)) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                } else if (typetrue) {
                    typetrue = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // A value of 1 uploads the images, and the response arrives as 20840. A value
                    // of 2 saves without uploading and passes "" so only the server images are
                    // sent. Any other value sends nothing here.
                    int isUploadValue = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
                    if (isUploadValue == 1) {
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    } else if (isUploadValue == 2) {
                        setloadpath("");
                    }
                }
                break;
            case R.id.chose_personnel_linear: //请选择责任人
                // Each party kind has its own request code. The two personnel pickers answer with
                // resultCode 256 and addId/addName, while the supplier picker answers with 293 and
                // projectNameId/projectName.
                if (addType == 2) {
                    Intent inten1 = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("num", 1);
                    bundle1.putInt("id", projectId);
                    inten1.putExtra("data", bundle1);
                    startActivityForResult(inten1, 10002);
                } else if (addType == 5) {
                    Intent work = new Intent(this, XZPersonnelActivity.class);
                    Bundle workBundle = new Bundle();
                    workBundle.putInt("num", 24);
                    workBundle.putInt("id", projectId);
                    work.putExtra("data", workBundle);
                    startActivityForResult(work, 257);
                } else {
                    Intent supplier = new Intent(EditOnSiteInspectionActivity.this, SelectSupplierActivity.class);
                    supplier.putExtra("projectId", projectId);
                    startActivityForResult(supplier, 355);
                }
                break;
            case R.id.chose_type_linear://类型
                // The labels pair with the ids by position: reward is 2 and penalty is 1.
                choiseSingleData(new String[]{"奖励", "罚款"}, new Integer[]{2, 1});
                break;
        }
    }

    /**
     * 类型选择
     */
    public void choiseSingleData(final String[] args, final Integer[] ids) {
        // A one-element array lets the inner listeners change the selection. It starts at 0, so
        // confirming without tapping a row picks the first label and its id.
        final int whichPosition[] = {0};
        AlertDialog dialog = new AlertDialog.Builder(EditOnSiteInspectionActivity.this).setTitle("选择类型")
                .setSingleChoiceItems(args, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mChoseTypeTx.setText(args[whichPosition[0]]);
                        siteType = ids[whichPosition[0]];
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            // A cancelled picker leaves the images unchanged. The picker was given the local paths
            // as its initial selection, so those are expected back in mResults, and the list
            // becomes the server images followed by them.
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                ArrayList<String> mResultsFile = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    mResultsFile.add(gallPics.get(i));
                }
                for (int i = 0; i < mResults.size(); i++) {
                    mResultsFile.add(mResults.get(i));
                }
                mSelectView.setResults(mResultsFile);
            }
        } else if (requestCode == 257 && resultCode == 256) {//回调工人数据
            useridStr = data.getStringExtra("addId");
            mChosePersonnelTx.setText(data.getStringExtra("addName"));
        } else if (requestCode == 355 && resultCode == 293) {
            // The supplier id arrives as an int, 0 if missing, and is stored as text to match the
            // other pickers.
            useridStr = data.getIntExtra("projectNameId", 0) + "";
            mChosePersonnelTx.setText(data.getStringExtra("projectName"));
        } else {
            switch (requestCode) {
                case 291:
                    if (resultCode == 293) {
                        mFlowId = data.getIntExtra("processId", 0);
                        checkProcess.setText(data.getStringExtra("name"));
                    }
                    break;
                case 10002:
                    if (resultCode == 256) {
                        useridStr = data.getStringExtra("addId");
                        mChosePersonnelTx.setText(data.getStringExtra("addName"));
                    }
                    break;
                case 10003://通知相关方人员
                    if (resultCode == 256) {
                        // The party ids are kept as the contact string for the push message sent
                        // after a save.
                        mobileStr = data.getStringExtra("partyId");
                        mDiscipPersonnelTx.setText(data.getStringExtra("partyName"));
                    }
                    break;
            }
        }
    }
}
