/*
 * Renders a list of approval groups, each row showing the group's title above a vertical stack of
 * field widgets built from that group's Process entries, with a divider after each widget. When
 * typeDetails is 0, titles are numbered and a delete control appears if there is more than one
 * group; any other value shows plain titles with no delete. The first time a Process is bound,
 * processView appends an IdType for it to listID, which callers read through getListID. Delete
 * taps, and loss of focus on money fields (type 9), go to the ApprovalGroupIn listener; both are
 * dropped while no listener is set.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ApprovalGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批列表页面
 */
public class ApprovalGroupAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener{

    /**
     * Activity used for inflation and handed as context to the ApprovalGroupUtils and ViewUtils
     * helpers that build each field.
     */
    private Activity mContext;
    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes appear on the
     * next bind.
     */
    private ArrayList<ProcessGroupType> mList;
    private LayoutInflater inflater;

    /**
     * Stays null until setApprovalLisnter is called; onClick and onFocusChange check for null
     * before using it.
     */
    private ApprovalGroupIn mApprovalLisnter;

    private int typeDetails;//0: editable groups with numbering and delete, otherwise read-only details

    /**
     * processView appends one IdType for every field the first time it binds it. getListID hands
     * back this same list instance.
     */
    private List<IdType> listID = new ArrayList<IdType>();

    /**
     * Process entries that already have an IdType; the check uses List.contains, so it matches by
     * the entity's equals and keeps repeated binds of the same row from adding entries again.
     */
    private List<com.mobile.cloudcubic.home.coordination.process.entity.Process> recordedProcess =
            new ArrayList<com.mobile.cloudcubic.home.coordination.process.entity.Process>();

    /**
     * 审核列表适配器 
     */
    public ApprovalGroupAdapter(Activity context, ArrayList<ProcessGroupType> list) {
        // With this constructor typeDetails keeps its default of 0, so rows are numbered and
        // deletable.
        this.mContext = context;
        this.mList = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 审核列表适配器
     */
    public ApprovalGroupAdapter(Activity context, ArrayList<ProcessGroupType> list, int typeDetails) {
        this.mContext = context;
        this.mList = list;
        this.typeDetails = typeDetails;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * One row per group; an empty list shows no rows and makes onFocusChange return early.
     */
    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * The id is the position, matching the tag the delete control carries.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row through its ViewHolder tag, then rebinds the title, the delete control
     * and every field widget of the group at this position.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder holder=null;
        
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.home_coordination_process_approvalprocess_group_child_item, null);

            holder.mAddContentHintTx = (TextView) view.findViewById(R.id.content_hint_tx);
            holder.mDeleteTx = (TextView) view.findViewById(R.id.delete_tx);

            holder.mApprovalProcessLinear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Numbering is 1-based: a group named "A" at position 1 is shown as "A(2)".
        if (typeDetails == 0) {
            holder.mAddContentHintTx.setText(mList.get(position).groupName + "(" + (position + 1) + ")");
            // A lone group gets no delete control, so the list can't be emptied from here.
            if (mList.size() == 1) {
                holder.mDeleteTx.setVisibility(View.GONE);
            } else {
                holder.mDeleteTx.setVisibility(View.VISIBLE);
                // The tag is reset on every bind because recycled rows move between positions;
                // onClick reads it to know which group to delete.
                holder.mDeleteTx.setTag(position);
                holder.mDeleteTx.setOnClickListener(this);
            }
        } else {
            holder.mAddContentHintTx.setText(mList.get(position).groupName);
            holder.mDeleteTx.setVisibility(View.GONE);
        }

        // A recycled row still holds the previous group's widgets; without clearing, the new ones
        // would be appended below them.
        holder.mApprovalProcessLinear.removeAllViews();
        // Widgets are added in the order of the group's mProcess list.
        for (int i = 0; i < mList.get(position).mProcess.size(); i++) {
            com.mobile.cloudcubic.home.coordination.process.entity.Process mProcess=mList.get(position).mProcess.get(i);
            processView(mProcess,
                    holder.mApprovalProcessLinear,
                    mProcess.id,
                    mProcess.type,
                    mProcess.labelId,
                    mProcess.controlId,
                    mProcess.name,
                    mProcess.typeStr,
                    mProcess.contentStr,
                    mProcess.checkNull);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the delete control is handled; its tag is the row position stored in getView.
        switch (v.getId()) {
            case R.id.delete_tx:
                if (mApprovalLisnter != null)
                    mApprovalLisnter.delete((Integer) v.getTag());
            break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // An empty list means no rows are bound, so the event is ignored.
        if (mList.size() == 0)  return;
        // The cast holds because this listener is only registered on the EditText of type 9
        // fields, whose tag is set to their Process.
        EditText met = (EditText) v;
        com.mobile.cloudcubic.home.coordination.process.entity.Process process = (com.mobile.cloudcubic.home.coordination.process.entity.Process) met.getTag();
        // The money check fires only when focus leaves a money field, not when it arrives.
        if(process.type == 9 && !hasFocus){
            if (mApprovalLisnter != null)
                mApprovalLisnter.onMoneyCheck();
        }
    }


    class ViewHolder {
        TextView mAddContentHintTx;
        TextView mDeleteTx;

        LinearLayout mApprovalProcessLinear;//process
    }

    /**
     * Returns the live list, which grows as rows are bound, so fields of groups whose rows were
     * never shown have no entry yet.
     */
    public List<IdType> getListID() {
        return listID;
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks.
     */
    public void setApprovalLisnter(ApprovalGroupIn listenr) {
        mApprovalLisnter = listenr;
    }

    /**
     * Adds one widget to mLinearLayout for the field type and follows it with a divider from
     * ViewUtils.getLinesView; every handled case adds exactly two views.
     */
    private void processView(
            com.mobile.cloudcubic.home.coordination.process.entity.Process entity,
            LinearLayout mLinearLayout,
            int id,
            int type,
            int labelId,
            int controlId,
            String lable,
            String hint,
            String contentStr,
            int checkNull) {
        // The entry is recorded once per field before the switch, so types with no matching case
        // still get an IdType even though no view is added.
        if (!recordedProcess.contains(entity)) {
            recordedProcess.add(entity);
            // Arguments go to IdType in the order id, labelId, type, controlId, checkNull.
            listID.add(new IdType(id, labelId, type,controlId, checkNull));
        }

        switch (type) {
            // Type 0 passes null where the choice and position groups pass an icon view.
            case 0:
                mLinearLayout.addView(
                        ApprovalGroupUtils.getGroup(
                                mContext, labelId, controlId, null, lable, hint, contentStr));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
            break;
            // Types 1 and 2 use different input helpers and pass 1 and 5 respectively as the sixth
            // argument.
            case 1:
                mLinearLayout.addView(
                        ApprovalGroupUtils.getSingleInputGroup(
                                mContext, labelId, controlId, lable, hint, 1, contentStr));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
            break;
            case 2:
                mLinearLayout.addView(
                        ApprovalGroupUtils.getMultipleLineInputGroup(
                                mContext, labelId, controlId, lable, hint, 5, contentStr));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
            break;
            case 3:
                // Choice layouts are tagged with their Process so code holding the view can get
                // back to the field it stands for.
                RelativeLayout mLayoutChoiceGroup = ApprovalGroupUtils.getChoiceGroup(
                        mContext,
                        labelId,
                        controlId,
                        ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_choose),
                        lable,
                        hint,
                        contentStr);
                mLayoutChoiceGroup.setTag(entity);
                mLinearLayout.addView(mLayoutChoiceGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
            break;
            case 4:
                RelativeLayout mLayoutChoiceGroupCheckBox = ApprovalGroupUtils.getChoiceGroup(
                        mContext,
                        labelId,
                        controlId,
                        ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_choose),
                        lable,
                        hint,
                        contentStr);
                mLayoutChoiceGroupCheckBox.setTag(entity);
                mLinearLayout.addView(mLayoutChoiceGroupCheckBox);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
            break;
            case 5:
            // Types 5 and 11 build the same widget.
            case 11:
                RelativeLayout mLayoutChoiceGroupRadButton = ApprovalGroupUtils.getChoiceGroup(
                        mContext,
                        labelId,
                        controlId,
                        ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_choose),
                        lable,
                        hint,
                        contentStr);
                mLayoutChoiceGroupRadButton.setTag(entity);
                mLinearLayout.addView(mLayoutChoiceGroupRadButton);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
            break;
            case 6:
                RelativeLayout mLayoutChoiceGroupChoisePerson = ApprovalGroupUtils.getChoiceGroup(
                        mContext,
                        labelId,
                        controlId,
                        ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_choose),
                        lable,
                        hint,
                        contentStr);
                mLayoutChoiceGroupChoisePerson.setTag(entity);
                mLinearLayout.addView(mLayoutChoiceGroupChoisePerson);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
            break;
            // Unlike the choice cases, the position group uses the location icon and is not tagged
            // with its Process.
            case 7:
                mLinearLayout.addView(
                        ApprovalGroupUtils.getPositionGroup(
                                mContext,
                                labelId,
                                controlId,
                                ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_location),
                                lable,
                                hint,
                                contentStr));
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
            break;
            case 8:
                // Same as the other choice cases but with the time icon.
                RelativeLayout mLayoutChoiceGroupChoiseTime = ApprovalGroupUtils.getChoiceGroup(
                        mContext,
                        labelId,
                        controlId,
                        ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_time),
                        lable,
                        hint,
                        contentStr);
                mLayoutChoiceGroupChoiseTime.setTag(entity);
                mLinearLayout.addView(mLayoutChoiceGroupChoiseTime);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
            break;
            case 9:
                RelativeLayout inputRela= ApprovalGroupUtils.getMoneySingleInputGroup(
                        mContext, labelId,controlId, lable, hint, 1, contentStr);
                mLinearLayout.addView(inputRela);
                
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
                
                // Looks up the input by the field's controlId, the same id passed to the helper;
                // if no view has that id, no focus listener is set and onMoneyCheck never fires
                // for this field.
                EditText inputSingle = ((EditText)inputRela.findViewById(entity.controlId));
                if(inputSingle != null) {
                    inputSingle.setOnFocusChangeListener(this);
                    // The tag lets onFocusChange read the field's type and confirm it is 9.
                    inputSingle.setTag(entity);
                }
            break;
            // Unhandled types add no widget and no divider, yet listID already holds their entry.
            default:
            break;
        }

    }
}
