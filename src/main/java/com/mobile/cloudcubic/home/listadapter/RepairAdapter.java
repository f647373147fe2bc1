package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import java.util.List;

/**
 * 维修基金列表
 */
public class RepairAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ProjectGen> mList;
    private int resourceId;

    public RepairAdapter(Context mContext, List<ProjectGen> list, int resourceId) {
        this.mContext = mContext;
        this.mList = list;
        this.resourceId = resourceId;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.genImg = (ImageView) convertView.findViewById(R.id.gen_img);
            holder.title = (TextView) convertView.findViewById(R.id.gentitle);
            holder.state = (TextView) convertView.findViewById(R.id.gen_state);
            holder.address = (TextView) convertView.findViewById(R.id.gen_address);
            holder.name = (TextView) convertView.findViewById(R.id.gen_name);
            holder.company = (TextView) convertView.findViewById(R.id.gen_company);
            holder.leftName = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            holder.leftValue = (TextView) convertView.findViewById(R.id.left_red_tx);
            holder.rightName = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            holder.rightValue = (TextView) convertView.findViewById(R.id.right_red_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectGen entity = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.getImgPath()), holder.genImg, R.drawable.defaultproject);
        holder.title.setText(str(entity.getProjectname()));
        holder.address.setText(str(entity.getPropertyName()) + str(entity.getFloorCode()) + str(entity.getRoomCode()));
        holder.company.setText(str(entity.getCompanyname()));
        holder.state.setText(str(entity.getState()));
        holder.name.setText("应缴金额：" + str(entity.getDuesAmount()));
        holder.leftName.setText("维修金额");
        holder.leftValue.setText(str(entity.getMaintainPrice()));
        holder.rightName.setText("已用金额");
        holder.rightValue.setText(str(entity.getUsedAmount()));
        return convertView;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    class ViewHolder {
        ImageView genImg;
        TextView title;
        TextView state;
        TextView address;
        TextView name;
        TextView company;
        TextView leftName;
        TextView leftValue;
        TextView rightName;
        TextView rightValue;
    }
}
