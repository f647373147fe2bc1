/*
 * Shows one material's details, fetched with request 355 by the id in the "data" bundle, and
 * manages the images attached to it. The image grid shares the imageRows list with
 * MateCollectionDetailsImgItemAdapter. That adapter starts the image selector on this activity
 * (732) and sends deletions with this activity as listener. A pick is uploaded (20840), the upload
 * result is posted to uploadpath (20872), and a successful 20872 reloads the details. A successful
 * delete comes back under the same 20872, so it reloads them too.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MateCollectionDetailsActivity extends BaseActivity {
    private int id;
    private RecyclerView mRecyclerGird;
    private TextView matecode_tx, matename_tx, matetype_tx, matespec_tx, matecurrent_tx, matecompany_tx, matebrand_tx,
            mateplace_tx, matestorage_tx, mateselling_tx, matemarket_tx;
    private MateCollectionDetailsImgItemAdapter mGridAdapter;
    /**
     * The same list instance goes to the adapter, so matelistBind refills it in place and then
     * notifies the adapter.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        matecode_tx = (TextView) this.findViewById(R.id.matecode_tx);
        matename_tx = (TextView) this.findViewById(R.id.matename_tx);
        matetype_tx = (TextView) this.findViewById(R.id.matetype_tx);
        matespec_tx = (TextView) this.findViewById(R.id.matespec_tx);
        matecurrent_tx = (TextView) this.findViewById(R.id.matecurrent_tx);
        matecompany_tx = (TextView) this.findViewById(R.id.matecompany_tx);
        matebrand_tx = (TextView) this.findViewById(R.id.matebrand_tx);
        mateplace_tx = (TextView) this.findViewById(R.id.mateplace_tx);
        matestorage_tx = (TextView) this.findViewById(R.id.matestorage_tx);
        mateselling_tx = (TextView) this.findViewById(R.id.mateselling_tx);
        matemarket_tx = (TextView) this.findViewById(R.id.matemarket_tx);
        mRecyclerGird = (RecyclerView) this.findViewById(R.id.listview_progress_rl);
        // Three columns, to match the adapter's cell width, which splits the usable width by 3.
        GridLayoutManager manager = new GridLayoutManager(this,3) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        mGridAdapter = new MateCollectionDetailsImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/materialapply/goodsdictionary.ashx?action=detail&id=" + id, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is hidden for every code but the upload, whose dialog stays up through
        // the attach POST it starts. A successful 20872 shows it again for the reload.
        if (code != 20840) {
            setLoadingDiaLog(false);
        }
        if (code == 20840) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("path", result);
            // The upload response is posted unchanged as path, which attaches it to this material.
            _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdictionary.ashx?action=uploadpath&id=" + id, 20872, params, this);
        } else if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                matelistBind(result);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // A 200 reloads the details so the grid shows the changed image list; any other status
            // shows the server's message.
            if (josnobj.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/materialapply/goodsdictionary.ashx?action=detail&id=" + id, 355, this);
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Every failure gets the same generic message, whichever request it came from.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_matecollectdetails_main);
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter starts the selector through this activity, so its result arrives here under
        // 732.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert (mResults != null);
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            // All picked files go in one upload request, and its result comes back to onSuccess
            // under 20840.
            _Volley().volleyUpload(mResults, 20840, this);
        }
    }

    /**
     * 处理结果
     *
     * @param json
     */
    public void matelistBind(String json) {
        // The response's data field holds the material object as a nested JSON string, so it is
        // parsed twice.
        JSONObject jobj = JSON.parseObject(json);
        json = jobj.getString("data");
        JSONObject jsondata = JSON.parseObject(json);
        matecode_tx.setText(jsondata.getString("j_number"));
        matename_tx.setText(jsondata.getString("goodsName"));
        matetype_tx.setText(jsondata.getString("categoryName"));
        matespec_tx.setText(jsondata.getString("spec"));
        matecurrent_tx.setText(jsondata.getString("currentInventory"));
        matecompany_tx.setText(jsondata.getString("unitName"));
        matebrand_tx.setText(jsondata.getString("brandname"));
        mateplace_tx.setText(jsondata.getString("locality"));
        matestorage_tx.setText(jsondata.getString("storeHouseName"));
        mateselling_tx.setText(jsondata.getString("j_salePrice"));
        matemarket_tx.setText(jsondata.getString("marketPrice"));
        JSONArray attachRow = JSON.parseArray(jsondata.getString("imagesRows"));
        // The list is cleared on every load; rows are read only when imagesRows is present.
        imageRows.clear();
        if (attachRow != null) {
            for (int i = 0; i < attachRow.size(); i++) {
                JSONObject jsonObj = attachRow.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                // Each row keeps its server id, which the adapter's delete request sends, and its
                // path as the display url.
                entity.id = jsonObj.getIntValue("id");
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }
        // A trailing entry of fileType 1 is the add tile and always sits after the images, so two
        // images make three cells with the add tile at position 2. Its url is set to the host,
        // which keeps it non-null: the adapter draws any null url as a placeholder before it
        // checks fileType.
        FileProjectDynamic NewEntity = new FileProjectDynamic();
        NewEntity.fileType = 1;
        NewEntity.url = Utils.getHost();
        imageRows.add(NewEntity);
        mGridAdapter.notifyDataSetChanged();
    }
}
