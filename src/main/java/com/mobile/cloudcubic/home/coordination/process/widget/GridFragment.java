/*
 * Shows one page of the approval home grid. newInstance stores a page number and the full form
 * list as arguments. onCreateView copies that page's slice of up to eight forms into pageList and
 * shows it in a four-column GridView. A tap looks the form up in pageList by position and opens
 * either the process chooser or the approval form, depending on how many workflows the form has.
 * The inner adapter builds every cell in code.
 */
package com.mobile.cloudcubic.home.coordination.process.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批首页的表单宫格，每页 8 个
 */
public class GridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Forms per page; with four columns a full page is two rows.
     */
    private static final int PAGE_SIZE = 8;
    private List<Model> pageList = new ArrayList<>();

    public static GridFragment newInstance(int page, ArrayList<Model> modelList) {
        GridFragment fragment = new GridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        // Every page receives the whole list and cuts out its own slice in onCreateView.
        bundle.putSerializable("models", modelList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int page = getArguments().getInt("page");
        List<Model> models = (List<Model>) getArguments().getSerializable("models");
        // Cleared first because onCreateView runs again for the same fragment when a pager
        // recreates its view, which would otherwise add the slice twice.
        pageList.clear();
        // Page 1 covers indices 8 to 15. A short last page stops at the list end, and a null list
        // gives an empty page.
        for (int i = page * PAGE_SIZE; models != null && i < models.size() && i < (page + 1) * PAGE_SIZE; i++) {
            pageList.add(models.get(i));
        }
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(4);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setAdapter(new ModelAdapter(getActivity(), pageList));
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count within this page, so they index pageList, not the full list.
        Model model = pageList.get(position);
        Intent intent;
        // 有多个流程时先选择流程
        if (model.workFlowInfoCount > 1) {
            intent = new Intent(getActivity(), ChoiseProcessActivity.class);
            // The chooser gets fromId as a string under "fromId" and the parsed model id as an int
            // under "id".
            intent.putExtra("fromId", "" + model.fromId);
            // Integer.parseInt throws NumberFormatException if the model id is not a whole number.
            intent.putExtra("id", Integer.parseInt(model.id));
            intent.putExtra("title", model.name);
            intent.putExtra("type", 1);
        } else {
            intent = new Intent(getActivity(), ApprovalProcessActivity.class);
            // ApprovalProcessActivity receives the parsed model id under "fromId" and fromId as a
            // string under "id", the reverse of the chooser branch.
            intent.putExtra("fromId", Integer.parseInt(model.id));
            intent.putExtra("id", "" + model.fromId);
            intent.putExtra("title", model.name);
        }
        startActivity(intent);
    }

    /**
     * Static, so it holds no reference to the fragment; it reads names and icons from the page
     * slice it is given.
     */
    private static class ModelAdapter extends BaseAdapter {
        private Context context;
        private List<Model> list;

        ModelAdapter(Context context, List<Model> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so every call builds a fresh cell. Sizes are converted
            // from dp to pixels through the density; for example, 36 dp is 72 px at density 2.
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
            ImageView icon = new ImageView(context);
            layout.addView(icon, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));
            TextView name = new TextView(context);
            name.setTextColor(Color.parseColor("#333333"));
            name.setTextSize(12);
            name.setGravity(Gravity.CENTER);
            name.setText(list.get(position).name);
            layout.addView(name);
            // The icon path is resolved to a full URL, with the launcher icon passed as the
            // default image.
            ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(list.get(position).icon), icon, R.drawable.ic_launcher);
            return layout;
        }
    }
}
