/*
 * Shows a menu of analysis screens chosen by the "type" intent extra. A type of 1 gives four
 * site-related entries, 2 gives three sales-related entries, and any other value leaves the list
 * empty. initData builds the entries and binds them through an adapter. A tap looks up the tapped
 * entry's first text field and opens the matching screen, sometimes adding an "mAppoint" extra so
 * that one screen serves two entries. The operation button opens a description screen with the
 * same type.
 */
package com.mobile.cloudcubic.home.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 主要功能:分析的列表
 *
 */

public class AnalysisListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListViewScroll analysisGrid;
	/**
	 * Filled only in initData, and onItemClick indexes into it by position, so insertion order
	 * here is the row order.
	 */
	private ArrayList<AnalysisList> analysisList;
	private AnalysisAdapter adapter;
	private String title;
	/**
	 * Read from the intent with a default of 0, and forwarded as "num" to the description screen.
	 */
	private int type;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_board_analysislist_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		title = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 0);
		analysisGrid = (ListViewScroll) findViewById(R.id.analysis_gridview);
		analysisList = new ArrayList<AnalysisList>();
		setTitleContent(title);
		setOperationImage(R.mipmap.icon_all_analysis_description_nor);
		// Must run after analysisList is created, since initData appends to it and then attaches
		// the adapter.
		initData(type);
		analysisGrid.setOnItemClickListener(this);
	}

	/**
	 * For example, type 2 yields three rows, while type 0 attaches an adapter over an empty list.
	 */
	private void initData(int type) {
		if (type == 1) {
			analysisList.add(new AnalysisList("工地分析",
					R.drawable.icon_site_statistics, "总体情况一目了然"));
			analysisList.add(new AnalysisList("完工分析",
					R.drawable.icon_completion_analysis, "更好更快的完成才是目标"));
			analysisList.add(new AnalysisList("巡检分析",
					R.drawable.icon_inspection_analysis, "奖惩目的是为了完成目标"));
			analysisList.add(new AnalysisList("验收分析",
					R.drawable.icon_acceptance_analysis, "客户满意才是真正满意"));
		} else if (type == 2) {
			analysisList.add(new AnalysisList("业务排行",
					R.drawable.icon_ranking_analysis, "内部竞争促发展"));
			analysisList.add(new AnalysisList("签单转换",
					R.drawable.icon_sign_conversion, "完成目标要努力"));
			analysisList.add(new AnalysisList("客户趋势",
					R.drawable.icon_customer_trends, "根据趋势来调整发展方向"));
		}
		adapter = new AnalysisAdapter(this, analysisList);
		analysisGrid.setAdapter(adapter);
	}

	@Override
	public void onSuccess(String result, int lodingId) {
		setLoadingDiaLog(false);
	}

	@Override
	public void onFailure(Object error, int lodingId) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(AnalysisListActivity.this, error);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		Intent intent = new Intent(this, AnalysisDescriptionActivity.class);
		// Passing the same type lets the description screen match the menu being shown.
		intent.putExtra("num", type);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond the list size are ignored.
		if (position < analysisList.size()) {
			AnalysisList entity = analysisList.get(position);
			// Dispatch compares the badge field against the literal titles given in initData, so
			// both sets of strings must stay identical or the tap does nothing.
			if (entity.badge.equals("工地分析")) {
				startActivity(new Intent(this, SiteStatisticsActivity.class));
			} else if (entity.badge.equals("完工分析")) {
				Intent intent = new Intent(this,
						CompletionInspectionAnalysisActivity.class);
				// CompletionInspectionAnalysisActivity serves both this entry and the next one,
				// which are told apart by mAppoint 1 here and 2 below.
				intent.putExtra("mAppoint", 1);
				startActivity(intent);
			} else if (entity.badge.equals("巡检分析")) {
				Intent intent = new Intent(this,
						CompletionInspectionAnalysisActivity.class);
				intent.putExtra("mAppoint", 2);
				startActivity(intent);
			} else if (entity.badge.equals("验收分析")) {
				startActivity(new Intent(this,
						AcceptanceAnalysisActivity.class));
			} else if (entity.badge.equals("业务排行")) {
				Intent intent = new Intent(this,
						SignCnDesignRankActivity.class);
				// SignCnDesignRankActivity serves both ranking and sign conversion, which are told
				// apart by mAppoint 1 here and 2 below.
				intent.putExtra("mAppoint", 1);
				startActivity(intent);
			} else if (entity.badge.equals("签单转换")) {
				Intent intent = new Intent(this,
						SignCnDesignRankActivity.class);
				intent.putExtra("mAppoint", 2);
				startActivity(intent);
			} else if (entity.badge.equals("客户趋势")) {
				startActivity(new Intent(this,
						CustomerTrendsActivity.class));
			}
		}
	}
}
