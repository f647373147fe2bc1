/*
 * Shows the acceptance nodes of one project in a pull-to-refresh list and drives the project's
 * acceptance workflow from a bottom bar. The project id comes from the arguments set by
 * newInstance and is put into every request URL. List requests are answered under code 357, status
 * changes under 355, batch finish under 732 and report generation under 20872, and onSuccess
 * dispatches on that code. The status read from each list response decides which bottom buttons
 * appear and which status value onClick submits. After a successful workflow action, or a refresh
 * broadcast, the list is requested again from page 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.AcceptanceAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AcceptanceFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Rows shown by the adapter; the same list object is handed to AcceptanceAdapter in initView,
     * so it is cleared and filled in place and shown through notifyDataSetChanged.
     */
    private List<ProjectAcceptanceBean> datas = new ArrayList<>();
    private ListViewScroll gencenter_list;
    private AcceptanceAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Project id from the "id" argument; it goes into every request URL and is passed as projectId
     * to the detail screens.
     */
    private int id;
    /**
     * Workflow status from the last successful list response; it chooses the visible bottom
     * buttons in onSuccess and the status value sent in onClick. It stays 0 until a list loads.
     */
    private int status;
    private MyAcceptanceBroad broad;
    private LinearLayout mBottomLinear;
    private View mBottomView;
    private View mRejectView;
    private LinearLayout mRejectLinear;
    private LinearLayout mExamineLinear;
    private TextView mRejectTx;
    private TextView mToBeFinishedTx;
    private TextView mGeneratePresentationTx;

    private String AllStatus;

    /**
     * Set to "1" for each parsed row and reset to "0" in onDestroy.
     */
    private String AllTemplate = "0";


    /**
     * 1-based page of the list request; pull-up advances it, and a failed or rejected page request
     * steps it back so the same page is asked for again.
     */
    private int pageIndex = 1;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_acceptance_fragment, container, false);
        Bundle bundle = getArguments();
        // Without arguments the id stays 0.
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        // Registered here and unregistered in onDestroy; a project_acceptance broadcast carrying
        // isRefresh=true reloads the list.
        broad = new MyAcceptanceBroad();
        IntentFilter filter = new IntentFilter("project_acceptance");
        BRConstants.registerReceiverActivity(getActivity(), broad, filter);
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // The progress dialog opened here is closed by onSuccess or onFailure.
        setLoadingDiaLog(true);
        // Asks for the current page, 1 on first load, with Config.pageSize rows; the reply comes
        // back under code 357.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rows are dropped and the field nulled; onSuccess builds a new list if a list reply
        // still arrives afterwards.
        datas.clear();
        datas = null;
        // Must unregister the same receiver instance registered in onCreate.
        getActivity().unregisterReceiver(broad);
        AllStatus = "0";
        AllTemplate = "0";
        gencenter_list.destroyDrawingCache();
        gencenter_list = null;
    }

    /**
     * 初始化控件
     */
    private void initView(View v) {
        mBottomLinear = (LinearLayout) v.findViewById(R.id.bottom_linear);
        mBottomView = v.findViewById(R.id.bottom_view);
        mRejectView = v.findViewById(R.id.topayfor_reject_view);
        mRejectLinear = (LinearLayout) v.findViewById(R.id.topayfor_reject_linear);
        mExamineLinear = (LinearLayout) v.findViewById(R.id.topayfor_examine_linear);
        // All four bottom controls route to onClick; which of them are visible is decided in
        // onSuccess.
        mRejectLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mRejectTx = (TextView) v.findViewById(R.id.topayfor_edit_tx);
        mToBeFinishedTx = (TextView) v.findViewById(R.id.to_be_finished_tx);
        mGeneratePresentationTx = (TextView) v.findViewById(R.id.generate_presentation_tx);
        mToBeFinishedTx.setOnClickListener(this);
        mGeneratePresentationTx.setOnClickListener(this);
        gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pull-down (reload page 1) and pull-up (next page), handled by the two
        // OnRefreshListener2 callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//设置ScrollView下拉和加载
        mScrollView.setOnRefreshListener(this);
        // The adapter works on the datas list itself, so later changes need only
        // notifyDataSetChanged.
        mAdapter = new AcceptanceAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    /**
     * 按钮点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each branch sends one request whose code routes the reply in onSuccess: 355 for status
        // changes, 732 for batch finish, 20872 for the report.
        switch (v.getId()) {
            // Examine button, shown for status 1; after confirmation it submits status=3.
            case R.id.topayfor_examine_linear://通过\审核
                new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要审核?")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=submitprojectaccept&projectid=" + id + "&status=3", 355, AcceptanceFragment.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.topayfor_reject_linear://驳回
                // The same view acts as reject under status 1 (submits status=2) and as
                // reverse-examine under status 2 (submits status=4); under any other status a tap
                // does nothing.
                if (status == 1) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=submitprojectaccept&projectid=" + id + "&status=2", 355, this);
                } else if (status == 2) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=submitprojectaccept&projectid=" + id + "&status=4", 355, this);
                }
                break;
            case R.id.to_be_finished_tx://完工
                // Under status 0 this button reads submit and moves the project to status 1 with
                // no confirmation; under status 2 it reads finish and, after confirmation, calls
                // batchfinish instead.
                if (status == 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=submitprojectaccept&projectid=" + id + "&status=1", 355, this);
                } else if (status == 2) {
                    new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要完工?")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=batchfinish&projectid=" + id, 732, AcceptanceFragment.this);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }

                break;
            // Shown for status 4; after confirmation it asks the server for a PDF report and
            // changes the progress text while waiting.
            case R.id.generate_presentation_tx:
                new AlertDialog(getActivity()).builder().setTitle("生成报告提醒")
                        .setMsg("报告生成后为PDF格式，将同步于ERP")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                setLoadingContent("正在生成中");
                                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=acceptReport&isnew=1&projectId=" + id, 20872, AcceptanceFragment.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
        }
    }


    /**下拉刷新*/
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Returning to page 1 makes onSuccess clear the old rows before adding the new ones.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, pageIndex, Config.pageSize, 357, AcceptanceFragment.this);
    }

    /**上拉加载更多*/
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advanced before the request and stepped back on failure. Example: at page 2 a pull-up
        // asks for page 3; if that fails pageIndex returns to 2, so the next pull-up asks for page
        // 3 again.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, pageIndex, Config.pageSize, 357, AcceptanceFragment.this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply, whatever its code, first closes the progress dialog and the pull indicator.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {//验收节点列表
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                // Undo the pull-up increment so the page can be retried; page 1 stays 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            } else {
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                // Page 1 replaces the list, later pages append to it.
                if (pageIndex == 1) {
                    datas.clear();
                }

                // The data field is parsed from the raw result; when it is absent the list and
                // bottom bar stay as they were.
                JSONObject jsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
                if (jsonData != null) {
                    AllStatus = jsonData.getString("AllStatus");
                    status = jsonData.getIntValue("status");
                    // Reset to a baseline (bar shown, every button hidden) so buttons from an
                    // earlier status do not linger; each branch below shows only its own set.
                    mBottomView.setVisibility(View.VISIBLE);
                    mBottomLinear.setVisibility(View.VISIBLE);
                    mToBeFinishedTx.setVisibility(View.GONE);
                    mGeneratePresentationTx.setVisibility(View.GONE);
                    mRejectLinear.setVisibility(View.GONE);
                    mExamineLinear.setVisibility(View.GONE);
                    // Status -1 hides the whole bar; 0 shows submit; 1 shows reject and examine; 2
                    // shows finish and reverse-examine; 4 shows generate report; any other value
                    // leaves an empty bar.
                    if (status == -1) {
                        mBottomView.setVisibility(View.GONE);
                        mBottomLinear.setVisibility(View.GONE);
                    } else if (status == 0) {
                        mToBeFinishedTx.setText("提交");
                        mToBeFinishedTx.setVisibility(View.VISIBLE);
                    } else if (status == 1) {
                        // The reject view is restyled per status because the same control is
                        // reused as reverse-examine under status 2.
                        mRejectTx.setText("驳回");
                        mRejectView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                        mRejectTx.setTextColor(getResources().getColor(R.color.wuse37));
                        mRejectLinear.setVisibility(View.VISIBLE);
                        mExamineLinear.setVisibility(View.VISIBLE);
                    } else if (status == 2) {
                        mToBeFinishedTx.setText("完工");
                        mToBeFinishedTx.setVisibility(View.VISIBLE);
                        mRejectLinear.setVisibility(View.VISIBLE);
                        mRejectTx.setText("反审核");
                        mRejectView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                        mRejectTx.setTextColor(getResources().getColor(R.color.wuse48));
                    } else if (status == 4) {
                        mGeneratePresentationTx.setVisibility(View.VISIBLE);
                    }
                    // Rows come from "row"; getIntValue reads a missing number as 0, so a row
                    // without templateTypeId opens the follow-up screen in onItemClick.
                    JSONArray jsonArray = JSON.parseArray(jsonData.getString("row"));
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            ProjectAcceptanceBean bean = new ProjectAcceptanceBean();
                            bean.id = jsonObj.getIntValue("id");
                            bean.name = jsonObj.getString("name");
                            bean.markDate = jsonObj.getString("markDate");
                            bean.yhCount = jsonObj.getIntValue("yhCount");
                            bean.state = jsonObj.getIntValue("state");
                            bean.stateStr = jsonObj.getString("stateStr");

                            bean.newyhCount = jsonObj.getIntValue("newYhCount");
                            bean.newstate = jsonObj.getIntValue("newState");
                            bean.newstateStr = jsonObj.getString("newStateStr");

                            bean.templateTypeId = jsonObj.getIntValue("templateTypeId");
                            // Marked for every parsed row; an empty or missing row array leaves it
                            // unchanged.
                            AllTemplate = "1";
                            datas.add(bean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mScrollView.onRefreshComplete();
                }
            }
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Batch finish succeeded: reload from page 1 with the non-paged request under code
                // 357 so the bar shows the new status.
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, 357, AcceptanceFragment.this);
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (code == 20872) {//生成报告
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Success and failure both show the server message in a dialog; nothing is reloaded.
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }

        } else if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A status change succeeded: reload from page 1 so the rows and the bottom bar
                // pick up the new status.
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, 357, AcceptanceFragment.this);
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only list requests move pageIndex, so only they undo the pull-up increment.
        if (code == 357 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * EListView选项的点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with a positive templateTypeId open the templated acceptance screen with the row id
        // as cspId; others open the follow-up detail screen with type 1. this.id is needed because
        // the id parameter shadows the project id field.
        if (datas.get(position).templateTypeId > 0) {
            Intent intent = new Intent(getActivity(), AcceptanceProjectChildActivity.class);
            intent.putExtra("projectId", this.id);//项目ID
            intent.putExtra("cspId", datas.get(position).id);//验收节点ID
            intent.putExtra("typeId", datas.get(position).templateTypeId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), FollowUpDeatilsActivity.class);
            intent.putExtra("projectId", this.id);
            intent.putExtra("id", datas.get(position).id);
            intent.putExtra("type", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }


    /**
     * 实例化方法传值
     */
    public static AcceptanceFragment newInstance(int id) {
        // onCreate reads the project id back from "id".
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        AcceptanceFragment fragment = new AcceptanceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    class MyAcceptanceBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without isRefresh=true are ignored.
            boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
            if (isRefresh) {
                // The list is cleared here and pageIndex goes back to 1, as this reload fetches
                // the first page.
                datas.clear();
                mAdapter.notifyDataSetChanged();
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, 357, AcceptanceFragment.this);

            }

        }
    }
}
