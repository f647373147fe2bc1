/*
 * Shows the user's coin balance and their bound bank cards, and decides what the withdraw button
 * does from two flags fetched from the server. onCreate reads the balance from the launching
 * intent, sizes the yuni image and requests the card list. onResume requests the flags again each
 * time the screen returns. Every response lands in onSuccess, which dispatches on the request
 * code: LIST_CODE rebuilds the list through Bind, 357 stores the flags, DELETE_CODE reloads the
 * list, and 20872 handles the password-setting result. The password is entered twice through
 * chained PayPasswordView dialogs whose progress lives in passSum, passOne and passTwo.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class YuniBankaActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Flags from the 357 response; onClick treats 0 as not set up. Both start at 0, so a tap
	 * before the first response arrives takes the no-password branch.
	 */
	private int passWord,bankCard;
	/**
	 * Balance passed in by the caller; shown in yuninum_text and forwarded to WithdrawCashActivity
	 * under the key "yunbi".
	 */
	private String yunbi_sum;
	private TextView fndxi_tex,yuninum_text;
	private Button updat_tixian;
	private ImageView yuni;
	private SideslipListView banka_list; //list列表
	/**
	 * Replaced by each Bind call; the adapter holds this same list object, so swipe-menu positions
	 * index straight into it.
	 */
	private List<BanKa> banKa;
	private RelativeLayout addbanka;

	/**
	 * 37% of the screen height, truncated, and passed to PayPasswordView.getInstance; a 1920 px
	 * screen gives 710.
	 */
	private int Height;
	/**
	 * Step of the two-entry password flow: 0 waits for the first entry, 1 waits for the
	 * confirmation.
	 */
	private int passSum = 0;
	private String passOne,passTwo;
	/**
	 * The password dialog currently shown; each entry dismisses it and sets it to null before a
	 * new one may be built.
	 */
	private DialogWidget mDialogOne;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// The launching intent must carry a "data" bundle; without it, getString is called on null
		// and throws NullPointerException.
		yunbi_sum = getIntent().getBundleExtra("data").getString("yunbi_sum");
		fndxi_tex=(TextView)findViewById(R.id.fndxi_text);
		updat_tixian = (Button)findViewById(R.id.update_tixian);
		yuninum_text=(TextView)findViewById(R.id.yuninum_text);
		addbanka=(RelativeLayout)findViewById(R.id.add_banka);
		banka_list=(SideslipListView)findViewById(R.id.banka_lista);
		yuni = (ImageView)findViewById(R.id.yuni);

		yuninum_text.setText(yunbi_sum+"");

		WindowManager dm = getWindowManager();

		// 窗口的宽度
		int m_dispWidth = dm.getDefaultDisplay().getWidth();

		RelativeLayout.LayoutParams relapara;
		relapara = (RelativeLayout.LayoutParams) yuni.getLayoutParams();
		// 70% of the screen width, rounded to nearest: 1080 px gives 756.5, cast to 756.
		relapara.width = (int) (m_dispWidth * 0.70f + 0.5f);


		// 窗口的高度
		int m_dispHeight = dm.getDefaultDisplay().getHeight();

		Height = (int) (m_dispHeight * 0.37f);

		ScrollConstants.setListViewEmpty(banka_list, this);
		setOperationImage(R.mipmap.icon_all_xm);
		// relapara is the view's own params object changed above; setting it back makes the view
		// lay out again with the new width.
		yuni.setLayoutParams(relapara);

		fndxi_tex.setOnClickListener(this);
		updat_tixian.setOnClickListener(this);
		addbanka.setOnClickListener(this);

		// The card list is requested here and after a delete; onResume requests only the flags.
		_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=banklist",LIST_CODE,this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Hidden again in onSuccess or onFailure, whichever answers.
		setLoadingDiaLog(true);
		// Runs on every resume, so the flags reflect changes made in AddBankaActivity or the
		// password screens.
		_Volley().volleyRequest_GET("/mobileHandle/financial/myyunbi.ashx?action=exists",357,this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_yuni);
	}

	@Override
	protected String setTitleString() {
		return "\u6211\u7684\u4e91\u5e01";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// The first item opens GeneralDetailedActivity with the same title as the fndxi_text
		// click; the second opens SetUpPwdActivity with "num" set to 1.
		new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("\u4e91\u5e01\u660e\u7ec6", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener()
				{
					@Override
					public void onClick(int which)
					{
						Intent intt=new Intent(YuniBankaActivity.this, GeneralDetailedActivity.class);
						Bundle data=new Bundle();
						data.putString("title","\u94b1\u5305\u660e\u7ec6");
						intt.putExtra("data", data);
						startActivity(intt);
					}
				}).addSheetItem("\u5bc6\u7801\u7ba1\u7406", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener()
		{
			@Override
			public void onClick(int which)
			{
				Intent intt=new Intent(YuniBankaActivity.this, SetUpPwdActivity.class);
				Bundle data=new Bundle();
				data.putInt("num",1);
				intt.putExtra("data", data);
				startActivity(intt);
			}
		}).show(YuniBankaActivity.this);
	}

	/**
	 * Request codes that tell responses apart in onSuccess; 357 and 20872 are written as literals.
	 */
	private static final int DELETE_CODE = 291;
	private static final int LIST_CODE = 292;

	@Override
	public void onSuccess(String result,int code) {
		setLoadingDiaLog(false);
		if(code == LIST_CODE) { //银行卡列表
			Bind(result);
		} else if (code == 357) {
			// On status 200 the flags are read; getIntValue yields 0 for a missing key, which
			// onClick treats as not set up.
			JSONObject json=Utils.jsonIsTrue(result);
			if(json.getIntValue("status") == 200)
			{
				passWord = json.getIntValue("passWord");
				bankCard = json.getIntValue("bankCard");
			}
			else
			{
				DialogBox.alert(this,json.getString("msg"));
			}
		} else if(code == DELETE_CODE) {
			JSONObject obj = Utils.jsonIsTrue(result);
			if(obj.getIntValue("status") == 200) {
				DialogBox.alert(this,"\u5220\u9664\u6210\u529f");
				// Reloading keeps banKa and the list positions in step with the server after the
				// removal.
				_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=banklist",LIST_CODE,this);
			} else
				DialogBox.alert(this,"\u5220\u9664\u5931\u8d25");
		}
		else if (code==20872)
		{
			// On success the flags are requested again, and if bankCard was already 1 the message
			// dialog leads on to WithdrawCashActivity. bankCard here is still the value from the
			// previous 357 response, since the new request has not returned yet.
			JSONObject draw=Utils.jsonIsTrue(result);
			if(draw.getIntValue("status") == 200)
			{
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/financial/myyunbi.ashx?action=exists",357,YuniBankaActivity.this);

				Intent tixian=new Intent(this,WithdrawCashActivity.class);
				Bundle dataa=new Bundle();
				dataa.putString("yunbi",yunbi_sum);
				tixian.putExtra("data", dataa);
				if(bankCard == 1){
					DialogBox.alertIntent(this,draw.getString("msg"),tixian);
				} else {
					DialogBox.alert(this,draw.getString("msg"));
				}
			}
			else
			{
				DialogBox.alert(this,draw.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object objerror,int code) {
		setLoadingDiaLog(false);
		// Same handling for every request code.
		Config.setRequestFailure(YuniBankaActivity.this,objerror);
	}

	@Override
	public void onClick(View v) {
		Intent intt;
		switch (v.getId())
		{
			case R.id.fndxi_text:
				intt = new Intent(this , GeneralDetailedActivity.class);
				Bundle data = new Bundle();
				data.putString("title", "\u94b1\u5305\u660e\u7ec6");
				intt.putExtra("data", data);
				startActivity(intt);
				break;

			case R.id.add_banka:
				startActivity(new Intent(this,AddBankaActivity.class));
				break;
			case R.id.update_tixian:
				// Checks run password first, then card: passWord=1 and bankCard=0 gives the toast
				// and AddBankaActivity; both 1 opens the withdraw screen.
				if(passWord == 0)
				{
					ToastUtils.showShortToast(YuniBankaActivity.this,"\u60a8\u8fd8\u672a\u8bbe\u7f6e\u63d0\u73b0\u5bc6\u7801\uff0c\u8bf7\u8bbe\u7f6e\u63d0\u73b0\u5bc6\u7801");
					// mDialogOne is assigned before the user can enter anything, so the listener
					// callbacks always find it set.
					mDialogOne = new DialogWidget(YuniBankaActivity.this, getDecorViewDialog());
					mDialogOne.show();
				}
				else if(bankCard == 0)
				{
					ToastUtils.showShortToast(YuniBankaActivity.this,"\u60a8\u8fd8\u672a\u7ed1\u5b9a\u94f6\u884c\u5361\uff0c\u8bf7\u7ed1\u5b9a\u94f6\u884c\u5361");
					Intent addintent=new Intent(this,AddBankaActivity.class);
					startActivity(addintent);
				}
				else
				{
					Intent tixian=new Intent(this,WithdrawCashActivity.class);
					Bundle dataa=new Bundle();
					dataa.putString("yunbi",yunbi_sum);
					tixian.putExtra("data", dataa);
					startActivity(tixian);
				}
				break;
		}
	}

	/**
	 * 设置交易密码的弹窗
	 */
	protected View getDecorViewDialog() {
		// Each call builds a fresh PayPasswordView; its listener changes the shared passSum,
		// passOne and passTwo, and the caller wraps the returned view in a DialogWidget.
		PayPasswordView mPayPsdInputView = PayPasswordView.getInstance(
				Height, this, new PayPasswordView.OnPayListener() {
					@Override
					public void onSurePay(String password) {
						// Clearing first lets each branch that needs another entry open a new
						// dialog.
						mDialogOne.dismiss();
						mDialogOne = null;
						// Trace: first entry "123456" sets passSum to 1 and reopens; second entry
						// "123456" sets passSum to 0 and posts; a second entry "654321" instead
						// reopens with passSum already 0, so the flow starts over from the first
						// entry.
						if (passSum == 0) {
							passSum = 1;
							passOne = password;
							ToastUtils.showShortToast(YuniBankaActivity.this, "\u8bf7\u518d\u6b21\u8f93\u5165");
							mDialogOne = new DialogWidget(YuniBankaActivity.this, getDecorViewDialog());
							mDialogOne.show();

						} else if (passSum == 1) {
							passSum = 0;
							passTwo = password;
							if (!passOne.equals(passTwo)) {
								ToastUtils.showShortToast(YuniBankaActivity.this, "\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e");
								mDialogOne = new DialogWidget(
										YuniBankaActivity.this,
										getDecorViewDialog());
								mDialogOne.show();
							} else {
								// The response comes back to onSuccess under code 20872.
								Map<String, String> map = new HashMap<String, String>();
								map.put("txpassword", passOne);
								map.put("restxpassword", passTwo);
								_Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=setAdvancePassword", 20872, map, YuniBankaActivity.this);
							}

						}

					}

					@Override
					public void onCancelPay() {
						// Cancelling drops any half-finished pair; passOne is overwritten on the
						// next first entry.
						mDialogOne.dismiss();
						mDialogOne = null;
						passSum = 0;
					}

					@Override
					public void onForget() {
						// The dialog stays open while the forgot-password screen is shown.
						Intent intt = new Intent(YuniBankaActivity.this,
								ForgetPasswordActivity.class);
						startActivity(intt);
					}
				});

		return mPayPsdInputView.getView();
	}

	/**
	 * Parses the list response; on status 200 it builds one BanKa per element of "data", skipping
	 * elements that parse to null, then attaches a new adapter, swipe-menu creator and menu click
	 * listener on every call. Any other status only shows "msg".
	 */
	public void Bind(String json) {
		banKa = new ArrayList<BanKa>();
		BanKa ban;
		JSONObject jsonobj = Utils.jsonIsTrue(json);

		if (jsonobj.getIntValue("status") == 200) {

			JSONArray datas = JSON.parseArray(jsonobj.getString("data"));
			// A null or empty array leaves banKa empty, so the adapter shows no rows.
			if (datas != null && datas.size() > 0) {
				for (int i = 0; i < datas.size(); i++) {
					jsonobj = JSON.parseObject(datas.get(i).toString());
					if (jsonobj != null) {
						int id = jsonobj.getIntValue("id");
						String BankLogo = jsonobj.getString("BankLogo");
						String bankname = jsonobj.getString("bankname");
						String bankcardid = jsonobj.getString("bankcardid");

						ban = new BanKa(id,BankLogo,bankname,bankcardid);
						banKa.add(ban);
					}
				}
			}


			banka_list.setAdapter(new BanKaAdapter(YuniBankaActivity.this, banKa, R.layout.mine_yunibanka_item));

			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					// Only view type 0 gets the delete item; other types get an empty menu.
					switch (menu.getViewType()) {
						case 0:

							createMenu(menu);
					}
				}

				private void createMenu(SwipeMenu menu) {

					SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
					item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
							0x25)));
					// 100 dp converted to pixels for the current screen density.
					item1.setWidth(dp2px(100));
					item1.setTitle("\u5220\u9664");
					item1.setTitleSize(18);
					item1.setTitleColor(Color.WHITE);
					menu.addMenuItem(item1);
				}
			};
			banka_list.setMenuCreator(creator);

			banka_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
					// banKa is the list the adapter shows, so the swiped row and the card sent for
					// deletion match.
					BanKa pro = banKa.get(position);
					switch (index) {
						case 0:
							_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=deletebank&ID="+pro.id,DELETE_CODE,YuniBankaActivity.this);
							break;
					}
					return false;
				}
			});
		} else
			DialogBox.alert(this,jsonobj.getString("msg"));
	}

	/**
	 * Converts dp to pixels for this screen; at density 3.0, 100 dp gives 300, with the cast
	 * truncating any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Draws one row per card from the list it is given, recycling row views through ViewHolder.
	 */
	private class BanKaAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private int resourceId;
		private List<BanKa> banka;

		public BanKaAdapter(Context context,List<BanKa> banka,int walletItem)
		{
			this.banka = banka;
			resourceId = walletItem;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return banka.size();
		}

		@Override
		public Object getItem(int position) {
			return banka.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position, not the card id; the delete request uses BanKa.id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BanKa ban = (BanKa) getItem(position);
			ViewHolder holder;
			// Inflates and looks up the child views only when no recycled row is given; the holder
			// is kept in the view's tag for reuse.
			if(convertView == null)
			{
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.yunbi_name = (ImageView) convertView.findViewById(R.id.iv_pics_img);
				holder.yunbi_sum = (TextView) convertView.findViewById(R.id.banka_name_tx);
				holder.add_yunbi = (TextView) convertView.findViewById(R.id.banka_cardid_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// BankLogo is appended to a fixed base address before loading.
			ImagerLoaderUtil.getInstance(holder.yunbi_name.getContext()).displayMyImage("http://m.app.example/" + ban.BankLogo,holder.yunbi_name);
			holder.yunbi_sum.setText(ban.bankname);
			// bankcardid is shown as sent by the server, after a fixed prefix.
			holder.add_yunbi.setText("尾号  "+ban.bankcardid);
			return convertView;
		}

		class ViewHolder
		{
			ImageView yunbi_name;
			TextView yunbi_sum,add_yunbi;
		}
	}

	/**
	 * One card row from the list response; id is what the delete request sends.
	 */
	private class BanKa
	{
		private int id;
		private String BankLogo;
		private String bankname;
		private String bankcardid;

		public BanKa(int id,String BankLogo,String bankname,String bankcardid)
		{
			this.id = id;
			this.BankLogo = BankLogo;
			this.bankname = bankname;
			this.bankcardid = bankcardid;
		}
	}
}
