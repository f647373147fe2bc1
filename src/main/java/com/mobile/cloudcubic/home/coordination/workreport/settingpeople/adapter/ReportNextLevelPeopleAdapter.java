/*
 * Binds DepartmentMember entries into member rows, each with a selection marker from checkId, a
 * head image, name, company and a colour-tinted position tag that appears only when positionStr
 * has text. It only reads the list it was given, so toggling checkId belongs to the caller, who
 * must then refresh the list view. Rows are inflated once and reused through a ViewHolder kept in
 * the view tag.
 */
package com.mobile.cloudcubic.home.coordination.workreport.settingpeople.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 选择成员
 */
public class ReportNextLevelPeopleAdapter extends BaseAdapter {
    private Context mContext;
    private List<DepartmentMember> mList;
    private LayoutInflater mInflater;

    public ReportNextLevelPeopleAdapter(Context context, List<DepartmentMember> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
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
        // Position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_sms_pass_on_people_people_item, null);
            holder = new ViewHolder();
            holder.checkedIv = convertview.findViewById(R.id.checked_selected_item);
            holder.memberHead = convertview
                    .findViewById(R.id.member_head);
            holder.name = convertview
                    .findViewById(R.id.member_name);
            holder.company = convertview
                    .findViewById(R.id.company_tx);
            holder.posi = convertview
                    .findViewById(R.id.position_tx);
            // Storing the holder in the tag is what lets the else branch recover the child views
            // of a recycled row without another findViewById.
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // Both branches set the marker, because a recycled row still shows whatever the last bound
        // member had; any checkId other than 1 is treated as unchecked.
        if (mList.get(position).checkId == 1) {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext,
                    R.drawable.selected_work));
        } else {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext,
                    R.drawable.uncheck_work));
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).img, holder.memberHead, R.drawable.userhead_portrait);
        holder.name.setText(mList.get(position).name);
        holder.company.setText(mList.get(position).company);
        // An empty positionStr collapses the tag with GONE; the field must not be null, since
        // equals is called on it.
        if (!mList.get(position).positionStr.equals("")){
            holder.posi.setVisibility(View.VISIBLE);
            holder.posi.setText(mList.get(position).positionStr);
            holder.posi.setBackgroundResource(R.drawable.shape_depart_green);
            // mutate detaches this row's drawable from the shared shape_depart_green state before
            // tinting, so colour (0, 128, 0) on one row does not spill onto others; each component
            // is taken as 0 to 255 with full alpha.
            GradientDrawable myGrad = (GradientDrawable) holder.posi.getBackground().mutate();
            myGrad.setColor(Color.rgb(mList.get(position).colorR,mList.get(position).colorG,mList.get(position).colorB));
        }else {
            holder.posi.setVisibility(View.GONE);
        }
        return convertview;
    }

    class ViewHolder {
        //未选中，选择字段
        public ImageView checkedIv;
        //图片、名字、公司、职务
        public ImageActi memberHead;
        public TextView name;
        public TextView company;
        public TextView posi;
    }
}
