/*
 * Maps batch-operation keys for a customer list to server request paths, and for the selected
 * customers opens the screen that carries out the chosen operation. getOperationURL turns a key
 * into a relative path. requestIntent collects the customers whose isSelect is 1, joins their ids
 * into a comma-separated string, and starts an Activity with the customer list, the url plus a
 * projecttype parameter, the ids and a title. Both methods switch on keys from the same set, but
 * requestIntent handles only some of them and reports the rest through its false return value. No
 * state is kept between calls.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

public class AllBatchCustomerUtils {
    /**
     * 根据批量操作的标识返回请求的地址
     *
     * @param key
     *            批量操作的标识
     * @return 请求地址，未知标识时为空字符串
     */
    public static String getOperationURL(String key) {
        // Starts empty, so a null or empty key and any key not listed below all return "" without
        // a separate branch.
        String operationURL = "";

        // The empty branch keeps the switch away from a null key, since a switch on a null String
        // throws NullPointerException.
        if (TextUtils.isEmpty(key)) {
        } else {
            // Each listed key maps to one action on the same handler, and the path already carries
            // its query string, so callers can append more parameters with "&".
            switch (key) {
                case "ZQD":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchgiveupclient";
                    break;
                case "SC"://删除
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchdel";
                    break;
                case "ZQZ":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangeqz";
                    break;
                case "ZYGS":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangebranch";
                    break;
                case "ZYLP":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangeqzgroup";
                    break;
                case "ZMB":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangemb";
                    break;
                case "FPYW":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangeclerk";
                    break;
                case "FPYWJL":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangeclerkjl";
                    break;
                case "FPSJ":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangedesigner";
                    break;
                case "FPSJJL":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangedesignerjl";
                    break;
                case "FPKF":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangeservice";
                    break;
                case "FPKFJL":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangeservicejl";
                    break;
                case "FPFZYW":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangeauclerk";
                    break;
                case "FPFZSJ":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangeaudesigner";
                    break;
                case "FPYSY":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangeysy";
                    break;
                case "FPCLY":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangecly";
                    break;
                case "FPGCJL":
                    operationURL = "/mobileHandle/client/myclientList.ashx?action=batchchangegcjl";
                    break;
                // Unlike every other case, this key returns the key text itself rather than a
                // path.
                case "FSDX":
                    operationURL = "FSDX";
                    break;
                default:
                    break;
            }
        }

        return operationURL;
    }

    /**
     * 根据标识跳转到对应的批量操作页面
     *
     * @param context
     *            上下文
     * @param mList
     *            客户数据集合
     * @param key
     *            请求判断的标识
     * @param url
     *            针对批量中公用请求部分
     * @return 已处理（含未选择客户的提示）为true，未知标识为false
     */
    public static boolean requestIntent(Context context,
                                        ArrayList<AllCustomerList> mList, String key, String url,
                                        String projecttype, String title) {
        // custList keeps only the selected customers, in the same order as mList, and travels to
        // the next screen together with ids.
        ArrayList<AllCustomerList> custList = new ArrayList<AllCustomerList>();
        String ids = "";
        // Builds ids without a trailing comma: the first selected customer starts the string and
        // each later one adds "," before its id, so selected ids 12, 7 and 40 give "12,7,40".
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect == 1) {
                if (TextUtils.isEmpty(ids)) {
                    ids = mList.get(i).id + "";
                } else {
                    ids = ids + "," + mList.get(i).id;
                }
                custList.add(mList.get(i));
            }
        }
        // With nothing selected the user gets a prompt and the method still returns true, so a
        // caller treats the key as handled and shows no message of its own.
        if (TextUtils.isEmpty(ids)) {
            ToastUtils.showShortCenterToast(context, "请选择客户");
            return true;
        } else {
            // Every branch below appends "&projecttype=" to url, so a url of
            // "...myclientList.ashx?action=batchchangebranch" with projecttype "3" becomes
            // "...?action=batchchangebranch&projecttype=3".
            if (key.equals("ZYLP")) {
                Intent intt = new Intent(context,
                        TransferOfRealEstateActivity.class);
                intt.putExtra("custList", custList);
                intt.putExtra("requestUrl", url + "&projecttype=" + projecttype);
                intt.putExtra("ids", ids);
                intt.putExtra("title", title);
                context.startActivity(intt);
                return true;
            } else if (key.equals("ZYGS")) {
                Intent intt = new Intent(context,
                        SwitchoverCompanyActivity.class);
                intt.putExtra("custList", custList);
                intt.putExtra("requestUrl", url + "&projecttype=" + projecttype);
                intt.putExtra("ids", ids);
                intt.putExtra("title", title);
                context.startActivity(intt);
                return true;
            } else if (key.equals("ZQD")) {
                // This branch passes a Bundle named "data" that holds num = 1, and it sends no
                // title, unlike the other screens.
                Intent intt = new Intent(context, DisposableActivity.class);
                Bundle data = new Bundle();
                data.putInt("num", 1);
                intt.putExtra("data", data);
                intt.putExtra("custList", custList);
                intt.putExtra("requestUrl", url + "&projecttype=" + projecttype);
                intt.putExtra("ids", ids);
                context.startActivity(intt);
                return true;
            } else if (key.equals("FPYW") || key.equals("FPYWJL")
                    || key.equals("FPSJ") || key.equals("FPSJJL")
                    || key.equals("FPKF") || key.equals("FPKFJL")
                    || key.equals("FPYSY") || key.equals("FPCLY")
                    || key.equals("FPGCJL")) {
                // These nine keys share one assignment screen that sends a single chosen person,
                // and the title passed along becomes its heading.
                Intent intt = new Intent(context, DistributionActivity.class);
                intt.putExtra("custList", custList);
                intt.putExtra("requestUrl", url + "&projecttype=" + projecttype);
                intt.putExtra("ids", ids);
                intt.putExtra("title", title);
                context.startActivity(intt);
                return true;
            } else if (key.equals("FPFZYW") || key.equals("FPFZSJ")) {
                // FPFZYW and FPFZSJ go to the screen that builds a list of people with proportions
                // instead of a single person.
                Intent intt = new Intent(context,
                        DistributionAuxiliaryActivity.class);
                intt.putExtra("custList", custList);
                intt.putExtra("requestUrl", url + "&projecttype=" + projecttype);
                intt.putExtra("ids", ids);
                intt.putExtra("title", title);
                context.startActivity(intt);
                return true;
            }
            // Reached for SC, ZQZ, ZMB, FSDX or any unlisted key once at least one customer is
            // selected, and nothing is started.
            return false;
        }
    }
}
