/*
 * Shows department members with a check icon, an avatar, a name, a company and an optional
 * position badge. getView reuses rows through a ViewHolder in the view tag and sets every field on
 * each call, so no values from a previous row carry over. The badge appears only when positionStr
 * is non-empty and is filled with a colour built from the member's own RGB components.
 */
package com.mobile.cloudcubic.home.sms.adapter;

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

public class SmsNextLevelPeopleAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<DepartmentMember> mList;
    private Context mContext;

    public SmsNextLevelPeopleAdapter(Context context, List<DepartmentMember> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for any position; the adapter supplies only the count and the row views.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_sms_pass_on_people_people_item, null);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) convertview.findViewById(R.id.checked_selected_item);
            holder.memberHead = (ImageActi) convertview.findViewById(R.id.member_head);
            holder.name = (TextView) convertview.findViewById(R.id.member_name);
            holder.company = (TextView) convertview.findViewById(R.id.company_tx);
            holder.posi = (TextView) convertview.findViewById(R.id.position_tx);
            convertview.setTag(holder);

        } else
            holder = (ViewHolder) convertview.getTag();

        // Only checkId 1 draws the selected icon; all other values draw the unchecked one.
        if(mList.get(position).checkId == 1) {
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.selected_work));
        }else
            holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.uncheck_work));
        //头像
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).img, holder.memberHead, R.drawable.userhead_portrait);
        holder.name.setText(mList.get(position).name);
        holder.company.setText(mList.get(position).company);

        // positionStr must not be null, because equals is called on it; an empty string hides the
        // badge.
        if (!mList.get(position).positionStr.equals("")){
            holder.posi.setVisibility(View.VISIBLE);
            holder.posi.setText(mList.get(position).positionStr);
            // The background is set back to the shape resource before tinting, so a reused row
            // always starts from the same drawable.
            holder.posi.setBackgroundResource(R.drawable.shape_depart_green);
            // mutate gives this view its own drawable state, so setting the colour does not change
            // other views that loaded the same shape.
            GradientDrawable myGrad = (GradientDrawable) holder.posi.getBackground().mutate();
            // Color.rgb packs the three components, each in 0 to 255, into an opaque colour; for
            // example 255, 0, 0 gives red.
            myGrad.setColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
        }else{
            holder.posi.setVisibility(View.GONE);
        }
        return convertview;
    }

    class ViewHolder {
        public ImageView checkedIv;
        public ImageActi memberHead;//员工头像
        public TextView name;
        public TextView company;
        public TextView posi;
    }

}
