/*
 * Loads the list of pending member applications from the server and lets the user agree to or
 * refuse each one. The first load, every pull-down and every successful agree or refuse all send
 * the same list request, and `onSuccess` routes its reply to `Bind` by the tag 355. `Bind` refills
 * `mDepartList` in place, and this list is the same object the adapter shows. Button positions
 * from the adapter therefore index straight into it. On a successful agree, the list is reloaded
 * and `AddStaffDetailsActivity` is opened with the id returned by the server.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.MemberApplyListAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 成员申请Activity 
 */
public class MemberApplyListActivity extends BaseActivity {
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll member_list;
	private MemberApplyListAdapter mDepartAdapter;
	/**列表人员**/
	private List<DepartmentMember> mDepartList=new ArrayList<DepartmentMember>();
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_staff_memberapplylist_activity);
	}

	@Override
	protected String setTitleString() {
		return "成员申请列表";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Pull-up is enabled here, but no paging is done; the pull-up handler below only ends the
		// refresh state.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//刷新
				setLoadingDiaLog(true);
				// Same request and tag as the first load, so the reply goes through `Bind` and
				// replaces the whole list.
				_Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=applyuser", 355, MemberApplyListActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Without this call the pull-up indicator would stay in its refreshing state,
				// because no request is sent that would end it in `onSuccess` or `onFailure`.
				mScrollView.onRefreshComplete();
			}
		});
		member_list=(ListViewScroll)findViewById(R.id.member_list);
		ScrollConstants.setListViewEmpty(member_list, this);
		// The adapter is given `mDepartList` itself, so `Bind` must clear and refill this list
		// rather than assign a new one, or the adapter would keep showing the old data.
		mDepartAdapter=new MemberApplyListAdapter(this, mDepartList);
		member_list.setAdapter(mDepartAdapter);
		mDepartAdapter.setApplyListener(new MemberApplyListAdapter.ApplyMember() {
			
			@Override
			public void refuse(int position) {
				//拒绝
				setLoadingDiaLog(true);
				// `position` comes from the adapter and is used as an index into `mDepartList`;
				// `state=2` is sent for refuse, and tag 357 sends the reply to the refuse branch
				// of `onSuccess`.
				_Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=agree&id="+mDepartList.get(position).id+"&state=2", 357, MemberApplyListActivity.this);
			}
			
			@Override
			public void agree(int position) {
				//同意
				setLoadingDiaLog(true);
				// Same request as refuse except `state=1`; tag 732 sends the reply to the agree
				// branch, which also opens the staff details screen.
				_Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=agree&id="+mDepartList.get(position).id+"&state=1", 732, MemberApplyListActivity.this);
			
			}
		});
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=applyuser", 355, this);
	}

	@Override
	public void onSuccess(String result, int method) {
		// Every reply, whatever its tag, closes the loading dialog and ends any pull-down refresh.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (method == 355) {
			//列表
			Bind(result);
		}else if (method == 357) {
			//拒绝
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				//成功
				setLoadingDiaLog(true);
				// The dialog is reopened because a new list request starts here; its reply will
				// close it again.
				_Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=applyuser", 355, this);
				ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
			} else {
				ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
			}
		}else if (method == 732) {
			//同意
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				//成功
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=applyuser", 355, this);
				//内部员工
				Intent intent = new Intent(this, AddStaffDetailsActivity.class);
				// The id is read from the agree reply, not from the list row that was tapped.
				intent.putExtra("memberId", jsonObject.getIntValue("id"));
				startActivity(intent);
				ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
			} else {
				ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
			}
		}
	}
	
	public void Bind(String json) {
		JSONObject jsonobj = Utils.jsonIsTrue(json);
		if (jsonobj.getIntValue("status") == 200) {
			// Clearing happens only on status 200, so an error reply leaves the current rows on
			// screen.
			mDepartList.clear();
			// `data` is read as a string and parsed again as an object, and its `rows` field is
			// then parsed as the array of applicants.
			JSONArray row=JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
			if (row != null && row.size() > 0) {
				for (int i = 0; i < row.size(); i++) {
					JSONObject obj=JSON.parseObject(row.get(i).toString());
					// Rows that parse to null are skipped, so the list can be shorter than `rows`.
					if (obj != null) {
						DepartmentMember entity=new DepartmentMember();
						entity.id=obj.getIntValue("id");
						entity.name=obj.getString("userName");
						entity.img=obj.getString("avatar");
						entity.mobile=obj.getString("mobile");
						entity.state=obj.getIntValue("state");
						mDepartList.add(entity);
					}
				}
			}
			mDepartAdapter.notifyDataSetChanged();
		}else {
			DialogBox.alertFins(MemberApplyListActivity.this,jsonobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int method) {
		// A failed request also ends the refresh, so a pull-down that fails does not leave the
		// indicator spinning.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this,obj);
	}
}
