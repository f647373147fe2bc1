/*
 * Records a design acceptance result: the user picks pass or fail, an acceptance date and a
 * remark, attaches up to nine photos, and submits. Submission runs as two requests that both
 * report back to this activity. Images are uploaded first under tag 20840. The reply string is
 * then posted as imagepath, with the remark, date and state, under tag 20872. A 200 reply to the
 * second request notifies other screens through EventBus and a broadcast and closes the screen; a
 * failure or any other status makes submission possible again.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.PhotoView;

import io.rong.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 设计进度验收设计
 */
public class ProgressAcceptanceDesignActivity extends BaseActivity implements View.OnClickListener, PhotoView.UpLoadListenner {

    private LinearLayout passLl, noPassLl;//验收通过按钮 验收不通过按钮
    private View passView, noPassView;//选择验收通过按钮
    private EditText remarkTv;//添加跟进备注
    private View acceptanceRl;//操作时间
    private TextView dateTv;//提交时间
    /**
     * Sent as the state query parameter and changed only by the two option rows in onClick, so an
     * untouched form submits a pass.
     */
    private int status = 1;//验收状态 status:0验收不通过 ;1通过
    private int id,projectId;//传递的id值。
    private PhotoView mPhotoView;//附件
    /**
     * Passed to PhotoView.upLoad on each submit and set back to true after a request failure or a
     * non-200 reply.
     */
    private boolean sumbittype = true;//防止多次点击

    /**
     * EventBus subscriber for String events, where only "Follow" fetches reply templates under tag
     * 355. That reply reaches onSuccess, where no branch acts on it unless its status is not 200,
     * which shows an alert.
     */
    public void onEventMainThread(String result) {
        if (result.equals("Follow")) {
            //获取回复模板
            _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5",
                    355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus keeps no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);//注册eventbus
        // Item id sent as itemid on submit; 0 if the caller passed none.
        id = this.getIntent().getIntExtra("id", 0);
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_accptancedesign_activity);
    }

    @Override
    protected String setTitleString() {
        return "验收设计";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The remark is required; a remark of only whitespace stops the submit at a toast.
        if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
            ToastUtils.showShortToast(ProgressAcceptanceDesignActivity.this, "请先填写内容信息");
        } else {
            // When upLoad returns false the image upload starts here directly; upLoading is also
            // the UpLoadListenner callback this activity passes in.
            if (!mPhotoView.upLoad(sumbittype, this)) {
                upLoading();
            }
        }
    }

    /**
     * 初始化控件，以及数据
     */
    private void init() {
        passLl = (LinearLayout) this.findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) this.findViewById(R.id.no_pass_added_follow_up);
        passView = this.findViewById(R.id.pass_view);
        noPassView = this.findViewById(R.id.no_pass_view);
        remarkTv = (EditText) this.findViewById(R.id.remark_added_follow_up);
        acceptanceRl = this.findViewById(R.id.acceptance_rl);
        dateTv = (TextView) this.findViewById(R.id.date_follow_up);
        mPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        // Caps attachments at nine images.
        mPhotoView.setMaxNum(9);
        mPhotoView.clearMargin();
        mPhotoView.clearStyle(R.color.white);
        setOperationContent("提交");
        // The date row is shown by default and prefilled below with the current date.
        acceptanceRl.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added, and no field is zero-padded: month index
        // 2 and day 5 appear as 3 and 5.
        dateTv.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));

        //监听事件
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        this.findViewById(R.id.date_follow_up_rl).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass_added_follow_up: //验收通过
                // The two options act as a radio pair: each branch marks its own indicator
                // selected, clears the other and sets status.
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                status = 1;
                break;
            case R.id.no_pass_added_follow_up: //验收不通过
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                status = 0;
                break;
            case R.id.date_follow_up_rl: //操作时间选择
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog mDialog = new DatePickerDialog(ProgressAcceptanceDesignActivity.this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year,
                                                  int month, int day) {
                                // The month is zero-based here too, giving the same format as the
                                // prefilled text.
                                dateTv.setText(year + "-" + (month + 1) + "-" + day);
                            }
                        },
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Blocking descendant focus stops the picker's child fields from taking focus.
                mDialog.getDatePicker().setDescendantFocusability(
                        DatePicker.FOCUS_BLOCK_DESCENDANTS);
                // The minimum is the current moment, so only the present day or later can be
                // picked.
                mDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                mDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 监听数据请求
     */
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Tag 20840 is the image upload reply, and its raw string becomes the image path value of
        // the form post.
        if (tag == 20840) {
            uploadData(result);
        } else {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // This local status is the server reply code and hides the acceptance status field
            // within this method.
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                if (tag == 20872) {
                    ToastUtils.showShortToast(ProgressAcceptanceDesignActivity.this, JSON.parseObject(result).getString("msg"));
                    // On success the EventBus listeners for "ProgressDetails" and the
                    // ProgressFragmentReceiver broadcast are notified before the screen finishes.
                    EventBus.getDefault().post("ProgressDetails");
                    BRConstants.sendBroadcastActivity(ProgressAcceptanceDesignActivity.this, new String[]{"ProgressFragmentReceiver"}, true);
                    finish();
                }
            } else {
                sumbittype = true;
                DialogBox.alert(ProgressAcceptanceDesignActivity.this, jsonObject.getString("msg"));//dialog提醒框
            }
        }
    }

    @Override
    public void onFailure(Object msg, int tag) {
        // A failure of either request makes submission possible again and hides the loading
        // dialog.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(ProgressAcceptanceDesignActivity.this, msg);//判断返回错误信息
    }

    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setLoadingContent("图片上传中");
        // The reply arrives in onSuccess under tag 20840, which chains to uploadData.
        _Volley().volleyUpload(mPhotoView.getResults(), 20840, this);//上传图片
    }

    private void uploadData(String photoList) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        String remark = remarkTv.getText().toString().trim();//添加跟进备注
        String date = dateTv.getText().toString().trim();//操作时间
        Map<String, String> map = new HashMap<String, String>();
        map.put("remark", remark + "");
        map.put("acceptancedate", date + "");
        // Appending "" turns a null value into the text null.
        map.put("imagepath", photoList + "");
        // id and status go in the query string, and the remark, date and image paths go in the
        // form body; the reply returns under tag 20872.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=acceptance&itemid=" + id + "&state=" + status + "",
                20872, map, this);//添加操作信息
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All activity results are forwarded to PhotoView, since this screen handles none itself.
        mPhotoView.onActivityResult(requestCode, resultCode, data);
    }
}
