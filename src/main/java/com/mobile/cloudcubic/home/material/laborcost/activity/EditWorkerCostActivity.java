/*
 * Loads an existing worker labour-cost order from the intent's "data" JSON into an edit form, lets
 * the user change the worker, worker type, approval flow, amount, remark and photos, then
 * resubmits it. Picks made in SelectWorkerActivity, SelectApproveActivity and the image picker
 * return through onActivityResult. Each change of worker, worker type or amount rebuilds the
 * budget grid in setSelectData. Submitting first uploads any new local images (request 20840);
 * onSuccess then passes the uploaded paths to postData, which posts the order (request 20872) and
 * shows the server's message.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.view.RecyclerDrawableDecoration;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.laborcost.adapter.CountAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑工人工费
 */
public class EditWorkerCostActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImageSelectView mSelectView;
    private EditText remarkEt, costEt;
    private TextView serialNumberTv, workerTv, apporveTv, workerTypeTv, submitTv;
    private LinearLayout selectApproveLine, selectWorkerLine, selectWorkerTypeLine;
    /**
     * id is the order being edited and is sent back as "&id=" on submit; projectId is passed to
     * both selection screens and into the submit URL.
     */
    int projectId, id;
    /**
     * fee is the amount string placed in the submit URL, refreshed from costEt in postPic; address
     * comes from the loaded order and is shown in the stubbed data section.
     */
    String data, orderNo, fee, address;
    private String createPeople, auditName;
    /**
     * These views live inside dataStub and stay null until inflateStub runs, which is why
     * onTextChanged checks spendTv for null.
     */
    private TextView spendTv, numberTv, addressTv, bankNameTv, bankAccountTv, applyDateTv, applyPeopleTv, auditTv, auditPeopleTv;
    private RecyclerView countRecyv;
    private ViewStub dataStub;
    /**
     * stockdetail is the id of the chosen worker type and is sent as "&stockdetail=" on submit.
     */
    private int status, stockdetail;
    /**
     * Backs the four-column budget grid; setSelectData clears and refills it, and the adapter
     * holds the same list object.
     */
    private ArrayList<CountInfo> countList = new ArrayList<>();
    private CountAdapter countAdapter;
    /**
     * Source of every figure in the budget grid; picking a worker replaces it, and picking a
     * worker type overwrites its ysPrice, realPrice and ysRemain.
     */
    private PeopleInfo peopleInfo;
    /**
     * Holds images that are already on the server (entries for which Utils.mIncluteDomainUrl is
     * true), kept apart from local files that still need uploading.
     */
    private ArrayList<String> picturelist = new ArrayList<>();
    private List<AllTitleBar> workerType = new ArrayList<>();
    /**
     * -1 means "not chosen"; postPic refuses to submit while either is still -1. analysisData
     * fills both from the loaded order.
     */
    private int flowId = -1, exid = -1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_apply);
        // The "data" extra is the raw JSON of the order and is parsed by analysisData at the end
        // of onCreate.
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        data = getIntent().getStringExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Rebuilt on every camera click, so it always mirrors the remote images currently
                // shown.
                picturelist.clear();
                ArrayList<String> filePath = new ArrayList<String>();
                int pathSum = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    // Local files go to the picker as its initial selection; remote URLs only
                    // reduce how many more images may be picked.
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum += 1;
                        picturelist.add(mSelectView.getResults().get(i));
                    }
                }
                //打开图片选择页
                Intent intent = new Intent(EditWorkerCostActivity.this, ImagesSelectorActivity.class);
                // The 9-image limit is shared with already-uploaded images, e.g. 3 remote images
                // leave 6 picks.
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra(
                        "selector_initial_selected_list", filePath);
                startActivityForResult(intent,
                        732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        selectApproveLine = (LinearLayout) findViewById(R.id.line_select_approve);
        selectWorkerLine = (LinearLayout) findViewById(R.id.line_select_worker);
        serialNumberTv = (TextView) findViewById(R.id.tv_serial_number);
        workerTv = (TextView) findViewById(R.id.tv_worker);
        apporveTv = (TextView) findViewById(R.id.tv_apporve);
        workerTypeTv = (TextView) findViewById(R.id.tv_worker_type);
        selectWorkerTypeLine = (LinearLayout) findViewById(R.id.line_select_worker_type);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);
        selectApproveLine.setOnClickListener(this);
        selectWorkerLine.setOnClickListener(this);
        selectWorkerTypeLine.setOnClickListener(this);
        costEt = (EditText) findViewById(R.id.et_cost);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        dataStub = (ViewStub) findViewById(R.id.stub_data);
        CustomViewUtils customViewUtils = new CustomViewUtils();
        InputFilter[] filters = {customViewUtils.getFilter()};
        // Restricts the amount to a decimal number. The text watcher drives the live budget
        // recalculation.
        costEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        costEt.addTextChangedListener(this);
        costEt.setFilters(filters);
        // Runs last because it writes into every view looked up above.
        analysisData(data);
    }

    @Override
    protected String setTitleString() {
        return "编辑工人工费";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The result of the image upload is the server's string of uploaded paths, which postData
        // appends to the kept remote images.
        if (code == 20840) {  // 提交
            postData(result);
        } else if (code == 20872) {  // 保存提交结果
            JSONObject jsonO = Utils.jsonIsTrue(result);
            // The server's "msg" is shown whatever the outcome, through DialogBox.alertFins.
            DialogBox.alertFins(this, jsonO.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * 页面回调监听
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {  //选择图片
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                ArrayList<String> mResultsFile = new ArrayList<String>();
                // Remote images come first, then the picker's results. The picker was seeded with
                // the local files, so its result replaces them rather than adding duplicates.
                for (int i = 0; i < picturelist.size(); i++) {
                    mResultsFile.add(picturelist.get(i));
                }
                for (int i = 0; i < mResults.size(); i++) {
                    mResultsFile.add(mResults.get(i));
                }
                mSelectView.setResults(mResultsFile);
            }
        } else if (requestCode == 357) { // 选择审批流程
            if (resultCode == RESULT_OK) {
                // Defaults to 0 when the extra is missing, which passes the -1 check in postPic.
                flowId = data.getIntExtra("id", 0);
                String name = data.getStringExtra("name");
                apporveTv.setText(name);
            }
        } else if (requestCode == 355) {
            if (resultCode == RESULT_OK) { // 选择工人
                peopleInfo = (PeopleInfo) data.getSerializableExtra("peopleInfo");
                // A new worker brings its own worker types. The first one becomes the default, or
                // stockdetail is 0 and the label is cleared when the worker has none.
                workerType.clear();
                workerType.addAll(peopleInfo.stockRows);
                if (workerType.size() > 0) {
                    stockdetail = workerType.get(0).id;
                    workerTypeTv.setText(workerType.get(0).name);
                } else {
                    stockdetail = 0;
                    workerTypeTv.setText("");
                }
                setSelectData();
            }
        }
    }

    // 设置选中的数据
    private void setSelectData() {
        exid = peopleInfo.id;
        String name = peopleInfo.name;
        workerTv.setText(name);
        // getParent() returns null once the stub has been inflated, so the data section is
        // inflated only once.
        if (dataStub.getParent() != null)
            inflateStub();
        numberTv.setText(peopleInfo.mobile);
        // The auditor rows show only when the loaded order named an auditor.
        if (TextUtils.isEmpty(auditName)) {
            auditTv.setVisibility(View.GONE);
            auditPeopleTv.setVisibility(View.GONE);
        } else {
            auditTv.setVisibility(View.VISIBLE);
            auditPeopleTv.setVisibility(View.VISIBLE);
            auditPeopleTv.setText(auditName);
        }
        bankNameTv.setText(peopleInfo.bankName);
        bankAccountTv.setText(peopleInfo.bankAccount);
        addressTv.setText(address);
        // The apply date shown is always today's date in yyyy.MM.dd form, not a stored date.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        applyDateTv.setText(format.format(date));
        applyPeopleTv.setText(createPeople);
        countList.clear();
        try {
            float ysTotal = Float.parseFloat(peopleInfo.ysTotal);
            float realTotal = Float.parseFloat(peopleInfo.ysRealTotal);
            float ysTotalRe = Float.parseFloat(peopleInfo.ysTotalRemain);
            float thisApply = 0;
            // An empty amount field counts as 0, so the remaining figures equal the server's
            // remainders.
            if (costEt.getText() != null && !TextUtils.isEmpty(costEt.getText().toString())) {
                thisApply = Float.parseFloat(costEt.getText().toString());
            }
            boolean isAll = false;
            // A negative total remainder is flagged only when total-budget control (isOpenTotalXZ
            // == 1) is on.
            if ((ysTotalRe - thisApply) < 0 && peopleInfo.isOpenTotalXZ == 1) {
                isAll = true;
            }
            countList.add(new CountInfo("预算总额", peopleInfo.ysTotal));
            countList.add(new CountInfo("已付总额", peopleInfo.ysRealTotal));
            // Subtracts through BigDecimal built from each float's string form, so the shown
            // figure has no binary rounding tail, e.g. 1000 and 250.5 give "749.5".
            countList.add(new CountInfo("预算总余额", new BigDecimal(Float.toString(ysTotalRe)).subtract(new BigDecimal(Float.toString(thisApply))).toPlainString(), isAll));
            if (peopleInfo.isOpenTotalXZ == 1) {
                countList.add(new CountInfo("预算控制", WorkerCostSign.RIGHT));
            } else {
                countList.add(new CountInfo("预算控制", WorkerCostSign.WRONG));
            }
            // The second row uses the per-worker-type figures, which the worker-type dialog can
            // replace.
            float ysPrice = Float.parseFloat(peopleInfo.ysPrice);
            float realPrice = Float.parseFloat(peopleInfo.realPrice);
            float ysRe = Float.parseFloat(peopleInfo.ysRemain);
            boolean islimit = false;
            if ((ysRe - thisApply) < 0 && peopleInfo.isOpenXZ == 1) {
                islimit = true;
            }
            countList.add(new CountInfo("预算额度", peopleInfo.ysPrice));
            countList.add(new CountInfo("已付额度", peopleInfo.realPrice));
            countList.add(new CountInfo("预算余额", new BigDecimal(Float.toString(ysRe)).subtract(new BigDecimal(Float.toString(thisApply))).toPlainString(), islimit));
            if (peopleInfo.isOpenXZ == 1) {
                countList.add(new CountInfo("预算控制", WorkerCostSign.RIGHT));
            } else {
                countList.add(new CountInfo("预算控制", WorkerCostSign.WRONG));
            }
        } catch (Exception e) {
            Log.e("EditWorkerCost", "setSelectData: budget figures could not be parsed", e);
        }
        // The adapter and decoration are attached only once; later calls just refresh, so
        // decorations do not pile up.
        if (countAdapter == null) {
            countAdapter = new CountAdapter(this, countList);
            // Four columns make each group of label/paid/remaining/control entries fill one row:
            // total budget on top, worker-type budget below.
            countRecyv.setLayoutManager(new GridLayoutManager(this, 4));
            countRecyv.addItemDecoration(new RecyclerDrawableDecoration(getResources().getDrawable(R.drawable.recyv_item_decoration)));
            countRecyv.setAdapter(countAdapter);
        } else {
            countAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 自定义数据页的视图
     */
    private void inflateStub() {
        // inflate() replaces the stub in the hierarchy, so the lookups below can find its views.
        dataStub.inflate();
        spendTv = (TextView) findViewById(R.id.tv_all_spend);
        numberTv = (TextView) findViewById(R.id.tv_number);
        addressTv = (TextView) findViewById(R.id.tv_address);
        bankNameTv = (TextView) findViewById(R.id.tv_bank_name);
        bankAccountTv = (TextView) findViewById(R.id.tv_bank_account);
        applyDateTv = (TextView) findViewById(R.id.tv_apply_date);
        applyPeopleTv = (TextView) findViewById(R.id.tv_apply_people);
        auditTv = (TextView) findViewById(R.id.tv_audit);
        auditPeopleTv = (TextView) findViewById(R.id.tv_audit_people);
        countRecyv = (RecyclerView) findViewById(R.id.recyv_count);
    }

    /**
     * 页面视图点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit: // 提交申请
                postPic();
                break;
            case R.id.line_select_approve: { // 选择审批流程
                Intent intent = new Intent(this, SelectApproveActivity.class);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 357);
                break;
            }
            case R.id.line_select_worker: { // 选择工人
                Intent intent = new Intent(this, SelectWorkerActivity.class);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 355);
                break;
            }
            case R.id.line_select_worker_type: // 选择工人工种
                // Without worker types there is nothing to choose, so no dialog opens.
                if (workerType.size() == 0) {
                    ToastUtils.showShortCenterToast(this, "该工人暂无工种");
                    break;
                }
                String[] title = new String[workerType.size()];
                for (int i = 0; i < workerType.size(); i++) {
                    title[i] = workerType.get(i).name;
                }
                // A one-element array lets the anonymous listeners share the selection. It starts
                // at 0 to match the initially checked item.
                final int[] whichPosition = {0};
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择工人工种").setSingleChoiceItems(title, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // Copies the chosen type's budget into peopleInfo and rebuilds the
                            // grid, so the lower row reflects that type.
                            AllTitleBar entity = workerType.get(whichPosition[0]);
                            workerTypeTv.setText(entity.name);
                            stockdetail = entity.id;
                            peopleInfo.ysPrice = entity.ysPrice;
                            peopleInfo.realPrice = entity.realPrice;
                            peopleInfo.ysRemain = entity.ysRemain;
                            setSelectData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", null).create();
                dialog.show();
                break;
            default:
                break;
        }
    }

    // 上传照片
    private void postPic() {
        // Checks run in order: payee, then approval flow, then a non-empty amount; only the first
        // failure is reported.
        if (exid == -1) {
            ToastUtils.showShortToast(this, "请选择支付对象");
        } else if (flowId == -1) {
            ToastUtils.showShortToast(this, "请选择审批流程");
        } else if (costEt.getText() != null && !TextUtils.isEmpty(costEt.getText().toString())) {
            fee = costEt.getText().toString();
            ArrayList<String> filePath = new ArrayList<String>();
            // Only local files are uploaded; remote URLs are added back in postData.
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
            // The upload is started even with an empty list, so the order is still posted through
            // the 20840 callback.
            _Volley().volleyUpload(filePath, 20840, this);
        } else {
            ToastUtils.showShortToast(this, "请输入工费");
        }
    }

    // 提交申请
    private void postData(String avatars) {
        Map<String, String> map = new HashMap<>();
        if (remarkEt.getText() != null) {
            map.put("remark", remarkEt.getText().toString());
        }
        String path = "";
        // Builds a comma-separated list of remote images with the host stripped, so only
        // server-relative paths are posted.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // Joins kept and newly uploaded paths, e.g. "a.jpg" and "b.jpg" give "a.jpg,b.jpg"; either
        // part may be empty.
        if (avatars.equals("")) {
            map.put("imagePath", path);
        } else {
            map.put("imagePath", path.equals("") ? avatars : path + "," + avatars);
        }
        setLoadingDiaLog(true);
        // Everything except remark and imagePath is sent in the query string. status is fixed at 2
        // and isnew at 1.
        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder" +
                "&projectid=" + projectId + "&exid=" + exid + "&fee=" + fee + "&status=2&flowId=" +
                flowId + "&id=" + id + "&stockdetail=" + stockdetail + "&isnew=1", 20872, map, this);
    }

    /**
     * 文字改变时更新支出费用
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Before the stub exists there is no budget section to update, so edits made during
        // analysisData's setText are ignored here.
        if (spendTv != null) {
            spendTv.setText(charSequence.toString() + "元");
            setSelectData();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    // 解析数据
    private void analysisData(String data) {
        // All order fields are read from the "data" object of the passed JSON.
        JSONObject jsonObject = JSON.parseObject(data).getJSONObject("data");
        orderNo = jsonObject.getString("orderNumber");
        serialNumberTv.setText("单据编号：" + orderNo);
        // Loading exid and flowId from the order lets it be resubmitted without choosing again.
        exid = jsonObject.getIntValue("exid");
        workerTv.setText(jsonObject.getString("exName"));
        address = jsonObject.getString("projectAddress");
        status = jsonObject.getIntValue("status");
        flowId = jsonObject.getIntValue("flowID");
        apporveTv.setText(jsonObject.getString("flowName"));
        String remark = jsonObject.getString("remark");
        remarkEt.setText(remark);
        // Places the cursor after the loaded remark.
        remarkEt.setSelection(remarkEt.getText().length());
        auditName = jsonObject.getString("auditName");
        stockdetail = jsonObject.getIntValue("stockDetail");
        workerType.clear();
        // Worker types keep their own budget figures so the dialog can swap them into peopleInfo.
        JSONArray rowArray = jsonObject.getJSONArray("stockRows");
        if (rowArray != null) {
            for (int k = 0; k < rowArray.size(); k++) {
                JSONObject object = rowArray.getJSONObject(k);
                AllTitleBar entity = new AllTitleBar();
                entity.id = object.getIntValue("id");
                entity.name = object.getString("name");
                entity.ysPrice = object.getString("ysPrice");
                entity.realPrice = object.getString("realPrice");
                entity.ysRemain = object.getString("ysRemain");
                workerType.add(entity);
            }
        }
        workerTypeTv.setText(jsonObject.getString("workerType"));
        selectWorkerTypeLine.setVisibility(View.VISIBLE);
        // getDoubleValue turns the fee into text such as "150.0"; a missing fee becomes "0.0".
        fee = jsonObject.getDoubleValue("fee") + "";
        // The watcher fires here, but spendTv is still null on first load, so the budget section
        // is built only by the setSelectData call below.
        costEt.setText(fee);
        costEt.setSelection(fee.length());
        createPeople = jsonObject.getString("sendName");
        JSONArray pathArray = jsonObject.getJSONArray("attmentList");
        if (pathArray != null) {
            for (int i = 0; i < pathArray.size(); i++) {
                String path = pathArray.getJSONObject(i).getString("path");
                // Attachment paths are turned into full image URLs so they count as remote images
                // in the picker and upload logic.
                picturelist.add(Utils.getImageFileUrl(path));
            }
            mSelectView.setResults(picturelist);
        }
        // Builds the worker record from the order's top-level fields, in the same shape that
        // SelectWorkerActivity returns, so setSelectData works the same for both.
        PeopleInfo info = new PeopleInfo();
        info.id = jsonObject.getIntValue("exid");
        info.name = jsonObject.getString("exName");
        info.mobile = jsonObject.getString("mobile");
        info.bankName = jsonObject.getString("bankName");
        info.bankAccount = jsonObject.getString("bankAccount");
        info.ysTotal = jsonObject.getString("ysTotal");
        info.ysRealTotal = jsonObject.getString("ysRealTotal");
        info.ysTotalRemain = jsonObject.getString("ysTotalRemain");
        info.isOpenTotalXZ = jsonObject.getIntValue("isOpenTotalXZ");
        info.ysPrice = jsonObject.getString("ysPrice");
        info.realPrice = jsonObject.getString("realPrice");
        info.ysRemain = jsonObject.getString("ysRemain");
        info.isOpenXZ = jsonObject.getIntValue("isOpenXZ");
        peopleInfo = info;
        setSelectData();
        // Set explicitly because the watcher skipped the spend label while the stub was not yet
        // inflated.
        spendTv.setText(fee + "元");
    }
}
