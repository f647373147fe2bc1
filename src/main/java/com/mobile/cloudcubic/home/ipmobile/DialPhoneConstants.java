/*
 * Shows action sheets that let the user call a number either directly through the system dialer or
 * through the app's IP call route. Each setDial overload builds a sheet with two items. The direct
 * item starts an ACTION_CALL intent for a tel: URI once that overload's checks pass. The IP item
 * calls MobileConstants.callDial when Utils.getIPMobile returns 1 for "boolean_params_card", and
 * otherwise offers to open CardPackageActivity. The overloads differ in their pre-dial checks, in
 * an optional sheet title, and in whether a follow-up record is posted to the server. The Context
 * passed in must be an Activity, because it is cast for the Utils lookups.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;

public class DialPhoneConstants {
    /**
     * The class holds no other state, so sharing one instance carries nothing from one call to the
     * next.
     */
    private static DialPhoneConstants mInstance = null;

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * and the inner test stops two threads that both saw null from each creating an instance.
     */
    public static DialPhoneConstants getInstance() {
        if (mInstance == null) {
            synchronized (DialPhoneConstants.class) {
                if (mInstance == null) {
                    mInstance = new DialPhoneConstants();
                }
            }
        }
        return mInstance;
    }

    /**
     * The number shown and the number dialed arrive separately. A '*' in hintMobile marks the
     * shown number as masked, and the direct item then refuses with an alert, leaving only the IP
     * route, while mobile is what gets dialed. For example, a hint like "12****34" blocks the
     * direct call even when mobile holds the full number.
     */
    public void setDial(final String hintMobile, final Context mContext, final String mobile) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        actionSheetDialog.addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (hintMobile.contains("*")) {
                    DialogBox.alert(mContext, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
                } else {
                    String telphone = "tel:" + mobile;
                    Intent inte = new Intent(Intent.ACTION_CALL, Uri.parse(telphone));
                    mContext.startActivity(inte);
                }
            }
        });
        actionSheetDialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Only a flag value of 1 takes the IP route; any other value shows the prompt
                // whose positive button opens CardPackageActivity.
                if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                    MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mobile);
                } else {
                    // The title is the app name resource wrapped in brackets; the negative
                    // button's handler is empty.
                    new AlertDialog(mContext).builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.startActivity(new Intent(mContext, CardPackageActivity.class));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }

            }
        });
        actionSheetDialog.show();
    }

    /**
     * Variant for a project's client. Only on the direct branch, after the call intent starts, it
     * posts the client number and the current user name to the follow-up handler for projectId,
     * and httpManagerIn receives the result under request code 4691. The IP item posts nothing
     * here.
     */
    public void setDial(final Context mContext, final String mobile, final HttpManagerIn httpManagerIn, final int projectId) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        actionSheetDialog.addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Empty and null numbers are caught first, so the '*' test below never runs on
                // null.
                if (TextUtils.isEmpty(mobile)) {
                    DialogBox.alert(mContext, "号码为空，请重新打开尝试");
                } else if (mobile.contains("*")) {
                    DialogBox.alert(mContext, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
                } else {
                    String telphone = "tel:" + mobile;
                    Intent inte = new Intent(Intent.ACTION_CALL, Uri.parse(telphone));
                    // The call intent is started before the record is sent; either failed check
                    // above sends no record.
                    mContext.startActivity(inte);
                    Map<String, String> params = new HashMap<>();
                    params.put("clientMobile", mobile);
                    params.put("flowUpMobile", Utils.getUsername((Activity) mContext));
                    // isnew=1 and second=0 are fixed in the query, and projectId is appended as
                    // given; projectId 12 yields "...projectId=12&second=0".
                    HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=add&isnew=1&projectId=" + projectId + "&second=0", 4691, params, httpManagerIn);
                }
            }
        });
        actionSheetDialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                    MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mobile);
                } else {
                    new AlertDialog(mContext).builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.startActivity(new Intent(mContext, CardPackageActivity.class));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }
        });
        actionSheetDialog.show();
    }

    /**
     * Uses the same empty and '*' checks as the project variant but posts nothing; here one string
     * is both tested and dialed.
     */
    public void setDial(final Context mContext, final String mobile) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        actionSheetDialog.addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (TextUtils.isEmpty(mobile)) {
                    DialogBox.alert(mContext, "号码为空，请重新打开尝试");
                } else if (mobile.contains("*")) {
                    DialogBox.alert(mContext, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
                } else {
                    String telphone = "tel:" + mobile;
                    Intent inte = new Intent(Intent.ACTION_CALL, Uri.parse(telphone));
                    mContext.startActivity(inte);
                }
            }
        });
        actionSheetDialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                    MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mobile);
                } else {
                    new AlertDialog(mContext).builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.startActivity(new Intent(mContext, CardPackageActivity.class));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }

            }
        });
        actionSheetDialog.show();
    }

    /**
     * Adds a title to the sheet; its direct item dials mobile as given, with no empty or '*' check
     * before the tel: URI is built.
     */
    public void setDial(final Context mContext, final String mobile, String title) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder()
                .setTitle(title).setCancelable(false).setCanceledOnTouchOutside(false);
        actionSheetDialog.addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                String telphone = "tel:" + mobile;
                Intent inte = new Intent(Intent.ACTION_CALL, Uri.parse(telphone));
                mContext.startActivity(inte);
            }
        });
        actionSheetDialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                    MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mobile);
                } else {
                    new AlertDialog(mContext).builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.startActivity(new Intent(mContext, CardPackageActivity.class));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }
        });
        actionSheetDialog.show();
    }
}
