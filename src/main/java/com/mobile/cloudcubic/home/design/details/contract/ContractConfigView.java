/*
 * Builds detail rows for contract details in code, with no layout file. getDetailsGroup makes one
 * white row with a grey title and the content beside it. getDetailsLinear puts two such views side
 * by side, each taking half the width.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;

/**
 * 合同详情的展示控件
 */
public class ContractConfigView {

    /**
     * 一项详情：标题 + 内容
     */
    public static LinearLayout getDetailsGroup(Activity mContext, String title, String content) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // These params only apply when the caller adds the row without its own params.
        // getDetailsLinear replaces them with half-width weighted params.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView titleTx = new TextView(mContext);
        titleTx.setTextColor(mContext.getResources().getColor(R.color.wuse40));
        titleTx.setTextSize(13);
        titleTx.setText(title);
        // The title keeps its natural width. setTextSize(13) is in sp for both texts.
        layout.addView(titleTx, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView contentTx = new TextView(mContext);
        contentTx.setTextColor(mContext.getResources().getColor(R.color.wuse41));
        contentTx.setTextSize(13);
        contentTx.setText(content == null ? "" : content);
        // With width 0 and weight 1, the content takes whatever width the title leaves, so long
        // text wraps instead of pushing the title out. Null content is shown as empty.
        layout.addView(contentTx, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The padding is 15 on the left and right and 10 on the top and bottom, converted through
        // ViewUtils.dip2px.
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 10),
                ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 10));
        return layout;
    }

    /**
     * 两项详情并排一行
     */
    public static LinearLayout getDetailsLinear(Activity mContext, View left, View right) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Both halves use width 0 and weight 1, so they split the row evenly. Neither view may
        // already have a parent, or addView throws IllegalStateException.
        layout.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return layout;
    }
}
