/*
 * Shows a project's paged list of measurement records in a pull-to-refresh scroll view, and lets
 * the user create, open, submit, approve or reject them and change the design type and project
 * manager. Each server call is an HTTP GET through _Volley with a request code, and onSuccess
 * routes on that code: 357 fills the list through BindData, 355 fills the design-type choices, and
 * 20872 confirms an update and reloads page 1. The page counter index is shared by the pull
 * handlers, getData, BindData and both response callbacks. Header values parsed from the list
 * response are kept in fields and later sent by the click handlers, and a "design_measure"
 * broadcast can also force a reload.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.TopayForEventDetailsActivity;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureListAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureEntity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.CreateMeasureActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.EditMeasureDetailActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.MeasureDetailActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:设计管理-量房
 */
public class MeasureListFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    private LinearLayout mDesignTypeLinear,mGcNameLinear,mPartakeEventLinear,mEditLinear,mExamineLinear;
    private TextView mCreatedTx, mSubmitTx, mEditTx, mExamineTx, mGcNameTx, mDesignTypeTx,mEventTx;
    /**
     * Backing list handed to mAdapter; it is cleared only when page 1 arrives, so later pages are
     * appended to it.
     */
    private List<MeasureEntity> lists = new ArrayList<MeasureEntity>();
    private MeasureListAdapter mAdapter;
    private ListViewScroll mListView;
    private PullToRefreshScrollView mScrollView;
    /**
     * These values come from the header of the last list response in BindData and are reused by
     * the click handlers; isEditDesignType and isEditJianLi equal 1 when the matching field may be
     * edited.
     */
    private int projectId,topayfortype,topayforId,activeId,mTopayForStatus,isEditDesignType,isEditJianLi;//审批id
    private CircleImageView mGcNameImg;
    /**
     * One-based page number sent with each list request; it is reset to 1 on refresh and after any
     * successful 20872 update.
     */
    private int index = 1;
    private View mEditView,mExamineView,mDesignTypeView,mGcNameView;
    private String mPersonId = "",mCheckuserId = "";
    private int mCheckTypeId;
    /**
     * mDesignType and mDesingTypeId are parallel arrays filled from the same rows, so index i in
     * both refers to one design type.
     */
    private String[] mDesignType = null;
    private int[] mDesingTypeId = null;
    /**
     * Receives the "design_measure" broadcast that asks for the list to be reloaded.
     */
    private PBroadcastReceiver receiver;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_design_details_fragment_measurelist_fragment, container, false);
        init();
        return view;
    }

    /**
     * Binds the views and click listeners, attaches the adapter to lists, and sets up
     * pull-to-refresh in both directions before registering the refresh receiver.
     */
    private void init() {
        projectId = getArguments().getInt("projectId",0);
        mDesignTypeLinear = (LinearLayout) view.findViewById(R.id.design_type_linear);
        mDesignTypeLinear.setOnClickListener(this);
        mGcNameLinear = (LinearLayout) view.findViewById(R.id.gcname_linear);
        mGcNameLinear.setOnClickListener(this);
        mPartakeEventLinear = (LinearLayout) view.findViewById(R.id.partake_event_linear);
        mPartakeEventLinear.setOnClickListener(this);
        mEventTx = (TextView) view.findViewById(R.id.event_tx);
        mDesignTypeView = view.findViewById(R.id.design_type_view);
        mGcNameView = view.findViewById(R.id.gcname_view);
        mEditView = view.findViewById(R.id.topayfor_edit_view);
        mExamineView = view.findViewById(R.id.topayfor_examine_view);
        mEditLinear = (LinearLayout) view.findViewById(R.id.topayfor_edit_linear);
        mExamineLinear = (LinearLayout) view.findViewById(R.id.topayfor_examine_linear);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = (TextView) view.findViewById(R.id.topayfor_edit_tx);
        mExamineTx = (TextView) view.findViewById(R.id.topayfor_examine_tx);
        mCreatedTx = (TextView) view.findViewById(R.id.topayfor_created_tx);
        mSubmitTx = (TextView) view.findViewById(R.id.topayfor_submit_tx);
        mCreatedTx.setOnClickListener(this);
        mSubmitTx.setOnClickListener(this);
        mDesignTypeTx = (TextView) view.findViewById(R.id.design_type_tx);
        mGcNameImg = (CircleImageView) view.findViewById(R.id.project_name_img);
        mGcNameTx = (TextView) view.findViewById(R.id.gcname_tx);
        mListView = (ListViewScroll) view.findViewById(R.id.expand_listView);
        mListView.setEmptyText(getActivity());
        mAdapter = new MeasureListAdapter(getActivity(), lists);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both gestures: pulling down reloads from the first page, and pulling
        // up loads the next one.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes BindData clear the list before it adds rows, so a refresh
                // replaces the data instead of duplicating it.
                index = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is raised before the request is sent; if the request fails,
                // onSuccess or onFailure lowers it again.
                index++;
                getData();
            }
        });
        // Other screens send this action with isRefresh=true to make this list reload.
        IntentFilter filter = new IntentFilter("design_measure");
        receiver = new PBroadcastReceiver();
        BRConstants.registerReceiverActivity(getActivity(), receiver, filter);
    }

    @Override
    protected void executeLoad() {
        // If init read no projectId (the default 0), the arguments are read again so that the
        // requests below carry the project.
        if (projectId == 0) {
            Bundle bundle = getArguments();
            if (bundle != null)
                projectId = bundle.getInt("projectId");
        }
        // The list and the design-type options are requested together, and their responses arrive
        // in onSuccess under the separate codes 357 and 355.
        getData();
        //设计类型筛选
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 355, this);
    }

    /**
     * Requests page index of size Config.pageSize for projectId; the response comes back under
     * code 357.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/measurementHandle.ashx?action=listv1&projectid=" + projectId,
                index, Config.pageSize, 357, this);
    }

    /**
     * Every response, whatever its code, first hides the loading dialog and ends the refresh
     * animation, so the pull indicator never stays spinning.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                // A failed page rolls the counter back, so the next pull-up asks for the same page
                // again; for example, a failure on page 3 leaves index at 2, and the next pull-up
                // retries 3.
                if (index > 1) {
                    index -= 1;
                }
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            } else {
                BindData(result);
            }
        } else if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            } else {
                JSONObject jsonData = JSON.parseObject(jsonIsTrue.getString("data"));
                if (jsonData != null) {
                    JSONArray jsonArray = JSON.parseArray(jsonData.getString("rows"));
                    if (jsonArray != null) {
                        mDesignType = new String[jsonArray.size()];
                        mDesingTypeId = new int[jsonArray.size()];
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            mDesingTypeId[i] = jsonObj.getIntValue("id");
                            mDesignType[i] = jsonObj.getString("name");
                        }
                    }
                }
            }
        } else if (code == 20872) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(getActivity(), R.mipmap.icon_prompt_one_nor, "已完成提交");
                // The list is reloaded from page 1 so that changes made on the server after the
                // update are shown.
                index = 1;
                getData();
            }
        }
    }

    /**
     * Parses one list page: it stores the header values, updates the summary views and edit
     * indicators, and then appends each row as a MeasureEntity.
     */
    private void BindData(String result) {
        // Only the first page replaces the existing rows; later pages are added after them.
        if (index == 1)
            lists.clear();
        JSONObject jsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
        topayforId = jsonData.getIntValue("dataId");
        // A type of 0 is mapped to 1, and any other value is kept; for example, 0 becomes 1 and 3
        // stays 3. The result is later sent as topayfortype on submit, reject and approve.
        topayfortype = jsonData.getIntValue("type") == 0 ? 1 : jsonData.getIntValue("type");
        activeId = jsonData.getIntValue("id");
        mTopayForStatus = jsonData.getIntValue("status");
        mEventTx.setText(jsonData.getString("activityTile"));
        mDesignTypeTx.setText(jsonData.getString("designTypeName"));
        ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(jsonData.getString("avatars"), mGcNameImg, R.drawable.userhead_portrait);
        mGcNameTx.setText(jsonData.getString("personnelName"));
        isEditDesignType = jsonData.getIntValue("isEditDesignType");
        isEditJianLi = jsonData.getIntValue("isEditJianLi");
        // These indicator views are shown only when the server allows the edit; onClick checks the
        // same flags, so tapping a field that cannot be edited does nothing.
        if (isEditDesignType == 1) {
            mDesignTypeView.setVisibility(View.VISIBLE);
        } else {
            mDesignTypeView.setVisibility(View.GONE);
        }
        if (isEditJianLi == 1) {
            mGcNameView.setVisibility(View.VISIBLE);
        } else {
            mGcNameView.setVisibility(View.GONE);
        }
        // If rows is absent, the adapter is not notified and the bottom buttons are left as they
        // were.
        JSONArray rowsData = JSON.parseArray(jsonData.getString("rows"));
        if (rowsData != null) {
            for (int i = 0; i < rowsData.size(); i++) {
                JSONObject rowJson = rowsData.getJSONObject(i);
                MeasureEntity bean = new MeasureEntity();
                bean.id = rowJson.getIntValue("ID");
                bean.name = rowJson.getString("name");
                bean.status = rowJson.getIntValue("status");
                bean.statusStr = rowJson.getString("statusStr");
                bean.statusback = rowJson.getString("backGroundColor");
                bean.statusFont = rowJson.getString("fontColor");
                bean.plannedTime = rowJson.getString("planDate");
                bean.actualTime = rowJson.getString("realDate");
                bean.type = rowJson.getIntValue("type");
                lists.add(bean);
            }
            mAdapter.notifyDataSetChanged();
            // Both branches show only the create button; they differ in colour alone, with white
            // text on wuse37 when there are no rows and wuse37 text on white otherwise.
            if (lists.size() == 0) {
                mCreatedTx.setTextColor(getResources().getColor(R.color.white));
                mCreatedTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
                setBottomButton(1, 0, 0, 0, 0);
            }else {
                mCreatedTx.setTextColor(getResources().getColor(R.color.wuse37));
                mCreatedTx.setBackgroundColor(getResources().getColor(R.color.background_white));
                setBottomButton(1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Each argument equal to 1 shows its bottom control, and any other value hides it; reject
     * controls mEditLinear.
     */
    private void setBottomButton(int create, int submit, int examine, int reject, int noExamine) {
        if (create == 1) {
            mCreatedTx.setVisibility(View.VISIBLE);
        } else {
            mCreatedTx.setVisibility(View.GONE);
        }

        if (submit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }

        if (examine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }

        if (reject == 1) {
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }

        // examine and noExamine both set mExamineLinear, so its final visibility follows noExamine
        // because it is applied last.
        if (noExamine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * A failed network call hides the loader, ends the refresh, and, for a list request past page
     * 1, moves index back one page.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357 && index > 1) {
            index -= 1;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Dispatches taps on the header fields and bottom buttons to their actions or screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.partake_event_linear://参与的活动
                Intent intentTopay = new Intent(getActivity(), TopayForEventDetailsActivity.class);
                intentTopay.putExtra("id", activeId);
                intentTopay.putExtra("measure",1);//1:表示有量房
                startActivity(intentTopay);
                break;
            case R.id.design_type_linear://设计类别
                if (isEditDesignType == 1)
                    showSingleChoiceDialog(mDesignType);
                break;
            case R.id.gcname_linear://工程经理
                if (isEditJianLi == 1){
                    Intent inten = new Intent(getActivity(), XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 1);
                    bundle.putInt("id", projectId);
                    inten.putExtra("data", bundle);
                    startActivityForResult(inten, 10002);
                }
                break;
            case R.id.topayfor_created_tx://新建
                Intent intent = new Intent(getActivity(), CreateMeasureActivity.class);
                intent.putExtra("projectId", projectId);
                // firstCreate is true only when no measurement rows are loaded.
                intent.putExtra("firstCreate", lists.size() != 0 ? false : true); //false:不是第一次新建
                startActivity(intent);
                break;
            case R.id.topayfor_submit_tx://提交
                // Submit sends nothing when the list is empty; otherwise it sends the stored
                // dataId and type under code 20872.
                if (lists.size() > 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=submitv1&id=" + topayforId + "&projectid=" + projectId + "&type=" + topayfortype, 20872, this);
                }
                break;
            // Reject opens the shared reject/approve screen with typeId 1.
            case R.id.topayfor_edit_linear://拒绝
                Intent RejectIntent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                RejectIntent.putExtra("typeId", 1);
                RejectIntent.putExtra("projectId", projectId);
                RejectIntent.putExtra("id", topayforId);
                RejectIntent.putExtra("topayfortype", topayfortype);
                startActivity(RejectIntent);
                break;
            case R.id.topayfor_examine_linear://通过
                Intent ExamineIntent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                // Approve sends typeId 3 when the header status is 2, and typeId 2 for any other
                // status.
                if (mTopayForStatus == 2) {
                    ExamineIntent.putExtra("typeId", 3);
                } else {
                    ExamineIntent.putExtra("typeId", 2);
                }
                ExamineIntent.putExtra("projectId", projectId);
                ExamineIntent.putExtra("id", topayforId);
                ExamineIntent.putExtra("topayfortype", topayfortype);
                startActivity(ExamineIntent);
                break;
        }
    }

    /**
     * A row with status 5 opens the edit screen, and every other status opens the read-only detail
     * screen; both receive the row's id, type and status.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        int status = lists.get(i).status;
        Intent intent;
        if (status == 5) {//编辑
            intent = new Intent(getActivity(), EditMeasureDetailActivity.class);
        } else {
            intent = new Intent(getActivity(), MeasureDetailActivity.class);
        }
        intent.putExtra("projectId", projectId);
        intent.putExtra("id", lists.get(i).id);
        intent.putExtra("type", lists.get(i).type);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    /**
     * Handles the result of the personnel picker started with request code 10002.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002://工程经理
                // Only result code 256 carries a selection; the chosen name is shown at once, and
                // the id is sent to the server under code 20872, which then reloads the list.
                if (resultCode == 256) {
                    mPersonId = data.getStringExtra("addId");
                    mGcNameTx.setText(data.getStringExtra("addName"));
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=setgcjl&projectId=" + projectId + "&userid=" + mPersonId, 20872, this);
                }
                break;
        }
    }

    /**
     * 设计类别筛选
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择设计类别");
        // mCheckTypeId, which starts at 0, marks the item pre-selected, so the last choice is
        // highlighted when the dialog opens again.
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckTypeId = which;
                // The chosen index is turned into its server id through the parallel mDesingTypeId
                // array, and that id is sent as typeId.
                mCheckuserId = "" + mDesingTypeId[which];
                mDesignTypeTx.setText(single_list[which]);
                dialog.dismiss();
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=setdesigntypelv1&projectId="
                        + projectId + "&typeId=" + mCheckuserId, 20872, MeasureListFragment.this);
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // A transparent window background lets the Holo dialog theme draw its own frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Unregisters the broadcast receiver when the fragment is destroyed, so it no longer triggers
     * reloads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        mListView.destroyDrawingCache();
        view.destroyDrawingCache();
    }

    /**
     * Reloads the list from page 1 when a "design_measure" broadcast carries isRefresh=true; any
     * other broadcast is ignored.
     */
    class PBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_measure")) {
                boolean extra = intent.getBooleanExtra("isRefresh", false);
                // isRefresh defaults to false, so a broadcast without the extra causes no reload.
                if (extra) {
                    index = 1;
                    getData();
                }
            }
        }
    }
}
