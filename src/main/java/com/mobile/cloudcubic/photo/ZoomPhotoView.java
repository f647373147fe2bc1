package com.mobile.cloudcubic.photo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 显示本地图片的可缩放控件；单击通过ICoallBack回调
 */
public class ZoomPhotoView extends ZoomImageView {

    private ICoallBack mClick;

    public interface ICoallBack {
        void onClick();
    }

    public ZoomPhotoView(Context context) {
        super(context);
    }

    public ZoomPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClick(ICoallBack click) {
        mClick = click;
    }

    @Override
    protected void onSingleClick() {
        if (mClick != null) {
            mClick.onClick();
        }
    }

    @Override
    protected void onLongClickImage() {
    }
}
