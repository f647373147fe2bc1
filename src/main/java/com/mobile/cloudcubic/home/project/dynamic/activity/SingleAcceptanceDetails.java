/*
 * Shows the detail of one acceptance item and, while it is still unsubmitted, lets the user delete
 * it. onCreate reads the item's keys and status text from the launching intent and requests the
 * detail under code 355. Bind parses the reply into the text views, the signature image and two
 * image lists, template pictures and actual photos. Those lists feed both the inline strip built
 * by AcceptanceUtils and the full-screen gallery opened from the template thumbnail. Deletion goes
 * out under code 20872 and, on success, posts "singleSubmit" on the event bus before the final
 * alert.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ImageBean;
import com.mobile.cloudcubic.home.project.dynamic.utils.AcceptanceUtils;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.SpanableTextView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/***
 * @describe: 项目动态 - 验收 - 单项验收详情
 *
 ***/
public class SingleAcceptanceDetails extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private int id;
    private int typeId;
    private int cspId;
    private int remarkId;
    private TextView acceptanceContentTv;
    private SpanableTextView standardTv;
    private LinearLayout imgContentLl;
    private CircleImageView mHeadTv;
    private TextView nameTv;
    private TextView acceptanceTimeNumTv;
    private TextView acceptanceStatusTv;
    private TextView dateTv;
    private TextView evaluateContentTv;
    private ImageView childCaseDiagram; //子项例图
    private ImageView mSignImg;
    private TextView idImgCount;
    private String acceptacnStr;
    private String mImgUrl;

    /**
     * Template pictures from templateImage, filled by Bind; the first entry is labelled 例图 and the
     * rest carry an empty type.
     */
    private List<ImageBean> templemImgs = new ArrayList<>();
    /**
     * Actual photos from imageRows, built the same way with the first entry labelled 实图.
     */
    private List<ImageBean> mImgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        typeId = this.getIntent().getIntExtra("typeId", 0);
        cspId = this.getIntent().getIntExtra("cspId", 0);
        id = this.getIntent().getIntExtra("id", 0);
        remarkId = this.getIntent().getIntExtra("remarkId", 0);
        // Status text chosen by the caller; it is compared directly here and in onIntentClick, so
        // the launching intent has to supply it.
        acceptacnStr = this.getIntent().getStringExtra("acceptacnStr");
        init(); //初始化
        // Only the "未提交" status offers the delete action, and onIntentClick checks the same
        // condition again before sending.
        if (acceptacnStr.equals("未提交")) {
            setOperationContent("删除");
        }

        setLoadingDiaLog(true);
        // typeId, remarkId and cspId together select the item; the reply reaches onSuccess under
        // code 355 and goes to Bind.
        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=newchildetail&typeId=" + typeId + "&remarkId=" + remarkId + "&cspId=" + cspId, 355, this);
    }

        /**
         *  func : 初始化UI
         */
    private void init() {
        acceptanceContentTv = (TextView) findViewById(R.id.id_acceptance_content); //验收内容
        standardTv = (SpanableTextView) findViewById(R.id.id_standard_content); //验收标准
        imgContentLl = (LinearLayout) findViewById(R.id.id_tab_img); //图片容器
        mHeadTv = (CircleImageView) findViewById(R.id.id_head); //头像
        nameTv = (TextView) findViewById(R.id.id_name); //安装工
        acceptanceTimeNumTv = (TextView) findViewById(R.id.id_acceptance_time_num); //验收次数
        acceptanceStatusTv = (TextView) findViewById(R.id.id_acceptance_state); //验收状态
        dateTv = (TextView) findViewById(R.id.id_date); //日期
        evaluateContentTv = (TextView) findViewById(R.id.id_evaluate_content); //评估内容
        childCaseDiagram = (ImageView) findViewById(R.id.acceptance_child_case_diagram); //子项例图！
        idImgCount = (TextView) findViewById(R.id.id_img_count); //共几张
        childCaseDiagram.setOnClickListener(this);
        mSignImg = (ImageView) findViewById(R.id.sign_img);
        mSignImg.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_single_acceptance_details_fragment);
    }

    @Override
    protected String setTitleString() {
        return "单项验收详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (acceptacnStr.equals("未提交")) {
            setLoadingContent("验收删除中");
            setLoadingDiaLog(true);
            // Deletion is keyed by remarkId alone.
            _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=delete&remarkId=" + remarkId, 20872, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_img: //点击则放大图片查看
                // The signature viewer gets a one-item list holding the writestr URL stored by
                // Bind, opened at index 0.
                ArrayList<PicsItems> datas = new ArrayList<>();
                PicsItems pics = new PicsItems();
                pics.setImg_url(mImgUrl);
                datas.add(pics);

                Intent signIntent = new Intent();
                Bundle signData = new Bundle();
                signData.putInt("position", 0);
                signData.putString("title", "查看签名");
                signIntent.putExtra("data",signData);
                signIntent.putExtra("img_data",datas);
                signIntent.setClass(context, PhotoViewActivity.class);
                context.startActivity(signIntent);
                break;
            case R.id.acceptance_child_case_diagram: //点击例图，查看大图
                // Builds one gallery with all template pictures first, then all actual photos,
                // each path passed through Utils.getImageFileUrl; e.g. 2 template and 3 actual
                // images give 例图1, 例图2, 实图1, 实图2, 实图3, opened at 例图1.
                ArrayList<PicsItems> thedatas = new ArrayList<>();
                for (int i = 0; i < templemImgs.size(); i++) {
                    PicsItems ps = new PicsItems();
                    ps.setTitle("例图"+(i+1));
                    ps.setImg_url(Utils.getImageFileUrl(templemImgs.get(i).path));
                    thedatas.add(ps);
                }
                for (int i = 0; i < mImgs.size(); i++) {
                    PicsItems ps = new PicsItems();
                    ps.setTitle("实图"+(i+1));
                    ps.setImg_url(Utils.getImageFileUrl(mImgs.get(i).path));
                    thedatas.add(ps);
                }
                Intent intent = new Intent(context, PhotoViewActivity.class);
                Bundle data = new Bundle();
                data.putInt("position", 0);
                data.putString("title", "验收详情");
                intent.putExtra("data", data);
                intent.putExtra("img_data", thedatas);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            Bind(result);
        } else if (code == 20872) {
            JSONObject jsonobj = JSON.parseObject(result);
            if (jsonobj.getIntValue("status") == 200) {
                //删除成功后通知刷新
                EventBus.getDefault().post("singleSubmit");
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * Fills the screen from the 355 reply; any status other than 200 only shows the server message
     * and leaves the views as laid out.
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            acceptanceContentTv.setText(data.getString("name"));
            standardTv.setText(data.getString("tRemark")); //验收标准
            // The status label comes from the intent rather than the reply, so it matches what the
            // caller listed and what decides the delete action.
            acceptanceStatusTv.setText(acceptacnStr); //验收状态
            String status = data.getString("stateStr"); //验收次数
            // An empty or missing writestr hides the signature image; otherwise it loads with a
            // transparent placeholder and is shown, and tapping it opens the same URL.
            mImgUrl =  data.getString("writestr");
            if (TextUtils.isEmpty(mImgUrl)){
                mSignImg.setVisibility(View.GONE);
            } else {
                ImagerLoaderUtil.getInstance(context).displayMyImage(mImgUrl, mSignImg,R.drawable.transparent);
                mSignImg.setVisibility(View.VISIBLE);
            }
            // Only the exact text "通过" gets the green badge; any other stateStr gets the red one,
            // and the text is shown unchanged either way.
            if (status.equals("通过")) { //变更数字颜色
                acceptanceTimeNumTv.setBackgroundResource(R.drawable.munifamegreen);
                acceptanceTimeNumTv.setText(status);
            } else {
                acceptanceTimeNumTv.setBackgroundResource(R.drawable.munifamered);
                acceptanceTimeNumTv.setText(status);
            }
            ImagerLoaderUtil.getInstance(context).displayMyImage(data.getString("avatar"), mHeadTv, R.drawable.userhead_portrait);
            nameTv.setText(data.getString("realName"));
            dateTv.setText(data.getString("createTime"));
            evaluateContentTv.setText(data.getString("remark"));

            //例图
            JSONArray jsons =  JSON.parseArray(data.getString("templateImage"));
            // When parseArray returns null the loop is skipped and templemImgs stays empty, which
            // later leads to the empty-photo thumbnail.
            if (jsons != null) {
                for (int i=0; i < jsons.size(); i++) {
                    JSONObject objchild = JSON.parseObject(jsons.get(i).toString());
                    if (objchild != null) {
                        ImageBean bean = new ImageBean();
                        bean.path = objchild.getString("path");
                        // The label goes to index 0 only, so if that element is null no template
                        // entry carries it.
                        if (i == 0) {
                            bean.type = "例图";
                        } else {
                            bean.type = "";
                        }
                        templemImgs.add(bean);
                    }
                }
            }
            //实图
            JSONArray jsons1 =  JSON.parseArray(data.getString("imageRows"));
            if (jsons1 != null) {
                for (int i=0; i < jsons1.size(); i++) {
                    JSONObject objchild = JSON.parseObject(jsons1.get(i).toString());
                    if (objchild != null) {
                        ImageBean bean = new ImageBean();
                        bean.path = objchild.getString("path");
                        if (i == 0) {
                            bean.type = "实图";
                        } else {
                            bean.type = "";
                        }
                        mImgs.add(bean);
                    }
                }
            }
            // The thumbnail shows the first template picture by its raw path, or the empty-photo
            // drawable when there is none; tapping it opens the combined gallery.
            if (templemImgs.size() > 0) {
                ImagerLoaderUtil.getInstance(context).displayMyImage(templemImgs.get(0).path, childCaseDiagram, R.drawable.empty_photo);
            } else {
                childCaseDiagram.setImageResource(R.drawable.empty_photo);
            }

            // The count shown is the server's tImageCount, not the size of templemImgs.
            idImgCount.setText("共"+data.getIntValue("tImageCount")+"张");

            // The strip receives both lists plus the server's imageCount; their layout is decided
            // inside AcceptanceUtils.initImg.
            AcceptanceUtils.initImg(imgContentLl, templemImgs,mImgs, data.getIntValue("imageCount"), this); //图片展现！  添加是例图还是实图
        } else {
            // Reached when the detail request returns a non-200 status; the message is shown and
            // no image lists are filled.
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }
}
