/*
 * Lists design-progress templates from the server, lets the user select one by tapping a row,
 * previews a template's details in a bottom popup, and applies the selected template to the
 * project. The three requests use codes 355 (list), 732 (details) and 357 (apply), and every reply
 * comes back through onSuccess, which routes it by that code. The fields selectId and selectName
 * link row taps, detail previews and the apply button, and a selectId of 0 means nothing is
 * selected. The list reloads on pull-down and whenever the EventBus string "ChecktemplateEdit"
 * arrives.
 */
package com.mobile.cloudcubic.home.design.details;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressChoiseDesignTemplateDetailsAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressChoiseTemplateAdapter;
import com.mobile.cloudcubic.home.design.details.entity.TemplateDetails;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:选择设计进度模板
 */
public class ProgressChoiseDesignTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ProgressChoiseTemplateAdapter.FindTemplateDetails {
    /**
     * Its refresh indicator is closed in both onSuccess and onFailure, so a finished request of
     * any kind stops the spinner.
     */
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll department_list;
    /**
     * Backing list for mDepartAdapter; a checkId of 1 marks the selected row, and onItemClick
     * keeps at most one row checked.
     */
    private List<TemplateNode> mDepartList = new ArrayList<>();
    private ProgressChoiseTemplateAdapter mDepartAdapter;
    private Button mCheckTemplateBtn;//选择模板按钮
    private PopupWindow mPopupWindow;
    private TextView mTemplateName;
    private ListView mTemplateList;
    /**
     * Detail rows for the popup, cleared and refilled on each detail reply.
     */
    private List<TemplateDetails> mList = new ArrayList<>();
    private int projectId;//项目Id
    /**
     * onClick refuses to apply while this is 0, and Bind resets it to 0 on every successful
     * reload.
     */
    private int selectId = 0;//选中模板Id
    /**
     * Used as the popup title; both onItemClick and setRequestDetails write it.
     */
    private String selectName = "";//选中模板名称


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_progress_templatelist_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择设计进度模板";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the extra is missing; sent as projectid in the apply request.
        projectId = getIntent().getIntExtra("projectId", 0);
        // Needed for onEventMainThread to receive posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just closes the
        // indicator because the list is not paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Same request as the initial load; code 355 routes the reply to Bind.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplate", 355, ProgressChoiseDesignTemplateActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        department_list = (ListViewScroll) findViewById(R.id.template_list);
        mCheckTemplateBtn = (Button) findViewById(R.id.check_template_btn);
        mCheckTemplateBtn.setOnClickListener(this);
        ScrollConstants.setListViewEmpty(department_list, this);//缺省页
        mDepartAdapter = new ProgressChoiseTemplateAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        // The adapter calls setRequestDetails back with a row position when the user asks for that
        // template's details.
        mDepartAdapter.setFindTemplateLis(this);//查看模板细节

        // The popup is built once and reused; getTemplateData fills it and shows it for each
        // detail reply.
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View mPopupView = inflater.inflate(R.layout.home_design_details_progress_choisedesigntemplate_dialog, null);
        mTemplateName = (TextView) mPopupView.findViewById(R.id.design_project_title);
        mTemplateList = (ListView) mPopupView.findViewById(R.id.template_list);
        ScrollConstants.setListViewEmpty(mTemplateList, this);//缺省页
        // Width and height come from Utils.getUISize with factors 1.0 and 0.90.
        mPopupWindow = new PopupWindow(mPopupView, Utils.getUISize(this, 1.0), Utils.getUISize(this, 0.90));
        // 设置好参数之后再show
        mPopupWindow.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 要为popupWindow设置一个背景才有效
        // Initial load of the template list.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplate", 355, this);
    }

    /**
     * Any String posted on the bus arrives here; only "ChecktemplateEdit" causes a reload, and
     * other strings are ignored.
     */
    public void onEventMainThread(String bookString) {
        if (bookString.equals("ChecktemplateEdit")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplate", 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {// 模板列表
            Bind(result);
        } else if (code == 732) {// 模板详情
            getTemplateData(result);
        } else if (code == 357) {// 按模板添加进度
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // On success, the "ProgressFragmentReceiver" broadcast lets other screens refresh
                // their progress data before the message is shown.
                BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * Rebuilds the template list from data.rows, with every entry unchecked, and clears selectId;
     * for example, rows [{id:5,name:"A"}] give one node with id 5 and checkId 0. A non-200 status
     * shows msg through alertFins and leaves the list as it was.
     */
    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            mDepartList.clear();
            selectId = 0;
            JSONObject jsonObject = JSON.parseObject(jsonobj.getString("data"));
            JSONArray row = JSON.parseArray(jsonObject.getString("rows"));
            // parseArray gives null when rows is absent, so both null and empty arrays leave the
            // list empty.
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        TemplateNode entity = new TemplateNode();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        entity.checkId = 0;
                        mDepartList.add(entity);
                    }
                }
            }
            // With no templates the list is hidden rather than shown empty.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    /**
     * 解析模板详情并弹窗显示
     */
    public void getTemplateData(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // The previous template's details are cleared so rows do not build up across previews.
            mList.clear();
            JSONObject jsonObject = JSON.parseObject(jsonobj.getString("data"));
            JSONArray row = JSON.parseArray(jsonObject.getString("rows"));
            if (row != null) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        TemplateDetails entity = new TemplateDetails();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        entity.time = obj.getString("time");
                        // isWorkFlow is mapped to approval, and memo to remark.
                        entity.approval = obj.getIntValue("isWorkFlow");
                        entity.remark = obj.getString("memo");
                        mList.add(entity);
                    }
                }
            }
            // Unlike Bind, the popup is shown even when rows is empty or missing; the title is the
            // name stored by setRequestDetails.
            mTemplateName.setText(selectName);
            mTemplateList.setAdapter(new ProgressChoiseDesignTemplateDetailsAdapter(this, mList));
            // Anchored to the scroll view's window at the bottom with no offset.
            mPopupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_template_btn:
                // Guards the apply request, which needs a selected template id.
                if (selectId == 0) {
                    ToastUtils.showShortToast(this, "请选择一个模板");
                } else {
                    setLoadingDiaLog(true);
                    // For example, with selectId 12 and projectId 40 the query ends with
                    // "&typeid=12&projectid=40"; code 357 brings the reply back to onSuccess.
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=additembytemplate&typeid=" + selectId + "&projectid=" + projectId, 357, this);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the checked row clears the selection; tapping any other row unchecks all rows,
        // checks that one and records its id and name. For example, with A checked, tapping B
        // checks only B and sets selectId to B's id; tapping B again sets selectId to 0.
        TemplateNode entity = mDepartList.get(position);
        if (entity.checkId == 1) {
            entity.checkId = 0;
            selectId = 0;
            selectName = "";
        } else {
            for (int i = 0; i < mDepartList.size(); i++) {
                TemplateNode entityt = mDepartList.get(i);
                entityt.checkId = 0;
            }
            entity.checkId = 1;
            selectId = entity.id;
            selectName = entity.name;
        }
        // The entity was already changed in place, so this stores the same object back at its
        // position.
        mDepartList.set(position, entity);
        mDepartAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRequestDetails(int position) {
        setLoadingDiaLog(true);
        // Only selectName is written here; selectId and the checked row stay as they were.
        selectName = mDepartList.get(position).name;
        // Goes through the HttpCilentManager singleton with code 732; the reply reaches onSuccess
        // and then getTemplateData.
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtemplatedetail&typeid=" + mDepartList.get(position).id, 732, this);
    }
}
