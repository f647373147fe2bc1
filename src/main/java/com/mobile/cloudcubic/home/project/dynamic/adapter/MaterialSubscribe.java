/*
 * Binds Material.MaterialBean rows for a purchase requisition list in one of two forms, chosen by
 * bean.type. One is a full order row with a type icon, a sent count and a MenuItem with left and
 * right actions. The other is a compact row with an unread-count badge and no menu. NewBaseAdapter
 * supplies the inflater, context and list, and drives initConvertView, bindHolder and
 * bindViewData. Menu taps come back through the MenuItem callbacks, which check the status text
 * and then hand the bean to the OnItemDeleteListenner registered by the owning screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;
import com.mobile.cloudcubic.widget.view.MenuItem;

import java.util.List;

/**
 * 申购单适配器
 */
public class MaterialSubscribe<T> extends NewBaseAdapter<T, MaterialSubscribe<T>.ViewHolder> implements MenuItem.onItemClickListenner {

    /**
     * Receives revoke and delete requests. It must be set through setOnItemDeleteListenner before
     * a menu action passes its status check, because both handlers call it without a null check.
     */
    private OnItemDeleteListenner itemDeleteListenner;

    public MaterialSubscribe(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public View initConvertView(ViewGroup parent) {
        return mInflat.inflate(R.layout.home_project_dynamic_project_material_subscribe_item, parent, false);
    }

    @Override
    public MaterialSubscribe<T>.ViewHolder bindHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.orderIconView = convertView.findViewById(R.id.order_icon_view);
        holder.orderNameTv = (TextView) convertView.findViewById(R.id.order_name);
        holder.orderStatusTv = (TextView) convertView.findViewById(R.id.order_status);
        holder.orderDateTv = (TextView) convertView.findViewById(R.id.order_date);
        holder.orderCountTv = (TextView) convertView.findViewById(R.id.order_count);
        holder.alreadySendTv = (TextView) convertView.findViewById(R.id.already_send_count);
        holder.menuItem = (MenuItem) convertView.findViewById(R.id.menu_item);
        holder.unQueryCountTv = (TextView) convertView.findViewById(R.id.id_unquery_count);
        return holder;
    }

    @Override
    public void bindViewData(MaterialSubscribe<T>.ViewHolder holder, T t, int position) {
        // The element type T is only nominal: every item must be a Material.MaterialBean, or this
        // cast throws ClassCastException.
        Material.MaterialBean bean = (Material.MaterialBean) t;
        // Holders are reused across rows of either type, so each branch resets the visibility of
        // every optional view. Type 0 gets the full order layout; any other value gets the compact
        // one.
        if (bean.type == 0) {
            holder.orderIconView.setVisibility(View.VISIBLE);
            holder.alreadySendTv.setVisibility(View.VISIBLE);
            holder.alreadySendTv.setText("已经派送\t:" + bean.yck);
            holder.orderCountTv.setText("申购数量\t:" + bean.totalQty);
            holder.orderDateTv.setText(bean.date);

            // materialtype picks the tag icon. For 2, the count fields are relabelled as paid and
            // declared amount but still read yck and totalQty. Any value other than 0 or 2 gets
            // the service icon.
            if (bean.materialtype == 0) {
                holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_material)));
            } else if (bean.materialtype == 2) {
                holder.orderDateTv.setText(bean.date);
                holder.alreadySendTv.setText("已付\t:" + bean.yck);
                holder.orderCountTv.setText("申报金额\t:" + bean.totalQty);
                holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_lab)));
            } else {
                holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_service)));
            }
            holder.menuItem.setVisibility(View.VISIBLE);
            holder.unQueryCountTv.setVisibility(View.GONE);
            holder.orderNameTv.setText(bean.billNo);
            holder.orderStatusTv.setText(bean.status);
            // The colour from bean.fontColor is used when it parses. If parsing throws, the colour
            // falls back to wuse37 for the status 已审核 and to wuse39 for every other status.
            try {
                holder.orderStatusTv.setTextColor(Color.parseColor(bean.fontColor));
            } catch (Exception e) {
                if (TextUtils.equals(bean.status, "已审核")) {
                    holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse37));
                } else {
                    holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse39));
                }
            }
            // The position tag, together with this adapter as the click target, lets
            // onLeftItemClick and onRightItemClick look the bean up in the list again.
            holder.menuItem.setTag(position);
            holder.menuItem.setItemClick(this);
        } else {
            holder.orderIconView.setVisibility(View.GONE);
            holder.menuItem.setVisibility(View.GONE);
            holder.unQueryCountTv.setVisibility(View.VISIBLE);
            holder.orderNameTv.setText(bean.number);
            holder.orderCountTv.setText("申购数量\t:" + bean.totalQty);
            holder.orderDateTv.setText(bean.dateyear + "/" + bean.datemd);
            holder.alreadySendTv.setVisibility(View.GONE);
            // Here only the colour depends on the status: 已提交 gets wuse37 and anything else gets
            // wuse39.
            if (TextUtils.equals(bean.status, "已提交")) {
                holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse37));
                holder.orderStatusTv.setText(bean.status);
            } else {
                holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse39));
                holder.orderStatusTv.setText(bean.status);
            }
            // The badge background is rebuilt on each bind from the wuse38 colour, and the badge
            // shows bean.num.
            int color = context.getResources().getColor(R.color.wuse38);
            holder.unQueryCountTv.setBackgroundDrawable(new CircularBeadDrawable(color, 100));
            holder.unQueryCountTv.setText(bean.num);
        }

    }

    @Override
    public void onLeftItemClick(View view, int postion) {
        // Revoke is refused with an alert when the status is 未提交; every other status goes to
        // onItemRevoke. status must be non-null, because equals is called on it.
        Material.MaterialBean rep = (Material.MaterialBean) list.get(postion);
        if (rep.status.equals("未提交")) {
            DialogBox.alert(context, "未提交材料不能撤销");
        } else {
            itemDeleteListenner.onItemRevoke(view, rep);
        }
    }

    @Override
    public void onRightItemClick(View view, int postion) {
        // Delete follows the mirror rule: rows whose status is 已提交 get an alert, and all others go
        // to onItemDelete.
        Material.MaterialBean rep = (Material.MaterialBean) list.get(postion);
        if (rep.status.equals("已提交")) {
            DialogBox.alert(context, "已提交申购单不可删除");
        } else {
            itemDeleteListenner.onItemDelete(view, rep);
        }
    }

    class ViewHolder {

        private View orderIconView;//标记图标

        private TextView orderNameTv;//编号名称

        private TextView orderStatusTv;//编号状态

        private TextView orderDateTv;//申购时间

        private TextView orderCountTv;//申购数量

        private TextView alreadySendTv;//已经派送总数

        private MenuItem menuItem;//菜单按钮

        private TextView unQueryCountTv;//未查阅的数量
    }


    public void setOnItemDeleteListenner(OnItemDeleteListenner listenner) {
        itemDeleteListenner = listenner;
    }

    /**
     * Implemented by the screen that owns the list, which carries out the delete or revoke for the
     * chosen bean.
     */
    public interface OnItemDeleteListenner {
        void onItemDelete(View view, Material.MaterialBean rep);

        void onItemRevoke(View view, Material.MaterialBean rep);
    }

}
