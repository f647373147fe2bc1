/*
 * Shows departments as selectable rows with a check marker, name, member count and a drill-down
 * control for departments whose number is above zero. Tapping that control opens
 * ReportAuthorizedEmployeesActivity for the tapped department. getView and onClick cooperate
 * through the control's tag, which carries the row position. The constructor's branchOfficeInfo,
 * residueDay and selectType are kept only to travel along in the Intent.
 */
package com.mobile.cloudcubic.home.coordination.workreport.settingpeople.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.settingpeople.activity.ReportAuthorizedEmployeesActivity;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 部门
 */
public class ReportNextLevelDepartAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    /**
     * The caller's list, held by reference. getCount and getView read it live, and onClick indexes
     * it with the stored position, so the list should stay in step with what is on screen.
     */
    private List<Department> mList;
    private LayoutInflater mInflater;
    private int selectType;
    private String branchOfficeInfo;
    private String residueDay;

    public ReportNextLevelDepartAdapter(Context context, List<Department> list, String branchOfficeInfo,
                                        String residueDay, int selectType) {
        this.mContext = context;
        this.mList = list;
        this.branchOfficeInfo = branchOfficeInfo;
        this.residueDay = residueDay;
        mInflater = LayoutInflater.from(context);
        this.selectType = selectType;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_sms_pass_on_people_drpart_item, null);
            holder = new ViewHolder();
            holder.checkedIv = convertview
                    .findViewById(R.id.checked_selected_item);
            holder.name = convertview
                    .findViewById(R.id.name_member);
            holder.num = convertview
                    .findViewById(R.id.member_num);
            holder.mDownLeverView = convertview.findViewById(R.id.down_lever_view);
            holder.mDownLeverTx = convertview.findViewById(R.id.down_lever_tx);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // checkId 1 selects the checked image and other values the unchecked one; the visibility
        // set in this branch is then overridden by the number check below whenever number is
        // positive.
        if (mList.get(position).checkId == 1) {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext,
                    R.drawable.selected_work));
            holder.mDownLeverTx.setVisibility(View.GONE);
            holder.mDownLeverView.setVisibility(View.GONE);
        } else {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext,
                    R.drawable.uncheck_work));
        }
        if (mList.get(position).number > 0) {
            holder.mDownLeverView.setVisibility(View.VISIBLE);
            holder.mDownLeverTx.setVisibility(View.VISIBLE);
            // Rebinding a recycled row replaces the old position in the tag, so a tap always
            // resolves to the department currently shown.
            holder.mDownLeverTx.setTag(position);
            // The adapter itself is the listener, so one instance serves every row and the row is
            // told apart only by the tag set just above.
            holder.mDownLeverTx.setOnClickListener(this);
        } else {
            holder.mDownLeverTx.setVisibility(View.GONE);
            holder.mDownLeverView.setVisibility(View.GONE);
        }
        holder.name.setText(mList.get(position).name);
        // A count of 5 is shown as "(5人)"; the count is shown even when the drill-down control is
        // hidden.
        holder.num.setText("(" + mList.get(position).number + "人)");
        return convertview;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext,
                ReportAuthorizedEmployeesActivity.class);
        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
        // type is fixed at 1, and departmentId goes as a String, so id 42 becomes "42"; the other
        // three extras are the constructor's values unchanged.
        intent.putExtra("type", 1);
        intent.putExtra("selectType", selectType);
        intent.putExtra("departmentId", mList.get((Integer) v.getTag()).id + "");
        intent.putExtra("residueDay", residueDay);
        mContext.startActivity(intent);
    }

    class ViewHolder {
        //未选中，选择字段
        public ImageView checkedIv;
        //部门名字
        public TextView name;
        //部门人数
        public TextView num;
        //显示下一级
        public View mDownLeverView;
        public TextView mDownLeverTx;
    }
}
