/*
 * Adds either a follow-up note or an acceptance record to one schedule item of a project. The
 * "type" extra picks the mode: 0 is follow-up and 1 is acceptance. onCreateView reads it before
 * init builds the matching layout. At start the screen loads common phrases and phrase categories,
 * which can be inserted into the remark editor. On submit, the form is validated. If photos are
 * attached, they are uploaded through upLoading and onSuccess with tag 20840; otherwise uploadData
 * posts directly. A successful post clears the per-type draft, notifies other screens and
 * finishes. In acceptance mode, a switch reveals a rectification form built at runtime and tracked
 * by fixed ids and hashEditView.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.EventData;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWordsType;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DraftLocalFile;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MessageEditText;
import com.mobile.cloudcubic.widget.view.PhotoView;
import com.mobile.cloudcubic.widget.view.SignViewLinearLayout;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目模块-- 施工计划 模块--- 进度详情 模块-- 添加跟进 模块-- 添加验收 模块
 */
public class AddedFollowUpActivity extends BaseActivity implements View.OnClickListener, PhotoView.UpLoadListenner, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The activity itself, used as the context for toasts, dialogs and the input method service.
     */
    private Context context = this;
    /**
     * Passed to PhotoView.upLoad on every submit, and set back to true after each successful
     * submit response.
     */
    private boolean sumbittype = true;//提交时是否还显示等待
    /**
     * Read from the intent extras and 0 when absent. It goes into both submit URLs and into the
     * person picker bundles.
     */
    private int projectId;//项目id
    /**
     * Also 0 when absent. It scopes the common-phrase query (cspId), both submit URLs, and the
     * cspid rectification parameter.
     */
    private int id;//进度id
    private MessageEditText remarkTv;//注意事项
    /**
     * Starts as today in year-month-day form without zero padding, and is sent as markDate in both
     * modes.
     */
    private TextView dateTv;//日期
    private View dateIcon;

    /**
     * 布局
     */
    private View acceptanceRl;
    private LinearLayout passLl;
    private LinearLayout noPassLl;
    private LinearLayout mNoCustomerFollowUp;
    private View passView;
    private View noPassView; //选中布局
    private View mNoCustomerView;//跟进显示布局
    private Button complementBt;//提交
    private PhotoView mPhotoView;
    private View leftAddFriend;//@按钮
    private TextView inputNumberTx;
    private TextView screenTx;

    private FrameLayout mRectificationFrame;//验收整改
    private TextView mMomeText;
    private View dateRl;
    private ListViewScroll mList;

    /**
     * Changed only by the pass and fail rows in acceptance mode. It is sent as status, and as
     * isflow when the rectification form is shown.
     */
    private int status = 1;//是否通过标识；1代表通过；0则代表不通过;默认是通过的
    /**
     * Set in onCreateView, not onCreate. The layout, title, hint, draft key and submit endpoint
     * all branch on it.
     */
    private int type;//0代表跟进；1代表验收
    /**
     * Starts at 0 and is flipped between 0 and 1 by the no_customer_follow_up row. It is sent as
     * nocustomervisual.
     */
    private int noCustomerVisual;//0跟进同步给客户可见;1 跟进不同步给客 户可见 默认是可见的；
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place so the adapter sees
     * new rows after notifyDataSetChanged.
     */
    private ArrayList<FollowUpWords> mWordlist = new ArrayList<FollowUpWords>();
    private FollowUpWordAdapter mAdapter;//跟进常用语适配器
    /**
     * Filled from the tag 732 response. The screen_tx sheet shows one item per entry, so it is
     * empty until that response arrives.
     */
    private ArrayList<FollowUpWordsType> typelist = new ArrayList<FollowUpWordsType>();

    private SignViewLinearLayout mSignViewLinear;
    private Switch mOpenNoticeSw;
    private LinearLayout mAddLinear;  //控件组合布局
    private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>(); //存储通知单编号和存入EditText的值
    /**
     * Ids of the three required text inputs (name, work type, days). Submit validation checks them
     * in this order.
     */
    private ArrayList<Integer> intId = new ArrayList<Integer>();

    /**
     * An empty string means no responsible person has been picked. It is filled from the picker
     * result for request 10001 and is required when the rectification form is visible.
     */
    private String mPersonId = "";//责任人id
    private String mPersonType = "";
    /**
     * Filled from request 10002. Like mPersonId, it is required when the rectification form is
     * visible.
     */
    private String mCheckuserId = "";;//检查人id
    /**
     * Filled from request 10003. Unlike the other picked ids, it is not checked before submit.
     */
    private String mPartyId = "";//抄送方id
    /**
     * Fixed ids given to rows built in initConstruction. onClick and findViewById locate those
     * rows by these values, so they must not clash with other view ids in either layout.
     */
    @IdRes
    int responsiblePersonId = 100001050;
    @IdRes
    int startTimeId = 100001051;
    @IdRes
    int endTimeId = 100001052;
    @IdRes
    int checkerId = 100001053;
    @IdRes
    int copyPersonId = 100001054;
    /**
     * Ids of the text views inside the start and end time rows. The date dialogs write into them,
     * and validation and uploadData read the chosen dates back from them.
     */
    @IdRes
    int startTimeTextId = 100002051;
    @IdRes
    int endTimeTextId = 100002052;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        // Registration is paired with the unregister in onDestroy. While registered, string events
        // reach onEventMainThread.
        EventBus.getDefault().register(this);

        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);

        // init relies on onCreateView having already set type and the content view. Otherwise type
        // would still be 0 and the findViewById calls would not find the views of the chosen
        // layout.
        init();

    }

    /**
     * 初始化所有数据及其布局
     */
    private void init() {

        complementBt = (Button) findViewById(R.id.complement_added_follow_up);
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        mNoCustomerView = findViewById(R.id.no_customer_view);
        remarkTv = (MessageEditText) findViewById(R.id.remark_added_follow_up);
        dateIcon = findViewById(R.id.date_icon);
        acceptanceRl = findViewById(R.id.acceptance_rl);
        dateTv = (TextView) findViewById(R.id.date_follow_up);
        dateRl = findViewById(R.id.date_follow_up_rl);
        mPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        // Caps attached pictures at 9. The chosen pictures later come back from
        // mPhotoView.getResults() for upload.
        mPhotoView.setMaxNum(9);
        mPhotoView.clearMargin();
        mPhotoView.clearStyle(R.color.white);
        screenTx = (TextView) findViewById(R.id.screen_tx);
        mList = (ListViewScroll) findViewById(R.id.the_words_list);
        mAdapter = new FollowUpWordAdapter(AddedFollowUpActivity.this, mWordlist);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);//给控件添加事件监听(实现Adapter.OnItemClick接口和重写onItemClick(AdapterView<?> parent, View view, int position, long id))
        screenTx.setOnClickListener(this);

        // The loading dialog stays up until a response arrives. onSuccess and onFailure hide it on
        // any response, so whichever of the two requests returns first hides it.
        setLoadingDiaLog(true);

        // Tag 355 asks for the first page of five phrases for this item, and tag 732 asks for the
        // phrase categories. onSuccess routes each response by its tag.
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5&cspId=" + id, 355, this);
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatetype", 732, this);

        // In follow-up mode the date row and bottom button are hidden. Submission goes through the
        // title action labelled "提交", which onIntentClick handles. The counter starts at 0/999 and
        // the watcher keeps it current.
        if (type == 0) {
            leftAddFriend = findViewById(R.id.left_add_friend);
            leftAddFriend.setOnClickListener(this);     //添加@按钮事件
            inputNumberTx = (TextView) findViewById(R.id.input_number_tx);
            dateIcon.setVisibility(View.GONE);
            acceptanceRl.setVisibility(View.GONE);
            dateRl.setVisibility(View.GONE);
            complementBt.setVisibility(View.GONE);
            inputNumberTx.setText("0/999");
            remarkTv.addTextChangedListener(new EditChangedListener());//监听文本输入框改变
            setOperationContent("提交");
        } else {
            dateIcon.setVisibility(View.GONE);
            acceptanceRl.setVisibility(View.VISIBLE);
        }

        if (type == 0) {
            setTitleContent("新增跟进");
            // Each mode has its own draft key, so a follow-up draft and an acceptance draft never
            // overwrite each other.
            if (!TextUtils.isEmpty(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mProgressFollow))) {//有草稿，即上次跟进有信息没提交，现恢复出来
                remarkTv.setText(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mProgressFollow));
                Utils.setEditCursorLast(remarkTv);
            }

            // The customer-visibility toggle row exists only in the follow-up layout, so it is
            // looked up only here.
            mNoCustomerFollowUp = (LinearLayout) findViewById(R.id.no_customer_follow_up);
            mNoCustomerFollowUp.setOnClickListener(this);

        } else {
            setTitleContent("新增验收");
            mSignViewLinear = (SignViewLinearLayout) findViewById(R.id.signview_linear);//签字

            if (!TextUtils.isEmpty(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mAcceptanceFollow))) {//上次验收有信息没提交，现恢复出来
                remarkTv.setText(DraftLocalFile.getDraftload(this, DraftLocalFile.Constants.mAcceptanceFollow));
                Utils.setEditCursorLast(remarkTv);
            }

            // These views exist only in the acceptance layout. The pass and fail click cases show
            // and hide them.
            mRectificationFrame = (FrameLayout) findViewById(R.id.rectification_frame);
            mMomeText = (TextView) findViewById(R.id.mome_text);

            mOpenNoticeSw = (Switch) findViewById(R.id.rectification_notice_sw);
            mOpenNoticeSw.setOnCheckedChangeListener(this);

            mAddLinear = (LinearLayout) findViewById(R.id.add_linear);//控件组合布局，包括整改名称、责任人等
            // Must run after mAddLinear is found, because every rectification row is added to it.
            initConstruction();
        }

        if (type == 0) {
            remarkTv.setHint("请输入跟进图文，最多999字哦");
        } else {
            remarkTv.setHint("请填写验收意见（同步整改内容）");
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. No padding is added, so month index 2 with
        // day 5 ends in "-3-5".
        dateTv.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));


        complementBt.setOnClickListener(this);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        dateRl.setOnClickListener(this);

    }

    /**
     * 处理eventbus发送回来的数据
     *
     * @param packet
     */
    public void onEventMainThread(String packet) {
        // Only the exact string "Follow" triggers a reload, and the reload repeats the tag 355
        // request from init. Other strings are ignored.
        if (packet.equals("Follow")) {
            _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5&cspId=" + id, 355, this);
        }
    }

    /**
     * 初始化新增布局
     */
    private void initConstruction() {
        // These ids must match the ids passed to getSingleInputGroup below, or the submit check
        // and uploadData will find no EditText for them.
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);


        // getSingleInputGroup receives hashEditView, and the next lookup reads from it under
        // 100001040. So the new EditText is registered there, and the lookup would return null
        // before this call.
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001040, "整改名称", "必填(最多15个字哦)", 1, hashEditView)); //整改名称100001040

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        // Limits the name to 15 characters, matching the hint.
        hashEditView.get(100001040).setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        // The row gets click id responsiblePersonId and text id 100002050. onClick matches the
        // click id, and onActivityResult writes the picked name into the text id.
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, responsiblePersonId, 100002050, ViewUtils.getDrawView(this, 100564654,
                12, 17, R.drawable.tuner), "责任人", "请选择(必填)"));//责任人


        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001041, "违规工种", "请输入工种(必填)", 1, hashEditView));//选择工种

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        // The start and end rows share the same pattern. Their text ids are read back to validate
        // and send begindate and enddate.
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, startTimeId, startTimeTextId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.icon_appoval_time), "开始时间", "请选择(必填)"));//开始时间

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, endTimeId, endTimeTextId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.icon_appoval_time), "结束时间", "请选择(必填)"));//结束时间

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        // The days field is registered under 100001042. The end-time dialog receives that id and
        // hashEditView so it can fill in the day count.
        mAddLinear.addView(NoticeConfigView.getSingleInputGroup(this, 100001042, "整改天数", "选择开始结束时间后将自动计算(必填)", 1, hashEditView));//整改天数

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
        // Numeric input, made non-focusable so the value comes from the end-time dialog rather
        // than typing.
        hashEditView.get(100001042).setInputType(InputType.TYPE_CLASS_NUMBER);
        hashEditView.get(100001042).setFocusable(false);

        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, checkerId, 100002053, ViewUtils.getDrawView(this, 100564654,
                12, 17, R.drawable.tuner), "检查人", "请选择(必填)"));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0.0f), 10));
        // The copy row is built with getChoiceGroup1 and a hint without "必填", and submit does not
        // validate it.
        mAddLinear.addView(NoticeConfigView.getChoiceGroup1(this, copyPersonId, 100002054, ViewUtils.getDrawView(this, 100564654,
                12, 17, R.drawable.tuner), "抄送人", "请选择"));//抄送人
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0.0f), 10));

    }

    /**
     * 切换整改布局的显示
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The visibility of mAddLinear is the only flag that the submit check and uploadData read
        // to decide whether rectification fields are validated and sent.
        if (isChecked) {
            mAddLinear.setVisibility(View.VISIBLE);//整改布局可见
        } else {
            mAddLinear.setVisibility(View.GONE);//整改布局不可见
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The draft is saved on every destroy. After a successful submit the text was already
        // cleared, so an empty draft is stored and init's isEmpty check restores nothing.
        if (type == 0) {//根据type的值判断是验收还是跟进
            DraftLocalFile.setDraftSave(this, DraftLocalFile.Constants.mProgressFollow, remarkTv.getText().toString());
        } else {
            DraftLocalFile.setDraftSave(this, DraftLocalFile.Constants.mAcceptanceFollow, remarkTv.getText().toString());
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Read here rather than in onCreate so the layout matching the mode is inflated before
        // init looks up its views.
        type = getIntent().getIntExtra("type", 0);//0代表跟进；1代表验收
        if (type == 0) {
            setContentView(R.layout.home_project_dynamic_added_follow_up_activity);
        } else {
            setContentView(R.layout.home_project_dynamic_added_acceptance_activity);
        }
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Only follow-up mode submits from here; acceptance mode uses complementBt. The emptiness
        // check trims but the length check does not, so "   " is rejected as empty.
        if (type == 0) {//跟进
            if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
                ToastUtils.showShortToast(context, "请输入跟进信息");
            } else if (remarkTv.getText().length() > 999) {
                ToastUtils.showShortToast(context, "您输入的字数已经超过了999限制！");
            } else {
                //首先判断有没有附加图片，有的话先上传图片
                if (!mPhotoView.upLoad(sumbittype, this)) {//判断有没有图片待上传，没有则直接提交数据
                    uploadData("");
                }
            }

        }
    }

    @Override
    public void onClick(final View v) {
        // Each picker uses its own request code (10001, 10002, 10003), which onActivityResult maps
        // back to the row it fills. The picker arguments are wrapped in a Bundle under "data".
        if (v.getId() == responsiblePersonId) {
            Intent inten = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 21);
            bundle.putInt("cspId", id);
            bundle.putInt("id", projectId);
            inten.putExtra("data", bundle);
            startActivityForResult(inten, 10001);

        } else if (v.getId() == checkerId) {
            Intent inten = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 1);
            bundle.putInt("id", projectId);
            inten.putExtra("data", bundle);
            startActivityForResult(inten, 10002);

        } else if (v.getId() == copyPersonId) {
            Intent inten = new Intent(this, NotifyPartyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            bundle.putInt("cspId", id);
            bundle.putInt("projectId", projectId);
            inten.putExtra("data", bundle);
            startActivityForResult(inten, 10003);

        } else if(v.getId()==startTimeId) {
            // The start date dialog writes its result into the start text view.
            ContractView.showDataTimeDialog(this,startTimeTextId,0,0);

        } else if(v.getId()==endTimeId) {
            // The end date needs a start date first. The dialog receives the start text, the days
            // field id and hashEditView, so it can fill in the day count.
            TextView tx = (TextView) findViewById(startTimeTextId);
            if(tx.getText().length() == 0) {
                ToastUtils.showShortToast(this, "请先选择开始时间");
            } else {
                NoticeConfigView.showDataTimeDialog(this, endTimeTextId, tx.getText().toString(), 100001042, hashEditView);
            }
        } else {
            switch (v.getId()) {
                // The @ button exists only in the follow-up layout. Its result returns under
                // 100012 and becomes a mention in remarkTv.
                case R.id.left_add_friend://添加@按钮
                    Intent inten = new Intent(this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 3);
                    bundle.putInt("id", projectId);
                    inten.putExtra("data", bundle);
                    startActivityForResult(inten, 100012);
                    break;
                // Choosing pass hides the rectification frame, the memo and the form. With
                // mAddLinear hidden, submit neither validates nor sends any rectification field.
                case R.id.pass_added_follow_up://验收时，默认是勾选
                    mRectificationFrame.setVisibility(View.GONE);
                    mMomeText.setVisibility(View.GONE);
                    mAddLinear.setVisibility(View.GONE);
                    passView.setBackgroundResource(R.drawable.selected_work);
                    noPassView.setBackgroundResource(R.drawable.uncheck_work);
                    status = 1;
                    break;
                // Choosing fail reveals the frame and memo but leaves mAddLinear as the switch
                // last set it.
                case R.id.no_pass_added_follow_up:
                    mRectificationFrame.setVisibility(View.VISIBLE);
                    mMomeText.setVisibility(View.VISIBLE);
                    passView.setBackgroundResource(R.drawable.uncheck_work);
                    noPassView.setBackgroundResource(R.drawable.selected_work);
                    status = 0;
                    break;
                case R.id.date_follow_up_rl:
                    final Calendar pickerCalendar = Calendar.getInstance();
                    DatePickerDialog mDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            dateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        }
                    }, pickerCalendar.get(Calendar.YEAR), pickerCalendar.get(Calendar.MONTH), pickerCalendar.get(Calendar.DATE));
                    // Blocking descendant focus stops the picker's text fields from taking
                    // keyboard input. The minimum date of now rules out earlier days.
                    mDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    mDialog.getDatePicker().setMinDate(pickerCalendar.getTimeInMillis());
                    mDialog.show();
                    break;
                case R.id.complement_added_follow_up:
                    // The rectification checks run only while the form is visible. For example,
                    // with the name and work type filled but the days field empty, the loop sets
                    // isNull at the third id and stops.
                    if(mAddLinear.getVisibility() == View.VISIBLE) {

                        boolean isNull = false;
                        for (int i = 0; i < intId.size(); i++) {
                            String result = "";
                            if (hashEditView.get(intId.get(i)) != null) {
                                result = hashEditView.get(intId.get(i)).getText().toString();
                            }

                            if (result.equals("")) {
                                isNull = true;
                                break;
                            }
                        }
                        if (mPersonId.length() == 0) {
                            isNull = true;
                        }
                        if (mCheckuserId.length() == 0) {
                            isNull = true;
                        }

                        TextView startTimeTv = (TextView) findViewById(startTimeTextId);
                        String strt = startTimeTv != null ? startTimeTv.getText().toString() : "";
                        if (strt.equals("")) {
                            isNull = true;
                        }

                        startTimeTv = (TextView) findViewById(startTimeTextId);
                        strt = startTimeTv != null ? startTimeTv.getText().toString() : "";
                        if (strt.equals("")) {
                            isNull = true;
                        }
                        // break leaves the switch, so no upload or request starts while a required
                        // field is empty.
                        if (isNull) {
                            ToastUtils.showShortToast(this, "必填项不能为空！");
                            break;
                        }
                    }

                    // The remark is required in every acceptance submit, whether or not the
                    // rectification form is shown.
                    if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
                        ToastUtils.showShortToast(context, "请先填写内容信息");
                    } else {
                        //首先判断有没有附加图片，有的话先上传图片
                        if (!mPhotoView.upLoad(sumbittype, this)) {
                            uploadData("");
                        }
                    }
                    break;
                case R.id.screen_tx://筛选;点击跟进常用语跳出筛选框
                    ActionSheetDialog action = new ActionSheetDialog(this);
                    action.builder();
                    action.setCancelable(true);
                    action.setCanceledOnTouchOutside(true);
                    // Each listener captures its own final index, so every sheet item opens
                    // MoreCommonWordsActivity with its own category id. The result returns as
                    // request 291.
                    for (int i = 0; i < typelist.size(); i++) {
                        final int position = i;
                        action.addSheetItem(typelist.get(i).name, ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                            //选择常用语类别后进入该类别的常用语列表
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(AddedFollowUpActivity.this, MoreCommonWordsActivity.class);
                                intent.putExtra("typeId", typelist.get(position).id);
                                startActivityForResult(intent, 291);
                            }
                        });
                    }
                    action.show();
                    break;
                case R.id.no_customer_follow_up:
                    // Flips the flag between 0 and 1 and mirrors it in the icon; 1 shows the
                    // selected state.
                    if (noCustomerVisual == 0) {
                        noCustomerVisual = 1;
                        mNoCustomerView.setBackgroundResource(R.drawable.selected_work);
                    } else {
                        noCustomerVisual = 0;
                        mNoCustomerView.setBackgroundResource(R.drawable.uncheck_work);
                    }
                    break;
            }
        }

    }

    @Override
    public void onSuccess(String result, int Action) {
        // The loading dialog is hidden on every response, including the two initial list loads.
        setLoadingDiaLog(false);
        Intent broadcastIntent = null;
        // The upload response is not status-checked here; the raw result string is passed on as
        // photoList.
        if (Action == 20840) {//上传图片成功
            uploadData(result);
        } else {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // Every other tag needs status 200. Otherwise the server's msg is shown through
            // DialogBox.alertFins.
            if (jsonIsTrue.getIntValue("status") == 200) {
                if (Action == 355) {//跟进常用语
                    mWordlist.clear();
                    // data and rows arrive as nested JSON strings, so each is parsed in turn. A
                    // missing or empty rows array leaves the list empty after the clear.
                    JSONArray jsonArray = JSON.parseArray(JSON.parseObject(jsonIsTrue.getString("data")).getString("rows"));
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                            if (jsonObject != null) {
                                FollowUpWords type = new FollowUpWords();
                                type.id = jsonObject.getIntValue("id");
                                type.remark = jsonObject.getString("remark");
                                type.isDel = jsonObject.getIntValue("isDel");
                                mWordlist.add(type);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (Action == 732) {//跟进常用语类别
                    typelist.clear();
                    JSONArray jsonArray = JSON.parseArray(JSON.parseObject(jsonIsTrue.getString("data")).getString("rows"));
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                            if (jsonObject != null) {
                                FollowUpWordsType type = new FollowUpWordsType();
                                type.id = jsonObject.getIntValue("id");
                                type.name = jsonObject.getString("name");
                                typelist.add(type);
                            }
                        }

                    }
                } else if (Action == 17) {//提交新的跟进
                    // Clearing the text and saving it as the draft means neither this save nor the
                    // one in onDestroy brings the sent remark back next time.
                    sumbittype = true;
                    JSONObject submitJson = JSON.parseObject(result);
                    remarkTv.setText("");
                    if (type == 0) {//根据type的值判断是验收还是跟进
                        DraftLocalFile.setDraftSave(this, DraftLocalFile.Constants.mProgressFollow, remarkTv.getText().toString());
                    } else {
                        DraftLocalFile.setDraftSave(this, DraftLocalFile.Constants.mAcceptanceFollow, remarkTv.getText().toString());
                    }
                    // Passes the picture results to UploadPicsUtils.setImageTerm, together with
                    // the addUrl and projectName fields of the response.
                    UploadPicsUtils.setImageTerm(this, mPhotoView.getResults(), submitJson.getString("addUrl"), submitJson.getString("projectName"), "新增跟进");
                    ToastUtils.showShortToast(context, submitJson.getString("msg"));
                    //发送广播通知刷新
                    EventData data = new EventData();
                    data.isRefresh = true;
                    data.data = type;
                    EventBus.getDefault().post(data);
                    // One Intent is reused and its action is replaced before each send. isRefresh
                    // stays true, so four separate broadcasts go out in turn.
                    broadcastIntent = new Intent();
                    broadcastIntent.setAction("refreshProgressPlan");
                    broadcastIntent.putExtra("isRefresh", true);
                    sendBroadcast(broadcastIntent);
                    broadcastIntent.setAction("SinglePlanOrNodeDetailsActivity");
                    broadcastIntent.putExtra("isRefresh", true);
                    sendBroadcast(broadcastIntent);
                    broadcastIntent.setAction("refreshProjectDynamic");
                    broadcastIntent.putExtra("isRefresh", true);
                    sendBroadcast(broadcastIntent);
                    broadcastIntent.setAction("refreshDynamic");
                    broadcastIntent.putExtra("isRefresh", true);
                    sendBroadcast(broadcastIntent);
                    finish();
                } else if (Action == 18) {//提交新的验收
                    sumbittype = true;
                    JSONObject submitJson = JSON.parseObject(result);
                    remarkTv.setText("");
                    if (type == 0) {//根据type的值判断是验收还是跟进
                        DraftLocalFile.setDraftSave(this, DraftLocalFile.Constants.mProgressFollow, remarkTv.getText().toString());
                    } else {
                        DraftLocalFile.setDraftSave(this, DraftLocalFile.Constants.mAcceptanceFollow, remarkTv.getText().toString());
                    }
                    UploadPicsUtils.setImageTerm(this, mPhotoView.getResults(), submitJson.getString("addUrl"), submitJson.getString("projectName"), "新增验收");
                    ToastUtils.showShortToast(context, submitJson.getString("msg"));
                    EventData eventData = new EventData();
                    eventData.isRefresh = true;
                    eventData.data = type;
                    EventBus.getDefault().post(eventData);
                    // The acceptance path sends the same refresh actions through BRConstants, plus
                    // project_rectication and project_acceptance.
                    BRConstants.sendBroadcastActivity(this, new String[] {"project_rectication"}, true);
                    BRConstants.sendBroadcastActivity(this, new String[] {"project_acceptance", "refreshProgressPlan", "SinglePlanOrNodeDetailsActivity", "refreshProjectDynamic", "refreshDynamic"}, true);
                    finish();
                }
            } else {
                DialogBox.alertFins(context, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int Action) {
        setLoadingDiaLog(false);
        // Config.setRequestFailure receives the failure object to report the network error.
        Config.setRequestFailure(this, result);//网络异常
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent;
        // On each press, the keyboard is hidden when the focused EditText is not under the finger.
        // The event is still dispatched normally afterwards, so the tapped view also gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//当用户按下时会进此方法
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {//根据手指坐标判断是否点击在输入框之外
                final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
            dispatchTouchEvent = super.dispatchTouchEvent(ev);//调用父类的此方法
        } else {
            // For other actions, the window gets the event first and onTouchEvent runs only when
            // the window does not consume it.
            if (getWindow().superDispatchTouchEvent(ev)) {
                dispatchTouchEvent = true;
            } else
                dispatchTouchEvent = onTouchEvent(ev);
        }
        return dispatchTouchEvent;
    }

    /**
     * 判断用户是否点击在当前获得焦点的EditText之外
     *
     * @param v
     * @param ev
     * @return 焦点在EditText上且点击在其区域之外时返回true
     */
    private boolean shouldHideInput(View v, MotionEvent ev) {
        boolean shouldHideInput;
        // Only an EditText with focus can ask for the keyboard to close; any other focus, or none,
        // returns false.
        if (v != null && v instanceof EditText) {//判断当前的焦点View是不是EditText
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // The bounds are exclusive. For a field with left 20 and width 100, right is 120, so a
            // touch at x 120 counts as outside.
            shouldHideInput = !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);

        } else {
            shouldHideInput = false;
        }

        return shouldHideInput;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 293 from the category screen inserts the phrase.
        if (requestCode == 291 && resultCode == 293) {//在跟进常用语界面选择了常用语
            remarkTv.setSelection(data.getStringExtra("name"));
        } else if (requestCode == 5478 && resultCode == 4662) {
            // The returned signature URL is stored in the sign view, and uploadData sends it as
            // writestr.
            mSignViewLinear.setSignStr(data.getStringExtra("signImgUrl"));
        } else if (requestCode == 100012) {//@联系人
            if (resultCode == 256) {
                long startTime = System.currentTimeMillis();
                String addName = data.getStringExtra("addName");
                String addtype = data.getStringExtra("type");
                String addId = data.getStringExtra("addId");
                long lastTime = System.currentTimeMillis();
                if (lastTime - startTime < 500) {
                    try {
                        // Each mention is stored under the key "type|id" with the visible text
                        // "@name ". uploadData later joins these keys into personstr.
                        remarkTv.addPersion(addtype + "|" + addId, "@" + addName + " ");
                        Thread.sleep(500 - (lastTime - startTime));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if(requestCode==10001) {//responsiblePersonId
            if(resultCode==256) {
                // Both the id and the type are kept, because uploadData sends them as userid and
                // usertype.
                mPersonId = data.getStringExtra("addId") ;
                mPersonType = data.getStringExtra("type");
                int span = 100002050;
                TextView tx = (TextView) findViewById(span);
                tx.setText(data.getStringExtra("addName"));
            }
        } else if(requestCode==10002) {//checkerId
            if(resultCode==256) {
                mCheckuserId = data.getStringExtra("addId") ;
                int span = 100002053;
                TextView tx = (TextView) findViewById(span);
                tx.setText(data.getStringExtra("addName"));
            }
        } else if(requestCode==10003) {//copyPersonId
            if(resultCode==256) {
                // The copy-recipient picker returns partyId and partyName rather than the addId
                // and addName keys of the other pickers.
                mPartyId = data.getStringExtra("partyId") ;

                int span = 100002054;
                TextView tx = (TextView) findViewById(span);
                tx.setText(data.getStringExtra("partyName"));
            }
        } else {//相册拍照图片上传图片返回
            // Any request code not matched above is passed to PhotoView, so a new request code
            // must be handled earlier in this chain.
            mPhotoView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void upLoading() {
        // PhotoView calls this when pictures are pending, and the dialog stays up until a response
        // arrives.
        setLoadingDiaLog(true);
        setLoadingContent("图片上传中");
        // A value of 1 uploads the pictures with tag 20840, and a value of 2 submits without them.
        // Any other value starts no request here, and the loading dialog stays shown.
        int isUploadValue = UploadPicsUtils.getIsWifi(this, mPhotoView.getResults());
        if (isUploadValue == 1) {
            _Volley().volleyUpload(mPhotoView.getResults(), 20840, this);
        } else if (isUploadValue == 2) {
            uploadData("");
        }
    }

    /**
     * 提交跟进或验收数据
     *
     * @param filId 上传后的图片
     */
    private void uploadData(String filId) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        // The remark is trimmed before sending. The same trimmed text passed the emptiness check
        // at submit.
        String remark = remarkTv.getText().toString().trim();//注意事项
        String date = dateTv.getText().toString().trim();//日期
        Log.i("TAG", "传入参数:status:" + status + "projectId:" + projectId + "ID:" + id + "mark:" + remark + "date:" + date + "photoList:" + filId);
        if (type == 0) { //type ==0 添加跟进
            //添加项目动态跟进数据
            Map<String, String> map = new HashMap<String, String>();
            map.put("mark", remark);//注意事项跟进
            map.put("nocustomervisual", "" + noCustomerVisual);//0跟进同步给客户可见;1 跟进不同步给客 户可见 默认是可见的；
            map.put("markDate", "" + date);//日期
            map.put("photoList", "" + filId);//图片
            //遍历联系人的数据
            String personStr = "";
            List<Map<String, Object>> persons = remarkTv.getPersons();
            // The mention keys are joined with commas and no trailing comma; for example, keys
            // "1|5" and "2|7" give "1|5,2|7".
            for (int i = 0; i < persons.size(); i++) {//List<Map<String, Object>> persons 存储 职员或工班等信息
                String ids = (String) persons.get(i).get("key");
                if (i < persons.size() - 1) {
                    personStr += ids + ",";
                } else {
                    personStr += ids;
                }
            }
            // Every "null" substring becomes "N", so a key "2|null" is sent as "2|N".
            map.put("personstr", personStr.replace("null", "N"));//联系人ID

            //提交跟进数据
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addmark&projectId=" + projectId + "&id=" + id, 17, map, this);

        } else { //添加项目验收数据
            Map<String, String> params = new HashMap<String, String>();
            // The rectification parameters are added only while the form is visible; otherwise
            // only the acceptance fields below are sent.
            if(mAddLinear.getVisibility() == View.VISIBLE) {
                params.put("name", hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "");
                params.put("worktype", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
                params.put("day", hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "");
                params.put("cspid", "" + id);
                params.put("userid", "" + mPersonId);
                params.put("usertype", "" + mPersonType);
                params.put("checkuserid", mCheckuserId);
                params.put("copyuser", mPartyId);
                // isflow repeats status, and isRemould is always 1 when the form is sent.
                params.put("isflow", "" + status);

                params.put("isRemould", "" + 1);
                TextView startTimeTv = (TextView) findViewById(startTimeTextId);
                String str = startTimeTv != null ? startTimeTv.getText().toString() : "";
                params.put("begindate", str);

                TextView endTimeTv = (TextView) findViewById(endTimeTextId);
                str = endTimeTv != null ? endTimeTv.getText().toString() : "";
                params.put("enddate", str);

            }

            params.put("status", "" + status);//是否通过标识；1代表通过；0则代表不通过;默认是通过的
            // mSignViewLinear is looked up only in acceptance mode, which is the only mode that
            // reaches this branch.
            params.put("writestr", mSignViewLinear.getSignStr());
            params.put("remarks", "" + remark);//注意事项验收
            params.put("markDate", "" + date);//日期
            params.put("photoList", "" + filId);//图片

            //提交验收数据
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addacceptremark&projectId=" + projectId + "&id=" + id, 18, params, this);
        }
    }

    /**
     * 跟进常用语监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // The position indexes mWordlist directly, since the adapter is backed by that list. This
        // is the same remarkTv call used for a phrase returned from the category screen.
        remarkTv.setSelection(mWordlist.get(position).remark);
    }

    /**
     * 判断注意事项值是否超过999
     *
     */
    class EditChangedListener implements TextWatcher {
        /**
         * Keeps the sequence passed to beforeTextChanged, which afterTextChanged then measures.
         */
        private CharSequence temp = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the current length out of 999. It is updated on every edit,
            // including text set from a draft or a phrase after the watcher is added.
            inputNumberTx.setText(s.length() + "/" + 999);
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Only a toast is shown here and nothing is cut off; onIntentClick is what blocks
                // submitting more than 999 characters.
                if (temp.length() > 999) {
                    ToastUtils.showShortToast(AddedFollowUpActivity.this, "您输入的字数已经超过了999限制！");
                }
            } catch (Exception e) {
            }
        }
    }
}
