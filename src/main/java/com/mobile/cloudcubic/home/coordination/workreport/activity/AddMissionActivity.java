/*
 * Builds a "new task" form and sends it to the server. It has fixed fields (title, content, start
 * and end time, images, copy recipients and executors) and custom rows described by a template the
 * server returns. onCreate posts the template request (code 732), and addCustomContent turns the
 * reply into views, storing each row's EditText in editTextHashMap. Save or commit first checks
 * the fixed fields, then postpic uploads local images (code 20840). The upload reply goes to save,
 * which posts the task (code 20872); on success the screen broadcasts, posts EventBus events and
 * finishes. People are picked in SelectPeopleActivity and come back through onEventMainThread.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增任务
 */
public class AddMissionActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * timeTv shows ReportUtils.getTime() once, at setup; saveTv sends the form as a draft (status
     * 0) and commitTv submits it (status 1).
     */
    private TextView timeTv, saveTv, commitTv;
    private EditText titleEt, contentEt;
    /**
     * Clicking either row opens SelectPeopleActivity: type 2 for copy recipients, type 6 for the
     * visible list.
     */
    private LinearLayout addCoypLine, addVisibleLine;
    private TextView startTimeTv, endTimeTv;
    /**
     * Clicking either row opens a DateTimeDialog; the end row does nothing useful until a start
     * time is set.
     */
    private RelativeLayout startTimeRel, eneTimeRel;
    /**
     * Copy recipients, cleared and rebuilt on each type 2 selection event; copyAdapter wraps this
     * same list object, and save joins it into the "shareid" parameter.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    //新增抄送人员的适配器
    private AddInfoRecyclerAdapter copyAdapter;
    //新增可见人员的适配器
    private AddInfoRecyclerAdapter visibleAdapter;

    /**
     * Both lists scroll horizontally and show the chips for the two people lists.
     */
    private RecyclerView copyRecyv, visibleRecyv;

    /**
     * People chosen in the type 6 picker, sent as "executor"; save refuses to post while this list
     * is empty.
     */
    private ArrayList<CopyPeople> visibleList = new ArrayList<>();
    /**
     * Sent as the "type" parameter of the template request in onCreate.
     */
    private int type = 4;
    /**
     * Template endpoint; its reply is routed by request code 732 to addCustomContent.
     */
    private String urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=addtemplates";
    /**
     * One bean per custom row, in reply order; the pull-down and single-group callbacks write back
     * into it by index, and getCustomerArray reads it in the same order.
     */
    private ArrayList<CalendrCustomBean> customBeanArrayList = new ArrayList<>();
    private LinearLayout contentLine;
    /**
     * Maps a custom row's id, as a string, to its EditText; if two rows share an id, the later row
     * replaces the earlier one here.
     */
    private HashMap<String, EditText> editTextHashMap = new HashMap<>();
    private String refreshStr;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_add_mission);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration is what lets onEventMainThread receive the SelectListInfo posted
        // by the people picker; onDestroy undoes it.
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        initView();
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        HashMap<String, String> requestHasp = new HashMap<String, String>();
        requestHasp.put("type", type + "");
        _Volley().volleyStringRequest_POST(urlHead, 732, requestHasp, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        timeTv = (TextView) findViewById(R.id.tv_time);
        saveTv = (TextView) findViewById(R.id.tv_save);
        commitTv = (TextView) findViewById(R.id.tv_commit);
        titleEt = (EditText) findViewById(R.id.et_title);
        contentEt = (EditText) findViewById(R.id.et_content);
        addCoypLine = (LinearLayout) findViewById(R.id.line_add_copy);
        addVisibleLine = (LinearLayout) findViewById(R.id.line_add_visible);
        startTimeTv = (TextView) findViewById(R.id.tv_start_time);
        endTimeTv = (TextView) findViewById(R.id.tv_end_time);
        startTimeRel = (RelativeLayout) findViewById(R.id.real_start_time);
        eneTimeRel = (RelativeLayout) findViewById(R.id.real_end_time);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // Nine cells, matching the nine-image limit passed to the selector below.
        mSelectView.setGridNum(9);
        // Opens the image selector preloaded with the current picks; the chosen list returns in
        // onActivityResult under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddMissionActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        // The time is set once, at setup, and is not refreshed later.
        timeTv.setText(ReportUtils.getTime());
        contentLine = (LinearLayout) findViewById(R.id.line_content);
        startTimeRel.setOnClickListener(this);
        eneTimeRel.setOnClickListener(this);
        // This activity's onFocusChange moves the title text between start and end alignment.
        titleEt.setOnFocusChangeListener(this);
        addCoypLine.setOnClickListener(this);
        addVisibleLine.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        copyRecyv = (RecyclerView) findViewById(R.id.recyv_add_copy);
        visibleRecyv = (RecyclerView) findViewById(R.id.recyv_visible);
        copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        visibleRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each adapter holds the very list this activity clears and refills, so
        // notifyDataSetChanged is enough to refresh the chips.
        copyAdapter = new AddInfoRecyclerAdapter(this, copyList);
        visibleAdapter = new AddInfoRecyclerAdapter(this, visibleList);
        copyRecyv.setAdapter(copyAdapter);
        visibleRecyv.setAdapter(visibleAdapter);
    }

    /**
     * EventBus callback run on the main thread. It replaces the chosen list wholesale: clear, then
     * departments, then persons. Example: one department and two persons give a list of three,
     * with the department at index 0. Type values other than 2 and 6 are ignored.
     */
    public void onEventMainThread(SelectListInfo info) {
        switch (info.type) {
            //type为2选中的是抄送人  如果为6选中的是可见人
            case 2:
                copyList.clear();
                for (int i = 0; i < info.selectDepartmentList.size(); i++) {
                    DepartmentInfo bean = info.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    // isCompany true later becomes type code 1 in save; persons become 2.
                    copyPeople.isCompany = true;
                    copyPeople.id = bean.id;
                    copyPeople.name = bean.name;
                    copyList.add(copyPeople);
                }
                for (int i = 0; i < info.selectPersonnelList.size(); i++) {
                    PersonnelInfo bean = info.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = bean.id;
                    // Persons use userName as the label and carry a head image URL; departments
                    // have no image.
                    copyPeople.name = bean.userName;
                    copyPeople.headUrl = bean.headUrl;
                    copyList.add(copyPeople);
                }
                copyAdapter.notifyDataSetChanged();
                break;

            // Same rebuild as case 2, but into visibleList and visibleAdapter.
            case 6:
                visibleList.clear();
                for (int i = 0; i < info.selectDepartmentList.size(); i++) {
                    DepartmentInfo bean = info.selectDepartmentList.get(i);
                    CopyPeople people = new CopyPeople();
                    people.isCompany = true;
                    people.id = bean.id;
                    people.name = bean.name;

                    visibleList.add(people);
                }
                for (int i = 0; i < info.selectPersonnelList.size(); i++) {
                    PersonnelInfo bean = info.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = bean.id;
                    copyPeople.name = bean.userName;
                    copyPeople.headUrl = bean.headUrl;

                    visibleList.add(copyPeople);
                }
                visibleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 0保存 1提交
     */
    int submitState;

    /**
     * Routes replies by request code. The 20840 upload reply is passed to save as raw text,
     * without a status check. Every other reply is parsed, and a status other than 200 shows the
     * server's msg.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20840) {
            setLoadingDiaLog(false);
            save(result);
        } else {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                if (code == 20872) {
                    // After the task is accepted, the activity broadcasts, shows a toast and posts
                    // an AllChange for "tasklist" with changType 0. A draft also posts the string
                    // "draft", and the screen then closes.
                    BRConstants.sendBroadcastActivity(this, new String[]{"CloudCubic.notify"});
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                    AllChange allChange = new AllChange();
                    allChange.changType = 0;
                    allChange.className = "tasklist";
                    EventBus.getDefault().post(allChange);
                    if (submitState == 0) {
                        EventBus.getDefault().post("draft");
                    }
                    finish();
                } else if (code == 732) {
                    // The template reply's "data" object holds the custom row definitions.
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    addCustomContent(jsonData);
                }
            }
        }
    }

    /**
     * Works in two passes. First it parses each calendrCustomRows entry into a bean appended to
     * customBeanArrayList. Then it walks the whole list, inflating a row for each bean, wiring its
     * input by type and adding it to contentLine. Nothing is added when the array is absent.
     */
    private void addCustomContent(JSONObject jsonData) {
        JSONArray jsonArray = jsonData.getJSONArray("calendrCustomRows");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                CalendrCustomBean bean = new CalendrCustomBean();
                JSONObject json = jsonArray.getJSONObject(i);
                // fastjson's getIntValue yields 0 for a missing key, so an absent id, type or
                // checkNull reads as 0.
                bean.id = json.getIntValue("id");
                bean.type = json.getIntValue("type");
                // A checkNull of 1 marks the row as required: its title gets a red asterisk and
                // getCustomerArray enforces it.
                bean.checkNull = json.getIntValue("checkNull");
                bean.title = json.getString("title");
                bean.defaultContent = json.getString("defaultContent");
                bean.remark = json.getString("remark");
                bean.customLabelDataID = json.getIntValue("customLabelDataID");
                bean.customLableItemInfo = json.getIntValue("customLableItemInfo");
                JSONArray childArray = json.getJSONArray("childRows");
                // Child rows are the options used by the pull-down, multi-select and single-group
                // types; hasChilds is set only when at least one is present.
                if (childArray != null && childArray.size() > 0) {
                    bean.hasChilds = true;
                    for (int k = 0; k < childArray.size(); k++) {
                        JSONObject childObject = childArray.getJSONObject(k);
                        CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                        childBean.id = childObject.getIntValue("id");
                        childBean.checkStatus = childObject.getIntValue("isCheck");
                        childBean.remark = childObject.getString("remark");
                        childBean.code = childObject.getString("code");
                        childBean.labelData = childObject.getString("selectCustomLabelData");
                        bean.childList.add(childBean);
                    }
                }
                customBeanArrayList.add(bean);
            }
            for (int i = 0; i < customBeanArrayList.size(); i++) {
                View view;
                final CalendrCustomBean bean = customBeanArrayList.get(i);
                // Type 2 and unknown types get the multi-line layout; all others get the arrow
                // layout. Types 1 and 9 hide the arrow with INVISIBLE, which keeps its space, and
                // type 8 swaps in a time icon.
                switch (bean.type) {
                    //类型 2多行文本 3下拉单选 4多选 5单选分组 6选择人员 8日期 9数字
                    case 1:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                        iv.setVisibility(View.INVISIBLE);

                        break;
                    case 2:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);

                        break;
                    case 3:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);

                        break;
                    case 4:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        break;
                    case 5:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        break;
                    case 6:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        break;
                    case 7:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        break;
                    case 8:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        ImageView iView = (ImageView) view.findViewById(R.id.iv);
                        iView.setImageDrawable(getResources().getDrawable(R.mipmap.time2));
                        break;
                    case 9:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv);
                        ivArrow.setVisibility(View.INVISIBLE);

                        break;
                    default:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);

                        break;
                }

                // Both layouts must provide tv_title, et_content and all_view, since every type
                // looks them up.
                TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
                final EditText contEt = (EditText) view.findViewById(R.id.et_content);
                // On focus the cursor jumps to the end of any prefilled text.
                contEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            contEt.setSelection(contEt.getText().toString().length());
                        }
                    }
                });
                final View allView = view.findViewById(R.id.all_view);
                contEt.setTextIsSelectable(false);
                // Only type 2 rows wrap onto several lines.
                contEt.setSingleLine(bean.type == 2 ? false : true);
                switch (bean.type) {
                    // For picker types the EditText is disabled and not focusable, so its value
                    // comes only from the picker opened through allView.
                    case 3:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        CustomViewUtils pullDownUtils = new CustomViewUtils();
                        // The index is captured so the callback updates the matching bean.
                        // singleButtonId becomes customLableItemInfo, and 0 there counts as
                        // nothing chosen for the required check.
                        final int index = i;
                        pullDownUtils.setPullDown(this, allView, bean.childList, new CustomViewUtils.SingleClick() {
                            @Override
                            public void select(int id, String name) {
                                contEt.setText(name);
                                CalendrCustomBean beanSingle = customBeanArrayList.get(index);
                                beanSingle.singleButtonId = id;
                                customBeanArrayList.set(index, beanSingle);
                            }
                        });
                        break;
                    case 4:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        CustomViewUtils utils = new CustomViewUtils();
                        // The field text is set to the helper's result and then replaced. Remarks
                        // of the chosen options are joined with "、", and their ids with "," into
                        // the tag that getCustomerArray reads. Example: chosen options with ids 11
                        // and 13 and remarks A and C give text "A、C" and tag "11,13".
                        utils.setPluralGroupClick(this, allView, bean.childList, new CustomViewUtils.PluralClick() {
                            @Override
                            public void select(int id, String result, ArrayList<Integer> positions) {
                                contEt.setText(result);
                                StringBuffer stringBuffer = new StringBuffer();
                                StringBuffer idBufer = new StringBuffer();
                                for (int k = 0; k < positions.size(); k++) {
                                    CalendrCustomChildBean beanChild = bean.childList.get(positions.get(k));
                                    if (stringBuffer.toString().equals("")) {
                                        stringBuffer.append(beanChild.remark);
                                    } else {
                                        stringBuffer.append("、" + beanChild.remark);
                                    }
                                    if (idBufer.toString().equals("")) {
                                        idBufer.append(beanChild.id + "");
                                    } else {
                                        idBufer.append("," + beanChild.id);
                                    }
                                }
                                contEt.setTag(idBufer.toString());
                                contEt.setText(stringBuffer);
                            }
                        });
                        break;
                    case 5:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        CustomViewUtils singleUtils = new CustomViewUtils();
                        final int index2 = i;
                        singleUtils.setSingleGroupClick(this, allView, bean.childList, new CustomViewUtils.SingleClick() {
                            @Override
                            public void select(int id, String result) {

                                contEt.setText(result);
                                CalendrCustomBean beanSingleGroup = customBeanArrayList.get(index2);
                                beanSingleGroup.singleButtonId = id;
                                customBeanArrayList.set(index2, beanSingleGroup);
                            }
                        });
                        break;
                    case 6:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        CustomViewUtils selectUtils = new CustomViewUtils();
                        // The tag holds the bean's people list for the helper. Each pick replaces
                        // that list with the single chosen person, whose stringId getCustomerArray
                        // later sends.
                        allView.setTag(bean.selectPeopleList);
                        selectUtils.setSelectPeopleClick(this, allView, new CustomViewUtils.SelectPeople() {
                            @Override
                            public void select(String personId, String personName) {
                                contEt.setText(personName);
                                bean.selectPeopleList.clear();
                                CopyPeople copyPeople = new CopyPeople();
                                copyPeople.stringId = personId;
                                copyPeople.name = personName;
                                bean.selectPeopleList.add(copyPeople);
                                allView.setTag(bean.selectPeopleList);
                            }
                        });
                        break;
                    case 9:
                        // Number rows get the helper's input filter and a decimal number keyboard;
                        // the arrow is hidden and the field stays editable.
                        CustomViewUtils numberUtils = new CustomViewUtils();
                        InputFilter[] filter = {numberUtils.getFilter()};
                        contEt.setFilters(filter);
                        contEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                    // Type 7 uses the arrow layout with a normal editable field; getCustomerArray
                    // sends no value for it.
                    case 7:
                        break;
                    case 8:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        // Opens a date picker on today's date. DatePicker months are 0-based,
                        // hence month + 1, and parts are not zero-padded: month index 2 and day 5
                        // produce text ending in "-3-5".
                        allView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 日期格式为 年-月-日
                                Calendar calendar = Calendar.getInstance();
                                DatePickerDialog dialog = new DatePickerDialog(AddMissionActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                        contEt.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                                    }
                                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                                // Blocking descendant focus keeps the picker's fields from being
                                // typed into, so changes go through its spinners.
                                dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                                dialog.show();
                            }
                        });
                        break;
                    default:
                        break;
                }
                // Registered after the type-specific setup, under the same string key
                // getCustomerArray uses for lookup.
                editTextHashMap.put(bean.id + "", contEt);
                // The server's defaultContent becomes the hint and its remark becomes the starting
                // text.
                contEt.setHint(bean.defaultContent);
                contEt.setText(bean.remark);

                // The asterisk is the last character and only it is coloured red. Example: title
                // "Budget" has length 6, so the span covers index 6 to 7. The starred text is used
                // only when checkNull is 1.
                String needStr = bean.title + "*";
                SpannableStringBuilder builder = new SpannableStringBuilder(needStr);
                ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.actionsheet_red));
                builder.setSpan(redForegroundColorSpan, bean.title.length(), needStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (bean.checkNull == 1) {
                    titleTv.setText(builder);
                } else {
                    titleTv.setText(bean.title);
                }
                // Rows are added in bean order beneath any rows already in contentLine.
                contentLine.addView(view);
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Hides the loading dialog and passes the error to Config for display, whatever the
        // request code.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "新增任务";
    }


    /**
     * 点击back
     *
     * @param view
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }


    /**
     * 点击right
     *
     * @param view
     */
    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            titleEt.setGravity(Gravity.START);
        } else if (titleEt.getText() != null && titleEt.getText().toString().equals("")) {
            titleEt.setGravity(Gravity.END);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //暂存
            case R.id.tv_save:
                // Draft and submit share one path; the status passed here decides the "status"
                // parameter and the "draft" event.
                if (isContentFill()) {
                    postpic(0);
                }
                break;
            case R.id.line_add_copy:
                // The current list is posted sticky, which keeps it available to a subscriber that
                // registers later, such as the picker started next. The type 2 extra matches case
                // 2 of onEventMainThread.
                EventBus.getDefault().postSticky(copyList);
                Intent intentCopy = new Intent(this, SelectPeopleActivity.class);
                intentCopy.putExtra("type", 2);
                startActivity(intentCopy);
                break;
            //提交
            case R.id.tv_commit:
                if (isContentFill()) {
                    postpic(1);
                }
                break;
            case R.id.real_start_time:
                // The picked time is compared with the current time truncated to minutes: format
                // then parse drops the seconds. Example: at 10:30:45, picking 10:30 the same day
                // is accepted and 10:29 is refused. A parse failure is only logged and the text
                // stays unchanged.
                DateTimeDialog dialog = new DateTimeDialog(this);
                dialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date date = format.parse(dateTime);
                            Date currentDate = format.parse(format.format(new Date()));
                            if (date.getTime() < currentDate.getTime()) {
                                ToastUtils.showShortToast(AddMissionActivity.this, "开始时间不能小于当前时间！");
                            } else {
                                startTimeTv.setText(dateTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.real_end_time:
                // The end time is checked against the displayed start time; an end equal to the
                // start passes, because only a strictly earlier time is refused.
                if(startTimeTv.getText()!=null&& !startTimeTv.getText().toString().equals("")) {
                    DateTimeDialog dialog1 = new DateTimeDialog(this);
                    dialog1.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                        @Override
                        public void getDateTime(String dateTime) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                Date date = format.parse(dateTime);
                                Date beginDate = format.parse(startTimeTv.getText().toString());
                                if (date.getTime() < beginDate.getTime()) {
                                    ToastUtils.showShortToast(AddMissionActivity.this, "结束时间不能小于开始时间！");
                                } else {
                                    endTimeTv.setText(dateTime);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    dialog1.show();
                }else{
                    ToastUtils.showShortToast(this,"请先选择开始时间");
                }
                break;
            case R.id.line_add_visible:
                // Same sticky hand-off as the copy row, with type 6 so the reply fills
                // visibleList.
                EventBus.getDefault().postSticky(visibleList);
                Intent intentPeople = new Intent(this, SelectPeopleActivity.class);
                intentPeople.putExtra("type", 6);
                startActivity(intentPeople);
                break;
        }
    }

    /**
     * 上传图片
     */
    private void postpic(int status) {
        // Records the status, then keeps only the paths Utils.mIncluteDomainUrl rejects, meaning
        // local files to upload. The upload is issued even with an empty list; save runs only from
        // its 20840 reply. The "uploading" text is set only when there are files.
        submitState = status;
        ArrayList<String> filePath = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                String path = mSelectView.getResults().get(i);
                filePath.add(path);
            }
        }
        if (filePath.size() > 0) {
            setLoadingContent("上传图片中");

        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(filePath, 20840, this);

    }

    /**
     * 保存
     */
    private void save(String pic) {

        // The upload reply is sent as "path". Any "&" is stripped from the task content.
        Map<String, String> map = new HashMap<>();
        map.put("path", pic);
        map.put("title", titleEt.getText().toString());
        map.put("begindate", startTimeTv.getText().toString());
        map.put("enddate", endTimeTv.getText().toString());
        map.put("remark", contentEt.getText().toString().replace("&", ""));
        String shareid = "";
        // Each entry is encoded as id|type, with 1 for a department and 2 for a person, and
        // entries are joined by commas. Example: department 5 and person 8 give "5|1,8|2".
        for (int i = 0; i < copyList.size(); i++) {
            CopyPeople copyPeople = copyList.get(i);
            int type = 1;
            if (!copyPeople.isCompany)
                type = 2;
            if (shareid.equals("")) {
                shareid = copyPeople.id + "|" + type + "";
            } else {
                shareid = shareid + "," + copyPeople.id + "|" + type;
            }
        }
        String viewId = "";
        // The same encoding for visibleList, sent as "executor".
        for (int i = 0; i < visibleList.size(); i++) {
            CopyPeople copyPeople = visibleList.get(i);
            int type = 1;
            if (!copyPeople.isCompany)
                type = 2;
            if (viewId.equals("")) {
                viewId = copyPeople.id + "|" + type + "";
            } else {
                viewId = viewId + "," + copyPeople.id + "|" + type;
            }
        }

        // A null result means a required custom row is empty. The executor check comes after that
        // one, so an empty required row is reported first.
        JSONArray customEntityArray = getCustomerArray();
        if (customEntityArray == null) {
            DialogBox.alert(this, "必填项不能为空！");
        } else {
            map.put("customEntityStr", customEntityArray.toJSONString());
            map.put("executor", viewId);
            map.put("shareid", shareid);
            map.put("status", submitState + "");
            if (viewId.equals("")) {
                ToastUtils.showShortToast(this, "执行人不能为空！");
            } else {
                setLoadingDiaLog(true);
                // The reply arrives as 20872, where success closes the screen.
                _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=addtask", 20872, map, this);
            }
        }

    }

    /**
     * Checks title, start time and content, in that order, and toasts the first one that is empty.
     * End time and custom rows are not checked here.
     */
    private boolean isContentFill() {
        if (editIsEmpty(titleEt)) {
            ToastUtils.showShortToast(this, "标题不能为空！");
            return false;
        } else if (editIsEmpty(startTimeTv)) {
            ToastUtils.showShortToast(this, "开始时间不能为空！");
            return false;
        } else if (editIsEmpty(contentEt)) {
            ToastUtils.showShortToast(this, "任务内容不能为空！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only null or zero-length text counts as empty; text made of spaces passes.
     */
    private boolean editIsEmpty(TextView editText) {
        if (editText.getText() == null || TextUtils.isEmpty(editText.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    @NonNull
    private JSONArray getCustomerArray() {
        JSONArray customEntityArray = new JSONArray();
        for (int i = 0; i < customBeanArrayList.size(); i++) {
            CalendrCustomBean bean = customBeanArrayList.get(i);
            JSONObject jsonObjectChild = new JSONObject();
            jsonObjectChild.put("ID", bean.customLabelDataID);
            jsonObjectChild.put("type", bean.type);
            jsonObjectChild.put("title", bean.title.replace("*", ""));
            jsonObjectChild.put("customLableInfo", bean.id);
            EditText contentEt = editTextHashMap.get(bean.id + "");
            String result = "";
            // A bean with no registered EditText reads as empty text.
            if (contentEt == null) {
                result = "";
            } else {
                result = contentEt.getText().toString();
            }
            //类型 2多行文本 3单选（下拉框） 4多选 5单选（单层） 6选择人员 8日期 9数字
            switch (bean.type) {
                //直接取输入内容的类型
                case 1:
                // Free-input types send the typed text as remark with item 0.
                case 2:
                case 8:
                case 9:
                    if (bean.checkNull == 1 && TextUtils.isEmpty(result)) {
                        return null;
                    }
                    jsonObjectChild.put("customLableItemInfo", 0);
                    jsonObjectChild.put("remark", result);
                    break;
                // Single-choice types send the chosen option id and an empty remark.
                case 3:
                case 5:
                    if (bean.checkNull == 1 && bean.singleButtonId == 0) {
                        return null;
                    }
                    jsonObjectChild.put("customLableItemInfo", bean.singleButtonId);
                    jsonObjectChild.put("remark", "");
                    break;
                case 4:
                    // Multi-select reads the comma-joined id tag set by the select callback; with
                    // nothing chosen an empty remark is sent.
                    String child = (String) contentEt.getTag();
                    if (bean.checkNull == 1 && TextUtils.isEmpty(child)) {
                        return null;
                    }
                    if (TextUtils.isEmpty(child)) {
                        child = "";
                    }
                    jsonObjectChild.put("customLableItemInfo", 0);
                    jsonObjectChild.put("remark", child.toString());
                    break;

                case 6:
                    // Person rows send the chosen people's stringIds joined by commas.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int k = 0; k < bean.selectPeopleList.size(); k++) {
                        CopyPeople copyPeople = bean.selectPeopleList.get(k);
                        if (stringBuffer.toString().equals("")) {
                            stringBuffer.append(copyPeople.stringId);
                        } else {
                            stringBuffer.append("," + copyPeople.stringId);
                        }
                    }
                    if (bean.checkNull == 1 && TextUtils.isEmpty(stringBuffer.toString())) {
                        return null;
                    }
                    jsonObjectChild.put("remark", stringBuffer.toString());
                    jsonObjectChild.put("customLableItemInfo", 0);
                    break;
            }
            customEntityArray.add(jsonObjectChild);
        }
        return customEntityArray;
    }

    /**
     * Image grid; getResults feeds both the selector's initial list and the upload path filter.
     */
    private ImageSelectView mSelectView;


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 732 here is the image selector's activity result, a separate channel from
        // the network request code 732. The returned list replaces the grid contents.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }
}
