/*
 * Lets the user pick up to a handful of photo paths and shows them in a single-row grid. Tapping
 * the camera image opens an action sheet that starts either a continuous-camera screen or a
 * gallery picker through the host Activity with request code 732. The host must pass its own
 * onActivityResult calls on to this view, which copies the returned paths into mResults and
 * resizes the grid to one column per photo. mResults is the one list the adapter reads, so it is
 * changed in place, never swapped out, to keep the grid in sync.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraActivity;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.utils.CameraUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;

/**
 * 此自定义控件用于添加照片
 */
public class PhotoView extends LinearLayout implements View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * mImgLinear is the outer container that clearStyle and clearMargin restyle; mPhotoLinear is
     * looked up but not used again here.
     */
    private LinearLayout mImgLinear,mPhotoLinear;
    private ImageView allImage;
    private GridView mPhotoGridView;
    private GalleryAdapter mAdapter;
    /**
     * The backing list shared with every GalleryAdapter made here; getResults hands out this same
     * object, not a copy.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    private Context mContext;
    /**
     * Limit passed only to the gallery picker; it stays 0 until setMaxNum is called.
     */
    private int maxNum;
    private Activity mActivity;

    public PhotoView(Context context) {
        super(context);
        mContext=context;
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        init();
    }
    private void init(){
        // The view must be built with an Activity as its context, or this cast throws; the
        // Activity is needed later to call startActivityForResult.
        mActivity= (Activity) getContext();
        View view=LayoutInflater.from(mContext).inflate(R.layout.all_image_select,null);
        addView(view);
        mImgLinear= (LinearLayout) view.findViewById(R.id.img_linear);
        allImage= (ImageView) view.findViewById(R.id.pai_photo);
        mPhotoLinear= (LinearLayout) view.findViewById(R.id.photo_linear);
        mPhotoGridView = (GridView) view.findViewById(R.id.photo_grid_view);
        allImage.setOnClickListener(this);
        // The adapter keeps a reference to mResults, so later changes to that list appear after
        // notifyDataSetChanged.
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
        mPhotoGridView.setOnItemClickListener(this);
    }

    public interface UpLoadListenner{
        void upLoading();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pai_photo:
                // The title shows the current count against a fixed 9, e.g. "[3/9]", whatever
                // maxNum is.
                new ActionSheetDialog(getContext()).builder()
                        .setTitle("选择照片来源["+getResults().size()+"/"+9+"]")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(getContext(), ContinuityCameraActivity.class);
                                        // The camera path always caps at 9 and marks watermarking
                                        // with isWaterMark 1; the gallery path below uses maxNum
                                        // instead.
                                        intent.putExtra("selector_max_image_number", 9);
                                        intent.putExtra("selector_min_image_size", 100000);
                                        intent.putExtra("selector_show_camera", true);
                                        intent.putStringArrayListExtra("selector_initial_selected_list", getResults());
                                        intent.putExtra("isWaterMark", 1);
                                        // Both options use request code 732, and onActivityResult
                                        // handles both results the same way.
                                        mActivity.startActivityForResult(intent, 732);
                                    }
                                })
                        .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(getContext(), WaterMarkImagesSelectorActivity.class);
                                        intent.putExtra("selector_max_image_number", maxNum);
                                        intent.putExtra("selector_min_image_size", 100000);
                                        intent.putExtra("selector_show_camera", true);
                                        intent.putStringArrayListExtra("selector_initial_selected_list", getResults());
                                        mActivity.startActivityForResult(intent, 732);
                                    }
                                }).show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Hands the tapped position, the path list and the adapter to CameraUtils.picFind.
        CameraUtils.picFind(mContext, mResults, position, mAdapter);
    }
     public ArrayList<String> getResults() {
          return mResults;
     }

      /**
       * Clears and refills the existing list instead of assigning the argument, because the
       * adapter still points at the old list object.
       */
      public void setResults(ArrayList<String> mResults) {
           this.mResults.clear();
           for(int i=0;i<mResults.size();i++){
               this.mResults.add(mResults.get(i));
           }
           // Sizes the grid to the new count before the adapter redraws, so the row widens or
           // shrinks to fit.
           setGridNum(this.mResults.size());
           mAdapter.notifyDataSetChanged();
      }

      /**
       * Builds a new adapter over the same list and keeps it in mAdapter.
       */
      public void setRefreshResults() {
           // Points the new adapter at the same mResults list; the column count is not recomputed
           // here.
           mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
           mPhotoGridView.setAdapter(mAdapter);

       }


       /**
        * One column per photo, with width growing linearly: for 3 photos the grid is 3 × img_width
        * wide and one img_height tall. The cast assumes the grid's parent in the inflated layout
        * is a LinearLayout.
        */
       public void setGridNum(int gridnum) {
        this.mPhotoGridView.setNumColumns(gridnum);
        LinearLayout.LayoutParams paran = (LayoutParams) this.mPhotoGridView.getLayoutParams();
        paran.width = (int) (getResources().getDimension(R.dimen.img_width) * gridnum);
        paran.height = (int) getResources().getDimension(R.dimen.img_height);
        this.mPhotoGridView.setLayoutParams(paran);
    }

    public  void setMaxNum(int max){
        this.maxNum=max;
    }

    /**
     * bg is a color resource id, not a color value; the container is also set to full width and
     * content height.
     */
    public void clearStyle(int bg) {
        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mImgLinear);
        mImgLinear.setBackgroundColor(getResources().getColor(bg));
    }

    public void clearMargin() {
        DynamicView.dynamicMarginLinear(0, 0, 0, 0, mImgLinear);
    }

    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to nearest: 10dp at density 1.5 gives
        // 15.5, which becomes 15.
        return (int) (dipValue * scale + 0.5f);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 732 with RESULT_OK is handled; a cancelled picker leaves the current photos
        // unchanged.
        if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                setResults(mResults);
            }
        }
    }
    /**
     * Calls the listener synchronously and returns true only when sumbittype is true and at least
     * one photo is selected; otherwise it returns false and the listener is not called.
     */
    public boolean upLoad(boolean sumbittype, UpLoadListenner upLoadListenner){
        boolean boo=false;
        if (sumbittype && getResults().size()>0){
            boo=true;
            upLoadListenner.upLoading();
        }
        return boo;
    }
}
