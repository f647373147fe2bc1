/*
 * Renders a list of DepartmentMember entries as selectable rows. Each row shows a check marker
 * driven by checkId, a head image, the name, the company and, when positionStr is not empty, a
 * position tag tinted with the member's RGB colour. The adapter holds the caller's list by
 * reference and only reads it, so selection is changed elsewhere and shown after the list view
 * redraws. Row views are recycled, with a ViewHolder kept in each row's tag to skip repeated
 * lookups.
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
public class ReportAuthorizedEmployeesMemberAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Read on every getCount and getView call, so it must not be null, and any edit by its owner
     * should be followed by notifyDataSetChanged.
     */
    private List<DepartmentMember> mList;
    private LayoutInflater mInflater;

    public ReportAuthorizedEmployeesMemberAdapter(Context context, List<DepartmentMember> list) {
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
        // The row position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.free_roles_authorizedemployees_member_item, null);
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
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // Only checkId 1 counts as selected and every other value gets the unchecked image; both
        // branches set an image so a recycled row never keeps the previous row's marker.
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
        // positionStr must be non-null here; an empty string hides the tag with GONE so it takes
        // no space.
        if (!mList.get(position).positionStr.equals("")){
            holder.posi.setVisibility(View.VISIBLE);
            holder.posi.setText(mList.get(position).positionStr);
            holder.posi.setBackgroundResource(R.drawable.shape_depart_green);
            // mutate gives this view its own drawable state, so tinting one row does not recolour
            // every row sharing shape_depart_green; Color.rgb(255, 0, 0), for example, yields
            // opaque 0xFFFF0000, with each component in 0 to 255.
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
