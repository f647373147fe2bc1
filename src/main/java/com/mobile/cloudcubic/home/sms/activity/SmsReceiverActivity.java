/*
 * Lets the user pick SMS recipients from either a contractor list or an in-service staff list,
 * chosen by the selectType intent extra. getData posts a keyword search under request code 355.
 * onSuccess clears the list on page 1, and Bind then parses rows into SmsCustomerBean items,
 * records where each first-letter run starts and marks rows whose mobile is already in the static
 * SmsSendActivity.allSelectList. Every tick, whether from a row or from select-all, goes through
 * changeData, which keeps that shared list in step by mobile number and refreshes the count
 * labels. The confirm button reopens SmsSendActivity with isReceiver set and closes this screen.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.sms.adapter.SmsCustomerAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 短信发送收信人选择
 */
public class SmsReceiverActivity extends BaseActivity implements View.OnClickListener, SmsCustomerAdapter.IClick {

    /**
     * 0 loads the list titled as contractor selection and 1 loads the staff list; any other value
     * sends no request.
     */
    private int selectType; // 选择收件人 类型

    private TextView resultTv;
    private TextView checkTv;
    private SearchView searchView;

    private RecyclerView customerRecyv;
    private SmsCustomerAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by notify calls
     * rather than replaced.
     */
    private ArrayList<SmsCustomerBean> list = new ArrayList<>();
    private String titleName;
    /**
     * onSuccess clears the list only when this is 1; on any other value new rows would be appended
     * to the old ones.
     */
    private int page_Index = 1;
    /**
     * Sent as the keyWord parameter; it stays an empty string until the first search.
     */
    private String mSearchEdit = "";

    private TextView classNameTv;
    private CopyLetterBar mLetterBar;
    /**
     * Maps a first letter to the index of the row where a run of that letter begins.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();

    /**
     * Hides the letter overlay; the letter bar posts to it with a 500 ms delay after each jump.
     */
    Handler dissmissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            classNameTv.setVisibility(View.GONE);
        }
    };

    // 全选按钮状态
    private boolean checkStatus = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_receiver);
        // A missing extra defaults to 1, the staff list.
        selectType = getIntent().getIntExtra("selectType", 1);
        switch (selectType) {
            case 0:
                titleName = "选择承包方";
                break;
            case 1:
                titleName = "选择在职员工";
                break;
            default:
                break;
        }
        setTitleString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加入应用的界面栈
        SysApplication.getInstance().addActivity(this);
        // Sets the title-bar action text to select-all; taps on it arrive at onIntentClick.
        setOperationContent("全选");

        initView();
        getData();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("搜索");
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Removing the &keyword= marker leaves the bare term, e.g. "&keyword=li" becomes
                // "li".
                mSearchEdit = editcon.replace("&keyword=", "");
                // Resetting the page makes onSuccess drop the old rows before the filtered ones
                // are bound.
                page_Index = 1;
                getData();
            }
        });

        classNameTv = findViewById(R.id.tv_class_name);
        resultTv = findViewById(R.id.tv_result);
        checkTv = findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);

        customerRecyv = findViewById(R.id.recyv_customer_classify);
        adapter = new SmsCustomerAdapter(this,list);
        adapter.setiClick(this);
        customerRecyv.setLayoutManager(new LinearLayoutManager(this));
        customerRecyv.setAdapter(adapter);
        customerRecyv.setNestedScrollingEnabled(false);

        classNameTv = findViewById(R.id.tv_class_name);
        mLetterBar = findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The ↑ entry scrolls to the top; any other letter acts only if the adapter has a
                // row for it.
                if(letter.equals("↑")){
                    customerRecyv.smoothScrollToPosition(0);
                }else {
                    if(adapter.contain(letter)){
                        classNameTv.setText(letter);
                        classNameTv.setVisibility(View.VISIBLE);
                        // The overlay shows the letter now, and dissmissHandler hides it 500 ms
                        // later.
                        dissmissHandler.sendEmptyMessageDelayed(1,500);
                        customerRecyv.scrollToPosition(adapter.getScrollPosition());
                    }
                }
            }
        });

        // The shared selection can hold picks from earlier visits, so the count is restored from
        // it.
        if(SmsSendActivity.allSelectList.size() > 0){
            resultTv.setText("已选择"+SmsSendActivity.allSelectList.size()+"人");
        }

        // The confirm button uses the darker colour when something is chosen and the lighter one
        // when nothing is.
        if(SmsSendActivity.allSelectList.size() > 0){
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
        }else {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
        }
    }


    /**
     * Shows the loading dialog and posts the keyword to the endpoint for the current selectType.
     * Both endpoints use request code 355, which onSuccess checks. The staff request asks for page
     * page_Index with pageSize 10000.
     */
    private void getData(){
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", mSearchEdit);
        switch (selectType) {
            case 0:
                titleName = "选择承包方";
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=exlist", 355, params, this);
                break;
            case 1:
                titleName = "选择在职员工";
                _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex="+page_Index+"&pageSize=10000", 355, params, this);
                break;
            default:
                break;
        }
        setTitleString();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            // On the first page, old rows are dropped so that a new search replaces the list
            // instead of extending it.
            if(page_Index == 1){
                list.clear();
                adapter.notifyDataSetChanged();
            }
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Error display is left to Config.
        Config.setRequestFailure(this,obj);
    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    /**
     * 返回按钮
     */
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 全选 / 取消全选
     */
    @Override
    protected void onIntentClick(View v) {
        // Applies checkStatus to every row and passes each one through changeData, then flips the
        // flag. Because the flag starts as true, the first tap selects all and the second clears
        // all. The payload 1 or 0 goes to notifyItemChanged as a partial-update hint.
        for(int i =0;i < list.size();i++){
            SmsCustomerBean bean = list.get(i);
            bean.isSelect = checkStatus;
            list.set(i,bean);
            adapter.notifyItemChanged(i,checkStatus ? 1 : 0 );
            // changeData adds this row to the shared allSelectList or removes it, matching by
            // mobile.
            changeData(bean);
        }

        checkStatus = !checkStatus;
    }

    /**
     * 数据解析
     */
    protected void Bind(String result) {
        // Expects status 200 and a data object holding a rows array. Rows are appended to list
        // here, since clearing happens in onSuccess.
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (row != null && row.size() > 0) {
                switch (selectType) {
                    case 0:
                        for (int i = 0; i < row.size(); i++) {
                            // Contractor rows take the display name from name and carry no
                            // department or role.
                            JSONObject obj = JSON.parseObject(row.get(i).toString());
                            if (obj != null) {
                                SmsCustomerBean bean = new SmsCustomerBean();
                                bean.id = obj.getIntValue("id");
                                bean.name = obj.getString("name");
                                bean.img = obj.getString("avatar");
                                bean.pinyin = obj.getString("pinyin");
                                bean.mobile = obj.getString("mobile");
                                list.add(bean);
                            }
                        }
                        break;
                    case 1:
                        // Staff rows take the name from personnelName and also carry the
                        // department and role names.
                        for (int i = 0; i < row.size(); i++) {
                            JSONObject obj = JSON.parseObject(row.get(i).toString());
                            if (obj != null) {
                                SmsCustomerBean bean = new SmsCustomerBean();
                                bean.id = obj.getIntValue("id");
                                bean.name = obj.getString("personnelName");
                                bean.img = obj.getString("avatar");
                                bean.company = obj.getString("departmentName");
                                bean.positionStr = obj.getString("roleName");
                                bean.mobile = obj.getString("mobile");
                                bean.pinyin = obj.getString("pinyin");
                                list.add(bean);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // A letter is recorded only where it differs from the previous row's letter. For
            // pinyin initials A, A, B the map gets A→0 and B→2, and a letter that appears in two
            // separate runs keeps the later start.
            for (int index = 0; index < list.size(); index++) {
                String currentLetter = PinyinUtils.getCopyLetter(list.get(index).pinyin);

                String previousLetter = index >= 1 ? PinyinUtils.getCopyLetter(list.get(index - 1).pinyin) : "";
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    letterIndexes.put(currentLetter, index);
                }
            }

            // 判断数据中的值是否已经被选中
            for(int i = 0;i < list.size();i++){
                SmsCustomerBean bean = list.get(i);
                // Rows are matched to the shared selection by mobile number, not id, so ticks
                // carry over to a reloaded or searched list.
                for(int k = 0;k < SmsSendActivity.allSelectList.size();k++){
                    SmsCustomerBean selectBean = SmsSendActivity.allSelectList.get(k);
                    if(TextUtils.equals(selectBean.mobile, bean.mobile)){
                        bean.isSelect = true;
                        list.set(i,bean);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        } else {
            // Shows the server's msg when the status is not 200.
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_check:
                // Confirm goes on only when at least one recipient is chosen; otherwise a toast
                // says none is selected.
                if(SmsSendActivity.allSelectList.size() > 0){
                    Intent receiverIntent = new Intent(this, SmsSendActivity.class);
                    receiverIntent.putExtra("isReceiver",true);
                    startActivity(receiverIntent);
                    // Finishing removes this picker from the back stack once SmsSendActivity is
                    // opened again.
                    finish();
                }else {
                    ToastUtils.showShortToast(this,"未选择收信人");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void stateChange(SmsCustomerBean bean) {
        // The adapter calls this when a single row's tick changes.
        changeData(bean);
    }

    /**
     * Keeps one bean in step with allSelectList, using mobile as the key and stopping at the first
     * match. A matching entry is removed if the bean is now unselected, and an unmatched selected
     * bean is appended. The labels are then updated, e.g. three picks give 已选择3人 and 确定(3).
     */
    private void changeData(SmsCustomerBean bean){
        boolean isContain = false;
        for(int i =0;i < SmsSendActivity.allSelectList.size();i++){
            if(TextUtils.equals(SmsSendActivity.allSelectList.get(i).mobile, bean.mobile)){
                isContain = true;
                if(!bean.isSelect){
                    SmsSendActivity.allSelectList.remove(i);
                }
                break;
            }
        }

        // The bean is added only when no entry shares its mobile, so selecting the same person
        // twice adds one entry.
        if(!isContain && bean.isSelect)
            SmsSendActivity.allSelectList.add(bean);

        if(SmsSendActivity.allSelectList.size() > 0){
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
            resultTv.setText("已选择"+SmsSendActivity.allSelectList.size()+"人");
            checkTv.setText("确定"+"("+SmsSendActivity.allSelectList.size()+")");
        }else {
            // With an empty selection, the button returns to the lighter colour and both labels
            // lose their count.
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
            resultTv.setText("已选择");
            checkTv.setText("确定");
        }
    }
}
