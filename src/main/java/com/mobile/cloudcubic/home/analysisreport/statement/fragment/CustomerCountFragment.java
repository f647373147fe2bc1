/*
 * Draws a ring chart of customer counts per category, with a four-column legend whose items switch
 * categories on and off. The list holds one entry per category and reuses countString for its
 * colour. signList holds the indices that are currently drawn. setData rebuilds both lists and the
 * chart from a JSON array. click is called back by the adapter, updates signList, and redraws the
 * ring from the indices still present.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.ExplainAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.view.AnnulusStatisticsView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import java.util.ArrayList;

/**
 * - @客户分类统计fragment|
 * @name CustomerCountFragment.java
 *
 */
public class CustomerCountFragment extends Fragment implements ExplainAdapter.ItemClickListener {

    private AnnulusStatisticsView annulsView;
    private RecyclerView explainRecyv;
    private ExplainAdapter adapter;
    /**
     * Shared with the adapter and only cleared and refilled in place, so notifyDataSetChanged is
     * enough for the legend to show the current entries.
     */
    private ArrayList<CollectInfo> list = new ArrayList<>();
    //显示的状态
    private ArrayList<Integer> signList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_customer_count_fragment, null);
        annulsView = (AnnulusStatisticsView) view.findViewById(R.id.annuls_view);
        explainRecyv = (RecyclerView) view.findViewById(R.id.recyv_explain);

        adapter = new ExplainAdapter(getActivity(), list);
        adapter.setClickListener(this);
        explainRecyv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        explainRecyv.addItemDecoration(new RecyvItemDecoration(getActivity(), 0, 0, 2));
        explainRecyv.setAdapter(adapter);

        String arrays = "";
        try {
            arrays = getArguments().getString("arrays");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(arrays)) {
            setData(JSON.parseArray(arrays));
        }

        return view;
    }


    /**
     * @param arrays
     * @return void    返回类型
     * @Title setData
     * @Description 设置数据
     */
    public void setData(JSONArray arrays) {

        // The chart and both lists are cleared before parsing, so repeated calls do not duplicate
        // entries.
        annulsView.clearData();
        list.clear();
        signList.clear();
        if (arrays != null) {
            try {
                for (int i = 0; i < arrays.size(); i++) {
                    JSONObject object = arrays.getJSONObject(i);
                    String name = object.getString("name");
                    String backColor = object.getString("backColor");
                    String count = object.getString("totalCount");
                    // totalCount must be an integer string. A value such as "12.5" or a missing
                    // key throws, and the catch keeps only the entries parsed before it, leaves
                    // signList empty, and skips both the invalidate and the legend refresh.
                    int value = Integer.parseInt(count);
                    annulsView.addData(name, backColor, value);
                    CollectInfo collectInfo = new CollectInfo();
                    collectInfo.name = name;
                    collectInfo.count = value;
                    // countString carries the colour here; click reads it back to redraw a
                    // segment.
                    collectInfo.countString = backColor;
                    list.add(collectInfo);
                }
                // At first every index is visible; for example, three categories give signList [0,
                // 1, 2].
                for (int i = 0; i < list.size(); i++) {
                    signList.add(i);
                }
                annulsView.invalidate();
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * - @显示图形|
     *
     * @name click
     *
     */
    @Override
    public void click(int position, boolean isAdd) {

        annulsView.clearData();
        if (isAdd) {
            // The cast selects remove(Object), so the value is removed rather than the element at
            // that index; with signList [0, 1, 2] and position 1, the result is [0, 2].
            signList.remove((Integer) position);
        } else {
            signList.add(Integer.valueOf(position));
        }

        // Redrawing walks the list indices rather than signList, so segments keep their category
        // order whatever order they were switched in, and an index present twice is still drawn
        // once.
        for (int i = 0; i < list.size(); i++) {
            if (signList.contains(i)) {
                CollectInfo collectInfo = list.get(i);
                annulsView.addData(collectInfo.name, collectInfo.countString, collectInfo.count);
            }
        }
        annulsView.invalidate();
    }
}
