/*
 * Shows chosen images in a grid built from the same layout as the picker, and adds delete and
 * preview on each item. The view owns mResults, which GalleryAdapter reads directly; setResults
 * fills it in place, and a delete removes from it, tells the optional onPicListChange listener,
 * then refreshes the grid. The icon tap always goes to the host's ImageSelectView.onCamre
 * callback. When the icon is hidden with setImageIconGone(GONE), item taps skip the sheet and open
 * every image in the file loader. Otherwise they offer delete, or a preview that picks a remote or
 * local viewer from the path text.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于图片选择后显示最终结果[取消，添加功能]
 */

public class ImageSelectViewResult extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private GridView mPhotoGridView;
    private LinearLayout mImgLinear, mPhotoLinear;
    private ImageView allImage;// 全部照片显示

    private ArrayList<String> mResults = new ArrayList<String>();

    private GalleryAdapter mAdapter;
    /**
     * Typed as ImageSelectView.onCamre, so setOnCamerClick accepts the picker's interface.
     */
    private ImageSelectView.onCamre onCamreClick;
    private int mGridSum;
    /**
     * Optional: the delete handler checks it for null before calling it.
     */
    private onPicListChange onPicListChange;//图片列表变化

    public ImageSelectViewResult(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ImageSelectViewResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    public ImageSelectViewResult(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();

    }

    private void init() {
        inflate(mContext, R.layout.all_image_select, this);
        mImgLinear = (LinearLayout) findViewById(R.id.img_linear);
        allImage = (ImageView) findViewById(R.id.pai_photo);
        mPhotoLinear = (LinearLayout) findViewById(R.id.photo_linear);
        mPhotoGridView = (GridView) findViewById(R.id.photo_grid_view);
        allImage.setOnClickListener(this);

        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
        mPhotoGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pai_photo:
                // click() is called with no null check, so setOnCamerClick must be called before
                // the icon can be tapped.
                onCamreClick.click();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        if (allImage.getVisibility() == GONE) {//如果为客户端 直接预览照片
            ArrayList<FileProjectDynamic> mList = new ArrayList<>();
            for (int i = 0; i < mResults.size(); i++) {
                FileProjectDynamic entity = new FileProjectDynamic();
                // Unlike the picker, each path is passed through Utils.getImageFileUrl before
                // preview.
                entity.url = Utils.getImageFileUrl(mResults.get(i));
                mList.add(entity);
            }
            FileLoaderUtil.getInstance(mContext).mFindFile(mList, position, "查看附件");
        } else {
            new ActionSheetDialog(mContext).builder().setTitle("选择的照片").setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Removes by the position captured when the sheet opened. The listener
                            // then receives the live list itself, before the adapter is told to
                            // redraw.
                            mResults.remove(position);
                            if (onPicListChange != null)
                                onPicListChange.change(mResults);
                            mAdapter.notifyDataSetChanged();
                        }
                    }).addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (mResults.get(position).contains(Utils.mIncluteDomain) || mResults.get(position).contains("http://")) {//查看远端图片
                                List<FileProjectDynamic> mFileList = new ArrayList<>();
                                FileProjectDynamic entity = new FileProjectDynamic();
                                entity.url = Utils.getImageFileUrl(mResults.get(position));
                                mFileList.add(entity);
                                // The list holds only the tapped image, so the start index is 0.
                                FileLoaderUtil.getInstance(mContext).mFindFile(mFileList, 0, "文件预览");
                            } else {
                                // The local path is wrapped as a single PicsItems, and position 0
                                // in the bundle selects it.
                                ArrayList<PicsItems> thedatas = new ArrayList<PicsItems>();
                                PicsItems ps = new PicsItems();
                                ps.setImg_url(mResults.get(position));
                                thedatas.add(ps);
                                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                                Bundle data = new Bundle();
                                data.putInt("position", 0);
                                data.putString("title", "预览");
                                intent.putExtra("data", data);
                                intent.putExtra("img_data", thedatas);
                                // The Activity is started with no transition animation. mContext
                                // must be an Activity for the cast that follows.
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(0, 0);
                            }
                        }
                    }).show();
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
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
    }

    /**
     * 传入需要显示的图片个数
     *
     * @param number
     */
    public void setGridNum(int number) {
        // One column per image, so the grid is a single row.
        mGridSum = number;
        mPhotoGridView.setNumColumns(mGridSum);
        // Below 9 the grid is sized to 62dp per image by 60dp; at 9 or more it keeps its inflated
        // size.
        if (number < 9) {
            LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) mPhotoGridView.getLayoutParams();
            paran.width = dip2px(mContext, 62f) * number;
            paran.height = dip2px(mContext, 60f);
            mPhotoGridView.setLayoutParams(paran);
        }
    }

    /**
     * Unlike the one-argument overload, this sizes the grid whatever the count, and also sizes
     * mPhotoLinear. For example, 4 gives 248dp wide and 60dp high.
     */
    public void setGridNum(int number, String path) {
        mGridSum = number;
        mPhotoGridView.setNumColumns(mGridSum);
        // The cast requires mPhotoLinear's parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams paranHorizontal = (FrameLayout.LayoutParams) mPhotoLinear.getLayoutParams();
        paranHorizontal.width = dip2px(mContext, 62f) * number;
        paranHorizontal.height = dip2px(mContext, 60f);
        mPhotoLinear.setLayoutParams(paranHorizontal);

        LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) mPhotoGridView.getLayoutParams();
        paran.width = dip2px(mContext, 62f) * number;
        paran.height = dip2px(mContext, 60f);
        mPhotoGridView.setLayoutParams(paran);
    }

    /**
     * 修改ImageVieww icon
     *
     * @param value
     */
    public void setImageIcon(int value) {
        // Sets the icon as the view's background resource, not its image source.
        allImage.setBackgroundResource(value);
    }

    /**
     * 设置大图片是否隐藏
     *
     * @param vis
     */
    public void setImageIconGone(int vis) {
        // Takes View.VISIBLE, INVISIBLE or GONE. Only GONE switches item taps to the direct
        // file-loader preview.
        allImage.setVisibility(vis);
    }

    /**
     * 添加样式
     */
    public void clearStyle(int colorId) {
        // FrameLayout inherits MATCH_PARENT and WRAP_CONTENT from ViewGroup.LayoutParams, so the
        // values are the same as the LinearLayout ones the picker passes.
        DynamicView.dynamicSizeLinear(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, mImgLinear);
        mImgLinear.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * 清除边界
     */
    public void clearMargin() {
        DynamicView.dynamicMarginLinear(0, 0, 0, 0, mImgLinear);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 60dp at density
        // 1.5 gives exactly 90px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnCamerClick(ImageSelectView.onCamre camre) {
        onCamreClick = camre;
    }

    public interface onCamre {
        void click();
    }

    /**
     * Called after each delete with the updated list. Pass null to stop notifications.
     */
    public void setonPicListChange(onPicListChange onPicListChange) {
        this.onPicListChange = onPicListChange;
    }

    public interface onPicListChange {
        /**
         * results is the view's own list, not a copy, so changing it alters the grid's data.
         */
        void change(ArrayList<String> results);
    }
}
