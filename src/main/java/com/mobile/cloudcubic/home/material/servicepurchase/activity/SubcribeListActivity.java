/*
 * Lists the labour and machine lines of one purchase order and lets the user add, open, delete and
 * submit them. The first load, pull-down refresh, search, onNewIntent with "reset", and the reload
 * after a delete all use request code 732. That response sets state, isCheckFlow and processId,
 * fills the header and rebuilds machineInfos in place. onSuccess branches on the request code: 732
 * is a load, 20840 a delete followed by a reload, and 20872 a submit, which marks the order
 * submitted. A state of 1 blocks deleting, resubmitting and adding. When state is 0 and
 * isCheckFlow is 1, a process must be chosen through CheckProcessActivity before the order can be
 * submitted.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.MaterialMachineAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubcribeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    public final String TAG = "SubcribeListActivity";
    private int orderId;
    private int projectId;
    /**
     * Order status from the response's "status" field. 1 is treated as submitted; the value is 0
     * until the first load returns.
     */
    private int state;
    /**
     * Flow id sent as flowId on submit. It is set from the response's "flowId" and overwritten by
     * a pick returned from CheckProcessActivity; 0 means no flow is set.
     */
    private int processId;
    /**
     * Comes from the response's "isChonse" field. A value of 1 while state is 0 shows the process
     * row and makes choosing a flow required.
     */
    private int isCheckFlow;
    private TextView titleTv;
    private TextView priceAmountTv;
    private TextView countTv;
    private TextView addLabourTv;
    private TextView checkProcess;
    private Button submitBtn;

    private LinearLayout noContentLine;

    private Context context = this;
    private RelativeLayout checkProcessRela;

    private PullToRefreshScrollView scrollView;
    private SearchView searchView;
    private SideslipListView listMachine;
    private LinearLayout lineInfo;

    /**
     * The adapter is built on this list. Item clicks and swipe deletes index into it by list
     * position, which matches the adapter's order because both use the same list.
     */
    private List<MachineInfo> machineInfos;
    private MaterialMachineAdapter machineAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_subcribelist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the add icon before any data arrives; onSuccess hides it again when the order
        // turns out to be submitted.
        setOperationImage(R.drawable.navigator_btn_add);
        // Falls back to 1 when no extra is given; this value goes into every request URL on this
        // screen.
        orderId = getIntent().getIntExtra("orderId", 1);
        projectId = getIntent().getIntExtra("projectId", -1);
        initViews();
        setLoadingDiaLog(true);
        //加载申购单数据
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" +
                orderId, 732, this);
    }

    private void initViews() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        priceAmountTv = (TextView) findViewById(R.id.tv_price_amount);
        countTv = (TextView) findViewById(R.id.tv_count);

        noContentLine = (LinearLayout) findViewById(R.id.line_nocontent);
        addLabourTv = (TextView) findViewById(R.id.tv_add_labour);
        addLabourTv.setOnClickListener(onClickListener);

        submitBtn = (Button) findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(onClickListener);

        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(onClickListener);
        //初始化scrollview布局参数
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
        // Mode.BOTH enables pulling in both directions. Pull-down reloads; pull-up only ends the
        // refresh, since nothing is paged.
        ScrollConstants.setScrollInit(scrollView, PullToRefreshBase.Mode.BOTH, false);
        scrollView.setOnRefreshListener(this);
        scrollView.scrollTo(0, 0);

        searchView = (SearchView) findViewById(R.id.search_view);
        listMachine = (SideslipListView) findViewById(R.id.lv_machine);
        lineInfo = (LinearLayout) findViewById(R.id.line_info);

        //搜索数据
        searchView.setHint("搜索工料机名称或编号");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                // Removes any literal "&keyword=" from the search text, so "&keyword=pump" is
                // posted as keyWord "pump".
                map.put("keyWord", editcon.replace("&keyword=", ""));
                // Uses code 732, so search results go through the same load branch and replace the
                // current list.
                _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" +
                        orderId, 732, map, SubcribeListActivity.this);
            }
        });

        //加载列表数据
        machineInfos = new ArrayList<>();
        machineAdapter = new MaterialMachineAdapter(this, machineInfos);
        listMachine.setAdapter(machineAdapter);
        listMachine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the editor for the tapped line. It passes type 1, the current state and
                // the row's labourDetailId, which is taken from machineInfos at the clicked
                // position.
                Intent intent = new Intent(SubcribeListActivity.this, AddOrEditMachineActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("orderId", orderId);
                intent.putExtra("projectId", projectId);
                intent.putExtra("state", state);
                intent.putExtra("labourDetailId", machineInfos.get(position).labourDetailId);
                startActivity(intent);
            }
        });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(100));
                //设置标题
                deleteItem.setTitle("删除");
                //设置字体大小
                deleteItem.setTitleSize(18);
                //设置字体颜色
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listMachine.setMenuCreator(creator);

        listMachine.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // A submitted order (state 1) only shows an alert. Any other state asks for
                // confirmation before deleting.
                switch (state) {
                    case 1:
                        DialogBox.alert(SubcribeListActivity.this, "已提交不能删除!");
                        break;
                    default:
                        //弹框确定是否删除当前数据
                        new AlertDialog(SubcribeListActivity.this).builder()
                                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                .setMsg("确定删除该劳务？")
                                .setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //点击确定删除当前数据
                                        setLoadingDiaLog(true);
                                        // The id of the line to delete is read when the confirm
                                        // button is pressed. Code 20840 makes onSuccess reload the
                                        // list after the delete succeeds.
                                        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?" +
                                                "action=orderlabourdelete&id=" +
                                                machineInfos.get(position).labourDetailId, 20840, SubcribeListActivity.this);
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //不做操作
                                    }
                                }).show();
                        break;
                }
                return false;
            }
        });

        // The header opens the detail screen for the same order and project.
        lineInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubcribeListActivity.this, SubcribeDetailActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.check_process_rela:
                    Intent iProcess = new Intent(SubcribeListActivity.this, CheckProcessActivity.class);
                    iProcess.putExtra("projectId", projectId);
                    iProcess.putExtra("type", 12);
                    // onActivityResult only accepts this request code, 296, when it reads the
                    // chosen process.
                    startActivityForResult(iProcess, 296);
                    break;
                case R.id.tv_add_labour:
                    Intent intent = new Intent(SubcribeListActivity.this, AddSubcribeActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                    break;
                case R.id.btn_submit://提交申购单
                    // Checked first, so a submitted order is never sent again, whatever flow is
                    // set.
                    if (state == 1) {
                        DialogBox.alert(SubcribeListActivity.this, "已提交内容不能再次提交!");
                        return;
                    }
                    // A required flow that is still 0 stops the submit with a toast. When no flow
                    // is required, processId may be 0 and is sent as it is.
                    if (state == 0 && isCheckFlow == 1 && processId == 0) {
                        ToastUtils.showShortToast(SubcribeListActivity.this, "请选择流程");
                        return;
                    }
                    setLoadingDiaLog(true);
                    //调用提交申购单接口
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=orderlaboursubmit&orderId=" +
                            orderId + "&flowId=" + processId + "&v=1.1", 20872, SubcribeListActivity.this);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 296 with result code 293 updates the chosen flow and its label;
        // any other result leaves processId unchanged.
        if (requestCode == 296 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }

    /**
     * 转换dp到px
     *
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        // applyDimension multiplies dp by the display density and the cast truncates, so 100dp at
        // density 1.5 gives 150px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected String setTitleString() {
        return "申购单";
    }

    //重写接口
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Runs for every response, so the pull indicator stops whichever request finished.
        scrollView.onRefreshComplete();
        //解析json数据转换为正常数据
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        //判断状态码是否是200，如果不等于成功，则弹框提示错误消息
        if (jsonIsTrue.getIntValue("status") != 200) {
            // Any status other than 200 shows the server's "msg" and changes no field or list.
            DialogBox.alert(context, jsonIsTrue.getString("msg"));
        } else {
            if (code == 732) {
                JSONObject dataJson = jsonIsTrue.getJSONObject("data");
                state = dataJson.getIntValue("status");
                isCheckFlow = dataJson.getIntValue("isChonse");
                // Reloading replaces the flow with the server's flowId, so a flow picked but not
                // yet submitted is lost on each load.
                processId = dataJson.getIntValue("flowId");
                //判断流程是否显示
                checkProcess.setText(dataJson.getString("flowStr"));
                // The process row is visible only for an unsubmitted order that requires choosing
                // a flow.
                if (state == 0 && isCheckFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // 处理右上角的添加按钮与提交栏是否显示
                if (state == 1) {
                    // Passing 0 removes the add icon for a submitted order, and the submit bar is
                    // hidden with it. onIntentClick checks the same state.
                    setOperationImage(0);
                    findViewById(R.id.line_submit).setVisibility(View.GONE);
                } else {
                    setOperationImage(R.drawable.navigator_btn_add);
                    findViewById(R.id.line_submit).setVisibility(View.VISIBLE);
                }
                titleTv.setText("单据(" + dataJson.getString("name") + ")");
                priceAmountTv.setText(dataJson.getString("amount"));
                countTv.setText(dataJson.getString("num"));
                //转换为jsonArray
                JSONArray jsonArray = dataJson.getJSONArray("stockerRow");
                // The list is cleared before refilling, so a reload or a search replaces the lines
                // instead of appending to them.
                machineInfos.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    MachineInfo machineInfo = new MachineInfo();
                    machineInfo.id = j.getIntValue("id");
                    machineInfo.labourDetailId = j.getIntValue("labourDetailId");
                    machineInfo.machineName = j.getString("name");
                    machineInfo.machineClassify = j.getString("quotaTypeName");
                    machineInfo.machineModel = j.getString("quotaType");
                    machineInfo.machinePrice = j.getString("basePrice");
                    machineInfo.machineReferencePrice = j.getString("marketPrice");
                    machineInfo.workName = j.getString("exname");
                    machineInfo.machineNumber = j.getString("number");
                    machineInfo.machineCount = j.getString("qty");
                    machineInfo.unit = j.getString("unitName");
                    machineInfos.add(machineInfo);
                }
                machineAdapter.notifyDataSetChanged();
                //判断条目数话显示提交与未提交的布局
                if (machineInfos.size() == 0) {
                    submitBtn.setVisibility(View.GONE);
                    noContentLine.setVisibility(View.VISIBLE);
                } else {
                    submitBtn.setVisibility(View.VISIBLE);
                    noContentLine.setVisibility(View.GONE);
                }
            } else if (code == 20840) {
                //删除成功后重新加载列表
                setLoadingDiaLog(true);
                // After a successful delete, the whole order is reloaded with code 732 instead of
                // removing the row locally.
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" +
                        orderId, 732, this);
            } else if (code == 20872) {
                // Marks the order submitted locally without reloading. Later deletes, submits and
                // adds are then blocked by the state checks.
                state = 1;
                //重新设置右上角菜单抬头
                setOperationImage(0);
                findViewById(R.id.line_submit).setVisibility(View.GONE);
                ToastUtils.showShortToast(SubcribeListActivity.this, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Clears both the loading dialog and the pull indicator, so a failed request does not
        // leave either running.
        setLoadingDiaLog(false);
        scrollView.onRefreshComplete();
        ToastUtils.showShortToast(SubcribeListActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //设置是否重新加载标志
        boolean reset = intent.getBooleanExtra("reset", false);
        if (reset) {
            setLoadingDiaLog(true);
            //重新请求页面数据
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" +
                    orderId, 732, this);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Adding is allowed only while the order is unsubmitted, the same rule that hides the add
        // icon.
        if (state != 1) {
            Intent intent = new Intent(this, AddSubcribeActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        //重新加载数据
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" +
                orderId, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up loads nothing; it only ends the refresh gesture.
        scrollView.onRefreshComplete();
    }
}
