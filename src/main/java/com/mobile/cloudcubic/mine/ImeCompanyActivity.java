/*
 * Lets the user rate a company on four 1–5 scales, write a remark and, when num is 2, attach one
 * photo, then sends the review. Each scale is a GridView of five star icons, and its adapter is
 * rebuilt from israting whenever a star is tapped, while the chosen score lives in an int field.
 * Submitting is two requests in a row. The selected image list is uploaded first under code 20840,
 * and onSuccess then passes the upload result to setloadpath, which posts the scores under code
 * 20872. The sumbittype flag ignores further taps while a submission is running.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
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
 * 我来点评
 */
@SuppressLint("HandlerLeak")
public class ImeCompanyActivity extends BaseActivity implements View.OnClickListener{

    private Button update_stop;
    private ImageSelectView mSelectView;
    private GridView  construction, design_rat,  service_rat, comprehensive_rat;
    /**
     * Scores for the four grids. Each starts at 5, so a grid the user never taps is sent as 5.
     * grade is set from service_rat and service from comprehensive_rat. id is the company id sent
     * in the review URL and passed on to CompanyScoreActivity.
     */
    private int contruct = 5, design = 5, grade = 5, service = 5,  id;
    private TextView fen_num_tx, fen_num_tx1, fen_num_tx2, fen_num_tx3;
    private EditText depobeizhu_ed;
    private String companyCode;
    /**
     * num comes from the caller's bundle. A value of 2 shows the photo picker and reads
     * companyCode, and a value of 1 makes a successful submit open CompanyScoreActivity.
     */
    private int num;
    /**
     * Cleared when a submit starts and set back to true only in onFailure, so after a successful
     * review the button no longer starts a request.
     */
    private Boolean sumbittype = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must put a Bundle under "data". getBundleExtra returns null without one, and
        // the getInt call on it then throws.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        num = data.getInt("num");
        if (num == 2){
            companyCode = data.getString("companyCode");
        }
        update_stop = (Button) findViewById(R.id.update_stop);
        construction = (GridView) findViewById(R.id.construction_rat);
        design_rat = (GridView) findViewById(R.id.design_rat);
        service_rat = (GridView) findViewById(R.id.service_rat);
        comprehensive_rat = (GridView) findViewById(R.id.comprehensive_rat);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        //设置默认为一列
        mSelectView.setGridNum(1);
        // Opens the image selector limited to one picture and seeds it with the current selection.
        // The chosen list comes back through onActivityResult under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ImeCompanyActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 1);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        fen_num_tx = (TextView) findViewById(R.id.fen_num_tx);
        fen_num_tx1 = (TextView) findViewById(R.id.fen_num_tx1);
        fen_num_tx2 = (TextView) findViewById(R.id.fen_num_tx2);
        fen_num_tx3 = (TextView) findViewById(R.id.fen_num_tx3);
        depobeizhu_ed = (EditText) findViewById(R.id.depobeizhu_ed);
        setOperationContent("规则");
        if (num == 2){
            mSelectView.setVisibility(View.VISIBLE);
        }

        update_stop.setOnClickListener(this);
//        绑定ratingbar
        construction.setAdapter(new RathingAdapter(this, israting(contruct), R.layout.all_rathingbig_item));
        design_rat.setAdapter(new RathingAdapter(this, israting(design), R.layout.all_rathingbig_item));
        service_rat.setAdapter(new RathingAdapter(this, israting(grade), R.layout.all_rathingbig_item));
        comprehensive_rat.setAdapter(new RathingAdapter(this, israting(service), R.layout.all_rathingbig_item));

        construction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is 0-based, so tapping the third star gives a score of 3. The adapter
                // is replaced with a new one built from israting(3), which redraws three filled
                // and two empty icons. The other three listeners follow the same pattern.
                contruct = position + 1;
                fen_num_tx.setText(contruct + " 分");
                construction.setAdapter(new RathingAdapter(ImeCompanyActivity.this, israting(contruct), R.layout.all_rathingbig_item));
            }
        });

        design_rat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                design = position + 1;
                fen_num_tx1.setText(design + " 分");
                design_rat.setAdapter(new RathingAdapter(ImeCompanyActivity.this,  israting(design), R.layout.all_rathingbig_item));
            }
        });

        service_rat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                grade = position + 1;
                fen_num_tx2.setText(grade + " 分");
                service_rat.setAdapter(new RathingAdapter(ImeCompanyActivity.this, israting(grade), R.layout.all_rathingbig_item));
            }
        });
        comprehensive_rat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                service = position + 1;
                fen_num_tx3.setText(service + " 分");
                comprehensive_rat.setAdapter(new RathingAdapter(ImeCompanyActivity.this, israting(service), R.layout.all_rathingbig_item));
            }
        });
    }

    /**
     * Builds the five icon ids for a star row: indexes below number get the selected icon and the
     * rest the normal one. For example, 3 gives sel, sel, sel, nor, nor. A value of 0 gives five
     * empty stars, and 5 or more gives five filled ones.
     */
    private int[]  israting (int number){
        int[] ratingBa = new int[5];
        for (int i = 0; i < 5; i++) {
            if (i < number) {
                ratingBa[i] = R.drawable.icon_comment_sel;
            } else {
                ratingBa[i] = R.drawable.icon_comment_nor;
            }
        }
        return ratingBa;
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_imecompany_main);
    }

    @Override
    protected String setTitleString() {
        return "我来点评";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Opens ScoreRuleActivity with num 1 in its "data" bundle.
        Intent intt = new Intent(ImeCompanyActivity.this, ScoreRuleActivity.class);
        Bundle data = new Bundle();
        data.putInt("num",1);
        intt.putExtra("data", data);
        startActivity(intt);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Request codes route the two steps: 20840 is the image upload, whose result string
        // becomes photoList, and 20872 is the review post.
        if (code == 20840) {
            setloadpath(result);
        }
        else if(code == 20872){
            setLoadingDiaLog(false);
            if (num == 1){
                // The server msg is shown in a dialog tied to a new CompanyScoreActivity intent
                // for the same id. Any CompanyScoreActivity is first passed to
                // SysApplication.removeActivity. When num is not 1, the result only goes through
                // Utils.jsonIsTrue.
                JSONObject josnobj = Utils.jsonIsTrue(result);
                SysApplication.getInstance().removeActivity(CompanyScoreActivity.class);
                Intent intt = new Intent(ImeCompanyActivity.this, CompanyScoreActivity.class);
                Bundle datat = new Bundle();
                datat.putInt("id", id);
                intt.putExtra("data", datat);
                DialogBox.alertIntent(ImeCompanyActivity.this, josnobj.getString("msg"), intt);
            }else {
                Utils.jsonIsTrue(result);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failure at either step re-enables the submit button, so the user can retry the whole
        // upload-then-post sequence.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(ImeCompanyActivity.this, "图片上传失败，请重试！");
        } else if (code == 20872) {
            Config.setRequestFailure(this, obj);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_stop:
                if (sumbittype) {
                    sumbittype = false;
                    if (mSelectView.getResults().size() > 0) {
                        // The loading text changes only when images are selected. volleyUpload is
                        // called even with an empty list, and the review itself is sent only from
                        // the upload's success callback.
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    //先上传图片，成功后再提交点评
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, ImeCompanyActivity.this);
                }
                break;
        }
    }
    //构建提交参数并提交点评
    private void setloadpath(String avatars) {
        // Builds the POST body from the four scores, the uploaded photo result and the remark, and
        // sends it under code 20872. The company id goes in the query string, not the body.
        if(mSelectView.getResults().size()>0) {
            setLoadingContent("数据提交中");
        }
        Map<String,String> map = new HashMap<>();
        map.put("contruct",""+contruct);
        map.put("design",""+design);
        map.put("grade",""+grade);
        map.put("service",""+service);
        map.put("photoList",avatars);
        // A null Editable is sent as an empty remark instead of failing on toString.
        map.put("remarks",depobeizhu_ed.getText()==null ? "" : depobeizhu_ed.getText().toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/project/addcompanycomment.ashx?action=add"+ "&&phoneType=ios&companyid="+id, 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only a 732 result with RESULT_OK replaces the selection. A cancel or any other request
        // code leaves the current images as they are.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }
    }
}
