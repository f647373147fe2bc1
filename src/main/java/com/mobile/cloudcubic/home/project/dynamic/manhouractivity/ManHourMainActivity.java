/*
 * Shows the worker-hour screen for one project. It requests the worker list and the work-hour list
 * for the id passed in, fills a six-column worker grid and a list of hour records, and opens the
 * detail, worker-selection and add screens from them. Every load uses the same request with tag
 * 732, and onSuccess rebuilds both lists and the comma-joined worker strings from the response.
 * Those strings are appended to rather than replaced, so each reload path empties them before it
 * sends the request. Reloads come from a pull-down, from a selection result with code 100, and
 * from a new intent whose finish extra is 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.WorkerAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.WorkerInfoAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WorkerBeans;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WrokerHourBeans;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own list-item listener and pull-to-refresh listener; network results come back
 * through the onSuccess and onFailure overrides.
 */
public class ManHourMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = "ManHourMain";


    private TextView mWorkerCountTv;
    private TextView mCheckAddPeopleTv;
    private TextView mAddWorkHourTv;
    private RecyclerView workerRecyv;

    private PullToRefreshScrollView mPullScrollView;
    private ListViewScroll manHourLv;

    private WorkerAdapter mWorkerAdapter;
    private WorkerInfoAdapter mWorkerInfoAdapter;
    private List<WorkerBeans> workerList;
    private List<WrokerHourBeans> wrokerHourBeansList;

    /**
     * Comma-joined user ids, names and avatars of every worker in the last response, in row order;
     * they are handed to the worker-selection screen as the current selection.
     */
    private String copyId = "";
    private String copyName = "";
    private String copyAvtars = "";

    /**
     * Project id sent with every request and passed on to child screens; onCreate overwrites this
     * initial value with the cspId extra, which reads as 0 when the extra is missing.
     */
    private int id = 3689;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_worker_manhour_main);
    }

    @Override
    protected String setTitleString() {
        return "工人工时";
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
        id = getIntent().getIntExtra("cspId", 0);
        workerList = new ArrayList<>();
        wrokerHourBeansList = new ArrayList<>();

        mWorkerCountTv = (TextView) findViewById(R.id.tv_worker_count);
        mCheckAddPeopleTv = (TextView) findViewById(R.id.tv_check_add_people);
        mAddWorkHourTv = (TextView) findViewById(R.id.tv_add_work_hour);

        workerRecyv = (RecyclerView) findViewById(R.id.recyv_worker);
        manHourLv = (ListViewScroll) findViewById(R.id.lv_man_hour);
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        mCheckAddPeopleTv.setOnClickListener(onClickListener);
        mAddWorkHourTv.setOnClickListener(onClickListener);
        // Both pull directions are enabled, but pull-up only ends the refresh, so there is no
        // paging.
        ScrollConstants.setScrollInit(mPullScrollView, PullToRefreshBase.Mode.BOTH, false);

        // Six columns match the cap of six workers added in onSuccess, so the grid shows at most
        // one row.
        GridLayoutManager  gridLayoutManager  = new GridLayoutManager(this, 6);
        workerRecyv.setLayoutManager(gridLayoutManager);
        mWorkerAdapter = new WorkerAdapter(this, workerList);
        workerRecyv.setAdapter(mWorkerAdapter);

        mWorkerInfoAdapter = new WorkerInfoAdapter(this, wrokerHourBeansList);
        manHourLv.setAdapter(mWorkerInfoAdapter);

        manHourLv.setOnItemClickListener(this);
        mPullScrollView.setOnRefreshListener(this);

        // First load; the copy strings still hold their empty initial values, so no reset is
        // needed before this request.
        setLoadingDiaLog(true);
        _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=workpersonhourlist&id=" + id, 732, ManHourMainActivity.this);
    }

    @Override
    public void onSuccess(String mResultCode, int tag) {
        // The spinner and refresh header are stopped before the status check so they also end when
        // the server reports an error.
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(mResultCode);
        int state = jsonIsTrue.getIntValue("status");
        // On a non-200 status the server message is shown and both lists keep their previous
        // contents.
        if (state != 200) {
            DialogBox.alert(ManHourMainActivity.this, jsonIsTrue.getString("msg"));
            return;
        }
        if (tag == 732) {
            // Both lists are cleared and refilled in place, and the two adapters are notified only
            // after all parsing is done.
            workerList.clear();
            wrokerHourBeansList.clear();
            JSONObject j1 = jsonIsTrue.getJSONObject("data");

            JSONArray jsonArray = j1.getJSONArray("workPersonRows");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j2 = jsonArray.getJSONObject(i);
                    WorkerBeans workerBeans = new WorkerBeans();
                    workerBeans.name = j2.getString("userName");
                    workerBeans.urlHead = j2.getString("userAvatar");
                    workerBeans.workerId = j2.getIntValue("userId");
                    // Only the first six workers reach the grid, while the copy strings below
                    // still collect every worker; for example, 8 rows give 6 grid cells and 8
                    // comma-separated ids.
                    if(workerList.size() < 6) {
                        workerList.add(workerBeans);
                    }

                    // These strings are not reset here, so every reload path clears them before
                    // requesting; otherwise the previous response's workers would be appended a
                    // second time.
                    if (copyId.equals("")) {
                        copyId = j2.getString("userId");
                    } else {
                        copyId = copyId + "," + j2.getString("userId");
                    }
                    if (copyAvtars.equals("")) {
                        copyAvtars = j2.getString("userAvatar");
                    } else {
                        copyAvtars = copyAvtars + "," + j2.getString("userAvatar");
                    }
                    if (copyName.equals("")) {
                        copyName = j2.getString("userName");
                    } else {
                        copyName = copyName + "," + j2.getString("userName");
                    }
                }
            }

            JSONArray jsonArray2 = j1.getJSONArray("workHourRows");
            if (jsonArray2 != null) {
                for (int i = 0; i < jsonArray2.size(); i++) {
                    JSONObject j3 = jsonArray2.getJSONObject(i);
                    WrokerHourBeans workerHourBean = new WrokerHourBeans();
                    workerHourBean.id = j3.getIntValue("id");
                    workerHourBean.stockerName = j3.getString("stockerName");
                    workerHourBean.userId = j3.getIntValue("userId");
                    workerHourBean.userName = j3.getString("userName");
                    workerHourBean.dateTime = j3.getString("dateTime");
                    workerHourBean.workTime = j3.getString("workTime");
                    workerHourBean.totalPrice = j3.getString("totalPrice");
                    wrokerHourBeansList.add(workerHourBean);
                }
                // Reversed so the list shows the rows in the opposite order to the response;
                // onItemClick indexes this reversed list, so a tapped position maps straight to
                // its record.
                Collections.reverse(wrokerHourBeansList);
            }
            Log.e(TAG, "onSuccess: "+wrokerHourBeansList.size());
            // The headcount text uses the server's workPersonCount, not workerList.size(), which
            // is capped at six.
            mWorkerCountTv.setText(j1.getIntValue("workPersonCount") + "人");
            mWorkerAdapter.notifyDataSetChanged();
            mWorkerInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object medtod, int tag) {
        // Ends the spinner and refresh header and shows a generic toast; the lists and copy
        // strings keep their earlier values.
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        ToastUtils.showShortToast(ManHourMainActivity.this, Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the same reversed list the adapter shows; the parameter id shadows the
        // field, so this.id supplies the project id while the record's own id goes as targetId.
        Intent intent = new Intent(ManHourMainActivity.this, WorkerHourDetailActivity.class);
        intent.putExtra("targetId", wrokerHourBeansList.get(position).id);
        intent.putExtra("id", this.id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the same list after emptying the copy strings that onSuccess appends to.
        setLoadingDiaLog(true);
        copyAvtars = "";
        copyId = "";
        copyName = "";
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=workpersonhourlist&id=" + id, 732, ManHourMainActivity.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPullScrollView.onRefreshComplete();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_check_add_people:
                    Intent intent = new Intent(ManHourMainActivity.this, CheckWorkPersonActivity.class);
                    Bundle data = new Bundle();
                    // A non-empty name string means workers were loaded, so the selection screen
                    // gets num 3 plus the current ids, names and avatars; otherwise it gets num 1
                    // and no selection.
                    if (!copyName.equals("")) {
                        data.putInt("num", 3);
                        data.putString("addAvtar", copyAvtars);
                        data.putString("addId", copyId);
                        data.putString("addName", copyName);
                    } else {
                        data.putInt("num", 1);
                    }
                    data.putInt("id", id);
                    data.putInt("type", 2);
                    intent.putExtra("data", data);
                    // Request code 732 is matched in onActivityResult, which reloads only when the
                    // result code is 100.
                    startActivityForResult(intent, 732);
                    break;
                case R.id.tv_add_work_hour:
                    Intent intent2 = new Intent(ManHourMainActivity.this, AddOrEditWorkHourActivity.class);
                    intent2.putExtra("addOrEdit", "add");
                    intent2.putExtra("id", id);
                    // isAddworker is set to false only when the grid has no workers; otherwise the
                    // extra is left out.
                    if (workerList.size() == 0) {
                        intent2.putExtra("isAddworker", false);
                    }
                    startActivity(intent2);
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads only when the new intent carries finish equal to 1; a missing extra reads as -1
        // and is ignored.
        int i = intent.getIntExtra("finish", -1);
        if (i == 1) {
            copyAvtars = "";
            copyId = "";
            copyName = "";
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=workpersonhourlist&id=" + id,
                    732, ManHourMainActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code leaves the screen as it is.
        if(requestCode == 732 && resultCode == 100){
            copyAvtars = "";
            copyId = "";
            copyName = "";
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=workpersonhourlist&id=" + id,
                    732, ManHourMainActivity.this);
        }
    }
}
