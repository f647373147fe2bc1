/*
 * Hosts two PosterFragment tabs in a ViewPager, with isself 1 and 2, and passes its own isSwicth
 * on to both. It also loads the first page of isself=1 posters into a list of its own, used only
 * when the user picks a photo through the title-bar action. That action starts the image selector
 * with request 732. A single selected path is then either returned as result 294 (isSwicth 1) or
 * opened in MyPosterActivity together with a random poster from that list.
 */
package com.mobile.cloudcubic.mine.poster;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.mine.entity.PosterDataEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SelectPosterActivity extends BaseFragmentActivity
{
	private TabLayout tabLayout;
	private ViewPager reportVp;
	private ReportFragmentAdapter fragmentAdapter;
	private List<Fragment> reportFragments = new ArrayList<Fragment>();
	private List<PosterDataEntity> list = new ArrayList<PosterDataEntity>();
	/**
	 * Defaults to 0 when the starting intent has no such extra.
	 */
	private int isSwicth;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		isSwicth = getIntent().getIntExtra("isSwicth", 0);
		setOperationContent("相册");
		initView();
		// Only page 1 is requested, and the list is never cleared, so it holds at most one page of
		// posters.
		_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/poster.ashx?action=list&isself=1", 1, Config.pageSize, 355, this);
	}

	private void initView()
	{
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		reportVp = (ViewPager) findViewById(R.id.vp_report);
		// Tab 0 gets isself 1 and tab 1 gets isself 2; the titles below follow that order.
		for (int i = 0; i < 2; i++) {
			PosterFragment reportFragment = new PosterFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("isself", i + 1);
			bundle.putInt("isSwicth", isSwicth);
			reportFragment.setArguments(bundle);
			reportFragments.add(reportFragment);
		}
		fragmentAdapter = new ReportFragmentAdapter(getSupportFragmentManager(),
				reportFragments);
		reportVp.setAdapter(fragmentAdapter);
		tabLayout.setupWithViewPager(reportVp);
		tabLayout.getTabAt(0).setText("我的海报");
		tabLayout.getTabAt(1).setText("更多海报");

		ReportUtils.reflex(tabLayout,12);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState)
	{
		setContentView(R.layout.mine_selectposter_activity);
	}

	@Override
	protected String setTitleString()
	{
		return "选择海报";
	}

	@Override
	protected void onBackClick(View v)
	{
		finish();
	}

	@Override
	protected void onIntentClick(View v)
	{
		// Request code 732 is matched in onActivityResult to read the selector's results.
		Intent intent = new Intent(this, ImagesSelectorActivity.class);
		// max number of images to be selected
		intent.putExtra("selector_max_image_number", 1);
		// min size of image which will be shown; to filter tiny images (mainly icons)
		intent.putExtra("selector_min_image_size", 100000);
		// show camera or not
		intent.putExtra("selector_show_camera", true);
		// pass current selected images as the initial value
		intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
		// start the selector
		startActivityForResult(intent, 732);
	}

	@Override
	public void onSuccess(String result, int code)
	{
		setLoadingDiaLog(false);
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		// Only a status of 200 adds rows; any other status leaves the list as it was.
		if (jsonObject.getIntValue("status") == 200)
		{
			JSONObject data = JSON.parseObject(jsonObject.getString("data"));
			JSONArray designCaseRows = JSON.parseArray(data.getString("rows"));
			if (designCaseRows != null)
			{
				for (int i = 0; i < designCaseRows.size(); i++)
				{
					JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
					if (obj != null)
					{
						PosterDataEntity entity = new PosterDataEntity();
						entity.id = obj.getIntValue("id");
						entity.name = obj.getString("name");
						entity.path = obj.getString("path");
						list.add(entity);
					}
				}
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code)
	{
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 732 && resultCode == RESULT_OK)
		{
			ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
			assert mResults != null;
			// The selector was limited to one image, so exactly one path is expected; any other
			// count is ignored.
			if(mResults.size() == 1)
			{
				try
				{
					if(isSwicth == 1)
					{
						Intent inte = new Intent();
						inte.putExtra("path", mResults.get(0));
						// Unlike the fragment's result 291, result 294 carries only the photo path
						// and no posterId.
						setResult(294, inte);
						finish();
					}else
					{
						Intent inte = new Intent(this, MyPosterActivity.class);
						// A random poster from the loaded list is paired with the photo, and
						// photo=1 marks that the path came from the selector. If the list is still
						// empty, posterId stays 0; MyPosterActivity only names the saved picture by it.
						if (!list.isEmpty())
						{
							inte.putExtra("posterId", list.get(new Random().nextInt(list.size())).id);
						}
						inte.putExtra("path", mResults.get(0));
						inte.putExtra("photo", 1);
						startActivity(inte);
					}
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
