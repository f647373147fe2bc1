/*
 * Static helpers that open a choice dialog for one row of a staff add/edit form, write the answer
 * back into that row's CustomAttrs in mList and refresh mAdapter. getDefineTypeIntent picks the
 * dialog by type: single choice from the row's childList, multi choice stored as comma-joined ids,
 * a person picker started with sticky bus data, or a date picker. The two choiseSingleData
 * overloads take the options as arrays; one stores the chosen index, the other a matching id. Some
 * choices also change neighbouring rows: keyId 2006 recomputes the next row from the previous one,
 * and keyIds 24, 26 and 28 toggle isShow on following rows. The dialogs edit the list only from
 * their confirm or date-set callbacks, so cancelling leaves it unchanged.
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
import com.mobile.cloudcubic.free.adapter.StaffAddAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 员工添加/编辑操作
 */

public class StaffOperation {

    /**
     * 按条目类型打开对应的选择操作
     * @param type 3、5=单选 4=多选 6=选择人员 8=选择日期
     */
    public static void getDefineTypeIntent(int type, List<CustomAttrs> mList, StaffAddAdapter mAdapter, Context mContext, int position){
        // Types 3 and 5 share this path; a type not handled by any branch does nothing.
        if(type==3||type==5) {//单选数据
            final String [] args=new String[mList.get(position).childList.size()];
            // Stays -1 when no child id equals choiseId, so nothing is preselected; whichPosition
            // then stays 0, and confirming without a tap picks the first child.
            int choiseIndex =-1;
            // A one-element array lets the anonymous listeners change a value captured from this
            // method.
            final int [] whichPosition =new int[]{0};
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                args[i]=mList.get(position).childList.get(i).remark;
                // If several children share the chosen id, the last one is preselected.
                if(mList.get(position).childList.get(i).id==mList.get(position).choiseId){
                    choiseIndex =i;
                    whichPosition[0] =i;
                }
            }
            AlertDialog dialog= new AlertDialog.Builder(mContext)
                    .setTitle("请选择")
                    .setSingleChoiceItems(args, choiseIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            whichPosition[0] =which;
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CustomAttrs entity=mList.get(position);
                            entity.inputStr=mList.get(position).childList.get(whichPosition[0]).remark;
                            entity.choiseId =mList.get(position).childList.get(whichPosition[0]).id;
                            mList.set(position,entity);
                            // For keyId 2006 the row must have neighbours on both sides: the
                            // previous row's text and the chosen id go to
                            // StaffContentProvider.dataNextMonth, and its result replaces the next
                            // row's text.
                            if(entity.keyId ==2006){//试用期计算转正时间
                                CustomAttrs entityTrial=mList.get(position-1);
                                CustomAttrs entityZz=mList.get(position+1);
                                entityZz.inputStr= StaffContentProvider.dataNextMonth(entityTrial.inputStr,entity.choiseId);
                                mList.set(position+1,entityZz);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("取消",null).create();//设置按钮及监听
            dialog.show();
        }else if(type==4){//多选数据
            final String [] args=new String[mList.get(position).childList.size()];
            boolean [] booleans=new boolean[mList.get(position).childList.size()];
            // Indices of checked children: first the preselected ones in child order, then toggles
            // appended in click order; this order sets the order of the saved ids and labels.
            final ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                args[i]=mList.get(position).childList.get(i).remark;
                try{
                    // Checks each child whose id appears in the comma-separated choiseIdStr, e.g.
                    // "3,7" checks the children with ids 3 and 7; if choiseIdStr is null the split
                    // throws, the catch swallows it and the item stays unchecked.
                    if(Arrays.asList(mList.get(position).choiseIdStr.split(",")).contains(""+mList.get(position).childList.get(i).id)){
                        booleans[i]=true;
                        if(!list.contains(i)){
                            list.add(i);
                        }
                    }else{
                        booleans[i]=false;
                        if(list.contains(i)){
                            list.remove((Integer)i);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            AlertDialog dialog= new AlertDialog.Builder(mContext)
                    .setTitle("请选择")
                    .setMultiChoiceItems(args, booleans, new DialogInterface.OnMultiChoiceClickListener() {
                        // The contains checks keep list free of duplicates whichever way the user
                        // toggles.
                        public void onClick(DialogInterface dialog, int index, boolean isChecked) {
                            if(isChecked){
                                if(!list.contains(index)){
                                    list.add(index);
                                }
                            }else{
                                if(list.contains(index)){
                                    list.remove((Integer)index);
                                }
                            }
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            String idStr = "";
                            String contentStr = "";
                            // Joins ids with an ASCII comma and labels with a full-width comma,
                            // e.g. children (3, X) then (7, Y) give "3,7" and "X，Y"; with nothing
                            // checked both become empty and the row is cleared.
                            for (int i = 0; i < list.size(); i++) {
                                CalendrCustomChildBean bean =mList.get(position).childList.get(list.get(i));
                                if(TextUtils.isEmpty(idStr)){
                                    idStr = bean.id + "";
                                    contentStr = bean.remark;
                                }else{
                                    idStr += "," + bean.id + "";
                                    contentStr += "，" + bean.remark;
                                }
                            }
                            CustomAttrs entity=mList.get(position);
                            entity.inputStr = contentStr;
                            entity.choiseIdStr = idStr;
                            mList.set(position,entity);
                            mAdapter.notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            dialog.show();
        }else if(type==6){//选择协助或者抄送人员
            // Wraps the row's current ids and names in one CopyPeople and posts it sticky so the
            // started screen can read it after it opens; this branch itself leaves the row
            // unchanged.
            final ArrayList<CopyPeople> copyList = new ArrayList<>();
            CopyPeople copyPeople=new CopyPeople();
            copyPeople.stringId= mList.get(position).choiseIdStr;
            copyPeople.name=mList.get(position).inputStr;
            copyList.add(copyPeople);
            EventBus.getDefault().postSticky(copyList);
            Intent intent = new Intent(mContext, CustomerPeopleActivity.class);
            // Required because mContext may not be an Activity, and starting an activity from
            // another context needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (type == 8) {//选择时间
            Calendar mCalendar = Calendar.getInstance();
            DatePickerDialog mDialog1 = new DatePickerDialog(mContext, R.style.DatePickerDialog,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            CustomAttrs entity=mList.get(position);
                            // The callback's month is zero-based, hence +1, and nothing is
                            // zero-padded: month index 2 and day 5 are written as the year
                            // followed by ".3.5".
                            entity.inputStr=year+"."+(month+1)+"."+day;
                            mList.set(position,entity);
                            mAdapter.notifyDataSetChanged();
                        }
                    }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            // Blocking descendant focus keeps the picker's text fields from taking focus, so
            // values change only by scrolling.
            mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            mDialog1.show();
        }
    }


    /**
     * 选择数据渲染显示单选数据
     */
    public static void choiseSingleData(List<CustomAttrs>mList,StaffAddAdapter mAdapter,final String []args,String title, int position,Context mContext) {
        // This overload treats choiseId as an index into args, e.g. choiseId 2 with four labels
        // preselects the third; an out-of-range value leaves nothing preselected.
        int choiseIndex =-1;
        final int [] whichPosition =new int[]{0};
        for (int i = 0; i < args.length; i++) {
            if(i ==mList.get(position).choiseId){
                choiseIndex =i;
                whichPosition[0] =i;
            }
        }
        AlertDialog dialog= new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setSingleChoiceItems(args, choiseIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] =which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The neighbour updates run before the row is written, so if a needed
                        // following row is missing the exception is caught, a toast is shown and
                        // the row keeps its old value.
                        try {
                            CustomAttrs entity = mList.get(position);
                            //keyId为24：选中第二项时隐藏后两项，否则显示
                            if (entity.keyId == 24) {
                                CustomAttrs entity1 = mList.get(position + 1);
                                CustomAttrs entity2 = mList.get(position + 2);
                                // Choosing the second option (index 1) hides both following rows;
                                // any other choice shows them again.
                                if (whichPosition[0] == 1) {
                                    entity1.isShow = 0;
                                    entity2.isShow = 0;
                                } else {
                                    entity1.isShow = 1;
                                    entity2.isShow = 1;
                                }
                                mList.set(position + 1, entity1);
                                mList.set(position + 2, entity2);
                            } else if (entity.keyId == 26) {//keyId为26：切换后三项的显示
                                CustomAttrs entity1 = mList.get(position + 1);
                                CustomAttrs entity2 = mList.get(position + 2);
                                CustomAttrs entity3 = mList.get(position + 3);
                                // Index 1 hides the next row and shows the two after it; any other
                                // choice does the reverse.
                                if (whichPosition[0] == 1) {
                                    entity1.isShow = 0;
                                    entity2.isShow = 1;
                                    entity3.isShow = 1;
                                } else {
                                    entity1.isShow = 1;
                                    entity2.isShow = 0;
                                    entity3.isShow = 0;
                                }
                                mList.set(position + 1, entity1);
                                mList.set(position + 2, entity2);
                                mList.set(position + 3, entity3);
                            } else if (entity.keyId == 28) {//keyId为28：切换下一项的显示
                                CustomAttrs entity1 = mList.get(position + 1);
                                if (whichPosition[0] == 1) {
                                    entity1.isShow = 0;
                                } else {
                                    entity1.isShow = 1;
                                }
                                mList.set(position + 1, entity1);
                            }
                            // Stores the label and its index, not an id, unlike the overload that
                            // takes ids.
                            entity.inputStr = args[whichPosition[0]];
                            entity.choiseId = whichPosition[0];
                            mList.set(position, entity);
                            mAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                          ToastUtils.showShortCenterToast(mContext,"选项出错，请重新打开尝试");
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消",null).create();//设置按钮及监听
        dialog.show();
    }

    /**
     * 选择数据渲染显示单选数据
     */
    public static void choiseSingleData(List<CustomAttrs>mList,StaffAddAdapter mAdapter,final String []args,final Integer[]ids,String title, final int position, Context mContext){
        // ids runs parallel to args and needs a non-null entry for every label; preselection
        // matches choiseId against these ids rather than against positions.
        int choiseIndex =-1;
        final int [] whichPosition =new int[]{0};
        for (int i = 0; i < args.length; i++) {
            if(ids[i].intValue() ==mList.get(position).choiseId){
                choiseIndex =i;
                whichPosition[0] =i;
            }
        }
        AlertDialog dialog= new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setSingleChoiceItems(args, choiseIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        whichPosition[0] =which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CustomAttrs entity=mList.get(position);
                        entity.inputStr=args[whichPosition[0]];
                        // Unboxes the id at the chosen position; this overload never touches
                        // neighbouring rows.
                        entity.choiseId=ids[whichPosition[0]];
                        mList.set(position,entity);
                        mAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消",null).create();//设置按钮及监听
        dialog.show();
    }
}
