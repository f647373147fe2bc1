/*
 * Lists departments to choose from, each with a check icon, a name and a member count, and lets
 * the user open a department's members. getView reuses row views through a ViewHolder kept in the
 * view tag, draws the checked state from checkId, and shows the next-level link only for unchecked
 * departments that have members. Tapping that link reaches the adapter's onClick, which finds the
 * department by the position stored in the link's tag and opens SmsAuthorizedEmployeesActivity
 * with the branch info and remaining-count string given to the constructor.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.SmsAuthorizedEmployeesActivity;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class SmsNextLevelDepartAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<Department> mList;
    private Context mContext;
    /**
     * Both strings are fixed at construction and passed unchanged to every employee screen this
     * adapter opens.
     */
    private String branchOfficeInfo;
    private String residueDay;


    public SmsNextLevelDepartAdapter(Context context, List<Department> list, String branchOfficeInfo, String residueDay) {
        mContext = context;
        mList = list;
        this.branchOfficeInfo = branchOfficeInfo;
        this.residueDay = residueDay;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so items cannot be read back through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        // A null convertview means there is no row to reuse, so a new one is inflated and its
        // child views are cached in a holder stored as the view's tag.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_sms_pass_on_people_drpart_item, null);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) convertview.findViewById(R.id.checked_selected_item);
            holder.name = (TextView) convertview.findViewById(R.id.name_member);
            holder.num = (TextView) convertview.findViewById(R.id.member_num);
            holder.mDownLeverView = convertview.findViewById(R.id.down_lever_view);
            holder.mDownLeverTx = (TextView) convertview.findViewById(R.id.down_lever_tx);
            convertview.setTag(holder);

        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // A checkId of 1 counts as checked; any other value is drawn as unchecked.
        if(mList.get(position).checkId == 1)
        {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.selected_work));
            //已选中，不显示"下一级"
            holder.mDownLeverTx.setVisibility(View.GONE);
            holder.mDownLeverView.setVisibility(View.GONE);
        }else
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.uncheck_work));

        // This runs after the checked branch and sets visibility again. Only an unchecked
        // department with members shows the link.
        if(mList.get(position).number > 0 && mList.get(position).checkId != 1)
        {
            //有下一级
            holder.mDownLeverView.setVisibility(View.VISIBLE);
            holder.mDownLeverTx.setVisibility(View.VISIBLE);
            // The tag is written again on every bind because reused rows move between positions;
            // onClick reads it to find the department. Example: checkId 0 with number 3 shows the
            // link, while number 0 or checkId 1 hides it.
            holder.mDownLeverTx.setTag(position);
            holder.mDownLeverTx.setOnClickListener(this);
        }else{
            //没有下一级
            holder.mDownLeverTx.setVisibility(View.GONE);
            holder.mDownLeverView.setVisibility(View.GONE);
        }
        holder.name.setText(mList.get(position).name);
        // Puts the count in brackets followed by 人, so number 12 gives "(12人)".
        holder.num.setText("(" + mList.get(position).number + "人)");
        return convertview;
    }

    class ViewHolder {
        public ImageView checkedIv;
        public TextView name;
        public TextView num;
        public TextView mDownLeverTx;
        public View mDownLeverView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, SmsAuthorizedEmployeesActivity.class);
        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
        // type 1 is sent along with the department id, which becomes a string by concatenation
        // with an empty string.
        intent.putExtra("type", 1);
        intent.putExtra("departmentId", mList.get((int)v.getTag()).id+"");
        intent.putExtra("residueDay",residueDay);
        mContext.startActivity(intent);
    }

}
