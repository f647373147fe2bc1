/*
 * Lists design progress template categories with a tick on the checked one and a link to view that
 * category's templates. Selection is read from each node's checkId; this adapter never changes it.
 * A tap on the link reports the row position to the FindTemplateDetails listener, if one is set.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.TemplateNode;

import java.util.List;

/**
 * 设计进度模板分类（单选，选中打勾），可查看分类下的模板
 */
public class ProgressChoiseTemplateAdapter extends BaseAdapter {
    private List<TemplateNode> mList;
    private LayoutInflater mInflater;
    /**
     * This listener is optional. While it is null, tapping the find link does nothing.
     */
    private FindTemplateDetails mFindListener;

    /**
     * 查看模板细节
     */
    public interface FindTemplateDetails {
        /**
         * Receives the list position of the category whose find link was tapped.
         */
        void setRequestDetails(int position);
    }

    public ProgressChoiseTemplateAdapter(Context context, List<TemplateNode> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setFindTemplateLis(FindTemplateDetails listener) {
        this.mFindListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_choisetemplate_item, null);
        }
        TemplateNode entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.template_name_tx)).setText(entity.name);
        ((ImageView) convertView.findViewById(R.id.template_check_img)).setVisibility(entity.checkId == 1 ? View.VISIBLE : View.INVISIBLE);
        // The listener is replaced on every bind with the current position captured as final, so a
        // recycled row reports its new position and not the one it had before.
        convertView.findViewById(R.id.template_find_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFindListener != null) {
                    mFindListener.setRequestDetails(position);
                }
            }
        });
        return convertView;
    }
}
