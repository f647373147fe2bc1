/*
 * Shows home screen sections. Each row has a title, a subtitle and a grid of menu entries drawn by
 * a ModularAdapter built from the section's Home entity. A grid tap opens the login screen when
 * Utils.isUser reports no user; otherwise it navigates through AllHomeIntentEntityUtils with the
 * entry's menu code and name. The Isname string is passed into every grid adapter. When a grid
 * reports a new value through IsClickc, the value is stored, every row is rebuilt and the value is
 * forwarded to the IsClickAdd listener. That listener also receives add requests together with the
 * view of the tapped grid cell.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/**
 * 描    述：主页面模块适配器
 *
 */
public class HomeModularAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Home> home;
    private Context mContext;
    private int resourceId;
    private int clientStatus;
    /**
     * Passed to each new ModularAdapter; it starts as "C" and changes through setLong or a grid's
     * IsClickc callback.
     */
    private String Isname="C";
    public HomeModularAdapter(Context context, ArrayList<Home> home, int generalpurposeItem,int client) {
        this.mContext = context;
        this.home = home;
        this.resourceId = generalpurposeItem;
        this.clientStatus=client;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only grid adapters built afterwards read the new value, so visible rows keep the old one
     * until they are rebound.
     */
    public void setLong(String name){
        Isname=name;
    }

    @Override
    public int getCount() {
        return home.size();
    }

    @Override
    public Object getItem(int position) {
        return home.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 每个子类的实例对象，适配器不能缺
     */
    class ViewHolder {
        TextView mineTitle;
        TextView mineContent;//子标题
        FrameLayout img_relaa;
        GridViewScroll homeGrid;
    }

    @Override
    public View getView(final int posi, View convertView, ViewGroup parent) {
        final Home entity = (Home) getItem(posi);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.mineTitle = (TextView) convertView.findViewById(R.id.mine_title);
            holder.mineContent = (TextView) convertView.findViewById(R.id.mine_content);
            holder.homeGrid = (GridViewScroll) convertView.findViewById(R.id.home_grid);
            holder.img_relaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mineTitle.setText(entity.getMineTitle());
        holder.mineContent.setText(entity.getMimeContent());
        // A new grid adapter is built on every bind, including recycled rows, so each grid
        // reflects the current entity and Isname.
        final ModularAdapter adapter = new ModularAdapter(mContext, R.layout.home_all_modular_item, entity.getIdList(),
                entity.getDataIdList(), entity.getMenuCode(), entity.getIconList(), entity.getMinePicName(), entity.isSelect,entity.getMineCount(),Isname );
        holder.homeGrid.setAdapter(adapter);
        final GridViewScroll home=holder.homeGrid;
        adapter.setOnClick(new ModularAdapter.IsClick() {
            @Override
            public void click(int position) {
                // Grid positions beyond the picture array are ignored; e.g. with 8 pictures, a tap
                // at position 8 does nothing. mContext must be an Activity here, or the cast below
                // throws.
                if (position < entity.getMinePics().length) {
                    if(!Utils.isUser((Activity) mContext)){
                        Utils.loginError=5;
                        mContext.startActivity(new Intent(mContext,DecorateLoginActivity.class));
                    }else{
                        AllHomeIntentEntityUtils.goToIntent(mContext, entity.getMenuCode()[position], entity.getMinePicName()[position],clientStatus,true);
                    }
                }
            }
            @Override
            public void IsClickc(String name) {
                // notifyDataSetChanged rebinds the rows, so their newly built grid adapters all
                // get the new value before the outer listener is told. IsClickc and AddClick call
                // onClickListener directly, so setOnClick must be called before the grids can be
                // tapped.
                Isname = name;
                notifyDataSetChanged();
                onClickListener.IsLong(name);
            }

            @Override
            public void AddClick(int ids, int dataIds, String menucode, String name, String pics,int position) {
                // getChildAt takes an index among visible children, so the first visible position
                // is subtracted; e.g. position 5 with first visible position 2 gives child 3.
                onClickListener.click(ids,dataIds,menucode,name,pics,position,posi,home.getChildAt(position - home.getFirstVisiblePosition()));
            }
        });
        return convertView;
    }

    public void setOnClick(IsClickAdd listener) {
        this.onClickListener = listener;
    }

    private IsClickAdd onClickListener;

    /**
     * click receives the entry's ids, menu code, name and picture, its grid position, the section
     * row position posi and the grid cell view; IsLong receives the new Isname value.
     */
    public interface IsClickAdd {
        void click(int ids,int dataIds,String menucode,String name,String pics,int position,int posi, View view);
        void IsLong(String name);
    }
}
