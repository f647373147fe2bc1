/*
 * Shows a full-width dialog at the bottom of the screen holding a cyclic WheelView of strings,
 * three visible at a time. When the confirm text is tapped, it reports the chosen index and text
 * to a listener. The dialog and wheel are built on the first show call and then reused, so later
 * calls only redisplay the dialog and swap the listener. The index and text fields therefore keep
 * the last choice between showings. Any dismissal, whether by confirm or by touching outside, is
 * forwarded to an optional dismiss listener.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.util.ArrayList;

public class BottomWheelDialog implements View.OnClickListener {
    private Context context;
    private AlertDialog alertDialog;
    private ArrayList<String> stringList;
    /**
     * Index from the last settled wheel position. It starts at 0.
     */
    private int select;
    /**
     * Text under the wheel, which follows the wheel while scrolling and when it settles. It is
     * null until the wheel first moves.
     */
    private String string;
    private SelectChangeListener listener;
    private MyDismissListener dismissListener;

    public BottomWheelDialog(Context context, ArrayList<String> stringList) {
        this.context = context;
        this.stringList = stringList;
    }

    /**
     * stringList is handed to the wheel only when the dialog is first built.
     */
    public void show(SelectChangeListener listener) {
        this.listener = listener;
        if (alertDialog == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
            WheelView wheelView = (WheelView) v.findViewById(R.id.wheelView);
            TextView confirmTv = (TextView) v.findViewById(R.id.tv_confirm);
            confirmTv.setOnClickListener(this);
            wheelView.setData(stringList);
            wheelView.setCyclic(true);
            wheelView.setItemNumber(3);
            wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                    select = id;
                    string = text;

                }

                @Override
                public void selecting(int id, String text) {
                    // During scrolling only the text follows the wheel, and select keeps the last
                    // settled index.
                    string = text;
                }
            });
            alertDialog = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle).create();
            alertDialog.setCanceledOnTouchOutside(true);
            // setContentView comes after show because AlertDialog installs its own layout when
            // first shown, which would replace a view set earlier.
            alertDialog.show();
            alertDialog.setContentView(v);
            Window dialogWindow = alertDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // MATCH_PARENT width makes the dialog span the whole width of the window.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The field is read when the dismissal happens, so setDismissListener works
                    // whether it is called before or after show.
                    if (dismissListener != null) {
                        dismissListener.dismiss();
                    }
                }
            });
        } else {
            alertDialog.show();
        }

    }

    public void setDismissListener(MyDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(View v) {
        // If the wheel was never moved, this reports the first item.
        if (string == null && stringList != null && !stringList.isEmpty()) {
            // select defaults to 0, so an untouched wheel yields the first string.
            string = stringList.get(select);
        }
        if (listener != null) {
            listener.select(select, string);
        }
        // Dismissing here also fires the dismiss listener, so a confirm reaches both callbacks.
        alertDialog.dismiss();
    }

    public interface SelectChangeListener {
        public void select(int select, String string);
    }

    public interface MyDismissListener {
        public void dismiss();
    }
}
