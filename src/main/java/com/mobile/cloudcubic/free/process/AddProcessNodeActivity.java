/*
 * Screen that edits the ordered list of approval nodes and returns it. onCreate copies the passed
 * nodes into mList, skipping display-only start and end rows, and makes sure there is at least one
 * node. showNodes then draws one numbered row per node. Node names are written into the
 * ProcessEntity objects as the user types. Picking an approver opens AuditRolesActivity with the
 * row index, and onActivityResult writes the chosen member back into that node. onIntentClick
 * requires every node to have a name and an approver before it returns mList with result code
 * 2104.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.ProcessEntity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 流程节点：按顺序填写各审批节点的名称并选择审批人（AuditRolesActivity），
 * 确定后以 2104 返回 nodelist（ArrayList&lt;ProcessEntity&gt;）
 */
public class AddProcessNodeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mNodeLinear;
    /**
     * The nodes being edited, in approval order; the rows, the index labels and the returned list
     * all come from it.
     */
    private ArrayList<ProcessEntity> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
        mNodeLinear = (LinearLayout) findViewById(R.id.node_linear);
        findViewById(R.id.add_node_tx).setOnClickListener(this);
        ArrayList<ProcessEntity> nodes = (ArrayList<ProcessEntity>) getIntent().getSerializableExtra("nodelist");
        if (nodes != null) {
            for (ProcessEntity entity : nodes) {
                //开始、结束这类只作显示的行（id 0 且无审批人）不编辑
                if (entity.nodeName != null && (entity.nodeName.equals("开始") || entity.nodeName.equals("结束")) && entity.userId == 0) {
                    continue;
                }
                mList.add(entity);
            }
        }
        if (mList.size() == 0) {
            // An empty or missing list still yields one blank node, so the user has a row to fill
            // in.
            mList.add(newNode());
        }
        showNodes();
    }

    private ProcessEntity newNode() {
        ProcessEntity entity = new ProcessEntity();
        // Both fields start as empty strings rather than null, and the validation in onIntentClick
        // treats these as unfilled.
        entity.nodeName = "";
        entity.addAuditStatus = "";
        return entity;
    }

    private void showNodes() {
        mNodeLinear.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            final int position = i;
            final ProcessEntity entity = mList.get(i);
            View item = LayoutInflater.from(this).inflate(R.layout.free_process_addprocessnode_item, mNodeLinear, false);
            ((TextView) item.findViewById(R.id.node_index_tx)).setText("审批节点" + (i + 1));
            EditText name = (EditText) item.findViewById(R.id.node_name_edit);
            name.setText(entity.nodeName);
            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typed names are stored on the entity at once, so the redraws after an
                    // approver pick or a delete keep them.
                    entity.nodeName = s.toString();
                }
            });
            TextView user = (TextView) item.findViewById(R.id.node_user_tx);
            // addAuditStatus holds the chosen approver's display name. Whether it is empty is what
            // validation uses to decide if an approver was picked.
            user.setText(entity.addAuditStatus);
            user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddProcessNodeActivity.this, AuditRolesActivity.class);
                    // The row index travels to the picker and must come back as positionId, so the
                    // result lands on the right node.
                    intent.putExtra("positionId", position);
                    startActivityForResult(intent, 2101);
                }
            });
            item.findViewById(R.id.node_delete_tx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the index from the last draw, then redraws so the remaining rows
                    // get fresh indexes and labels. Example: deleting 审批节点2 of three turns the old
                    // third node into 审批节点2.
                    mList.remove(position);
                    showNodes();
                }
            });
            mNodeLinear.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_node_tx) {
            mList.add(newNode());
            showNodes();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 2102 result for the 2101 request carries a picked member; any other code leaves
        // the node unchanged.
        if (requestCode == 2101 && resultCode == 2102 && data != null) {
            int position = data.getIntExtra("positionId", 0);
            // Guards against an index past the end, for example when every node was deleted and
            // mList is empty.
            if (position < mList.size()) {
                ProcessEntity entity = mList.get(position);
                // memberId goes to userId, typeId to processType and memberName to addAuditStatus;
                // missing ints become 0.
                entity.userId = data.getIntExtra("memberId", 0);
                entity.processType = data.getIntExtra("typeId", 0);
                entity.addAuditStatus = data.getStringExtra("memberName");
                showNodes();
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_addprocessnode_activity);
    }

    @Override
    protected String setTitleString() {
        return "流程节点";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Checks nodes in order and stops at the first gap, naming it by its 1-based label.
        // Example: a missing approver at index 1 shows 请选择审批节点2的审批人. An empty mList passes and
        // returns an empty list.
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.isEmpty(mList.get(i).nodeName)) {
                ToastUtils.showShortToast(this, "请填写审批节点" + (i + 1) + "的名称");
                return;
            }
            if (TextUtils.isEmpty(mList.get(i).addAuditStatus)) {
                ToastUtils.showShortToast(this, "请选择审批节点" + (i + 1) + "的审批人");
                return;
            }
        }
        Intent intent = new Intent();
        // Returns the same entity objects that were edited, with the start and end rows left out.
        intent.putExtra("nodelist", mList);
        setResult(2104, intent);
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
