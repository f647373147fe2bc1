/*
 * Lets a user fill in a follow-up against a checklist template and submit it. On start it loads
 * the template rows for cspid into a list that AddFollowAdapter edits in place. Pressing submit
 * finds the first row with new pictures. Depending on UploadPicsUtils.getIsWifi, it then either
 * uploads pictures row by row through postPic and onSuccess (code 20840), storing each returned
 * path on its row before moving on, or calls submit at once. submit packs every row into one mark
 * string and posts it. The reply (code 20872) hands each row's pictures to
 * UploadPicsUtils.setImageTerm with that row's returned address, then the screen closes.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.AddFollowAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增跟进，提交跟进
 */

public class AddFollowActivity extends BaseActivity {

    public final String TAG = "AddFollowActivity";
    /**
     * Schedule id from the launching Intent, 0 when absent; appended to both the template request
     * and the submit request.
     */
    private int cspid;
    private RecyclerView recyv;
    /**
     * Index of the row whose pictures are being uploaded. Each 20840 response advances it, and it
     * is reset to 0 before submit so the next upload chain starts from the row onIntentClick
     * picks.
     */
    private int postPicItem = 0;
    /**
     * Same list object the adapter holds and mutates; onIntentClick and onActivityResult reassign
     * it from getList, which returns that same reference.
     */
    private List<FollowDetailInfo> followDetailInfoList;
    private AddFollowAdapter addFollowAdapter;
    /**
     * Result of UploadPicsUtils.getIsWifi from the last submit press: 1 starts uploads here, 2
     * submits without uploading, and 0 is checked again when an upload response arrives.
     */
    private int isUploadValue;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_add_flollows);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        cspid = getIntent().getIntExtra("cspid", 0);
        initViews();
        // Request code 732 marks the template reply that onSuccess turns into rows; the loading
        // dialog stays up until onSuccess or onFailure hides it.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/newconstructionschedule.ashx?action=gettrackingtemplate"
                + "&cspid=" + cspid, 732, this);
        setLoadingDiaLog(true);
    }

    private void initViews() {
        setOperationContent("提交");

        recyv = (RecyclerView) findViewById(R.id.recyv);
        followDetailInfoList = new ArrayList<>();
        addFollowAdapter = new AddFollowAdapter(this, followDetailInfoList);
        recyv.setLayoutManager(new MyLayouManager(this, LinearLayoutManager.VERTICAL, false));
        recyv.setAdapter(addFollowAdapter);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 20840) {
            // With isUploadValue 0, an upload response goes straight to submit when
            // UploadPicsUtils.getIsUploadValue is 2, and no path is recorded on a row.
            if (isUploadValue == 0 && UploadPicsUtils.getIsUploadValue() == 2) {
                setLoadingDiaLog(false);
                postPicItem = 0;
                submit();
            } else {
                Log.e(TAG, "onSuccess: " + result);
                // The reply text becomes the row's stringsPath, which is later written into the
                // mark string. Every later row is then posted in turn, including rows with no new
                // pictures, which upload an empty list. Example with three rows and pictures first
                // found in row 1: the replies fill rows 1 and 2, then submit runs.
                FollowDetailInfo followDetailInfo = followDetailInfoList.get(postPicItem);
                followDetailInfo.stringsPath = result;
                followDetailInfoList.set(postPicItem, followDetailInfo);

                postPicItem++;
                if (postPicItem < followDetailInfoList.size()) {
                    postPic(postPicItem);
                } else {
                    setLoadingDiaLog(false);
                    postPicItem = 0;
                    submit();
                }
            }
        } else {
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // A non-200 status only shows the server message; the template list is left as it was
            // and the screen stays open.
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else if (requestCode == 732) {
                // Clearing first lets a repeated template reply replace the rows rather than
                // append to them. Each row keeps its id and remark, and every image path is made a
                // full URL by Utils.getImageFileUrl.
                followDetailInfoList.clear();
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    JSONArray imageArray = jo.getJSONArray("imageRows");
                    ArrayList<String> picList = new ArrayList<>();
                    for (int j = 0; j < imageArray.size(); j++) {
                        picList.add(Utils.getImageFileUrl(imageArray.getJSONObject(j).getString("path")));
                    }
                    FollowDetailInfo followDetailInfo = new FollowDetailInfo();
                    followDetailInfo.id = jo.getIntValue("id");
                    followDetailInfo.remark = jo.getString("remark");
                    followDetailInfo.picList = picList;
                    followDetailInfoList.add(followDetailInfo);
                }
                addFollowAdapter.notifyDataSetChanged();
            } else if (requestCode == 20872) {
                if (jsonIsTrue.getIntValue("status") == 200) {
                    try {
                        JSONArray jsonArray = jsonIsTrue.getJSONArray("rows");
                        // Upload addresses are matched to rows by index, so they are used only
                        // when the reply has exactly one entry per row. Otherwise no pictures are
                        // handed over, but the toast, broadcast and finish still happen.
                        if (jsonArray.size() == followDetailInfoList.size()) {
                            //按顺序把每项的图片交给返回的上传地址
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ArrayList<String> filePath = new ArrayList<>();
                                List<String> picString = followDetailInfoList.get(i).addPicList;
                                for (int j = 0; j < picString.size(); j++) {
                                    filePath.add(picString.get(j));
                                }
                                // Rows without new pictures get no setImageTerm call, though their
                                // address entry still takes up their index.
                                if (filePath.size() > 0) {
                                    UploadPicsUtils.setImageTerm(this, filePath,
                                            jsonObject.getString("addUrl"), "标准跟进", jsonObject.getString("name"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
                // Broadcasts to SinglePlanOrNodeDetailsActivity through BRConstants before closing
                // this screen.
                BRConstants.sendBroadcastActivity(this, new String[]{"SinglePlanOrNodeDetailsActivity"}, true);
                finish();
            }
        }
    }

    /**
     * Packs all rows into one mark value: rows are joined by ^, and fields by | in the order id,
     * checkStatus, explainStr, stringsPath, reality, with an empty reality sent as 0. Example:
     * rows (5, 1, ok, a.jpg, "") and (6, 0, "", b.jpg, 3) give 5|1|ok|a.jpg|0^6|0||b.jpg|3.
     */
    private void submit() {
        String url = "/mobilehandle/myproject/newconstructionschedule.ashx?action=addmarknew&cspid=" + cspid;
        Map<String, String> map = new HashMap<>();
        String content = "";
        for (int i = 0; i < followDetailInfoList.size(); i++) {
            FollowDetailInfo followDetailInfo = followDetailInfoList.get(i);
            // A row whose status is still -1 (no radio chosen) stops the whole submit with an
            // alert; nothing is sent and the partly built string is dropped.
            if (followDetailInfo.checkStatus == -1) {
                DialogBox.alert(this, "请选择是否合格");
                return;
            }

            if (content.equals("")) {
                content = followDetailInfo.id + "|" + followDetailInfo.checkStatus
                        + "|" + followDetailInfo.explainStr + "|"
                        + followDetailInfo.stringsPath + "|" +
                        (followDetailInfo.reality.equals("") ? 0 : followDetailInfo.reality);
            } else {
                content += "^" + followDetailInfo.id + "|" + followDetailInfo.checkStatus
                        + "|" + followDetailInfo.explainStr + "|"
                        + followDetailInfo.stringsPath + "|" +
                        (followDetailInfo.reality.equals("") ? 0 : followDetailInfo.reality);
            }
        }
        Log.e(TAG, "onIntentClick: " + content);
        map.put("mark", content);
        setLoadingDiaLog(true);
        // The reply comes back to onSuccess as code 20872.
        _Volley().volleyStringRequest_POST(url, 20872, map, this);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Any failed request, whether template, upload or submit, only hides the loading dialog
        // and reports the error; an upload chain stopped here does not resume.
        Config.setRequestFailure(AddFollowActivity.this, error);
    }

    @Override
    protected String setTitleString() {
        return "新增跟进";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Reads the rows as last edited through the adapter's listeners.
        followDetailInfoList = addFollowAdapter.getList();
        setLoadingDiaLog(true);
        setLoadingContent("上传图片中");

        // Collects pictures until the first row that has any, so filePath ends up holding only
        // that row's pictures and postPicItem holds its index. With no pictures anywhere,
        // postPicItem keeps its earlier value.
        ArrayList<String> filePath = new ArrayList<>();
        for (int i = 0; i < followDetailInfoList.size(); i++) {
            List<String> picString = followDetailInfoList.get(i).addPicList;
            for (int j = 0; j < picString.size(); j++) {
                filePath.add(picString.get(j));
            }
            if (filePath.size() > 0) {
                postPicItem = i;
                break;
            }
        }
        isUploadValue = UploadPicsUtils.getIsWifi(this, filePath);     //根据是否为wifi判断现在是否上传图片
        // Values other than 1 and 2 start nothing here and leave the loading dialog shown; the
        // 20840 branch in onSuccess tests for 0.
        if (isUploadValue == 1) {
            postPic(postPicItem);
        } else if (isUploadValue == 2) {
            setLoadingDiaLog(false);
            submit();
        }
    }

    private void postPic(int position) {
        ArrayList<String> filePath = new ArrayList<>();
        // With an empty list, an empty file list is uploaded; each reply comes back as 20840 and
        // drives onSuccess to the next row.
        if (followDetailInfoList.size() > 0) {
            List<String> picString = followDetailInfoList.get(position).addPicList;
            for (int j = 0; j < picString.size(); j++) {
                filePath.add(picString.get(j));
            }
        }
        _Volley().volleyUpload(filePath, 20840, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so the branch is chosen only by resultCode. RESULT_OK
        // carries one picture list for the row whose camera button was last tapped (the adapter's
        // currentPosition).
        if (resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            int position = addFollowAdapter.getCurrentPosition();
            followDetailInfoList = addFollowAdapter.getList();
            FollowDetailInfo followDetailInfo = followDetailInfoList.get(position);
            followDetailInfo.addPicList = mResults;
            followDetailInfoList.set(position, followDetailInfo);
            // Payload 100 makes the adapter refresh only that row's picture grid, leaving its
            // other views as they are.
            addFollowAdapter.notifyItemChanged(position, 100);
        } else if (resultCode == 5411) {
            @SuppressWarnings("unchecked")
            ArrayList<ArrayList<String>> mResults = (ArrayList<ArrayList<String>>) data.getSerializableExtra("selector_results");
            assert mResults != null;
            followDetailInfoList = addFollowAdapter.getList();
            for (int i = 0; i < followDetailInfoList.size(); i++) {
                FollowDetailInfo followDetailInfo = followDetailInfoList.get(i);
                followDetailInfo.addPicList = mResults.get(i);
                followDetailInfoList.set(i, followDetailInfo);
            }
            addFollowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns off the RecyclerView's own vertical scrolling, so the list never scrolls its rows
     * itself.
     */
    private class MyLayouManager extends LinearLayoutManager {
        public MyLayouManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
