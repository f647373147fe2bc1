/*
 * Shows a list of Material.MaterialSearch candidates as rows with image, name, specification with
 * unit, barcode, brand and upgrade price. getView inflates the item layout when no recycled row is
 * given, caches its views in a ViewHolder on the view tag, and rebinds every shown field from
 * mList on each call. getItem returns null and getItemId returns the position, so callers address
 * rows by index into the list they passed in.
 */
package com.mobile.cloudcubic.home.material.owner.meal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 类描述：材料替换
 */
@SuppressLint("InflateParams")
public class MaterialReplacementAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * Holds the caller's list reference, read directly by getCount and getView, so changes to it
     * appear after notifyDataSetChanged.
     */
    private List<Material.MaterialSearch> mList;
    private LayoutInflater mInflater;

    public MaterialReplacementAdapter(Context context, List<Material.MaterialSearch> list)
    {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent)
    {
        ViewHolder holder;
        // With no recycled row, the layout is inflated once and its views are looked up; otherwise
        // the holder stored in the tag is reused.
        if (convertview == null)
        {
            convertview = mInflater.inflate(R.layout.home_material_owner_meal_mealmaterialreplacement_item, null);
            holder = new ViewHolder();

            holder.img = (ImageActi) convertview.findViewById(R.id.img_material_list_item);
            holder.title = (TextView) convertview.findViewById(R.id.material_name);
            holder.number = (TextView) convertview.findViewById(R.id.material_number);
            holder.brand = (TextView) convertview.findViewById(R.id.material_brand);
            holder.count = (TextView) convertview.findViewById(R.id.material_count);
            holder.upgradeprice = (TextView) convertview.findViewById(R.id.material_upgrade_price);
            holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);

            convertview.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertview.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).HeadImage, holder.img, R.mipmap.icon_material_img);
        holder.title.setText(mList.get(position).name);
        // The number view carries the j_Number and unit line, and the specifications view carries
        // the barcode, so the field each view shows is decided here and not by its id name.
        holder.number.setText("规格：" + mList.get(position).j_Number + "（单位:" + mList.get(position).unitname + "）");
        holder.specifications.setText("型号：" + mList.get(position).barcode);
        holder.brand.setText("品牌：" + mList.get(position).brand);
        // The count view is hidden on every bind, not only at inflation, so recycled rows keep it
        // hidden too.
        holder.count.setVisibility(View.GONE);
        holder.upgradeprice.setText("升级价：￥" + mList.get(position).excessprice);
        return convertview;
    }

    class ViewHolder
    {
        public TextView title;
        public TextView number;
        public TextView brand;
        public TextView count;
        public TextView upgradeprice;
        public TextView specifications;
        public ImageActi img;
    }

}
