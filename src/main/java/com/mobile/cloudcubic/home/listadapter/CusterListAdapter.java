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
 * 客户列表（潜在、目标、有效、弃单、签单、全部、定金）
 */
public class CusterListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ProjectGen> mList;
    private int resourceId;
    private String num;//客户列表类型

    /** 客户类型 1潜在 2目标 3有效 4弃单 5签单 */
    private static String typeName(String projectType) {
        if ("1".equals(projectType)) return "潜在客户";
        if ("2".equals(projectType)) return "目标客户";
        if ("3".equals(projectType)) return "有效客户";
        if ("4".equals(projectType)) return "弃单客户";
        if ("5".equals(projectType)) return "签单客户";
        return "";
    }

    // 侧滑列表只给类型为2的行创建菜单（跟单、弃单）
    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public CusterListAdapter(Context mContext, List<ProjectGen> list, int resourceId, String num) {
        this.mContext = mContext;
        this.mList = list;
        this.resourceId = resourceId;
        this.num = num;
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
            holder.num = (TextView) convertView.findViewById(R.id.gen_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectGen entity = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.getImgPath()), holder.genImg, R.drawable.defaultproject);
        holder.title.setText(str(entity.getProjectname()));
        holder.address.setText(str(entity.getPropertyName()) + str(entity.getFloorCode()) + str(entity.getRoomCode()));
        holder.name.setText(str(entity.getClientname()) + "  " + str(entity.getContactMobile()));
        holder.company.setText(str(entity.getCompanyname()));
        holder.state.setText(typeName(entity.getProjectType()));
        holder.num.setVisibility(View.GONE);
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
        TextView num;
    }
}
