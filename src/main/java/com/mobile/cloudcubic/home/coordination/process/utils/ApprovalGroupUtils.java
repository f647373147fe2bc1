/*
 * Builds form rows for a repeatable field group by delegating each kind of row to
 * ControlGroupUtils and then pre-filling it with text entered earlier. Each builder creates the
 * row first and then calls setContent with the id of the row's input or text view. That lookup
 * only finds something if ControlGroupUtils gave the view that id. A null contentStr leaves the
 * row exactly as ControlGroupUtils built it.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 审批表单动态组（明细）中的控件：与 ControlGroupUtils 的控件相同，另外带入已填写的内容
 */
public class ApprovalGroupUtils {

    /**
     * Finds the view by id inside the given row and sets its text. A null text, a missing view or
     * a view that is not a TextView is silently skipped.
     */
    private static void setContent(View group, int contentId, String contentStr) {
        if (contentStr == null) {
            return;
        }
        View content = group.findViewById(contentId);
        // EditText extends TextView, so this one check covers both input rows and choice rows.
        if (content instanceof TextView) {
            ((TextView) content).setText(contentStr);
        }
    }

    /**
     * 只读的一项：标题与内容
     */
    public static RelativeLayout getGroup(Activity mContext, int relaId, int textId, View draw, String title, String hint, String contentStr) {
        // Read-only rows show the stored content, or the hint when there is none. relaId is set
        // afterwards because getDetailsGroup takes no id.
        RelativeLayout layout = ControlGroupUtils.getDetailsGroup(mContext, title, contentStr == null ? hint : contentStr);
        layout.setId(relaId);
        return layout;
    }

    public static RelativeLayout getSingleInputGroup(Activity mContext, int relaId, int editId, String title, String hint, int line, String contentStr) {
        RelativeLayout layout = ControlGroupUtils.getSingleInputGroup(mContext, relaId, editId, title, hint, line);
        setContent(layout, editId, contentStr);
        return layout;
    }

    public static LinearLayout getMultipleLineInputGroup(Activity mContext, int linearId, int editId, String title, String hint, int line, String contentStr) {
        LinearLayout layout = ControlGroupUtils.getMultipleLineInputGroup(mContext, linearId, editId, title, hint, line);
        setContent(layout, editId, contentStr);
        return layout;
    }

    public static RelativeLayout getChoiceGroup(Activity mContext, int relaId, int textId, View draw, String title, String hint, String contentStr) {
        RelativeLayout layout = ControlGroupUtils.getChoiceGroup(mContext, relaId, textId, draw, title, hint);
        setContent(layout, textId, contentStr);
        return layout;
    }

    public static RelativeLayout getPositionGroup(Activity mContext, int relaId, int textId, View draw, String title, String hint, String contentStr) {
        RelativeLayout layout = ControlGroupUtils.getPositionGroup(mContext, relaId, textId, draw, title, hint);
        setContent(layout, textId, contentStr);
        return layout;
    }

    public static RelativeLayout getMoneySingleInputGroup(Activity mContext, int relaId, int editId, String title, String hint, int line, String contentStr) {
        RelativeLayout layout = ControlGroupUtils.getMoneySingleInputGroup(mContext, relaId, editId, title, hint, line);
        setContent(layout, editId, contentStr);
        return layout;
    }
}
