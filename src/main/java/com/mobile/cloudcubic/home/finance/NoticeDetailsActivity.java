/*
 * Shows one payment notice (付款通知单) and, for the non-settlement layouts, lets the user mark it as
 * handled. onCreateView reads dataid, pid, cwId and title from the intent's "data" bundle and
 * picks the layout: dataid 4 gets the settlement layout, every other value gets the notice layout.
 * onCreate binds the views for that layout and sends the cwDetail GET with request code 355.
 * onSuccess routes code 355 to Bind, which fills the views from the response's pdata and cwdata
 * objects. Clicks on the fee rows open PaymentDetailsActivity, and the mark button sends a cwSign
 * request whose reply leads back to the module list.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 类名：NoticeDetailsActivity<br>
 * 说明：付款通知单详情页
 */
public class NoticeDetailsActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Sent as SKQS in the detail request; it also picks the layout and the Bind branch (2, 3 or
	 * 4).
	 */
	private int dataid;
	/**
	 * Project id from the intent, used as pId in both the detail and the sign request.
	 */
	private int pid;
	private String title;
	private String url;
	private TextView name_title_tx,hetime_tx,title_fang_tx,hetitle_tx,benqi,gongc_tx;
	private TextView money_tx,money_tx1,money_tx2,money_tx3,money_tx4,money_tx5,money_tx6,money_tx7;
	private TextView zengjia_tx,biangeng_tx,gongczhij_tx,gongcsumzaoj_tx,weikuan_tx;
	private TextView contractnum_tx,lainxphone_tx,kaig_time_tx,jung_time_tx;
	private LinearLayout shuidian_linear,addzj_linear,qita_linear,delejs_linear;
	/**
	 * id is the pdata "ID" set by Bind and forwarded as "pid" to the detail screens, so it stays 0
	 * until the detail response arrives; typeid is overwritten before each launch; cwId is used
	 * only by the sign request.
	 */
	private int id,typeid,cwId;
	/**
	 * Present only in the settlement layout, so these stay null unless dataid is 4.
	 */
	private TextView money_tx8,money_tx9,money_tx10,money_tx11;
	/**
	 * Bound only when dataid is not 4.
	 */
	private Button biaozhi_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Depends on onCreateView having already set title, dataid and the content view; otherwise
		// findViewById below finds nothing.
		setTitleContent(title);
		title_fang_tx=(TextView)findViewById(R.id.title_fang_tx);
		hetitle_tx=(TextView)findViewById(R.id.hetitle_tx);
		gongc_tx=(TextView)findViewById(R.id.gongc_tx);
		money_tx=(TextView)findViewById(R.id.money_tx);
		money_tx1=(TextView)findViewById(R.id.money1_tx);
		money_tx2=(TextView)findViewById(R.id.money2_tx);
		money_tx3=(TextView)findViewById(R.id.money3_tx);
		money_tx4=(TextView)findViewById(R.id.money4_tx);
		money_tx5=(TextView)findViewById(R.id.money5_tx);
		money_tx6=(TextView)findViewById(R.id.money6_tx);
		money_tx7=(TextView)findViewById(R.id.money7_tx);
		zengjia_tx=(TextView)findViewById(R.id.zengjia_tx);
		biangeng_tx=(TextView)findViewById(R.id.biangeng_tx);
		gongczhij_tx=(TextView)findViewById(R.id.gongczhij_tx);
		gongcsumzaoj_tx=(TextView)findViewById(R.id.gongcsumzaoj_tx);
		weikuan_tx=(TextView)findViewById(R.id.weikuan_tx);
		shuidian_linear=(LinearLayout)findViewById(R.id.shuidian_linear);
		addzj_linear=(LinearLayout)findViewById(R.id.addzj_linear);
		qita_linear=(LinearLayout)findViewById(R.id.qita_linear);
		shuidian_linear.setOnClickListener(this);
		addzj_linear.setOnClickListener(this);
		qita_linear.setOnClickListener(this);
		// The two branches bind different views, and Bind must only touch the views bound here for
		// the same dataid.
		if(dataid==4){
			money_tx8=(TextView)findViewById(R.id.money8_tx);
			money_tx9=(TextView)findViewById(R.id.money9_tx);
			money_tx10=(TextView)findViewById(R.id.money10_tx);
			money_tx11=(TextView)findViewById(R.id.money11_tx);
			contractnum_tx=(TextView)findViewById(R.id.contractnum_tx);
			lainxphone_tx=(TextView)findViewById(R.id.lainxphone_tx);
			kaig_time_tx=(TextView)findViewById(R.id.kaig_time_tx);
			jung_time_tx=(TextView)findViewById(R.id.jung_time_tx);
			zengjia_tx=(TextView)findViewById(R.id.zengjia_tx);
			biangeng_tx=(TextView)findViewById(R.id.biangeng_tx);
			gongczhij_tx=(TextView)findViewById(R.id.gongczhij_tx);
			gongcsumzaoj_tx=(TextView)findViewById(R.id.gongcsumzaoj_tx);
			weikuan_tx=(TextView)findViewById(R.id.weikuan_tx);
		}else{
			name_title_tx=(TextView)findViewById(R.id.name_title_tx);
			hetime_tx=(TextView)findViewById(R.id.hetime_tx);
			benqi=(TextView)findViewById(R.id.benqi);
			delejs_linear=(LinearLayout)findViewById(R.id.delejs_linear);
			delejs_linear.setOnClickListener(this);
			biaozhi_btn=(Button)findViewById(R.id.biaozhi_btn);
			biaozhi_btn.setOnClickListener(this);
		}
		// For example dataid 2 and pid 15 give
		// "...paymentNotice.ashx?SKQS=2&action=cwDetail&pId=15".
		url="/mobileHandle/financial/paymentNotice.ashx?SKQS="+dataid+"&action=cwDetail&pId="+pid;
		setLoadingDiaLog(true);
		// Request code 355 is how onSuccess tells this detail reply apart from the sign reply.
		_Volley().volleyRequest_GET(url, 355,this);
	}
	@Override
	public void onSuccess(String response,int method){
		setLoadingDiaLog(false);
		// Any code other than 355 is handled as the sign reply (20872, sent from onClick).
		if(method == 355){
			JSONObject josnobj=Utils.jsonIsTrue(response);
			// Status 200 means success; any other status shows the server's msg and leaves the
			// views empty.
			if(josnobj.getIntValue("status")==200){
				Bind(response);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}else{
			JSONObject josnobj=Utils.jsonIsTrue(response);
			if(josnobj.getIntValue("status")==200){
				// Asks the application registry to drop AllModularListActivity, then the alert
				// leads to a new one opened with the "付款通知" title and its three tab labels.
				SysApplication.getInstance().removeActivity(AllModularListActivity.class);
				Intent inttt=new Intent(this,AllModularListActivity.class);
				Bundle datat=new Bundle(); 
				datat.putString("title", "付款通知");
				datat.putString("left", "未处理项目");
				datat.putString("center", "已处理项目");
				datat.putString("right", "全部项目");
				inttt.putExtra("data", datat);
				DialogBox.alertIntent(this, "标识成功！", inttt);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}
	@Override
	public void onFailure(Object error,int method){
		// Hides the loading dialog for either request before passing the error to Config.
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}
	@Override
	protected void onCreateView(Bundle paramBundle) {
		// Runs before onCreate's view lookups; a missing "data" bundle would make getInt fail
		// here.
		Bundle datat=getIntent().getBundleExtra("data");
		dataid=datat.getInt("dataid");
		pid=datat.getInt("pid");
		cwId=datat.getInt("cwId");
		title=datat.getString("title");
		// dataid 4 is the settlement (结算) view; 2, 3 and any other value use the notice details
		// layout.
		if(dataid==4){
			setContentView(R.layout.home_finance_noticesettlement_main);
		}else{
			setContentView(R.layout.home_finance_noticedetails_main);
		}
	}
	@Override
	protected String setTitleString() {
		return null;
	}
	@Override
	protected void onBackClick(View v){
		finish();
	}
	@Override
	protected void onIntentClick(View v) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shuidian_linear://水电暖
				typeid = 2;
				Intent intt=new Intent(this,PaymentDetailsActivity.class);
				Bundle data=new Bundle();
				data.putString("title", "费用明细");
				data.putInt("dataid", dataid);
				data.putInt("pid", id);
				data.putInt("typeId", typeid);
				data.putInt("num", 2);
				intt.putExtra("data", data);
				startActivity(intt);
				break;
			case R.id.addzj_linear://增减款
				typeid = 3;
				Intent intent = new Intent(this, PaymentDetailsActivity.class);
				Bundle data1 = new Bundle();
				data1.putString("title", "费用明细");
				data1.putInt("dataid", dataid);
				data1.putInt("pid", id);
				data1.putInt("typeId", typeid);
				data1.putInt("num", 2);
				intent.putExtra("data", data1);
				startActivity(intent);
				break;
			case R.id.qita_linear://其他
				typeid = 4;
				Intent intent2 = new Intent(this, PaymentDetailsActivity.class);
				Bundle data2 = new Bundle();
				data2.putString("title", "费用明细");
				data2.putInt("dataid", dataid);
				data2.putInt("pid", id);
				data2.putInt("typeId", typeid);
				data2.putInt("num", 2);
				intent2.putExtra("data", data2);
				startActivity(intent2);
				break;
			case R.id.delejs_linear:
				typeid = 5;
				// finish only schedules this screen to close, so the startActivity below still
				// runs and the detail screen replaces this one instead of stacking on it.
				finish();
				Intent intent3 = new Intent(this, PaymentDetailsActivity.class);
				Bundle data3 = new Bundle();
				data3.putString("title", "费用明细");
				data3.putInt("dataid", dataid);
				data3.putInt("pid", id);
				data3.putInt("typeId", typeid);
				data3.putInt("num", 2);
				intent3.putExtra("data", data3);
				startActivity(intent3);
				break;
			case R.id.biaozhi_btn:
				//提交付款通知标识请求
				_Volley().volleyRequest_GET("/mobileHandle/financial/paymentNotice.ashx?action=cwSign&cwId="+cwId+"&pId="+pid, 20872, this);
				break;
		}
		
	}
	/**
	 * Parses the detail reply: pdata supplies header fields such as project, room and contact
	 * data, and cwdata supplies the money amounts. Each dataid reads its own suffixed set of
	 * amount keys, for example type2_2 for dataid 2 and type2_3 for dataid 3.
	 */
	public void Bind(String json) {
	    JSONObject jsonobj = JSON.parseObject(json);
	    // Repeats the status check that onSuccess makes, so a direct call with a failed reply also
	    // shows msg.
	    if (jsonobj.getIntValue("status") == 200) {
	      JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
	      JSON.parseArray(jsondata.getString("items"));
		  JSONObject jsonpdata = JSON.parseObject(jsondata.getString("pdata"));
		  // Saved for the detail screens opened from onClick.
		  id=jsonpdata.getIntValue("ID");
		  String clientContractCode=jsonpdata.getString("clientContractCode");
		  String start=jsonpdata.getString("start");
		  String endtime=jsonpdata.getString("endtime");
		  jsonpdata.getString("jungongdate");
		  String SKQSName=jsonpdata.getString("SKQSName");
		  jsonpdata.getString("cName");
		  String jsName=jsonpdata.getString("jsName");
		  jsonpdata.getIntValue("ishandle");
		 
		  String createtime=jsonpdata.getString("createtime");
		  String contactMobile=jsonpdata.getString("contactMobile");
		  jsonpdata.getString("projectAddress");
		  String projectName=jsonpdata.getString("projectName");
		  String floorCode=jsonpdata.getString("floorCode");
		  String roomCode=jsonpdata.getString("roomCode");
		  JSONObject jsoncwdata = JSON.parseObject(jsondata.getString("cwdata"));
		  // Every cwdata amount is read here whatever the dataid, but only the branch below calls
		  // replace. A key that is missing for that branch gives null from getString, and replace
		  // on it throws.
		  String allmoney=jsoncwdata.getString("allmoney");
		  String type2_2=jsoncwdata.getString("type2_2");
		  String type3_2=jsoncwdata.getString("type3_2");
		  String type4_2=jsoncwdata.getString("type4_2");
		  String type5_2=jsoncwdata.getString("type5_2");
		  String bqyskgs2=jsoncwdata.getString("bqyskgs2");
		  String bqysk=jsoncwdata.getString("bqysk");
		  String realPrice2=jsoncwdata.getString("realPrice2");
		  String type2_3=jsoncwdata.getString("type2_3");
		  String type3_3=jsoncwdata.getString("type3_3");
		  String type4_3=jsoncwdata.getString("type4_3");
		  String type5_3=jsoncwdata.getString("type5_3");
		  String bqyskgs3=jsoncwdata.getString("bqyskgs3");
		  String gcglgs3=jsoncwdata.getString("gcglgs3");
		  String realPrice3=jsoncwdata.getString("realPrice3");
		  String gcglf3=jsoncwdata.getString("gcglf3");
		  String bqysk3=jsoncwdata.getString("bqysk3");
		  String type2_4=jsoncwdata.getString("type2_4");
		  String type3_4=jsoncwdata.getString("type3_4");
		  String type4_4=jsoncwdata.getString("type4_4");
		  String type5_4=jsoncwdata.getString("type5_4");
		  jsoncwdata.getString("realPrice4");
		  String bg=jsoncwdata.getString("bg");
		  String xj=jsoncwdata.getString("xj");
		  String xjgs=jsoncwdata.getString("xjgs");
		  String sjgs =jsoncwdata.getString("sjgs");
		  String zjzjgs=jsoncwdata.getString("zjzjgs");
		  String glgs=jsoncwdata.getString("glgs");
		  String zzjgs=jsoncwdata.getString("zzjgs");
		  String gcwkgs=jsoncwdata.getString("gcwkgs");
		  String zjzj=jsoncwdata.getString("zjzj");
		  String gcglf4=jsoncwdata.getString("gcglf4");
		  String gczzj=jsoncwdata.getString("gczzj");
		  String wk=jsoncwdata.getString("wk");
		  String realPrice=jsoncwdata.getString("realPrice");
		  // Progress payment: the _2 keys, with the fee row fixed at "0".
		  if(dataid==2){
			  // Concatenating a null string gives the text "null", so a missing pdata field shows
			  // as "null" rather than blank.
			  title_fang_tx.setText(""+projectName+floorCode+roomCode);
			  hetitle_tx.setText(""+SKQSName);
			  name_title_tx.setText("经手人:"+jsName);
			  hetime_tx.setText("制单日期:"+createtime);
			  gongc_tx.setText("工程管理费"+gcglgs3);
			  // Trims five decimals to two, e.g. "12345.00000" becomes "12345.00"; values with
			  // other decimals such as "12.50000" are left unchanged.
			  money_tx.setText(""+allmoney.replace(".00000", ".00"));
			  money_tx1.setText(""+type2_2.replace(".00000", ".00"));
			  money_tx2.setText(""+type3_2.replace(".00000", ".00"));
			  money_tx3.setText(""+type4_2.replace(".00000", ".00"));
			  money_tx4.setText(""+type5_2.replace(".00000", ".00"));
			  money_tx5.setText("0");
			  money_tx6.setText(""+realPrice2.replace(".00000", ".00"));
			  money_tx7.setText(""+bqysk.replace(".00000", ".00"));
			  benqi.setText("本期进度款计算式:"+bqyskgs2+"本期应付款(计算方式按合同比例付款,累计本期百分比-已付款总额=本次应付款金额);"+"本单据只做草稿计算依据,不做付款凭证,最终付款以收款收据为准;");
		  }else if(dataid==3){
			  title_fang_tx.setText(""+projectName+floorCode+roomCode);
			  hetitle_tx.setText(""+SKQSName);
			  name_title_tx.setText("经手人:"+jsName);
			  hetime_tx.setText("制单日期:"+createtime);
			  gongc_tx.setText("工程管理费"+gcglgs3);
			  money_tx.setText(""+allmoney.replace(".00000", ".00"));
			  money_tx1.setText(""+type2_3.replace(".00000", ".00"));
			  money_tx2.setText(""+type3_3.replace(".00000", ".00"));
			  money_tx3.setText(""+type4_3.replace(".00000", ".00"));
			  money_tx4.setText(""+type5_3.replace(".00000", ".00"));
			  money_tx5.setText(""+gcglf3.replace(".00000", ".00"));
			  money_tx6.setText(""+realPrice3.replace(".00000", ".00"));
			  money_tx7.setText(""+bqysk3.replace(".00000", ".00"));
			  benqi.setText("本期进度款计算式:"+bqyskgs3+"本期应付款(计算方式按合同比例付款,累计本期百分比-已付款总额=本次应付款金额);"+"本单据只做草稿计算依据,不做付款凭证,最终付款以收款收据为准;");
			  //结算
		  }else if(dataid==4){
			  title_fang_tx.setText(""+projectName+floorCode+roomCode);
			  hetitle_tx.setText(""+SKQSName);
			  contractnum_tx.setText(""+clientContractCode);
			  lainxphone_tx.setText(""+contactMobile);
			  kaig_time_tx.setText(""+start);
			  jung_time_tx.setText(""+endtime);
			  // The *gs keys are appended straight after the labels; going by the dataid 2 and 3
			  // branches, which add bqyskgs after "本期进度款计算式", they appear to be formula text.
			  zengjia_tx.setText("小计:(增加)"+xjgs);
			  biangeng_tx.setText("实际变更工程款"+sjgs);
			  gongczhij_tx.setText("工程直接造价"+zjzjgs);
			  gongcsumzaoj_tx.setText("工程总造价"+zzjgs);
			  weikuan_tx.setText("应付工程尾款"+gcwkgs);
			  gongc_tx.setText("工程管理费"+glgs);
			  // Unlike the other branches, this drops the decimals entirely, e.g. "12345.00000"
			  // becomes "12345".
			  money_tx.setText(""+allmoney.replace(".00000", ""));
			  money_tx1.setText(""+type2_4.replace(".00000", ""));
			  money_tx2.setText(""+type3_4.replace(".00000", ""));
			  money_tx3.setText(""+type4_4.replace(".00000", ""));
			  money_tx4.setText(""+xj.replace(".00000", ""));
			  money_tx5.setText(""+type5_4.replace(".00000", ""));
			  money_tx6.setText(""+bg.replace(".00000", ""));
			  money_tx7.setText(""+zjzj.replace(".00000", ""));
			  money_tx8.setText(""+gcglf4.replace(".00000", ""));
			  money_tx9.setText(""+gczzj.replace(".00000", ""));
			  money_tx10.setText(""+realPrice.replace(".00000", ""));
			  money_tx11.setText(""+wk.replace(".00000", ""));
		  }
	    }else{
	    	// Reached only when Bind is given a reply with a status other than 200.
	    	DialogBox.alert(this, jsonobj.getString("msg"));
	    }
	}
}
