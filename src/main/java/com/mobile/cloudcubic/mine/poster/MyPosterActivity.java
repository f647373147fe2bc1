/*
 * Builds a personal poster: the chosen image fills an ImageView inside a frame, and the signed-in
 * user's name and username are laid over it in a color the user picks. onCreate reads the intent
 * extras, picks how to load the image, wires the color strip and sends one GET for user info,
 * which onSuccess or onFailure answers. Saving draws the whole frame, image and text, into a
 * bitmap and inserts it into the device's image store.
 */
package com.mobile.cloudcubic.mine.poster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.ColorRecyclerAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 制作海报：所选海报（posterId、path；photo 为 1 时 path 是本机图片）加上自己的姓名和电话，可换文字颜色，保存到相册
 */
public class MyPosterActivity extends BaseActivity {

    private FrameLayout mPosterFrame;
    private ImageView mPosterImg;
    private TextView mNameTx;
    private TextView mMobileTx;
    /**
     * Used only to title the saved image; 0 when the intent has no posterId extra.
     */
    private int posterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        posterId = getIntent().getIntExtra("posterId", 0);
        String path = getIntent().getStringExtra("path");
        mPosterFrame = (FrameLayout) findViewById(R.id.poster_frame);
        mPosterImg = (ImageView) findViewById(R.id.poster_img);
        mNameTx = (TextView) findViewById(R.id.poster_name_tx);
        mMobileTx = (TextView) findViewById(R.id.poster_mobile_tx);
        // A photo extra of 1 means path is a local file decoded directly; any other value,
        // including a missing extra, hands path to the shared image loader with defaultproject as
        // the placeholder.
        if (getIntent().getIntExtra("photo", 0) == 1) {
            mPosterImg.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            ImagerLoaderUtil.getInstance(this).displayMyImage(path, mPosterImg, R.drawable.defaultproject);
        }
        // Each entry must be a #RRGGBB string, because getColor below passes it to
        // Color.parseColor without a check.
        List<String> colors = new ArrayList<>(Arrays.asList("#333333", "#ffffff", "#E53935", "#2F80ED", "#FB8C00", "#43A047"));
        RecyclerView colorRecyv = (RecyclerView) findViewById(R.id.color_recyv);
        colorRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ColorRecyclerAdapter colorAdapter = new ColorRecyclerAdapter(this, colors);
        colorAdapter.setColorListen(new ColorRecyclerAdapter.ColorListen() {
            @Override
            public void getColor(String color) {
                // Both overlay lines always share one color, and that color is what a later save
                // captures.
                mNameTx.setTextColor(Color.parseColor(color));
                mMobileTx.setTextColor(Color.parseColor(color));
            }
        });
        colorRecyv.setAdapter(colorAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myposter_activity);
    }

    @Override
    protected String setTitleString() {
        return "我的海报";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }


    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Status 200 supplies RealName and username for the two overlay lines; any other status
        // shows the server's msg in an alert and leaves the text as it was.
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            mNameTx.setText(jsonobj.getString("RealName"));
            mMobileTx.setText(jsonobj.getString("username"));
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * Width and height are clamped to at least 1 because Bitmap.createBitmap rejects zero sizes,
     * which the frame reports before layout; such a save stores a 1x1 image.
     */
    @Override
    protected void onIntentClick(View v) {
        //保存到相册
        Bitmap bitmap = Bitmap.createBitmap(Math.max(mPosterFrame.getWidth(), 1), Math.max(mPosterFrame.getHeight(), 1), Bitmap.Config.ARGB_8888);
        mPosterFrame.draw(new Canvas(bitmap));
        // insertImage returns null when storing fails, which selects the failure toast; the title
        // is poster plus the id, e.g. poster12.
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "poster" + posterId, "");
        ToastUtils.showShortToast(this, url == null ? "保存失败" : "已保存到相册");
    }
}
