/*
 * Binds a list of Housing entries to recycled list rows and routes taps on a row's controls back
 * to one listener. getView fills a ViewHolder from the entity at the position. It delegates the
 * label strip and the image strip to the static helpers bindLables and bindImages. It tags each
 * clickable view with its position so that the shared onClick can find the entity again. The
 * entity's fullText string doubles as the expand state: onClick flips it between "全文" and "收起" and
 * redraws, and getView reads it to choose the content's line limit. ListingsAdapter also calls the
 * static helpers, so changing them changes both lists.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 房圈列表：发布人、类型、标题、内容（可展开全文）、标签、图片，收藏、回复、历史、置顶（我的）
 */
public class HousingReAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<Housing> mList;
    private int resourceId;
    private ListView mListView;
    private boolean isMine;//我的房圈显示置顶
    /**
     * Stays null until setOnCollectListener is called; while it is null, onClick still toggles
     * full text but drops every other tap.
     */
    private OnIsCollectListener mListener;

    /**
     * The list is kept by reference, not copied, so the caller edits it and then calls
     * notifyDataSetChanged. resourceId is the row layout, and it must contain every view id that
     * getView looks up.
     */
    public HousingReAdapter(Context context, List<Housing> list, int resourceId, ListView listView, boolean isMine) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
        this.mListView = listView;
        this.isMine = isMine;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnCollectListener(OnIsCollectListener listener) {
        this.mListener = listener;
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
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored as the row view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.house_avatar_img);
            holder.nickName = (TextView) convertView.findViewById(R.id.house_nickname_tx);
            holder.time = (TextView) convertView.findViewById(R.id.house_time_tx);
            holder.type = (TextView) convertView.findViewById(R.id.house_type_tx);
            holder.title = (TextView) convertView.findViewById(R.id.house_title_tx);
            holder.info = (TextView) convertView.findViewById(R.id.house_info_tx);
            holder.content = (TextView) convertView.findViewById(R.id.house_content_tx);
            holder.fullText = (TextView) convertView.findViewById(R.id.house_fulltext_tx);
            holder.lables = (LinearLayout) convertView.findViewById(R.id.house_lable_linear);
            holder.images = (LinearLayout) convertView.findViewById(R.id.house_img_linear);
            holder.collect = (TextView) convertView.findViewById(R.id.house_collect_tx);
            holder.reply = (TextView) convertView.findViewById(R.id.house_reply_tx);
            holder.top = (TextView) convertView.findViewById(R.id.house_top_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Housing entity = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.getAvatars()), holder.avatar, R.drawable.userhead_portrait);
        holder.nickName.setText(entity.getNickName());
        holder.time.setText(entity.getCreateTime());
        holder.type.setText(entity.getTypeStr());
        holder.title.setText(entity.getTitle());
        // join drops null or empty parts, so houseType "A", area null, price "B" and address ""
        // give "A  B".
        holder.info.setText(join(entity.getHouseType(), entity.getArea(), entity.getPrice(), entity.getAddress()));
        holder.content.setText(entity.getContent());
        // Any fullText other than "收起", including null, counts as collapsed and clips the content
        // to 3 lines; "收起" lifts the limit.
        holder.content.setMaxLines("收起".equals(entity.getFullText()) ? Integer.MAX_VALUE : 3);
        holder.fullText.setText(entity.getFullText());
        bindLables(holder.lables, entity.getLable());
        // Images are passed only when isImage is exactly 1; otherwise null makes bindImages hide
        // the strip.
        bindImages(holder.images, entity.getIsImage() == 1 ? entity.getImages() : null);
        // Only 0 reads as not collected; any other value shows the collected label.
        holder.collect.setText(entity.getIsCollect() == 0 ? "收藏" : "已收藏");
        holder.reply.setText("回复(" + entity.getCommentCount() + ")");
        // The top button shows only when isMine is set; otherwise it is GONE and takes no space.
        holder.top.setVisibility(isMine ? View.VISIBLE : View.GONE);
        // Tags and listeners are set on every bind because a recycled row may now show a different
        // position. The tag is keyed by R.id.house_title_tx, and onClick must read it with the
        // same key.
        for (View v : new View[]{holder.avatar, holder.nickName, holder.fullText, holder.collect, holder.reply, holder.top}) {
            v.setTag(R.id.house_title_tx, position);
            v.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Reads back the position stored by getView. The entity is changed in place, so a toggled
        // fullText survives later rebinds.
        Housing entity = mList.get((Integer) v.getTag(R.id.house_title_tx));
        int id = v.getId();
        // Full-text toggling works even without a listener: it flips the label, redraws every row
        // via notifyDataSetChanged, and only then tells the listener.
        if (id == R.id.house_fulltext_tx) {
            entity.setFullText("收起".equals(entity.getFullText()) ? "全文" : "收起");
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onExtendClick(entity.getId());
            }
            return;
        }
        if (mListener == null) {
            return;
        }
        // Avatar and nickname both lead to the poster's history, passing the creator id and the
        // nickname.
        if (id == R.id.house_avatar_img || id == R.id.house_nickname_tx) {
            mListener.onHisoryClick(entity.getCreateby(), entity.getNickName());
        } else if (id == R.id.house_collect_tx) {
            // Passes the current isCollect value. The adapter does not change it, so the caller
            // must update the entity and redraw before the label switches.
            mListener.onCollectClick(entity.getId(), entity.getIsCollect());
        } else if (id == R.id.house_reply_tx) {
            mListener.onClick(entity.getId());
        } else if (id == R.id.house_top_tx) {
            mListener.onCopyClick(entity.getId());
        }
    }

    /**
     * Joins the non-empty parts with two spaces and adds no leading or trailing separator. It
     * returns "" when every part is null or empty, e.g. join(null, "") gives "".
     */
    static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null && part.length() > 0) {
                sb.append(sb.length() > 0 ? "  " : "").append(part);
            }
        }
        return sb.toString();
    }

    static void bindLables(LinearLayout linear, String[] lables) {
        // Clearing first is needed because rows are recycled and would otherwise keep the previous
        // item's labels.
        linear.removeAllViews();
        // A null array leaves the container empty; this method never changes the container's
        // visibility.
        if (lables == null) {
            return;
        }
        Context context = linear.getContext();
        // 4 dp converted to pixels, e.g. 8 px at density 2.0. It serves as the horizontal padding
        // and as the gap after each label.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        for (String lable : lables) {
            TextView text = new TextView(context);
            text.setText(lable);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            text.setTextColor(0xFF1E88E5);
            text.setBackgroundColor(0xFFE3F2FD);
            text.setPadding(pad, 0, pad, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = pad;
            linear.addView(text, params);
        }
    }

    static void bindImages(LinearLayout linear, String[] images) {
        linear.removeAllViews();
        // Null or empty hides the strip. Visibility is set in both branches because a recycled row
        // may carry the other state.
        if (images == null || images.length == 0) {
            linear.setVisibility(View.GONE);
            return;
        }
        linear.setVisibility(View.VISIBLE);
        Context context = linear.getContext();
        // Each thumbnail is an 80 dp square, e.g. 240 px at density 3.0. Its right margin is size
        // / 16 in integer division, which is 15 px there.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
        // Shows at most the first three images and ignores any further entries.
        for (int i = 0; i < images.length && i < 3; i++) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 16;
            linear.addView(img, params);
            ImagerLoaderUtil.getInstance(context).displayMyImage(images[i], img, R.drawable.default_image);
        }
    }

    /** 房圈操作回调 */
    public interface OnIsCollectListener {
        void onCollectClick(int id, int isCollect);//收藏/取消收藏

        void onExtendClick(int id);//展开全文

        void onHisoryClick(int createby, String nickName);//发布人的历史

        void onClick(int id);//回复

        void onCopyClick(int id);//置顶
    }

    /**
     * Caches a row's child views so that binding a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView avatar;
        TextView nickName;
        TextView time;
        TextView type;
        TextView title;
        TextView info;
        TextView content;
        TextView fullText;
        LinearLayout lables;
        LinearLayout images;
        TextView collect;
        TextView reply;
        TextView top;
    }
}
