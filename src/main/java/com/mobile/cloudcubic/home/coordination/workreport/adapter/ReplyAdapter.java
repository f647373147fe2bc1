/*
 * Shows replies to a report, each with a head image, name, time, text, a three-column image grid
 * and a nested list of child replies. Tapping a reply or a child reply passes a Replys to the
 * listener set through setReplyInter. For a child reply this Replys holds only the child's id and
 * name. A child row at the fifth position with isReply 0 also shows a link that opens
 * CommentReplyDetailsActivity with the parent reply id. The context is cast to Activity, so it
 * must be one.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CommentReplyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter {

    private Context context;
    private List<Replys> list;
    private LayoutInflater layoutInflater;
    private ReplyInter replyInter;
    public ReplyAdapter(Context context, List<Replys> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoViewHolder holder;
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.home_workreport_daily_reply_item,null);
            holder = new InfoViewHolder();
            holder.headIv = convertView.findViewById(R.id.iv_head);
            holder.nameTv = convertView.findViewById(R.id.tv_name);
            holder.timeTv = convertView.findViewById(R.id.tv_time);
            holder.contentTv = convertView.findViewById(R.id.tv_content);
            holder.replyLv = convertView.findViewById(R.id.lv_reply);
            holder.picRecyv = convertView.findViewById(R.id.recyv_reply_pic);
            convertView.setTag(holder);
        }else {
            holder = (InfoViewHolder) convertView.getTag();
        }
        final Replys replys = list.get(position);
        holder.nameTv.setText(replys.name);
        holder.timeTv.setText(replys.time);
        holder.contentTv.setText(replys.content);
        // Vertical scrolling is turned off so the image grid does not scroll inside the list row;
        // a new manager and adapter are built on each bind.
        GridLayoutManager manager = new GridLayoutManager(context,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        holder.picRecyv.setLayoutManager(manager);
        // A null image list is replaced by an empty one that is stored back into the reply model
        // before the adapter gets it.
        ReplyImgItemAdapter adapter = new ReplyImgItemAdapter((Activity) context,replys.imageRows == null ? replys.imageRows = new ArrayList<>() : replys.imageRows,Utils.getUISize((Activity) context,0.17));
        holder.picRecyv.setAdapter(adapter);
        ImagerLoaderUtil.getInstance(context).displayMyImage(replys.headUrl,holder.headIv,R.drawable.userhead_portrait);
        // Hides the nested list when there are no child replies, but its adapter is still replaced
        // on every bind.
        if (replys.childReplies.size() == 0){
            holder.replyLv.setVisibility(View.GONE);
        }else {
            holder.replyLv.setVisibility(View.VISIBLE);
        }
        holder.replyLv.setAdapter(new ReplyChildAdapter(context,replys.childReplies,replys.id));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (replyInter != null){
                    replyInter.reply(replys);
                }
            }
        });
        return convertView;
    }
    private class ReplyChildAdapter extends BaseAdapter{
        private Context context;
        private ArrayList<ChildReply> childReplies;
        private int replysId;
        public ReplyChildAdapter(Context context, ArrayList<ChildReply> childReplies,int replysId){
            this.context = context;
            this.childReplies = childReplies;
            this.replysId = replysId;
        }

        @Override
        public int getCount() {
            return childReplies == null ? 0 : childReplies.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call, so no image-grid visibility or link state
            // carries over from another child reply.
            convertView = layoutInflater.inflate(R.layout.home_workreport_daily_reply_childitem,null);
            TextView tv = convertView.findViewById(R.id.tv_reply);
            TextView count = convertView.findViewById(R.id.replycount);
            // Position 4 is the fifth child row; only there, and only with isReply 0, is the "view
            // more" link shown.
            if(position == 4&&childReplies.get(position).isReply==0){  //当到达「查看更多」选项处
                count.setVisibility(View.VISIBLE);
                count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CommentReplyDetailsActivity.class);
                        intent.putExtra("replysId", replysId);
                        context.startActivity(intent);
                    }
                });
            }else {
                count.setVisibility(View.GONE);
            }
            final ChildReply childReply = childReplies.get(position);
            String replyName = childReply.replyUserName+":";
            final String name = childReply.name;
            String content = childReply.content;
            // Builds "name回复replyUserName:content".
            String str = name+"回复"+replyName+content;
            SpannableString spannableString = new SpannableString(str);
            // For "Li回复Wang:ok", this colours "Li" [0,2) blue, "回复" [2,4) gray, "Wang" [4,8) blue,
            // and "ok" [9,11) gray. The colon at index 8 keeps the view's default colour.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4275AA")),0,name.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wuse44)),
                    name.length(),
                    (name+"回复").length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4275AA")),
                    (name+"回复").length(),
                    (replyName+"回复"+name).length()-1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wuse44)),
                    (replyName+"回复"+name).length(),
                    str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Replys replys = new Replys();
                    replys.id=childReply.id;
                    // Removes any "回复" text from the name before passing it on as the reply
                    // target.
                    replys.name=name.replace("回复", "");
                    if (replyInter != null){
                        replyInter.reply(replys);
                    }
                }
            });
            // The image grid is shown only when this child reply has images.
            if (childReply.imageRows.size() > 0){
                RecyclerView picRecyv = convertView.findViewById(R.id.recyv_reply_pic);
                picRecyv.setVisibility(View.VISIBLE);
                GridLayoutManager manager = new GridLayoutManager(context,3){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                picRecyv.setLayoutManager(manager);
                ReplyImgItemAdapter adapter = new ReplyImgItemAdapter((Activity) context,childReply.imageRows,Utils.getUISize((Activity) context,0.17));
                picRecyv.setAdapter(adapter);
            }

            return convertView;
        }
    }
    private class InfoViewHolder{
        ImageView headIv;
        TextView nameTv,timeTv,contentTv;
        ListView replyLv;
        RecyclerView picRecyv;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setReplyInter(ReplyInter reply){
        replyInter = reply;
    }

    public interface ReplyInter {
        void reply(Replys replys);
    }
}
