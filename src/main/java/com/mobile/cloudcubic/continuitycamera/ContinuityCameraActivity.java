/*
 * Lets the user take photos one after another with the system camera and shows them in a 4-column
 * grid, counted against a limit. Each shot goes to a new timestamped JPEG in an app files
 * directory. onActivityResult adds that path to mResults only when the camera returns RESULT_OK
 * and the file exists. A long press removes an image, and the done button returns the whole list
 * as selector_results. The list and the pending photo path are saved in onSaveInstanceState, so a
 * shot still counts if the activity is recreated while the camera is open.
 */
package com.mobile.cloudcubic.continuitycamera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能描述:连续拍照。可连续拍多张（不超过 selector_max_image_number），长按删除，
 * 完成时以 RESULT_OK 和 selector_results（含 selector_initial_selected_list 中原有的图片）返回。
 */
public class ContinuityCameraActivity extends BaseActivity implements View.OnClickListener, ContinuityCameraPicAdapter.ConIPicItemClickListener {
    /**
     * Request code that onActivityResult checks before using a result.
     */
    private static final int TAKE_PHOTO = 291;
    /**
     * Absolute file paths. The adapter is given this same list, so edits here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    private ContinuityCameraPicAdapter mAdapter;
    private TextView mTipTx;
    /**
     * Limit on the total number of images, initial ones included; 9 when the intent gives none.
     */
    private int mMaxNumber = 9;
    /**
     * The file the camera was told to write to; it is saved across recreation so its result can
     * still be picked up.
     */
    private File mPhotoFile;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.continuitycamera_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mMaxNumber = getIntent().getIntExtra("selector_max_image_number", 9);
        ArrayList<String> initial = getIntent().getStringArrayListExtra("selector_initial_selected_list");
        // On recreation the saved list replaces the intent's initial list, because it already
        // holds those images plus any new shots.
        if (savedInstanceState != null) {
            initial = savedInstanceState.getStringArrayList("continuity_results");
            String photoPath = savedInstanceState.getString("continuity_photo_path");
            if (photoPath != null) {
                mPhotoFile = new File(photoPath);
            }
        }
        if (initial != null) {
            mResults.addAll(initial);
        }
        mTipTx = (TextView) findViewById(R.id.continuity_tip_tx);
        RecyclerView picList = (RecyclerView) findViewById(R.id.continuity_pic_list);
        picList.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ContinuityCameraPicAdapter(this, mResults);
        mAdapter.addItemClickListener(this);
        picList.setAdapter(mAdapter);
        findViewById(R.id.continuity_take_btn).setOnClickListener(this);
        findViewById(R.id.continuity_done_btn).setOnClickListener(this);
        setTip();
    }

    private void setTip() {
        mTipTx.setText("已拍 " + mResults.size() + "/" + mMaxNumber + " 张，长按图片可删除");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("continuity_results", mResults);
        if (mPhotoFile != null) {
            outState.putString("continuity_photo_path", mPhotoFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continuity_take_btn:
                // Initial images count too: with a limit of 9 and 7 passed in, only 2 more shots
                // are allowed.
                if (mResults.size() >= mMaxNumber) {
                    ToastUtils.showShortToast(this, "最多只能选择" + mMaxNumber + "张");
                    return;
                }
                // getExternalFilesDir can return null when shared storage is unavailable; the
                // internal files directory is used instead.
                File dir = getExternalFilesDir("continuitycamera");
                if (dir == null) {
                    dir = new File(getFilesDir(), "continuitycamera");
                }
                dir.mkdirs();
                // A millisecond timestamp gives each shot its own file name.
                mPhotoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its output to this file, so the data Intent in
                // onActivityResult is never read.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                try {
                    startActivityForResult(intent, TAKE_PHOTO);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShortToast(this, "无法打开相机");
                }
                break;
            case R.id.continuity_done_btn:
                Intent data = new Intent();
                // The list is returned as it stands, even when it is empty.
                data.putStringArrayListExtra("selector_results", mResults);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot, or a camera that wrote no file, adds nothing to the list.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && mPhotoFile != null && mPhotoFile.exists()) {
            mResults.add(mPhotoFile.getAbsolutePath());
            mAdapter.notifyDataSetChanged();
            setTip();
        }
    }

    /**
     * Single taps on an image do nothing.
     */
    @Override
    public void click(int position) {
    }

    @Override
    public void longClick(int position) {
        // A position outside the list is ignored, so a stale index cannot throw.
        if (position >= 0 && position < mResults.size()) {
            mResults.remove(position);
            mAdapter.notifyDataSetChanged();
            setTip();
        }
    }

    @Override
    protected String setTitleString() {
        return "连续拍照";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * This screen sends no network requests, so both callbacks are empty.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
