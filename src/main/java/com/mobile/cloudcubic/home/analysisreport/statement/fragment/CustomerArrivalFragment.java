/*
 * Shows a histogram of rates, one bar per JSON entry, with a caption chosen by a type code.
 * onCreateView inflates the layout and reads an int "type" and a JSON-array string "arrays" from
 * the arguments. It passes the parsed array to setData, then sets the caption. setData can be
 * called again later to replace the bars, but only after onCreateView, because it uses the
 * histogram view found there.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.view.HistogramView;

/**
 * - @达到率|
 * @name CustomerArrivalFragment.java
 *
 */
public class CustomerArrivalFragment extends Fragment {

    /**
     * Type codes read from the "type" argument; any other value leaves the caption unset and adds
     * no bars.
     */
    public final int ARRIVAL = 1;//到店率
    public final int PERCENTAGE = 2;//客户占比

    private HistogramView histogramView;
    private TextView explainTv;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_customer_arrrival_fragment, null);
        histogramView = (HistogramView) view.findViewById(R.id.hist_view);
        explainTv = (TextView) view.findViewById(R.id.tv_explain);

        // If getArguments() returns null, the call inside the try throws and is caught, leaving
        // type 0 and an empty string, so nothing is parsed.
        int type = 0;
        String arrays = "";
        try {
            type = getArguments().getInt("type");
            arrays = getArguments().getString("arrays");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(arrays)) {
            setData(JSON.parseArray(arrays), type);
        }
        switch (type) {
            case ARRIVAL:
                explainTv.setText("到店率");
                break;
            case PERCENTAGE:
                explainTv.setText("客户占比");
                break;
        }

        return view;
    }

    /**
     * @param arrays
     * @param type
     * @return void 返回类型
     * @Title setData
     * @Description 设置数据
     */
    public void setData(JSONArray arrays, int type) {

        // Clearing first makes each call a full replacement rather than an append.
        histogramView.clearData();
        try {
            if (arrays != null) {
                for (int i = 0; i < arrays.size(); i++) {
                    JSONObject object = arrays.getJSONObject(i);
                    String count;
                    // Both cases read the same "Rate" and "filedName" keys, and an entry of an
                    // unknown type is skipped; a failure partway through stops the loop but keeps
                    // the bars already added.
                    switch (type) {
                        case ARRIVAL:
                            count = object.getString("Rate");
                            histogramView.addData(object.getString("filedName"), count);
                            break;
                        case PERCENTAGE:
                            count = object.getString("Rate");
                            histogramView.addData(object.getString("filedName"), count);
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
