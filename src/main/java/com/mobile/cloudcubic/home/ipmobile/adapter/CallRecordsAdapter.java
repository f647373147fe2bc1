/*
 * Binds CallRecords into list rows and toggles recording playback through a PlayRecord callback
 * set by the host. Each row's play button carries its position as a tag; onClick reads it, updates
 * the isPlay flags in the shared list, and asks the callback to start or stop audio. Starting a
 * record resets every other flag to 0, so at most one entry is marked playing. The adapter does
 * not refresh itself after changing flags; icons change on the next getView pass.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.entity.CallRecords;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

/**
 * 通话记录列表：员工、客户电话、时间、时长、客户标签，有录音的可播放/停止
 */
public class CallRecordsAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<CallRecords> mList;
    /**
     * Null until setPlayListen is called; clicks are ignored while it is null.
     */
    private PlayRecord mPlayRecord;

    public CallRecordsAdapter(Context context, List<CallRecords> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Later clicks use the most recently registered callback.
     */
    public void setPlayListen(PlayRecord playRecord) {
        this.mPlayRecord = playRecord;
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
            // Inflated with a null parent, so the row root's layout params are not taken from the
            // list.
            convertView = mInflater.inflate(R.layout.home_ipmobile_callrecord_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name_tx);
            holder.mobile = (TextView) convertView.findViewById(R.id.mobile_tx);
            holder.company = (TextView) convertView.findViewById(R.id.company_tx);
            holder.time = (TextView) convertView.findViewById(R.id.time_tx);
            holder.duration = (TextView) convertView.findViewById(R.id.duration_tx);
            holder.lables = (FlowLayout) convertView.findViewById(R.id.lable_linear);
            holder.record = (ImageView) convertView.findViewById(R.id.record_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CallRecords entity = mList.get(position);
        holder.name.setText(entity.name);
        holder.mobile.setText(entity.contactMobile);
        holder.company.setText(entity.companyName);
        holder.time.setText(entity.createTime);
        holder.duration.setText(entity.duration);
        // Null or empty label lists hide the tag row; visibility is set in both branches because
        // recycled views keep the state of their previous row.
        if (entity.lables == null || entity.lables.size() == 0) {
            holder.lables.setVisibility(View.GONE);
        } else {
            holder.lables.setVisibility(View.VISIBLE);
            holder.lables.setLables(entity.lables);
        }
        // Rows without a recording URL hide the button entirely.
        if (TextUtils.isEmpty(entity.url)) {
            holder.record.setVisibility(View.GONE);
        } else {
            holder.record.setVisibility(View.VISIBLE);
            // isPlay 0 shows the play icon; any other value shows pause.
            if (entity.isPlay == 0) {
                holder.record.setImageResource(android.R.drawable.ic_media_play);
            } else {
                holder.record.setImageResource(android.R.drawable.ic_media_pause);
            }
            // The tag is rewritten on every bind, so a recycled button always maps to the row it
            // now shows.
            holder.record.setTag(position);
            holder.record.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView gives the index of the tapped entry.
        int position = (Integer) v.getTag();
        CallRecords entity = mList.get(position);
        // Without a callback nothing changes, not even the isPlay flags.
        if (mPlayRecord == null) {
            return;
        }
        // Tapping the playing record only asks the host to stop; isPlay is not cleared here.
        if (entity.isPlay == 1) {
            mPlayRecord.stopPlay(position);
        } else {
            // Clears every flag first; e.g. with record 2 playing, tapping record 5 sets record 2
            // to 0 and record 5 to 1 before setUrl is called.
            for (CallRecords other : mList) {
                other.isPlay = 0;
            }
            entity.isPlay = 1;
            mPlayRecord.setUrl(position, entity.url);
        }
    }

    /** 录音播放 */
    public interface PlayRecord {
        void setUrl(int position, String url);

        void stopPlay(int position);
    }

    /**
     * Row views cached in the convertView tag so findViewById runs once per inflated row.
     */
    class ViewHolder {
        TextView name;
        TextView mobile;
        TextView company;
        TextView time;
        TextView duration;
        FlowLayout lables;
        ImageView record;
    }
}
