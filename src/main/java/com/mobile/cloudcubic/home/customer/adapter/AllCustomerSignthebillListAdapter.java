/*
 * Binds a list of signed customers, each an AllCustomerList, into read-only rows using the
 * view-holder pattern. A row is inflated once and its views are cached in its tag, then every
 * getView call fills them from the entry at the same index. custTypeInt decides between a single
 * createName line and the fuller business/design/service, role and label sections. A store icon is
 * chosen from treasureId, isExpired and isReach. Visibility is set on every branch because
 * recycled rows carry over earlier state, and the private isTextContent hides any name field whose
 * value is empty.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

/**
 * @Title: 所有签单客户列表item
 */
@SuppressLint("InflateParams")
public class AllCustomerSignthebillListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stored by reference, so the owner changes rows by editing this list and calling
     * notifyDataSetChanged.
     */
    private List<AllCustomerList> mList;
    private LayoutInflater mInflater;

    public AllCustomerSignthebillListAdapter(Context mContext, List<AllCustomerList> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only newly inflated rows do the findViewById lookups; recycled rows get their holder
        // back from the tag.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_customer_all_signthebill_customerlist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.projectName = (TextView) convertview.findViewById(R.id.projectName_tx);
            viewHolder.custName = (TextView) convertview.findViewById(R.id.custName_tx);
            viewHolder.slipTime = (TextView) convertview.findViewById(R.id.sliptime_tx);
            viewHolder.custTime = (TextView) convertview.findViewById(R.id.custtime_tx);
            viewHolder.business = (TextView) convertview.findViewById(R.id.business_tx);
            viewHolder.design = (TextView) convertview.findViewById(R.id.design_tx);
            viewHolder.service = (TextView) convertview.findViewById(R.id.service_tx);
            viewHolder.gc = (TextView) convertview.findViewById(R.id.gc_tx);
            viewHolder.jl = (TextView) convertview.findViewById(R.id.jl_tx);
            viewHolder.ex = (TextView) convertview.findViewById(R.id.ex_tx);
            viewHolder.positionLinear = (LinearLayout) convertview.findViewById(R.id.position_linear);
            viewHolder.roleLinear = (LinearLayout) convertview.findViewById(R.id.role_linear);
            viewHolder.lableLinear = (FlowLayout) convertview.findViewById(R.id.lable_linear);
            viewHolder.dataRecordTx = (TextView) convertview.findViewById(R.id.dataRecord_tx);
            viewHolder.mStoreView = convertview.findViewById(R.id.store_view);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        final AllCustomerList allCustomerList = mList.get(position);
        viewHolder.projectName.setText(mList.get(position).projectName);
        // Prefixes the customer name with a fixed label.
        viewHolder.custName.setText("客户：" + mList.get(position).customerName);
        viewHolder.custTime.setText(mList.get(position).time);
        viewHolder.slipTime.setText(mList.get(position).letterTime);
        // custTypeInt 1 hides the role and label sections and reuses the business TextView to show
        // createName.
        if (allCustomerList.custTypeInt == 1) {
            viewHolder.lableLinear.setVisibility(View.GONE);
            viewHolder.roleLinear.setVisibility(View.GONE);
            // If createName is empty the position section is hidden as a whole, and its inner
            // fields are left as they were.
            if (TextUtils.isEmpty(mList.get(position).createName)) {
                viewHolder.positionLinear.setVisibility(View.GONE);
            } else {
                viewHolder.positionLinear.setVisibility(View.VISIBLE);
                viewHolder.design.setVisibility(View.GONE);
                viewHolder.service.setVisibility(View.GONE);
                isTextContent("", mList.get(position).createName, viewHolder.business);
            }
        } else {
            // Restored to visible because the row may last have been bound as custTypeInt 1, which
            // hides them.
            viewHolder.design.setVisibility(View.VISIBLE);
            viewHolder.service.setVisibility(View.VISIBLE);
            // Collapses the position section only when business, design and service are all empty;
            // a partly filled set shows just the non-empty fields.
            if (TextUtils.isEmpty(mList.get(position).business) && TextUtils.isEmpty(mList.get(position).design) && TextUtils.isEmpty(mList.get(position).service)) {
                viewHolder.positionLinear.setVisibility(View.GONE);
            } else {
                viewHolder.positionLinear.setVisibility(View.VISIBLE);
                isTextContent("", mList.get(position).business, viewHolder.business);
                isTextContent("", mList.get(position).design, viewHolder.design);
                isTextContent("", mList.get(position).service, viewHolder.service);
            }
            // The role section follows the same all-empty rule for gcName, jlName and exName.
            if (TextUtils.isEmpty(mList.get(position).gcName) && TextUtils.isEmpty(mList.get(position).jlName) && TextUtils.isEmpty(mList.get(position).exName)) {
                viewHolder.roleLinear.setVisibility(View.GONE);
            } else {
                viewHolder.roleLinear.setVisibility(View.VISIBLE);
                isTextContent("", mList.get(position).gcName, viewHolder.gc);
                isTextContent("", mList.get(position).jlName, viewHolder.jl);
                isTextContent("", mList.get(position).exName, viewHolder.ex);
            }
            // Needs a non-null lables list; an empty list hides the flow layout.
            if (mList.get(position).lables.size() == 0) {
                viewHolder.lableLinear.setVisibility(View.GONE);
            } else {
                viewHolder.lableLinear.setVisibility(View.VISIBLE);
                viewHolder.lableLinear.setLables(mList.get(position).lables);
            }
        }
        // Gives a counter such as "3/40" for position 2 when custSum is 40.
        viewHolder.dataRecordTx.setText((position + 1) + "/" + mList.get(position).custSum);
        // The store mark is only shown when treasureId is above 0.
        if (mList.get(position).treasureId > 0) {
            // isExpired takes priority, so isReach matters only when isExpired is not 1.
            if (mList.get(position).isExpired == 1) {
                viewHolder.mStoreView.setVisibility(View.VISIBLE);
                viewHolder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_customer_store_not_expired)));
            } else if (mList.get(position).isReach == 1) {
                viewHolder.mStoreView.setVisibility(View.VISIBLE);
                viewHolder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_customer_store)));
            } else {
                // Resetting to resource 0 removes any bitmap a recycled row still holds before it
                // is hidden.
                viewHolder.mStoreView.setBackgroundResource(0);
                viewHolder.mStoreView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mStoreView.setBackgroundResource(0);
            viewHolder.mStoreView.setVisibility(View.GONE);
        }
        return convertview;
    }

    /**
     * Writes content followed by name, or an empty string, and toggles visibility to match; the
     * visibility change is skipped only when content equals the one fixed prefix, and every call
     * in this class passes empty content.
     */
    private void isTextContent(String content, String name, TextView textView) {
        if (!TextUtils.isEmpty(name)) {
            textView.setText(content + name);
            if (!content.equals("客服：")) {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setText("");
            if (!content.equals("客服：")) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    class ViewHolder {
        public TextView projectName;
        public TextView custName;
        public TextView slipTime;
        public TextView custTime;
        public TextView business;
        public TextView design;
        public TextView service;
        public TextView gc;
        public TextView jl;
        public TextView ex;
        public LinearLayout positionLinear;
        public LinearLayout roleLinear;
        public FlowLayout lableLinear;
        public TextView dataRecordTx;
        public View mStoreView;
    }
}
