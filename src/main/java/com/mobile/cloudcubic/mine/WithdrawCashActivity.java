/*
 * Runs the screen where the user withdraws the balance passed in as "yunbi" to a bank card. On
 * creation it requests the last-used card (request code 355) and shows it on the form. Tapping the
 * card row switches the same layout into a card-picker mode. The card list is fetched once (357),
 * and picking a card restores the form. "Next" checks the amount and opens a pay-password dialog
 * whose confirmation posts the withdrawal (20872); on success the form is replaced by a result
 * panel. Support_lean and isRightClick record which of these modes is showing, and the back and
 * top-right actions read them.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.payui.DialogWidget;
import com.mobile.cloudcubic.payui.PayPasswordView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现
 * 
 */
@SuppressLint("HandlerLeak")
public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout choice_rela, support_rela, money_rela, apply_rela;// 选择银行卡,选择支持的银行卡
	private ListViewScroll gencenter_list;
	private EditText amountofmoney_edit;// 金额
	private CircleImageView banka_img;// 银行logo
	private TextView banka_name, banka_number, withdrawal_amount, walletdetails_text;// 银行卡名,银行卡尾号,提现数目,钱包提现明细
	private Button nextstep_btn;// 下一步
	private LinearLayout presentsuccess_linear;// 提现成功
	private View apply_view;
	/**
	 * True only in form mode; the picker and the result panel set it false so that back returns to
	 * the form instead of finishing.
	 */
	private boolean Support_lean = true;// 为true时返回键直接关闭页面
	/**
	 * Stays 0 until the card list has been requested; after that the picker reuses With instead of
	 * fetching again.
	 */
	private int isWith = 0;
	private String yunbi;// 云币
	private DialogWidget mDialogWidget;
	/**
	 * Height handed to PayPasswordView for the password dialog.
	 */
	private int Height;// 提现密码框高度
	/**
	 * Filled from the 357 response and shared by reference with every WithDrawAdapter built over
	 * it.
	 */
	private List<WithDraw> With;
	/**
	 * Selected card id: sent as bankid in the withdrawal request and compared in the adapter to
	 * mark the selected row.
	 */
	private int id;// 银行卡id
	/**
	 * While true the top-right action does nothing; only picker mode sets it false so that action
	 * opens AddBankaActivity.
	 */
	private boolean isRightClick = true;// 是否点击右上角

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle data = getIntent().getBundleExtra("data");
		// The launching intent must carry a "data" bundle with "yunbi"; the next-step check parses
		// it as a double.
		yunbi = data.getString("yunbi");// 云币
		nextstep_btn = (Button) findViewById(R.id.nextstep_btn);
		banka_name = (TextView) findViewById(R.id.banka_name);
		banka_number = (TextView) findViewById(R.id.banka_number);
		banka_img = (CircleImageView) findViewById(R.id.banka_img);
		withdrawal_amount = (TextView) findViewById(R.id.withdrawal_amount);
		walletdetails_text = (TextView) findViewById(R.id.walletdetails_text);
		choice_rela = (RelativeLayout) findViewById(R.id.choice_rela);
		support_rela = (RelativeLayout) findViewById(R.id.support_rela);
		money_rela = (RelativeLayout) findViewById(R.id.money_rela);
		apply_rela = (RelativeLayout) findViewById(R.id.apply_rela);
		presentsuccess_linear = (LinearLayout) findViewById(R.id.presentsuccess_linear);

		amountofmoney_edit = (EditText) findViewById(R.id.amountofmoney_edit);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		apply_view = findViewById(R.id.apply_view);
		WindowManager vvm = getWindowManager();
		@SuppressWarnings("deprecation")
		int mDispHeight = vvm.getDefaultDisplay().getHeight();
		// For example, a 1920 px tall display gives 1920 * 0.37 = 710.4, truncated to 710.
		Height = (int) (mDispHeight * 0.37F);
		With = new ArrayList<>();
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		choice_rela.setOnClickListener(this);
		support_rela.setOnClickListener(this);
		nextstep_btn.setOnClickListener(this);
		walletdetails_text.setOnClickListener(this);

		// The loading dialog is cleared in onSuccess or onFailure; request code 355 routes the
		// reply to the default-card branch.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/financial/myyunbi.ashx?action=addtxbankList", 355, this);// 第一次加载银行卡
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_withdrawcash_main);
	}

	@Override
	protected String setTitleString() {
		return "提现";
	}

	// 返回
	@Override
	protected void onBackClick(View v) {
		if (Support_lean) {
			finish();
		} else {
			// Restores form mode and clears the entered amount, so back from the result panel
			// leaves an empty form.
			Support_lean = true;
			setTitleContent("提现");
			amountofmoney_edit.setText("");
			isRightClick = true;
			setOperationImage(R.drawable.transparent);
			support_rela.setVisibility(View.GONE);
			money_rela.setVisibility(View.VISIBLE);
			apply_rela.setVisibility(View.VISIBLE);
			choice_rela.setVisibility(View.VISIBLE);
			apply_view.setVisibility(View.VISIBLE);
			nextstep_btn.setVisibility(View.VISIBLE);
			presentsuccess_linear.setVisibility(View.GONE);
		}
	}

	// 点击右上角(添加银行卡)
	@Override
	protected void onIntentClick(View v) {
		if (!isRightClick) {
			Intent addintent = new Intent(WithdrawCashActivity.this, AddBankaActivity.class);
			startActivity(addintent);
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		// Every reply clears the loading dialog before branching on the request code.
		setLoadingDiaLog(false);
		if (code == 355) {// 默认银行卡
			JSONObject lastcardobn = Utils.jsonIsTrue(result);
			if (lastcardobn.getIntValue("status") == 200) {
				JSONObject lastCard = JSON.parseObject(lastcardobn.getString("lastCardData"));
				// Storing the default card's id lets a withdrawal go ahead without the picker ever
				// being opened.
				id = lastCard.getIntValue("id");
				String BankLogo = lastCard.getString("BankLogo");
				String BankName = lastCard.getString("BankName");
				String bankcardid = lastCard.getString("bankcardid");
				// The logo path gets a leading "/" before Utils.getImageFileUrl turns it into an
				// image URL.
				ImageLoader.getInstance().displayImage(Utils.getImageFileUrl("/" + BankLogo), banka_img);
				banka_name.setText(BankName);
				banka_number.setText("尾号" + bankcardid + " 快捷");
			} else {
				DialogBox.alert(WithdrawCashActivity.this, lastcardobn.getString("msg"));
			}
		} else if (code == 357) {// 银行卡列表
			JSONObject josno = Utils.jsonIsTrue(result);
			if (josno.getIntValue("status") == 200) {
				JSONArray data = JSON.parseArray(josno.getString("data"));
				if (data != null && data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						JSONObject obj = JSON.parseObject(data.get(i).toString());
						if (obj != null) {

							// This local id shadows the field, so parsing the list does not change
							// the current selection.
							int id = obj.getIntValue("id");
							String BankLogo = obj.getString("BankLogo");
							// The list response uses the key "bankname", while the default-card
							// response reads "BankName".
							String bankname = obj.getString("bankname");
							String bankcardid = obj.getString("bankcardid");
							WithDraw entity = new WithDraw(id, BankLogo, bankname, bankcardid);
							With.add(entity);
						}
					}
				}
				// The adapter wraps With itself, so positions in the list map one-to-one onto With
				// entries.
				gencenter_list.setAdapter(new WithDrawAdapter(WithdrawCashActivity.this, With, R.layout.mine_withdrawbankcard_item));
				gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
						WithDraw with = With.get(position);
						id = with.getId();
						ImageLoader.getInstance().displayImage(Utils.getImageFileUrl("/" + with.getBankLogo()), banka_img);
						banka_name.setText(with.getBankname());
						banka_number.setText("尾号" + with.getBankcardid() + " 快捷");
						// Picking a card returns to form mode with that card shown.
						Support_lean = true;
						isRightClick = true;
						setTitleContent("提现");
						setOperationImage(R.drawable.transparent);
						support_rela.setVisibility(View.GONE);
						money_rela.setVisibility(View.VISIBLE);
						apply_rela.setVisibility(View.VISIBLE);
						choice_rela.setVisibility(View.VISIBLE);
						apply_view.setVisibility(View.VISIBLE);
						nextstep_btn.setVisibility(View.VISIBLE);
						presentsuccess_linear.setVisibility(View.GONE);
					}
				});

			} else {
				DialogBox.alert(WithdrawCashActivity.this, josno.getString("msg"));
			}
		} else if (code == 20872) {// 提现
			JSONObject draw = Utils.jsonIsTrue(result);
			// On success the amount label shows the entered text plus ".00" (for example "200"
			// becomes "￥200.00"), and the form is hidden behind the result panel.
			if (draw.getIntValue("status") == 200) {
				DialogBox.alert(WithdrawCashActivity.this, draw.getString("msg"));
				withdrawal_amount.setText("￥" + amountofmoney_edit.getText().toString() + ".00");
				presentsuccess_linear.setVisibility(View.VISIBLE);
				isRightClick = true;
				setOperationImage(R.drawable.transparent);
				support_rela.setVisibility(View.GONE);
				money_rela.setVisibility(View.GONE);
				apply_rela.setVisibility(View.GONE);
				choice_rela.setVisibility(View.GONE);
				apply_view.setVisibility(View.GONE);
				nextstep_btn.setVisibility(View.GONE);
				Support_lean = false;
			} else {
				// On failure the server message is toasted and a fresh password dialog is opened
				// so the user can retry.
				ToastUtils.showShortToast(WithdrawCashActivity.this, draw.getString("msg"));
				mDialogWidget = new DialogWidget(WithdrawCashActivity.this, getDecorViewDialog());
				mDialogWidget.show();
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(WithdrawCashActivity.this, Config.RequestFailure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_rela:
			setTitleContent("选择银行卡");
			// Enters picker mode: the top-right action becomes "add card" and back will return to
			// the form.
			isRightClick = false;
			setOperationImage(R.mipmap.icon_all_add);
			support_rela.setVisibility(View.VISIBLE);
			money_rela.setVisibility(View.GONE);
			apply_rela.setVisibility(View.GONE);
			choice_rela.setVisibility(View.GONE);
			apply_view.setVisibility(View.GONE);
			nextstep_btn.setVisibility(View.GONE);
			Support_lean = false;
			// The first opening fetches the list; later openings rebuild the adapter over the
			// cached list, which also redraws the marker for the current id.
			if (isWith == 0) {
				isWith = 1;
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=banklist", 357, this);// 没有选择加载银行卡
			} else {
				gencenter_list.setAdapter(new WithDrawAdapter(WithdrawCashActivity.this, With, R.layout.mine_withdrawbankcard_item));
				gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
						WithDraw with = With.get(position);
						id = with.getId();
						ImageLoader.getInstance().displayImage(Utils.getImageFileUrl("/" + with.getBankLogo()), banka_img);
						banka_name.setText(with.getBankname());
						banka_number.setText("尾号" + with.getBankcardid() + " 快捷");
						Support_lean = true;
						setTitleContent("提现");
						isRightClick = true;
						setOperationImage(R.drawable.transparent);
						support_rela.setVisibility(View.GONE);
						money_rela.setVisibility(View.VISIBLE);
						apply_rela.setVisibility(View.VISIBLE);
						choice_rela.setVisibility(View.VISIBLE);
						apply_view.setVisibility(View.VISIBLE);
						nextstep_btn.setVisibility(View.VISIBLE);
						presentsuccess_linear.setVisibility(View.GONE);
					}
				});
			}
			break;
		case R.id.nextstep_btn:
			// Utils.BTnooean acts as a shared tap guard: it is cleared on entry and set back to
			// true on every exit from this block.
			if (Utils.BTnooean) {
				Utils.BTnooean = false;
				if (amountofmoney_edit.getText().toString().equals("")) {
					DialogBox.alert(this, "请输入金额");
					Utils.BTnooean = true;
					return;
				} else if (amountofmoney_edit.getText().toString().equals("0")) {
					DialogBox.alert(this, "金额不能为0");
					Utils.BTnooean = true;
					return;
				} else if (Double.valueOf(yunbi) >= Double.valueOf(amountofmoney_edit.getText().toString())) {
					if (Integer.valueOf(amountofmoney_edit.getText().toString()).intValue() % 100 == 0) {
						mDialogWidget = new DialogWidget(WithdrawCashActivity.this, getDecorViewDialog());
						mDialogWidget.show();
					} else {
						DialogBox.alert(this, "金额需要大于100或者是100的倍数");
						Utils.BTnooean = true;
						return;
					}
					// The guard is released once the dialog is showing; the request itself is sent
					// from the dialog's confirm callback.
					Utils.BTnooean = true;
				} else {
					DialogBox.alert(this, "云币不足");
					Utils.BTnooean = true;
					return;
				}
			}
			break;
		case R.id.walletdetails_text:// 钱包明细
			// Passes the title in a bundle under the "data" key, the same extra layout this
			// activity reads.
			Intent intt = new Intent(WithdrawCashActivity.this, GeneralDetailedActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "钱包明细");
			intt.putExtra("data", data);
			startActivity(intt);
			break;
		default:
			break;
		}

	}

	// 提现密码
	protected View getDecorViewDialog() {
		// The callbacks use mDialogWidget, which the caller assigns after this view is built; they
		// run only after it is shown, so the field is set by then.
		return PayPasswordView.getInstance(Height, WithdrawCashActivity.this, new PayPasswordView.OnPayListener() {
			@Override
			public void onSurePay(String password) {
				// The widget is dismissed and dropped before posting; a failed reply creates a new
				// one.
				mDialogWidget.dismiss();
				mDialogWidget = null;
				setLoadingDiaLog(true);
				Map<String, String> map = new HashMap<String, String>();
				map.put("txpassword", password);
				// The card id and amount travel in the query string, and the password goes in the
				// POST body under "txpassword".
				_Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=addtx&bankid=" + id + "&money=" + amountofmoney_edit.getText().toString(), 20872, map, WithdrawCashActivity.this);
			}

			@Override
			public void onCancelPay() {
				mDialogWidget.dismiss();
				mDialogWidget = null;
			}

			@Override
			public void onForget() {
				// Opens the forgotten-password screen and leaves the dialog as it is.
				Intent intt = new Intent(WithdrawCashActivity.this, ForgetPasswordActivity.class);
				startActivity(intt);
			}
		}).getView();

	}

	/**
	 * 银行卡实体类
	 * 
	 */
	private class WithDraw {
		/**
		 * Holds one card row from the list response; its fields are set only in the constructor.
		 */
		private int id;// 银行Id
		private String BankLogo, bankname, bankcardid;// 银行logo,银行名,银行尾号

		public int getId() {
			return id;
		}

		public String getBankLogo() {
			return BankLogo;
		}

		public String getBankname() {
			return bankname;
		}

		public String getBankcardid() {
			return bankcardid;
		}

		public WithDraw(int id, String bankLogo, String bankname, String bankcardid) {
			super();
			this.id = id;
			BankLogo = bankLogo;
			this.bankname = bankname;
			this.bankcardid = bankcardid;
		}

	}

	/***
	 * 银行卡适配器
	 * 
	 */
	private class WithDrawAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * This is the caller's list reference, so getCount and getItem follow With.
		 */
		private List<WithDraw> proa;
		private int resourceId;
		private LayoutInflater inflater;

		public WithDrawAdapter(Context context, List<WithDraw> proa, int generalpurpose_item) {
			mContext = context;
			this.proa = proa;
			resourceId = generalpurpose_item;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return proa.size();
		}

		@Override
		public Object getItem(int position) {
			return proa.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the row position, not the card id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WithDraw entity = (WithDraw) getItem(position);
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; its child views are
			// cached in a ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.prohead_img = (CircleImageView) convertView.findViewById(R.id.banka_img);
				holder.proname_tx = (TextView) convertView.findViewById(R.id.banka_name);
				holder.prosum_tx = (TextView) convertView.findViewById(R.id.banka_number);
				holder.tuner_im = (TextView) convertView.findViewById(R.id.tunerr_im);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Compares against the activity's selected id, so exactly the rows matching the
			// current selection show the marker.
			if (entity.getId() == id) {
				holder.tuner_im.setVisibility(View.VISIBLE);
			} else {
				holder.tuner_im.setVisibility(View.GONE);
			}
			holder.proname_tx.setText(entity.getBankname());
			holder.prosum_tx.setText("尾号" + entity.getBankcardid() + " 快捷");
			// Row logos go through ImagerLoaderUtil, while the form's logo uses ImageLoader
			// directly.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl("/" + entity.getBankLogo()), holder.prohead_img);
			return convertView;
		}

		/**
		 * Holds the logo, name, number and marker views of one row so that recycled rows skip
		 * findViewById.
		 */
		class ViewHolder {
			CircleImageView prohead_img;
			TextView proname_tx, prosum_tx, tuner_im;
		}
	}
}
