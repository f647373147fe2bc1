/*
 * RecyclerView adapter for a bar of title buttons, one per AllTitleBar entry, each labelled with
 * the entry's name. Every bind sets the button and its divider view to fixed sizes from Utils,
 * then styles the button from isCheck and its place in the list. A checked button gets white text
 * and a filled or end-specific background. An unchecked one gets colored text and a transparent or
 * end-specific background. Clicks report the tapped position through AllTitleBarFace.getClick; the
 * adapter never changes isCheck itself, so the listener owner must update the entries and rebind
 * for the selection to move.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class WorkersTitleBarAdapter extends RecyclerView.Adapter<WorkersTitleBarAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private LayoutInflater inflater;
    private List<AllTitleBar> mList;
    private AllTitleBarFace lisFace;

    public WorkersTitleBarAdapter(Activity context, List<AllTitleBar> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder inflates one item layout; the size is set later in onBindViewHolder
        // instead of coming from a parent.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.all_title_bar_recy_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The position is stored on the button so the single shared onClick can report which title
        // was tapped.
        viewHolder.titleItem.setTag(position);
        viewHolder.titleItem.setOnClickListener(this);
        viewHolder.titleItem.setText(mList.get(position).name);
        viewHolder.titleItem.setGravity(Gravity.CENTER);
        // Size and divider layout are applied on every bind, because recycled holders may come
        // from any position.
        DynamicView.dynamicSizeLinear(Utils.getUISize(context, 0.31), Utils.dip2px(context, 32.0F), viewHolder.titleItem);
        DynamicView.dynamicSizeLinear(Utils.dp2px(context, 1), Utils.dip2px(context, 31.0F), viewHolder.verLineView);
        viewHolder.verLineView.setBackgroundColor(context.getResources().getColor(R.color.wuse6));
        // The divider starts hidden and is shown again only for an unchecked first item and for
        // each middle item. It stays hidden for the last item and for a single-item bar.
        viewHolder.verLineView.setVisibility(View.GONE);
        // With only one title, that title is both first and last, so it gets a plain fill or a
        // transparent background instead of an end-specific drawable.
        if (mList.size() == 1) {
            if (mList.get(position).isCheck == 1) {
                viewHolder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.titleItem.setBackgroundColor(context.getResources().getColor(R.color.wuse6));
            } else {
                viewHolder.titleItem.setTextColor(context.getResources().getColor(R.color.wuse6));
                viewHolder.titleItem.setBackgroundResource(R.drawable.transparent);
            }

        } else {
            // The first item uses its own checked and unchecked drawables, so the left end of the
            // bar can differ from the middle.
            if (position == 0) {
                if (mList.get(position).isCheck == 1) {
                    viewHolder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.titleItem.setBackgroundResource(R.drawable.agenleftbk);
                } else {
                    viewHolder.titleItem.setTextColor(context.getResources().getColor(R.color.wuse6));
                    viewHolder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                    viewHolder.verLineView.setVisibility(View.VISIBLE);
                }
            } else if (position == mList.size() - 1) {
                if (mList.get(position).isCheck == 1) {
                    viewHolder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.titleItem.setBackgroundResource(R.drawable.agenrightbk);
                } else {
                    viewHolder.titleItem.setTextColor(context.getResources().getColor(R.color.wuse6));
                    viewHolder.titleItem.setBackgroundResource(R.drawable.transparent);
                }
            } else {
                if (mList.get(position).isCheck == 1) {
                    viewHolder.titleItem.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.titleItem.setBackgroundColor(context.getResources().getColor(R.color.wuse6));
                } else {
                    viewHolder.titleItem.setTextColor(context.getResources().getColor(R.color.wuse6));
                    // "#00000000" is fully transparent, so an unchecked middle item shows only its
                    // colored text.
                    viewHolder.titleItem.setBackgroundColor(Color.parseColor("#00000000"));
                }
                viewHolder.verLineView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the bound position in onBindViewHolder and is unboxed from Integer
        // here. No listener means the click is dropped.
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

    public interface AllTitleBarFace {
        public void getClick(int parentPosition);
    }

    /**
     * Only one listener is held; setting another replaces it.
     */
    public void setAllTitleBarFace(AllTitleBarFace allTitleBarFace) {
        lisFace = allTitleBarFace;
    }
}
