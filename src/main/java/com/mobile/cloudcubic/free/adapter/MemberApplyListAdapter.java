/*
 * Lists member join requests as DepartmentMember rows with an avatar, name, mobile number, and
 * agree and refuse buttons. getView recycles rows through a ViewHolder, starts loading the avatar
 * through ImagerLoaderUtil, and tags both buttons with the row's position. onClick turns a button
 * tap into agree or refuse on the ApplyMember set by setApplyListener. The caller owns the list
 * and must call notifyDataSetChanged after removing a handled request.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import java.util.List;

/**
 * 成员加入申请：头像、姓名、手机号，同意或拒绝
 */
public class MemberApplyListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<DepartmentMember> mList;
    private LayoutInflater mInflater;

    public MemberApplyListAdapter(Context context, List<DepartmentMember> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_staff_memberapply_item, parent, false);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.member_head);
            holder.name = (TextView) convertView.findViewById(R.id.member_name);
            holder.mobile = (TextView) convertView.findViewById(R.id.member_mobile);
            holder.agree = (Button) convertView.findViewById(R.id.agree_btn);
            holder.refuse = (Button) convertView.findViewById(R.id.refuse_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DepartmentMember e = mList.get(position);
        // Passes the avatar address, the ImageView and the default portrait drawable to
        // ImagerLoaderUtil on every bind, so a recycled row is pointed at the current applicant.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(e.img, holder.head, R.drawable.userhead_portrait);
        holder.name.setText(e.name);
        holder.mobile.setText(e.mobile);
        // Both tags are refreshed on each bind because the same buttons are reused for different
        // requests as the list scrolls.
        holder.agree.setTag(position);
        holder.agree.setOnClickListener(this);
        holder.refuse.setTag(position);
        holder.refuse.setOnClickListener(this);
        return convertView;
    }

    /**
     * Null until setApplyListener is called; onClick returns early while it is null.
     */
    private ApplyMember applyListener;

    public void setApplyListener(ApplyMember listener) {
        this.applyListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (applyListener == null) {
            return;
        }
        // The tag holds the Integer position set in getView.
        int pos = (Integer) v.getTag();
        // The view id separates agree from refuse, since one listener serves both buttons.
        if (v.getId() == R.id.agree_btn) {
            applyListener.agree(pos);
        } else if (v.getId() == R.id.refuse_btn) {
            applyListener.refuse(pos);
        }
    }

    /**
     * 同意或拒绝第 position 个申请
     */
    public interface ApplyMember {
        void agree(int position);

        void refuse(int position);
    }

    class ViewHolder {
        ImageView head;
        TextView name;
        TextView mobile;
        Button agree;
        Button refuse;
    }
}
