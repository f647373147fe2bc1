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
import com.mobile.cloudcubic.home.entity.Notice;
import java.util.List;

/**
 * 付款通知列表
 */
public class NoticeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<Notice> mList;
    private int resourceId;

    public NoticeAdapter(Context mContext, List<Notice> list, int resourceId) {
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
            holder.num = (TextView) convertView.findViewById(R.id.gen_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Notice entity = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.getImgPath()), holder.genImg, R.drawable.defaultproject);
        holder.title.setText(str(entity.getProjectname()));
        holder.address.setText(str(entity.getSkqs()));
        holder.name.setText("金额：" + str(entity.getAddmoney()));
        holder.company.setText(str(entity.getCreateTime()));
        holder.state.setText(entity.getIshandle() == 1 ? "已处理" : "未处理");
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
