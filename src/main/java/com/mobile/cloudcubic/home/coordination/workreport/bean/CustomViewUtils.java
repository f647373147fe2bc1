/*
 * Attaches click handlers that open pickers over CalendrCustomChildBean remarks: a single-choice
 * dialog, a multi-choice dialog and a drop-down PopupWindow list. Each picker reports the chosen
 * bean's id and remark through a callback interface. The people picker registers this object on
 * EventBus, posts the anchor view's tag as a sticky event and starts CustomerPeopleActivity. The
 * reply then arrives as a CopyPeople event in onEventMainThread, which calls the stored callback
 * and unregisters. It also supplies an InputFilter that limits typed text to a decimal number with
 * at most two digits after the point.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.utils.Utils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomViewUtils {
    /**
     * Holds the most recently opened drop-down. Each click on the anchor replaces it.
     */
    private PopupWindow popupWindow;
    /**
     * Set by the people-picker click and read when the CopyPeople event arrives.
     */
    private SelectPeople iSelectPeople;

    public interface SingleClick {
        public void select(int id, String string);
    }

    public interface PluralClick {
        public void select(int id, String string, ArrayList<Integer> descs);
    }

    public interface SelectPeople {
        public void select(String id, String string);
    }

    /**
     * The labels are copied from childList once, at setup, but the id and remark are read from
     * childList when OK is pressed.
     */
    public void setSingleGroupClick(final Activity context, View v, final ArrayList<CalendrCustomChildBean> childList, final SingleClick click) {
        final ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < childList.size(); i++) {
            strings.add(childList.get(i).remark);
        }
        final String[] args = strings.toArray(new String[strings.size()]);
        v.setOnClickListener(new View.OnClickListener() {
            // -1 means nothing has been chosen. It is reset on each click because the dialog opens
            // with no item preselected.
            int position = -1;

            @Override
            public void onClick(View v) {
                position = -1;
                AlertDialog dialog = new AlertDialog.Builder(context).setTitle("请选择").setSingleChoiceItems(args, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        position = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // If OK is pressed without choosing anything, position is still -1 and the
                        // callback is skipped.
                        if (click != null && position != -1) {
                            click.select(childList.get(position).id, childList.get(position).remark);
                        }
                    }
                }).setNegativeButton("取消", null).create();

                dialog.show();
            }
        });
    }

    public void setPluralGroupClick(final Activity context, View v, final ArrayList<CalendrCustomChildBean> childList, final PluralClick click) {
        final ArrayList<String> strings = new ArrayList<>();
        final ArrayList<Boolean> booleen = new ArrayList<>();
        for (int i = 0; i < childList.size(); i++) {
            strings.add(childList.get(i).remark);
            booleen.add(false);
        }
        // booleans and list belong to the listener, not to a single dialog, so earlier choices
        // carry over each time the dialog is reopened.
        final boolean[] booleans = new boolean[booleen.size()];
        final String[] args = strings.toArray(new String[strings.size()]);
        v.setOnClickListener(new View.OnClickListener() {
            int position = 0;
            ArrayList<Integer> list = new ArrayList<>();

            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(context).setTitle("请选择").setMultiChoiceItems(args, booleans, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            if (!list.contains(which)) {
                                list.add(which);
                            }
                        } else {
                            if (list.contains(which)) {
                                // Integer.valueOf makes this remove(Object) rather than remove(int
                                // index). For example, with list [0, 2] and which 2, it removes
                                // the value 2 and leaves [0].
                                list.remove(Integer.valueOf(which));
                            }
                        }
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (click != null && !list.isEmpty()) {
                            // list keeps the order in which items were checked, so the reported
                            // item is the earliest one still checked. For example, checking 3 then
                            // 1 gives [3, 1] and reports item 3, along with the full list.
                            position = list.get(0);
                            click.select(childList.get(position).id, childList.get(position).remark, list);
                        } else if (click != null) {
                            // With nothing checked, the callback still runs, with id 0, empty text
                            // and an empty list.
                            click.select(0, "", list);
                        }
                    }
                }).setNegativeButton("取消", null).create();
                dialog.show();
            }
        });
    }

    /**
     * By EventBus naming, this handler runs on the main thread for each posted CopyPeople. The
     * callback fires only when both the name and the id are non-empty.
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        if (iSelectPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
            iSelectPeople.select(copyPeople.stringId, copyPeople.name);
        }
        // Unregistering after the first event means each people-picker click handles one reply.
        // The next click registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setPullDown(final Activity context, final View contentV, final ArrayList<CalendrCustomChildBean> childList, final SingleClick click) {
        contentV.setOnClickListener(new View.OnClickListener() {
            // showAsDropDown with a gravity argument needs API 19 (KitKat).
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(final View v) {
                View contentView = LayoutInflater.from(context).inflate(R.layout.home_workreport_customer_pulldown, null);
                // The popup is 100dp wide, as tall as its content, and focusable.
                popupWindow = new PopupWindow(contentView, Utils.dp2px(context, 100), WindowManager.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Re-enables the anchor that was disabled while the popup was open.
                        contentV.setEnabled(true);
                    }
                });
                popupWindow.setContentView(contentView);
                popupWindow.setOutsideTouchable(true);
                // A background drawable is set so that touches outside the popup can dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ListView lvData = (ListView) contentView.findViewById(R.id.lv_data);
                lvData.setAdapter(new DataAdapter(context, childList));
                lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupWindow.dismiss();
                        if (click != null && position != -1) {
                            click.select(childList.get(position).id, childList.get(position).remark);
                        }
                    }
                });
                contentView.getY();
                // The popup is placed below the anchor, shifted 130dp from its start edge.
                popupWindow.showAsDropDown(v, Utils.dp2px(context, 130), 0, Gravity.START);

                // Disabling the anchor stops a second tap from opening another popup on top of
                // this one.
                contentV.setEnabled(false);
            }
        });

    }

    private class DataAdapter extends BaseAdapter {
        Activity context;
        ArrayList<CalendrCustomChildBean> childList;

        public DataAdapter(Activity context, ArrayList<CalendrCustomChildBean> childList) {
            this.context = context;
            this.childList = childList;
        }

        @Override
        public int getCount() {
            return childList == null ? 0 : childList.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads childList directly, so getItem and getItemId are not used for display.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is given, and keeps the TextView in the
            // tag for reuse.
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.home_workreport_customer_pulldown_item, null);
                holder.tv = (TextView) v.findViewById(R.id.tv_title);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            holder.tv.setText(childList.get(position).remark);
            return v;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    public void setSelectPeopleClick(final Activity context, final View v, final SelectPeople selectPeople) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!EventBus.getDefault().isRegistered(CustomViewUtils.this)) {
                    EventBus.getDefault().register(CustomViewUtils.this);
                }
                // The caller must put an ArrayList<CopyPeople> in the view's tag. It is posted as
                // sticky so the activity can still read it after it starts.
                ArrayList<CopyPeople> copyList = (ArrayList<CopyPeople>) v.getTag();
                EventBus.getDefault().postSticky(copyList);
                Intent intent = new Intent(context, CustomerPeopleActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts the activity as the start of a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The callback is stored here and used only when the CopyPeople reply arrives
                // later.
                iSelectPeople = selectPeople;
            }
        });
    }

    /*
*编辑框输入数字控制 如果数字前面为0则去掉改0，如果0后面没有小数点，则后面只能补一个小数点
 */
    public class EditInputFilter implements InputFilter {
        public static final int POINTER_LENGTH = 2;//小数点后的数字的位数
        /**
         * Matches strings made only of digits and dots, of any length.
         */
        Pattern p = Pattern.compile("([0-9]|\\.)*");
        private static final String POINTER = ".";

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            // 验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                // Deleting the leading digit of something like "5.25" would leave ".25", so a "0"
                // is put in its place, giving "0.25".
                if (dstart == 0 && destText.indexOf(CustomViewUtils.EditInputFilter.POINTER) == 1) {
                    return "0";
                }
                // Returning the empty source lets the deletion go ahead.
                return "";
            }
            Matcher matcher = p.matcher(source);

            // 已经输入小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(sourceText)) { // 只能输入一个小数点
                        return "";
                    }
                }
                // 验证小数位精度是否正确
                int index = destText.indexOf(POINTER);
                //判断光标在小数点的前面还是后面，如果在小数点的前面需要干掉小数点后的位数
                if (destText.trim().length() - index > POINTER_LENGTH && dstart > index) {
                    return "";
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if ((POINTER.equals(sourceText)) && dstart == 0) { //第一个字符为小数点
                        // A point typed at the very start becomes "0.", so the text never begins
                        // with a bare point.
                        return "0" + POINTER;
                    }
                    // Stops a second zero from being typed onto a lone "0".
                    if (("0").equals(sourceText) && destText.equals("0")) {
                        return "";
                    }
                }
            }

            // null tells the EditText to accept the source unchanged.
            return null;
        }
    }

    public EditInputFilter getFilter() {
        // Each call returns a new filter, bound to this CustomViewUtils instance.
        return new EditInputFilter();
    }

}
