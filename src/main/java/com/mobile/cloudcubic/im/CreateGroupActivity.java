/*
 * Form for creating a group with a name, an address, an introduction and at most one logo image.
 * Submitting first uploads the selected images with UPIMG_CODE. The onSuccess handler for that
 * code reads the form, checks the required fields, and posts them with the upload result as the
 * logo using SUMBIT_CODE. The second response is shown with DialogBox.alertFins on status 200, or
 * as the server message otherwise. sumbittype stops another submit from starting until the chain
 * ends.
 */
package com.mobile.cloudcubic.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建群
 */

public class CreateGroupActivity extends BaseActivity {
    //图片选择器
    private ImageSelectView mSelectView;
    private EditText matename_ed,mateguig_ed,matebeizhu_ed;
    private final int UPIMG_CODE=291;// 网络请求标识码
    private final int SUMBIT_CODE=292;// 网络请求标识码
    /**
     * Blocks a second submit while one is in progress. It is cleared when a submit starts and set
     * back after a failed field check, a submit response or a failed request.
     */
    private Boolean sumbittype = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreateGroupActivity.this, ImagesSelectorActivity.class);
                // The selector is limited to one image, matching the single-cell grid set above.
                intent.putExtra("selector_max_image_number", 1);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true );
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // 732 is matched in onActivityResult to store the picked images.
                startActivityForResult(intent, 732);
            }
        });
        matename_ed = (EditText) findViewById(R.id.matename_ed);
        mateguig_ed = (EditText) findViewById(R.id.mateguig_ed);
        matebeizhu_ed = (EditText) findViewById(R.id.matebeizhu_ed);
        setOperationContent("提交");
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_create_group_main);
    }

    @Override
    protected String setTitleString() {
        return "创建群";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        //先上传图片，成功后再提交群资料
        if (sumbittype) {
            sumbittype = false;
            // The upload is sent even with no image selected; only the loading text differs when
            // there is one.
            if(mSelectView.getResults().size()>0){
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), UPIMG_CODE, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Field checks run only after the upload returns, so an empty name is reported after the
        // upload round trip.
        if(code==UPIMG_CODE){
            if(mSelectView.getResults().size()>0){
                setLoadingContent("数据提交中");
            }
            String j_name,J_Spec,j_remark;
            if (matename_ed.getText() == null) {
                j_name = "";
            } else {
                j_name = matename_ed.getText().toString();
            }
            if (mateguig_ed.getText() == null) {
                J_Spec = "";
            } else {
                J_Spec = mateguig_ed.getText().toString();
            }
            if (matebeizhu_ed.getText() == null) {
                j_remark = "";
            } else {
                j_remark = matebeizhu_ed.getText().toString();
            }
            // The upload response body is used unchanged as the logo field.
            String photolist = result;
            Map<String, String> map = new HashMap<>();
            map.put("groupname", j_name);
            map.put("address", J_Spec);
            map.put("introduction", j_remark);
            map.put("logo", photolist);
            // Name is checked before address; the introduction and logo may be empty.
            if (j_name.equals("")){
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(this,"请填写群名称");
                sumbittype = true;
            } else if(J_Spec.equals("")){
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(this,"请填写群地址");
                sumbittype = true;
            }else {
                SharedPreferences sh = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
                boolean isdio = sh.getBoolean("isdio", false);
                // With the "isdio" preference, the full fixed URL goes through mRequest_POST;
                // otherwise, the relative path goes through volleyStringRequest_POST.
                if (isdio) {
                    _Volley().mRequest_POST("http://m.demo-host.example/mobileHandle/friends/cgroup.ashx?action=Newgroup&phoneType=ios", SUMBIT_CODE, map, this);
                } else {
                    _Volley().volleyStringRequest_POST("/mobileHandle/friends/cgroup.ashx?action=Newgroup&phoneType=ios", SUMBIT_CODE, map, this);
                }
            }
        }else if(code==SUMBIT_CODE){
            setLoadingDiaLog(false);
            sumbittype = true;
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status")==200){
                DialogBox.alertFins(CreateGroupActivity.this,josnobj.getString("msg"));
            }else{
                DialogBox.alert(CreateGroupActivity.this,josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        sumbittype = true;
        // Both failure paths re-enable submit; only an upload failure shows the retry toast.
        if (code == UPIMG_CODE) {
            ToastUtils.showShortToast(CreateGroupActivity.this,
                    "图片上传失败，请重试！");
        } else if (code == SUMBIT_CODE) {
            Config.setRequestFailure(this,obj);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // The images chosen in the selector come back under "selector_results" and replace the
            // view's current selection.
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }
}
