/*
 * Shows a company's current logo and lets the user replace it with one picked image. onCreate
 * loads the logo URL passed in the intent, or a default icon if that fails. Tapping the button
 * opens the image picker, and onActivityResult previews the chosen file and uploads it under
 * request code 20840. When that upload succeeds, onSuccess sends a second POST that stores the
 * upload's result as the logo for the company id under code 20872, so the loading dialog stays
 * open across both requests. The picked paths kept in Results also preselect the picker the next
 * time it opens.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**设置公司logo*/
public class SetUpCompanyLogoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView companyLogo;
    private Button addPhotoBtn;
    private int id;
    /**
     * Paths returned by the picker. They are passed back to the picker as the initial selection,
     * and once the list is non-empty the logo view is showing a locally picked image.
     */
    private ArrayList<String> Results=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Company id appended to the setlogo request; it is 0 when the extra is absent.
        id=getIntent().getIntExtra("id",0);
        companyLogo=findViewById(R.id.company_logo);
        // Makes the logo view square by using the dynamic width for both dimensions.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this),DynamicView.dynamicWidth(this),companyLogo);
        try{
            // Every "_thum" in the URL is removed before loading. If the logo extra is missing,
            // calling replace on null throws and the catch shows the default icon.
            ImagerLoaderUtil.getInstance(this).displayMyImage(getIntent().getStringExtra("logo").replace("_thum",""),companyLogo,R.mipmap.icon_default_company_logo_nor);
        }catch (Exception e){
            companyLogo.setImageResource(R.mipmap.icon_default_company_logo_nor);
        }
        addPhotoBtn=findViewById(R.id.add_photo_btn);
        addPhotoBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the image view only after a picture has been picked, that is, after setImageURI
        // in onActivityResult has replaced the loaded logo.
        if(Results.size()>0){
            Utils.ImageViewRecycle(new ImageView[]{companyLogo});
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_setupcompanylogo_activity);
    }

    @Override
    protected String setTitleString() {
        return "设置公司标志";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {}

    @Override
    public void onSuccess(String result, int code) {
        // The upload has finished, and the server's result string becomes the logo value for the
        // second request, whose reply returns under 20872. The loading dialog stays open until
        // that reply.
        if(code==20840){
            Map<String,String> params=new HashMap<>();
            params.put("logo",result);
            _Volley().volleyStringRequest_POST("/mobileHandle/company/company.ashx?action=setlogo&id="+id,20872,params,this);
        }else if(code==20872){
            setLoadingDiaLog(false);
            JSONObject josnobj= Utils.jsonIsTrue(result);
            // Both outcomes show the server message, but only status 200 also broadcasts
            // "Organization" so that listening screens can refresh.
            if (josnobj.getIntValue("status")==200){
                BRConstants.sendBroadcastActivity(this,new String[]{"Organization"});
                DialogBox.alert(this,josnobj.getString("msg"));
            }else{
                DialogBox.alert(this,josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Code 20840 is the image upload; any other failure, here the setlogo POST, goes to the
        // shared failure handler.
        if(code==20840){
            ToastUtils.showShortToast(this,"图片上传失败，请重试！");
        }else{
            Config.setRequestFailure(this,obj);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // Allows one image, offers the camera and hands the picker a minimum image size of 100000;
        // the current Results preselect the previous choice.
        intent.putExtra("selector_max_image_number", 1);
        intent.putExtra("selector_min_image_size", 100000);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", Results);
        this.startActivityForResult(intent, 732);
    }

    //选图返回后显示并上传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // Replaces the list instead of appending to it, so Results always mirrors the latest
            // selection.
            Results.clear();
            Results.addAll(mResults);
            if (Results.size()>0){
                // Previews the local file at once, before the upload has completed.
                companyLogo.setImageURI(Uri.parse(Results.get(0)));
                if(Results.size()>0){
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // Uploads every path in Results under code 20840, and onSuccess continues the
                // chain from there.
                _Volley().volleyUpload(Results,20840,this);
            }
        }
    }
}
