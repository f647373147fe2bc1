/*
 * Builds the rows of dynamic entry and detail forms as RelativeLayouts: a fixed-width grey title
 * on the left and, to its right, a tappable choice value, an EditText or a read-only value, each
 * padded 15dp on every side. Choice rows forward clicks to the host Activity when it implements
 * View.OnClickListener, which tells rows apart by the row id given here. Input rows register their
 * EditText in a caller-owned map keyed by view id, which the date picker later uses to write the
 * number of days between a begin date and the chosen end date.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 整改通知、跟进、测量、预算等录入和详情页面的动态表单控件：选择行、输入行、展示行和结束日期选择
 */
public class NoticeConfigView {

    /**
     * Milliseconds in one day, 86,400,000; the L keeps the product in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * 标签（行左边）
     */
    private static void addTitle(Activity mContext, RelativeLayout layout, String title) {
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The same constant is passed here and used as the RIGHT_OF anchor by every value view, so
        // the two must stay equal or the value columns lose their place beside the title.
        layout.addView(ViewUtils.getHintTextView(mContext, 100000049,
                mContext.getResources().getColor(R.color.wuse41), 13,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, title), lableParams);
    }

    private static void setRowPadding(Activity mContext, RelativeLayout layout) {
        layout.setPadding(ViewUtils.dip2px(mContext, 15.0F), ViewUtils.dip2px(mContext, 15.0F),
                ViewUtils.dip2px(mContext, 15.0F), ViewUtils.dip2px(mContext, 15.0F));
    }

    /**
     * Shared by both choice variants, which differ only in whether the value may wrap. relaId
     * becomes the row's id so the host's onClick can tell rows apart; textId is the value
     * TextView's id, looked up later to show the chosen value, as showDataTimeDialog does.
     */
    private static RelativeLayout getChoice(Activity mContext, int relaId, int textId, View draw, String title, String hint, boolean singleLine) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);
        addTitle(mContext, layout, title);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView valueTx = ViewUtils.getTextView(mContext, textId, mContext.getResources().getColor(R.color.wuse41), 13,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, "");
        valueTx.setHint(hint);
        valueTx.setSingleLine(singleLine);
        layout.addView(valueTx, contentParams);
        // An optional trailing view such as an arrow sits at the right edge; null adds nothing.
        if (draw != null) {
            RelativeLayout.LayoutParams drawParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
            drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layout.addView(draw, drawParams);
        }
        setRowPadding(mContext, layout);
        // The click goes to the host only when it implements View.OnClickListener; otherwise the
        // row gets no listener.
        if (mContext instanceof View.OnClickListener) {
            layout.setOnClickListener((View.OnClickListener) mContext);
        }
        return layout;
    }

    /**
     * 选择控件：整行 id 为 relaId，点击交给页面的 onClick；选中值写在 textId 上，未选时显示 hint
     */
    public static RelativeLayout getChoiceGroup(Activity mContext, int relaId, int textId, View draw, String title, String hint) {
        return getChoice(mContext, relaId, textId, draw, title, hint, true);
    }

    /**
     * 多值选择控件（如抄送人），值可换行显示
     */
    public static RelativeLayout getChoiceGroup1(Activity mContext, int relaId, int textId, View draw, String title, String hint) {
        return getChoice(mContext, relaId, textId, draw, title, hint, false);
    }

    /**
     * 输入控件，输入框按 editId 存入 hashEditView
     */
    public static RelativeLayout getSingleInputGroup(Activity mContext, int editId, String title, String hint, int line,
                                                     HashMap<Integer, EditText> hashEditView) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        addTitle(mContext, layout, title);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.65), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, hint, line);
        // A null map is allowed; the field is then not registered and the day-count write in
        // showDataTimeDialog skips it.
        if (hashEditView != null) {
            hashEditView.put(editId, edit);
        }
        layout.addView(edit, contentParams);
        setRowPadding(mContext, layout);
        return layout;
    }

    /**
     * Read-only counterpart of getChoice with no row id, no hint and no click; a null value is
     * shown as empty text.
     */
    private static RelativeLayout getDetails(Activity mContext, String title, String value, boolean singleLine) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        addTitle(mContext, layout, title);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.65), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView valueTx = ViewUtils.getTextView(mContext, View.NO_ID, mContext.getResources().getColor(R.color.wuse41), 13,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, value == null ? "" : value);
        valueTx.setSingleLine(singleLine);
        layout.addView(valueTx, contentParams);
        setRowPadding(mContext, layout);
        return layout;
    }

    /**
     * 展示控件：标题和值
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String title, String value) {
        return getDetails(mContext, title, value, true);
    }

    /**
     * 展示控件：长内容(如整改内容)，值可换行
     */
    public static RelativeLayout getDetailsGroup1(Activity mContext, String title, String value) {
        return getDetails(mContext, title, value, false);
    }

    /**
     * 结束日期选择：选中的日期(yyyy-MM-dd)写到 textId 的 TextView，并把它与开始日期 beginDate 相差的天数
     * 写到 hashEditView 里 dayEditId 的输入框；结束日期不晚于开始日期时提示并不写入
     */
    public static void showDataTimeDialog(final Activity mContext, final int textId, final String beginDate, final int dayEditId,
                                          final HashMap<Integer, EditText> hashEditView) {
        // One Calendar serves as the dialog's starting date, today, and as scratch for the picked
        // date; months are zero-based in both DatePicker and Calendar, so they pass through
        // unchanged.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                String endDate = (String) DateFormat.format("yyyy-MM-dd", c);
                try {
                    // main returns 0 for an end on or before the begin date, which this check
                    // treats as invalid: only a toast appears and nothing is written.
                    long day = main(endDate, beginDate);
                    if (day == 0) {
                        ToastUtils.showShortCenterToast(mContext, "结束时间必须大于开始时间");
                        return;
                    }
                    ((TextView) mContext.findViewById(textId)).setText(endDate);
                    if (hashEditView != null && hashEditView.get(dayEditId) != null) {
                        hashEditView.get(dayEditId).setText("" + day);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("选择时间");
        dialog.show();
    }

    /**
     * 结束日期 endDate 比开始日期 beginDate 晚的天数(yyyy-MM-dd)；不晚于开始日期时为 0
     */
    public static long main(String endDate, String beginDate) throws ParseException {
        // Both strings must be yyyy-MM-dd; parsing uses the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date end = format.parse(endDate);
        Date begin = format.parse(beginDate);
        // Both dates parse to midnight, so a three-day gap gives 3 * DAY / DAY = 3; the division
        // truncates any leftover part of a day.
        long day = (end.getTime() - begin.getTime()) / DAY;
        // Negative gaps are clamped to 0, the same result as an end on the begin day.
        return day > 0 ? day : 0;
    }
}
