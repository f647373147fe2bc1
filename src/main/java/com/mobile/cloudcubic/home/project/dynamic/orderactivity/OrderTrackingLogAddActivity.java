/*
 * Screen for writing a follow-up log entry (logType 1) or a reply (logType 2), with optional
 * photos and a picked follow-up date. On submit, the selected images are uploaded first (request
 * 20840), and the upload response is passed to setloadpath, which posts the text, date and path to
 * the server (request 357). The typetrue flag blocks a second submit until a response or failure
 * arrives. Canned phrases and their categories load by GET (355 and 732) and are appended to the
 * text box when tapped. For logType 1 the text is restored from a local draft on create and saved
 * back on destroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.mobile.cloudcubic.home.project.dynamic.activity.MoreCommonWordsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWordsType;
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
import java.util.Map;

/**
 * 新增跟单日志或回复
 */
@SuppressLint("HandlerLeak")
public class OrderTrackingLogAddActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Submit guard: cleared when a submit starts and set again on a validation error, on the 357
     * response, or on any request failure, so only one upload-and-post chain runs at a time.
     */
    private boolean typetrue = true;
    private Button submit_btn;
    /**
     * Static so the static nested SetDateDialog can write the picked date here. It starts as the
     * placeholder text that onClick compares against. onDestroy clears it.
     */
    private static TextView adddisciprice_edit;
    private EditText adddepobeizhu_ed;
    private CheckBox fb_super;
    /**
     * Sent as the ispush query value. The super-push checkbox listener keeps it at "1" when
     * checked and "0" otherwise.
     */
    private String push1 = "0";
    private LinearLayout feedbr;
    private String companyCode;
    /**
     * projectId is sent as orderid, and replyId is sent only for logType 2. Both default to 0 when
     * the intent extra is missing.
     */
    private int projectId, logType, replyId;
    private SetDateDialog datetime;

    // 常用语
    private FollowUpWordAdapter mAdapter;
    private LinearLayout mLanguageLinear;
    private ListViewScroll mList;
    private ImageSelectView mSelectView;
    private TextView screenTx;
    private RelativeLayout nextTimeRela;
    /**
     * Phrase rows from request 355, shared with mAdapter. It is cleared and refilled in place so
     * the adapter keeps the same list.
     */
    private ArrayList<FollowUpWords> mWordlist = new ArrayList<>();
    /**
     * Phrase categories from request 732. They are read only when the category action sheet is
     * built, so no adapter is notified.
     */
    private ArrayList<FollowUpWordsType> typelist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        // Any value other than 1 or 2 sets no title, and setloadpath then posts nothing.
        logType = getIntent().getIntExtra("logType", 0);//1,新增跟单日志，2，回复
        submit_btn = (Button) findViewById(R.id.submit_btn);
        adddisciprice_edit = (TextView) findViewById(R.id.adddisciprice_edit);
        adddepobeizhu_ed = (EditText) findViewById(R.id.adddepobeizhu_ed);
        fb_super = (CheckBox) findViewById(R.id.fb_super_check);
        feedbr = (LinearLayout) findViewById(R.id.feedb_linear);
        nextTimeRela = (RelativeLayout) findViewById(R.id.next_time_rela);
        initView();
        setLoadingDiaLog(true);
        // Both lookups share the loading dialog, so whichever of 355 or 732 answers first hides
        // it. Request code 732 here comes back through onSuccess, while the image picker's 732
        // comes back through onActivityResult, so the two do not collide.
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5", 355, OrderTrackingLogAddActivity.this);
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatetype", 732, OrderTrackingLogAddActivity.this);
        if (logType == 1) {
            setTitleContent("跟单日志");
            companyCode = getIntent().getStringExtra("companyCode");
            feedbr.setVisibility(View.VISIBLE);
            //获取保存的内容是否为空
            if(!TextUtils.isEmpty(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mOrderTrackingLogFollow))) {
                adddepobeizhu_ed.setText(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mOrderTrackingLogFollow));
                Utils.setEditCursorLast(adddepobeizhu_ed);
            }
        } else if (logType == 2) {
            setTitleContent("回复");
            replyId = getIntent().getIntExtra("replyId", 0);
            // Replies carry no follow-up date, so the date row is hidden and onClick skips the
            // date check for them.
            nextTimeRela.setVisibility(View.GONE);
        }
        datetime = new SetDateDialog();
        submit_btn.setOnClickListener(this);
        adddisciprice_edit.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white); //设置默认背景颜色
        mSelectView.setGridNum(9);//选择上传图片张数
        mSelectView.setWaterMark(1);//图片水印
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {

                                        @Override
                                        public void click() {//选择照片
                                            // The picker receives the current selection and
                                            // returns a replacement list in onActivityResult under
                                            // request 732. Nine images matches the grid size set
                                            // above.
                                            Intent intent = new Intent(OrderTrackingLogAddActivity.this, WaterMarkImagesSelectorActivity.class);
                                            // max number of images to be selected
                                            intent.putExtra("selector_max_image_number", 9);
                                            // min size of image which will be shown; to filter tiny images (mainly icons)
                                            intent.putExtra("selector_min_image_size", 100000);
                                            // show camera or not
                                            intent.putExtra("selector_show_camera", true);
                                            // pass current selected images as the initial value
                                            intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                                            // start the selector
                                            startActivityForResult(intent, 732);
                                        }
                                    }
        );

        //超管推送
        fb_super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView,
                                                                             boolean isChecked) {
                                                    if (isChecked) {
                                                        push1 = "1";
                                                    } else {
                                                        push1 = "0";
                                                    }
                                                }
                                            }
        );
        adddepobeizhu_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                       @Override
                                                       public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                           // IME_NULL is the action reported for a hardware
                                                           // Enter key, which toggles the soft keyboard here.
                                                           // Returning true consumes only a real Enter key
                                                           // event, so no newline is typed from it.
                                                           if (actionId == EditorInfo.IME_NULL) {
                                                               InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                               imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                                           }
                                                           return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                                                       }
                                                   }
        );
    }

    // 绑定控件
    private void initView() {
        mLanguageLinear = (LinearLayout) findViewById(R.id.language_linear);
        screenTx = (TextView) findViewById(R.id.screen_tx);
        mList = (ListViewScroll) findViewById(R.id.the_words_list);
        mAdapter = new FollowUpWordAdapter(this, mWordlist);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        screenTx.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Appends the tapped phrase to the existing text and then moves the cursor to the end, so
        // typing continues after the inserted phrase.
        adddepobeizhu_ed.setText(adddepobeizhu_ed.getText().toString() + mWordlist.get(position).remark);
        Editable extext = adddepobeizhu_ed.getText();
        int len = extext.length();
        Selection.setSelection(extext, len);
    }

    /**
     * Called through EventBus, which this activity registers in onCreate. A "Follow" event reloads
     * the first five phrases, and the 355 handler replaces mWordlist.
     */
    public void onEventMainThread(String action) {
        if (action.equals("Follow")) {
            _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5", 355, OrderTrackingLogAddActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The field is static, so it is cleared only if it still points at this activity's view. A
        // newer instance that has already replaced it keeps its own reference.
        if (adddisciprice_edit == findViewById(R.id.adddisciprice_edit)) {
            adddisciprice_edit = null;
        }
        // Saves whatever text remains. After a successful post the 357 handler clears the text for
        // logType 1, so an empty draft is stored and onCreate restores nothing next time.
        if (logType == 1) {
            //保存草稿内容
            DraftLocalFile.setDraftSave(OrderTrackingLogAddActivity.this, DraftLocalFile.Constants.mOrderTrackingLogFollow,adddepobeizhu_ed.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn: // 提交
                if (typetrue) {
                    typetrue = false;
                    if (logType == 1) {
                        // "---- / -- / --" is the label text before any date is picked. Once a
                        // date is chosen, onDateSet replaces it with yyyy-MM-dd.
                        if (adddisciprice_edit.getText().toString().equals("---- / -- / --")) {
                            typetrue = true;
                            DialogBox.alert(OrderTrackingLogAddActivity.this, "请选择跟单时间");
                            return;
                        }
                    }
                    if (adddepobeizhu_ed.getText().toString().length() == 0) {
                        typetrue = true;
                        DialogBox.alert(OrderTrackingLogAddActivity.this, "内容不能为空");
                        return;
                    }
                    // An upload is issued even when no images are selected, because its response
                    // is what triggers setloadpath. The loading text only changes when there are
                    // images.
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, OrderTrackingLogAddActivity.this);
                }
                break;
            case R.id.adddisciprice_edit: // 选择时间
                // A fresh dialog instance is made unless the current one is still attached.
                if (datetime.isAdded()) {
                    datetime.show(getFragmentManager(), "datePicker");
                } else {
                    datetime = new SetDateDialog();
                    datetime.show(getFragmentManager(), "datePicker");
                }
                break;
            case R.id.screen_tx: // 选择常用语类型
                final ActionSheetDialog action = new ActionSheetDialog(OrderTrackingLogAddActivity.this);
                action.builder();
                action.setCancelable(true);
                action.setCanceledOnTouchOutside(true);
                // One sheet item per loaded category. position is copied into a final local so
                // each listener opens MoreCommonWordsActivity with its own typeId. With an empty
                // typelist, the sheet shows no items.
                for (int i = 0; i < typelist.size(); i++) {
                    final int position = i;
                    action.addSheetItem(typelist.get(i).name, ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(OrderTrackingLogAddActivity.this, MoreCommonWordsActivity.class);
                            intent.putExtra("typeId", typelist.get(position).id);
                            startActivityForResult(intent, 291);
                        }
                    });
                }
                action.show();
                break;
        }

    }

    @Override
    public void onSuccess(String result, int code) {
        // The upload result string is passed unchanged to setloadpath as the path parameter.
        if (code == 20840) {
            setloadpath(result);
        }
        if (code == 357) {
            setLoadingDiaLog(false);
            // The guard is released on any 357 response. The server's status only decides which
            // dialog is shown.
            typetrue = true;
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // ISDISCIP is set to 1 only on a successful post. It is a shared flag on Utils.
                Utils.ISDISCIP = 1;
                if (logType == 1) {
                    adddepobeizhu_ed.setText("");
                }
                DialogBox.alertFins(OrderTrackingLogAddActivity.this, josnobj.getString("msg"));
            } else {
                typetrue = true;
                DialogBox.alert(OrderTrackingLogAddActivity.this, josnobj.getString("msg"));
            }
        } else if (code == 355) {
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                mWordlist.clear();
                // Expected shape is {status, msg, data:{rows:[...]}}. Each row gives id, remark
                // and isDel. Null rows are skipped. An empty or missing rows array leaves the list
                // empty, and the adapter is still refreshed.
                JSONObject jsonDialog = JSON.parseObject(jsonIsTrue.getString("data"));
                JSONArray jsonArray = JSON.parseArray(jsonDialog.getString("rows"));
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                        if (jsonObject != null) {
                            FollowUpWords type = new FollowUpWords();
                            type.id = jsonObject.getIntValue("id");
                            type.remark = jsonObject.getString("remark");
                            type.isDel = jsonObject.getIntValue("isDel");
                            mWordlist.add(type);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(OrderTrackingLogAddActivity.this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 732) {
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                typelist.clear();
                // Same data.rows shape as the phrase response, but each row gives id and name for
                // the category sheet.
                JSONObject jsonDialog = JSON.parseObject(jsonIsTrue.getString("data"));
                JSONArray jsonArray = JSON.parseArray(jsonDialog.getString("rows"));
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                        if (jsonObject != null) {
                            FollowUpWordsType type = new FollowUpWordsType();
                            type.id = jsonObject.getIntValue("id");
                            type.name = jsonObject.getString("name");
                            typelist.add(type);
                        }
                    }
                }
            } else {
                DialogBox.alert(OrderTrackingLogAddActivity.this, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        typetrue = true;
        // An upload failure only shows a toast. Other request failures go to the shared Config
        // handler. Both cases have already released the loading dialog and the submit guard.
        if (code == 20840) {
            ToastUtils.showShortToast(OrderTrackingLogAddActivity.this, "图片上传失败，请重试！");
            return;
        }
        Config.setRequestFailure(OrderTrackingLogAddActivity.this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_orderactivity_ordertrackinglogadd_activity);
    }

    @Override
    protected String setTitleString() {
        // Returns no fixed title. onCreate sets the title from logType instead.
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Shows a date picker that opens on today's date. Because the class is static, it updates the
     * activity only through the static adddisciprice_edit field.
     */
    public static class SetDateDialog extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dataPick = new DatePickerDialog(getActivity(),
                    this, year, month, day);
            return dataPick;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months start at 0, hence month + 1. For example, month index 2 and day 7
            // become "03" and "07", giving yyyy-03-07.
            adddisciprice_edit.setText(isDate(year) + "-" + isDate(month + 1) + "-" + isDate(day));
        }
    }

    /**
     * Left-pads values below 10 with one zero: 7 gives "07" and 12 gives "12". A negative value is
     * below 10 and also gets a leading zero.
     */
    static String isDate(int date) {
        return date < 10 ? "0" + date : "" + date;
    }

    /*
     * 提交跟单日志或者回复
     */
    public void setloadpath(String avatars) {
        // Runs after the upload answers. Both branches post the text and the image path to the
        // same addtrackinglog action. A new log adds the picked date, while a reply adds replyId
        // to the query and omits time.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        if (logType == 1) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("remarks", adddepobeizhu_ed.getText().toString());
            params.put("time", adddisciprice_edit.getText().toString());
            params.put("path", avatars);
            _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=addtrackinglog&orderid=" + projectId + "&ispush=" + push1, 357, params, OrderTrackingLogAddActivity.this);
        } else if (logType == 2) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("remarks", adddepobeizhu_ed.getText().toString());
            params.put("path", avatars);
            _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=addtrackinglog&orderid=" + projectId + "&ispush=" + push1 + "&replyId=" + replyId, 357, params, OrderTrackingLogAddActivity.this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the selection, so cancelling the picker keeps the previous
        // images.
        if (requestCode == 732) {// 相册返回的照片
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        } else if (requestCode == 291 && resultCode == 293) {
            adddepobeizhu_ed.setText(adddepobeizhu_ed.getText().toString() + data.getStringExtra("name"));
            Editable extext = adddepobeizhu_ed.getText();
            int len = extext.length();
            Selection.setSelection(extext, len);
        }
    }
}
