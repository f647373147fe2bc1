/*
 * Shows a project's construction progress nodes in a paged, pull-to-refresh list that can be
 * reordered by dragging, filtered by labels and by status, extended with new nodes, and used to
 * start work on the project. Every server reply arrives in onSuccess or onFailure and is told
 * apart by its request code: 355 brings the status filter options, 357 a page of nodes, 732 the
 * label list, 4947 the result of a sort save and 20872 the result of starting work. getData reads
 * the shared paging and filter state (index, selectId, stateselectId) to build each list request.
 * The label dialog and the refresh broadcast both feed back into getData. The static cspId carries
 * the first node's id from the list response to the start-work request.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedProjectNodeActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.CheckProgressTemplateActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.home.project.dynamic.projectprogress.ProjectProgressActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进度页面
 */
public class ProgressFragment extends SingleBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Root layout inflated in onCreate; init looks up the list, empty image and scroll view inside
     * it, so it must be assigned before init runs.
     */
    private View view;
    /**
     * Taken from getContext() in init and kept, because onDestroy unregisters the receiver through
     * this same Context that registered it.
     */
    private Context context;
    //切换页面广播
    private PBroadcastReceiver receiver;

    //进度列表
    private RecyclerViewRelease mListView;
    /**
     * Wraps the lists instance directly, so each change to lists is followed by a
     * notifyDataSetChanged call.
     */
    private ProgressAdapter mAdapter;
    /**
     * All loaded pages in display order: page 1 clears it and later pages append. This order,
     * changed by dragging, is what the sort save sends. It is set to null in onDestroy.
     */
    private List<ProgressNodeBean> lists = new ArrayList<>();

    // 开工日期
    private TextView mOpenWorkTx;
    /**
     * Static, so it outlives this fragment and is shared by every instance. It is set from the
     * first row of page 1 of the list and reset to 0 in onDestroy. A value of 0 makes the
     * start-work button report that there is no progress.
     */
    public static int cspId = 0;
    /**
     * Read from the "projectId" argument, defaulting to 0. It is sent with every list request and
     * passed on to the screens this fragment opens.
     */
    private int projectId;

    //拖动按钮
    private TextView mSortSaveTx;
    //创建进度
    private LinearLayout mCreateProgressLinear;
    //标签
    private LinearLayout mCheckLableLinear;
    //项目统计
    private View mProjectStatisticsView;

    /**
     * 1-based page number for the list requests. Pull-up raises it before requesting, and a failed
     * list request with index above 1 lowers it again, so the next pull-up asks for the same page.
     */
    private int index = 1;
    /**
     * Number of rows loaded across all pages, updated after each list response. While it is 0, the
     * create sheet also offers choosing a progress template.
     */
    public int speedSize = 0;                                                                      //进度条数量
    /**
     * Copied from the projectIsEnd field of each successful list response.
     */
    public int projectIsEnd = 0;                                                                  //项目是否结束
    /**
     * Copied from "switchOpen" in each list response: 0 shows the start-work button and any other
     * value hides it. onDestroy resets it to 0.
     */
    private int speedStatus = 0;                                                                    //进度模板是否开工 0=未开工  1是已开工
    private PullToRefreshScrollView mScrollView;
    private Handler handler = new Handler();
    private ImageView nocontentImg;

    //进度模板
    private List<SignInfo> stringList = new ArrayList<>();
    /**
     * Ids of the checked labels, in the order they were checked. When it is not empty, getData
     * switches to the POST request and sends these ids joined by commas.
     */
    private ArrayList<String> selectId = new ArrayList<>();

    //标签弹框控件

    private View v;
    private LayoutInflater layoutInflater;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    /**
     * Holds one checkbox per label; each box's tag is its index in stringList.
     */
    private LableFlowLayout flowLayout;
    private ListViewScroll mTypeChildList;                                                       //标签筛选条件
    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * Filled by mScreenTypeBind from the 355 response. The dialog's adapter is given this same
     * list instance, so refilling it and notifying the adapter updates the dialog.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();                 //标签筛选数据
    /**
     * Status filter choices, keyed by the status names that getData looks up. The dialog's adapter
     * receives this same map, so choices made there are read directly by the next getData call.
     */
    private HashMap<String, String> stateselectId = new HashMap<>();                             //状态选择id集合
    private TextView mResetTx;
    private TextView mSubmitTx;

    /**
     * view is assigned before init() because init finds its widgets in it. The swap callback
     * registered in init uses buttons that are looked up afterwards, which works because that
     * callback only runs once the user drags a row.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_project_dynamic_project_progress_fragment, container, false);
        init();
        mSortSaveTx = (TextView) view.findViewById(R.id.sort_save_tx);
        mOpenWorkTx = (TextView) view.findViewById(R.id.openwork_tx);
        mCreateProgressLinear = (LinearLayout) view.findViewById(R.id.create_progress_linear);
        mCheckLableLinear = (LinearLayout) view.findViewById(R.id.checklable_linear);
        mProjectStatisticsView = view.findViewById(R.id.project_statistics_view);

        mOpenWorkTx.setOnClickListener(this);
        mSortSaveTx.setOnClickListener(this);
        mCreateProgressLinear.setOnClickListener(this);
        mCheckLableLinear.setOnClickListener(this);
        mProjectStatisticsView.setOnClickListener(this);
        return view;
    }

    /**
     * Sets up the list with drag reordering, pull-to-refresh in both directions and the refresh
     * broadcast receiver.
     */
    private void init() {
        context = getContext();
        //进度列表
        mListView = (RecyclerViewRelease) view.findViewById(R.id.recycler_refresh);
        // getArguments() must not be null here, or the fragment fails while it is being created.
        projectId = getArguments().getInt("projectId", 0);
        mListView.setLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL);// 设置刷新布局样式
        mListView.setItemTouchHelper();                                             // 允许拖动改变进度位置
        mAdapter = new ProgressAdapter(context, lists, projectId);
        mListView.setDeleteRecyclerListener(new RecyclerViewRelease.DeleteRecyclerListener() {
            @Override
            public void onDelete(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public void onSmoothScrollBy(float dx, float dy) {

            }

            // After any drag, only the save-order button stays visible. The create, label and
            // start-work actions stay hidden until the 4947 sort reply restores them.
            @Override
            public void onSwap(int from, int to) {
                mSortSaveTx.setVisibility(View.VISIBLE);
                mCreateProgressLinear.setVisibility(View.GONE);
                mCheckLableLinear.setVisibility(View.GONE);
                mOpenWorkTx.setVisibility(View.GONE);
            }
        });
        mListView.setAdapter(mAdapter);

        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                Utils.getUISize(getActivity(), 0.54D)));
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefreshscrollview_project_progress);
        // Mode.BOTH turns on both pull-down (reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // Pull-down resets everything: it fetches the filter options again, clears both label
            // and status selections, returns to page 1 and drops the dialog, so the dialog is
            // rebuilt with nothing checked the next time it opens.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=constructionschedulefliter", 355, ProgressFragment.this);
                selectId.clear();
                stateselectId.clear();
                index = 1;
                alertDialog = null;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Moves to the next page. The list failure paths undo this step, so a failed load
                // does not skip a page.
                index++;
                getData();
            }
        });

        //广播接收
        IntentFilter filter = new IntentFilter("ProgressFragmentReceiver");
        receiver = new PBroadcastReceiver();
        // Listens for the "ProgressFragmentReceiver" action that the start-work reply broadcasts;
        // onDestroy unregisters it.
        BRConstants.registerReceiverActivity(context, receiver, filter);
    }

    /**
     * First load: it requests the filter options (355) and the first page (357). A successful 355
     * reply calls getData as well, so the current page is then requested a second time.
     */
    @Override
    protected void executeLoad() {
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=constructionschedulefliter", 355, ProgressFragment.this);
        getData();
    }

    /**
     * Shows the loading dialog and requests page index, 10 rows per page. With no labels and no
     * statuses chosen it uses a plain GET. Otherwise it POSTs the label ids in the body, with the
     * status values in the query. Both branches use code 357, so onSuccess handles their replies
     * the same way.
     */
    private void getData() {
        setLoadingDiaLog(true);
        // In this branch stateselectId is empty, so each of the three lookups is null and nostart,
        // alreadystarted and complete are all sent as empty strings.
        if (selectId.size() == 0 && stateselectId.size() == 0)
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=constructionschedule&projectId=" + projectId
                    + "&pageIndex=" + index + "&pageSize=" + 10
                    + "&nostart=" + (stateselectId.get("未开工") == null ? "" : stateselectId.get("未开工"))
                    + "&alreadystarted=" + (stateselectId.get("施工中") == null ? "" : stateselectId.get("施工中"))
                    + "&complete=" + (stateselectId.get("已完工") == null ? "" : stateselectId.get("已完工")), 357, this);
        else {
            // Joins the label ids with commas and no trailing separator. For example, selectId
            // ["3","7"] gives "3,7", and an empty selectId gives "".
            String labelIdStr = "";
            for (int i = 0; i < selectId.size(); i++) {
                if (labelIdStr.equals("")) labelIdStr = selectId.get(i);
                else labelIdStr += "," + selectId.get(i);
            }
            Map<String, String> mChoiseparams = new HashMap<String, String>();
            mChoiseparams.put("labelIdStr", labelIdStr);
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=constructionschedule&projectId=" + projectId
                    + "&pageIndex=" + index + "&pageSize=" + 10
                    + "&nostart=" + (stateselectId.get("未开工") == null ? "" : stateselectId.get("未开工"))
                    + "&alreadystarted=" + (stateselectId.get("施工中") == null ? "" : stateselectId.get("施工中"))
                    + "&complete=" + (stateselectId.get("已完工") == null ? "" : stateselectId.get("已完工")), 357, mChoiseparams, this);
        }

    }

    /**
     * Handles the fragment's own buttons and the reset and submit buttons inside the label dialog,
     * because showSignsDialog registers this fragment as their listener too.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openwork_tx://项目开工

                // cspId stays 0 until a first page containing at least one row has been loaded, so
                // starting work is refused before that.
                if (cspId == 0) {//无进度
                    DialogBox.alert(getActivity(), "暂无进度！");
                    return;
                }
                // A confirmation comes first, because the chosen date cannot be changed later.
                // Only the positive button then opens the date picker, which starts on today.
                new com.mobile.cloudcubic.widget.dialog.AlertDialog(context).builder().setMsg("请根据实际情况选择开工日期，选择后不得修改。")
                        .setCancelable(false)
                        .setPositiveButton("确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Calendar calendar1 = Calendar.getInstance();
                                        DatePickerDialog mDialog1 = new DatePickerDialog(context, R.style.DatePickerDialog,
                                                new DatePickerDialog.OnDateSetListener() {

                                                    @Override
                                                    public void onDateSet(DatePicker datePicker, int year,
                                                                          int month, int day) {
                                                        setLoadingDiaLog(true);
                                                        setLoadingContent("开工提交中");
                                                        Map<String, String> map = new HashMap();
                                                        // DatePicker months are 0-based, so 1 is added. No
                                                        // zero padding is applied, so month 2 and day 5
                                                        // produce "...-3-5".
                                                        map.put("openDate", year + "-" + (month + 1) + "-" + day);
                                                        // The start-work request goes against the first
                                                        // node's id. Its reply (20872) broadcasts a refresh
                                                        // instead of reloading here.
                                                        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=open&cspId=" + cspId, 20872, map, ProgressFragment.this);
                                                    }
                                                }, calendar1.get(Calendar.YEAR),
                                                calendar1.get(Calendar.MONTH),
                                                calendar1.get(Calendar.DAY_OF_MONTH));
                                        // Keeps the picker's child fields from taking focus, so
                                        // the date can only be changed through the picker
                                        // controls.
                                        mDialog1.getDatePicker().setDescendantFocusability(
                                                DatePicker.FOCUS_BLOCK_DESCENDANTS);
                                        mDialog1.show();
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                            }
                        }).show();
                break;
            case R.id.project_statistics_view:
                // projectId is passed as a String here, while the other screens opened from this
                // fragment receive it as an int.
                startActivity(new Intent(getActivity(), ProjectProgressActivity.class).putExtra("projectId", projectId + ""));
                break;
            // The filter choices already sit in selectId and stateselectId, so submitting only
            // closes the dialog and reloads from page 1.
            case R.id.submit_tx:
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
                index = 1;
                getData();
                break;
            // alertDialog is cleared before showSignsDialog so the dialog is rebuilt with every
            // box unchecked. The filter options are also fetched again, and their reply refills
            // mScreenTypeEntity for the rebuilt adapter.
            case R.id.reset_tx:
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
                alertDialog = null;
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=constructionschedulefliter", 355, this);
                selectId.clear();
                stateselectId.clear();
                showSignsDialog();
                index = 1;
                getData();
                break;
            // Saves the current order as comma-separated "id|position" pairs with 1-based
            // positions. For example, rows with ids 12 and 5 give "12|1,5|2". Only the pages that
            // are loaded are included.
            case R.id.sort_save_tx:
                setLoadingDiaLog(true);
                String idsorts = "";
                for (int i = 0; i < lists.size(); i++) {
                    // The first pair is written without a leading comma; each later pair is
                    // appended after one.
                    if (TextUtils.isEmpty(idsorts)) {
                        idsorts = lists.get(i).id + "|" + (i + 1);
                        continue;
                    }
                    idsorts += "," + lists.get(i).id + "|" + (i + 1);
                }
                Map<String, String> parameter = new HashMap<>();
                parameter.put("idsorts", idsorts);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=updateconstructionsort", 4947, parameter, ProgressFragment.this);
                break;
            case R.id.create_progress_linear://创建进度
                ActionSheetDialog action = new ActionSheetDialog(getActivity());
                action.builder();
                action.setTitle("请选择创建进度的方式");
                action.setCancelable(true);
                action.setCanceledOnTouchOutside(true);
                action.addSheetItem("创建施工进度项", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent mIntent = new Intent(context, AddedProjectNodeActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                                // instance of the add-node screen instead of stacking another
                                // copy.
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mIntent.putExtra("projectId", projectId);
                                mIntent.putExtra("csId", 0);
                                startActivity(mIntent);
                            }
                        });
                // Choosing a template is offered only while no progress rows are loaded.
                if (speedSize == 0) {
                    action.addSheetItem("选择进度模板", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(new Intent(getActivity(), CheckProgressTemplateActivity.class));
                                    intent.putExtra("projectId", projectId);
                                    startActivity(intent);
                                }
                            });
                }
                action.show();
                break;
            // Fetches the current label list (732); the dialog is opened only when that reply
            // arrives.
            case R.id.checklable_linear://标签
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap();
                map.put("projectids", projectId + "");
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getprojectconstructionschedulestage", 732, map, ProgressFragment.this);
                break;
            default:
                break;
        }
    }

    /**
     * Each reply first hides the loading dialog and ends any pull-to-refresh before it is handled
     * by its request code.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (requestCode) {

            case 355: // 标签
                JSONObject josnobj = Utils.jsonIsTrue(result);
                if (josnobj.getIntValue("status") == 200) {
                    mScreenTypeBind(josnobj);
                    // Once the filter options are bound, the list is reloaded with the current
                    // filters.
                    getData();
                } else {
                    ToastUtils.showShortCenterToast(getContext(), josnobj.getString("msg"));
                }
                break;
            case 357:
                JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                if (jsonIsTrue.getIntValue("status") == 200) {
                    // lists is set to null only in onDestroy; this check recreates it before rows
                    // are added.
                    if (lists == null) {
                        lists = new ArrayList<>();
                    }

                    // Page 1 replaces the content, while any other page is appended after the rows
                    // already shown.
                    if (index == 1) {
                        lists.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    // "data" is read as text and parsed again, which works whether the server
                    // sends it as an object or as a JSON string.
                    JSONObject json = JSON.parseObject(result);
                    JSONObject jsonData = JSON.parseObject(json.getString("data"));
                    projectIsEnd = jsonData.getIntValue("projectIsEnd");
                    speedStatus = jsonData.getIntValue("switchOpen");
                    //进度数据
                    JSONArray rowsData = JSON.parseArray(jsonData.getString("rows"));
                    // If "rows" is missing, the visibility updates and the final notify below are
                    // skipped, though page 1 has already been cleared above.
                    if (rowsData != null) {
                        for (int i = 0; i < rowsData.size(); i++) {
                            JSONObject rowJson = rowsData.getJSONObject(i);
                            // Only the first row of page 1 is used as the node for starting
                            // work. Later pages leave cspId as it is.
                            if (i == 0 && index == 1) {//取第一个进度节点作为开工的依据
                                cspId = rowJson.getIntValue("id");
                            }
                            // Each row becomes a ProgressNodeBean with its second-level children
                            // as ChildNode objects. Missing integer fields read as 0 through
                            // getIntValue.
                            ProgressNodeBean bean = new ProgressNodeBean();
                            bean.id = rowJson.getIntValue("id");
                            bean.status = rowJson.getIntValue("status");
                            bean.name = rowJson.getString("name");
                            bean.exception = rowJson.getString("exception");
                            bean.exceptionColor = rowJson.getString("exceptionColor");
                            bean.chilCount = rowJson.getIntValue("chilCount");
                            bean.chilRows = new ArrayList<>();
                            //二级节点
                            JSONArray childArr = rowJson.getJSONArray("chilRows");
                            if (childArr != null) {
                                for (int j = 0; j < childArr.size(); j++) {
                                    ChildNode node = new ChildNode();
                                    JSONObject nodeJSON = childArr.getJSONObject(j);
                                    node.id = nodeJSON.getIntValue("id");
                                    node.name = nodeJSON.getString("name");
                                    node.exception = nodeJSON.getString("exception");
                                    node.exceptionColor = nodeJSON.getString("exceptionColor");
                                    node.status = nodeJSON.getIntValue("status");
                                    node.chilCount = nodeJSON.getIntValue("chilCount");
                                    bean.chilRows.add(node);
                                }
                            }

                            lists.add(bean);
                        }
                        // Counts the rows of every loaded page, not just the latest one.
                        speedSize = lists.size();
                        if (speedStatus == 0) {
                            mOpenWorkTx.setVisibility(View.VISIBLE);//开工
                        } else {
                            mOpenWorkTx.setVisibility(View.GONE);//开工
                        }

                        // The empty image replaces the list only when no rows are loaded at all.
                        if (lists.size() == 0) {
                            nocontentImg.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            nocontentImg.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        }

                        mAdapter.notifyDataSetChanged();

                    }

                } else {
                    // A non-200 status on a later page undoes the page advance, in the same way
                    // onFailure does.
                    if (index > 1) {
                        index--;
                    }
                    DialogBox.alert(context, jsonIsTrue.getString("msg"));
                }
                break;
            case 732://模板标签
                JSONObject jsonLable = Utils.jsonIsTrue(result);
                if (jsonLable.getIntValue("status") == 200) {
                    JSONObject lableData = JSON.parseObject(jsonLable.getString("data"));
                    // The label list is refilled and the dialog rebuilt before it opens, so the
                    // checkboxes always match the current labels.
                    alertDialog = null;
                    stringList.clear();
                    //进度数据
                    JSONArray row = JSON.parseArray(lableData.getString("rows"));
                    if (row != null) {
                        for (int i = 0; i < row.size(); i++) {
                            // Each row is parsed again from its text, and null entries are
                            // skipped.
                            JSONObject obj = JSON.parseObject(row.get(i).toString());
                            if (obj != null) {
                                SignInfo entity = new SignInfo();
                                entity.id = obj.getString("id");
                                entity.name = obj.getString("title");
                                stringList.add(entity);
                            }
                        }
                    }
                    // Opens the dialog built from the refreshed stringList.
                    showSignsDialog();
                } else {
                    DialogBox.alert(getActivity(), jsonLable.getString("msg"));
                }

                break;
            case 4947: //拖动进度排练提交

                // The normal buttons are restored whatever status the sort reply carries. The list
                // is not reloaded, so it keeps the dragged order.
                JSONObject jsonSort = Utils.jsonIsTrue(result);
                mSortSaveTx.setVisibility(View.GONE);
                mCreateProgressLinear.setVisibility(View.VISIBLE);
                mCheckLableLinear.setVisibility(View.VISIBLE);
                // Start-work visibility comes from speedStatus, as set by the last list response.
                if (speedStatus == 0) {
                    mOpenWorkTx.setVisibility(View.VISIBLE);//开工
                } else {
                    mOpenWorkTx.setVisibility(View.GONE);//开工
                }
                DialogBox.alert(context, jsonSort.getString("msg"));
                break;
            case 20872://开工

                JSONObject jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    //发送广播，刷新页面
                    Intent it = new Intent();
                    it.setAction("ProgressFragmentReceiver");
                    it.putExtra("isRefresh", true);
                    getActivity().sendBroadcast(it);
                    ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
                } else {
                    DialogBox.alert(getActivity(), jsonObject.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only list requests (357) undo the page advance; other failures just show the toast.
        if (requestCode == 357 && index > 1) {
            index--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    private void showSignsDialog() {
        // The dialog and its checkboxes are rebuilt whenever alertDialog is null, and each box
        // starts checked if its id is in selectId. Setting alertDialog to null, as pull-down and reset do, forces
        // a rebuild with every box unchecked, matching the cleared selectId.
        if (alertDialog == null) {
            layoutInflater = LayoutInflater.from(context);
            v = layoutInflater.inflate(R.layout.home_project_dynamic_select_sign_dialog, null);
            builder = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);

            flowLayout = (LableFlowLayout) v.findViewById(R.id.flow_sign);
            flowLayout.removeAllViews();
            //标签
            mTypeChildList = (ListViewScroll) v.findViewById(R.id.typechild_list);
            // The adapter is given the shared mScreenTypeEntity list and stateselectId map, so
            // status choices made in the dialog go straight into the filter that getData reads.
            mTypeAdapter = new AllCustomerScreenAdapter(getActivity(), mScreenTypeEntity, stateselectId);
            mTypeChildList.setAdapter(mTypeAdapter);

            mResetTx = (TextView) v.findViewById(R.id.reset_tx);
            mSubmitTx = (TextView) v.findViewById(R.id.submit_tx);
            mResetTx.setOnClickListener(this);
            mSubmitTx.setOnClickListener(this);

            for (int i = 0; i < stringList.size(); i++) {
                View signView = layoutInflater.inflate(R.layout.home_project_dynamic_check_sign, null);
                CheckBox signCheck = (CheckBox) signView.findViewById(R.id.check_sign);
                signCheck.setText(stringList.get(i).name);
                // onCheckedChanged turns this tag back into a stringList index. That is why the
                // 732 handler drops the dialog before it refills stringList.
                signCheck.setTag(i);
                // The initial state is set before the listener is attached, so restoring a checked
                // box does not add its id to selectId a second time.
                signCheck.setChecked(selectId.contains(stringList.get(i).id));
                signCheck.setOnCheckedChangeListener(this);
                flowLayout.addView(signView);
            }
        }
        // Showing is skipped when the fragment has no activity; the content view and window
        // settings below are still applied on every call.
        if (null != getActivity()) {
            alertDialog.show();
        }
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        // Places the dialog at the bottom of the screen at full width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    //绑定标签
    public void mScreenTypeBind(JSONObject json) {
        mScreenTypeEntity.clear();
        JSONArray rows = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("screeModule"));
        if (rows != null) {

            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = obj.getString("name");
                    entity.number = 3;
                    entity.mScreenList = new ArrayList<>();
                    JSONArray chilmodule = JSON.parseArray(obj.getString("chilModuleRows"));
                    if (chilmodule != null) {
                        for (int k = 0; k < chilmodule.size(); k++) {
                            JSONObject childobj = JSON.parseObject(chilmodule.get(k).toString());
                            if (childobj != null) {
                                ChangeScreen chilEntity = new ChangeScreen();
                                chilEntity.id = childobj.getIntValue("id");
                                chilEntity.name = childobj.getString("str");
                                chilEntity.state = 0;
                                entity.mScreenList.add(chilEntity);
                            }
                        }
                    }
                    mScreenTypeEntity.add(entity);
                }

            }
        }
        if (mTypeAdapter != null) {
            mTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds or removes the id of the label at the box's tagged index. ArrayList.remove removes only
     * the first matching id.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectId.add(stringList.get((int) buttonView.getTag()).id);
        } else {
            selectId.remove(stringList.get((int) buttonView.getTag()).id);
        }
    }

    /**
     * cspId is static, so it is reset here so that another instance does not start work on this
     * project's node. lists becomes null, which the 357 handler checks for.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        lists.clear();
        lists = null;
        // Unregisters through the same Context that init used to register the receiver.
        context.unregisterReceiver(receiver);
        cspId = 0;
        speedStatus = 0;
        mListView.destroyDrawingCache();
        view.destroyDrawingCache();

    }

    //广播接收
    class PBroadcastReceiver extends BroadcastReceiver {

        /**
         * Only the "ProgressFragmentReceiver" action with isRefresh set to true triggers a reload
         * of page 1. The current label and status filters are kept.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("ProgressFragmentReceiver")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    //这个地方获取数据
                    index = 1;
                    getData();
                }
            }

        }
    }
}
