/*
 * Renders a ranking list of ClockInPeopleInfo rows showing rank, avatar, name, department, a value
 * and its unit. The flitertype field selects the style. With 3, the rank is shown only as colored
 * text and the like controls are hidden. With any other value, rank 1 gets a badge image, and each
 * row shows a like count and like state; tapping the like area reports the row position through
 * the OnClickPrint callback. setFlitertype changes the mode for later binds only, so rows already
 * on screen keep their style until they are bound again.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * @describe:排行列表适配器
 */

public class RankAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<ClockInPeopleInfo> peopleInfoList;
    private LayoutInflater layoutInflater;
    /**
     * Display mode read in getView: 3 selects the plain colored rank style; any other value
     * selects the badge and like style.
     */
    private int flitertype;
    /**
     * Optional listener; while it is null, like taps are ignored in onClick.
     */
    private RankAdapter.OnClickPrint onClickPrint;

    public RankAdapter(Context context, List<ClockInPeopleInfo> peopleInfoList, int flitertype) {
        this.context = context;
        this.peopleInfoList = peopleInfoList;
        this.flitertype = flitertype;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setFlitertype(int flitertype) {
        this.flitertype = flitertype;
    }

    @Override
    public int getCount() {

        return peopleInfoList == null ? 0 : peopleInfoList.size();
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
        RankViewHolder rankViewHolder;
        if (convertView == null) {
            rankViewHolder = new RankViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_rankinfo_item, null);
            rankViewHolder.rankTv = (TextView) convertView.findViewById(R.id.tv_rank);
            rankViewHolder.headIv = (CircleImageView) convertView.findViewById(R.id.iv_head);
            rankViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            rankViewHolder.departMentTV = (TextView) convertView.findViewById(R.id.tv_department);
            rankViewHolder.timesTv = (TextView) convertView.findViewById(R.id.tv_count);
            rankViewHolder.tv_explain = (TextView) convertView.findViewById(R.id.tv_explain);
            rankViewHolder.line_view = convertView.findViewById(R.id.line_view);
            rankViewHolder.line_print = (LinearLayout) convertView.findViewById(R.id.line_print);
            rankViewHolder.print_count_tx = (TextView) convertView.findViewById(R.id.print_count_tx);
            rankViewHolder.print_view = convertView.findViewById(R.id.print_view);
            convertView.setTag(rankViewHolder);
        } else {
            rankViewHolder = (RankViewHolder) convertView.getTag();
        }
        rankViewHolder.rankTv.setText(peopleInfoList.get(position).rank);
        // Clears any background left on a recycled row, since only the rank-1 branch below sets a
        // badge image.
        rankViewHolder.rankTv.setBackgroundResource(0);
        // Ranks are compared as strings, so only exactly "1", "2" or "3" match; for example, "01"
        // falls into the default wuse40 color branch. In mode 3, ranks 1 to 3 all get rankcolor.
        if (flitertype == 3) {
            if (peopleInfoList.get(position).rank.equals("1")) {
                rankViewHolder.rankTv.setTextColor(context.getResources().getColor(R.color.rankcolor));
            } else if (peopleInfoList.get(position).rank.equals("2") || peopleInfoList.get(position).rank.equals("3")) {
                rankViewHolder.rankTv.setTextColor(context.getResources().getColor(R.color.rankcolor));
            } else {
                rankViewHolder.rankTv.setTextColor(context.getResources().getColor(R.color.wuse40));
            }
            rankViewHolder.print_count_tx.setVisibility(View.GONE);
            rankViewHolder.print_view.setVisibility(View.GONE);
        } else {
            if (peopleInfoList.get(position).rank.equals("1")) {
                rankViewHolder.rankTv.setBackgroundResource(R.mipmap.icon_leaderboard_first);
                // The badge image replaces the number, so the rank text set above is cleared for
                // rank 1.
                rankViewHolder.rankTv.setText("");
            } else if (peopleInfoList.get(position).rank.equals("2") || peopleInfoList.get(position).rank.equals("3")) {
                rankViewHolder.rankTv.setTextColor(context.getResources().getColor(R.color.wuse38));
            } else {
                rankViewHolder.rankTv.setTextColor(context.getResources().getColor(R.color.wuse40));
            }
            rankViewHolder.print_count_tx.setVisibility(View.VISIBLE);
            rankViewHolder.print_view.setVisibility(View.VISIBLE);
            //设置点赞数量
            rankViewHolder.print_count_tx.setText(peopleInfoList.get(position).printCount + "");
            //点赞逻辑是否选中状态
            if (peopleInfoList.get(position).isPrint == 1) {
                // An isPrint value of 1 shows the zan_s image; any other value shows zan_n.
                rankViewHolder.print_view.setBackgroundResource(R.mipmap.icon_common_zan_s);
            } else {
                rankViewHolder.print_view.setBackgroundResource(R.mipmap.icon_common_zan_n);
            }
            // The position is stored on the tag so that the one onClick shared by all rows can
            // tell which row's like area was tapped. The tag and listener are set only in this
            // non-3 branch.
            rankViewHolder.line_print.setTag(position);
            rankViewHolder.line_print.setOnClickListener(this);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(peopleInfoList.get(position).headUrl, rankViewHolder.headIv, R.drawable.userhead_portrait);
        rankViewHolder.nameTv.setText(peopleInfoList.get(position).name);
        rankViewHolder.departMentTV.setText(peopleInfoList.get(position).depatrment);
        rankViewHolder.timesTv.setText(peopleInfoList.get(position).value);
        rankViewHolder.tv_explain.setText(peopleInfoList.get(position).unit);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position tag set in getView; only line_print views are given this
        // listener.
        int position = (int) v.getTag();
        if (onClickPrint != null) {
            onClickPrint.onProint(position);
        }
    }

    private class RankViewHolder {
        TextView rankTv, nameTv, departMentTV, timesTv, tv_explain, print_count_tx;
        CircleImageView headIv;
        View line_view, print_view;
        LinearLayout line_print;
    }

    /**
     * Callback for like taps; onProint receives the adapter position of the tapped row.
     */
    public interface OnClickPrint {
        void onProint(int postion);
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public RankAdapter setOnClickPrint(OnClickPrint cl) {
        onClickPrint = cl;
        return this;
    }
}
