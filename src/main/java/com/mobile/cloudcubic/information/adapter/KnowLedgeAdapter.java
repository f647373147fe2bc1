/*
 * Binds a list of question entries to list rows, with one row per entry, and reuses inflated rows
 * through a ViewHolder stored in the row's tag. getView takes the entry for the position and fills
 * in the title, closed marker, point badge, optional picture, time, reply and view counts, author
 * name, labels and avatar. The point text controls two things: the leading padding of the title
 * and whether the badge container shows. Images load through ImagerLoaderUtil, with URLs built by
 * Utils.getImageFileUrl.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class KnowLedgeAdapter extends BaseAdapter {
    /**
     * Backing entries, held by reference. getCount and getItem read the list live, so changes made
     * by its owner appear once the adapter is notified.
     */
    private List<FianFlowingWater> general;
    /**
     * Layout inflated for each new row. It must contain every id that getView looks up.
     */
    private int resourceId;
    private Context mContext;
    private LayoutInflater inflater;

    public KnowLedgeAdapter(Context context, List<FianFlowingWater> general, int generalpurposeItem) {
        mContext = context;
        this.general = general;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes if entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FianFlowingWater entity = (FianFlowingWater) getItem(position);
        ViewHolder holder;
        // A null convertView means there is no recycled row. The row is inflated with no parent,
        // each child is found once and the children are stored in the tag. A recycled row gets its
        // holder back from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.know_title_tx = (TextView) convertView.findViewById(R.id.know_title_tx);
            holder.lable_txt = (TextView) convertView.findViewById(R.id.lable_txt);
            holder.qian_tx = (TextView) convertView.findViewById(R.id.qian_tx);
            holder.know_name_tx = (TextView) convertView.findViewById(R.id.know_name_tx);
            holder.shuxian_text = (TextView) convertView.findViewById(R.id.shuxian_text);
            holder.know_jietie_tx = (TextView) convertView.findViewById(R.id.know_jietie_tx);
            holder.xuans_fen_rela = (RelativeLayout) convertView.findViewById(R.id.xuans_fen_rela);
            holder.nameimg = (CircleImageView) convertView.findViewById(R.id.shijian_text);
            holder.know_jine_tx = (TextView) convertView.findViewById(R.id.know_jine_tx);
            holder.phonepics_img = (ImageView) convertView.findViewById(R.id.phonepics_img);
            holder.know_shijian_tx = (TextView) convertView.findViewById(R.id.know_shijian_tx);
            holder.know_xiantiao_tx = (TextView) convertView.findViewById(R.id.know_xiantiao_tx);
            holder.know_chakan_tx = (TextView) convertView.findViewById(R.id.know_chakan_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // State "1" shows the closed marker text and state "0" clears it.
        if (entity.getState().equals("1")) {
            holder.know_jietie_tx.setText("[已结贴]");
        } else if (entity.getState().equals("0")) {
            holder.know_jietie_tx.setText("");
        }
        // The title is padded with leading spaces by the length of the point text: 1 char gives 8
        // spaces, 2 gives 11, 3 gives 14, 4 gives 17. Three more per character. Empty text or a
        // point of "0" gets none. Five or more characters follow the same rule.
        holder.know_jine_tx.setText(entity.getPoint());
        // The length is read back from the badge after the point text is set, so it is the
        // character count of the point string.
        if (holder.know_jine_tx.getText().length() == 0) {
            holder.know_title_tx.setText(Utils.isContentHtml(entity.getQuestiontitle()));
        } else if (holder.know_jine_tx.getText().length() == 1) {
            // A lone "0" gets no padding because the badge container is hidden further down when
            // the point is "0".
            if (entity.getPoint().equals("0")) {
                holder.know_title_tx.setText(Utils.isContentHtml(entity.getQuestiontitle()));
            } else {
                holder.know_title_tx.setText("        " + Utils.isContentHtml(entity.getQuestiontitle()));
            }
        } else if (holder.know_jine_tx.getText().length() == 2) {
            holder.know_title_tx.setText("           " + Utils.isContentHtml(entity.getQuestiontitle()));
        } else if (holder.know_jine_tx.getText().length() == 3) {
            holder.know_title_tx.setText("              " + Utils.isContentHtml(entity.getQuestiontitle()));
        } else if (holder.know_jine_tx.getText().length() == 4) {
            holder.know_title_tx.setText("                 " + Utils.isContentHtml(entity.getQuestiontitle()));
        } else {
            // Fallback for long point strings, sized 5 + 3 × length. For example, 6 characters
            // give 23 spaces.
            StringBuilder pad = new StringBuilder();
            for (int i = 0; i < 5 + 3 * holder.know_jine_tx.getText().length(); i++) {
                pad.append(' ');
            }
            holder.know_title_tx.setText(pad.toString() + Utils.isContentHtml(entity.getQuestiontitle()));
        }
        // Only the exact string "0" hides the badge container. An empty point still leaves it
        // visible.
        if (entity.getPoint().equals("0")) {
            holder.xuans_fen_rela.setVisibility(View.GONE);
        } else {
            holder.xuans_fen_rela.setVisibility(View.VISIBLE);
        }
        // The picture shows only for a non-empty image path. Otherwise it is hidden, so a recycled
        // row does not keep an earlier picture visible.
        if (!entity.getImg_src().equals("")) {
            holder.phonepics_img.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(holder.phonepics_img.getContext()).displayMyImage(
                    Utils.getImageFileUrl(entity.getImg_src()),holder.phonepics_img);
        } else {
            holder.phonepics_img.setVisibility(View.GONE);
        }
        holder.know_shijian_tx.setText(entity.getFromnow());
        holder.know_xiantiao_tx.setText(entity.getReplycount());
        holder.know_chakan_tx.setText(entity.getCheckcount());
        holder.know_name_tx.setText(entity.getNickname());
        // Commas in the label list become two spaces, so "a,b" displays as "a  b".
        holder.lable_txt.setText(""+entity.getLabels().replace(",", "  "));
        // The label text, the divider and qian_tx are shown together when there are labels and
        // hidden together otherwise.
        if (!holder.lable_txt.getText().toString().equals("") && holder.lable_txt.getText().toString() != null && entity.getLabels().length() != 0) {
            holder.lable_txt.setVisibility(View.VISIBLE);
            holder.shuxian_text.setVisibility(View.VISIBLE);
            holder.qian_tx.setVisibility(View.VISIBLE);
        } else {
            holder.lable_txt.setVisibility(View.GONE);
            holder.shuxian_text.setVisibility(View.GONE);
            holder.qian_tx.setVisibility(View.GONE);
        }
        // The avatar loads into the circular view on every bind, whether or not the picture above
        // was shown.
        ImagerLoaderUtil.getInstance(holder.phonepics_img.getContext()).displayMyImage(
                Utils.getImageFileUrl(entity.getAvatars()),holder.nameimg);
        return convertView;
    }

    /**
     * Caches a row's child views in its tag so that binding a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView know_title_tx;
        CircleImageView nameimg;
        TextView know_name_tx;
        TextView know_jine_tx;
        TextView know_xiantiao_tx;
        TextView shuxian_text;
        TextView know_shijian_tx;
        TextView know_jietie_tx;
        TextView know_chakan_tx;
        RelativeLayout xuans_fen_rela;
        TextView lable_txt;
        TextView qian_tx;
        ImageView phonepics_img;

    }
}
