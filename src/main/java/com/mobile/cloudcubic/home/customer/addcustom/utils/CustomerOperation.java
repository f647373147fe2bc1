/*
 * Static helpers that open a dialog or screen for one entry of a list of custom attributes and
 * write the user's choice back into that entry. The entry is always found by position in mList.
 * Each confirm handler reads the entry, updates its display text (inputStr) and selected id
 * (choiseId or choiseIdStr), stores it back and calls notifyDataSetChanged so the list redraws.
 * getDefineTypeIntent picks a single-choice, multi-choice, people-picker or date-picker flow from
 * a numeric type. The two choiseSingleData overloads show a caller-supplied label array and store
 * either the chosen index or a matching id.
 */
package com.mobile.cloudcubic.home.customer.addcustom.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds no state; every method is static, and the caller supplies the list, adapter, context and
 * position for each call.
 */
public class CustomerOperation {

    /**
     * 根据自定义字段类型打开对应的选择界面（单选、多选、人员选择、日期）
     */
    public static void getDefineTypeIntent(final int type, final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter, final Context mContext, final int position) {
        // Types 3 and 5 share one single-choice flow over the entry's child options. Types 4, 6
        // and 8 have their own branches, and any other type does nothing.
        if (type == 3 || type == 5) {
            String[] argStrs = new String[mList.get(position).childList.size()];
            // If no child id equals choiseId, this stays -1 and the dialog opens with nothing
            // checked.
            int choiseIndex = -1;//单选记录上一次选择的下标值
            // A one-element array lets the anonymous listeners below change the selection, since
            // captured locals must be final. It starts at 0, so pressing OK without tapping any
            // row stores the first child.
            final int whichPosition[] = new int[1];
            whichPosition[0] = 0;
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                argStrs[i] = mList.get(position).childList.get(i).remark;
                // If several children share the stored id, the last match wins.
                if (mList.get(position).childList.get(i).id == mList.get(position).choiseId) {
                    choiseIndex = i;
                    whichPosition[0] = i;
                }
            }
            AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("请选择")
                    .setSingleChoiceItems(argStrs, choiseIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only records the tap. The entry changes only when OK is pressed, so
                            // Cancel leaves it untouched.
                            whichPosition[0] = which;
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CustomAttrs attrs = mList.get(position);
                            attrs.inputStr = mList.get(position).childList.get(whichPosition[0]).remark;
                            attrs.choiseId = mList.get(position).childList.get(whichPosition[0]).id;
                            // Puts the same object back at its slot. The adapter refresh on the
                            // next line is what makes the new text visible.
                            mList.set(position, attrs);
                            mAdapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("取消", null).create();
            dialog.show();
        } else if (type == 4) {
            String[] argStrs = new String[mList.get(position).childList.size()];
            // Holds the initial checked state for each option, in the same order as argStrs.
            final boolean[] idWhich = new boolean[mList.get(position).childList.size()];
            // Holds the indexes of checked options in the order they were added. Preselected ones
            // come first in ascending order, and later taps are appended.
            final ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                argStrs[i] = mList.get(position).childList.get(i).remark;
                try {
                    // 按逗号分隔的完整 id 匹配，避免 "12" 误匹配 "1"
                    if (("," + mList.get(position).choiseIdStr + ",").contains("," + mList.get(position).childList.get(i).id + ",")){
                        idWhich[i] = true;
                        if (!list.contains(i)) {
                            list.add(i);
                        }
                    }else{
                        idWhich[i] = false;
                        if (list.contains(i)) {
                            // The Integer cast selects remove(Object), so the value i is removed,
                            // not the element at index i.
                            list.remove((Integer) i);
                        }
                    }

                }catch (Exception e){
                    // If matching throws, the option keeps its default unchecked state and the
                    // loop goes on to the next option.
                    e.printStackTrace();
                }

            }
            AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("请选择")
                    .setMultiChoiceItems(argStrs, idWhich, new DialogInterface.OnMultiChoiceClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // This mirrors each toggle into list, because the confirm handler
                            // builds its result only from list, not from idWhich.
                            if (isChecked) {
                                if (!list.contains(which)) {
                                    list.add(which);
                                }
                            } else {
                                if (list.contains(which)) {
                                    list.remove((Integer) which);
                                }
                            }
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // If nothing is checked, both inputStr and choiseIdStr become empty
                            // strings.
                            String str = "";
                            String id = "";
                            for (int i = 0; i < list.size(); i++) {
                                CalendrCustomChildBean attrs = mList.get(position).childList.get(list.get(i));
                                // An empty id means this is the first item. Ids are joined with an
                                // ASCII comma and names with a full-width comma. For example, if
                                // list is [1, 0] and the child ids are 7 and 9, the id string
                                // becomes "9,7".
                                if(TextUtils.isEmpty(id)){
                                    id+=attrs.id+"";
                                    str+=attrs.remark;
                                } else{
                                    id+=","+attrs.id;
                                    str+="，"+attrs.remark;
                                }
                            }
                            CustomAttrs entity = mList.get(position);
                            entity.inputStr = str;
                            entity.choiseIdStr = id;
                            mList.set(position, entity);
                            mAdapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("取消", null).create();
            dialog.show();
        } else if (type == 6) {
            // The current selection is wrapped as one CopyPeople, with the comma id string and the
            // display names, so the people screen can show what is already picked.
            ArrayList<CopyPeople> copyList = new ArrayList<CopyPeople>();
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.stringId = mList.get(position).choiseIdStr;
            copyPeople.name = mList.get(position).inputStr;
            copyList.add(copyPeople);
            // Posting sticky keeps the event available to a subscriber that registers later, such
            // as the activity started just below.
            EventBus.getDefault().postSticky(copyList);
            Intent write_workreport_copy = new Intent(mContext, CustomerPeopleActivity.class);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. The picked people are not returned through this method.
            write_workreport_copy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(write_workreport_copy);
        } else if (type == 8) {
            // The picker opens on the device's current date, not on any date already stored in the
            // entry.
            Calendar mCalendar = Calendar.getInstance();
            DatePickerDialog mDialog1 = new DatePickerDialog(mContext, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    CustomAttrs entity = mList.get(position);
                    // DatePicker months are zero-based, hence the +1. No zero padding is added, so
                    // month index 2 and day 5 give text ending in "-3-5".
                    entity.inputStr = year + "-" + (month + 1) +  "-" + day;
                    mList.set(position, entity);
                    mAdapter.notifyDataSetChanged();
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            // Blocking descendant focus stops the picker's inner number fields from taking focus
            // for keyboard entry.
            mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            mDialog1.show();
        }
    }

    /**
     * 单选，选中下标作为 choiseId，并按 keyId 切换后续字段的显示
     */
    public static void choiseSingleData(final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter, final String[] argStrs, final String title, final int position, final Context mContext) {
        // This overload treats choiseId as an index into argStrs, so a stored value outside 0 to
        // length-1 leaves nothing prechecked.
        int choiseIndex = -1;//单选记录上一次选择的下标值
        final int whichPosition[] = new int[1];
        whichPosition[0] = 0;
        for (int i = 0; i < argStrs.length; i++) {
            if (i == mList.get(position).choiseId) {
                choiseIndex = i;
                whichPosition[0] = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(title)
                .setSingleChoiceItems(argStrs, choiseIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            CustomAttrs attrs = mList.get(position);
                            // keyId 24, 26 and 28 control the visibility of the entries right
                            // after this one. Choosing index 1 or any other index sets their
                            // isShow to 0 or 1 as shown, so those dependent entries must sit
                            // directly after position in mList.
                            if (24 == attrs.keyId) {
                                CustomAttrs attrs2 = mList.get(position + 1);
                                CustomAttrs attrs3 = mList.get(position + 2);
                                // For 24, index 1 hides the next two entries, and any other index
                                // shows them.
                                if (whichPosition[0] == 1) {
                                    attrs2.isShow = 0;
                                    attrs3.isShow = 0;
                                } else {
                                    attrs2.isShow = 1;
                                    attrs3.isShow = 1;
                                }
                                mList.set(position + 1, attrs2);
                                mList.set(position + 2, attrs3);
                            } else if (26 == attrs.keyId) {
                                CustomAttrs attrs2 = mList.get(position + 1);
                                CustomAttrs attrs3 = mList.get(position + 2);
                                CustomAttrs attrs4 = mList.get(position + 3);
                                // For 26, index 1 hides the next entry and shows the two after it.
                                // Any other index does the reverse.
                                if (whichPosition[0] == 1) {
                                    attrs2.isShow = 0;
                                    attrs3.isShow = 1;
                                    attrs4.isShow = 1;
                                } else {
                                    attrs2.isShow = 1;
                                    attrs3.isShow = 0;
                                    attrs4.isShow = 0;
                                }
                                mList.set(position + 1, attrs2);
                                mList.set(position + 2, attrs3);
                                mList.set(position + 3, attrs4);
                            } else if (28 == attrs.keyId) {
                                CustomAttrs attrs2 = mList.get(position + 1);
                                // For 28, only the next entry is toggled: hidden for index 1,
                                // shown otherwise.
                                if (whichPosition[0] == 1) {
                                    attrs2.isShow = 0;
                                } else {
                                    attrs2.isShow = 1;
                                }
                                mList.set(position + 1, attrs2);
                            }

                            // Reached only if the lookups above succeed. Every get comes before
                            // any isShow change, so a list too short for the dependent entries
                            // throws before anything is modified.
                            attrs.inputStr = argStrs[whichPosition[0]];
                            attrs.choiseId = whichPosition[0];
                            mList.set(position, attrs);
                            mAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            // An out-of-range or other failure leaves the list unchanged and only
                            // shows a short centered toast.
                            ToastUtils.showShortCenterToast(mContext, "选项出错，请重新打开尝试");
                            e.printStackTrace();
                        }

                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
    }

    /**
     * 单选，选中项对应的 ids 值作为 choiseId
     */
    public static void choiseSingleData(final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter, final String[] argStrs, final Integer[] ids, final String title, final int position, final Context mContext) {
        // This overload matches choiseId against ids rather than indexes, so ids must run parallel
        // to argStrs and be at least as long.
        int choiseIndex = -1;//单选记录上一次选择的下标值
        final int whichPosition[] = new int[1];
        whichPosition[0] = 0;
        for (int i = 0; i < argStrs.length; i++) {
            // Unboxing each Integer means a null element in ids throws here, before the dialog is
            // built.
            if (ids[i].intValue() == mList.get(position).choiseId) {
                choiseIndex = i;
                whichPosition[0] = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(title)
                .setSingleChoiceItems(argStrs, choiseIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CustomAttrs attrs = mList.get(position);
                        attrs.inputStr = argStrs[whichPosition[0]];
                        // The id at the chosen row is stored, not the row index. For example, with
                        // ids {10, 20} and the second row picked, choiseId becomes 20.
                        attrs.choiseId = ids[whichPosition[0]];
                        mList.set(position, attrs);
                        mAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
    }



}
