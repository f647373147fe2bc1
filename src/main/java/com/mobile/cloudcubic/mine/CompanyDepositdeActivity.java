/*
 * Shows one company's detail page. onCreate reads the company id and page type from the "data"
 * bundle extra, binds the views and sends one GET request. onSuccess passes the JSON to
 * fianFlowingBind, which fills the header fields, stores companycode and tel for later clicks, and
 * builds the latest-news list. Tapping the phone text dials tel. The "more" row opens
 * InformationActivity with companycode and pageid, the detail row opens CompanyScoreActivity with
 * id, and a list item opens InformationDetailsActivity with that item's id. companycode and tel
 * stay null until a successful response has been parsed.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class CompanyDepositdeActivity extends BaseActivity implements View.OnClickListener{
	private ListViewScroll gencenter_list;
	private ImageView company_img;
	private TextView quancname_tx,address_tx,wangress_tx,zhuyyw_tx,ownerphone_text,email_tx,zannum_tx;
	private RelativeLayout gengdu_rela,xiangxi_rela;
	/**
	 * Holds the latest-news entries parsed from the response; the adapter draws from this same
	 * list and the item click handler indexes into it.
	 */
	private List<Company> company;
	private String companycode,tel;
	private int id,pageid;
	/**
	 * Expects the launching Intent to carry a Bundle under "data". Without it, getBundleExtra
	 * returns null and data.getInt throws before any view is bound.
	 */
	protected void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);
	SysApplication.getInstance().addActivity(this);
	Bundle data=getIntent().getBundleExtra("data");
	pageid=data.getInt("pageid");
	id=data.getInt( "id" );//获得加入单位ID
	company_img=(ImageView) findViewById( R.id.company_img );//公司图标
	quancname_tx=(TextView) findViewById( R.id.quancname_tx );//全称
	address_tx=(TextView) findViewById( R.id.address_tx );//地址
	wangress_tx=(TextView) findViewById( R.id.wangress_tx );//网址
	zhuyyw_tx=(TextView) findViewById( R.id.zhuyyw_tx );//主营业务
	ownerphone_text=(TextView) findViewById( R.id.ownerphone_text );//电话
	email_tx=(TextView) findViewById( R.id.email_tx );//邮箱
	zannum_tx=(TextView) findViewById( R.id.zannum_tx );//赞(人)
	
	gengdu_rela=(RelativeLayout) findViewById(R.id.gengdu_rela);//更多
	xiangxi_rela=(RelativeLayout) findViewById(R.id.xiangxi_rela);//详细信息
	gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
	ScrollConstants.setListViewEmpty(gencenter_list, this);
	
	gengdu_rela.setOnClickListener(this);
	xiangxi_rela.setOnClickListener(this);
	ownerphone_text.setOnClickListener(this);//拨打电话
	
	// Created before the request is sent so that fianFlowingBind has a list to append to when the
	// response arrives.
	company=new ArrayList<Company>();
	setLoadingDiaLog(true);
		// For example, id 12 and pageid 3 give "...action=listnew&companyid=12&pageType=3". The
		// request code is 355.
		_Volley().volleyRequest_GET("/mobileHandle/project/companydetail.ashx?action=listnew&companyid="+id+"&pageType="+pageid,355,this);
	}
	@Override
	protected void onCreateView( Bundle savedInstanceState ) {
		setContentView( R.layout.mine_companydepositde_main );
	}
	@Override
	protected String setTitleString() {
		return "单位详情";
	}
	@Override
	protected void onBackClick( View v ) {
		finish();
	}
	@Override
	protected void onIntentClick( View v ) {
	}
	@Override
	public void onSuccess( String result,int relustlt ) {
		setLoadingDiaLog(false);
		// The request code is not checked, because onCreate sends this screen's only request.
		fianFlowingBind(result,this);
	}
	@Override
	public void onFailure( Object obj,int relustlt ) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}
	@Override
	public void onClick( View v ) {
		switch ( v.getId() ) {
			case R.id.ownerphone_text:
				// tel comes from the response, so a tap before loading finishes dials with null.
				DialPhoneConstants.getInstance().setDial(CompanyDepositdeActivity.this, tel);
				break;
			case R.id.gengdu_rela://更多
				Intent intt=new Intent(CompanyDepositdeActivity.this,InformationActivity.class);
				Bundle data=new Bundle();
				data.putString("companycode", companycode);
				data.putInt("pageid", pageid);
				intt.putExtra("data", data);
				startActivity(intt);
				break;
			case R.id.xiangxi_rela://详细信息
				Intent inttt=new Intent(CompanyDepositdeActivity.this,CompanyScoreActivity.class);
				Bundle datat=new Bundle();
				datat.putInt("id", id);
				inttt.putExtra("data", datat);
				startActivity(inttt);
				break;
		}
	}
	/**
	 * Expects a top-level "status" of 200; any other status shows the server's "msg" in a dialog
	 * and leaves the views untouched. "data" and its "row" are parsed again from their string
	 * forms because each arrives as a nested JSON object.
	 */
	private void fianFlowingBind(String json,Context context){
		JSONObject jsonobj=JSON.parseObject(json);
		if(jsonobj.getIntValue("status")==200){
			JSONObject josndata=JSON.parseObject(jsonobj.getString("data"));
			josndata.getIntValue("page");
			josndata.getIntValue("commentrecore");
			JSONObject jsonrow=JSON.parseObject(josndata.getString("row"));
			int hprecords=jsonrow.getIntValue("hprecords");
			jsonrow.getIntValue("id");
			String companyName=jsonrow.getString("companyName");//公司全称
			// The complaintmobile field is the value that fills the address text view.
			String complaintmobile=jsonrow.getString("complaintmobile");//地址
			String website=jsonrow.getString("website");//网址
			companycode=jsonrow.getString("companycode");
			String companyimgurl=jsonrow.getString("companyimgurl");//公司图标
			String business=jsonrow.getString("business");//主营业务
			String email=jsonrow.getString("email");//邮箱
			tel=jsonrow.getString("tel");
			jsonrow.getString("joinusername");
			jsonrow.getString("joinmobile");
			jsonrow.getString("applystate");
			// The "more" row is hidden when newstitle is absent or empty. A null element also
			// hides it, but the remaining elements are still added.
			JSONArray newstitle=josndata.getJSONArray("newstitle");
			if(newstitle!=null){
				if(newstitle.size()>0){
					for(int i=0;i<newstitle.size();i++){
						JSONObject obj=JSON.parseObject(newstitle.get(i).toString());//最新动态
						if(obj!=null){
							int ID=obj.getIntValue("id");
							String title=obj.getString("title");
							Company entity=new Company(ID,title);
							company.add(entity);
						}else{
							gengdu_rela.setVisibility(View.GONE);
						}
					}
				}else{
					gengdu_rela.setVisibility(View.GONE);
				}
			}else{
				gengdu_rela.setVisibility(View.GONE);
			}
			ImagerLoaderUtil.getInstance(this).displayMyImage(companyimgurl, company_img, R.drawable.defaultproject);
			// Concatenating with "" makes a missing field appear as the text "null" instead of
			// throwing.
			quancname_tx.setText(""+companyName);
			address_tx.setText(""+complaintmobile);
			wangress_tx.setText(""+website);
			
			// When a website is present, the plain text set just above is replaced by a span
			// covering the whole string, which makes the address tappable.
			if(website!=null){
				SpannableString str = new SpannableString(website);
				str .setSpan(new NoLineClickSpan(website), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				wangress_tx.setText(str);
			}
			// Without LinkMovementMethod, the TextView does not route touches to the
			// ClickableSpan, so the link would not respond.
			wangress_tx.setMovementMethod(LinkMovementMethod.getInstance());//文本超链接
			
			zhuyyw_tx.setText(""+business);
			ownerphone_text.setText(""+tel);
			email_tx.setText(""+email);
			zannum_tx.setText(""+hprecords);
			//创建adapter
			gencenter_list.setAdapter(new PettyAdapter( this, company, R.layout.mine_companydepositde_item));
			gencenter_list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick( AdapterView<?> arg0, View arg1,
						int position, long id ) {
					Company pet=company.get(position);
					Intent intt=new Intent(CompanyDepositdeActivity.this,InformationDetailsActivity.class);
					Bundle data=new Bundle();
					data.putInt("id", pet.getId());//新闻资讯ID
					intt.putExtra("data", data);
					startActivity(intt);
				}
			});
		}else{
			DialogBox.alert(context, jsonobj.getString("msg"));
		}
	}
	//最新动态数据
	private class Company{
		private int id;//最新动态ID
		private String title;//最新动态
		public int getId() {
			return id;
		}
		public void setId( int id ) {
			this.id = id;
		}
		
		public String getTitle() {
			return title;
		}
		public void setTitle( String title ) {
			this.title = title;
		}
		
		public Company(int id,String title){
			this.id=id;
			this.title=title;
		}
	}
	//最新动态列表适配器
	private class PettyAdapter extends BaseAdapter{
		private List<Company> petty;
		private int resourceId;
		private Context mContext;
		private LayoutInflater inflater;
		public PettyAdapter( Context context, List<Company> petty,
				int generalpurposeItem ) {
			this.mContext=context;
			this.petty=petty;
			this.resourceId=generalpurposeItem;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
		}
		@Override
		public int getCount() {
			return petty.size();
		}
		@Override
		public Object getItem( int position ) {
			return petty.get( position );
		}
		@Override
		public long getItemId( int position ) {
			// The item id is the position itself, not the news id; the news id is read from the
			// Company entry on click.
			return position;
		}
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			Company entity= (Company) getItem(position);//item内容
			ViewHolder holder;//临时变量
			if ( convertView == null ) {
				//填充布局
				convertView=inflater.inflate(resourceId, null);
				//存入布局中的所有组件到viewholder对象中
				TextView year_tx=(TextView) convertView.findViewById( R.id.startDate_ );//内容
				holder=new ViewHolder(year_tx);
				//给convertview打上一个tag
				convertView.setTag(holder);
			}else{
				//取出viewholder
				holder=(ViewHolder) convertView.getTag();
			}
			//给item组件赋值
			holder.year_tx.setText(""+entity.getTitle());//内容
			return convertView;
		}
		//创建viewholder对象存入布局内的组件
		class ViewHolder{
			TextView year_tx;//内容
			public ViewHolder(TextView year_tx){
				this.year_tx=year_tx;
			}
		}
	}
	private class NoLineClickSpan extends ClickableSpan {
		String text;
		public NoLineClickSpan( String text ) {
		super();
		this.text = text;
		}
		@Override
		public void updateDrawState( TextPaint ds ) {
			ds.setColor(getResources().getColor(R.color.wuse37));
			ds.setUnderlineText(false);
		}
		@Override
		public void onClick( View widget ) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://"+text);
			intent.setData(content_url);
			startActivity(intent);
		}
	}
}
