/*
 * Fills a ListView row for each ProjectInfo offered for selection. Each row shows the project and
 * company names plus four staff names, each after its own fixed label. Rows are reused through a
 * ViewHolder held in the view's tag. Every bind rewrites all six text views, so nothing from a
 * previously shown item remains.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.ProjectInfo;

import java.util.ArrayList;

public class ProjectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ProjectInfo> list;

    public ProjectAdapter(Context context, ArrayList<ProjectInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null and getItemId gives 0 for every position, so an item can only be
        // found by its position in the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated; a recycled row reuses the
        // ones cached in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.ownercomplaint_select_project_item, null);
            holder = new ViewHolder();
            holder.projcetTv = (TextView) view.findViewById(R.id.tv_project);
            holder.companyNameTv = (TextView) view.findViewById(R.id.tv_company);
            holder.saleManTv = (TextView) view.findViewById(R.id.tv_saler_man);
            holder.engineerManagerTv = (TextView) view.findViewById(R.id.tv_engineer_manager);
            holder.deisgnerTv = (TextView) view.findViewById(R.id.tv_designer);
            holder.projectManagerTv = (TextView) view.findViewById(R.id.tv_project_manager);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ProjectInfo info = list.get(position);
        holder.projcetTv.setText(info.projcetName);
        holder.companyNameTv.setText(info.companyName);
        // Each staff line joins its label with the name by string concatenation, so a null name
        // shows up as the text "null" after the label.
        holder.saleManTv.setText("业务员：" + info.salerMan);
        holder.engineerManagerTv.setText("工程监理：" + info.engineerManager);
        holder.deisgnerTv.setText("设计师：" + info.deisgner);
        holder.projectManagerTv.setText("项目经理：" + info.projectManager);
        return view;
    }

    /**
     * Caches the six text views of one row so that rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView projcetTv;
        TextView companyNameTv;
        TextView saleManTv;
        TextView engineerManagerTv;
        TextView deisgnerTv;
        TextView projectManagerTv;
    }
}
