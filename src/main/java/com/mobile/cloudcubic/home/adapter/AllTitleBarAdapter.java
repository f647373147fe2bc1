/*
 * Renders a horizontal row of title tabs from AllTitleBar entries. Each tab is styled by whether
 * it is checked and by whether it is alone, first, last or in the middle, so the outer ends get
 * rounded border backgrounds and middle tabs get flat colours. onBindViewHolder stores the
 * position as the button's tag and registers the adapter itself as the click listener. onClick
 * reads that tag back and forwards it to the AllTitleBarFace callback set through
 * setAllTitleBarFace. The adapter only reads isCheck, so callers change the checked flags in the
 * list and rebind to move the selection.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * Description: 标题栏多标签适配器
 *
 */
public class AllTitleBarAdapter extends RecyclerView.Adapter<AllTitleBarAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The caller's list is kept by reference; getItemCount and binding read it live, so changes
     * need a notify call before they show.
     */
    private List<AllTitleBar> mList;
    private LayoutInflater inflater;
    private Activity context;
    /**
     * Null until setAllTitleBarFace is called; onClick drops taps while it is unset.
     */
    private AllTitleBarFace lisFace;

    public AllTitleBarAdapter(Activity context, List<AllTitleBar> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the layout params of the
        // item root from XML.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.all_title_bar_recy_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag carries the adapter position to the one shared onClick. It is reset on every
        // bind, so a recycled button reports its new position.
        holder.titleItem.setTag(position);
        holder.titleItem.setOnClickListener(this);
        holder.titleItem.setText(mList.get(position).name);
        // A width of 0 or less keeps the layout's own width. Otherwise the value is treated as dp
        // and the button is sized to that width and 29 dp tall.
        if (mList.get(position).width > 0) {
            DynamicView.dynamicSizeLinear(Utils.dp2px(context, mList.get(position).width), Utils.dip2px(context, 29), holder.titleItem);
        }
        // Hidden first because holders are recycled; only the unchecked first tab and the middle
        // tabs make the vertical divider visible again below.
        holder.verLineView.setVisibility(View.GONE);
        // With a single tab it gets a fully rounded border when checked and a transparent
        // background when not, with no divider.
        if (mList.size() == 1) {
            if (mList.get(position).isCheck == 1) {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_all_stroke);
            } else {
                holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                holder.titleItem.setBackgroundResource(R.drawable.transparent);
            }
        } else {
            // For several tabs, e.g. four: position 0 gets left-rounded shapes, position 3 gets
            // right-rounded shapes, and positions 1 and 2 get plain colours with the divider
            // always visible.
            if (position == 0) {
                if (mList.get(position).isCheck == 1) {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                    holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_left_stroke);
                } else {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                    holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                    holder.verLineView.setVisibility(View.VISIBLE);
                }
            } else if (position == mList.size() - 1) {
                if (mList.get(position).isCheck == 1) {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                    holder.titleItem.setBackgroundResource(R.drawable.topbkright);
                } else {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                    holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_right_stroke);
                }
            } else {
                if (mList.get(position).isCheck == 1) {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                    // A checked middle tab uses the unchecked text colour as its fill, swapping
                    // the colours used by unchecked tabs.
                    holder.titleItem.setBackgroundColor(context.getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                } else {
                    holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                    // Fully transparent ARGB, so the row background shows through unchecked middle
                    // tabs.
                    holder.titleItem.setBackgroundColor(Color.parseColor("#00000000"));
                }
                holder.verLineView.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getItemCount() {
        return mList.size();
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // The tag set in onBindViewHolder is an Integer, which this cast unboxes.
        int parentPosition = (int) v.getTag();
        if (lisFace != null) {
            lisFace.getClick(parentPosition);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public Button titleItem;
        public View verLineView;

        public ViewHolder(View convertView) {
            super(convertView);
            titleItem = (Button) convertView.findViewById(R.id.title_item);
            verLineView = convertView.findViewById(R.id.ver_line_view);
        }
    }

    /**
     * Receives the adapter position of the tapped tab, not any value taken from its AllTitleBar
     * entry.
     */
    public interface AllTitleBarFace {
        void getClick(int position);
    }

    public void setAllTitleBarFace(AllTitleBarFace allTitleBarFace) {
        lisFace = allTitleBarFace;
    }
}
