/*
 * Static builders for the rows of dynamic entry forms, plus a date picker helper. Each row is a
 * white RelativeLayout laid out left to right: a required-field star, a fixed-width label, then
 * the content. The content is an EditText (input row), a clickable TextView starting with a hint
 * (choice row) or a single-line value (display row). Choice and display rows may end with an icon
 * pinned to the right edge. Callers get input EditTexts back through the hashEditView map keyed by
 * editId, and reach choice, display and date values by the view ids they pass in.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 合同、测量等录入页面的动态表单控件：输入行、选择行、展示行和日期选择
 */
public class ContractView {

    /**
     * 必填星号（非必填时透明，保持标签对齐）
     */
    private static void addXing(Activity mContext, RelativeLayout layout, int isXing) {
        // The star view is added for every row, coloured wuse39 when isXing is 1 and transparent
        // otherwise, so labels start at the same x position whether or not the field is required.
        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The fixed id 100000048 is reused in every row; RelativeLayout rules resolve among
        // siblings of one layout, so each label's RIGHT_OF rule finds the star of its own row.
        layout.addView(ViewUtils.getHintTextView(mContext, 100000048,
                mContext.getResources().getColor(isXing == 1 ? R.color.wuse39 : R.color.transparent), 13,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, "*"), xlableParams);
    }

    /**
     * 标签（在星号右边）
     */
    private static void addTitle(Activity mContext, RelativeLayout layout, String title) {
        // Label width comes from Utils.getUISize with 0.25, so all labels share one width and the
        // content column lines up across rows.
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Id 100000049 is the anchor that each builder's content view refers to through RIGHT_OF;
        // changing it here means changing it in every builder too.
        layout.addView(ViewUtils.getHintTextView(mContext, 100000049,
                mContext.getResources().getColor(R.color.wuse41), 13,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, title), lableParams);
    }

    private static void setRowPadding(Activity mContext, RelativeLayout layout) {
        // The same 15dp is applied to all four sides, converted to pixels through
        // ViewUtils.dip2px.
        layout.setPadding(ViewUtils.dip2px(mContext, 15.0F), ViewUtils.dip2px(mContext, 15.0F),
                ViewUtils.dip2px(mContext, 15.0F), ViewUtils.dip2px(mContext, 15.0F));
    }

    /**
     * 单行输入控件，输入框按 editId 存入 hashEditView
     */
    public static RelativeLayout getSingleInputGroup(Activity mContext, int editId, String title, String hint,
                                                     int line, int isXing, HashMap<Integer, EditText> hashEditView) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        addXing(mContext, layout, isXing);
        addTitle(mContext, layout, title);
        // Input content uses the 0.65 size, wider than the 0.55 of choice and display rows, which
        // may also place an 18dp icon at the right edge.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.65), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, hint, line);
        // The map is optional. When given, the EditText is stored under editId, and a repeated
        // editId replaces the earlier entry.
        if (hashEditView != null) {
            hashEditView.put(editId, edit);
        }
        layout.addView(edit, contentParams);
        setRowPadding(mContext, layout);
        return layout;
    }

    /**
     * 编号类输入控件（与单行输入相同，内容可含字母和符号）
     */
    public static RelativeLayout getSingleInputGroupDist(Activity mContext, int editId, String title, String hint,
                                                         int line, int isXing, HashMap<Integer, EditText> hashEditView) {
        // Delegates with identical arguments, so its row is exactly the one getSingleInputGroup
        // builds.
        return getSingleInputGroup(mContext, editId, title, hint, line, isXing, hashEditView);
    }

    /**
     * 选择控件：整行 id 为 relaId，点击交给页面的 onClick；选中值显示在 textId 上，未选时显示 hint
     */
    public static RelativeLayout getChoiceGroup(Activity mContext, int relaId, int textId, View draw, String title,
                                                String hint, int isXing) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        // The row itself carries relaId, which lets the page's onClick tell which choice row was
        // tapped.
        layout.setId(relaId);
        addXing(mContext, layout, isXing);
        addTitle(mContext, layout, title);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The TextView with textId starts out showing the hint text.
        layout.addView(ViewUtils.getTextView(mContext, textId, mContext.getResources().getColor(R.color.wuse41), 13,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint), contentParams);
        if (draw != null) {
            RelativeLayout.LayoutParams drawParams = new RelativeLayout.LayoutParams(
                    ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
            drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
            drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layout.addView(draw, drawParams);
        }
        setRowPadding(mContext, layout);
        // A click listener is attached only when the activity implements View.OnClickListener;
        // otherwise the row is built without one.
        if (mContext instanceof View.OnClickListener) {
            layout.setOnClickListener((View.OnClickListener) mContext);
        }
        return layout;
    }

    /**
     * 展示控件：只显示标题和值，值的 id 为 textId
     */
    public static RelativeLayout getPositionGroup(Activity mContext, int relaId, int textId, View draw, String title,
                                                  String value, int isXing) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);
        addXing(mContext, layout, isXing);
        addTitle(mContext, layout, title);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView valueTx = ViewUtils.getHintTextView(mContext, textId, mContext.getResources().getColor(R.color.wuse41), 13,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, value);
        // Display values stay on one line and are cut with an ellipsis at the end instead of
        // wrapping.
        valueTx.setSingleLine();
        valueTx.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(valueTx, contentParams);
        if (draw != null) {
            RelativeLayout.LayoutParams drawParams = new RelativeLayout.LayoutParams(
                    ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
            drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
            drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layout.addView(draw, drawParams);
        }
        // Unlike getChoiceGroup, no click listener is attached here even though the row carries
        // relaId.
        setRowPadding(mContext, layout);
        return layout;
    }

    /**
     * 日期选择：选中的日期（yyyy-MM-dd）写到 id 的 TextView；dayNum 大于 0 且 endId 不为 0 时，
     * 把加上 dayNum 天后的日期写到 endId 的 TextView（如计划开工 + 工期 = 计划完工）
     */
    public static void showDataTimeDialog(final Activity mContext, final int id, final int dayNum, final int endId) {
        // c starts at the current date, which seeds the picker. It is captured by the listener and
        // reused for both the start and the end value.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar's, so monthOfYear goes into c
                // unchanged.
                c.set(year, monthOfYear, dayOfMonth);
                // Id has to name a TextView in the activity's current layout, since the lookup
                // goes through the activity's findViewById.
                TextView tv = (TextView) mContext.findViewById(id);
                tv.setText(DateFormat.format("yyyy-MM-dd", c));
                if (dayNum > 0 && endId != 0) {
                    // The end date is the picked date plus dayNum whole days, with Calendar
                    // rolling over months and years: picking the 28th of a 30-day month with
                    // dayNum 5 gives the 3rd of the next month. A dayNum of 0 or less, or an endId
                    // of 0, leaves the end field untouched.
                    c.add(Calendar.DAY_OF_MONTH, dayNum);
                    TextView endTv = (TextView) mContext.findViewById(endId);
                    endTv.setText(DateFormat.format("yyyy-MM-dd", c));
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("选择时间");
        dialog.show();
    }
}
