/*
 * Shows a list of extra staff attributes received through the intent as "morelist", lets the user
 * fill them in, and returns the edited list to the caller. StaffAddAdapter renders the rows, and
 * its click callbacks store the tapped row index in position. Later callbacks use that index to
 * know which entry to write: the date picker, time-point chooser, region picker and address book.
 * Submitting copies the text from the on-screen input rows into the list, hides the keyboard and
 * returns the list together with moretype under result code 4947. Network replies are told apart
 * by their flag in onSuccess.
 */
package com.mobile.cloudcubic.free.staff;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.StaffAddAdapter;
import com.mobile.cloudcubic.free.staff.utils.StaffOperation;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.addcustom.utils.PCA3LevelLinkageUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AddStaffMoreActivity extends BaseActivity implements View.OnClickListener,StaffAddAdapter.AddCustomerItemClickListener, PCA3LevelLinkageUtils.SelectPCAI {
	
	private Button mCustomerAddBtn;
	private RecyclerViewRelease mCustomerInfo;
	private List<CustomAttrs> mInfoList = new ArrayList<CustomAttrs>(); // 选项相关
	private StaffAddAdapter mInfoAdapter;
	/**
	 * Index of the row last clicked; several callbacks read it later, so it must still point at
	 * the row that opened the picker when that picker answers.
	 */
	private int position;
	/**
	 * Not used for anything here; it is passed back unchanged in the result so the caller can tell
	 * which group of attributes was edited.
	 */
	private int moretype;
	private int isDetails;//为1时隐藏提交按钮
	private PCA3LevelLinkageUtils mPCA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Missing extras default to 0, so the submit button stays visible unless the caller passes
		// isDetails 1.
		moretype = getIntent().getIntExtra("moretype", 0);
		isDetails = getIntent().getIntExtra("isDetails",0);
		// A missing "morelist" extra gives null, which is replaced by an empty list so the adapter
		// and loops below can still iterate it.
		mInfoList = (List<CustomAttrs>) getIntent().getSerializableExtra("morelist");
		if(mInfoList==null){
			mInfoList = new ArrayList<>();
		}
		setTitleContent(getIntent().getStringExtra("title"));
		mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
		mCustomerAddBtn.setOnClickListener(this);
		
		mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
		mCustomerInfo.setLinearLayoutManager(this, 1); // 纵向
		if(isDetails==1){
			mCustomerAddBtn.setVisibility(View.GONE);
		}
		initSwap(); // 初始化
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_staff_addstaffmore_activity);
	}

	@Override
	protected String setTitleString() {
		return "";
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.customer_add_btn: // 提交
			// Submission goes through the handler rather than calling _submit directly;
			// handleMessage ignores the message code, so any message submits.
			mHander.sendEmptyMessage(294);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		switch (flag) {
		// A reply with status 200 shows its message in a dialog; any other status shows it as a
		// centered toast.
		case 20872: {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				DialogBox.alertFins(this, josnobj.getString("msg"));
			} else {
				ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
			}
			break;
		}
		// Reply to the mobile-number check sent by onMobileRequest; a success stays silent and
		// only a non-200 status shows its message.
		case 357: {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") != 200) {
				ToastUtils.showShortToast(this, josnobj.getString("msg"));
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onFailure(Object obj, int flag) {
		// The loading dialog is closed before the failure is reported, whatever the flag.
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}
	
	/*
	 * 初始化
	 */
	private void initSwap(){
		mInfoAdapter = new StaffAddAdapter(AddStaffMoreActivity.this, mInfoList, mCustomerInfo);
		mInfoAdapter.setOnItemClickListener(this);
		mCustomerInfo.setAdapter(mInfoAdapter);
	}
	
	@Override
	public void onItemClick(RecyclerViewRelease mRecyView, int position) {
		this.position = position;
		try {
			// 选择
			if (mRecyView.getId() == R.id.customer_info_recycler) {
				// The row's keyId and type decide which chooser opens; see getDefineTypeIntent.
				getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
		this.position = position;
		try {
			// 相关辅助方法
			if (mRecyView.getId() == R.id.customer_info_recycler) {
				// Only the row with keyId 1001 opens the address book; its answer is matched by
				// request code 296 in onActivityResult.
				if (mInfoList.get(position).keyId == 1001) {
					Intent intent = new Intent(this ,MobilePhoneAddressBookActivity.class);
					startActivityForResult(intent, 296);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address book answers request 296 with result 294: the contact's mobile goes into the
		// keyId 1004 row and its name into the row whose button opened the book.
		if (requestCode == 296 && resultCode == 294) {
			for (int i = 0; i < mInfoList.size(); i++) {
				if (mInfoList.get(i).keyId == 1004) {
					CustomAttrs entity = mInfoList.get(i);
					// Spaces are removed from the mobile number, so "138 0013 8000" is stored as
					// "13800138000".
					entity.inputStr = data.getStringExtra("mobile").replace(" ", "");
					mInfoList.set(i, entity);
					break;
				}
			}
			CustomAttrs entity = mInfoList.get(position);
			entity.inputStr = data.getStringExtra("name");
			mInfoList.set(position, entity);
			mInfoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
		// 获取手机号码的操作
		this.position = position;
		try {
			if (mRecyView.getId() == R.id.customer_info_recycler) {
				// 手机
				if (mInfoList.get(position).keyId == 1004) {
					// The reply arrives in onSuccess under flag 357.
					_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + mobile + "&projectid=1", 357, this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onContentCheck(RecyclerViewRelease mRecyView, int position) {
	}

	@Override
	public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
		// 获取输入框的值
		try {
			if (mRecyView.getId() == R.id.customer_info_recycler) {
				// Child i is treated as list item i only when the list size equals the child
				// count; otherwise nothing is copied. Each row must hold a LinearLayout as its
				// first child that contains input_edit, or the cast fails and the alert below is
				// shown.
				for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
						if (mInfoList.size() == mCustomerInfo.getChildCount()) {
							if (mInfoList.get(i).isinput == 1) {
								LinearLayout mMain = (LinearLayout) mCustomerInfo.getChildAt(i);
								LinearLayout mInputHint = (LinearLayout) mMain
										.getChildAt(0);
								EditText mInput = (EditText) mInputHint.findViewById(R.id.input_edit);
								CustomAttrs entity = mInfoList.get(i);
								entity.inputStr = mInput.getText().toString();
								mInfoList.set(i, entity);
							}
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DialogBox.alert(AddStaffMoreActivity.this, "填写信息获取失败，请检查数据格式！");
		}
	}
	
	/**
	 * 选择判断
	 * 
	 * @param type
	 *            大类型
	 * @param keyId
	 *            子类型
	 * @param mList
	 *            列表
	 * @param mAdapter
	 *            适配器
	 */
	private void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> mList, final StaffAddAdapter mAdapter) {
		// A positive keyId picks a built-in chooser (4003 date, 5001/5002 hour); zero or a
		// negative keyId hands the choice to StaffOperation by type, and any other positive keyId
		// does nothing.
		if (keyId > 0) {
			switch (keyId) {
			case 4003: { // 日期选择
				Calendar mCalendar = Calendar.getInstance();
				DatePickerDialog mDialog=new DatePickerDialog(AddStaffMoreActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int day) {
						CustomAttrs entity = mList.get(position);
						// DatePicker months are zero-based, so month index 2 becomes 3; the value
						// has no zero padding, e.g. year + ".3.7".
						entity.inputStr = year + "." + (month + 1) + "." + day;
						mList.set(position, entity);
						mAdapter.notifyItemChanged(position);
					}
				}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
				/*
				 * 禁止子控件获取焦点，避免弹出软键盘
				 */
				mDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
				// The dialog starts at today's date.
				mDialog.show();
				break;
			}
			case 5001:
			case 5002: { // 时间点选择
				// Builds 24 labels, "1点" through "24点", by shifting the index 0..23 up by one.
				String[] spot = new String[24];
				for (int i = 0; i < spot.length; i++) {
					spot[i] = (i + 1) + "点";
				}
				StaffOperation.choiseSingleData(mList, mAdapter, spot, "请选择时间点", position, this);
				break;
			}
			default:
				break;
			}
		} else { // 自定义类型跳转到选择条目
			// The chosen value is written into the row at position.
			StaffOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
		}
	}

	/**
	 * 地区返回
	 */
	@Override
    public void selectPCA(String province, String city, String area) {
        // The region picker answers here; the three parts are joined with slashes into the row at
        // position.
        CustomAttrs entity = mInfoList.get(position);
        entity.inputStr = province + "/" + city + "/" + area;
        mInfoList.set(position, entity);
        mInfoAdapter.notifyItemChanged(position);
    }

	/**
	 * Created on the main thread, so _submit runs on the UI thread where reading the EditTexts is
	 * allowed.
	 */
	private Handler mHander = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			_submit();
		};
	};

	// 提交返回
	private void _submit() {
		try {
			// Repeats the copy done in onInputContent, so the latest text is captured even when
			// that callback did not fire for the last edit.
			for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
				if (mInfoList.size() == mCustomerInfo.getChildCount()) {
					if (mInfoList.get(i).isinput == 1) {
						LinearLayout mMain = (LinearLayout) mCustomerInfo
								.getChildAt(i);
						LinearLayout mInputHint = (LinearLayout) mMain
								.getChildAt(0);
						EditText mInput = (EditText) mInputHint
								.findViewById(R.id.input_edit);
						CustomAttrs entity = mInfoList.get(i);
						entity.inputStr = mInput.getText().toString();
						mInfoList.set(i, entity);
					}
				}
			}
			// A failure to hide the keyboard is caught here, so it does not stop the result from
			// being returned.
			try {
				closeInputMethod();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.putExtra("moretype", moretype);
			// putExtra needs a Serializable here, so the List is cast.
			intent.putExtra("morelist", (Serializable)mInfoList);
			// 4947 is the result code the caller checks before it reads moretype and morelist.
			setResult(4947, intent);
			finish();

		} catch (Exception e) {
			e.printStackTrace();
			DialogBox.alert(AddStaffMoreActivity.this, "填写信息获取失败，请检查数据格式！");
			setLoadingDiaLog(false);
		}
	}
	
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			// HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInfoList.clear();
		mHander.removeCallbacks(null);
		System.gc();
	}

}
