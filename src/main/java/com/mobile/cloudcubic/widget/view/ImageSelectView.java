/*
 * Provides a compound picker row that inflates a layout with a camera icon and a grid of image
 * paths. The grid's GalleryAdapter reads the same mResults list the view owns, so setResults fills
 * it in place and then notifies the adapter. Tapping the icon calls the host's callback directly
 * when the choice type is 1. Otherwise it shows a sheet that either starts
 * ContinuityCameraActivity for result from the host Activity or calls the same callback. Tapping a
 * grid item previews the images, and hiding the icon with setClientUrlStyle switches how that
 * preview is done.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.utils.CameraUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;

/**
 * 用于图片选择
 */

public class ImageSelectView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private GridView mPhotoGridView;
    private LinearLayout mImgLinear, mPhotoLinear;
    private ImageView allImage;// 全部照片显示

    /**
     * This list instance is shared with mAdapter and returned as-is by getResults, so a caller
     * that changes the returned list changes what the grid shows after the next notify.
     */
    private ArrayList<String> mResults = new ArrayList<String>();

    private GalleryAdapter mAdapter;
    /**
     * The maximum image count: it is shown in the sheet title, sent as the selector maximum, and
     * used as the grid's column count. It stays 0 until setGridNum is called.
     */
    private int mGridSum;
    /**
     * When this is 1, the icon tap skips the source sheet and calls the callback directly.
     */
    private int mChoiseType;
    /**
     * Only forwarded as the isWaterMark extra to ContinuityCameraActivity.
     */
    private int isWaterMark;//是否开启水印
    /**
     * It must be set with setOnCamerClick before the icon or the album item is tapped, because
     * click() is called without a null check.
     */
    private onCamre onCamreClick;

    public ImageSelectView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ImageSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    public ImageSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();

    }

    private void init() {
        // Inflates the layout as children of this view. The ids looked up below must exist in that
        // layout.
        inflate(mContext, R.layout.all_image_select, this);
        mImgLinear = (LinearLayout) findViewById(R.id.img_linear);

        allImage = (ImageView) findViewById(R.id.pai_photo);
        mPhotoLinear = (LinearLayout) findViewById(R.id.photo_linear);
        mPhotoGridView = (GridView) findViewById(R.id.photo_grid_view);
        allImage.setOnClickListener(this);

        // The adapter is given mResults itself, not a copy, so notifyDataSetChanged is enough to
        // show changes to the list.
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
        mPhotoGridView.setOnItemClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pai_photo:
                if (mChoiseType == 1) {
                    onCamreClick.click();
                } else {
                    // The title shows the current count against the maximum, for example "[2/9]"
                    // when two paths are held and setGridNum(9) was called.
                    new ActionSheetDialog(mContext).builder().setTitle("选择照片来源[" + mResults.size() + "/" + mGridSum + "]").setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The current list goes to the camera screen as its initial
                                    // selection. mContext must be an Activity for the cast, and
                                    // the result comes back only to that Activity's
                                    // onActivityResult with request code 732.
                                    Intent intent = new Intent(mContext, ContinuityCameraActivity.class);
                                    intent.putExtra("selector_max_image_number", mGridSum);
                                    intent.putExtra("selector_min_image_size", 100000);
                                    intent.putExtra("selector_show_camera", true);
                                    intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                                    intent.putExtra("isWaterMark", isWaterMark);
                                    ((Activity) mContext).startActivityForResult(intent, 732);
                                }
                            }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    onCamreClick.click();
                                }
                            }).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A hidden icon means client preview mode: each path is wrapped unchanged as a
        // FileProjectDynamic and the file loader opens at the tapped position. Otherwise
        // CameraUtils.picFind gets the list, the position and the adapter.
        if (allImage.getVisibility() == GONE) {//客户端直接预览
            ArrayList<FileProjectDynamic> mList = new ArrayList<>();
            for (int i = 0; i < mResults.size(); i++) {
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = mResults.get(i);
                mList.add(entity);
            }
            FileLoaderUtil.getInstance(mContext).mFindFile(mList, position, "签到详情");

        } else {
            // 一张张查看
            CameraUtils.picFind(mContext, mResults, position, mAdapter);
        }
    }


    public ArrayList<String> getResults() {
        return mResults;
    }

    /**
     * 设置公共分配数据数据
     *
     * @param results
     */
    public void setResults(ArrayList<String> results) {
        // Copies into the existing list instead of replacing it, because the adapter keeps a
        // reference to this instance.
        mResults.clear();
        for (int i = 0; i < results.size(); i++) {
            mResults.add(results.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 更新数据
     */
    public void setRefreshResults() {
        // This builds a new adapter over the same mResults list and keeps it in mAdapter.
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
        // Setting the adapter again makes the grid rebuild its item views from the current list.
        mPhotoGridView.setAdapter(mAdapter);
    }

    /**
     * 传入需要显示的图片个数
     *
     * @param number
     */
    public void setGridNum(int number) {
        mGridSum = number;
        // One column per allowed image, so the images sit in a single row.
        mPhotoGridView.setNumColumns(mGridSum);
        // Below 9 images the grid is sized to 62dp per column and 60dp high; for example, 3 gives
        // 186dp wide. At 9 or more the layout params are left as inflated.
        if (number < 9) {
            // The cast requires the grid's parent in the inflated layout to be a LinearLayout.
            LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) mPhotoGridView.getLayoutParams();
            paran.width = dip2px(mContext, 62f) * number;
            paran.height = dip2px(mContext, 60f);
            mPhotoGridView.setLayoutParams(paran);
        }
    }

    public void setChoiseType(int type) {
        mChoiseType = type;
    }

    public void setWaterMark(int waterMark) {
        isWaterMark = waterMark;
    }

    /**
     * 添加样式
     */
    public void clearStyle(int colorId) {
        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mImgLinear);
        mImgLinear.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * 清除边界
     */
    public void clearMargin() {
        DynamicView.dynamicMarginLinear(0, 0, 0, 0, mImgLinear);
    }

    /**
     * 预览客户端返回的图片地址样式
     */
    public void setClientUrlStyle() {
        // Makes item taps open the file-loader preview instead of CameraUtils.picFind.
        allImage.setVisibility(GONE);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 62dp at density
        // 2.75 gives 170.5 + 0.5 = 171px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Implemented by the host to handle the icon tap and the album choice.
     */
    public interface onCamre {
        void click();
    }

    public void setOnCamerClick(onCamre camre) {
        onCamreClick = camre;
    }
}
