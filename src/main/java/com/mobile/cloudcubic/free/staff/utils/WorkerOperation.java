/*
 * Opens the input dialogs for rows of a worker form held as a list of CustomAttrs and shown by a
 * WorkerAddAdapter. Each entry point builds a dialog from the row at the given position. The
 * dialog's OK handler writes the choice back into that row's inputStr and choiseId or choiseIdStr,
 * puts the row back with mList.set and calls notifyDataSetChanged so the list redraws. Some
 * choices also edit neighbouring rows, so callers must keep those rows in a fixed order next to
 * the chosen row. One-element int arrays let the anonymous listeners, which can only capture final
 * variables, share and update the tapped index.
 */
package com.mobile.cloudcubic.free.staff.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.adapter.WorkerAddAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only static helpers and no state; every write to the list happens later, inside dialog
 * callbacks, not during the call itself.
 */
public class WorkerOperation {

    /**
     * 根据不同类型确定输入方式
     *
     * @param type
     * @param mList
     * @param position
     */
    public static void getDefineTypeIntent(int type, final List<CustomAttrs> mList, final WorkerAddAdapter mAdapter,
                                           final Context mContext, final int position) {
        // Dispatches on type, and any type other than 3, 4, 5, 6 or 8 does nothing. Types 3 and 5
        // share one single-choice path over the row's childList, labelled by each child's remark.
        if (type == 3 || type == 5) {//自定义单选//职业选择
            final String[] args = new String[mList.get(position).childList.size()];
            // A value of -1 tells setSingleChoiceItems to show no item checked. whichPosition
            // still starts at 0, so pressing OK without tapping anything applies the first child.
            int choiseIndex = -1;
            final int[] whichPosition = new int[1];
            whichPosition[0] = 0;
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                args[i] = mList.get(position).childList.get(i).remark;
                // A child is preselected when its id equals the row's stored choiseId; if several
                // children match, the last one wins.
                if (mList.get(position).childList.get(i).id == mList.get(position).choiseId) {
                    choiseIndex = i;
                    whichPosition[0] = i;
                }
            }
            AlertDialog singleSelDialog = new AlertDialog.Builder(mContext)
                    .setTitle("请选择")//设置对话框的标题
                    .setSingleChoiceItems(args, choiseIndex, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only records the tapped index; the row changes only when OK is
                            // pressed, so Cancel leaves it untouched.
                            whichPosition[0] = which;
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CustomAttrs entity = mList.get(position);
                            // The row keeps both the label shown (the child's remark) and the
                            // child's id, and the id is what the next opening uses for
                            // preselection.
                            entity.inputStr = mList.get(position).childList.get(whichPosition[0]).remark;
                            entity.choiseId = mList.get(position).childList.get(whichPosition[0]).id;
                            mList.set(position, entity);

                            //转正选择第三级出处日期处理
                            if (entity.keyId == 2006) {//即为转正处理
                                // A row with keyId 2006 must sit between two rows. The one before
                                // supplies the start text, and the one after receives
                                // StaffContentProvider.dataNextMonth of that text and the chosen
                                // child id, so position can be neither first nor last.
                                CustomAttrs entityTrial = mList.get(position - 1);
                                CustomAttrs entityZz = mList.get(position + 1);
                                entityZz.inputStr = StaffContentProvider.dataNextMonth(entityTrial.inputStr, entity.choiseId);
                                mList.set(position + 1, entityZz);
                            }
                            // Called after all list edits so that one redraw shows both the chosen
                            // row and any recomputed neighbour.
                            mAdapter.notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            singleSelDialog.show();

        } else if (type == 4) {//自定义多选
            // args and booleans are parallel to childList: args[i] is child i's label and
            // booleans[i] says whether it starts ticked.
            final String[] args = new String[mList.get(position).childList.size()];
            final boolean[] booleans = new boolean[mList.get(position).childList.size()];
            // list holds indices into childList, not ids; it is seeded from the stored selection
            // and then follows the user's taps.
            final ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                args[i] = mList.get(position).childList.get(i).remark;
                try {
                    // 按逗号分隔的完整 id 匹配
                    if (("," + mList.get(position).choiseIdStr + ",").contains("," + mList.get(position).childList.get(i).id + ",")) {
                        booleans[i] = true;
                        if (!list.contains(i)) {
                            list.add(i);
                        }
                    } else {
                        booleans[i] = false;
                        if (list.contains(i)) {
                            list.remove(Integer.valueOf(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            android.support.v7.app.AlertDialog multiSelDialog = new android.support.v7.app.AlertDialog.Builder(mContext)
                    .setTitle("请选择")
                    .setMultiChoiceItems(args, booleans, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // The contains checks keep each index at most once. remove is given
                            // Integer.valueOf so the index is removed as a value rather than used
                            // as a list position.
                            if (isChecked) {
                                if (!list.contains(which)) {
                                    list.add(which);
                                }
                            } else {
                                if (list.contains(which)) {
                                    list.remove(Integer.valueOf(which));
                                }
                            }
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String idStr = "";
                            String contentStr = "";
                            // Output order follows list order: preselected indices in ascending
                            // order, then taps appended. With 0 and 2 preselected and 1 then
                            // ticked, the ids come out as id0,id2,id1. Ids are joined by an ASCII
                            // comma, matching the parser above, while labels use a full-width
                            // comma; with nothing ticked both become empty strings.
                            for (int i = 0; i < list.size(); i++) {
                                CalendrCustomChildBean bean = mList.get(position).childList.get(list.get(i));
                                if (TextUtils.isEmpty(idStr)) {
                                    idStr = bean.id + "";
                                    contentStr = bean.remark;
                                } else {
                                    idStr += "," + bean.id;
                                    contentStr += "，" + bean.remark;
                                }
                            }
                            CustomAttrs entity = mList.get(position);
                            entity.inputStr = contentStr;
                            entity.choiseIdStr = idStr;
                            mList.set(position, entity);
                            mAdapter.notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            multiSelDialog.show();
        } else if (type == 6) {//抄送人员
            // The current ids and names are wrapped in a one-element list and posted as a sticky
            // EventBus event, which stays stored after posting so a subscriber that registers
            // later still receives it. Nothing is written back to the row in this branch.
            ArrayList<CopyPeople> copyList = new ArrayList<>();
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.stringId = mList.get(position).choiseIdStr;
            copyPeople.name = mList.get(position).inputStr;
            copyList.add(copyPeople);
            EventBus.getDefault().postSticky(copyList);
            Intent customerIntent = new Intent(mContext, CustomerPeopleActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
            // which Android otherwise rejects.
            customerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(customerIntent);
        } else if (type == 8) {//日期选择框
            // The picker opens on today's date, not on the date already in the row's text.
            final Calendar mCalendar = Calendar.getInstance();
            final DatePickerDialog mDialog = new DatePickerDialog(mContext, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    CustomAttrs entity = mList.get(position);
                    // DatePicker months count from 0, hence month + 1. No zero padding is added,
                    // so month 0 and day 5 yield the year followed by .1.5.
                    entity.inputStr = (year + "." + (month + 1) + "." + day);
                    mList.set(position, entity);
                    mAdapter.notifyDataSetChanged();
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            mDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//禁止键盘输入
            mDialog.show();
        }
    }


    /**
     * 默认选定单项选择器
     *
     * @param mList
     * @param mAdapter
     * @param args
     * @param position
     * @param mContext
     */
    public static void choiseSingleData(final List<CustomAttrs> mList,
                                        final WorkerAddAdapter mAdapter, final String[] args,
                                        String title,
                                        final int position, final Context mContext) {
        // Here choiseId is treated as an index into args rather than an id: item i is preselected
        // when i equals choiseId, and OK stores the chosen index back.
        int choiseIndex = -1;
        final int[] whichPosition = {0};
        for (int i = 0; i < args.length; i++) {
            if (i == mList.get(position).choiseId) {
                choiseIndex = i;
                whichPosition[0] = i;
            }
        }
        AlertDialog singleSelDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)//设置对话框的标题
                .setSingleChoiceItems(args, choiseIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] = which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The try covers the neighbour lookups, so if position plus the needed
                        // offset runs past the list, the toast is shown instead. Each branch
                        // fetches every neighbour before changing any isShow, so such a failure
                        // leaves all rows as they were.
                        try {
                            CustomAttrs entity = mList.get(position);
                            // For keyId 24, index 1 hides the two rows that follow (isShow 0), and
                            // any other index shows them.
                            if (entity.keyId == 24) {//婚姻情况
                                CustomAttrs madeWorker = mList.get(position + 1);
                                CustomAttrs numWorkercar = mList.get(position + 2);
                                if (whichPosition[0] == 1) {//未婚
                                    madeWorker.isShow = 0;
                                    numWorkercar.isShow = 0;
                                } else {//已婚
                                    madeWorker.isShow = 1;
                                    numWorkercar.isShow = 1;
                                }
                                mList.set(position + 1, madeWorker);
                                mList.set(position + 2, numWorkercar);
                            } else if (entity.keyId == 26) {//汽车情况
                                CustomAttrs workercarNum = mList.get(position + 1);
                                CustomAttrs mortgageNum = mList.get(position + 2);
                                CustomAttrs mortgageMonth = mList.get(position + 3);
                                if (whichPosition[0] == 1) {//无车
                                    workercarNum.isShow = 0;
                                    mortgageNum.isShow = 1;
                                    mortgageMonth.isShow = 1;
                                } else {
                                    workercarNum.isShow = 1;
                                    mortgageNum.isShow = 0;
                                    mortgageMonth.isShow = 0;
                                }
                                mList.set(position + 1, workercarNum);
                                mList.set(position + 2, mortgageNum);
                                mList.set(position + 3, mortgageMonth);
                            } else if (entity.keyId == 28) {//住房
                                CustomAttrs houseNum = mList.get(position + 1);
                                if (whichPosition[0] == 1) {//父母住房
                                    houseNum.isShow = 0;
                                } else {
                                    houseNum.isShow = 1;
                                }
                                mList.set(position + 1, houseNum);
                            }
                            // The chosen row itself is updated only after its dependent rows,
                            // inside the same try.
                            entity.inputStr = args[whichPosition[0]];
                            entity.choiseId = whichPosition[0];
                            mList.set(position, entity);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            ToastUtils.showShortCenterToast(mContext, "选项出错，请重新打开尝试");
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        singleSelDialog.show();
    }

    /**
     * 默认选定单项选择器
     *
     * @param mList
     * @param mAdapter
     * @param args
     * @param ids
     * @param position
     * @param mContext
     */
    public static void choiseSingleData(final List<CustomAttrs> mList, final WorkerAddAdapter mAdapter, final String[] args, final Integer[] ids, String title,
                                        final int position, final Context mContext) {
        // ids must be parallel to args: ids[i] is stored as choiseId when args[i] is chosen.
        // Preselection matches choiseId against ids[i].
        int choiseIndex = -1;
        final int[] whichPosition = {0};
        for (int i = 0; i < args.length; i++) {
            // Each ids entry is compared with choiseId by value through intValue, so Integer
            // identity does not matter; if several match, the last one wins.
            if (ids[i].intValue() == mList.get(position).choiseId) {
                choiseIndex = i;
                whichPosition[0] = i;
            }
        }
        AlertDialog singleSelDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)//设置对话框的标题
                .setSingleChoiceItems(args, choiseIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] = which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CustomAttrs entity = mList.get(position);
                        entity.inputStr = args[whichPosition[0]];
                        // ids[whichPosition[0]] is unboxed into choiseId, so this overload stores
                        // the id, unlike the other one, which stores the index.
                        entity.choiseId = ids[whichPosition[0]];
                        mList.set(position, entity);
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        singleSelDialog.show();
    }

}
