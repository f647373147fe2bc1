/*
 * RecyclerView adapter for the fixed home-page entries held as FrameWorkEntity items. Each cell
 * shows a name and an icon. On a tap it checks whether a user is logged in: if not, it opens
 * DecorateLoginActivity, and otherwise it passes the entry's menucode and name to
 * AllHomeIntentEntityUtils.goToIntent to open the matching page.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;
import com.mobile.cloudcubic.fragment.decoration.entity.FrameWorkEntity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 功能描述:装企首页固定功能网格，点击按模块编码打开对应页面
 */
public class FrameWorkItemAdapter extends RecyclerView.Adapter<FrameWorkItemAdapter.ViewHolder> {
    private Context mContext;
    private List<FrameWorkEntity> mList;
    private int groupId;
    private int companyId;

    public FrameWorkItemAdapter(Context context, List<FrameWorkEntity> list, int groupId, int companyId) {
        this.mContext = context;
        this.mList = list;
        this.groupId = groupId;
        this.companyId = companyId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the shared icon-cell layout, with the same three view ids as
        // DecorationIconAdapter's cells.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_view_icon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener uses the entry bound here. A later bind replaces the
        // listener with one for the new entry.
        final FrameWorkEntity entity = mList.get(position);
        holder.name.setText(entity.name);
        HomeJudgmentIcon.setCloudCubicIcon(mContext, entity.iconStr, holder.img);
        holder.homerela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException on the first tap.
                if (!Utils.isUser((Activity) mContext)) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
                } else {
                    // Every entry passes the same 0 and true, so only menucode and name differ
                    // from cell to cell.
                    AllHomeIntentEntityUtils.goToIntent(mContext, entity.menucode, entity.name, 0, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout homerela;
        ImageView img;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            homerela = (RelativeLayout) itemView.findViewById(R.id.home_item_rela);
            img = (ImageView) itemView.findViewById(R.id.img_sudo_item);
            name = (TextView) itemView.findViewById(R.id.text_sudo_item);
        }
    }
}
