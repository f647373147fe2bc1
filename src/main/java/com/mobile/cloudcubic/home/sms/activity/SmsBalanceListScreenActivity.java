/*
 * Lets the user choose a filter for SMS balance records and returns it to the calling screen.
 * onCreate reads the current filter from the "fliterdate" and "special" extras, builds two
 * single-choice range checkboxes ("this month", "this year") and a list of six record types, and
 * pre-checks the types whose index appears in the comma-separated special string. A range checkbox
 * and custom start/end dates exclude each other: a range can only be checked while both date
 * labels still show their placeholders, and the date dialogs only open while no range is set.
 * Submit checks the input, packs the range, the dates and the checked type ids into an intent, and
 * finishes with result code 338. Cancel resets every choice.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.billboard.adapter.BillSettingAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientFollow;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 短信余额记录筛选
 */
public class SmsBalanceListScreenActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListViewScroll department_list;
	/**
	 * A value of 0 means no start date has been picked; the end-date handler and the cancel button
	 * both rely on this.
	 */
	private long mStartTimeLong=0;
	private long mEndTimeLong;
	/**
	 * Empty means no range is chosen; otherwise it holds the id of the checked range, "1" for this
	 * month or "2" for this year.
	 */
	private String fliterdate="";
	/**
	 * Comma-separated ids of the checked record types, for example "0,2".
	 */
	private String special="";
	/**
	 * Set to 0 (start) or 1 (end) in onClick just before the dialog opens, and read in onDateSet
	 * to decide which label to fill.
	 */
	private int mSelectType;
	private LableFlowLayout mFlowLayoutBillBoard;
	private TextView mCancleSearchContentBtn;
	private Button mSubmitSearchContentBtn;
	private TextView mStartTimeTx;
	private TextView mEndTimeTx;
	/**
	 * Kept in the same order as the flow layout children, so a checkbox index maps straight to its
	 * range id.
	 */
	private ArrayList<ClientFollow> mDigreeList = new ArrayList<ClientFollow>();
	private LayoutInflater layoutInflater;
	private List<ClientFollow> mDepartList= new ArrayList<ClientFollow>();
	private BillSettingAdapter mDepartAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		fliterdate=getIntent().getStringExtra("fliterdate");
		special=getIntent().getStringExtra("special");


		// For example, special "1,3" gives ["1","3"], so the types at positions 1 and 3 start
		// checked.
		String[] exlist=special.split(",");
		mStartTimeTx = (TextView) findViewById(R.id.start_time_tx);
		mEndTimeTx = (TextView) findViewById(R.id.end_time_tx);
		mCancleSearchContentBtn = (TextView) findViewById(R.id.cancle_searchcontent_btn);
		mSubmitSearchContentBtn = (Button) findViewById(R.id.submit_searchcontent_btn);
		//类型筛选
		department_list = (ListViewScroll) findViewById(R.id.template_list);
		mDepartAdapter=new BillSettingAdapter(this,mDepartList);
		department_list.setAdapter(mDepartAdapter);
		department_list.setOnItemClickListener(this);
		mStartTimeTx.setOnClickListener(this);
		mEndTimeTx.setOnClickListener(this);
		mCancleSearchContentBtn.setOnClickListener(this);
		mSubmitSearchContentBtn.setOnClickListener(this);
		mFlowLayoutBillBoard = (LableFlowLayout) findViewById(R.id.flowLayout_log);
		layoutInflater = LayoutInflater.from(this);
		/**
		 * 时间范围选项，id 从 1 开始
		 */
		String[] hisArrays = { "本月","本年"};
		for(int i=0;i<hisArrays.length;i++){
			ClientFollow entity=new ClientFollow();
			entity.id=(i+1);
			entity.name=hisArrays[i];
			mDigreeList.add(entity);
			View v = layoutInflater.inflate(R.layout.home_customer_billboard_billboardrule_item, null);
			CheckBox mLogcb = (CheckBox) v.findViewById(R.id.cb_content);
			// This pre-check happens before checkChange attaches listeners, so it does not run the
			// exclusivity logic.
			if (fliterdate.equals((i + 1) + "")) {
				mLogcb.setChecked(true);
			}
			mLogcb.setText(hisArrays[i]);
			mFlowLayoutBillBoard.addView(v);
		}
		// Must run after the loop, because checkChange walks the children that already exist.
		checkChange(mFlowLayoutBillBoard);

		List<String> strings=new ArrayList<String>();
		strings.add("全部");
		strings.add("发送短信");
		strings.add("短信充值");
		strings.add("转送短信数量");
		strings.add("赠送短信数量");
		strings.add("活动赠送");
		for(int i=0;i<strings.size();i++){
			ClientFollow entity=new ClientFollow();
			entity.name=strings.get(i);
			// The id equals the list position, so the ids sent on submit are indexes into this
			// list.
			entity.id=i;
			for(int j=0;j<exlist.length;j++){
				if(exlist[j].equals(i + "")){
					entity.checkId=1;
					break;
				}
			}
			mDepartList.add(entity);
		}
		mDepartAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggles only the tapped row; any number of types may be checked at once.
		ClientFollow entity=mDepartList.get(position);
		if(entity.checkId==1) {
			entity.checkId = 0;
		}else {
			entity.checkId =1;
		}
		mDepartList.set(position,entity);
		mDepartAdapter.notifyDataSetChanged();
	}

	private void checkChange(final LableFlowLayout f) {
		for(int i=0;i<f.getChildCount();i++){
			CheckBox c=(CheckBox)f.getChildAt(i).findViewById(R.id.cb_content);
			final int finalI = i;
			c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// 只有未选择自定义起止时间时才能选择时间范围，且单选
					if(mStartTimeTx.getText().toString().equals("开始时间")&&mEndTimeTx.getText().toString().equals("结束时间")) {
						if (isChecked) {
							fliterdate = mDigreeList.get(finalI).id + "";
						} else if (fliterdate.equals(mDigreeList.get(finalI).id + "")) {
							fliterdate = "";
						}
						// Each setChecked(false) here calls that box's own listener with isChecked
						// false, and it only clears fliterdate if fliterdate still holds that
						// box's id, so the new value survives.
						for (int i = 0; i < f.getChildCount(); i++) {
							CheckBox c = (CheckBox) f.getChildAt(i).findViewById(R.id.cb_content);
							if (i != finalI) {
								if (isChecked) {
									c.setChecked(false);
								}
							}
						}
					}else{
						// Undoing the check calls this listener again, which takes this branch
						// once more and leaves fliterdate empty.
						buttonView.setChecked(false);
						fliterdate="";
					}
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.start_time_tx:
			// The date pickers stay closed while a range is chosen, which keeps the two kinds of
			// filter apart.
			if(fliterdate.length()<=0) {
				mSelectType = 0;
				showDataTimeDialog();
			}
			break;
		case R.id.end_time_tx:
			if(fliterdate.length()<=0) {
				mSelectType = 1;
				showDataTimeDialog();
			}
			break;
		case R.id.submit_searchcontent_btn:
			// Either a range or a start date is needed. The end-before-start check runs only when
			// both a start date and an end date are set.
			if (fliterdate.length() == 0&&mStartTimeTx.getText().toString().equals("开始时间")) {
				ToastUtils.showShortCenterToast(this, "请选择一项时间");
			} else if(!mStartTimeTx.getText().toString().equals("开始时间")&&!mEndTimeTx.getText().toString().equals("结束时间")&&mStartTimeLong > mEndTimeLong){
				ToastUtils.showShortCenterToast(this, "结束时间不能小于开始时间");
			}else {
				Intent intent=new Intent();
				intent.putExtra("fliterdate",fliterdate);
				// Stripping the placeholder sends an empty string to the caller when no date was
				// picked.
				intent.putExtra("starttime",mStartTimeTx.getText().toString().replace("开始时间",""));
				intent.putExtra("endtime",mEndTimeTx.getText().toString().replace("结束时间",""));
				special = "";
				// Rebuilt from checkId; for example, rows 0 and 2 checked gives "0,2", and no row
				// checked gives "".
				for(int i=0;i<mDepartList.size();i++){
					if(mDepartList.get(i).checkId==1) {
						if (special.equals("")) {
							special = mDepartList.get(i).id+"";
						} else {
							special += "," + mDepartList.get(i).id;
						}
					}
				}
				intent.putExtra("special",special);
				// The caller reads the filter from the result that carries code 338.
				setResult(338,intent);
				finish();
				overridePendingTransition(0, 0);
			}
			break;
		case R.id.cancle_searchcontent_btn:
			fliterdate="";
			special="";
			// Clearing the start time to 0 makes the end-date dialog demand a new start date
			// first.
			mStartTimeLong=0;
			mEndTimeLong=0;
			for(int i=0;i<mFlowLayoutBillBoard.getChildCount();i++){
				CheckBox mLogcb = (CheckBox) mFlowLayoutBillBoard.getChildAt(i).findViewById(R.id.cb_content);
				mLogcb.setChecked(false);
			}
			mStartTimeTx.setText("开始时间");
			mEndTimeTx.setText("结束时间");
			// The entries are rebuilt without setting checkId, which discards every earlier type
			// selection.
			mDepartList.clear();
			List<String> strings=new ArrayList<String>();
			strings.add("全部");
			strings.add("发送短信");
			strings.add("短信充值");
			strings.add("转送短信数量");
			strings.add("赠送短信数量");
			strings.add("活动赠送");
			for(int i=0;i<strings.size();i++){
				ClientFollow entity=new ClientFollow();
				entity.name=strings.get(i);
				entity.id=i;
				mDepartList.add(entity);
			}
			mDepartAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private void showDataTimeDialog() {
		Locale locale = getResources().getConfiguration().locale;
		// Sets the JVM default locale to the app's configured locale, so the date picker uses it.
		Locale.setDefault(locale);
		final Calendar c = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				// The month is zero-based as DatePicker delivers it and goes unchanged into
				// Calendar; the time of day stays as it was when the dialog was created.
				c.set(year, month, day);
				if (mSelectType == 0) {
					mStartTimeLong = c.getTimeInMillis();
					mStartTimeTx.setText(DateFormat.format("yyy-MM-dd", c));
				} else {
					// An end date is only accepted after a start date, and only if it is not
					// earlier than the start.
					if (mStartTimeLong == 0) {
						ToastUtils.showShortCenterToast(SmsBalanceListScreenActivity.this, "请先选择开始时间");
					} else if (mStartTimeLong > c.getTimeInMillis()) {
						ToastUtils.showShortCenterToast(SmsBalanceListScreenActivity.this, "结束时间不能小于开始时间");
					} else {
						mEndTimeLong = c.getTimeInMillis();
						mEndTimeTx.setText(DateFormat.format("yyy-MM-dd", c));
					}
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// A transparent window background lets only the Holo dialog body show.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setTitle("选择时间");
		dialog.show();
	}

	@Override
	public void onSuccess(String json, int type) {

	}

	@Override
	public void onFailure(Object statusCode, int type) {

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// The layout supplies the views with the ids that onCreate looks up.
		setContentView(R.layout.home_customer_billboard_billsetting_activity);
	}

	@Override
	protected String setTitleString() {
		return "筛选";
	}

	@Override
	protected void onBackClick(View view) {
		// Leaving without setResult returns no filter to the caller; passing 0 and 0 turns off the
		// closing animation.
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onIntentClick(View view) {

	}
}
