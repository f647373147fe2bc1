/*
 * Adapter for home search results, where a row can start a group. A non-empty mouldtype shows a
 * group title above the row, and showmore together with mouldtypeStr adds a count footer. Row text
 * runs through mark, which colors every match of the current search term red. The term is set
 * through setSearchContent and read again on every getView, so rows already on screen change only
 * once the list redraws. The staff names on each entity are collected into one line, and labels go
 * into a FlowLayout that is hidden when there are none.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.HomeSearch;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

/**
 * 首页搜索结果：按分组显示，分组第一项带分组标题，搜索词标红
 */
public class HomeNewSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<HomeSearch> mList;
    private String mSearchContent = "";

    public HomeNewSearchAdapter(Context context, List<HomeSearch> list) {
        this.mContext = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    /** 设置搜索词，用于标红 */
    public void setSearchContent(String searchContent) {
        // Only stores the term and refreshes nothing, so the list must redraw for the new term to
        // show. A null or empty term turns highlighting off.
        this.mSearchContent = searchContent;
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
            convertView = inflater.inflate(R.layout.home_home_newsearch_item, null);
            holder = new ViewHolder();
            holder.groupTitle = (TextView) convertView.findViewById(R.id.group_title_tx);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_img);
            holder.projectName = (TextView) convertView.findViewById(R.id.projectName_tx);
            holder.custName = (TextView) convertView.findViewById(R.id.custName_tx);
            holder.time = (TextView) convertView.findViewById(R.id.custtime_tx);
            holder.position = (TextView) convertView.findViewById(R.id.position_tx);
            holder.lables = (FlowLayout) convertView.findViewById(R.id.lable_linear);
            holder.more = (TextView) convertView.findViewById(R.id.more_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeSearch entity = mList.get(position);
        // Visibility is set in both branches, because a recycled row may have shown a title
        // before.
        if (TextUtils.isEmpty(entity.mouldtype)) {
            holder.groupTitle.setVisibility(View.GONE);
        } else {
            holder.groupTitle.setVisibility(View.VISIBLE);
            holder.groupTitle.setText(entity.mouldtype);
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.icon), holder.icon, R.drawable.defaultproject);
        holder.projectName.setText(mark(entity.projectName));
        // The 客户： prefix is added before marking, so the search term is matched against the
        // prefixed text. An empty customer name gives an empty line.
        holder.custName.setText(mark(TextUtils.isEmpty(entity.customerName) ? "" : "客户：" + entity.customerName));
        holder.time.setText(entity.time == null ? "" : entity.time);
        StringBuilder roles = new StringBuilder();
        // Fixed order: createName, business, design, service, then gcName, jlName and exName. Null
        // or empty names are skipped and the rest are joined with two spaces. Example: createName
        // A, business null and design B give "A  B".
        for (String name : new String[]{entity.createName, entity.business, entity.design, entity.service, entity.gcName, entity.jlName, entity.exName}) {
            if (!TextUtils.isEmpty(name)) {
                roles.append(roles.length() > 0 ? "  " : "").append(name);
            }
        }
        holder.position.setText(roles.toString());
        // Hidden when no name was found, so an empty line takes no space.
        holder.position.setVisibility(roles.length() > 0 ? View.VISIBLE : View.GONE);
        // A null or empty label list hides the FlowLayout instead of being passed to setLables.
        if (entity.lables == null || entity.lables.size() == 0) {
            holder.lables.setVisibility(View.GONE);
        } else {
            holder.lables.setVisibility(View.VISIBLE);
            holder.lables.setLables(entity.lables);
        }
        // The footer needs both a non-empty mouldtypeStr and showmore equal to 1. Example: custSum
        // 12 with mouldtypeStr 客户 shows 共12条 客户.
        if (!TextUtils.isEmpty(entity.mouldtypeStr) && entity.showmore == 1) {
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setText("共" + entity.custSum + "条 " + entity.mouldtypeStr);
        } else {
            holder.more.setVisibility(View.GONE);
        }
        return convertView;
    }

    /** 搜索词标红 */
    private CharSequence mark(String text) {
        // Null text becomes an empty string, which lets callers pass nullable fields straight in.
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(mSearchContent)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // Matches are found left to right without overlap, since each new search starts at the end
        // of the last match. Example: the term aa in aaa colors only the first two characters.
        int index = text.indexOf(mSearchContent);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#E53935")), index, index + mSearchContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(mSearchContent, index + mSearchContent.length());
        }
        return span;
    }

    class ViewHolder {
        TextView groupTitle;
        ImageView icon;
        TextView projectName;
        TextView custName;
        TextView time;
        TextView position;
        FlowLayout lables;
        TextView more;
    }
}
