/*
 * Shows and edits a staff member's attachment rows, each an AttachmentEntity holding image paths.
 * In add mode (typeState 0), rows come from the intent or StaffContentProvider, and submitting
 * uploads local images and returns the rows to the caller with result code 4691. In view mode
 * (typeState 1), the operation button switches to editing. Submitting then uploads local images
 * one row at a time through postPic and onSuccess, and posts the rows' joined paths to the
 * employee editfile endpoint. The title text doubles as the mode flag read by onIntentClick and
 * editAttach, and isSubmit and postPicItem carry the upload chain's state between callbacks.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.AttachmentAdapter;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.free.staff.utils.StaffContentProvider;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AddAttachmentActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mAttachmentRecy;
    private AttachmentAdapter mAdapter;
    private List<AttachmentEntity> imageRows = new ArrayList<>();
    private Button submit;
    /**
     * 0 opens add mode and 1 opens view mode. It stays 1 while editing from view mode, which is
     * how submit() decides to post to the server instead of returning to the caller.
     */
    private int typeState;
    /**
     * 1 lets view mode show the 编辑 operation button and switch into editing.
     */
    private int isEdit;
    private int staffId; //员工id
    /**
     * onClick clears this before calling postPic and only calls postPic while it is set; every
     * success or failure callback sets it back at its start.
     */
    private boolean isSubmit = true;
    /**
     * Index of the row whose local images are being uploaded. It starts at -1, onSuccess advances
     * it after each upload, and it is set to 0 once the chain passes the last row.
     */
    private int postPicItem = -1;
    /**
     * Registered for the "AddAttachment" action in regFilter and unregistered in onDestroy.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            String action = intent.getAction();
            if (action.equals("AddAttachment")) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Every extra defaults to 0, so a bare intent opens add mode with editing off and staffId
        // 0.
        typeState = getIntent().getIntExtra("typeState", 0);
        isEdit = getIntent().getIntExtra("isEdit", 0);
        staffId = getIntent().getIntExtra("staffId", 0);
        // Registering in onCreate gives the unregisterReceiver call in onDestroy a matching
        // registration.
        regFilter();

        submit = (Button) findViewById(R.id.submit_btn);
        submit.setOnClickListener(this);

        if (typeState == 0) {
            setTitleContent("添加附件");
            if (getIntent().getIntExtra("isEdit", 0) == 1) {
                setTitleContent("编辑附件");
            }

            // Rows handed back from an earlier visit keep their chosen images; fresh rows are
            // built by StaffContentProvider.getListData only when none arrive.
            imageRows = (List<AttachmentEntity>) getIntent().getSerializableExtra("imagePath");
            if (imageRows == null || imageRows.size() == 0) {
                imageRows = new ArrayList<>();
                StaffContentProvider.getListData(imageRows);
            }
        } else if (typeState == 1) {
            setTitleContent("查看附件");
            if (isEdit == 1) {
                setOperationContent("编辑");
            }
            // View mode never builds default rows, so an empty extra shows an empty list, and
            // submit stays hidden until editing starts.
            imageRows = (List<AttachmentEntity>) getIntent().getSerializableExtra("imagePath");
            if (imageRows == null || imageRows.size() == 0) {
                imageRows = new ArrayList<>();
            }
            submit.setVisibility(View.GONE);
        }

        initView();

    }

    private void initView() {
        mAttachmentRecy = (RecyclerView) findViewById(R.id.attachment_recy);
        // The adapter gets this list and typeState as its display mode; rows are later read back
        // with mAdapter.getList().
        mAdapter = new AttachmentAdapter(AddAttachmentActivity.this, imageRows, typeState);
        mAttachmentRecy.setLayoutManager(new LinearLayoutManager(AddAttachmentActivity.this, LinearLayoutManager.VERTICAL, false));
        mAttachmentRecy.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Reads the adapter's list so the images picked in the rows are the ones
                // submitted.
                imageRows = mAdapter.getList();

                setLoadingDiaLog(true);
                setLoadingContent("上传图片中");
                ArrayList<String> filePath = new ArrayList<>();
                for (int i = 0; i < imageRows.size(); i++) {
                    AttachmentEntity entity = imageRows.get(i);
                    // stringsPath is rebuilt as a comma-joined list of the row's paths containing
                    // "upload" or "http". For example, ["upload/a.jpg", "img/b.jpg",
                    // "upload/c.jpg"] gives "upload/a.jpg,upload/c.jpg".
                    entity.stringsPath = "";
                    for (int k = 0; k < entity.imageRows.size(); k++) {
                        if (TextUtils.isEmpty(entity.stringsPath)) {
                            if (entity.imageRows.get(k).contains("upload") || entity.imageRows.get(k).contains("http")) {
                                entity.stringsPath = entity.imageRows.get(k);
                            }

                        } else {
                            if (entity.imageRows.get(k).contains("upload") || entity.imageRows.get(k).contains("http")) {
                                entity.stringsPath = entity.stringsPath + "," + entity.imageRows.get(k);
                            }
                        }
                    }
                    imageRows.set(i, entity);
                    List<String> stringList = imageRows.get(i).imageRows;
                    // Paths that Utils.mIncluteDomainUrl rejects are collected for upload. The
                    // scan stops at the first row that has any, and that row's index becomes
                    // postPicItem.
                    for (int k = 0; k < stringList.size(); k++) {
                        if (!Utils.mIncluteDomainUrl(stringList.get(k))) {
                            filePath.add(stringList.get(k));
                        }
                    }
                    if (filePath.size() > 0) {
                        postPicItem = i;
                        break;
                    }
                }
                // The upload chain starts at postPicItem; isSubmit is cleared first, so a second
                // tap before a callback arrives does not call postPic again.
                if (postPicItem >= 0) {
                    if (isSubmit) {
                        isSubmit = false;
                        postPic(postPicItem);
                    }
                } else {
                    // With nothing to upload, view mode recomputes stringsPath for every row and
                    // posts through submit(), while add mode hands the rows straight back.
                    if (typeState == 1) {
                        for (int i = 0; i < imageRows.size(); i++) {
                            AttachmentEntity entity = imageRows.get(i);
                            entity.stringsPath = "";
                            for (int k = 0; k < entity.imageRows.size(); k++) {
                                if (TextUtils.isEmpty(entity.stringsPath)) {
                                    if (entity.imageRows.get(k).contains("upload") || entity.imageRows.get(k).contains("http")) {
                                        entity.stringsPath = entity.imageRows.get(k);
                                    }
                                } else {
                                    if (entity.imageRows.get(k).contains("upload") || entity.imageRows.get(k).contains("http")) {
                                        entity.stringsPath = entity.stringsPath + "," + entity.imageRows.get(k);
                                    }
                                }
                            }
                            imageRows.set(i, entity);
                        }
                        submit();
                    } else {
                        setLoadingDiaLog(false);
                        ToastUtils.showShortCenterToast(AddAttachmentActivity.this, "附件添加成功");

                        Intent intent = new Intent();
                        intent.putExtra("imagePath", (Serializable) imageRows);
                        // The same 4691 code is used in editAttach and submit(), so the caller
                        // reads "imagePath" under one result code.
                        setResult(4691, intent);
                        finish();
                    }

                }
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addattachment_activity);
    }

    @Override
    protected String setTitleString() {
        // Default title only; onCreate replaces it according to typeState and isEdit.
        return "添加附件";
    }

    @Override
    protected void onBackClick(View v) {
        editAttach();
    }

    @Override
    protected void onIntentClick(View v) {
        // Acts only on the first tap in view mode with isEdit 1. Once the title reads 编辑附件,
        // further taps do nothing until editAttach restores the view title.
        if (typeState == 1 && isEdit == 1 && !getTitleContent().equals("编辑附件")) {
            setTitleContent("编辑附件");
            setOperationContent("");
            for (int i = 0; i < imageRows.size(); i++) {
                AttachmentEntity entity = imageRows.get(i);
                // showType is set to 0 here, and to 1 by editAttach and the 355 response, matching
                // the edit and view displays.
                entity.showType = 0;
                imageRows.set(i, entity);
            }
            // The new adapter gets mode 0 while typeState stays 1, so rows display as in add mode
            // but submit() still posts to the server.
            mAdapter = new AttachmentAdapter(AddAttachmentActivity.this, imageRows, 0);
            mAttachmentRecy.setLayoutManager(new LinearLayoutManager(AddAttachmentActivity.this, LinearLayoutManager.VERTICAL, false));
            mAttachmentRecy.setAdapter(mAdapter);
            submit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to editAttach and the superclass handler is skipped, so editAttach alone
        // decides whether to leave edit mode or close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            editAttach();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * During view-mode editing, returns to view mode. Otherwise, it finishes the activity,
     * returning the rows under code 4691.
     */
    private void editAttach() {
        if (getTitleContent().equals("编辑附件") && typeState == 1) {
            setTitleContent("查看附件");
            setOperationContent("编辑");
            for (int i = 0; i < imageRows.size(); i++) {
                AttachmentEntity entity = imageRows.get(i);
                entity.showType = 1;
                try {
                    // Rows are rebuilt from uploadPath, the paths saved by the last successful
                    // editfile post, so unsaved picks are dropped. For example, uploadPath
                    // "a.jpg,b.jpg" yields two entries, each passed through Utils.getImageFileUrl.
                    // A row with an empty uploadPath keeps its current images.
                    if (!TextUtils.isEmpty(entity.uploadPath)) {
                        String[] upLoadPic = entity.uploadPath.split(",");
                        entity.imageRows.clear();

                        for (int k = 0; k < upLoadPic.length; k++) {
                            entity.imageRows.add(Utils.getImageFileUrl(upLoadPic[k]));
                        }
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }


                imageRows.set(i, entity);
            }
            mAdapter = new AttachmentAdapter(AddAttachmentActivity.this, imageRows, typeState);
            mAttachmentRecy.setLayoutManager(new LinearLayoutManager(AddAttachmentActivity.this, LinearLayoutManager.VERTICAL, false));
            mAttachmentRecy.setAdapter(mAdapter);
            submit.setVisibility(View.GONE);
        } else {
            Intent intent = new Intent();
            intent.putExtra("imagePath", (Serializable) imageRows);
            setResult(4691, intent);
            finish();
        }

    }

    /**
     * Uploads the local paths of the given row under request code 20840, with whatever list
     * results, empty included, since later rows are visited whether or not they have local images.
     */
    private void postPic(int postPicItem) {
        ArrayList<String> filePath = new ArrayList<>();
        if (imageRows.size() > 0) {
            List<String> stringList = imageRows.get(postPicItem).imageRows;
            for (int k = 0; k < stringList.size(); k++) {
                if (!Utils.mIncluteDomainUrl(stringList.get(k))) {
                    filePath.add(stringList.get(k));
                }
            }
        }
        _Volley().volleyUpload(filePath, 20840, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        isSubmit = true;
        // 20840 continues the upload chain, and 20872 answers the editfile post from submit().
        if (requestCode == 20840) {
            AttachmentEntity entity = imageRows.get(postPicItem);
            // Starts from the row's remote paths only, so the local paths just uploaded are
            // replaced by what the server returned.
            entity.stringsPath = "";
            for (int k = 0; k < entity.imageRows.size(); k++) {
                if (TextUtils.isEmpty(entity.stringsPath)) {
                    if (entity.imageRows.get(k).contains("upload") || entity.imageRows.get(k).contains("http")) {
                        entity.stringsPath = entity.imageRows.get(k);
                    }

                } else {
                    if (entity.imageRows.get(k).contains("upload") || entity.imageRows.get(k).contains("http")) {
                        entity.stringsPath = entity.stringsPath + "," + entity.imageRows.get(k);
                    }
                }
            }
            // An empty result leaves stringsPath unchanged. Otherwise the result is added as one
            // more comma-separated entry: "upload/a.jpg" with result r becomes "upload/a.jpg,r".
            if (TextUtils.isEmpty(result)) {
                if (TextUtils.isEmpty(entity.stringsPath)) {
                    entity.stringsPath = result;
                } else {
                    entity.stringsPath = entity.stringsPath + result;
                }
            } else {
                if (TextUtils.isEmpty(entity.stringsPath)) {
                    entity.stringsPath = result;
                } else {
                    entity.stringsPath = entity.stringsPath + "," + result;
                }
            }

            // imageRows is replaced by the pieces of stringsPath, each turned into a full URL by
            // Utils.getImageFileUrl. A piece is skipped when it equals an entry already added to
            // the rebuilt list.
            if (entity.imageRows.size() > 0 && !TextUtils.isEmpty(entity.stringsPath)) {
                String[] stringsPath = entity.stringsPath.split(",");
                entity.imageRows.clear();
                for (int i = 0; i < stringsPath.length; i++) {
                    boolean is = false;
                    for (int k = 0; k < entity.imageRows.size(); k++) {
                        if (entity.imageRows.get(k).equals(stringsPath[i])) {
                            is = true;
                            break;
                        }
                    }
                    if (!is) {
                        entity.imageRows.add(Utils.getImageFileUrl(stringsPath[i]));
                    }
                }
            }
            imageRows.set(postPicItem, entity);
            // The chain moves to the next row until the last one is done, then closes the loading
            // dialog and calls submit() with every row's stringsPath filled.
            postPicItem++;
            if (postPicItem < imageRows.size()) {
                postPic(postPicItem);
            } else {
                setLoadingDiaLog(false);
                postPicItem = 0;
                submit();
            }


        } else if (requestCode == 355) {
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            // On status 200, every row is switched to showType 1 and the list redrawn; any other
            // status shows the server's msg in a dialog.
            if (object.getIntValue("status") == 200) {
                JSON.parseObject(object.getString("data"));

                for (int i = 0; i < imageRows.size(); i++) {
                    AttachmentEntity entity = imageRows.get(i);
                    entity.showType = 1;
                    imageRows.set(i, entity);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alertFins(AddAttachmentActivity.this, object.getString("msg"));
            }
        } else if (requestCode == 20872) {

            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            // Copying stringsPath into uploadPath records what was saved, so a later editAttach
            // rebuilds from it. The EventBus post and the MemberDetails broadcast notify other
            // screens. Since the title still reads 编辑附件, editAttach then drops back to view mode.
            if (object.getIntValue("status") == 200) {
                for (int i = 0; i < imageRows.size(); i++) {
                    AttachmentEntity entity = imageRows.get(i);
                    entity.uploadPath = entity.stringsPath;
                    imageRows.set(i, entity);
                }

                EventBus.getDefault().post("Employee");
                BRConstants.sendBroadcastActivity(this, new String[]{"MemberDetails"});
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                editAttach();
            } else {
                DialogBox.alert(AddAttachmentActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Resetting isSubmit lets a later tap start the upload again; postPicItem keeps its value.
        isSubmit = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Add mode finishes with the rows. View mode posts them to editfile and waits for the 20872
     * response in onSuccess.
     */
    private void submit() {
        if (typeState == 0) {
            ToastUtils.showShortCenterToast(this, "附件添加成功");

            Intent intent = new Intent();
            intent.putExtra("imagePath", (Serializable) imageRows);
            setResult(4691, intent);
            finish();
        } else if (typeState == 1) {
            setLoadingDiaLog(true);
            setLoadingContent("数据加载中");
            Map<String, String> postkeyValue = new HashMap<>();
            // Keys pair by index with rows 0 to 6, so a non-empty imageRows needs at least seven
            // rows, while an empty one sends an empty map. A null stringsPath becomes "", and
            // Utils.FileHost and Utils.getHost() are removed from the rest.
            String[] mOtherKeyValuePath = {"idcardpath", "vitapth", "otherpath", "diploma", "zigezheng", "laowuhetong", "tijianreport"};

            for (int k = 0; k < mOtherKeyValuePath.length; k++) {
                if (imageRows.size() == 0) {
                    break;
                }

                postkeyValue.put(mOtherKeyValuePath[k], imageRows.get(k).stringsPath == null ? "" : imageRows.get(k).stringsPath.replace(Utils.FileHost, "").replace(Utils.getHost(), ""));
            }


            // staffId travels in the query string, and the file paths go in the POST body.
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=editfile&id=" + staffId, 20872, postkeyValue, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker result replaces the images of the row the adapter last marked as current. The
        // random state string, e.g. "4217" from 42 and 17, changes on each pick, and
        // notifyItemChanged with payload 100 rebinds only that row.
        if (resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            int position = mAdapter.getCurrentPosition();

            imageRows = mAdapter.getList();

            AttachmentEntity entity = imageRows.get(position);
            entity.imageRows = mResults;
            entity.state = "" + new Random().nextInt(100) + new Random().nextInt(100);

            imageRows.set(position, entity);
            mAdapter.notifyItemChanged(position, 100);
        } else if (resultCode == 5411) {
            // This result carries one list per row, matched by index, so it must have at least as
            // many lists as imageRows has rows. Each state string is prefixed with the row index.
            ArrayList<ArrayList<String>> mResults = (ArrayList<ArrayList<String>>) data.getSerializableExtra("selector_results");
            assert mResults != null;
            imageRows = mAdapter.getList();

            for (int i = 0; i < imageRows.size(); i++) {
                AttachmentEntity entity = imageRows.get(i);
                entity.imageRows = mResults.get(i);
                entity.state = "" + i + new Random().nextInt(100) + new Random().nextInt(100);

                imageRows.set(i, entity);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made by regFilter in onCreate.
        unregisterReceiver(mReceiver);
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddAttachment");
        // Registration goes through BRConstants.registerReceiverActivity with the mReceiver field,
        // which onDestroy unregisters.
        BRConstants.registerReceiverActivity(this, mReceiver, filter);
    }
}
