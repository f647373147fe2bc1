/*
 * Edits an existing measurement record. onCreate reads the record id, project id and company code
 * from the intent's "data" bundle, requests the record's details, and fills in the date, the
 * remark and the image grid. The grid holds both server URLs and local file paths. The picker
 * activity adds local files, and submit first uploads the local files, then posts the edit with
 * the server paths and the upload result joined by commas. onSuccess uses the request tag to tell
 * the responses apart: 0x165 for details, 0x5168 for the upload and 0x5188 for the edit. The
 * typetrue flag blocks a second submit until a validation error, the edit response or a failure
 * resets it.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑测量
 */
@SuppressLint("HandlerLeak")
public class EditMeasureMentActivity extends BaseActivity implements View.OnClickListener {
    private Button submit_btn;
    /**
     * Static so the static SetDateDialog can write the picked date into it; it refers to the view
     * of the activity whose onCreate ran last.
     */
    private static TextView adddisciprice_edit;
    private EditText adddepobeizhu_ed;
    private CheckBox fb_super;
    /**
     * True while a submit may start; onClick clears it before validating, and the early returns,
     * the 0x5188 response and onFailure set it back.
     */
    private boolean typetrue = true;

    private ImageSelectView mSelectView;
    private SetDateDialog datetime;

    private int id, projectId;//测量ID，当前项目ID
    /**
     * Server-hosted image URLs: filled from the detail response, rebuilt on every camera click,
     * and put ahead of picker results in onActivityResult.
     */
    private ArrayList<String> gallPics = new ArrayList<String>();
    private String companyCode;// 公司编码
    /**
     * Either empty or ",0"; sent after a successful edit, with a trailing comma, as push=,0, in
     * the push notice request.
     */
    private String push1 = "";//推送人


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        projectId = data.getInt("projectId");
        companyCode = data.getString("companycode");
        submit_btn = (Button) findViewById(R.id.submit_btn);
        adddisciprice_edit = (TextView) findViewById(R.id.adddisciprice_edit);
        adddepobeizhu_ed = (EditText) findViewById(R.id.adddepobeizhu_ed);
        fb_super = (CheckBox) findViewById(R.id.fb_super_check);
        datetime = new SetDateDialog();
        submit_btn.setOnClickListener(this);
        adddisciprice_edit.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        //添加图片点击回调
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Counts the server images so the picker's limit is what remains of 9; with 3
                // server images the picker allows 6 more.
                int pathSum = 0;
                // Rebuilt from the current grid so images removed from it since loading are not
                // restored when the picker result is merged.
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        pathSum += 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        // Local paths are passed to the picker as its initial selection, so its
                        // result list replaces them rather than adding to them.
                        filePath.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditMeasureMentActivity.this, ImagesSelectorActivity.class);
                // 最大图片选择数量
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                // 最小图片尺寸
                intent.putExtra("selector_min_image_size", 100000);
                // 是否显示拍摄图片
                intent.putExtra("selector_show_camera", true);
                // 设置已选中的照片列表
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // The same request code is checked in onActivityResult; 0x2dc is also the tag of
                // the push notice request, but that arrives through onSuccess, not here.
                startActivityForResult(intent, 0x2dc);
            }
        });

        fb_super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    push1 = ",0";
                } else {
                    push1 = "";
                }
            }
        });

        adddepobeizhu_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // IME_NULL toggles the soft keyboard off; the listener consumes the event only for
                // an Enter key event and otherwise lets default handling run.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    flag = true;
                }
                return flag;
            }
        });
        // The loading dialog stays up until the 0x165 detail response or onFailure hides it.
        setLoadingDiaLog(true);
        //接口，测量详情数据
        _Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=detail&id=" + id, 0x165, this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.submit_btn:
                if (typetrue) {
                    typetrue = false;
                    // Submit is refused while the date view still shows this placeholder text.
                    if (adddisciprice_edit.getText().toString().equals("---- / -- / --")) {
                        typetrue = true;
                        DialogBox.alert(this, "请选择测量时间");
                        return;
                    }
                    if (adddepobeizhu_ed.getText().toString().length() == 0) {
                        typetrue = true;
                        DialogBox.alert(this, "内容不能为空");
                        return;
                    }
                    // Only local paths are uploaded; entries with a server domain stay as they are
                    // and are re-sent by setloadpath.
                    ArrayList<String> filePath = new ArrayList<String>();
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
                    // The upload is requested even when filePath is empty; the edit itself is
                    // posted only from the 0x5168 success branch.
                    _Volley().volleyUpload(filePath, 0x5168, this);
                }
                break;
            case R.id.adddisciprice_edit:
                // Reuses the fragment if it is already added, otherwise creates a fresh one before
                // showing it.
                if (datetime.isAdded()) {
                    datetime.show(getFragmentManager(), "datePicker");
                } else {
                    datetime = new SetDateDialog();
                    datetime.show(getFragmentManager(), "datePicker");
                }
                break;
        }
    }

    //时间date
    public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * Opens on the device's current date and, through onDateSet, writes the chosen date as
         * year-month-day into the static adddisciprice_edit.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            //会先取本地日期　进行填充到选择器中
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dataPick = new DatePickerDialog(getActivity(), this, year, month, day);
            return dataPick;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, so month 0, day 5 produces "01" and "05".
            String time = isDate(year) + "-" + isDate(month + 1) + "-" + isDate(day);
            adddisciprice_edit.setText(time);
        }
    }

    /**
     * Left-pads values below 10 with a zero: 7 becomes "07", while 12 stays "12".
     */
    static String isDate(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return num + "";
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        if (tag == 0x5168) {
            // The upload result is passed on as the extra path list for the edit request.
            setloadpath(result);
        } else if (tag == 0x5188) {
            setLoadingDiaLog(false);
            typetrue = true;
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Posts the string "Measurement" on the default EventBus after a successful edit,
                // before the optional push request.
                EventBus.getDefault().post("Measurement");
                if (!push1.equals("")) {
                    //接口，测量推送
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=pushNotice&projectid=" + projectId + "&companyCode=" + companyCode + "&push=" + push1 + ",", 0x2dc, this);
                }
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (tag == 0x165) {//测量详情
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject josndata = JSON.parseObject(jsonObject.getString("data"));
                adddisciprice_edit.setText(josndata.getString("measurementDate"));
                adddepobeizhu_ed.setText(josndata.getString("remark"));
                Editable etext = adddepobeizhu_ed.getText();
                // Moves the cursor to the end of the loaded remark.
                Selection.setSelection(etext, etext.length());
                JSONArray imgpaths = JSON.parseArray(josndata.getString("rows"));
                if (imgpaths != null) {
                    for (int j = 0; j < imgpaths.size(); j++) {
                        // Each row's path is expanded with Utils.getImageFileUrl, so later
                        // mIncluteDomainUrl checks treat it as a server image.
                        JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                        if (paobj != null) {
                            gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                        }
                    }
                    // The grid is set only when rows parse to an array; otherwise it keeps
                    // whatever it held.
                    mSelectView.setResults(gallPics);
                }
            } else {
                DialogBox.alert(EditMeasureMentActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        // Any failure, for any tag, hides the loading dialog and re-enables submit; upload
        // failures get their own toast.
        setLoadingDiaLog(false);
        typetrue = true;
        if (tag == 0x5168) {
            ToastUtils.showShortToast(EditMeasureMentActivity.this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, result);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_editmeasurement_main);
    }

    @Override
    protected String setTitleString() {
        return "编辑测量";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Builds the edit form. Server URLs in the grid have the host stripped and are joined by
     * commas, then the upload result is appended. For example, server paths p1 and p2 with result
     * X give "p1,p2,X"; with no server paths the value is just X, and with an empty result it is
     * "p1,p2".
     */
    public void setloadpath(String avatars) {
        // The size check counts all grid entries, server and local, before the loading text is
        // changed.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("measurementDate", adddisciprice_edit.getText().toString());
        params.put("memo", adddepobeizhu_ed.getText().toString());
        String path = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (avatars.equals("")) {
            params.put("path", path);
        } else {
            params.put("path", path.equals("") ? avatars : path + "," + avatars);
        }
        //接口，编辑测量
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/measurement.ashx?action=edit&projectId=" + projectId + "&id=" + id, 0x5188, params, this);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the grid as the server images collected at the last camera click, followed by
        // the picker's selected files in the picker's order.
        if (requestCode == 0x2dc && resultCode == RESULT_OK) {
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
    }


}
