/*
 * Screen for recording an add or reduce change on a project. The user enters a name, content,
 * amount and a percentage that gives a derived amount, picks a collection period, chooses booked
 * or not booked, and when not booked lists internal control work types with prices. At start two
 * GET requests load the approval flow settings (code 357) and the collection periods (732). Submit
 * validates the form and then either hands photos to PhotoView, whose upload result (20840) feeds
 * uploadData, or posts at once (20872). mList is shared by the adapter callbacks, the add-row
 * handler, the picker result and uploadData.
 */
package com.mobile.cloudcubic.home.project.change;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeInternalControlAdapter;
import com.mobile.cloudcubic.home.project.workers.ChoiseStockDetailsActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//增减变更
public class AddReduceChangeProjectActivity extends BaseActivity implements View.OnClickListener, PhotoView.UpLoadListenner {

    /**
     * Alias of this activity, used for toasts, dialogs and the input method service.
     */
    private Context context = AddReduceChangeProjectActivity.this;
    private Button complementBt;
    //是 否入账 按钮
    private LinearLayout passLl;
    private LinearLayout noPassLl;
    private View passView;
    private View noPassView;
    private EditText remarkTv;
    /**
     * Read from the intent extra "typeId" and sent as typeId in the submit URL; 0 when the extra
     * is absent.
     */
    private int typeChange;
    private int projectId;
    //新增内控节点需要de变量
    private RelativeLayout checkProcessRela;
    private LinearLayout mAddNodeLinear;
    private ListViewScroll childList;
    private TextView checkProcess;
    /**
     * Id of the chosen approval flow, first taken from workFlowId in the 357 response and replaced
     * by a 291 result; with flow enabled, 0 blocks submission.
     */
    private int processId;
    private PhotoView mPhotoView;
    private int isChonseFlow;//0关闭，1开启（是否开启的审批流程）
    /**
     * With flow enabled, a count of 0 blocks submission and shows msgStr instead.
     */
    private int workFlowCount;//审批流程数量
    private String msgStr;
    /**
     * When 1 the work type list is hidden and nkPerson is sent empty; when 0 the list is sent as
     * JSON.
     */
    private int isRuChange;//是否入账（默认0）
    private EditText inputChangeName;
    private EditText inputChangeMoney;
    private EditText mChangeProportion;//变更比例
    private TextView mChangeProportionMoney;//按比例变更金额
    private TextView mChangeReceivables;
    private List<AllTitleBar> mFixedCollectionPeriod = new ArrayList<>();//变更收款周期
    /**
     * Starts at 0, serves as the dialog's preselected item and picks the addpaytype id; if no
     * periods loaded, addpaytype is sent empty.
     */
    private int mCheckPeriodIndex;//选中收款周期
    /**
     * Each row's hireId is the picked work type id and money its typed price; both go into
     * nkPerson on submit.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();//新增内控工种
    private ChangeInternalControlAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_addreduce_changeproject_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    private void init() {
        complementBt = (Button) findViewById(R.id.complement_added_follow_up);
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        remarkTv = findViewById(R.id.remark_added_follow_up);
        inputChangeName = findViewById(R.id.input_changeName);
        inputChangeMoney = findViewById(R.id.input_changeMoney);
        mChangeProportion = findViewById(R.id.input_changeproportion);
        mChangeProportionMoney = findViewById(R.id.input_changeproportion_money);
        // Losing focus recomputes the proportional amount: amount 2000 and percent 15 give 2000 *
        // (15 / 100) = 300.0, shown as "300.0". An empty or non-numeric field throws
        // NumberFormatException, which is caught, leaving the old text.
        inputChangeMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    try {
                        double money = Double.valueOf(inputChangeMoney.getText().toString()) * (Double.valueOf(mChangeProportion.getText().toString()) / 100);
                        mChangeProportionMoney.setText(money + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same recomputation when the percentage field loses focus, so either field order yields
        // the derived amount.
        mChangeProportion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    try {
                        double money = Double.valueOf(inputChangeMoney.getText().toString()) * (Double.valueOf(mChangeProportion.getText().toString()) / 100);
                        mChangeProportionMoney.setText(money + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mChangeReceivables = findViewById(R.id.input_changereceivables);
        mChangeReceivables.setOnClickListener(this);
        childList = (ListViewScroll) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mAddNodeLinear.setOnClickListener(this);
        mAdapter = new ChangeInternalControlAdapter(this, mList);
        mAdapter.setOprationListener(new ChangeInternalControlAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // Removes the row by adapter position and redraws; labels of the remaining rows
                // keep their numbers.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(AddReduceChangeProjectActivity.this,"删除成功");
            }

            @Override
            public void edit(int position ) {
                // Opens the work type picker with the row position; the pick returns under request
                // 306 and is applied in onActivityResult.
                Intent intent = new Intent(AddReduceChangeProjectActivity.this, ChoiseStockDetailsActivity.class);
                intent.putExtra("positionId", position);
                startActivityForResult(intent, 306);
            }

            @Override
            public void input(int position,String data) {

            }

            @Override
            public void end(int position,String data) {
                // A price that is only "." is not stored, so a lone decimal point never replaces
                // the last value.
                if(!data.equals(".")){
                    CostStructure entity = mList.get(position);
                    entity.money=data;
                    mList.set(position,entity);
                }

            }
        });
        childList.setAdapter(mAdapter);
        mPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        mPhotoView.setMaxNum(9);
        mPhotoView.clearMargin();
        mPhotoView.clearStyle(R.color.white);
        remarkTv.setHint("请输入变更内容");
        // Missing extras default to 0, which is sent as-is in both GET URLs and the submit URL.
        projectId = getIntent().getIntExtra("projectId", 0);
        typeChange = getIntent().getIntExtra("typeId", 0);
        setTitleContent(getIntent().getStringExtra("title"));
        complementBt.setOnClickListener(this);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        checkProcessRela.setOnClickListener(this);
        //检查审批流程
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=0&projectid=" + projectId, 357, this);
        //获取变更收款周期
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=getprojectpaynumber&projectId=" + projectId, 732, this);
    }

    /**
     * Passed as the first argument to PhotoView.upLoad and set back to true after a successful
     * submission.
     */
    private boolean sumbittype = true;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add_node_linear://新增工种
            {
                // Copies each visible row's typed price and work type name back into mList before
                // redrawing, so unsaved text survives notifyDataSetChanged. It runs only while the
                // child count equals the list size; otherwise the copy is skipped.
                for (int i = 0; i < childList.getChildCount() && mList.size() == childList.getChildCount(); i++) {
                    LinearLayout tempLayout = (LinearLayout) childList.getChildAt(i);
                    EditText money = (EditText) tempLayout.findViewById(R.id.rece_money_edit);
                    TextView recePro = (TextView) tempLayout.findViewById(R.id.rece_pro_name_tx);
                    CostStructure entity = mList.get(i);
                    entity.money=money.getText().toString();
                    entity.hirePurchase=recePro.getText().toString();
                    mList.set(i,entity);
                }
                CostStructure newEntity = new CostStructure();
                newEntity.id=0;
                newEntity.money="";
                newEntity.hirePurchase="";
                // The label is numbered from the list size: with two rows the new one is labelled
                // "新增内控工种3". hireId is left unset until a work type is picked.
                newEntity.costInfo="新增内控工种" + (mList.size()+1);
                mList.add(newEntity);
                mAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.pass_added_follow_up://入账
            {
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                isRuChange = 1;
                // Booked changes hide the work type rows, matching the empty nkPerson sent for
                // isRuChange 1.
                childList.setVisibility(View.GONE);
                mAddNodeLinear.setVisibility(View.GONE);
            }
            break;
            case R.id.no_pass_added_follow_up://不入账
            {
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                isRuChange = 0;
                childList.setVisibility(View.VISIBLE);
                mAddNodeLinear.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.check_process_rela://审批流程
            {
                intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 291);
            }
            break;
            case R.id.input_changereceivables:
                // Builds the dialog items from the loaded period names; if 732 returned no rows
                // the dialog shows no choices.
                String[] fixed_collection_period = new String[mFixedCollectionPeriod.size()];
                for (int i = 0; i < mFixedCollectionPeriod.size(); i++) {
                    fixed_collection_period[i] = mFixedCollectionPeriod.get(i).name;
                }
                showSingleChoiceDialog(fixed_collection_period);
                break;
            case R.id.complement_added_follow_up://提交
            {
                // Checks run in order and the first failing one shows its message and stops: name,
                // content, amount, then flow availability and flow choice.
                if (TextUtils.isEmpty(inputChangeName.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更名称");
                } else if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更内容");
                } else if (TextUtils.isEmpty(inputChangeMoney.getText().toString().trim())) {
                    ToastUtils.showShortToast(context, "请输入变更金额");
                } else if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(AddReduceChangeProjectActivity.this, msgStr);
                } else if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(AddReduceChangeProjectActivity.this, "请选择一项审批流程");
                } else {
                    // When upLoad returns false the form is posted at once with an empty image
                    // path; otherwise submission continues through upLoading and the 20840
                    // response.
                    if(!mPhotoView.upLoad(sumbittype,this)){
                        uploadData("");
                    }
                }
            }
            break;
        }
    }


    /**
     * Builds the POST form and URL. photoList is the raw upload response or an empty string.
     */
    private void uploadData(String photoList) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        String remark = remarkTv.getText().toString().trim();
        Map<String, String> map = new HashMap<String, String>();
        map.put("isEnableFlow", isChonseFlow + "");
        map.put("content", remark);
        //新增内控工种
        com.alibaba.fastjson.JSONArray mCoststructureArray = new com.alibaba.fastjson.JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            // Sends hireId, the id picked in the work type picker, rather than the row's own id;
            // an empty price becomes "0".
            jsonObject.put("id", mList.get(i).hireId);
            jsonObject.put("price", TextUtils.isEmpty(mList.get(i).money)?"0":mList.get(i).money);
            mCoststructureArray.add(jsonObject);
        }
        // The work type array is built every time but only sent when the change is not booked.
        if (isRuChange == 0) {
            map.put("nkPerson", mCoststructureArray.toString());
        } else {
            map.put("nkPerson", "");
        }

        map.put("name", inputChangeName.getText().toString());
        map.put("money", inputChangeMoney.getText().toString());
        map.put("imagePath", photoList + "");
        // costrate is the raw percentage text; addpaytype uses the selected period only if the
        // index is inside the loaded list, else it is empty.
        String addChangeUrl = "/newmobilehandle/projectChange.ashx?action=add&projectId=" + projectId + "&typeId=" + typeChange + "&flowId=" + processId + "&costrate=" + mChangeProportion.getText().toString() +
                "&isallnk="
                + isRuChange + "&addpaytype=" + (mCheckPeriodIndex < mFixedCollectionPeriod.size() ? mFixedCollectionPeriod.get(mCheckPeriodIndex).id + "" : "") + "&v=1.0";
        _Volley().volleyStringRequest_POST(addChangeUrl, 20872, map, this);
    }
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(AddReduceChangeProjectActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择变更收款");
        // 第二个参数是默认选项
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckPeriodIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the chosen index so the next opening preselects it, shows the
                        // name, and closes the dialog.
                        mCheckPeriodIndex = which;
                        mChangeReceivables.setText(single_list[which]);
                        dialog.dismiss();
                    }
                });
        // The positive button only closes the dialog, keeping the previous selection.
        singleChoiceDialog.setPositiveButton("取 消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = singleChoiceDialog.create();
		/* Window对象, 通过Window对象获取/修改 Dialog */
        Window dlgWindow = dialog.getWindow();
        // A transparent window background leaves only the Holo dialog content visible.
        dlgWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int method) {
        // The loading dialog is hidden for every successful response, before dispatch by request
        // code.
        setLoadingDiaLog(false);
        if (method == 20840) {
            // The image upload response string is passed unchanged as the imagePath value.
            uploadData(result);
        }
        else if (method == 357)//是否开启/关闭审批流程
        {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                // The flow selector row is shown only when the server reports the approval flow as
                // enabled.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // The server's default flow is preselected; a missing value gives 0, which blocks
                // submission while flow is enabled.
                processId = data.getIntValue("workFlowId");
                checkProcess.setText(data.getString("workFlowName"));
            } else if (jsonobj.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (method == 732) {//请求变更收款周期
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // The rows array sits inside the data object; the list is cleared before refilling
                // so a repeated response does not duplicate periods, and null rows leave it empty.
                JSONArray gatheringRows = com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.parseObject(jsonobj.getString("data")).getString("rows"));
                mFixedCollectionPeriod.clear();
                if (gatheringRows != null) {
                    for (int i = 0; i < gatheringRows.size(); i++) {
                        JSONObject jsonObj = gatheringRows.getJSONObject(i);
                        AllTitleBar bean = new AllTitleBar();
                        bean.id = jsonObj.getIntValue("id");
                        bean.name = jsonObj.getString("name");
                        mFixedCollectionPeriod.add(bean);
                    }
                }
            } else if (jsonobj.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else {
            // Remaining codes: any non-200 status shows the server message; for 20872 with status
            // 200 the change list is refreshed by broadcast and the images are linked to the new
            // change.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            int code = jsonIsTrue.getIntValue("status");
            if (code == 200) {
                switch (method) {
                    case 20872://增减变更提交
                        sumbittype=true;
                        JSONObject json3 = JSON.parseObject(result);
                        // Broadcasts to the receiver registered as "ChangeFragment" so it can
                        // reload.
                        BRConstants.sendBroadcastActivity(AddReduceChangeProjectActivity.this,new String[]{"ChangeFragment"});
                        // Passes the chosen photos with addUrl and projectName from the response
                        // and the screen title to UploadPicsUtils.
                        UploadPicsUtils.setImageTerm(this,mPhotoView.getResults(),json3.getString("addUrl"), json3.getString("projectName"),getIntent().getStringExtra("title"));
                        DialogBox.alertFins(context, json3.getString("msg"));
                        break;
                }
            } else {
                DialogBox.alert(context, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int method) {
        // Any failed request hides the loading dialog and leaves the failure report to Config.
        setLoadingDiaLog(false);
        Config.setRequestFailure(AddReduceChangeProjectActivity.this, result);
    }

    /*点击输入框以外区域时收起键盘*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused EditText,
        // then normal dispatch runs. Other actions go to the window first and fall back to
        // onTouchEvent when the window does not consume them.
        boolean onTouchEvent;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            onTouchEvent = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                onTouchEvent = true;
            } else {
                onTouchEvent = onTouchEvent(ev);
            }
        }
        return onTouchEvent;
    }

    /**
     * Compares the touch point with the focused EditText's window rectangle. A field at left 40,
     * top 300, width 600 and height 100 spans x 40 to 640 and y 300 to 400, so a touch at y 450
     * returns true. Bounds are exclusive, so a touch exactly on an edge counts as outside. A null
     * or non-EditText focus returns false.
     */
    private boolean shouldHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击位置如果是EditText的区域，忽略它，不收起键盘。
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 293 from the flow chooser replaces the selected flow id and its displayed name.
        if (requestCode == 291 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));//审批流程名称
        } else if (requestCode == 306 && resultCode == 293) {//新增内控工种
            // Saves the typed values of all rows first, as in the add handler, so redrawing keeps
            // them.
            for (int i = 0; i < childList.getChildCount() && mList.size() == childList.getChildCount(); i++) {
                LinearLayout tempLayout = (LinearLayout) childList.getChildAt(i);
                EditText money = (EditText) tempLayout.findViewById(R.id.rece_money_edit);
                TextView recePro = (TextView) tempLayout.findViewById(R.id.rece_pro_name_tx);
                CostStructure entity = mList.get(i);
                entity.money=money.getText().toString();
                entity.hirePurchase=recePro.getText().toString();
                mList.set(i,entity);
            }
            // Applies the picked work type id and name to the row whose position was sent in the
            // request; a missing extra targets row 0.
            int position = data.getIntExtra("positionId", 0);
            CostStructure entity = mList.get(position);
            entity.hireId= data.getIntExtra("id", 0);
            entity.hirePurchase= data.getStringExtra("name");
            mList.set(position,entity);
            mAdapter.notifyDataSetChanged();
        } else {
            // All other results go to PhotoView, which handles its own photo picking requests.
            mPhotoView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * PhotoView calls this when images need uploading. getIsWifi returning 1 starts the image
     * upload (20840), whose response is handed to uploadData; 2 submits the form without images.
     */
    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setLoadingContent("图片上传中");
        int isUploadValue= UploadPicsUtils.getIsWifi(this,mPhotoView.getResults());
        if(isUploadValue==1) {
            _Volley().volleyUpload(mPhotoView.getResults(), 20840, this);
        }else if(isUploadValue==2){
            uploadData("");
        }
    }
}
