/*
 * Writes contacts from a server JSON response into the phone's address book off the main thread,
 * then reports back. doInBackground takes the response text as its first argument, reads data.rows
 * and passes that array to the batch-add helper. onPostExecute sends message 18 to the given
 * handler and shows the returned status text as a toast.
 */
package com.mobile.cloudcubic.home.sms.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.utils.MobilePhoneContactUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * @function 保存联系人到手机异步任务
 */
public class SaveMobileAsyncTask extends AsyncTask<String, Integer, String> {
    private Context mContext;
    private Handler handler;

    public SaveMobileAsyncTask(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... strings) {
        JSONObject objData = Utils.jsonIsTrue(strings[0]);
        JSONObject json = JSON.parseObject(objData.getString("data"));
        JSONArray array = JSON.parseArray(json.getString("rows"));
        // If there is no rows array, nothing is written, but the success text is still returned.
        if (array != null) {
            try {
                MobilePhoneContactUtils.BatchAddContact(mContext, array);
            } catch (Exception e) {
                e.printStackTrace();
                return "保存失败";
            }
        }
        return "保存成功";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Message msg = new Message();
        msg.what = 18;
        handler.sendMessage(msg);
        ToastUtils.showShortCenterToast(mContext, s);
    }
}
