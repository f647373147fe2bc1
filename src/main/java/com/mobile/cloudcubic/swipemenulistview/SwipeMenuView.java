package com.mobile.cloudcubic.swipemenulistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 功能描述:一行右侧的菜单按钮
 */
public class SwipeMenuView extends LinearLayout {
    private SwipeMenu mMenu;
    private SwipeMenuLayout mLayout;
    private OnSwipeItemClickListener onItemClickListener;
    private int position;

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        mMenu = menu;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
    }

    private void addItem(SwipeMenuItem item, final int index) {
        Context context = getContext();
        LinearLayout parent = new LinearLayout(context);
        parent.setId(index);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(VERTICAL);
        parent.setBackground(item.getBackground());
        addView(parent, new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        if (item.getIcon() != null) {
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(item.getIcon());
            parent.addView(iv);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            TextView tv = new TextView(context);
            tv.setText(item.getTitle());
            tv.setGravity(Gravity.CENTER);
            if (item.getTitleSize() > 0) {
                tv.setTextSize(item.getTitleSize());
            }
            tv.setTextColor(item.getTitleColor());
            parent.addView(tv);
        }
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && mLayout != null && mLayout.isOpen()) {
                    onItemClickListener.onItemClick(SwipeMenuView.this, mMenu, index);
                }
            }
        });
    }

    public int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setLayout(SwipeMenuLayout layout) {
        mLayout = layout;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
