package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 动态行的菜单按钮：点击“…”展开“收藏”“评论”两项（id 为 collect_menu_item、comment_menu_item），
 * 点击某项后收起并回调（位置取自setTag设置的行号）
 */
public class MessageMenuItem extends LinearLayout implements View.OnClickListener {

    private TextView mMoreTx, mCollectTx, mCommentTx;
    private onItemClickListenner mListener;

    public interface onItemClickListenner {
        void onItemClick(View view, int position);
    }

    public MessageMenuItem(Context context) {
        super(context);
        init(context);
    }

    public MessageMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mCollectTx = item(context, "收藏", "#FF9800");
        mCollectTx.setId(R.id.collect_menu_item);
        mCommentTx = item(context, "评论", "#2196F3");
        mCommentTx.setId(R.id.comment_menu_item);
        mMoreTx = item(context, "···", "#666666");
        mCollectTx.setVisibility(GONE);
        mCommentTx.setVisibility(GONE);
        addView(mCollectTx);
        addView(mCommentTx);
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

    public void setCollectText(String text) {
        mCollectTx.setText(text);
    }

    public void setItemClick(onItemClickListenner listener) {
        mListener = listener;
        showItems(false);
    }

    private void showItems(boolean show) {
        mCollectTx.setVisibility(show ? VISIBLE : GONE);
        mCommentTx.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mMoreTx) {
            showItems(mCollectTx.getVisibility() != VISIBLE);
            return;
        }
        showItems(false);
        if (mListener != null) {
            mListener.onItemClick(v, (Integer) getTag());
        }
    }
}
