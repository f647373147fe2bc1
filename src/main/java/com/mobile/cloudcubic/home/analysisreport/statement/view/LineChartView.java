/*
 * Holds a LineChartLeftView and a LineChartRightView inflated from line_chart_view and gives both
 * the same entries. The child references are set only in onFinishInflate, so add, clearData and
 * setTitle need the view to have been inflated from XML first.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;

public class LineChartView extends LinearLayout {
    private LineChartLeftView lineChartLeftView;
    private LineChartRightView lineChartRightView;
    public LineChartView(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.line_chart_view, this);
        lineChartLeftView = findViewById(R.id.line_chart_left);
        lineChartRightView = findViewById(R.id.line_chart_right);
    }

    /**
     * After each child's add, requestLayout lets the parent pick up the sizes those children just
     * changed.
     */
    public void add(String text, String result, String result2){
        lineChartLeftView.add(text, result, result2);
        lineChartRightView.add(text, result, result2);
        lineChartLeftView.requestLayout();
        lineChartRightView.requestLayout();
    }

    public void clearData(){
        lineChartLeftView.clearData();
        lineChartRightView.clearData();
    }

    /**
     * Only the right view gets the titles, since it draws the tooltip that uses them.
     */
    public void setTitle(String successStr, String abandonStr){
        lineChartRightView.setTitle(successStr, abandonStr);
    }
}
