/*
 * Binds a list of FlowItem approval steps to timeline rows and forwards taps on those rows to an
 * ApprovalOperation listener. getView reuses inflated rows through a ViewHolder kept in the view
 * tag. It picks each row's marker icon, colours and state label from the step's opinion text,
 * isAudit and position. For a row whose isCurrentNode is non-zero it also shows editing controls:
 * signature, photo picker, copy-to and next-approver pickers, and agree, reject, void and transfer
 * buttons. Binding writes the isAutio and isReject fields, and onClick later reads isReject.
 * Clicks carry either the row position or the row's opinion EditText in the view tag, and onClick
 * dispatches on the view id.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批流程
 */
public class ApprovalDetailsAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Caches every child view of one inflated row, so a recycled row is rebound without repeating
     * the findViewById lookups.
     */
    class ViewHolder {
        TextView numberofsteps;//步骤
        TextView toexamine;//节点名称
        TextView auditperson;//审批人
        TextView auditnotes;//审批意见
        TextView addtime;//添加时间
        TextView agree_btx;//同意按钮
        TextView reject_btx;// 驳回
        TextView tovoid_btx;// 作废
        TextView transfer_btx;
        TextView pasttime;//经过时间
        View line_view;//线
        View line_view2;//线2 圆
        View line_vertical;//竖线
        View line_horizontal;//横线
        TextView state_tx;
        ImageView mSignImg;//签名
        View mDeleteSignView;
        TextView guideTx;//指引
        EditText notes;//审批意见
        ImageView mSelectView;//拍照
        GridViewScroll approvalGrid;//拍照图片展示
        RelativeLayout comptisRela;
        TextView compTx;
        TextView choiseNoticeTx;//选择抄送人
        LinearLayout notesLinear;//选择抄送人linear
        LinearLayout changeApproverLinear;//选择下一步审批人linear
        TextView choiseApproverTx;//选择下一步审批人
    }

    /**
     * Receives every user action from the rows. It is called with no null check, so
     * setOperationListener must run before any row can be tapped.
     */
    private ApprovalOperation operationlistener;

    private List<FlowItem> flowlist;
    private LayoutInflater inflater;
    private int resourceId;
    private Activity mContext;
    /**
     * True when the opinion of the second-to-last step contains "通过". It decides whether the last
     * row gets the blue marker when that row has no opinion of its own.
     */
    private boolean isAutio;
    /**
     * Overwritten from isChonseNode each time a current-node row is bound, and read when reject is
     * tapped. With several current-node rows it holds the value from whichever was bound last.
     */
    private int isReject;//是否发起人选择流程进行驳回操作

    /**
     * resourceId is the row layout. Every id looked up in getView is then used without a null
     * check, so that layout must contain all of them.
     */
    public ApprovalDetailsAdapter(Activity context, List<FlowItem> flowlist, int generalpurposeItem) {
        this.flowlist = flowlist;
        this.mContext = context;
        resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so a caller that changes it only needs
        // notifyDataSetChanged for the rows to follow.
        return flowlist.size();
    }

    @Override
    public Object getItem(int position) {
        return flowlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params declared on the row's root
            // element are not applied.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.line_view = convertView.findViewById(R.id.line_view);
            holder.line_view2 = convertView.findViewById(R.id.line_view2);
            holder.line_vertical = convertView.findViewById(R.id.line_vertical);
            holder.line_horizontal = convertView.findViewById(R.id.line_horizontal);
            holder.numberofsteps = convertView.findViewById(R.id.numberofsteps_tx);
            holder.toexamine = convertView.findViewById(R.id.toexamine_tx);
            holder.auditperson = convertView.findViewById(R.id.auditperson_tx);
            holder.auditnotes = convertView.findViewById(R.id.auditnotes_tx);
            holder.addtime = convertView.findViewById(R.id.addtime_tx);
            holder.pasttime = convertView.findViewById(R.id.pasttime_tx);
            holder.agree_btx = convertView.findViewById(R.id.agree_btx);
            holder.reject_btx = convertView.findViewById(R.id.reject_btx);
            holder.tovoid_btx = convertView.findViewById(R.id.tovoid_btx);
            holder.transfer_btx = convertView.findViewById(R.id.transfer_btx);
            holder.state_tx = convertView.findViewById(R.id.state_tx);
            holder.mDeleteSignView = convertView.findViewById(R.id.delete_sign_view);
            holder.mSignImg = convertView.findViewById(R.id.sign_img);
            holder.notes = convertView.findViewById(R.id.auditnotes_edit);
            holder.guideTx = convertView.findViewById(R.id.guide_tx);
            holder.mSelectView = convertView.findViewById(R.id.pai_photo);
            holder.approvalGrid = convertView.findViewById(R.id.approval_grid);
            holder.comptisRela = convertView.findViewById(R.id.comptis_rela);
            holder.compTx = convertView.findViewById(R.id.comp_tx);
            holder.choiseNoticeTx = convertView.findViewById(R.id.choise_notice_tx);
            holder.notesLinear = convertView.findViewById(R.id.notes_linear);
            holder.changeApproverLinear = convertView.findViewById(R.id.change_the_next_step_approver);
            holder.choiseApproverTx = convertView.findViewById(R.id.choise_approver_tx);
            // Storing the holder in the tag is what lets the else branch below recover it from a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Pads the step number to two digits. Position 0 shows "01", position 8 shows "09", and
        // position 9 shows "10".
        if (position + 1 < 10) {
            holder.numberofsteps.setText("0" + (position + 1));
        } else {
            holder.numberofsteps.setText((position + 1) + "");
        }
        holder.auditperson.setText(flowlist.get(position).userName);
        holder.auditnotes.setText(flowlist.get(position).ApprovalIdea);
        // A null or empty add time hides the field, so a recycled row does not keep another step's
        // time.
        if (flowlist.get(position).addtime == null || flowlist.get(position).addtime.equals("")) {
            holder.addtime.setVisibility(View.GONE);
        } else {
            holder.addtime.setVisibility(View.VISIBLE);
            holder.addtime.setText(flowlist.get(position).addtime);
        }
        // With a non-empty waitDateStr the text is "耗时" followed by it, whatever isAudit is.
        if (TextUtils.isEmpty(flowlist.get(position).waitDateStr)) {
            holder.pasttime.setVisibility(View.GONE);
        } else {
            holder.pasttime.setVisibility(View.VISIBLE);
            if (flowlist.get(position).isAudit == 1) {
                holder.pasttime.setText("耗时" + flowlist.get(position).waitDateStr);
            } else {
                holder.pasttime.setText("耗时" + flowlist.get(position).waitDateStr);
            }

        }
        // isAutio is read when the last row has no opinion text. It is worked out again from the
        // second-to-last row whenever the last row is bound, so the order of binding does not matter.
        if (position == flowlist.size() - 2) {
            // An empty opinion here leaves isAutio as it was. With three steps, the row at index 1
            // is the one that sets it.
            if (!TextUtils.isEmpty(flowlist.get(position).ApprovalIdea)) {
                if (flowlist.get(position).ApprovalIdea.contains("通过")) {
                    isAutio = true;
                } else {
                    isAutio = false;
                }
            }
        }

        // Colours only the first characters of the opinion. Math.min keeps the span end inside
        // short text: "通过" colours both its characters, while a six-character opinion colours only
        // its first four.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.wuse39));
        // Without an opinion, the last row is blue only if the previous opinion contains "通过", the
        // first row is always blue, and any other row gets the plain timeline icon.
        if (TextUtils.isEmpty(flowlist.get(position).ApprovalIdea)) {
            holder.auditnotes.setVisibility(View.GONE);
            if (flowlist.size() - 1 == position) {
                // The position > 0 check keeps a one-step list from reading index -1. In that case
                // the single row gets the plain icon.
                isAutio = position > 0 && !TextUtils.isEmpty(flowlist.get(position - 1).ApprovalIdea) && flowlist.get(position - 1).ApprovalIdea.contains("通过");
                if (isAutio) {
                    holder.line_view.setBackgroundResource(R.mipmap.approval_round_blue);
                } else {
                    holder.line_view.setBackgroundResource(R.drawable.icon_other_timeline);
                }
            } else if (position == 0) {
                holder.line_view.setBackgroundResource(R.mipmap.approval_round_blue);
            } else {
                holder.line_view.setBackgroundResource(R.drawable.icon_other_timeline);
            }
        } else {
            holder.auditnotes.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(flowlist.get(position).ApprovalIdea)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(flowlist.get(position).ApprovalIdea);
                builder.setSpan(redSpan, 0, Math.min(4, builder.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.auditnotes.setText(builder);
                // With an opinion, the marker is blue when the text contains "通过" and red
                // otherwise. This applies wherever the row sits in the list.
                if (flowlist.get(position).ApprovalIdea.contains("通过")) {
                    holder.line_view.setBackgroundResource(R.mipmap.approval_round_blue);
                } else {
                    holder.line_view.setBackgroundResource(R.mipmap.approval_round_red);
                }
            } else {
                holder.auditnotes.setText(flowlist.get(position).ApprovalIdea);
            }
        }

        // A step in audit hides line_view and shows line_view2, so the marker chosen above only
        // shows for steps whose isAudit is not 1.
        if (flowlist.get(position).isAudit == 1) {
            holder.auditperson.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.numberofsteps.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.line_view.setVisibility(View.GONE);
            holder.line_view2.setVisibility(View.VISIBLE);
            holder.toexamine.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.state_tx.setText("审批中");
            holder.state_tx.setTextColor(mContext.getResources().getColor(R.color.wuse39));
            holder.state_tx.setVisibility(View.VISIBLE);

        } else {
            // For steps not in audit the state label is hidden, even though its text and colours
            // are still set.
            holder.state_tx.setVisibility(View.GONE);
            holder.state_tx.setText("已审批");
            holder.auditperson.setTextColor(mContext.getResources().getColor(R.color.wuse40));
            holder.state_tx.setTextColor(mContext.getResources().getColor(R.color.wuse401));
            holder.state_tx.setBackgroundResource(R.drawable.approvaldetails_btn_graybg);
            holder.toexamine.setTextColor(mContext.getResources().getColor(R.color.wuse401));
            holder.numberofsteps.setTextColor(mContext.getResources().getColor(R.color.wuse401));
            holder.line_view2.setVisibility(View.GONE);
            holder.line_view.setVisibility(View.VISIBLE);
        }

        // Both signature views carry the row position, and the listener is set again on every bind
        // because the row may be reused for another step.
        holder.mSignImg.setTag(position);
        holder.mSignImg.setOnClickListener(this);

        holder.mDeleteSignView.setTag(position);
        holder.mDeleteSignView.setOnClickListener(this);

        // Only the last row drops the vertical and horizontal connectors, so the timeline ends at
        // the final step.
        if (position == flowlist.size() - 1) {
            holder.line_vertical.setVisibility(View.GONE);
            holder.line_horizontal.setVisibility(View.GONE);
        } else {
            holder.line_vertical.setVisibility(View.VISIBLE);
            holder.line_horizontal.setVisibility(View.VISIBLE);
        }

        // A row whose isCurrentNode is 0 is read-only. It shows the stored signature if one
        // exists, shows the step's photos in the grid, and hides the copy-to area.
        if (flowlist.get(position).isCurrentNode == 0) {  //流程是否处于当前节点
            holder.mDeleteSignView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(flowlist.get(position).signImg)) {
                holder.mSignImg.setVisibility(View.GONE);
            } else {
                holder.mSignImg.setVisibility(View.VISIBLE);
                // "_thum" is removed from the signature URL before loading, with a transparent
                // drawable as the placeholder.
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(TextUtils.isEmpty(flowlist.get(position).signImg) ? "" : flowlist.get(position).signImg.replace("_thum", ""), holder.mSignImg, R.drawable.transparent);
                holder.mSignImg.setBackgroundResource(R.drawable.transparent);
            }
            // Each grid cell is 19% of DynamicView.dynamicWidth on both sides. The grid itself is
            // three times Utils.getUISize(mContext, 0.2) wide.
            holder.approvalGrid.setAdapter(new DetailsImageAdapter(mContext, flowlist.get(position).imagePath, R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.19), (int) (DynamicView.dynamicWidth(mContext) * 0.19), R.drawable.loadin));
            DynamicView.dynamicSizeLinear(Utils.getUISize(mContext, 0.2) * 3, ViewGroup.LayoutParams.WRAP_CONTENT, holder.approvalGrid);
            // The position tag lets onItemClick find whose imagePath to open, because a single
            // listener serves all rows.
            holder.approvalGrid.setTag(position);
            holder.approvalGrid.setVisibility(View.VISIBLE);
            holder.approvalGrid.setOnItemClickListener(this);
            holder.notesLinear.setVisibility(View.GONE);
            holder.toexamine.setText(flowlist.get(position).NodeName);

        } else {
            //显示指引文字
            if (TextUtils.isEmpty(flowlist.get(position).guide)) {
                holder.guideTx.setVisibility(View.GONE);
            } else {
                holder.guideTx.setVisibility(View.VISIBLE);
                holder.guideTx.setText("[流程指引] " + flowlist.get(position).guide);
            }
            //显示关闭按钮
            if (TextUtils.isEmpty(flowlist.get(position).signImg)) {
                holder.mDeleteSignView.setVisibility(View.GONE);
            } else {
                holder.mDeleteSignView.setVisibility(View.VISIBLE);
            }
            holder.mSignImg.setVisibility(View.VISIBLE);

            //显示图片
            if (TextUtils.isEmpty(flowlist.get(position).signImg)) {
                // With no signature yet, the image shows the add icon read from resources instead
                // of a loaded picture.
                holder.mSignImg.setImageBitmap(Utils.readBitMap(mContext, R.mipmap.icon_process_add_n));
            } else {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(TextUtils.isEmpty(flowlist.get(position).signImg) ? "" : flowlist.get(position).signImg.replace("_thum", ""), holder.mSignImg, R.drawable.transparent);

            }
            holder.mSignImg.setBackgroundResource(R.drawable.approvaldetails_btn_bulebg);
            holder.approvalGrid.setVisibility(View.GONE);
            // The listener captures this bind's final position, so toimg receives the row that was
            // bound when the tap happens.
            holder.mSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operationlistener.toimg(position);
                }
            });
            // A count of 0 hides the picked-photo badge. Any other count is shown as text.
            if (flowlist.get(position).imgSum == 0) {
                holder.comptisRela.setVisibility(View.GONE);
            } else {
                holder.comptisRela.setVisibility(View.VISIBLE);
                holder.compTx.setText("" + flowlist.get(position).imgSum);
            }
            holder.notesLinear.setVisibility(View.VISIBLE);//选择抄送linear
            holder.choiseNoticeTx.setTag(position);
            holder.choiseNoticeTx.setOnClickListener(this);
            // A null copy-to string clears the text, so a reused row cannot show names picked for
            // another step.
            if (flowlist.get(position).noteNoticeStr != null) {
                holder.choiseNoticeTx.setText(flowlist.get(position).noteNoticeStr);
            } else {
                holder.choiseNoticeTx.setText("");
            }
            //下一步审批人
            if (flowlist.get(position).isApprover == 0) {
                holder.changeApproverLinear.setVisibility(View.GONE);
            } else {
                holder.changeApproverLinear.setVisibility(View.VISIBLE);
                holder.choiseApproverTx.setTag(position);
                holder.choiseApproverTx.setOnClickListener(this);
                if (flowlist.get(position).noteApproverStr != null) {
                    holder.choiseApproverTx.setText(flowlist.get(position).noteApproverStr);
                } else {
                    holder.choiseApproverTx.setText("");
                }
            }
            holder.toexamine.setText(flowlist.get(position).NodeName);
            // The action buttons carry the row's opinion EditText rather than a position, so
            // onClick reads whatever text is typed at the moment of the tap.
            holder.agree_btx.setTag(holder.notes);
            holder.agree_btx.setOnClickListener(this);//同意点击事件

            if (flowlist.get(position).isTransferToPerson == 1) { //转交他人不显示驳回和作废按钮
                holder.reject_btx.setVisibility(View.GONE);
                holder.tovoid_btx.setVisibility(View.GONE);
            } else {
                holder.reject_btx.setVisibility(View.VISIBLE);
                holder.tovoid_btx.setVisibility(View.VISIBLE);
                // Tags and listeners for reject and void are only bound when those buttons are
                // visible.
                holder.reject_btx.setTag(holder.notes);
                holder.tovoid_btx.setTag(holder.notes);
                holder.reject_btx.setOnClickListener(this);//驳回点击事件
                holder.tovoid_btx.setOnClickListener(this);//作废点击事件
            }
            // This is the only place isReject is written, and it decides which reject callback
            // onClick uses.
            if (flowlist.get(position).isChonseNode == 1) {
                isReject = 1;
            } else {
                isReject = 0;
            }
            // workFlowSetup 1 shows the transfer button, which is wired the same way as agree and
            // takes the same opinion text.
            if (flowlist.get(position).workFlowSetup == 1) {
                holder.transfer_btx.setVisibility(View.VISIBLE);
                holder.transfer_btx.setTag(holder.notes);
                holder.transfer_btx.setOnClickListener(this);//转交点击事件
            } else {
                holder.transfer_btx.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Views tagged with an Integer position are matched first. Every remaining id reaching
        // this method was tagged with the opinion EditText, so the cast below relies on that
        // pairing.
        if (v.getId() == R.id.choise_notice_tx) {
            operationlistener.choiseNoticeUser(((Integer) v.getTag()).intValue());
        } else if (v.getId() == R.id.choise_approver_tx) {
            operationlistener.choiseApproverUser(((Integer) v.getTag()).intValue());
        } else if (v.getId() == R.id.sign_img) {
            // The tag was set to the row position in getView, so the listener learns which step's
            // signature was tapped.
            int index = (Integer) v.getTag();
            operationlistener.clickSignImg(index);
        } else if (v.getId() == R.id.delete_sign_view) {
            int index = (Integer) v.getTag();
            operationlistener.deleteSignImg(index);
        } else {
            EditText et = (EditText) v.getTag();
            switch (v.getId()) {
                case R.id.agree_btx:
                    operationlistener.agree(et.getText().toString());
                    break;
                case R.id.reject_btx:
                    // When the current node allows choosing a step, reject goes to rejectSetup
                    // instead of reject. Both receive the same typed opinion.
                    if (isReject == 1) {
                        operationlistener.rejectSetup(et.getText().toString());
                    } else {
                        operationlistener.reject(et.getText().toString());
                    }
                    break;
                case R.id.tovoid_btx:
                    operationlistener.tovoid(et.getText().toString());
                    break;
                case R.id.transfer_btx:
                    operationlistener.transfer(et.getText().toString());
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's tag gives the row, while position is the tapped cell within that row.
        Integer postion = (Integer) parent.getTag();
        ArrayList<FileProjectDynamic> mList = new ArrayList<>();
        // Builds one FileProjectDynamic per entry of that row's imagePath, in order, so the tapped
        // index lines up with the same file in the viewer.
        for (int i = 0; i < flowlist.get(postion).imagePath.length; i++) {
            FileProjectDynamic entity = new FileProjectDynamic();
            entity.url = flowlist.get(postion).imagePath[i];
            mList.add(entity);
        }
        // Opens the row's files starting at the tapped one, with "审批详情" as the title.
        FileLoaderUtil.getInstance(mContext).mFindFile(mList, position, "审批详情");
    }

    /**
     * 操作接口
     */
    public interface ApprovalOperation {
        /**
         * 同意
         */
        void agree(String pval);

        /**
         * Receives the opinion text when reject is tapped and isReject is not 1.
         */
        void reject(String pval);

        void tovoid(String pval);

        /**
         * Called from the transfer button, which is only shown when workFlowSetup is 1. It gets
         * the typed opinion.
         */
        void transfer(String pval);

        /**
         * Gets the position of the current-node row whose photo button was tapped.
         */
        void toimg(int index);//跳入添加图片页面

        void choiseNoticeUser(int index);//选择抄送人

        void choiseApproverUser(int index);//下一步审批人

        void clickSignImg(int index);//点击签名

        void deleteSignImg(int index);//删除签名

        /**
         * Used instead of reject when the last bound current-node row had isChonseNode 1.
         */
        void rejectSetup(String pval);//发起人设置流程  然后再驳回操作
    }

    /**
     * Must be called before any row is tapped, since every click handler calls the listener
     * directly.
     */
    public void setOperationListener(ApprovalOperation listener) {
        this.operationlistener = listener;
    }
}
