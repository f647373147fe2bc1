/*
 * Edits one measurement record: it loads the record's details, lets the user change the opinion,
 * the actual measurement time, the plan pictures and a list of measurement areas, then saves or
 * submits everything. Loading is a GET whose reply (code 357) fills the fixed fields and adds one
 * inflated area view per stored region through addArea. Saving runs a chain: postViewsPic starts
 * postPosition, which uploads each area's local images in turn and keeps the upload reply as that
 * area's picker tag; postPic then uploads the main local images, whose reply (code 20840) reaches
 * onSuccess, which calls submit; submit posts the edit (code 20872). Both picture pickers share
 * request code 732, and isViewTag plus selectTag tell onActivityResult which picker the returned
 * selection belongs to.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.PeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.ImageListBean;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * description:编辑测量
 */
public class EditMeasureDetailActivity extends BaseActivity implements View.OnClickListener {

    private EditText remarkEt;
    private EditText opinionEt;
    private TextView titleTv;
    private ImageView managerIv;
    private ImageView responIv;
    private TextView createDateTv;
    private TextView timeTv;
    private TextView designClassTv;
    private TextView saveTv;
    private TextView saveAndSubmitTv;
    private TextView planDateTv;
    private TextView managerNametv;
    private TextView responNameTv;
    private TextView copyCountTv;
    /**
     * Main plan-picture picker; it holds both stored image URLs and new local paths, and the two
     * kinds are told apart with Utils.mIncluteDomainUrl.
     */
    private ImageSelectView mSelectView;

    /**
     * Inflated area views in display order; submit, postPosition and the delete handler all walk
     * this list, so it must stay in step with the children of contentViewLine.
     */
    private ArrayList<View> views = new ArrayList<>();
    private ArrayList<CopyPeople> infos = new ArrayList<>();//抄送人列表
    /**
     * Running counter used as each area's tag; it is reset to 0 whenever no area views remain, so
     * the first area added after that gets tag 1.
     */
    private int viewTag;
    private ConstraintLayout addViewCon;
    private LinearLayout contentViewLine;
    /**
     * Read-only grid of the record's remark pictures, filled once from the detail reply.
     */
    private RecyclerView remarkPicRecyv;//备注图片

    /**
     * Record id passed in the "id" extra and sent as "id" in the detail, delete and edit requests;
     * projectId and type go with it in each request.
     */
    private int topayforId;
    private int projectId;
    private int type;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_edit_measure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 0 for all three values, and getData then sends those zeros
        // to the server.
        projectId = getIntent().getIntExtra("projectId", 0);
        topayforId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    /**
     * Binds the views, wires the click handlers and the broadcast receiver, then starts the detail
     * request; it runs from onCreate after super.onCreate.
     */
    private void initView() {
        addViewCon = findViewById(R.id.const_add_view);
        contentViewLine = findViewById(R.id.line_content_view);
        mSelectView = findViewById(R.id.imgage_select_view);
        // Caps the main grid at nine images, which is the same total the selector limit below is
        // computed from.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Marks the coming selector result as belonging to the main grid and rebuilds
                // gallPics from scratch, so only the stored URLs that are there right now get
                // merged back in.
                isViewTag = false;
                gallPics.clear();
                int pathSum = 0;
                ArrayList<String> filePath = new ArrayList<>();
                // Splits the current entries: local paths go to the selector as its initial
                // selection, and stored URLs are counted and kept in gallPics. For example, 4
                // stored and 2 local images leave room for 9 - 4 = 5 selections, with the 2 local
                // ones preselected.
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                // The selector returns only the new local selection, so onActivityResult puts the
                // stored URLs from gallPics back in front of it.
                Intent intent = new Intent(EditMeasureDetailActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100 * 1000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // This grid gets its layout manager and adapter only when the detail reply includes remark
        // pictures.
        remarkPicRecyv = findViewById(R.id.recyv_remark_pic);//备注图片
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        managerIv = findViewById(R.id.iv_head_manager);
        responIv = findViewById(R.id.iv_head_respon);
        copyCountTv = findViewById(R.id.tv_copy_count);
        remarkEt = findViewById(R.id.et_remark);
        opinionEt = findViewById(R.id.et_opinion);
        timeTv = findViewById(R.id.tv_time);
        titleTv = findViewById(R.id.tv_title);
        saveTv = findViewById(R.id.tv_save);
        createDateTv = findViewById(R.id.tv_create_date);
        planDateTv = findViewById(R.id.tv_plan_date);
        designClassTv = findViewById(R.id.tv_design_classify);
        managerNametv = findViewById(R.id.tv_manager_name);
        responNameTv = findViewById(R.id.tv_respon_names);
        saveTv = findViewById(R.id.tv_save);
        saveAndSubmitTv = findViewById(R.id.tv_save_and_submit);

        copyCountTv.setOnClickListener(this);
        addViewCon.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        saveAndSubmitTv.setOnClickListener(this);

        // Closes this screen whenever a "design_measure" broadcast arrives with isRefresh true;
        // that includes the broadcast this screen sends itself after a successful edit.
        mBroadReceiver = new EditMeasureDetailActivity.BroadCast();
        IntentFilter filter = new IntentFilter("design_measure");
        BRConstants.registerReceiverActivity(this, mBroadReceiver, filter);

        // The detail request starts only after every view is bound, because onSuccess writes
        // straight into them.
        getData();
    }

    private EditMeasureDetailActivity.BroadCast mBroadReceiver;

    /**
     * Receiver for the "design_measure" action; any other action and a false or missing isRefresh
     * extra are ignored.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_measure")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initView, so it no longer holds this activity after
        // it is destroyed.
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * Loads the record details; the reply arrives in onSuccess with code 357, where the loading
     * dialog is hidden.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=detailv1&id=" + topayforId + "&projectId=" + projectId + "&type=" + type, 357, this);
    }

    /**
     * One callback serves three requests, told apart by code: 20840 is the main image upload that
     * leads to submit, 357 is the detail load, and 20872 is the edit post.
     */
    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog stays up here, because submit goes straight on to the edit post.
        if (code == 20840) {
            submit(result);
        } else if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // A status other than 200 shows the server message and leaves every field unfilled.
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            } else {
                JSONObject jsonData = jsonIsTrue.getJSONObject("data");
                titleTv.setText(jsonData.getString("name"));
                createDateTv.setText(jsonData.getString("createTime"));
                planDateTv.setText(jsonData.getString("projectDate"));
                designClassTv.setText(jsonData.getString("designTypeName"));
                managerNametv.setText(jsonData.getString("jlUserName"));
                responNameTv.setText(jsonData.getString("dutyUserName"));
                // An empty memo hides the remark field entirely rather than showing it blank.
                String memo = jsonData.getString("memo");
                if (TextUtils.isEmpty(memo)) {
                    remarkEt.setVisibility(View.GONE);
                } else {
                    remarkEt.setVisibility(View.VISIBLE);
                    remarkEt.setText(memo);
                }

                opinionEt.setText(jsonData.getString("remark"));
                timeTv.setText(jsonData.getString("readlDate"));

                ImagerLoaderUtil
                        .getInstance(this)
                        .displayMyImage(jsonData.getString("jlAvatars"), managerIv, R.drawable.userhead_portrait);

                ImagerLoaderUtil
                        .getInstance(this)
                        .displayMyImage(jsonData.getString("avatars"), responIv, R.drawable.userhead_portrait);

                // Rebuilds the copy-recipient list that the count view opens later; when the array
                // is absent, the old list and count text are left as they were.
                JSONArray copyArray = jsonData.getJSONArray("copyUserRows");
                if (copyArray != null) {
                    infos.clear();
                    copyCountTv.setText(copyArray.size() + "人");
                    for (int i = 0; i < copyArray.size(); i++) {
                        JSONObject object = copyArray.getJSONObject(i);
                        CopyPeople people = new CopyPeople();
                        people.headUrl = object.getString("avatars");
                        people.name = object.getString("userName");
                        infos.add(people);
                    }
                }

                // Remark picture paths are passed to PictureAdapter as received, in three columns,
                // with nested scrolling off so the grid scrolls with the page.
                JSONArray remarkArray = jsonData.getJSONArray("celiangAttachRows");
                if (remarkArray != null) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int i = 0; i < remarkArray.size(); i++) {
                        JSONObject object = remarkArray.getJSONObject(i);
                        arrayList.add(object.getString("path"));
                    }
                    remarkPicRecyv.setNestedScrollingEnabled(false);
                    remarkPicRecyv.setLayoutManager(new GridLayoutManager(this, 3));
                    remarkPicRecyv.setAdapter(new PictureAdapter(this, arrayList));
                }

                // Plan picture paths go through Utils.getImageFileUrl before they reach the
                // picker, so they count as stored entries when the user opens the selector or
                // saves.
                JSONArray measureArray = jsonData.getJSONArray("pingMianAttachRows");
                if (measureArray != null) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int i = 0; i < measureArray.size(); i++) {
                        JSONObject object = measureArray.getJSONObject(i);
                        arrayList.add(Utils.getImageFileUrl(object.getString("path")));
                    }
                    mSelectView.setResults(arrayList);
                }

                // Clears the on-screen area views before adding one per stored region; each
                // region's own images are turned into URLs the same way as the plan pictures.
                JSONArray regionArray = jsonData.getJSONArray("regionDataRows");
                if (regionArray != null) {
                    contentViewLine.removeAllViews();
                    for (int i = 0; i < regionArray.size(); i++) {
                        // Same counter rule as the add-area button: restart at tag 1 when no area
                        // views exist, then advance once per area.
                        if (views.size() == 0) {
                            viewTag = 0;
                        }
                        viewTag++;
                        JSONObject object = regionArray.getJSONObject(i);
                        String title = object.getString("name");
                        String remark = object.getString("memo");
                        int id=object.getIntValue("id");
                        ArrayList<String> childResult = new ArrayList<>();
                        JSONArray pathArray = object.getJSONArray("regionAttachRows");
                        if (pathArray != null) {
                            for (int k = 0; k < pathArray.size(); k++) {
                                JSONObject pathObj = pathArray.getJSONObject(k);
                                childResult.add(Utils.getImageFileUrl(pathObj.getString("path")));
                            }
                        }
                        // A stored region passes its server id, which addArea keeps so it can be
                        // deleted on the server and updated on save.
                        addArea(title, remark,childResult,id);
                    }
                }
            }
        } else if (code == 20872) {
            // Resets the upload chain index whatever the outcome of the edit post.
            postIndex = 0;
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
                return;
            }
            // A success tells other screens listening for "design_measure" to refresh, then closes
            // this one.
            BRConstants.sendBroadcastActivity(EditMeasureDetailActivity.this, new String[]{"design_measure"}, true);
            ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            finish();
        }
    }

    /**
     * Inflates one area view and records it everywhere it is tracked: the views list, a new
     * ImageListBean in listBeanArrayList, and the container. The caller must set viewTag first,
     * because the view, its title and its delete button are all tagged with that value. An id of 0
     * marks an area that has not been saved yet.
     */
    private void addArea(String title, String remark,ArrayList<String> childResult,int id) {
        View contentV = LayoutInflater.from(this).inflate(R.layout.home_design_details_add_measure_view, null);
        View deleteV = contentV.findViewById(R.id.delete_view);
        TextView titleTv = contentV.findViewById(R.id.tv_title);
        EditText nameEt = contentV.findViewById(R.id.et_name);
        EditText remarkEt = contentV.findViewById(R.id.et_remark);
        nameEt.setText(title);
        remarkEt.setText(remark);
        // The region id rides on the name field's tag; the delete handler reads it to choose
        // between a server delete and a local removal, and submit sends it back.
        nameEt.setTag(id);
        ImageSelectView childSelectView = contentV.findViewById(R.id.imgage_select_view);
        if(childResult!=null){
            childSelectView.setResults(childResult);
        }
        // The title tag tells onActivityResult which area to update; selectTag - 1 then indexes
        // listBeanArrayList, so tag 1 uses the first bean.
        titleTv.setTag(viewTag);
        childSelectView.setGridNum(9);
        childSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Records which area opened the selector and that the result belongs to an area
                // rather than the main grid.
                selectTag = (int) titleTv.getTag();
                isViewTag = true;
                int pathSum = 0;
                ArrayList<String> filePath = new ArrayList<>();
                try {
                    // Same split as the main grid: stored URLs go to this area's bean so they can
                    // be merged back in, local paths preselect the selector, and the stored count
                    // lowers the nine-image limit. Any exception inside is swallowed and the
                    // selector still opens.
                    listBeanArrayList.get(selectTag - 1).picList.clear();
                    for (int i = 0; i < childSelectView.getResults().size(); i++) {
                        if (!Utils.mIncluteDomainUrl(childSelectView.getResults().get(i))) {
                            filePath.add(childSelectView.getResults().get(i));
                        } else {
                            pathSum++;
                            listBeanArrayList.get(selectTag - 1).picList.add(childSelectView.getResults().get(i));
                        }
                    }
                } catch (Exception e) {

                }

                // Uses request code 732 just like the main grid; isViewTag and selectTag are what
                // route the result.
                Intent intent = new Intent(EditMeasureDetailActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100 * 1000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        childSelectView.clearMargin();
        childSelectView.clearStyle(R.color.trans);
        titleTv.setText("测量区域(" + viewTag + ")");
        deleteV.setOnClickListener(this);
        // The root view and the delete button carry the same tag, and the delete handler matches
        // them on it.
        contentV.setTag(viewTag);
        deleteV.setTag(viewTag);
        views.add(contentV);
        // A bean is appended for every area added, and the list is never shortened, so tag values
        // keep mapping to indexes in it.
        listBeanArrayList.add(new ImageListBean());
        contentViewLine.addView(contentV);
    }

    /**
     * Only for requests that report to this activity (detail load, main upload, edit post); the
     * area uploads and the region delete use their own callbacks.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "编辑测量";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Asks before deleting a stored area; confirming sends deleteregionv1 for deletteId, and only
     * a 200 status removes the view and list entry at deletePosition, both saved by the delete
     * handler.
     */
    private void showHintDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
        View v = LayoutInflater.from(this).inflate(R.layout.home_edittext_save_dialog, null);
        TextView text1 = v.findViewById(R.id.tv_text1);
        TextView cancelTv = v.findViewById(R.id.tv_cancel);
        TextView checkTv = v.findViewById(R.id.tv_check);
        text1.setText("是否删除测量区域？");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setLoadingDiaLog(true);
                // This request has its own callback, so its reply never reaches the activity's
                // onSuccess dispatch.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=deleteregionv1&id=" + deletteId + "&projectId=" + projectId + "&type=" + type, 732, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String result, int code) {
                        setLoadingDiaLog(false);
                        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                        ToastUtils.showShortToast(EditMeasureDetailActivity.this, jsonIsTrue.getString("msg"));
                        if (jsonIsTrue.getIntValue("status") != 200) {
                            return;
                        }
                        // Removes by the position saved when the dialog opened, which only matches
                        // if the list has not changed while the dialog was open.
                        contentViewLine.removeViewAt(deletePosition);
                        views.remove(deletePosition);
                    }

                    @Override
                    public void onFailure(Object obj, int code) {
                        setLoadingDiaLog(false);
                        ToastUtils.showShortToast(EditMeasureDetailActivity.this, Config.RequestFailure);
                    }
                });
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The custom layout is set after show(), so it replaces the dialog's default content.
        dialog.setContentView(v);
    }

    /**
     * Position in views of the stored area waiting for confirmation, used once the delete
     * succeeds.
     */
    private int deletePosition;
    /**
     * Server id of the area waiting for confirmation, read from its name field's tag.
     */
    private int deletteId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_view:
                // Finds the area whose delete button tag matches. Areas with a positive id need
                // server confirmation; new areas (id 0) are removed from the screen and the list
                // right away.
                int deleteIndex = (int) v.getTag();
                for (int i = 0; i < views.size(); i++) {
                    View contentV = views.get(i);
                    View deleteV = contentV.findViewById(R.id.delete_view);
                    EditText childNameEt=contentV.findViewById(R.id.et_name);
                    int id=(int)childNameEt.getTag();
                    int k = (int) deleteV.getTag();
                    if (deleteIndex == k) {
                        if(id>0){
                            deletePosition = i;
                            deletteId=id;
                            showHintDialog();
                        }else{
                            contentViewLine.removeViewAt(i);
                            views.remove(i);
                        }
                    }
                }
                break;
            case R.id.tv_save://保存
                // Plain save sends submittype 0 and needs no actual time.
                submitStatus = 0;
                postViewsPic();
                break;
            case R.id.tv_time://时间选择
                final Calendar calendar1 = Calendar.getInstance();
                DatePickerDialog mDialog1 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, so the fourth month arrives as 3 and
                        // is written as 4; numbers are not zero-padded, so the fifth day is
                        // written as 5.
                        timeTv.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));
                // Blocks focus on the picker's inner fields, so the date is chosen by scrolling
                // rather than typed.
                mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDialog1.show();
                break;
            case R.id.tv_copy_count: //查看抄送人
                if (infos.size() > 0) {
                    Intent readIntent = new Intent(this, PeopleActivity.class);
                    readIntent.putExtra("className", "抄送人");
                    // PeopleActivity gets the list through a sticky EventBus post made before it
                    // starts; an empty list opens nothing.
                    EventBus.getDefault().postSticky(infos);
                    startActivity(readIntent);
                }
                break;
            case R.id.const_add_view://添加测量区域
                // Same tag rule as the detail load; a new area starts with no images and id 0.
                if (views.size() == 0) {
                    viewTag = 0;
                }
                viewTag++;
                addArea("","",null,0);
                break;
            case R.id.tv_save_and_submit://保存并提交
                // Submitting requires an actual measurement time; without one a toast is shown and
                // nothing is uploaded.
                if (TextUtils.isEmpty(timeTv.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "请先填写实际测量时间");
                    return;
                }
                submitStatus = 1;
                postViewsPic();
                break;
        }
    }

    /**
     * Stored URLs from the main grid, captured when the selector opens, to be placed back in front
     * of the new selection.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * One bean per area added, indexed by area tag minus one; each holds that area's stored URLs
     * while its selector is open.
     */
    private ArrayList<ImageListBean> listBeanArrayList = new ArrayList<>();
    /**
     * True when the pending selector result belongs to an area, false when it belongs to the main
     * grid.
     */
    private boolean isViewTag;
    /**
     * Tag of the area whose selector is open.
     */
    private int selectTag;

    /**
     * Merges the returned local selection with the stored URLs saved when the selector opened,
     * because the selector only knew about local paths. For example, 3 stored URLs and 2 new picks
     * give the grid 5 entries, stored ones first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector changes nothing, and the earlier selection stays in the grid.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            if (isViewTag) {
                assert mResults != null;
                for (int i = 0; i < views.size(); i++) {
                    View contentV = views.get(i);
                    TextView titleTv = contentV.findViewById(R.id.tv_title);
                    ImageSelectView childSelectView = contentV.findViewById(R.id.imgage_select_view);
                    // Only the area whose title tag equals selectTag is updated, and the loop
                    // stops there.
                    int select = (int) titleTv.getTag();
                    if (selectTag == select) {
                        ArrayList<String> mResultsFile = new ArrayList<>();
                        for (int k = 0; k < (listBeanArrayList.get(selectTag - 1).picList).size(); k++) {
                            mResultsFile.add((listBeanArrayList.get(selectTag - 1).picList).get(k));
                        }
                        for (int k = 0; k < mResults.size(); k++) {
                            mResultsFile.add(mResults.get(k));
                        }
                        childSelectView.setResults(mResultsFile);
                        return;
                    }
                }
            } else {
                // The main grid gets gallPics followed by the new selection.
                assert mResults != null;
                ArrayList<String> mResultsFile = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    mResultsFile.add(gallPics.get(i));
                }
                for (int i = 0; i < mResults.size(); i++) {
                    mResultsFile.add(mResults.get(i));
                }
                mSelectView.setResults(mResultsFile);
            }
        }
    }

    /**
     * Sent as submittype in the edit request.
     */
    private int submitStatus;//1提交 0保存

    /**
     * Builds the edit form and posts it; imagePath is the upload reply for the main grid's local
     * images. Each area becomes a JSON object with its id, name, remark and a path string, and the
     * stored main images become a comma-joined list with the host prefix removed.
     */
    private void submit(String imagePath) {
        HashMap<String, String> map = new HashMap<>();
        map.put("remark", opinionEt.getText().toString());
        map.put("realdate", timeTv.getText().toString());
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < views.size(); i++) {
            View contentV = views.get(i);
            EditText childRemarkEt = contentV.findViewById(R.id.et_remark);
            EditText childNameEt = contentV.findViewById(R.id.et_name);
            ImageSelectView childSelectView = contentV.findViewById(R.id.imgage_select_view);
            JSONObject object = new JSONObject();
            // The id is sent as a string, and a new area sends "0".
            int id=(int)childNameEt.getTag();
            object.put("id",""+id);
            object.put("name", childNameEt.getText().toString());
            object.put("remark", childRemarkEt.getText().toString());
            // The tag holds this area's upload reply, set by postPosition during the same save.
            String path = (String) childSelectView.getTag();
            String childPath = "";
            // Joins the area's stored URLs, with Utils.getHost() removed, using commas; for
            // example, two stored images give "p1,p2".
            for (int k = 0; k < childSelectView.getResults().size(); k++) {
                if (Utils.mIncluteDomainUrl(childSelectView.getResults().get(k))) {
                    if (childPath.equals("")) {
                        childPath += childSelectView.getResults().get(k).replace(Utils.getHost(), "");
                    } else {
                        childPath += "," + childSelectView.getResults().get(k).replace(Utils.getHost(), "");
                    }
                }
            }
            // Stored paths come first and the upload reply follows, so "p1" plus reply R gives
            // "p1,R"; either part may be empty, and then only the other is sent.
            if (TextUtils.isEmpty(path)) {
                path = childPath;
            } else if (!TextUtils.isEmpty(childPath)) {
                path = childPath + "," + path;
            }
            object.put("path", path);
            jsonArray.add(object);
        }
        map.put("json", jsonArray.toJSONString());
        // Same stored-path join for the main grid.
        String path = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // An empty upload result sends only the kept stored paths; otherwise the new paths follow
        // them after a comma, or stand alone when no stored paths are kept.
        if (imagePath.equals("")) {
            map.put("path", path);
        } else if (path.equals("")) {
            map.put("path", imagePath);
        } else {
            map.put("path", path + "," + imagePath);
        }

        // The reply returns with code 20872, which broadcasts the refresh and closes the screen on
        // success.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=editv1&id=" + topayforId + "&submittype=" + submitStatus + "&type=" + type + "&projectId=" + projectId, 20872, map, this);
    }

    /**
     * Starts the save chain; with no areas it goes straight to the main upload, otherwise area
     * uploads run first, one at a time.
     */
    private void postViewsPic() {
        setLoadingDiaLog(true);
        postIndex = 0;
        if (views.size() == 0) {
            postPic();
        } else {
            setLoadingContent("上传图片中");
            postPosition();
        }
    }

    private int postIndex;

    /**
     * Uploads the local images of the area at postIndex; the upload is requested even when that
     * area has no local images. Each success stores the reply on the area's picker and moves on,
     * and the last area hands off to postPic.
     */
    private void postPosition() {
        View contentV = views.get(postIndex);
        ImageSelectView childSelectView = contentV.findViewById(R.id.imgage_select_view);
        ArrayList<String> filePath = new ArrayList<>();
        for (int i = 0; i < childSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(childSelectView.getResults().get(i))) {
                String path = childSelectView.getResults().get(i);
                filePath.add(path);
            }
        }
        _Volley().volleyUpload(filePath, 20840, new HttpManagerIn() {
            @Override
            public void onSuccess(String result, int code) {
                // submit reads this tag back, so every area gets its reply before the edit is
                // posted.
                childSelectView.setTag(result);
                postIndex++;
                if (postIndex < views.size()) {
                    postPosition();
                } else {
                    postPic();
                }
            }

            @Override
            public void onFailure(Object obj, int code) {
                // A failure stops the chain and hides the dialog; nothing is posted, and the next
                // save restarts from the first area.
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(EditMeasureDetailActivity.this, Config.RequestFailure);
            }
        });
    }

    /**
     * Uploads the main grid's local images; the reply reaches onSuccess with code 20840, which
     * calls submit, so this is the last step before the edit post.
     */
    private void postPic() {
        ArrayList<String> filePath = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                filePath.add(mSelectView.getResults().get(i));
            }
        }
        // The upload text is set only when there are files; the upload itself is requested even
        // when the list is empty.
        if (filePath.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(filePath, 20840, this);
    }
}
