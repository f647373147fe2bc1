/*
 * Builds a bottom-anchored menu dialog in code: an optional title, a scrollable list of tappable
 * items and a cancel button. builder must run first, because it creates the views and the Dialog
 * that setTitle, setCancelable, setCanceledOnTouchOutside and show use. addSheetItem only collects
 * items, and they become views when show calls setSheetItems. Tapping an item calls its listener
 * with a 1-based index and then dismisses the dialog.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:底部选择菜单
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    private float density;

    public ActionSheetDialog(Context context) {
        this.context = context;
        // density is read once so that dp can convert sizes; for example, dp(14) at density 2.0 is
        // 28px.
        density = context.getResources().getDisplayMetrics().density;
    }

    private int dp(int value) {
        return (int) (value * density);
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // This grey background shows through the 1-pixel gaps between white rows, which act as
        // divider lines, and through the 8dp gap above the cancel button.
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));

        txt_title = new TextView(context);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextColor(Color.parseColor("#888888"));
        txt_title.setTextSize(13);
        txt_title.setBackgroundColor(Color.WHITE);
        txt_title.setPadding(dp(10), dp(12), dp(10), dp(12));
        txt_title.setVisibility(View.GONE);
        root.addView(txt_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Items sit in a ScrollView so that a list taller than the available space can scroll.
        ScrollView scrollView = new ScrollView(context);
        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(lLayout_content);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        txt_cancel = new TextView(context);
        txt_cancel.setText("取消");
        txt_cancel.setGravity(Gravity.CENTER);
        txt_cancel.setTextSize(17);
        txt_cancel.setTextColor(Color.parseColor("#333333"));
        txt_cancel.setBackgroundColor(Color.WHITE);
        txt_cancel.setPadding(0, dp(14), 0, dp(14));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(8);
        root.addView(txt_cancel, cancelParams);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; no item listener is called.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // A transparent background, bottom-left gravity, zero offsets and full width make the
        // dialog span the bottom edge of the screen.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // setSheetItems reads showTitle, so a title set after show adds the gap above the first
        // item only when the rows are rebuilt.
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        // Passing false also stops the back key from closing the dialog.
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color    条目字体颜色，设置null则默认蓝色
     * @param listener 点击回调，which 从1开始
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        // Items keep the order they were added in. Items added after show take effect only when
        // the rows are rebuilt.
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private void setSheetItems() {
        // Old rows are removed first, so calling show again does not duplicate items.
        lLayout_content.removeAllViews();
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        int size = sheetItemList.size();
        // i counts from 1 and is captured as index, so the first item reports which = 1.
        for (int i = 1; i <= size; i++) {
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(17);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            textView.setPadding(0, dp(14), 0, dp(14));
            SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
            textView.setTextColor(Color.parseColor(color.getName()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(index);
                    }
                    // The listener runs before dismiss, so the dialog is still showing while it
                    // runs.
                    dialog.dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first row gets a 1-pixel gap only when a title is shown. This way every row
            // except an untitled first one has a divider above it.
            if (i > 1 || showTitle) {
                params.topMargin = 1;
            }
            lLayout_content.addView(textView, params);
        }
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    // 再次显示已建好的菜单
    public void show(int type) {
        // Unlike show(), this builds rows only when none exist yet, so items added after the first
        // build do not appear.
        if (lLayout_content.getChildCount() == 0) {
            setSheetItems();
        }
        dialog.show();
    }

    public void show(Context context) {
        show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Each constant carries a #RRGGBB string that setSheetItems passes to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E"), Grad("#666666"), InTheDark("#222222");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are shared, so changing one here changes that colour for every later
         * dialog in the process.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
