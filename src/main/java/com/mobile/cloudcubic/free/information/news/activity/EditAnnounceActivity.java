/*
 * Edits an existing announcement fetched by id: it loads the record, fills the form, then lets the
 * user save, submit or delete it. initView issues the detail GET (code 357), and onSuccess
 * dispatches on request code. The 357 reply fills the form, upload 20840 leads to submit, submit
 * posts the edit as 20872, and 732 handles the delete reply. Visible-range state lives in copyList
 * and the three comma-joined id strings. These are rebuilt from the detail reply and from
 * SelectListInfo events, and initCopy redraws them as overlapping icons. Images are split into
 * server URLs kept as they are and local files that are uploaded first, and the two are merged
 * into one path list on submit.
 */
package com.mobile.cloudcubic.free.information.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.information.news.bean.InformationUtils;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click and switch listener, and is registered on the default EventBus
 * from onCreate to onDestroy so that onEventMainThread receives SelectListInfo selections.
 */
public class EditAnnounceActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView employeeTv, untilTv, saveTv, submitTv, rangeTv;
    private LinearLayout mettingLine;
    /**
     * status 0 shows the extra save button. submitId is 1 for save and 0 for submit and is set
     * just before postPic. typeId is the offset added to the Integer event codes posted after an
     * edit or delete.
     */
    private int status, newType, submitId, typeId;
    private EditText titleEt, contentEt;
    private String id, strTitle;

    private RelativeLayout mVisiblerangeRela, mClickVisibleRangeRela, selectDateRela;
    private Switch longTremSwitch;

    private ImageSelectView mSelectView;
    /**
     * Comma-separated values returned by AddCopyActivity. An empty copyName means nobody is chosen
     * yet, which changes the extras sent when the picker is reopened.
     */
    private String copyId = "", copyName = "", copyAvtars = "";
    /**
     * Sent as isall, with its negation sent as issignle. Nothing shown here changes it, so the
     * edit posts isall=false and issignle=true.
     */
    private boolean isAll = false;
    /**
     * Recomputed from the long-term switch at submit time: 1 when checked, 0 otherwise. It is sent
     * as the islogtime query parameter.
     */
    private int isLongTrem;
    /**
     * Image entries that already carry a domain URL, filled from the detail reply and rebuilt on
     * each camera click. They are kept ahead of newly picked files in onActivityResult.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    /**
     * Comma-joined ids of the selected companies, departments and users, for example "4,9". Each
     * is empty when nothing of that kind is selected.
     */
    private String companyidstr = "", departmentidstr = "", useridstr = "";
    /**
     * Current visible-range items, with choisetype 1 for a company, 2 for a department and 3 for a
     * user. The list is posted as a sticky event for the range picker.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_information_edit_announce_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing status extra defaults to 0, which is the save-capable layout chosen below.
        status = getIntent().getIntExtra("status", 0);
        id = getIntent().getStringExtra("id");
        typeId = getIntent().getIntExtra("typeId", 0);
        strTitle = getIntent().getStringExtra("title");
        // Registration happens before the range picker can be opened, so its SelectListInfo reply
        // always finds this subscriber.
        EventBus.getDefault().register(this);
        setTitleContent("编辑" + strTitle);
        // Labels the operation button for deletion; onIntentClick below shows the confirmation
        // dialog for it.
        setOperationContent("删除");
        // Must run before the status branch, because submitTv and saveTv are only assigned inside
        // initView.
        initView();

        // With status 0 both buttons show: save (submitId 1) and save-and-submit (submitId 0). Any
        // other status shows only submit.
        if (status == 0) {
            submitTv.setText("保存并提交");
            saveTv.setVisibility(View.VISIBLE);
        } else {
            submitTv.setText("提交");
            saveTv.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, configures the nine-slot image grid, wires the listeners, and finally
     * starts the detail request that fills the form.
     */
    private void initView() {
        //选择人员
        employeeTv = findViewById(R.id.tv_employee);
        mClickVisibleRangeRela = findViewById(R.id.clickvisiblerange_rela);
        mVisiblerangeRela = findViewById(R.id.visiblerange_rela);
        rangeTv = findViewById(R.id.tv_range);

        untilTv = findViewById(R.id.tv_until);
        mettingLine = findViewById(R.id.line_metting);

        longTremSwitch = findViewById(R.id.switch_long_term);
        selectDateRela = findViewById(R.id.rela_select_date);

        titleEt = findViewById(R.id.et_title);
        contentEt = findViewById(R.id.et_content);

        longTremSwitch.setOnCheckedChangeListener(this);

        mSelectView = findViewById(R.id.image_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Nine slots in total. The picker limit below subtracts the images that are already on the
        // server.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current grid entries: URL entries stay in gallPics and are counted,
                // while local paths are preselected in the picker. Example: 3 URLs and 2 local
                // files give a maximum of 6 with those 2 files preselected.
                int pathSum = 0;
                // Cleared so that gallPics reflects only the URLs currently in the grid, which
                // onActivityResult then places before the picker's results.
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum += 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent1 = new Intent(EditAnnounceActivity.this, ImagesSelectorActivity.class);
                //最大图片数量
                intent1.putExtra("selector_max_image_number", 9 - pathSum);
                int minSize = 100000;
                //过滤图片
                intent1.putExtra("selector_min_image_size", minSize);
                intent1.putExtra("selector_show_camera", true);
                intent1.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // Request code 732 routes the picker result to onActivityResult. It is a separate
                // channel from Volley code 732, which onSuccess treats as the delete reply.
                startActivityForResult(intent1, 732);
            }
        });

        saveTv = findViewById(R.id.tv_save);
        submitTv = findViewById(R.id.tv_submit);

        submitTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        employeeTv.setOnClickListener(this);
        mClickVisibleRangeRela.setOnClickListener(this);
        untilTv.setOnClickListener(this);
        // Requires the title extra to be present, since contains is called on it. The
        // meeting-participant row appears only for titles containing the meeting-minutes phrase.
        if (strTitle.contains("会议纪要")) {
            mettingLine.setVisibility(View.VISIBLE);
        }
        // The loading dialog is closed again by the 357 branch of onSuccess or by onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=detailv1&id=" + id, 357, this);
    }

    /**
     * Every Volley reply for this activity arrives here and is routed by the request code given
     * when it was sent.
     */
    @Override
    public void onSuccess(String result, int code) {
        if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // A non-200 status only shows the server message and leaves the form unfilled.
            if (jsonIsTrue.getIntValue("status") != 200)
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            else {
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                // Total people shown in rangeTv: each company and department adds its chonseCount,
                // and each user adds 1. Example: one company with chonseCount 10 plus two users
                // gives 12.
                int count = 0;
                companyidstr = "";
                departmentidstr = "";
                useridstr = "";
                // Clears the old icons so that initCopy draws the rebuilt list from scratch.
                mVisiblerangeRela.removeAllViews();
                ArrayList<String> mVisibleRange = new ArrayList<>();
                JSONArray companyArray = jsonObject.getJSONArray("companyRows");
                if (companyArray != null) {
                    for (int i = 0; i < companyArray.size(); i++) {
                        JSONObject departmentObj = companyArray.getJSONObject(i);
                        CopyPeople copyPeople = new CopyPeople();
                        copyPeople.isCompany = true;
                        copyPeople.name = departmentObj.getString("name");
                        copyPeople.id = departmentObj.getIntValue("id");
                        copyPeople.choisetype = 1;
                        // Only the first company adds a "company" icon; later ones just extend the
                        // id string. Example: companies 4 and 9 give "4,9" and one icon.
                        if (TextUtils.isEmpty(companyidstr)) {
                            companyidstr = copyPeople.id + "";
                            mVisibleRange.add("company");

                        } else {
                            companyidstr += "," + copyPeople.id;
                        }
                        count += departmentObj.getIntValue("chonseCount");
                        copyList.add(copyPeople);
                    }
                }

                JSONArray departmentRows = jsonObject.getJSONArray("departmentRows");
                if (departmentRows != null) {
                    for (int i = 0; i < departmentRows.size(); i++) {
                        JSONObject departmentObj = departmentRows.getJSONObject(i);
                        CopyPeople copyPeople = new CopyPeople();
                        copyPeople.isCompany = true;
                        copyPeople.name = departmentObj.getString("name");
                        copyPeople.id = departmentObj.getIntValue("id");
                        copyPeople.choisetype = 2;
                        // Departments follow the same rule: one "depart" icon for the first, with
                        // the ids comma-joined.
                        if (TextUtils.isEmpty(departmentidstr)) {
                            departmentidstr = copyPeople.id + "";
                            mVisibleRange.add("depart");
                        } else {
                            departmentidstr += "," + copyPeople.id;
                        }
                        count += departmentObj.getIntValue("chonseCount");
                        copyList.add(copyPeople);
                    }
                }

                JSONArray userListRows = jsonObject.getJSONArray("userListRows");
                if (userListRows != null) {
                    for (int i = 0; i < userListRows.size(); i++) {
                        JSONObject peopleObj = userListRows.getJSONObject(i);
                        CopyPeople copyPeople = new CopyPeople();
                        copyPeople.isCompany = true;
                        copyPeople.name = peopleObj.getString("userName");
                        copyPeople.id = peopleObj.getIntValue("id");
                        copyPeople.headUrl = peopleObj.getString("avatars");
                        copyPeople.companyId = peopleObj.getIntValue("companyId");
                        copyPeople.departmentId = peopleObj.getIntValue("departmentId");
                        copyPeople.isChoise = 1;
                        copyPeople.choisetype = 3;
                        // Users at indexes 0 to 3 add their avatar URL, index 4 adds the ellipsis
                        // marker, and later users add no icon. Example: 7 users give 4 avatars
                        // plus an ellipsis.
                        if (i < 5) {
                            if (i == 4) {
                                mVisibleRange.add("ellipsis");
                            } else
                                mVisibleRange.add(copyPeople.headUrl);
                        }
                        if (TextUtils.isEmpty(useridstr)) {
                            useridstr = copyPeople.id + "";
                        } else {
                            useridstr += "," + copyPeople.id;
                        }
                        count += 1;
                        copyList.add(copyPeople);
                    }
                }
                // Drawing happens only after all three arrays are read, so the icon order is
                // company, department, then users.
                initCopy(mVisibleRange, count);
                newType = jsonObject.getIntValue("newsType");
                int isLong = jsonObject.getIntValue("isLong");
                //控制Switch是否选中
                longTremSwitch.setChecked(isLong == 1);

                untilTv.setText(jsonObject.getString("exceedDate"));
                titleEt.setText(jsonObject.getString("title"));
                // Moves the cursor to the end of the loaded title.
                titleEt.setSelection(titleEt.getText().toString().length());
                contentEt.setText(Utils.isContentHtml(jsonObject.getString("content")));
                // rows is stored as a JSON string and parsed separately. Each path becomes a full
                // image URL in gallPics before the grid is filled.
                JSONArray imgpaths = JSON.parseArray(jsonObject.getString("rows"));
                if (imgpaths != null) {
                    for (int j = 0; j < imgpaths.size(); j++) {
                        JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                        if (paobj != null) {
                            gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
            }
        } else if (code == 20840) {
            // Reached after the upload in postPic finishes. The response text is handed to submit,
            // which adds it to the image path list.
            submit(result);
        } else if (code == 20872) {
            //更新信息发布数据
            setLoadingDiaLog(false);
            // On a non-200 status the message is shown and the activity stays open for another
            // attempt.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
                return;
            }
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            // The posted Integer is the event code offset by typeId: an edit posts typeId + 357,
            // and a delete posts typeId + 358.
            EventBus.getDefault().post(typeId + 357);
        } else if (code == 732) {
            // Reply to the delete request from onIntentClick. It shows the message, posts the
            // delete event code and closes the activity.
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            EventBus.getDefault().post(typeId + 358);
            finish();
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        // Shared by every request, so any failure closes the loading dialog before the error is
        // reported.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "信息发布";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The confirm label sits on the negative button and sends the delete GET with code 732.
        // The cancel button does nothing beyond closing.
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("确定要删除吗")
                .setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=delete&id=" + id, 732, EditAnnounceActivity.this);
                    }
                }).setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_employee:
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle addData = new Bundle();
                // When people were chosen earlier, they are passed back with num 3 so the picker
                // can show them; otherwise num 1 is sent. The reply comes back as request 1000
                // with result 10001.
                if (!copyName.equals("")) {
                    addData.putInt("num", 3);
                    addData.putString("addAvtar", copyAvtars);
                    addData.putString("addId", copyId);
                    addData.putString("addName", copyName);
                } else {
                    addData.putInt("num", 1);
                }
                intent.putExtra("data", addData);
                startActivityForResult(intent, 1000);
                break;
            case R.id.clickvisiblerange_rela:
                // The current selection is posted sticky so the picker can read it after it
                // starts. onDestroy removes sticky events.
                EventBus.getDefault().postSticky(copyList);
                // id must be numeric here, since Integer.valueOf throws on anything else. Type 20
                // is the value onEventMainThread matches on the way back.
                startActivity(new Intent(this, FindNewsSelectPeopleActivity.class)
                        .putExtra("newsid", Integer.valueOf(id))
                        .putExtra("type", 20)
                        .putExtra("typeId", typeId));
                break;
            case R.id.tv_until:
                // Only the date string is kept, shown in untilTv and later sent as datetime. The
                // time argument is ignored.
                new InformationUtils().showDayDialog(this, new InformationUtils.SelectDayI() {
                    @Override
                    public void selectDay(String dayStr, String time) {
                        untilTv.setText(dayStr);
                    }
                });
                break;
            case R.id.tv_save:
                // Save and submit differ only in submitId; both validate and upload in postPic
                // before submit runs.
                submitId = 1;
                postPic();
                break;
            case R.id.tv_submit:
                submitId = 0;
                postPic();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the range picker's reply (type 20) by replacing copyList and the id strings with the
     * new selection, then redrawing the icons.
     */
    public void onEventMainThread(SelectListInfo info) {
        switch (info.type) {
            case 20:
                copyList.clear();
                int count = 0;
                companyidstr = "";
                departmentidstr = "";
                useridstr = "";
                mVisiblerangeRela.removeAllViews();
                ArrayList<String> mVisibleRange = new ArrayList<>();
                for (int i = 0; i < info.selectCompanyList.size(); i++) {
                    DepartmentInfo departmentInfo = info.selectCompanyList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = departmentInfo.id;
                    copyPeople.name = departmentInfo.name;
                    copyPeople.choiseCount = departmentInfo.chonseCount;
                    copyPeople.choisetype = 1;
                    if (TextUtils.isEmpty(companyidstr)) {
                        companyidstr = copyPeople.id + "";
                        mVisibleRange.add("company");
                    } else {
                        companyidstr += "," + copyPeople.id;
                    }
                    // Here count adds each company's personCount, while the detail reply adds
                    // chonseCount. The chonseCount is still copied onto the item.
                    count += departmentInfo.personCount;
                    copyList.add(copyPeople);
                }
                for (int i = 0; i < info.selectDepartmentList.size(); i++) {
                    DepartmentInfo departmentInfo = info.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = departmentInfo.id;
                    copyPeople.name = departmentInfo.name;
                    copyPeople.choiseCount = departmentInfo.chonseCount;
                    copyPeople.choisetype = 2;
                    if (TextUtils.isEmpty(departmentidstr)) {
                        departmentidstr = copyPeople.id + "";
                        mVisibleRange.add("depart");
                    } else {
                        departmentidstr += "," + copyPeople.id;
                    }
                    count += departmentInfo.personCount;
                    copyList.add(copyPeople);
                }

                for (int i = 0; i < info.selectPersonnelList.size(); i++) {
                    PersonnelInfo personnelInfo = info.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    // Users from the picker are marked isCompany false, unlike the entries built
                    // from the detail reply.
                    copyPeople.isCompany = false;
                    copyPeople.id = personnelInfo.id;
                    copyPeople.name = personnelInfo.userName;
                    copyPeople.headUrl = personnelInfo.headUrl;
                    copyPeople.companyName = personnelInfo.companyName;
                    copyPeople.companyId = personnelInfo.companyId;
                    copyPeople.departmentId = personnelInfo.departmentId;
                    copyPeople.choisetype = 3;
                    copyPeople.isChoise = 1;
                    if (i < 5) {
                        if (i == 4) {
                            mVisibleRange.add("ellipsis");
                        } else
                            mVisibleRange.add(copyPeople.headUrl);
                    }
                    if (TextUtils.isEmpty(useridstr)) {
                        useridstr = copyPeople.id + "";
                    } else {
                        useridstr += "," + copyPeople.id;
                    }
                    count += 1;
                    copyList.add(copyPeople);
                }
                initCopy(mVisibleRange, count);
                break;
            default:
                break;
        }
    }

    /**
     * Each entry becomes a 35dp circle shifted 23dp times its index, so neighbours overlap by
     * 12dp; for example the third icon starts at 46dp. Marker strings map to fixed icons, and any
     * other entry is loaded as an avatar URL with a default portrait.
     */
    private void initCopy(ArrayList<String> mVisibleRange, int count) {
        for (int i = 0; i < mVisibleRange.size(); i++) {
            CircleImageView img = new CircleImageView(this);
            mVisiblerangeRela.addView(img);
            DynamicView.dynamicMarginRela(Utils.dp2px(this, 23) * i, 0, 0, 0, img);
            DynamicView.dynamicSizeRela(Utils.dp2px(this, 35), Utils.dp2px(this, 35), img);
            if (mVisibleRange.get(i).contains("company")) {
                img.setImageResource(R.mipmap.icon_news_branch_n);
            } else if (mVisibleRange.get(i).contains("depart")) {
                img.setImageResource(R.mipmap.icon_news_depart_n);
            } else if (mVisibleRange.get(i).contains("ellipsis")) {
                img.setImageResource(R.mipmap.icon_news_more_n);
            } else {
                ImagerLoaderUtil.getInstance(this).displayMyImage(mVisibleRange.get(i), img, R.drawable.userhead_portrait);
            }
        }
        // No selection shows the choose-people prompt instead of 0.
        if (count == 0) {
            rangeTv.setText("请选择人员");
        } else {
            rangeTv.setText(count + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, including the copyList posted for the
        // range picker.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Blank title or content stops here with a toast. Otherwise only local files (entries without
     * a domain URL) are uploaded, and the upload call is made even when that list is empty,
     * because its 20840 reply is what triggers submit.
     */
    private void postPic() {
        if (TextUtils.isEmpty(titleEt.getText().toString())) {
            ToastUtils.showShortToast(this, "标题不能为空！");
            return;
        }
        if (TextUtils.isEmpty(contentEt.getText().toString())) {
            ToastUtils.showShortToast(this, "内容不能为空！");
            return;
        }
        ArrayList<String> filePath = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                String path = mSelectView.getResults().get(i);
                filePath.add(path);
            }
        }
        if (filePath.size() > 0) {
            // The upload text appears only when there are files. The dialog opens either way and
            // stays open through submit.
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(filePath, 20840, this);
    }

    private void submit(String result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", titleEt.getText().toString());
        map.put("content", contentEt.getText().toString());
        // Both flags travel as the strings "true" or "false".
        map.put("issignle", !isAll + "");
        map.put("isall", isAll + "");
        map.put("datetime", untilTv.getText().toString());
        // Comma-separated ids from AddCopyActivity, or empty when nobody was chosen.
        map.put("joinmeetingusers", copyId);
        map.put("companyidstr", companyidstr);
        map.put("departmentidstr", departmentidstr);
        map.put("useridstr", useridstr);

        // Joins the existing server images with the host prefix removed. For example, with H as
        // Utils.getHost(), entries H/a.jpg and H/b.jpg give "/a.jpg,/b.jpg", and FileHost is
        // stripped below.
        String path = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals(""))
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                else
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
            }
        }
        // An empty upload result keeps only the existing paths. Otherwise the result stands alone
        // when there are none, or is appended after them, for example "/a.jpg" plus "/n.jpg" gives
        // "/a.jpg,/n.jpg".
        if (result.equals("")) {
            map.put("imagepath", path.replace(Utils.FileHost, ""));
        } else {
            map.put("imagepath", path.equals("") ? result : path.replace(Utils.FileHost, "") + "," + result);
        }

        isLongTrem = !longTremSwitch.isChecked() ? 0 : 1;
        map.put("submitId", "" + submitId);
        // Only the dialog text changes; it closes in the 20872 branch or in onFailure.
        setLoadingContent("提交内容中");
        _Volley().volleyStringRequest_POST("/newmobilehandle/NewsInfos.ashx?action=editv1&id=" + id + "&islogtime=" + isLongTrem, 20872, map, this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A long-term announcement needs no expiry date, so the date row is hidden while the
        // switch is checked.
        if (isChecked) {
            selectDateRela.setVisibility(View.GONE);
        } else {
            selectDateRela.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the grid content with the server URLs saved at the last camera click, followed
        // by the newly picked local files. This matches the split made in the camera callback.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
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
        } else if (requestCode == 1000) {
            if (resultCode == 10001) {
                // Full-width commas in names are converted to ASCII before splitting. The label
                // counts ids, so "12,15,20" shows three people.
                copyName = data.getStringExtra("addName").replace("，", ",");
                copyId = data.getStringExtra("addId");
                copyAvtars = data.getStringExtra("addAvtar");
                String[] name = copyName.split(",");
                String[] Avtars = copyAvtars.split(",");
                String[] ids = copyId.split(",");
                // The isEmpty check is needed because splitting an empty string still yields one
                // element. An empty copyId resets the prompt and its hint colour.
                if (!TextUtils.isEmpty(copyId) && ids.length > 0) {
                    employeeTv.setText("已选择" + ids.length + "人");
                    employeeTv.setTextColor(getResources().getColor(R.color.wuse44));
                } else {
                    employeeTv.setText("请选择人员");
                    employeeTv.setTextColor(getResources().getColor(R.color.hintColor));
                }
            }
        }
    }
}
