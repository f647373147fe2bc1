/*
 * Builds the rows and pickers of an approval-process form in code: title/value rows in
 * RelativeLayouts or LinearLayouts, text and money inputs, a photo-grid row, and inflated
 * dynamic-group lists. Rows that take taps cast the passed Activity to View.OnClickListener, so
 * that Activity must implement it or the cast throws ClassCastException. Input rows register their
 * EditText in the static ApprovalProcessActivity.hashEditView under the edit id. One set of
 * dialogs finds a TextView by id, writes the chosen text into it, and stores the chosen option ids
 * in the static ApprovalProcessActivity.hashProcess under that id. The other set writes the choice
 * into a Process entity at index k of a ProcessGroupType's mProcess and refreshes the
 * ApprovalGroupAdapter.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Holds only static builders and dialog helpers plus the nested InputMoney filter, so it has no
 * instance state of its own.
 */
public class ControlGroupUtils {

    /**
     * 获取可选择的线性控件 metroup1
     *
     * @param mContext
     * @return
     */
    public static LinearLayout getOptionalGroup1(Activity mContext, int width, int height, int color, TextView lable, TextView Content, View draw) {
        // Lays out lable, Content and draw side by side, in that order, in a LinearLayout from
        // ViewUtils with the given size and color. Only lable gets new params; Content and draw
        // keep whatever params they already carry.
        LinearLayout layout = ViewUtils.getLinearLayout(mContext, width, height, color);
        // Copies lable's current laid-out width, which is 0 for a view not yet laid out, and wraps
        // its height. Weight 0.3 is then set on these params.
        LinearLayout.LayoutParams lableParams = new LinearLayout.LayoutParams(lable.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        lableParams.weight = (float) 0.3;
        lable.setLayoutParams(lableParams);
        // Each view must not already have a parent, or addView throws IllegalStateException.
        layout.addView(lable);
        layout.addView(Content);
        layout.addView(draw);
        return layout;
    }


    /**
     * 可选择的繁绕线性控件 managegroup2
     *
     * @return
     */
    public static RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint) {
        // Produces a white row: the title on the left, sized with factor 0.25 of Utils.getUISize,
        // the hint text to its right with factor 0.55, and an optional 18dp icon pinned to the
        // right edge, all centred vertically.
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        // relaId becomes the row's id, and the row itself is the view passed to the Activity's
        // onClick when it is tapped.
        layout.setId(relaId);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), LinearLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title gets the fixed id 100000003, which the content params below name in RIGHT_OF.
        // The two must stay equal, or the value text is not placed to the right of the title.
        layout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor
                (R.color.wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, title), lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // TextId becomes the value view's id, which is what the id-based showDataTimeDialog and
        // showSingleChoiceDialog later pass to findViewById to write the picked value.
        layout.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color
                .wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint), contentParams);
        RelativeLayout.LayoutParams drawParams = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
        drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // draw is optional; with null the row has no icon and the value text is the rightmost
        // view.
        if (draw != null) {
            layout.addView(draw, drawParams);
        }
        // 15dp padding on all four sides around the row's content.
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }

    /**
     * 获取表格选择相册布局
     *
     * @param mContext
     * @param relaId    表格
     * @param TextId
     * @param draw
     * @param title
     * @param number
     * @param linear
     * @return
     */
    public static GridView getChoicePhotoGroup(Activity mContext, int relaId, int TextId, View draw, String title, int number, LinearLayout linear) {
        // Builds a row with the same title layout as getChoiceGroup, but its value area is a
        // GridView from ViewUtils.getHorizontalScrollView, which receives number and the row
        // layout. Unlike the other row builders, this one adds the row to linear itself and
        // returns the grid, not the row.
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor
                (R.color.white));
        layout.setId(relaId);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor
                (R.color.wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, title), lableParams);
        GridView gridView = ViewUtils.getHorizontalScrollView(mContext, number, mContext.getResources().getColor
                (R.color.white), layout);
        RelativeLayout.LayoutParams drawParams = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
        drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null) {
            layout.addView(draw, drawParams);
        }
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        layout.setOnClickListener((View.OnClickListener) mContext);
        // The row is appended to linear only after its padding and click listener are set, so the
        // caller gets back just the grid.
        linear.addView(layout);
        return gridView;
    }

    /**
     * 详情控件 详情项目
     *
     * @param mContext
     * @param title
     * @param hint
     * @return
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String title, String hint) {
        // Builds a display row with no id and no icon. The title uses color wuse40 rather than
        // wuse41, the value is sized with factor 0.75, and the padding is 20dp horizontal and 15dp
        // vertical.
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, android.widget.RelativeLayout.LayoutParams
                .MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor
                (R.color.white));
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor
                (R.color.wuse40), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, title), lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the value to the title through the same fixed id 100000003 given to the title
        // above.
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView posiText = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor
                (R.color.wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                .WRAP_CONTENT, hint);
        posiText.setText(hint);
        layout.addView(posiText, contentParams);
        layout.setPadding(ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext,
                20), ViewUtils.dip2px(mContext, 15));
        // The row still forwards taps to the Activity, so the Activity's onClick receives these
        // rows as well.
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }


    /**
     * 位置控件 managegroup4
     *
     * @return
     */
    public static RelativeLayout getPositionGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint) {
        // Same row shape as getChoiceGroup: title at factor 0.25, value at 0.55 right of the
        // title, and an optional 18dp icon at the right. The value text is kept to a single line.
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), LinearLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, title), lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView posiText = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint);
        // A long value is cut to one line ending in an ellipsis instead of wrapping, so the row
        // does not grow taller for long text.
        posiText.setSingleLine();
        posiText.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(posiText, contentParams);
        RelativeLayout.LayoutParams drawParams = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
        drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null) {
            layout.addView(draw, drawParams);
        }
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext,
                15), ViewUtils.dip2px(mContext, 15));
        // Taps on the row go to the Activity; the row's id is relaId.
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }

    

    /**
     * Input filter for money fields. It limits input to two digits after the decimal point, and
     * turns a point typed at the very start into "0." followed by the existing text.
     */
    public static class InputMoney implements InputFilter {
        /**
         * The field this filter is attached to, kept so the filter can rewrite its text and
         * cursor.
         */
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // A lone "." inserted at position 0 without replacing anything is rewritten as "0."
            // plus the existing text. For example, "." typed before "5" sets the text to "0.5",
            // and selection 2 puts the cursor just after the point.
            if (source.toString().equals(".") && dstart == 0 && dend == 0) {
                money.setText("0" + source + dest);
                money.setSelection(2);
            }

            // Rejects the insertion (returns "") when dest already has a point followed by two or
            // more characters and the insert is within the last two positions. Example: dest
            // "12.34" gives 5 - 2 = 3 > 2. At dstart 5, 5 - 5 = 0 < 3, so it is rejected. At
            // dstart 1, 5 - 1 = 4, so it is accepted. Returning null keeps the source unchanged.
            if ((dest.toString()).indexOf(".") != -1
                    && (dest.length() - dest.toString().indexOf(".")) > 2
                    && (dest.length() - dstart < 3))
                return "";
            else
                return null;
        }

    }

    /**
     * 滤除字母、数字和汉字以外的字符
     *
     * @param str
     * @return
     * @throws java.util.regex.PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Keeps only ASCII letters, digits and CJK ideographs in the range 4E00 to 9FA5;
        // everything else is removed and the result is trimmed. Example: "ab-12 中!" becomes
        // "ab12中".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }


    /**
     * Builds a vertical block: the title on top, then a multi-line EditText below it.
     */
    public static LinearLayout getMultipleLineInputGroup(Activity mContext, int linearId, int editId, String title, String hint, int line) {
        // The row spans DynamicView.dynamicWidth. The title and the field are that width minus
        // 30dp, which equals the 15dp left padding plus the 15dp right padding set below.
        LinearLayout layout = ViewUtils.getLinearLayout(mContext, DynamicView.dynamicWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor
                (R.color.white));
        layout.setId(linearId);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The title's fixed id 100000005 is not referenced by any layout rule here, since a
        // vertical LinearLayout places children by order.
        layout.addView(ViewUtils.getHintTextView(mContext, 100000005, mContext.getResources().getColor(R.color
                .wuse41), 13, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), LinearLayout
                .LayoutParams.WRAP_CONTENT, title));
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(DynamicView.dynamicWidth(mContext) -
                ViewUtils.dip2px(mContext, 30), LinearLayout.LayoutParams.WRAP_CONTENT);
        // 10dp gap between the title and the edit box.
        contentParams.topMargin = ViewUtils.dip2px(mContext, 10);
        EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30),
                LinearLayout.LayoutParams.WRAP_CONTENT, hint, line);
        // Registers the field in the shared hashEditView under editId. There is no null check
        // here, unlike in getMoneySingleInputGroup, so that map must already exist.
        ApprovalProcessActivity.hashEditView.put(editId, edit);
        layout.addView(edit, contentParams);
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return layout;
    }


    /**
     * dynamicgourp 动态添加组
     *
     * @param mContext
     * @param linearLayout
     * @param hintStr
     * @return
     */
    public static ListViewScroll getDynamicGroup(Activity mContext, LinearLayout linearLayout, String hintStr) {
        // Inflates the group-item layout with a null root, so the root's XML layout params are not
        // applied, and addView below gives it default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll listView = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);
        LinearLayout mApprovalProcessLinear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
        TextView mAddContentHintTx = (TextView) view.findViewById(R.id.add_content_hint_tx);
        // The add prompt reads "添加" followed by hintStr, so hintStr "费用" shows "添加费用".
        mAddContentHintTx.setText("添加" + hintStr);
        // Taps on the add area go to the Activity's onClick. The caller gets back the list and
        // fills it through its own adapter.
        mApprovalProcessLinear.setOnClickListener((View.OnClickListener) mContext);
        linearLayout.addView(view);
        return listView;
    }

    /**
     * Same inflation as getDynamicGroup, but the add area is hidden for display-only use.
     */
    public static ListViewScroll getDynamicGroupDetails(Activity mContext, LinearLayout linearLayout, String hintStr) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll listView = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);
        LinearLayout mApprovalProcessLinear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
        TextView mAddContentHintTx = (TextView) view.findViewById(R.id.add_content_hint_tx);
        mAddContentHintTx.setText("添加" + hintStr);
        mApprovalProcessLinear.setOnClickListener((View.OnClickListener) mContext);
        // With the add area set to GONE it takes no space and receives no taps, though its
        // listener stays attached.
        mApprovalProcessLinear.setVisibility(View.GONE);
        linearLayout.addView(view);
        return listView;
    }

    /**
     * Builds a row with the title at factor 0.25 and a single EditText at factor 0.75 to its
     * right. Typed text has the characters |, ^ and $ removed.
     */
    public static RelativeLayout getSingleInputGroup(Activity mContext, int relaId, int editId, String title, String hint, final int line) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, android.widget.RelativeLayout.LayoutParams
                .MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor
                (R.color.white));
        layout.setId(relaId);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title gets the fixed id 100000004, which the RIGHT_OF rule below names; the two must
        // match.
        layout.addView(ViewUtils.getHintTextView(mContext, 100000004, mContext.getResources().getColor
                (R.color.wuse41), 13, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, title), lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000004);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        final EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor
                (R.color.wuse41), 13, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT, hint, line);
        // Registered in hashEditView under editId without a null check, so that map must exist
        // before this call.
        ApprovalProcessActivity.hashEditView.put(editId, edit);
        // Strips the characters |, ^ and $ from whatever is entered. Only a change that had such
        // characters removed is written back with setText, which fires this watcher again. The
        // rerun finds nothing to remove, so the recursion ends after one extra pass.
        edit.addTextChangedListener(new TextWatcher() {
            // tmp holds the text as it was before each change, and then the cleaned text; digits
            // lists the characters that are stripped.
            String tmp = "";
            String digits = "|^$";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every change, including an edit in the middle of the text, moves the cursor to
                // the end.
                edit.setSelection(s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Snapshot taken before the change, so afterTextChanged can tell whether the text
                // really differs.
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Example: typing "|" after "ab" gives str "ab|", which differs from tmp "ab". The
                // loop builds "ab", and since that differs from str, it is written back.
                if (!str.equals(tmp)) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length(); i++) {
                        if (digits.indexOf(str.charAt(i)) < 0) {
                            sb.append(str.charAt(i));
                        }
                    }
                    tmp = sb.toString();
                    if (!tmp.equals(str)) {
                        edit.setText(tmp);
                    }
                }
            }
        });
        layout.addView(edit, contentParams);
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return layout;
    }

    /**
     * 获取不可点击可编辑商标控件
     *
     * @param mContext
     * @param relaId
     * @param editId
     * @param title
     * @param hint
     * @return
     */
    public static RelativeLayout getMoneySingleInputGroup(Activity mContext, int relaId, int editId, String title, String hint, int line) {
        // Builds a row with the title at factor 0.25 and a decimal-number EditText at factor 0.75
        // to its right, limited by InputMoney.
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, android.widget.RelativeLayout.LayoutParams
                .MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor
                (R.color.white));
        layout.setId(relaId);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title's fixed id 100000049 is the one the RIGHT_OF rule below refers to.
        layout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor
                (R.color.wuse41), 13, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT, title), lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor
                (R.color.wuse41), 13, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, hint, line);
        // Registers the field only when hashEditView exists, so this row can be built even when
        // that map is null.
        if (ApprovalProcessActivity.hashEditView != null) {
            ApprovalProcessActivity.hashEditView.put(editId, edit);
        }
        // Number class with the decimal flag: the keyboard offers digits and a decimal point but
        // no sign, since the signed flag is not set.
        edit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the whole filter array, so InputMoney is the only filter on the
        // field afterwards.
        edit.setFilters(new InputFilter[]{new InputMoney(edit)});
        layout.addView(edit, contentParams);
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return layout;
    }


    /**
     * 显示日期
     */
    public static void showDataTimeDialog(Activity mContext, final int id) {
        // Sets the JVM-wide default locale to the configuration's locale. This affects all later
        // default-locale formatting in the process, not just this dialog.
        Locale locale = mContext.getResources().getConfiguration().locale;
        Locale.setDefault(locale);
        // The calendar starts at the current date, so the picker opens on today; the listener
        // reuses the same instance.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar's, so monthOfYear can be passed
                // to set as is.
                c.set(year, monthOfYear, dayOfMonth);
                // id must name a TextView in the Activity's current view tree; otherwise
                // findViewById returns null and setText throws, or the cast fails.
                TextView tv = (TextView) mContext.findViewById(id);
                tv.setText(DateFormat.format("yyy-MM-dd", c));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The window background is cleared to transparent before show, so only the Holo dialog
        // frame is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    /**
     * Shows the options with index 0 preselected. A tap writes the option text into the TextView
     * with the given id, stores that option's id from chiId, and closes the dialog. chiId must be
     * at least as long as single_list.
     */
    public static void showSingleChoiceDialog(Activity mContext, final String[] single_list, final int[] chiId, final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        builder.setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView tv = (TextView) mContext.findViewById(id);
                tv.setText(single_list[which]);
                //保存当前的控件的id和对应的集合
                //首先将该控件的id从集合中移除
                if (ApprovalProcessActivity.hashProcess.containsKey(id)) {
                    ApprovalProcessActivity.hashProcess.remove(Integer.valueOf(id));
                }
                // The value stored under id is the chosen option id as a decimal string. Example:
                // chiId {7, 9} with the second option tapped stores "9".
                ApprovalProcessActivity.hashProcess.put(id, "" + chiId[which]);

                dialog.dismiss();
            }
        });
        // The button labelled 取消 only dismisses; the TextView and hashProcess stay as they were.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // More than five options fixes the dialog height at factor 0.7 of Utils.getUISize; with
        // five or fewer it keeps its natural height. The change is made after show(), on the
        // window that is now showing.
        if (single_list.length > 5) {
            android.view.WindowManager.LayoutParams lp;
            Window dialogWindow = dialog.getWindow();
            lp = dialogWindow.getAttributes();
            lp.height = Utils.getUISize(mContext, 0.7); // 高度设置为屏幕的0.7

            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 对话框多选
     */
    public static void showMultiselectDialog(Activity mContext, final String[] multiselect_list, final boolean[] flags, final int[] chiId, final int id) {
        // flags[i]保存的是每一项的选中状态，当选中时，会将其置为true，默认全部为false；
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        // flags is both the initial checked state and the live record of it: each check toggle
        // writes straight into the caller's array, even if the dialog is then closed without
        // pressing OK.
        builder.setTitle("请选择");
        builder.setMultiChoiceItems(multiselect_list, flags, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                flags[which] = isChecked;
            }
        });
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins the checked texts with "、" and their ids with ",", then cuts the trailing
                // separator. Example: items {A, B, C}, ids {3, 5, 8}, with B and C checked, gives
                // "B、C" in the TextView and "5,8" stored under id.
                String result = "";
                String chilId = "";
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        result = result + multiselect_list[i] + "、";
                        chilId = chilId + chiId[i] + ",";
                    }
                }

                // The target TextView is looked up only when OK is pressed, so id must still be in
                // the Activity's view tree at that time.
                TextView tv = (TextView) mContext.findViewById(id);
                // With nothing checked, the field is emptied and the stored ids are removed.
                if (!result.equals("")) {
                    tv.setText(result.substring(0, result.length() - 1));
                    chilId = chilId.substring(0, chilId.length() - 1);
                    if (ApprovalProcessActivity.hashProcess.containsKey(id)) {
                        ApprovalProcessActivity.hashProcess.remove(Integer.valueOf(id));
                    }
                    //保存多选的控件id和相应的数据
                    ApprovalProcessActivity.hashProcess.put(id, chilId);
                } else {
                    tv.setText("");
                    ApprovalProcessActivity.hashProcess.remove(Integer.valueOf(id));
                }
                dialog.dismiss();
            }
        });
        // Same show and height rule as the single-choice dialog: more than five items fixes the
        // height at factor 0.7 of Utils.getUISize after show().
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        if (multiselect_list.length > 5) {
            android.view.WindowManager.LayoutParams lp;
            Window dialogWindow = dialog.getWindow();
            lp = dialogWindow.getAttributes();
            lp.height = Utils.getUISize(mContext, 0.7); // 高度设置为屏幕的0.7

            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 动态组 时间
     *
     * @param mContext
     * @param groupType
     * @param entity
     * @param k
     */
    public static void showDataTimeDialog(Activity mContext, final ProcessGroupType groupType, final com.mobile.cloudcubic.home.coordination.process.entity.Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter) {
        // Opens on today's date. The picked date is written into entity.contentStr, the entity is
        // put back at index k of groupType.mProcess, and the adapter is told to redraw. k must be
        // a valid position in mProcess.
        Locale locale = mContext.getResources().getConfiguration().locale;
        // Same process-wide default-locale change as the id-based date dialog.
        Locale.setDefault(locale);
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Reuses the calendar created at open time, and only its year, month and
                        // day are replaced.
                        c.set(year, monthOfYear, dayOfMonth);
                        entity.contentStr = DateFormat.format("yyy-MM-dd", c) + "";
                        groupType.mProcess.set(k, entity);
                        mApprovakGroupAdapter.notifyDataSetChanged();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // The window background is cleared to transparent before show, so only the Holo dialog
        // frame is drawn.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }


    /**
     * 对话框单选
     */
    public static void showSingleChoiceDialog(Activity mContext, final String[] single_list, final int[] chiId, final ProcessGroupType groupType, final com.mobile.cloudcubic.home.coordination.process.entity.Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter) {
        // Opens with index 0 preselected. A tap stores the option's id from chiId as a string in
        // entity.choiseId and its text in entity.contentStr, puts the entity back at k, refreshes
        // the adapter and closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        builder.setSingleChoiceItems(single_list, 0,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        entity.choiseId = "" + chiId[which];
                        entity.contentStr = single_list[which];
                        groupType.mProcess.set(k, entity);
                        mApprovakGroupAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
        // The button labelled 取消 only dismisses, leaving the entity unchanged.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
        // More than five options fixes the height at factor 0.7 of Utils.getUISize, applied after
        // show().
        if (single_list.length > 5) {
            android.view.WindowManager.LayoutParams lp;
            Window dialogWindow = dialog.getWindow();
            lp = dialogWindow.getAttributes();
            lp.height = Utils.getUISize(mContext, 0.7); // 高度设置为屏幕的0.7

            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 对话框多选
     */
    public static void showMultiselectDialog(Activity mContext, final String[] multiselect_list, final boolean[] flags, final int[] chiId, final ProcessGroupType groupType, final com.mobile.cloudcubic.home.coordination.process.entity.Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter) {
        // flags[i]保存的是每一项的选中状态，当选中时，会将其置为true，默认全部为false；
        AlertDialog.Builder builder = new AlertDialog.Builder(
                mContext, android.R.style.Theme_Holo_Light_Dialog);
        // As in the id-based version, each toggle writes straight into the caller's flags array,
        // and the entity is only updated when OK is pressed.
        builder.setTitle("请选择");
        builder.setMultiChoiceItems(multiselect_list, flags,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        flags[which] = isChecked;
                    }
                });
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds the same joined strings as the id-based version. Example: ids {3, 5, 8}
                // with the first and last checked gives choiseId "3,8".
                String result = "";
                String chilId = "";
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        result = result + multiselect_list[i] + "、";
                        chilId = chilId + chiId[i] + ",";
                    }
                }

                // With nothing checked, the entity's choiseId and contentStr are emptied, and the
                // list is redrawn.
                if (!result.equals("")) {
                    chilId = chilId.substring(0, chilId.length() - 1);
                    entity.choiseId = chilId;
                    entity.contentStr = result.substring(0, result.length() -
                            1);
                    groupType.mProcess.set(k, entity);
                    mApprovakGroupAdapter.notifyDataSetChanged();
                } else {
                    entity.choiseId = "";
                    entity.contentStr = "";
                    groupType.mProcess.set(k, entity);
                    mApprovakGroupAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        // Shown with a transparent window background; lists of more than five items get their
        // height fixed after show().
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
        if (multiselect_list.length > 5) {
            android.view.WindowManager.LayoutParams lp;
            Window dialogWindow = dialog.getWindow();
            lp = dialogWindow.getAttributes();
            lp.height = Utils.getUISize(mContext, 0.7); // 高度设置为屏幕的0.7

            dialogWindow.setAttributes(lp);
        }
    }
}
