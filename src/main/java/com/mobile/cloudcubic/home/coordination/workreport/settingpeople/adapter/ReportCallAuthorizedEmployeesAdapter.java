/*
 * Lists departments as selectable rows showing a check marker, the name and a member count, plus a
 * control to drill into departments that have members. The adapter is the click listener for that
 * control. getView stores the row position in the control's tag, and onClick reads it back to open
 * ReportCallAuthorizedEmployeesActivity for that department. The values handed to the constructor
 * are not used for display; they are only forwarded unchanged to each screen it opens.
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
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.home.coordination.workreport.settingpeople.activity.ReportCallAuthorizedEmployeesActivity;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 部门
 */
public class ReportCallAuthorizedEmployeesAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<Department> mList;
    private LayoutInflater mInflater;
    /**
     * Kept only to be passed on in onClick, together with branchOfficeInfo and residueDay.
     */
    private int selectType;
    private String branchOfficeInfo;
    private String residueDay;

    public ReportCallAuthorizedEmployeesAdapter(Context context, List<Department> list, String branchOfficeInfo,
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
            convertview = mInflater.inflate(R.layout.home_ipmobile_callauthrizedemployees_item, null);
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
        // Hiding the drill-down views here is not final: the number check below runs next and, for
        // a checked department with number 3, makes them VISIBLE again.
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
            // The tag is rewritten on every bind, so a recycled row's control points at its
            // current position and not the one it was first built for.
            holder.mDownLeverTx.setTag(position);
            // One listener instance, the adapter itself, serves every row, so the tag set just
            // above is the only thing that tells rows apart in onClick.
            holder.mDownLeverTx.setOnClickListener(this);
        } else {
            holder.mDownLeverTx.setVisibility(View.GONE);
            holder.mDownLeverView.setVisibility(View.GONE);
        }
        holder.name.setText(mList.get(position).name);
        // A department with number 12 reads "(12人)"; zero gives "(0人)" and no drill-down control.
        holder.num.setText("(" + mList.get(position).number + "人)");
        return convertview;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext,
                ReportCallAuthorizedEmployeesActivity.class);
        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
        intent.putExtra("type", 1);
        intent.putExtra("selectType", selectType);
        // The tag is unboxed from Integer to index mList, and the department id is sent as a
        // String through concatenation, so id 42 travels as "42"; type is always 1 on this path.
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
