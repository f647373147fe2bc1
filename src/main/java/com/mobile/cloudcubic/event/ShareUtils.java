/*
 * Builds and shows a bottom share sheet that sends text, a link or an image to WeChat chat, WeChat
 * Moments, QQ chat or QZone. Calls must come in this order: the constructor, then builder() to
 * inflate the sheet and wire its clicks, then one getShareDialog overload to prepare the payload,
 * then show(). onClick reads the wxApi, msg, params and shareUrl state that the chosen overload
 * left behind. The text overload stores title and content and builds the QQ bundle only when
 * clicked, while the link overload builds it up front. The QQ entries are hidden when the app pack
 * type is above 1, and always for image shares.
 */
package com.mobile.cloudcubic.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.pay.wechatpay.util.Util;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareUtils implements View.OnClickListener {
    private RelativeLayout mShareNeideRela;
    private TextView shareView;
    private ImageActi shareWeichat;
    private ImageActi shareWeiFri;
    private ImageActi shareQQchat;
    private ImageActi shareQZone;
    private TextView txSudoItem3;
    private TextView txSudoItem4;

    private Context mContext;
    private Dialog dialog;
    private Display display;

    private IWXAPI wxApi;
    private WXWebpageObject webpage;
    private WXMediaMessage msg;
    private String qqTitle;
    private String qqContent;

    /**
     * Passed as SHARE_TO_QQ_KEY_TYPE in both QQ bundles; no code in this class changes it.
     */
    private int shareType = 1;
    private QQAuth mQQAuth;
    /**
     * Read once when the object is created and used for every QQAuth instance.
     */
    private String mQQAppId = ProjectDisUtils.getSDKAppId("QQAppId");   //QQappid
    private QQShare mQQShare = null;
    /**
     * QQ share bundle. The link overload fills it ahead of time, and qQchatShare replaces it on
     * each click for text shares.
     */
    private Bundle params;
    /**
     * True for link and image payloads, false for text. onClick uses it to decide whether the QQ
     * bundle already exists or must be built from qqTitle and qqContent.
     */
    private boolean shareUrl;

    public ShareUtils(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display captured here later gives show() the width needed to stretch the dialog
        // across the screen.
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public ShareUtils builder() {
        // Inflated with no parent, so the inflated root becomes the dialog's whole content view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_layout, null);

        mShareNeideRela = (RelativeLayout) view.findViewById(R.id.share_rela);
        shareView = (TextView) view.findViewById(R.id.share_view);
        shareWeichat = (ImageActi) view.findViewById(R.id.img_sudo_item1);
        shareWeichat.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share1));
        shareWeiFri = (ImageActi) view.findViewById(R.id.img_sudo_item2);
        shareWeiFri.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share2));
        shareQQchat = (ImageActi) view.findViewById(R.id.img_sudo_item3);
        shareQQchat.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share3));
        shareQZone = (ImageActi) view.findViewById(R.id.img_sudo_item4);
        shareQZone.setImageBitmap(Utils.readBitMap(mContext, R.drawable.share4));
        txSudoItem3 = (TextView) view.findViewById(R.id.tx_sudo_item3);
        txSudoItem4 = (TextView) view.findViewById(R.id.tx_sudo_item4);

        // Pack types above 1 remove both QQ icons and their labels from the sheet.
        if (ProjectDisUtils.getAppPackType() > 1) { //隐藏QQ分享
            shareQQchat.setVisibility(View.GONE);
            shareQZone.setVisibility(View.GONE);

            txSudoItem3.setVisibility(View.GONE);
            txSudoItem4.setVisibility(View.GONE);
        }

        // shareView works as the close area, and the four icons go to onClick by view id.
        shareView.setOnClickListener(this);
        shareWeichat.setOnClickListener(this);
        shareWeiFri.setOnClickListener(this);
        shareQQchat.setOnClickListener(this);
        shareQZone.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.ShareStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * 分享文字信息
     *
     * @param title   标题
     * @param content 分享内容
     */
    public ShareUtils getShareDialog(String title, String content) {
        // Marks a text share, so QQ clicks go through qQchatShare, which builds params from
        // qqTitle and qqContent.
        shareUrl = false;

        mQQAuth = QQAuth.createInstance(mQQAppId, mContext);
        mQQShare = new QQShare(mContext, mQQAuth.getQQToken());
        qqTitle = title;
        qqContent = content;

        // Each payload call creates the WeChat API and registers it with the same configured app
        // id.
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId"));  //微信appid
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        webpage = new WXWebpageObject();
        // Text shares reach WeChat as a web page pointing at a fixed address; the text itself
        // travels in the title and description.
        webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mobile.cloudcubic";
        msg = new WXMediaMessage(webpage);
        // The title is the app name in square brackets followed by the given title, so app name X
        // and title Hello give "[X]Hello". Concatenating with "" turns a null content into the
        // text "null".
        msg.title = "[" + mContext.getResources().getString(R.string.activity_name) + "]" + title;
        msg.description = "" + content;
        msg.setThumbImage(Utils.readBitMap(mContext, R.mipmap.ic_launcher_cloudcubic)); //设置默认图片

        return this;
    }

    /**
     * 分享链接
     *
     * @param title   标题
     * @param content 分享内容
     * @param url     链接
     * @param resid   图片
     */
    public ShareUtils getShareDialog(String title, String content, String url, int resid) {
        shareUrl = true;

        mQQAuth = QQAuth.createInstance(mQQAppId, mContext);
        mQQShare = new QQShare(mContext, mQQAuth.getQQToken());

        params = new Bundle();
        // Each text value is joined onto "", so a null title or content becomes "null" rather than
        // a missing value; url goes in unchanged.
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "" + title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);   //分享后链接地址
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "" + content);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://files.app.example/image/free_share_image.png"); //链接缩略图

        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.activity_name));
        // With the bundle complete here, a QQ click can send it straight through qQchatShareUrl
        // without rebuilding it.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);

        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId"));
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        msg = new WXMediaMessage(webpage);
        msg.title = "" + title;
        msg.description = "" + content;
        // The thumbnail comes from the given resource id, not the launcher icon used for text
        // shares.
        msg.setThumbImage(Utils.readBitMap(mContext, resid));   //设置图片

        return this;
    }

    /**
     * 分享图片信息
     *
     * @param bmp 图片
     */
    public ShareUtils getShareDialog(Bitmap bmp) {
        // Image payloads go only to WeChat, so the QQ icons and labels are hidden. builder() must
        // have run first, or these views are null.
        shareQQchat.setVisibility(View.GONE);
        shareQZone.setVisibility(View.GONE);

        txSudoItem3.setVisibility(View.GONE);
        txSudoItem4.setVisibility(View.GONE);

        shareUrl = true;
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId"));  //微信appid
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));

        // The full bitmap becomes the image object; a separate, smaller thumbnail is built below
        // for thumbData.
        WXImageObject imgObj = new WXImageObject(bmp);

        msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 220, true);
        // The thumbnail is scaled to 120 pixels wide and 220 high whatever the source shape, then
        // converted to bytes for the message.
        msg.thumbData = Util.bmpToByteArray1(thumbBmp, true);

        if (bmp.isRecycled()) {
            bmp.recycle();
        }
        if (thumbBmp.isRecycled()) {
            thumbBmp.recycle();
        }
        return this;
    }

    /**
     * Window attributes are set after dialog.show(). The width matches the display captured in the
     * constructor, and the gravity pins the sheet to the bottom edge. Any exception, such as
     * calling this before builder(), is caught and ignored.
     */
    public void show() {
        try {
            mShareNeideRela.setVisibility(View.VISIBLE);
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = display.getWidth();
            lp.gravity = Gravity.BOTTOM;    //设置Dialog显示位置
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {

        }
    }

    /**
     * Hides the inner layout and closes the dialog. Exceptions are caught, so calling this before
     * builder() changes nothing on screen.
     */
    public void dismiss() {
        try {
            mShareNeideRela.setVisibility(View.GONE);
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 微信分享
     *
     * @param flag 是发送到聊天界面,还是朋友圈
     */
    private void wechatShare(int flag) {
        // Needs msg and wxApi from a getShareDialog overload. A flag of 0 sends to a chat session
        // and any other value to Moments; the Moments icon passes 1. The transaction string is the
        // current time in milliseconds and tags this request.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * QQ分享
     */
    private void qQchatShare(int flag) {
        // Builds a fresh QQ bundle on each click from the stored text. It uses the same bracketed
        // app-name title prefix as the WeChat text share, plus a fixed target link and image.
        params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "[" + mContext.getResources().getString(R.string.activity_name) + "]" + qqTitle);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://a.app.qq.com/o/simple.jsp?pkgname=com.mobile.cloudcubic");   //分享后链接地址
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "" + qqContent);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://m.app.example/html/images/app_logo.png");

        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.activity_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);

        // A flag of 1 asks QQ to open the QZone share directly; a flag of 0 shares to a chat.
        if (flag == 1) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        doShareToQQ();
    }

    /**
     * 链接分享
     */
    private void qQchatShareUrl(int flag) {
        // Relies on params already built by the link overload; a flag of 1 adds the QZone
        // auto-open flag to that bundle before sending.
        if (flag == 1) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        doShareToQQ();
    }

    private void doShareToQQ() {
        // The QQ SDK call runs on a new thread, and the listener's toasts report completion, error
        // or cancel. mContext is cast to Activity here, so QQ shares need an instance built with
        // an Activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mQQShare.shareToQQ((Activity) mContext, params, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        ToastUtils.showShortToast(mContext, "分享成功");
                    }

                    @Override
                    public void onError(UiError e) {
                        ToastUtils.showShortToast(mContext, "分享错误");
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showShortToast(mContext, "取消分享");
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Each WeChat or QQ branch first checks that the client's package is installed; if not, it
        // shows a toast asking the user to install it.
        switch (v.getId()) {
            case R.id.share_view:
                dismiss();
                break;
            case R.id.img_sudo_item1:   //微信聊天
                if (!Utils.isAvilible(mContext, "com.tencent.mm")) {
                    ToastUtils.showShortToast(mContext, "请先安装微信客户端！");
                } else {
                    wechatShare(0);
                }
                break;

            case R.id.img_sudo_item2:   //微信朋友圈
                if (!Utils.isAvilible(mContext, "com.tencent.mm")) {
                    ToastUtils.showShortToast(mContext, "请先安装微信客户端！");
                } else {
                    wechatShare(1);
                }
                break;
            case R.id.img_sudo_item3:   //qq聊天
                if (!Utils.isAvilible(mContext, "com.tencent.mobileqq")) {
                    ToastUtils.showShortToast(mContext, "请先安装QQ客户端！");
                } else {
                    // Link shares close the sheet right after handing off to QQ; text shares leave
                    // it open.
                    if (shareUrl) {
                        qQchatShareUrl(0);
                        dismiss();
                    } else {
                        qQchatShare(0);
                    }
                }
                break;
            case R.id.img_sudo_item4:   //QQ空间
                if (!Utils.isAvilible(mContext, "com.tencent.mobileqq")) {
                    ToastUtils.showShortToast(mContext, "请先安装QQ客户端！");
                } else {
                    if (shareUrl) {
                        qQchatShareUrl(1);
                        dismiss();
                    } else {
                        qQchatShare(1);
                    }
                }
                break;
            default:
                break;
        }
    }
}
