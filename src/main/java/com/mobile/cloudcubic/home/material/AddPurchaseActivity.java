/*
 * Creates a new material purchase application for the project id passed in the "data" bundle. On
 * start it fetches a generated document number (request 357) and shows it. The user then picks two
 * dates, writes a remark and picks up to three images. Submitting runs two requests in order: the
 * images are uploaded first (20840), and only when that returns does setloadpath post the form
 * with the upload result as the image field (20872). The sumbittype flag blocks a second submit
 * until one of these paths ends, and a successful add leads on to BillOfMaterialActivity.
 */
package com.mobile.cloudcubic.home.material;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AddPurchaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Project id from the launching bundle; it is appended to the add URL as pId and passed to the
     * next screen as id.
     */
    private int pid;
    private int djid;
    /**
     * Document number from the load response; it stays null until request 357 succeeds, and it is
     * posted as djNum.
     */
    private String djNum;
    private Button update_tijiao;// 修改提交
    private TextView stopDate_bt, startBtn, matebeizhu_ed, djnumber_tx;
    private ImageSelectView mSelectView;
    /**
     * Submit guard: cleared when a submit starts and set back on any failure, on a failed date
     * check and when the add response arrives, so repeated taps send only one upload.
     */
    private Boolean sumbittype = true;
    private DatePickerDialog startDialog;
    /**
     * Which date field the shared picker writes to: 1 for the start field, 2 for the stop field.
     * onClick sets it just before it shows the dialog.
     */
    private int inrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The activity needs a "data" bundle extra; without one the next line throws.
        Bundle data = getIntent().getBundleExtra("data");
        pid = data.getInt("id");
        djid = data.getInt("djid");
        update_tijiao = (Button) this.findViewById(R.id.update_tijiao);
        matebeizhu_ed = (TextView) this.findViewById(R.id.matebeizhu_ed);
        startBtn = (TextView) this.findViewById(R.id.startDate_bt);


        stopDate_bt = (TextView) this.findViewById(R.id.stopDate_bt);

        djnumber_tx = (TextView) this.findViewById(R.id.djnumber_tx);

        mSelectView = (ImageSelectView) this.findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(3);
        // The camera tile opens the image selector with the current selection preloaded, so
        // reopening it edits the earlier pick. The result comes back to onActivityResult under
        // 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddPurchaseActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 3);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                AddPurchaseActivity.this.startActivityForResult(intent, 732);
            }
        });
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        // Fetches the generated document number; onSuccess handles the response under code 357.
        _Volley().volleyRequest_GET("/mobileHandle/materialapply/AddApply.ashx?action=load", 357, this);
        // Must run in onCreate, because onClick shows startDialog without a null check.
        inItFind();
    }

    @Override
    public void onSuccess(String result, int code) {
        // 357 carries the document number, 20872 the add result and 20840 the upload result, which
        // goes on to setloadpath to start the add.
        if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject josnobj = Utils.jsonIsTrue(result);
            djNum = josnobj.getString("num");
            djnumber_tx.setText("" + djNum);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            sumbittype = true;
            JSONObject jsonobj = JSON.parseObject(result);
            int statusval = jsonobj.getIntValue("status");
            if (statusval == 200) {
                // On status 200 the new application's id is read from the nested data object and
                // passed as ID, along with the project id as id and a fixed num of 7.
                int ID = JSON.parseObject(jsonobj.getString("data")).getIntValue("id");
                Intent intt = new Intent(this, BillOfMaterialActivity.class);
                Bundle data = new Bundle();
                data.putString("title", "材料申购");
                data.putInt("ID", ID);
                data.putInt("id", pid);
                data.putInt("num", 7);
                intt.putExtra("data", data);
                DialogBox.alertIntent(this, "添加成功", intt);
            } else {
                ToastUtils.showShortToast(this, "提交失败，请重试！");
            }
        } else if(code==20840){
            setloadpath(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failure, whether from the load, the upload or the add, reopens submitting; only an
        // upload failure gets its own message.
        setLoadingDiaLog(false);
        sumbittype = true;
        if(code==20840){
            ToastUtils.showShortToast(this,"图片上传失败，请重试！");
        }else{
            Config.setRequestFailure(this, obj);
        }

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_addpurchase_main);
    }

    @Override
    protected String setTitleString() {
        return "新增申购";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_tijiao:
                if (sumbittype) {
                    // Cleared before any request is sent, so a tap during the upload or the add
                    // does nothing.
                    sumbittype = false;
                    // The upload message is set only when images are selected; otherwise the
                    // loading content is left as it was.
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The upload is sent even when no image is selected; onSuccess hands its
                    // result string to setloadpath, which sends it as sgImgUrl.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
            case R.id.startDate_bt:
                inrs = 1;
                // Both date fields share one dialog; inrs tells its listener which field gets the
                // date.
                startDialog.show();
                break;
            case R.id.stopDate_bt:
                inrs = 2;
                startDialog.show();
                break;
            default:
        }
    }

    /**
     * Second step of submitting, run after the upload succeeds; avatars is the upload response,
     * sent unchanged as sgImgUrl.
     */
    public void setloadpath(String avatars) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remarks = matebeizhu_ed.getText().toString();
        String sday = startBtn.getText().toString();
        String eday = stopDate_bt.getText().toString();
        // The fields keep their placeholder text until a date is picked, so this catches an
        // unpicked date. The check runs after the upload has finished, and it resets the guard so
        // the user can submit again.
        if (sday.equals("请选择") || eday.equals("请选择")) {
            ToastUtils.showShortToast(this,"请选择日期");
            setLoadingDiaLog(false);
            sumbittype = true;
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The remark is sent exactly as typed.
        map.put("bz", remarks);
        map.put("djDate", sday);
        map.put("jhdata", eday);
        map.put("djNum", djNum);
        map.put("sgImgUrl", avatars);
        // Only pId varies in the URL: djId is fixed at -1 and ids and nums are sent empty, while
        // the form fields go in the POST body.
        _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/AddApply.ashx?action=add&phoneType=ios&djId=-1&ids=&nums=&pId=" + pid, 20872, map, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector returns a code other than RESULT_OK and leaves the current
        // selection as it was.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert (mResults != null);
            // The returned list replaces the earlier selection, which had been preloaded into the
            // selector.
            mSelectView.setResults(mResults);
        }
    }

    /**
     * Builds the one date dialog that both date fields share; it opens on today's date.
     */
    private void inItFind() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        startDialog = new DatePickerDialog(this, R.style.DatePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        DecimalFormat format = new DecimalFormat("00");
                        String month = format
                                .format(Long.valueOf(monthOfYear + 1));
                        String day = format.format(Long.valueOf(dayOfMonth));
                        if (inrs == 1) {
                            startBtn.setText(year + "-" + month + "-" + day);
                        } else if (inrs == 2) {
                            stopDate_bt.setText(year + "-" + month + "-" + day);
                        }
                    }
                }, year, month, day);
        // Blocking descendant focus keeps the picker's fields from taking focus, so a date is
        // chosen with the picker and can't be typed in.
        startDialog.getDatePicker().setDescendantFocusability(
                DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The minimum is the current moment, so neither field can be set to a past day.
        startDialog.getDatePicker().setMinDate(
                calendar.getTimeInMillis());

    }
}
