/*
 * Lets the user view, add, remove and star-rate the projects bound to a worker, and shows the
 * average of the nonzero ratings. The moretype extra picks the mode. In mode 1 the list arrives in
 * the intent and is handed back through setResult on save. In mode 2 the list is fetched from the
 * server for exId, deletions of stored rows go to the server, and saving posts the whole list.
 * Adapter callbacks and both buttons first copy the name and remark text from the visible rows
 * into mList, so scoring, the add screen and saving all read mList, and network replies are told
 * apart in onSuccess by the request-code fields.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.WorkerMoreAdapter;
import com.mobile.cloudcubic.free.entity.WorkerMore;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：绑定项目
 */
@SuppressLint("HandlerLeak")
public class AddWorkerMoreActivity extends BaseActivity implements android.view.View.OnClickListener {

    /**
     * Entries behind the list view; positions passed by the adapter index into it, and rows'
     * edited names and remarks are copied back into it before each use.
     */
    private List<WorkerMore> mList = new ArrayList<>();
    private WorkerMoreAdapter mAdapter = null;
    private ListViewScroll childList;
    private LinearLayout mAddNodeLinear;
    /**
     * Shows the average score, normally as a one-decimal number with the 分 suffix, but as a bare 0
     * after the last entry is deleted.
     */
    private TextView mReceMoneyEdit;
    private TextView mSaveTx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Mode 1 is the default when the extra is missing; exId defaults to 0 and goes into every
        // mode 2 server URL and to the add screen.
        moretype = getIntent().getIntExtra("moretype", 1);
        exId = getIntent().getIntExtra("exId", 0);

        mReceMoneyEdit = (TextView) findViewById(R.id.rece_money_edit);

        childList = (ListViewScroll) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mAddNodeLinear.setOnClickListener(this);
        mSaveTx = (TextView) findViewById(R.id.save_collection_plan_tx);
        mSaveTx.setOnClickListener(this);

        if (moretype == 1) {
            // Only mode 1 takes the starting list from the intent; the cast is unchecked, and a
            // missing extra gives null, which is handled next.
            mList = (List<WorkerMore>) getIntent().getSerializableExtra("projectMore");
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Fills the score text before the adapter exists, which works because getScore reads only
        // mList and the text view.
        getScore();
        mAdapter = new WorkerMoreAdapter(this, mList);
        mAdapter.setOprationListener(new WorkerMoreAdapter.OperationCostStructure() {

            @Override
            public void delete(final int position) {
                // Saved so the server delete reply in onSuccess knows which entry to remove.
                positionnew = position;
                new AlertDialog(AddWorkerMoreActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("确定删除该项目？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // In mode 2, entries already stored on the server (isNew 0) are
                                // removed only after the delete request succeeds; entries added in
                                // this session, and every mode 1 entry, are dropped locally at
                                // once.
                                if (moretype == 2) {
                                    if (mList.get(position).isNew == 0) {
                                        setLoadingDiaLog(true);
                                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=deleteproject&id=" + mList.get(position).id, REQUEST_PROJECT_DELETE, AddWorkerMoreActivity.this);
                                    } else {
                                        mList.remove(position);
                                        mAdapter.notifyDataSetChanged();
                                        ToastUtils.showShortCenterToast(AddWorkerMoreActivity.this, "删除成功");
                                        // Emptying the list sets a bare 0 instead of calling
                                        // getScore.
                                        if (mList.size() == 0) {
                                            mReceMoneyEdit.setText("0");
                                        } else {
                                            getScore();
                                        }
                                    }
                                } else {
                                    mList.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    ToastUtils.showShortCenterToast(AddWorkerMoreActivity.this, "删除成功");
                                    if (mList.size() == 0) {
                                        mReceMoneyEdit.setText("0");
                                    } else {
                                        getScore();
                                    }
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }

            @Override
            public void edit(int posstion) {
            }

            @Override
            public void changeScore(int posstion, int count) {
                // Copies each visible row's name and remark text into mList so that a redraw from
                // notifyDataSetChanged does not lose typed text. It runs only when the row count
                // equals the list size, so that child i is entry i; otherwise the first pass
                // breaks and nothing is copied.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout layout = (LinearLayout) childList.getChildAt(i);

                        TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);
                        EditText remark = (EditText) layout.findViewById(R.id.remark_edit);
                        WorkerMore entity = mList.get(i);
                        entity.name = recePro.getText().toString();
                        entity.remark = remark.getText().toString();
                        mList.set(i, entity);
                    } else {
                        break;
                    }
                }
                // Mode 1 always asks to confirm the new rating. Mode 2 asks only when the entry
                // has no rating yet or was added in this session, so a stored, already rated entry
                // gets no confirmation dialog and its count is not changed by this method.
                if (moretype == 1) {
                    setScore(posstion, count);
                } else {
                    if (moretype == 2) {
                        if (mList.get(posstion).count == 0) {
                            setScore(posstion, count);
                        } else {
                            if (mList.get(posstion).isNew == 1) {
                                setScore(posstion, count);
                            }
                        }
                    }
                }

            }

            @Override
            public void input(int posstion, String money) {
                // Same row-to-list copy as in changeScore, followed here by a redraw.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout layout = (LinearLayout) childList.getChildAt(i);

                        TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);
                        EditText remark = (EditText) layout.findViewById(R.id.remark_edit);
                        WorkerMore entity = mList.get(i);
                        entity.name = recePro.getText().toString();
                        entity.remark = remark.getText().toString();
                        mList.set(i, entity);
                    } else {
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void end(int posstion, String money) {
                // Same row-to-list copy, without a redraw.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout layout = (LinearLayout) childList.getChildAt(i);

                        TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);
                        EditText remark = (EditText) layout.findViewById(R.id.remark_edit);
                        WorkerMore entity = mList.get(i);
                        entity.name = recePro.getText().toString();
                        entity.remark = remark.getText().toString();
                        mList.set(i, entity);
                    } else {
                        break;
                    }
                }
            }
        });
        childList.setAdapter(mAdapter);
        // Mode 2 replaces the list with the server's copy; the reply is handled in onSuccess under
        // REQUEST_PROJECT_LIST.
        if (moretype == 2) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=bindedlist&exid=" + exId, REQUEST_PROJECT_LIST, this);
        }
    }

    //评分
    private void getScore() {
        // Averages only the nonzero counts. Counts 4, 0 and 5 give 9 / 2 = 4.5, shown as 4.5分;
        // counts 4, 5 and 5 give 4.666…, which is rounded up at one decimal to 4.7分.
        float score = 0;
        int countSum = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).count > 0) {
                countSum++;
            }
            score += mList.get(i).count;
        }
        try {
            if (mList.size() == 0) {
                mReceMoneyEdit.setText("0分");
            } else {
                // When entries exist but every count is 0, this is 0 / 0 = NaN, which BigDecimal
                // rejects with NumberFormatException; the catch then shows 0分.
                BigDecimal temp = new BigDecimal(score / countSum);
                mReceMoneyEdit.setText(temp.setScale(1, BigDecimal.ROUND_UP).toString() + "分");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mReceMoneyEdit.setText("0分");
        }
    }

    //确认评分
    private void setScore(final int position, final int score) {
        // Only the wording differs by mode; both buttons then write the entry's count, redraw and
        // recompute the average.
        String content = "";
        if (moretype == 1) {
            content = "保存工人后将无法二次评分，是否将该项目评为【" + score + "星】项目？";
        } else {
            content = "当前页面保存后将无法二次评分，是否将该项目评为【" + score + "星】项目？";
        }
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg(content)
                .setCancelable(false)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling clears the entry's rating to 0, so the star the user tapped
                        // is undone and the average leaves the entry out.
                        WorkerMore entity = mList.get(position);
                        entity.count = 0;
                        mList.set(position, entity);
                        mAdapter.notifyDataSetChanged();
                        getScore();
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stores the tapped star count, which getScore then includes in the
                // average.
                WorkerMore entity = mList.get(position);
                entity.count = score;
                mList.set(position, entity);
                mAdapter.notifyDataSetChanged();
                getScore();
            }
        }).show();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addworkermore_activity);
    }

    @Override
    protected String setTitleString() {
        return "查看/绑定项目";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Request codes that tell the replies apart in onSuccess: saving the list, deleting one entry,
     * and loading the list.
     */
    private int REQUEST_PLAN_ADD = 20872;

    //数据删除
    private int REQUEST_PROJECT_DELETE = 732;
    //数据列表
    private int REQUEST_PROJECT_LIST = 355;

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Save reply: on status 200 the screen closes with result code 4691, returning the score
        // text and the mode.
        if (code == REQUEST_PLAN_ADD) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, josnobj.getString("msg"));
                Intent intent = new Intent();
                intent.putExtra("score", mReceMoneyEdit.getText().toString());
                intent.putExtra("moretype", moretype);
                setResult(4691, intent);
                finish();
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == REQUEST_PROJECT_LIST) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // The data field is itself a JSON string, so it is parsed again before binding.
                JSONObject data = JSON.parseObject(josnobj.getString("data"));
                Bind(data);
                getScore();
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == REQUEST_PROJECT_DELETE) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Removes the entry recorded in positionnew when the delete dialog was confirmed.
                mList.remove(positionnew);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
                if (mList.size() == 0) {
                    mReceMoneyEdit.setText("0");
                } else {
                    getScore();
                }
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        // Any failed request only clears the loading dialog and passes the error to Config; the
        // list is left unchanged.
        Config.setRequestFailure(this, result);
    }

    /**
     * moretype and exId are set once in onCreate; positionnew holds the entry awaiting a server
     * delete.
     */
    private int moretype;
    private int exId;
    private int positionnew;

    /**
     * 绑定项目列表
     */
    public void Bind(JSONObject jsonData) {
        // A null object leaves the list untouched, while a missing rows array clears it.
        if (jsonData != null) {
            JSONArray gatheringRows = JSON.parseArray(jsonData.getString("rows"));
            mList.clear();
            if (gatheringRows != null) {
                for (int i = 0; i < gatheringRows.size(); i++) {
                    JSONObject jsonObj = gatheringRows.getJSONObject(i);
                    WorkerMore entity = new WorkerMore();
                    entity.projectId = jsonObj.getIntValue("projectId");
                    entity.name = jsonObj.getString("projectName");
                    entity.count = jsonObj.getIntValue("score");
                    entity.id = jsonObj.getIntValue("id");
                    entity.remark = jsonObj.getString("remark");
                    // costInfo labels are numbered from 1 by the list size at insertion, so the
                    // third row reads 项目信息（3）; deletions do not renumber them.
                    entity.costInfo = "项目信息（" + (mList.size() + 1) + "）";
                    mList.add(entity);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:
                // Copies typed text into mList before it is serialized for the add screen. That
                // screen receives the current list and exId, and its reply comes back under
                // request code 306.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout layout = (LinearLayout) childList.getChildAt(i);

                        TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);
                        EditText remark = (EditText) layout.findViewById(R.id.remark_edit);
                        WorkerMore entity = mList.get(i);
                        entity.name = recePro.getText().toString();
                        entity.remark = remark.getText().toString();
                        mList.set(i, entity);
                    } else {
                        break;
                    }
                }
                Intent intent = new Intent(AddWorkerMoreActivity.this, AddWorkerProjectActivity.class);
                intent.putExtra("projectMore", (Serializable) mList);
                intent.putExtra("exId", exId);
                startActivityForResult(intent, 306);
                break;
            case R.id.save_collection_plan_tx:
                // Copies typed text into mList so that the submitted data matches the screen.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout layout = (LinearLayout) childList.getChildAt(i);

                        TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);
                        EditText remark = (EditText) layout.findViewById(R.id.remark_edit);
                        WorkerMore costEntity = mList.get(i);
                        costEntity.name = recePro.getText().toString();
                        costEntity.remark = remark.getText().toString();
                        mList.set(i, costEntity);
                    } else {
                        break;
                    }
                }
                requestSubmitData();
                break;
        }
    }

    //提交数据
    private void requestSubmitData() {
        // Mode 1 saves nothing on the server; it returns the list, score text and mode to the
        // caller with result code 4691.
        if (moretype == 1) {
            Intent intent = new Intent();
            intent.putExtra("projectMore", (Serializable) mList);
            intent.putExtra("score", mReceMoneyEdit.getText().toString());
            intent.putExtra("moretype", moretype);
            setResult(4691, intent);
            finish();
        } else {
            // Mode 2 sends every entry as an object with id set to projectId rather than the row
            // id, score taken from count, and the remark. All entries go as one JSON string in the
            // json form field.
            JSONArray mEntityArray = new JSONArray();
            for (int k = 0; k < mList.size(); k++) {
                WorkerMore entity = mList.get(k);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", entity.projectId);
                jsonObject.put("score", entity.count);
                jsonObject.put("remark", entity.remark);
                mEntityArray.add(jsonObject);
            }
            String defineStr = mEntityArray.toString();
            setLoadingDiaLog(true);
            setLoadingContent("数据提交中");
            Map<String, String> params = new HashMap<String, String>();
            if (TextUtils.isEmpty(defineStr)) {
                defineStr = "";
            }
            params.put("json", defineStr);
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=bindproject&exid=" + exId, REQUEST_PLAN_ADD, params, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 293 from the add screen appends an entry. It takes the chosen project's id
        // and name, and gets row id 0 and isNew 1 so that a later delete in mode 2 stays local.
        // The average is not recomputed here.
        if (requestCode == 306) {
            if (resultCode == 293) {
                WorkerMore entity = new WorkerMore();
                entity.projectId = data.getIntExtra("id", 0);
                entity.name = data.getStringExtra("name");
                entity.id = 0;
                entity.isNew = 1;
                entity.remark = "";
                entity.costInfo = "项目信息（" + (mList.size() + 1) + "）";
                mList.add(entity);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
