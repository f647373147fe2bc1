/*
 * Binds a list of BillBoard ranking entries to list rows, one row per entry in list order. getView
 * reuses rows through a ViewHolder kept in the view tag. It fills the title, subtitle and image
 * according to the entry's isType, sets the count, unit and progress, and styles the rank text and
 * crown by isPrize. The list is held by reference, so the owner changes it in place and then calls
 * notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.customer.billboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.billboard.entity.BillBoard;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BillBoardAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Kept as the caller's list object, so getCount and getView always read its current contents.
     */
    private List<BillBoard> mList;
    private Activity mContext;

    public BillBoardAdapter(Activity context, List<BillBoard> signlist) {
        mList = signlist;
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The row position doubles as the id, so ids shift when an entry is inserted at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a fresh row is inflated and looked up; a recycled row already carries its
            // holder in the tag set below. With a null parent, the layout params of the row's XML
            // root are not applied.
            convertView = inflater.inflate(R.layout.home_customer_billboard_fragment_board_item, null);
            holder = new ViewHolder();
            holder.boardRanking = (TextView) convertView.findViewById(R.id.board_ranking_tx);
            holder.boardImg = (CircleImageView) convertView.findViewById(R.id.board_img);
            holder.boardName = (TextView) convertView.findViewById(R.id.name_tx);
            holder.boardPosition = (TextView) convertView.findViewById(R.id.position_tx);
            holder.boardCount = (TextView) convertView.findViewById(R.id.count_tx);
            holder.boardUnitTx = (TextView) convertView.findViewById(R.id.count_unit_tx);
            holder.boardProgress = (ProgressBar) convertView.findViewById(R.id.board_progress);
            holder.mUserInfoMineView = convertView.findViewById(R.id.userinfo_mine_view);
            holder.mRankingCrownView = convertView.findViewById(R.id.ranking_crown_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.boardRanking.setText(mList.get(position).ranking);
        // isType 2 and 3 show positionStr as the title and a fixed icon; any other value shows the
        // person's name, "company-position" and the avatar with a placeholder.
        if (mList.get(position).isType==2) {     //部门
            holder.boardName.setText(mList.get(position).positionStr);
            holder.boardPosition.setText(mList.get(position).companyName);
            Picasso.with(mContext).load(R.mipmap.icon_billboard_department).into(holder.boardImg);
        } else if (mList.get(position).isType==3) { //分公司
            holder.boardName.setText(mList.get(position).positionStr);
            holder.boardPosition.setText(mList.get(position).companyName);
            Picasso.with(mContext).load(R.mipmap.icon_billboard_branch).into(holder.boardImg);
        } else {     //员工
            holder.boardName.setText(mList.get(position).name);
            // For example, companyName "A" and positionStr "Sales" give "A-Sales"; a null part
            // prints as "null".
            holder.boardPosition.setText(mList.get(position).companyName + "-" + mList.get(position).positionStr);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).img, holder.boardImg, R.drawable.userhead_portrait);
        }
        holder.boardUnitTx.setText(mList.get(position).unitStr);
        holder.boardCount.setText(mList.get(position).countStr);
        // The fragment computes progressCount as a percentage of the largest total.
        holder.boardProgress.setProgress(mList.get(position).progressCount);
        // The crown slot is shown for positions 0 to 3 and hidden on every other row, because a
        // recycled row may still have it visible.
        if (position>-1&&position<4){
            holder.mRankingCrownView.setVisibility(View.VISIBLE);
        }else {
            holder.mRankingCrownView.setVisibility(View.GONE);
        }
        // isPrize 1 to 3 each pick a rank colour and a crown image, and any other value restores
        // the plain colour and clears the background. Every branch sets both, because the row may
        // be recycled from a prize row.
        if (mList.get(position).isPrize==1){
            holder.boardRanking.setTextColor(Color.parseColor("#ffb739"));
            holder.mRankingCrownView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,com.mobile.cloudcubic.R.mipmap.icon_billboard_first)));
        }else if (mList.get(position).isPrize==2){
            holder.boardRanking.setTextColor(Color.parseColor("#b5bcc1"));
            holder.mRankingCrownView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,com.mobile.cloudcubic.R.mipmap.icon_billboard_second)));
        }else if (mList.get(position).isPrize==3){
            holder.boardRanking.setTextColor(Color.parseColor("#c4976c"));
            holder.mRankingCrownView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,com.mobile.cloudcubic.R.mipmap.icon_billboard_third)));
        }else {
            holder.boardRanking.setTextColor(Color.parseColor("#565656"));
            holder.mRankingCrownView.setBackgroundResource(0);
        }
        // Only position 0 can show the own-entry marker, and only when isHas is 1; the fragment
        // sets isHas only on the own entry it puts first on page one.
        if (position == 0) {    //提示是否自己
            if (mList.get(position).isHas==1)
                holder.mUserInfoMineView.setVisibility(View.VISIBLE);
            else
                holder.mUserInfoMineView.setVisibility(View.GONE);
        } else {
            holder.mUserInfoMineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        TextView boardRanking;
        CircleImageView boardImg;
        TextView boardName;
        TextView boardPosition;
        TextView boardCount;
        TextView boardUnitTx;
        ProgressBar boardProgress;
        View mUserInfoMineView;
        View mRankingCrownView;
    }
}
