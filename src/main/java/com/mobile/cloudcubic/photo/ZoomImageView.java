package com.mobile.cloudcubic.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片控件；单击、长按通过ICoallBack回调
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private ICoallBack mCallBack;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private Matrix mMatrix = new Matrix();
    private float mScale = 1f;

    public interface ICoallBack {
        void onClickButton(ZoomImageView zooi);

        void onClick();
    }

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = mScale * factor;
                if (target < 1f) {
                    factor = 1f / mScale;
                } else if (target > MAX_SCALE) {
                    factor = MAX_SCALE / mScale;
                }
                toMatrix();
                mScale *= factor;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onLongClickImage();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                toMatrix();
                if (mScale > 1f) {
                    resetZoom();
                } else {
                    mScale = 2f;
                    mMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    public void setonClick(ICoallBack callBack) {
        mCallBack = callBack;
    }

    protected void onSingleClick() {
        if (mCallBack != null) {
            mCallBack.onClick();
        }
    }

    protected void onLongClickImage() {
        if (mCallBack != null) {
            mCallBack.onClickButton(this);
        }
    }

    // 第一次缩放时从当前显示的矩阵开始
    private void toMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    private void applyMatrix() {
        setImageMatrix(mMatrix);
        invalidate();
    }

    // 还原为适应屏幕显示
    private void resetZoom() {
        mScale = 1f;
        mMatrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        if (getParent() != null) {
            // 放大时拖动图片，不让ViewPager翻页
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }
}
