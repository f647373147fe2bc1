/*
 * Captures a handwritten signature and returns the upload reply to the calling screen. A
 * SignPadView built in code fills sign_pad_frame. Clear resets the pad; submit refuses an empty
 * pad, then renders the pad to a Bitmap and passes it to PerfectDataActivity.uploadPics tagged
 * UPLOAD_SIGN. The reply arrives on the main thread in onSuccess, which returns the raw reply as
 * "signImgUrl" with result code 4662 and finishes. A failure goes to Config.setRequestFailure and
 * the screen stays open.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名：在白板上签字，确定后把签名图上传，以 4662 返回 signImgUrl（上传接口的返回）
 */
public class SignViewActivity extends BaseActivity implements View.OnClickListener {

    private SignPadView mSignPad;
    private final int UPLOAD_SIGN = 20840;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSignPad = new SignPadView(this);
        ((FrameLayout) findViewById(R.id.sign_pad_frame)).addView(mSignPad,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.sign_clear_btn).setOnClickListener(this);
        findViewById(R.id.sign_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_clear_btn) {
            mSignPad.clear();
        } else if (v.getId() == R.id.sign_submit_btn) {
            // The pad counts as empty until a move event draws a line after the last clear, so a
            // bare tap does not count as a signature.
            if (mSignPad.isEmpty()) {
                ToastUtils.showShortToast(this, "请先签名");
                return;
            }
            List<Object> pics = new ArrayList<>();
            pics.add(mSignPad.getBitmap());
            setLoadingDiaLog(true);
            // This activity is the callback, so the upload reply comes back to its onSuccess or
            // onFailure.
            PerfectDataActivity.uploadPics(pics, UPLOAD_SIGN, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_sign_view_main);
    }

    @Override
    protected String setTitleString() {
        return "签名";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Replies with any other code are ignored, but the loading dialog has already been hidden.
        if (code == UPLOAD_SIGN) {
            Intent intent = new Intent();
            // The raw reply text is returned unparsed under "signImgUrl".
            intent.putExtra("signImgUrl", result);
            setResult(4662, intent);
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * 白色画板，手指划过的轨迹画成黑线
     */
    private static class SignPadView extends View {
        /**
         * Holds every stroke drawn since the last clear; onDraw redraws all of them each time.
         */
        private Path path = new Path();
        private Paint paint = new Paint();
        /**
         * Set false by the first move event and reset to true only by clear.
         */
        private boolean empty = true;

        SignPadView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // Draws 6-pixel black antialiased strokes on the white background set above.
            paint.setStrokeWidth(6);
            paint.setAntiAlias(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // DOWN starts a new subpath without drawing; MOVE adds a segment and marks the pad as
            // used. UP and any other action only trigger a redraw.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
                empty = false;
            }
            invalidate();
            // Returning true consumes the gesture, so the view keeps receiving the MOVE events
            // that follow DOWN.
            return true;
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap getBitmap() {
            // Each side is at least 1 pixel, because createBitmap rejects zero sizes, which a view
            // has before layout. draw() paints the white background into the bitmap along with the
            // path.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
