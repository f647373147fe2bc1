/*
 * Module grid adapter for a RecyclerView. The cell count comes from the number passed in, not from
 * the list size, so cells past the end of the module list are bound as blanks. Every cell, blank
 * or not, passes its position to the DecorationIcon listener when tapped. The caller works out the
 * number and sets the listener through setDecorationIcon.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.util.List;

/**
 * 功能描述:装企首页模块网格（格子数补齐为3的倍数，多出的格子留空）
 */
public class DecorationIconAdapter extends RecyclerView.Adapter<DecorationIconAdapter.ViewHolder> {
    private Context mContext;
    private int resourceId;
    private List<HomeModular> modulars;
    /**
     * Total number of cells to show. It should be at least modulars.size(); for example, 7 modules
     * are padded to 9 for a three-column grid. Nothing here updates it after construction.
     */
    private int number;
    private DecorationIcon mDecorationIcon;

    public interface DecorationIcon {
        void itemClick(int position);
    }

    public DecorationIconAdapter(Context context, int resourceId, List<HomeModular> modulars, int number) {
        this.mContext = context;
        this.resourceId = resourceId;
        this.modulars = modulars;
        this.number = number;
    }

    public void setDecorationIcon(DecorationIcon decorationIcon) {
        this.mDecorationIcon = decorationIcon;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(resourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A blank cell clears both icon and text, because a recycled holder may still show a real
        // module.
        if (position < modulars.size()) {
            HomeModular modular = modulars.get(position);
            HomeJudgmentIcon.setCloudCubicIcon(mContext, modular.iconStr, holder.img);
            holder.name.setText(modular.name);
        } else {
            holder.img.setImageDrawable(null);
            holder.name.setText("");
        }
        // The position is captured at bind time, and blank cells report positions at or beyond
        // modulars.size(), so the listener must check it against the list before using it.
        holder.homerela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (mDecorationIcon != null) {
                    mDecorationIcon.itemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return number;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout homerela;
        ImageView img;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout must provide these three ids, or the fields stay null and binding
            // fails.
            homerela = (RelativeLayout) itemView.findViewById(R.id.home_item_rela);
            img = (ImageView) itemView.findViewById(R.id.img_sudo_item);
            name = (TextView) itemView.findViewById(R.id.text_sudo_item);
        }
    }
}
