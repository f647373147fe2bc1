/*
 * Binds Customer entities into a row layout for a list view and recycles row views through a
 * ViewHolder kept as the view tag. The type set at construction controls three things. It sets the
 * view type reported for swipe menus. It decides whether the state text and the two amount columns
 * are filled. It decides whether the title and name text get the search keyword colored by mark.
 * The list, the inflater, resourceId and the null-to-empty helper str come from ListBaseAdapter.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Customer;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 客户列表：type 1 近一月客户（侧滑跟单），2 历史推荐，3 搜索结果（标出关键词）
 */
public class CustomerAdapter extends ListBaseAdapter<Customer> {
    /**
     * Mode fixed at construction. Any value other than 1, 2 or 3 behaves like a plain list: state
     * and amounts are shown and nothing is highlighted.
     */
    private int type;
    /**
     * Starts empty, so the four-argument constructor leaves highlighting off; mark also treats
     * null or empty as no keyword.
     */
    private String keyWord = "";

    public CustomerAdapter(Context mContext, List<Customer> list, int resourceId, int type) {
        super(mContext, list, resourceId);
        this.type = type;
    }

    /**
     * Chains to the main constructor first and then stores the keyword, which only takes effect
     * when type is 3.
     */
    public CustomerAdapter(Context mContext, List<Customer> list, int resourceId, int type, String keyWord) {
        this(mContext, list, resourceId, type);
        this.keyWord = keyWord;
    }

    // 近一月客户在侧滑列表中，类型为2的行才有跟单菜单
    @Override
    public int getItemViewType(int position) {
        // Mode 1 maps to view type 2 and every other mode to 0, whatever the position.
        return type == 1 ? 2 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Declares three view types so that the value 2 from getItemViewType stays inside the 0 to
        // 2 range the list view requires; a lower count would break mode 1.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.genImg = (ImageView) convertView.findViewById(R.id.gen_img);
            holder.title = (TextView) convertView.findViewById(R.id.gentitle);
            holder.state = (TextView) convertView.findViewById(R.id.gen_state);
            holder.address = (TextView) convertView.findViewById(R.id.gen_address);
            holder.name = (TextView) convertView.findViewById(R.id.gen_name);
            holder.company = (TextView) convertView.findViewById(R.id.gen_company);
            holder.leftName = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            holder.leftValue = (TextView) convertView.findViewById(R.id.left_red_tx);
            holder.rightName = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            holder.rightValue = (TextView) convertView.findViewById(R.id.right_red_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Customer entity = mList.get(position);
        // The path goes through Utils.getImageFileUrl, and the default project drawable is shown
        // when no image is loaded.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.getImgPath()), holder.genImg, R.drawable.defaultproject);
        holder.title.setText(mark(str(entity.getProjectname())));
        holder.address.setText(str(entity.getPropertyName()) + str(entity.getFloorCode()) + str(entity.getRoomCode()));
        // Client name and mobile are joined with two spaces before marking, so a keyword can match
        // in either part.
        holder.name.setText(mark(str(entity.getClientname()) + "  " + str(entity.getContactMobile())));
        holder.company.setText(str(entity.getCompanyname()));
        // Type 2 blanks the state and does not write the amount columns. Other types write the
        // customer type label and the contract and accumulated amounts.
        if (type == 2) {
            holder.state.setText("");
        } else {
            holder.state.setText(typeName(entity.getProjectType()));
            holder.leftName.setText("合同金额");
            holder.leftValue.setText(str(entity.getSummation()));
            holder.rightName.setText("累计金额");
            holder.rightValue.setText(str(entity.getExpend()));
        }
        return convertView;
    }

    /** 搜索结果中标出关键词 */
    private CharSequence mark(String text) {
        // Highlighting applies only in search mode with a non-empty keyword; otherwise the plain
        // string is returned.
        if (type != 3 || keyWord == null || keyWord.length() == 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        int index = text.indexOf(keyWord);
        // Each match is colored and the search resumes right after it, so matches never overlap.
        // For example, "abXab" with keyword "ab" gets spans over characters 0–1 and 3–4, and "aaa"
        // with "aa" gets only 0–1.
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#E53935")), index, index + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyWord, index + keyWord.length());
        }
        return span;
    }

    /** 客户类型 1潜在 2目标 3有效 4弃单 5签单 */
    private static String typeName(String projectType) {
        // Maps codes 1 to 5 to labels; null or any other value gives an empty state.
        if ("1".equals(projectType)) return "潜在客户";
        if ("2".equals(projectType)) return "目标客户";
        if ("3".equals(projectType)) return "有效客户";
        if ("4".equals(projectType)) return "弃单客户";
        if ("5".equals(projectType)) return "签单客户";
        return "";
    }

    class ViewHolder {
        ImageView genImg;
        TextView title;
        TextView state;
        TextView address;
        TextView name;
        TextView company;
        TextView leftName;
        TextView leftValue;
        TextView rightName;
        TextView rightValue;
    }
}
