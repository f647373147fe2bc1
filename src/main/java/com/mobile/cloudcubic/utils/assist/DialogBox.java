/*
 * Shows one-button, non-cancelable dialogs through the app's AlertDialog builder, and each method
 * runs a different action when the button is pressed. The action is one of: nothing,
 * SysApplication's exit, finishing the calling activity, posting a String on EventBus and then
 * finishing, or starting an intent. The title is the activity_name string wrapped in square
 * brackets, except in alertUser, where the caller gives the title. Several methods show nothing
 * unless mContext is non-null and names an activity of this package. Others build the dialog
 * straight away. Two helpers stand apart: emptythenalert pairs an emptiness test with alert, and
 * getDay returns the length of a month.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

public class DialogBox {

    /**
     * Shows only when mContext is non-null and the package manager resolves a component named from
     * the package plus the class name of mContext, that is when mContext is one of this app's
     * activities. Otherwise the call does nothing and reports nothing.
     */
    public static void alert(final Context mContext, String content) {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                // The button listener is empty, so pressing it adds no action of its own.
                new AlertDialog(mContext).builder()
                        .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                        .setMsg(content).setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        }
    }

    /**
     * 弹出消息
     *
     * @param mContext
     * @param content
     */
    public static void alertexit(final Context mContext, String content) {
        // Unlike alert, this method checks only for null and has no resolve test, so any non-null
        // Context reaches the AlertDialog constructor.
        if (mContext != null) {
            new AlertDialog(mContext).builder()
                    .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                    .setMsg(content).setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to exit on the shared SysApplication instance; nothing else runs
                    // on this click.
                    SysApplication.getInstance().exit();
                }
            }).show();
        }
    }

    /**
     * 弹出消息点击确定页面销毁
     *
     * @param mContext
     * @param content
     */
    public static void alertFins(final Context mContext, String content) {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                // The cast to Activity on click relies on the resolve check above: mContext only
                // gets this far when its class is a registered activity, so finish() is called on
                // that same activity.
                new AlertDialog(mContext).builder()
                        .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                        .setMsg(content).setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) mContext).finish();
                    }
                }).show();
            }
        }
    }


    /**
     * 弹出消息点击确定页面销毁并刷新上个页面
     *
     * @param mContext
     * @param content
     */
    public static void alertFins(final Context mContext, String content, final String Refresh) {
        // Makes the same checks as the two-argument alertFins; the extra argument only adds an
        // EventBus post on click.
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                new AlertDialog(mContext).builder()
                        .setTitle("[" + (mContext.getResources().getString(R.string.activity_name)) + "]")
                        .setMsg(content).setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Refresh string itself is the event, so it reaches subscribers
                        // registered for String. It is posted before finish() is requested.
                        EventBus.getDefault().post(Refresh);
                        ((Activity) mContext).finish();
                    }
                }).show();
            }
        }
    }

    /**
     * 弹出消息点击确定页面销毁并刷新上个页面
     *
     * @param mContext
     * @param content
     */
    public static void alertFins(final String Refresh, final Context mContext, String content) {
        // Behaves exactly like alertFins(Context, String, String); only the position of Refresh in
        // the parameter list differs.
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                new AlertDialog(mContext).builder()
                        .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                        .setMsg(content).setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(Refresh);
                        ((Activity) mContext).finish();
                    }
                }).show();
            }
        }
    }

    /**
     * 弹出消息退出跳转
     *
     * @param mContext
     * @param content
     * @param intent
     */
    public static void alertIntentoo(final Context mContext, String content, final Intent intent) {
        // mContext must be non-null, because getResources() is called on it before anything else.
        // It must also be an Activity for the cast in the click handler.
        new AlertDialog(mContext).builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                .setMsg(content).setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exit() is called first, and the intent is then started from the same activity
                // once that call returns.
                SysApplication.getInstance().exit();
                ((Activity) mContext).startActivity(intent);
            }
        }).show();
    }

    /**
     * 弹出消息界面跳转
     *
     * @param mContext
     * @param content
     * @param intent
     */
    public static void alertIntent(final Context mContext, String content, final Intent intent) {
        // The local inten is only the probe for the resolve check; the intent that gets started is
        // the caller's.
        if (mContext != null) {
            Intent inten = new Intent();
            inten.setClassName(mContext.getPackageName(), mContext.getClass().getName());
            if (inten.resolveActivity(mContext.getPackageManager()) != null) {
                new AlertDialog(mContext).builder()
                        .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                        .setMsg(content).setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
                    // overridePendingTransition(0, 0), placed right after startActivity, turns off
                    // the animation for that launch. finish() then removes this activity, so the
                    // new screen takes its place.
                    @Override
                    public void onClick(View v) {
                        ((Activity) mContext).startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(0, 0);
                        ((Activity) mContext).finish();
                    }
                }).show();
            }
        }
    }

    /**
     * Like alertIntent, but with no null or resolve check, and it launches through mContext
     * directly. The fade transition is set after finish(), so it applies to this activity's exit.
     */
    public static void alertIntentSet(final Context mContext, String content, final Intent intent) {
        new AlertDialog(mContext).builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                .setMsg(content).setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }).show();
    }

    /**
     * 退出应用
     *
     * @param mContext
     * @param content
     */
    public static void alertInten(final Context mContext, String content) {
        // The same dialog as alertexit, with a different button label and no null check.
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(content)
                .setCancelable(false).setNegativeButton("退出应用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysApplication.getInstance().exit();
            }
        }).show();
    }

    /**
     * 判断是否为空
     *
     * @param mContext
     * @param showtewtext
     * @param text
     */
    public static Boolean emptythenalert(Context mContext, String showtewtext, String text) {
        // Returns true when text is null or "", and in that case calls alert with showtewtext. A
        // blank string such as " " counts as present and gives false. The result reports only
        // emptiness, not whether alert found an activity to show on.
        boolean isnull = false;
        if (text == null || text.equals("")) {
            alert(mContext, showtewtext);
            isnull = true;
        }
        return isnull;
    }

    /**
     * 弹框确定跳转
     *
     * @param activity
     * @param mContext
     * @param content
     * @param intent
     */
    public static void alertandjump(final Activity activity, final Context mContext, String content,
                                    final Intent intent) {
        // Two contexts are taken. mContext supplies the dialog and its title, while activity
        // performs the launch and the finish, so the two may be different objects.
        AlertDialog al = new AlertDialog(mContext);
        al.builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(content)
                .setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This launch goes through the activity, so the intent needs no
                // FLAG_ACTIVITY_NEW_TASK.
                activity.startActivity(intent);
                activity.finish();
            }
        }).show();
    }

    /**
     * 弹出消息
     *
     * @param mContext
     * @param title
     * @param content
     */
    public static void alertUser(final Context mContext, String title, String content) {
        // The title is used as given, without the bracketed activity_name, and mContext is not
        // null-checked.
        new AlertDialog(mContext).builder()
                .setTitle(title).setMsg(content).setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 判断一个月多少天
     * @param year
     * @param month
     * @return
     */
    public static int getDay(int year,int month){
        // 30 is also the result for any month outside 1..12, for example 0 or 13.
        int day = 30;
        boolean flag = false;
        // A leap year is decided by year % 4 alone: year 8 makes February 29 days, and year 7
        // makes it 28.
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

}
