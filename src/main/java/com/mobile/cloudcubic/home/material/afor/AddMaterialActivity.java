/*
 * Screen for entering one material item (name, spec, quantity, unit, arrival date, remark) and
 * sending it to the materialapply handler, in a mode chosen by the "num" int in the "data" bundle.
 * With num 1 (add), submit first uploads the chosen photos under request code 20840, and onSuccess
 * then checks the fields and POSTs them, with the upload result as photolist, under code 20872.
 * Any other num takes the edit path, which sends the fields in a GET query under the same code
 * 20872. Num 2 also fills the form from the first entry of the "mate" list and hides the photo
 * grid. The sumbittype flag blocks a second submit until a response, failure or failed check sets
 * it back.
 */
package com.mobile.cloudcubic.home.material.afor;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AddMaterialActivity extends BaseActivity implements View.OnClickListener {
    private DatePickerDialog startDialog;
    private Button yeartime_tx;
    private EditText matename_ed;
    private EditText mateguig_ed;
    private EditText matenum_ed;
    private EditText matebeizhu_ed;
    private EditText matedanw_ed;
    private int pid;
    private int clid;
    /**
     * Read only in mode 1 and sent as pId with the add POST; it stays 0 in every other mode.
     */
    private int id;//表示的是详细里面传过来的id
    /**
     * Mode from the bundle's "num": 1 is add, 2 is edit with prefilled fields, and any other value
     * still follows the edit branch of onIntentClick.
     */
    private int projectid = 0;
    /**
     * Today's date from inItFind, with the month already 1-based; the date listener overwrites all
     * three on each pick.
     */
    private int n_year;
    private int n_month;
    private int n_day;
    /**
     * Submit guard: it is set false when a request starts and true again on every response,
     * failure or failed check, so repeated taps send only once.
     */
    private Boolean sumbittype = true;
    private ImageSelectView mSelectView;
    private ArrayList<Materia> mate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The bundle is required, because a missing "data" extra leaves b null and the next line
        // throws.
        Bundle b = this.getIntent().getBundleExtra("data");
        projectid = b.getInt("num");
        // Must run before the mode and date code below, which reads n_year, n_month, n_day and
        // startDialog.
        inItFind();

        //实例化EditView
        matename_ed = (EditText) findViewById(R.id.matename_ed);
        mateguig_ed = (EditText) findViewById(R.id.mateguig_ed);
        matenum_ed = (EditText) findViewById(R.id.matenum_ed);
        matedanw_ed = (EditText) findViewById(R.id.matedanw_ed);
        yeartime_tx = (Button) findViewById(R.id.yeartime_tx);
        matebeizhu_ed = (EditText) findViewById(R.id.matebeizhu_ed);
        //图片的后期处理
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(3);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // start multiple photos selector
                Intent intent = new Intent(AddMaterialActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected, min size of images to appear, show camera
                intent.putExtra("selector_max_image_number", 3);
                // Passed to the selector as its minimum image size; the line above caps the pick
                // at three images.
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        //提交按钮
        setOperationContent("提交");

        yeartime_tx.setOnClickListener(this);
        if (projectid == 1) {
            id = b.getInt("id");

        } else if (projectid == 2) {
            mSelectView.setVisibility(View.GONE);
            pid = b.getInt("pid");
            clid = b.getInt("clid");
            mate = (ArrayList<Materia>) getIntent().getSerializableExtra("mate");
            // Only the first entry fills the form; an empty list would throw here.
            Materia materia = mate.get(0);
            matename_ed.setText(materia.getJ_name());
            mateguig_ed.setText(materia.getJ_Spec());
            matenum_ed.setText(materia.getJ_cNumber());
            matedanw_ed.setText(materia.getJ_baseUnit());
            yeartime_tx.setText(materia.getToData());

            matebeizhu_ed.setText(materia.getJ_remark());
        }

        // Outside edit mode the date button shows today's date; edit mode keeps the stored date
        // filled above. Single digits get a leading zero: month 3, day 7 gives "-03-07".
        if (projectid != 2 && n_month < 10) {
            if (n_day < 10) {
                yeartime_tx.setText("" + n_year + "-0" + n_month + "-0" + n_day);
                startDialog.dismiss();
            } else {
                yeartime_tx.setText("" + n_year + "-0" + n_month + "-" + n_day);
            }
        } else if (projectid != 2) {
            if (n_day < 10) {
                yeartime_tx.setText("" + n_year + "-" + n_month + "-0" + n_day);
            } else {
                yeartime_tx.setText("" + n_year + "-" + n_month + "-" + n_day);
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code == 20840) {
            // The photo upload has returned; the loading text changes only when photos were
            // chosen, and the dialog stays open for the POST.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("数据提交中");
            }
            String a = result;
            String matename = matename_ed.getText().toString() == null ? "" : matename_ed.getText().toString();
            String mateguig = mateguig_ed.getText().toString() == null ? "" : mateguig_ed.getText().toString();
            String matenum = matenum_ed.getText().toString() == null ? "" : matenum_ed.getText().toString();
            String matedanw = matedanw_ed.getText().toString() == null ? "" : matedanw_ed.getText().toString();
            String yeartime_txt = yeartime_tx.getText().toString() == null ? "" : yeartime_tx.getText().toString();
            String matebeizhu = matebeizhu_ed.getText().toString() == null ? "" : matebeizhu_ed.getText().toString();
            Map<String, String> params = new HashMap<>();
            params.put("j_name", matename);
            params.put("J_Spec", mateguig);
            params.put("j_cNumber", matenum);
            params.put("j_baseUnit", matedanw);
            params.put("toData", yeartime_txt);
            params.put("j_remark", matebeizhu);
            params.put("photolist", a);
            // The checks run in order and && stops at the first empty value, so only that field's
            // prompt shows. For example, a filled name with a blank spec shows "请填写规格" and sends
            // no request.
            if (Utils.emptyShowMsg(matename, AddMaterialActivity.this, "请填写品名") &&
                    Utils.emptyShowMsg(mateguig, AddMaterialActivity.this, "请填写规格") &&
                    Utils.emptyShowMsg(matenum, AddMaterialActivity.this, "请填写数量") &&
                    Utils.emptyShowMsg(matedanw, AddMaterialActivity.this, "请填写单位") &&
                    Utils.emptyShowMsg(yeartime_txt, AddMaterialActivity.this, "请填写到货日期")) {
                // The fields and photolist go in the POST body and the detail id goes as pId in
                // the URL; the reply comes back as code 20872.
                _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aAdd&phoneType=ios&pId=" + id, 20872, params, this);
            } else {
                // A check failed after the upload, so the dialog closes and submit is enabled
                // again; the upload result is not kept, so the next submit uploads the photos
                // again.
                setLoadingDiaLog(false);
                sumbittype = true;
            }
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            sumbittype = true;
            // Status 200 shows the server message through alertFins; any other status shows it
            // through alert.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failure re-enables submit. A failed photo upload (20840) gets its own toast, and
        // other codes go to Config.setRequestFailure.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (code == 20840) {
            ToastUtils.showShortToast(AddMaterialActivity.this,"图片上传失败，请重试！");
        }else {
            Config.setRequestFailure(this,obj);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_add_material_main);
    }

    @Override
    protected String setTitleString() {
        return "添加材料";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (projectid == 1) {
            //图片上传
            if (sumbittype) {
                sumbittype = false;
                // With no photos the upload call still goes out under 20840; only the loading text
                // is left unchanged.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }else {
            // Taken for every projectid other than 1, not only for edit mode 2.
            if (sumbittype) {
                sumbittype = false;
                String matename = matename_ed.getText().toString();
                String mateguig = mateguig_ed.getText().toString();
                String matenum = matenum_ed.getText().toString();
                String matedanw = matedanw_ed.getText().toString();
                String yeartime_txt = yeartime_tx.getText().toString();
                String matebeizhu = matebeizhu_ed.getText().toString();
                // In edit mode the fields travel, percent-encoded, in the query string of a GET, with
                // clId and pId taken from the bundle.
                String httpURL = "/mobileHandle/materialapply/jiaGoodsList.ashx?action=aEdit&j_name="+Uri.encode(matename)+"&J_Spec="+Uri.encode(mateguig)+"&j_cNumber="+Uri.encode(matenum)+"&j_baseUnit="+Uri.encode(matedanw)+"&toData="+Uri.encode(yeartime_txt)+"&j_remark="+Uri.encode(matebeizhu)+"&clId="+clid+"&pId="+pid;
                setLoadingDiaLog(true);
                // The typed values are already encoded above, so no spaces are left to escape here.
                _Volley().volleyRequest_GET(httpURL.replace(" ", "%20"), 20872, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yeartime_tx:
                // Opens the picker built in inItFind, whose listener writes the chosen date back
                // to this button.
                startDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick with request code 732 updates the grid; a cancelled selector
        // leaves the earlier images in place.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }

    private void inItFind() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        n_year = year;
        // Calendar months run from 0 to 11, so March arrives as 2 and is stored as 3 for display.
        n_month = month + 1;
        n_day = day;

        // The dialog opens on today's date, and the listener keeps the n_ fields in step with the
        // button text.
        startDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Pads to two digits: monthOfYear 10 and dayOfMonth 5 become "11" and "05", giving
                // "-11-05".
                DecimalFormat df = new DecimalFormat("00");
                String monthz = df.format(monthOfYear + 1);
                String dayz = df.format(dayOfMonth);
                n_year = year;
                n_month = monthOfYear + 1;
                n_day = dayOfMonth;
                yeartime_tx.setText("" + year + "-" + monthz + "-" + dayz);
            }
        }, year, month, day);
        // Blocks focus to the picker's child views, so its fields can't be edited with the
        // keyboard.
        startDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Days before the current moment are disabled, so the arrival date can't be set in the
        // past.
        startDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
    }
}
