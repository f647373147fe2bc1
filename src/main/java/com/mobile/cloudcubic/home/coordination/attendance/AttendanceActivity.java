/*
 * Shows the attendance entry screen: a square background image and one button that opens
 * AttendanceRuleActivity. The findViewById calls in onCreate read from the layout that
 * onCreateView sets. This screen sends no requests itself, so its response callbacks only hide the
 * loading dialog or report the failure.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

public class AttendanceActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mAttendanceImg;
    private Button mAddSaveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with SysApplication matters because AttendanceRuleActivity later calls
        // removeActivity(AttendanceActivity.class) after a successful add.
        SysApplication.getInstance().addActivity(this);
        mAttendanceImg = (ImageView) findViewById(R.id.attendance_img);
        mAddSaveBtn = (Button) findViewById(R.id.attendance_tx);
        // Passing the same 0.75 factor for width and height keeps the image square whatever value
        // Utils.getUISize returns.
        DynamicView.dynamicSizeRela(Utils.getUISize(this,0.75), Utils.getUISize(this,0.75), mAttendanceImg);
        mAttendanceImg.setImageBitmap(Utils.readBitMap(this,R.mipmap.attendance_bg));

        mAddSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_tx:
                // No "isAdd" extra is sent, so AttendanceRuleActivity reads 0, treats the visit as
                // an add and opens the map picker at once.
                Intent intent = new Intent(this, AttendanceRuleActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_attendance_activity);
    }

    @Override
    protected String setTitleString() {
        return "考勤";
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
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
