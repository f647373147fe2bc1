/*
 * Draws a two-series line chart of abandon and sign rates per period, with a horizontal legend.
 * setData expects an array of two arrays: the first is the abandon series and the second the sign
 * series, and each entry carries name, rate, projectType and lineColor. Each series is parsed into
 * its own list, and early entries also produce legend items named by projectType, with their line
 * colour stored in countString. Points go to the chart only when both series have the same length,
 * paired by index, and the legend names become the chart titles.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mobile.cloudcubic.home.analysisreport.statement.view.LineChartView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import java.util.ArrayList;

/**
 * - @客户签单率fragment|
 * @name CustomerSignFragment.java
 *
 */
public class CustomerSignFragment extends Fragment {

    private LineChartView lineChartView;
    private RecyclerView explainRecyv;
    private ExplainAdapter adapter;
    private ArrayList<CollectInfo> explainList = new ArrayList<>();
    private ArrayList<CollectInfo> signList = new ArrayList<>();
    private ArrayList<CollectInfo> abandonList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_customer_sign_fragment, null);
        lineChartView = (LineChartView) view.findViewById(R.id.line_chart_view);
        explainRecyv = (RecyclerView) view.findViewById(R.id.recyv_explain);

        // The adapter is given explainList itself, so setData refreshes the legend by refilling
        // that list and notifying.
        adapter = new ExplainAdapter(getActivity(), explainList);
        explainRecyv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        explainRecyv.addItemDecoration(new RecyvItemDecoration(getActivity(), 14, 14, 8));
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

    public void setData(JSONArray arrays) {
        // The chart and all three lists are reset, so each call replaces the previous data.
        lineChartView.clearData();
        explainList.clear();
        abandonList.clear();
        signList.clear();
        try {
            if (arrays != null) {
                for (int i = 0; i < arrays.size(); i++) {
                    // Only positions 0 and 1 are read; any further arrays go through the loop
                    // without effect.
                    JSONArray data = arrays.getJSONArray(i);
                    if (i == 0) {
                        //弃单率
                        if (data != null) {
                            for (int j = 0; j < data.size(); j++) {
                                JSONObject jsonObject = data.getJSONObject(j);
                                CollectInfo collectInfo = new CollectInfo();
                                collectInfo.name = jsonObject.getString("name");
                                String floatCount = jsonObject.getString("rate");
                                // count keeps the truncated value ("37.8" gives 37), while
                                // floatCountStr keeps the original text for the chart. A missing
                                // or non-numeric rate throws and ends parsing.
                                float count = Float.parseFloat(floatCount);
                                collectInfo.count = (int) count;
                                collectInfo.floatCountStr = floatCount;
                                collectInfo.projectType = jsonObject.getIntValue("projectType");
                                abandonList.add(collectInfo);
                                // Only the first abandon entry produces a legend item, so
                                // explainList holds at most one item after this loop.
                                if (explainList.size() == 0) {
                                    CollectInfo collectInfo1 = new CollectInfo();
                                    collectInfo1.count = collectInfo.count;
                                    // projectType 4 or 5 picks the legend label; any other value
                                    // leaves the name null.
                                    switch (collectInfo.projectType) {
                                        case 4:
                                            collectInfo1.name = "弃单率";
                                            break;
                                        case 5:
                                            collectInfo1.name = "签单率";
                                            break;
                                    }
                                    collectInfo1.countString = jsonObject.getString("lineColor");
                                    explainList.add(collectInfo1);
                                }
                            }
                        }
                    } else if (i == 1) {
                        //签单率
                        if (data != null) {
                            for (int j = 0; j < data.size(); j++) {
                                JSONObject jsonObject = data.getJSONObject(j);
                                CollectInfo collectInfo = new CollectInfo();
                                collectInfo.name = jsonObject.getString("name");
                                String floatCount = jsonObject.getString("rate");
                                float count = Float.parseFloat(floatCount);
                                collectInfo.count = (int) count;
                                collectInfo.projectType = jsonObject.getIntValue("projectType");
                                collectInfo.floatCountStr = floatCount;
                                signList.add(collectInfo);
                                // When the abandon series produced a legend item, only one sign
                                // entry is added here. If the abandon series was empty, the first
                                // two sign entries both become legend items.
                                if (explainList.size() < 2) {
                                    CollectInfo collectInfo1 = new CollectInfo();
                                    collectInfo1.count = collectInfo.count;
                                    switch (collectInfo.projectType) {
                                        case 4:
                                            collectInfo1.name = "弃单率";
                                            break;
                                        case 5:
                                            collectInfo1.name = "签单率";
                                            break;
                                    }
                                    collectInfo1.countString = jsonObject.getString("lineColor");
                                    explainList.add(collectInfo1);
                                }
                            }
                        }
                    }
                }
                // The legend is refreshed before the length check, so it updates even when the
                // chart gets no points.
                adapter.notifyDataSetChanged();
                // The series are paired by index, so differing lengths skip every point; for
                // example, 6 abandon entries and 5 sign entries draw nothing.
                if (abandonList.size() == signList.size()) {
                    if (explainList.size() > 1) {
                        // Titles use the first two legend names followed by ": ", in explainList
                        // order, which puts abandon first when both series produced a legend item.
                        lineChartView.setTitle(explainList.get(0).name + ": ", explainList.get(1).name + ": ");
                    }
                    for (int i = 0; i < signList.size(); i++) {
                        // Each point takes its label from the sign series and its two values,
                        // abandon then sign, as the raw rate strings.
                        lineChartView.add(signList.get(i).name, abandonList.get(i).floatCountStr, signList.get(i).floatCountStr);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
