package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 行内菜单按钮：点击“…”展开“撤销”“删除”两项，点击某项后收起并回调（位置取自setTag设置的行号）
 */
public class MenuItem extends LinearLayout implements View.OnClickListener {

    private TextView mMoreTx, mLeftTx, mRightTx;
    private onItemClickListenner mListener;

    public interface onItemClickListenner {
        void onLeftItemClick(View view, int postion);

        void onRightItemClick(View view, int postion);
    }

    public MenuItem(Context context) {
        super(context);
        init(context);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mLeftTx = item(context, "撤销", "#FF9800");
        mRightTx = item(context, "删除", "#F44336");
        mMoreTx = item(context, "···", "#666666");
        mLeftTx.setVisibility(GONE);
        mRightTx.setVisibility(GONE);
        addView(mLeftTx);
        addView(mRightTx);
        addView(mMoreTx);
    }

    private TextView item(Context context, String text, String color) {
        TextView tx = new TextView(context);
        tx.setText(text);
        tx.setTextColor(Color.parseColor(color));
        tx.setTextSize(14);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tx.setPadding(pad, pad / 2, pad, pad / 2);
        tx.setOnClickListener(this);
        return tx;
    }

    public void setItemClick(onItemClickListenner listener) {
        mListener = listener;
        showItems(false);
    }

    private void showItems(boolean show) {
        mLeftTx.setVisibility(show ? VISIBLE : GONE);
        mRightTx.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mMoreTx) {
            showItems(mLeftTx.getVisibility() != VISIBLE);
            return;
        }
        showItems(false);
        if (mListener == null) {
            return;
        }
        int position = (Integer) getTag();
        if (v == mLeftTx) {
            mListener.onLeftItemClick(v, position);
        } else {
            mListener.onRightItemClick(v, position);
        }
    }
}
