/*
 * Shows one design-phase budget record fetched by id and lets the user delete it, edit it, or
 * submit or reject it. getData sends the detail GET tagged 355, and onSuccess routes each response
 * by its request tag. Bind then fills the header texts, the two three-column grids and the bottom
 * buttons from the returned data object. Delete (tag 732) and submit/reject (tag 20872) are sent
 * from onClick and answered through the same onSuccess; 20872 also reloads the details. A reload
 * also follows a pull-down or an EventBus "BudgetDetails" string event, so the activity registers
 * on EventBus in onCreate and unregisters in onDestroy.
 */
package com.mobile.cloudcubic.home.design.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

@SuppressLint({"HandlerLeak", "InflateParams"})
public class BudgetDetailsActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    // Comes only from the launching intent and is sent with the delete, submit, reject and edit
    // requests.
    private int mProjectId;
    // Starts from the intent extra "id" and is overwritten by Bind with the id the server returns.
    private int mBudgetId;
    private TextView mBudgetType;
    private TextView mBudgetTime;
    private TextView mName;
    private TextView mNameinfo;
    private TextView mContent;
    private RecyclerView img_grid;
    private RecyclerView file_grid;
    private TextView mImgCount;
    private TextView mFileCount;
    private String url;
    // Gates every bottom-button action: any value above 0 shows a toast instead of acting. It
    // starts from the intent extra and Bind replaces it with the server's infoStatus.
    private int isStatus;
    // Status from the last Bind: 0 makes the examine button send submit, and any other value makes
    // it send reject.
    private int mBudgetStatus;
    private TextView mExamineTx;
    private View mExamineView;
    private View mViewLine;
    private LinearLayout mDeleteLinear;
    private LinearLayout mEditLinear;
    private LinearLayout mExamineLinear;
    // Shared by reference with the adapters built in onCreate, so Bind clears and refills these
    // lists in place instead of replacing them.
    private ArrayList<FileProjectDynamic> setimage = new ArrayList<>();
    private ArrayList<FileProjectDynamic> setfile = new ArrayList<>();
    private DesignImgItemAdapter mImgAdapter;
    private DesignImgItemAdapter mFileAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Needed for onEventMainThread to receive reload events; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        mProjectId = getIntent().getIntExtra("projectId", 0);
        mBudgetId = getIntent().getIntExtra("id", 0);
        isStatus = getIntent().getIntExtra("isStatus", 0);

        mBudgetType = (TextView) findViewById(R.id.design_type);
        mBudgetTime = (TextView) findViewById(R.id.create_date);
        mName = (TextView) findViewById(R.id.budget_name);
        mNameinfo = (TextView) findViewById(R.id.measure_info);
        mContent = (TextView) findViewById(R.id.measure_content);
        img_grid = (RecyclerView) findViewById(R.id.budget_listview_img_rl);
        file_grid = (RecyclerView) findViewById(R.id.budget_listview_file_rl);
        mImgCount = (TextView) findViewById(R.id.img_count);
        mFileCount = (TextView) findViewById(R.id.file_count);

        //底部按钮
        mViewLine = findViewById(R.id.view1);
        mExamineView = findViewById(R.id.budget_examine_view);
        mDeleteLinear = (LinearLayout) findViewById(R.id.budget_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.budget_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.budget_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mExamineTx = (TextView) findViewById(R.id.budget_examine_tx);

        // Built once from the intent id, so later changes to mBudgetId in Bind do not change which
        // record is reloaded.
        url = "/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=detail&id=" + mBudgetId;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        // Pulling down reloads the record; pulling up has nothing more to load, so it only ends
        // the refresh animation.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // Vertical scrolling is turned off for both grids so they lay out all their rows and leave
        // scrolling to the enclosing pull-to-refresh scroll view.
        GridLayoutManager manager = new GridLayoutManager(BudgetDetailsActivity.this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        img_grid.setLayoutManager(manager);
        mImgAdapter = new DesignImgItemAdapter(BudgetDetailsActivity.this, setimage);
        img_grid.setAdapter(mImgAdapter);

        GridLayoutManager mFileManager = new GridLayoutManager(BudgetDetailsActivity.this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        file_grid.setLayoutManager(mFileManager);
        mFileAdapter = new DesignImgItemAdapter(BudgetDetailsActivity.this, setfile);
        file_grid.setAdapter(mFileAdapter);

        // Initial load; the grids and their adapters must already exist because Bind notifies
        // them.
        getData();


    }

    private void getData() {
        // The loading dialog shown here is dismissed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    // Only the exact string "BudgetDetails" triggers a reload; any other string posted on the bus
    // is ignored.
    public void onEventMainThread(String eventName) {
        if (eventName.equals("BudgetDetails")) {
            getData();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Runs for every request tag, so a pull-down refresh always stops once any response
        // arrives.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            // A status of 200 is treated as success; for any other status the server's msg is
            // shown.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                this.Bind(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_budget"}, true);
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }

        } else if (code == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_budget"}, true);
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures of every tag end here, including delete and submit/reject.
        Config.setRequestFailure(BudgetDetailsActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_budgetdetails_activity);

    }

    @Override
    protected String setTitleString() {
        return "预算详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();

    }

    @Override
    protected void onIntentClick(View v) {

    }

    private void Bind(String json) {
        // The whole response is parsed again here, and "data" is read as a string and parsed a
        // second time into its own object.
        JSONObject josnobj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(josnobj.getString("data"));
        mBudgetId = data.getIntValue("id");
        // With isStatus replaced here, the action gates in onClick follow the server value, not
        // the value the intent carried.
        isStatus = data.getIntValue("infoStatus");

        mBudgetType.setText(data.getString("type"));
        mBudgetTime.setText(data.getString("createTime"));
        mName.setText(data.getString("receivableDeposit"));
        // The spaces pad the status text inside the badge background that is chosen below from the
        // status.
        mNameinfo.setText(" " + data.getString("statusStr") + " ");
        // An empty remark hides the content view, and a non-empty one shows it with the text.
        if (data.getString("remark").equals("")) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(data.getString("remark"));
        }

        // The counts come from the server's imageCount and docCount fields, not from the sizes of
        // the lists built below.
        mImgCount.setText("图片  " + data.getIntValue("imageCount") + "张");
        mFileCount.setText("文档  " + data.getIntValue("docCount") + "个");
        JSONArray imageRows = JSON.parseArray(data.getString("imageRows"));
        // When imageRows is missing, the previous images are kept. Otherwise the list is rebuilt,
        // and each element is turned into text, parsed again, and skipped if the parse gives null.
        if (imageRows != null) {
            setimage.clear();
            for (int i = 0; i < imageRows.size(); i++) {
                JSONObject obj = JSON.parseObject(imageRows.get(i).toString());
                if (obj != null) {
                    FileProjectDynamic entity = new FileProjectDynamic();
                    entity.id = obj.getIntValue("id");
                    entity.url = obj.getString("path");
                    entity.fileType = obj.getIntValue("type");
                    setimage.add(entity);

                }
            }
        }
        // Called whether or not the list changed, so the grid always redraws after a load.
        mImgAdapter.notifyDataSetChanged();

        // Documents follow the same rule as images: if docRows is missing, the old list stays;
        // otherwise it is rebuilt from id, path and type.
        JSONArray pdfList = JSON.parseArray(data.getString("docRows"));
        if (pdfList != null) {
            setfile.clear();
            for (int i = 0; i < pdfList.size(); i++) {
                JSONObject obj = JSON.parseObject(pdfList.get(i).toString());
                if (obj != null) {
                    FileProjectDynamic entity = new FileProjectDynamic();
                    entity.id = obj.getIntValue("id");
                    entity.url = obj.getString("path");
                    entity.fileType = obj.getIntValue("type");
                    setfile.add(entity);
                }
            }
        }
        mFileAdapter.notifyDataSetChanged();

        //底部按钮
        mBudgetStatus = data.getIntValue("status");
        if (mBudgetStatus == 0) {
            mNameinfo.setBackgroundResource(R.drawable.munifamered);
            mExamineTx.setText("审核");
            mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
            mExamineTx.setTextColor(getResources().getColor(R.color.white));
            mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
            setBottomButton(1, 1, 1, 1);
        } else if (mBudgetStatus == 1) {
            mNameinfo.setBackgroundResource(R.drawable.munifameblue);
            mExamineTx.setText("反审核");
            mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
            mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
            mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
            setBottomButton(0, 0, 1, 1);
        }
    }

    /*
    * 底部按钮
    * */
    private void setBottomButton(int edit, int delete, int examine, int noExamine) {
        if (edit == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (delete == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (examine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if (noExamine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /*
    * 底部按钮点击
    * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.budget_delete_linear:
                if (isStatus > 0) {
                    ToastUtils.showShortCenterToast(BudgetDetailsActivity.this, "当前项目预算书已提交审核！");
                } else {
                    new AlertDialog(this).builder().
                            setMsg("确定删除该项预算？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            // The loading dialog shown just before this is cleared in onSuccess or
                            // onFailure for tag 732.
                            _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=delete&id=" + mBudgetId + "&projectid=" + mProjectId, 732, BudgetDetailsActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            case R.id.budget_edit_linear:
                if (isStatus > 0) {
                    ToastUtils.showShortCenterToast(BudgetDetailsActivity.this, "当前项目预算书已提交审核！");
                } else {
                    Intent intent = new Intent(BudgetDetailsActivity.this, EditBudgetActivity.class);
                    intent.putExtra("projectId", mProjectId);
                    intent.putExtra("id", mBudgetId);
                    // Nothing reloads on return here; the screen refreshes only on a pull-down or
                    // a "BudgetDetails" event.
                    startActivity(intent);
                }
                break;
            case R.id.budget_examine_linear:
                if (isStatus > 0) {
                    ToastUtils.showShortCenterToast(BudgetDetailsActivity.this, "当前项目预算书已提交审核！");
                } else {
                    setLoadingDiaLog(true);
                    // The action follows the status from the last Bind: 0 sends submit, and 1 or
                    // any other value sends reject.
                    if (mBudgetStatus == 0) {
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=submit&id=" + mBudgetId + "&projectid=" + mProjectId, 20872, BudgetDetailsActivity.this);
                    } else {
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=reject&id=" + mBudgetId + "&projectid=" + mProjectId, 20872, BudgetDetailsActivity.this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a finished activity no longer receives reload
        // events.
        EventBus.getDefault().unregister(this);
    }
}
