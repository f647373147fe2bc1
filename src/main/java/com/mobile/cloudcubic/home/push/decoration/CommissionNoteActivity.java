/*
 * Shows commission rules for the record whose id arrives in the launching Intent. One grid lists
 * price tiers with their commission rates, and a second grid holds the single system-set design
 * rate. getData sends the request, onSuccess passes replies with status 200 to Bind, and Bind
 * builds a Commission list and a CommissionAdapter for each grid. Pulling down repeats the
 * request, while pulling up only ends the refresh animation. The adapter shows amounts in units of
 * ten thousand and hides grid divider lines by position.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.BusinessRulesActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 提成说明
* <p>Title: CommissionNoteActivity.java</p>
 */
@SuppressLint("HandlerLeak")
public class CommissionNoteActivity extends BaseActivity{
	private GridViewScroll commgrid,decommision_grid;
	/**
	 * The list is reassigned several times: getData resets it before each request, and Bind
	 * replaces it again for the second grid.
	 */
	private List<Commission> setStrat;
	private int id;
	private String url;
	private PullToRefreshScrollView mScrollView;//下拉刷新
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launching Intent must carry a Bundle under data holding an int id, which getData
		// appends to the request URL.
		id=getIntent().getBundleExtra("data").getInt("id");
		commgrid=(GridViewScroll) findViewById(R.id.commision_grid);
		decommision_grid=(GridViewScroll) findViewById(R.id.decommision_grid);
		ScrollConstants.setGridViewEmpty(commgrid, this);
		ScrollConstants.setGridViewEmpty(decommision_grid, this);
		setOperationContent("规则");
		url="/mobileHandle/company/company.ashx?action=tcList&id=";
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
		    @Override
		    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		    	getData(url);
		    }
		    @Override
		    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		    	// Pulling up loads nothing, so the handler only stops the refresh indicator.
		    	mScrollView.onRefreshComplete();
			}
		});
		getData(url);
	}
	private void getData(String url) {
		// A fresh list for each request keeps tiers from the previous load from being appended
		// again when Bind runs after a pull-down refresh.
		setStrat=new ArrayList<Commission>();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url+id, 355, this);
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Both callbacks end the pull-to-refresh state, so the indicator does not stay spinning
		// after the reply.
		mScrollView.onRefreshComplete();
		JSONObject josnobj=Utils.jsonIsTrue(result);
		if(josnobj.getIntValue("status")==200){
			// Bind parses the raw result again rather than reusing the object checked here.
			this.Bind(result);
        }else {
        	DialogBox.alert(this,josnobj.getString("msg"));
		}
	}
	
	@Override
	public void onFailure(Object response, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, response);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_commissionnote_main);
	}
	@Override
	protected String setTitleString() {
		return "提成说明";
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {
		Intent intt=new Intent(CommissionNoteActivity.this,BusinessRulesActivity.class);
		startActivity(intt);
	}
	/**
	 * 绑定数据 
	 */
	public void Bind(String json) {
		JSONObject jsonobjr = JSON.parseObject(json);
		JSONObject data=JSON.parseObject(jsonobjr.getString("data"));
		//系统设定提成比例
		String designTc=data.getString("designTc");
		//设计提成梯度
		JSONArray designCaseRows=JSON.parseArray(data.getString("rows"));
		// When rows is null or empty, the tier grid still gets an adapter over an empty list,
		// which clears any earlier rows.
		if (designCaseRows!=null&&designCaseRows.size()>0) {
				for (int i = 0; i < designCaseRows.size(); i++) {
					JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
						if (obj!=null) {
							//起始价格
							String beginprice = obj.getString("beginprice");
							//结束价格
							String endprice = obj.getString("endprice");
							//提成比例
							String tctype = obj.getString("tctype");
							Commission entity=new Commission(beginprice,endprice,tctype);
							setStrat.add(entity);
						}
				}
			}
			CommissionAdapter commissionAdapter=new CommissionAdapter(CommissionNoteActivity.this, setStrat,R.layout.home_push_decoration_commission_item);
			commgrid.setAdapter(commissionAdapter);
			//系统设定的设计提成比例
			setStrat=new ArrayList<Commission>();
			// The system rate is shown as one tier from 0 to 9990000, which isFolat renders as
			// 0万-999万.
			Commission entity=new Commission("0.0000","9990000.0000",designTc);
			setStrat.add(entity);
			CommissionAdapter decommissionAdapter=new CommissionAdapter(CommissionNoteActivity.this, setStrat,R.layout.home_push_decoration_commission_item);
			decommision_grid.setAdapter(decommissionAdapter);
	}
	
	private class CommissionAdapter extends  BaseAdapter{
		private List<Commission>material;//数据源
		private LayoutInflater inflater;
		private int resourceId;
		public CommissionAdapter(Context context,List<Commission>material,int generalpurposeItem){
			this.material=material;
			this.resourceId=generalpurposeItem;
			inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int position) {
			return material.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Commission entity = (Commission) getItem(position);
			TextView title_name;
			TextView content_sum;
			View bottomxianciview;
			View rightxianciview;
			// Every row must be inflated from the same resourceId layout, because recycled rows
			// rely on the cached ViewHolder having all four views.
			if(convertView==null){
				convertView=inflater.inflate(resourceId, null);
				title_name=(TextView) convertView.findViewById(R.id.percentage);
				content_sum=(TextView) convertView.findViewById(R.id.amountrange);
				bottomxianciview=convertView.findViewById(R.id.bottomxianciview);
				rightxianciview=convertView.findViewById(R.id.rightxianciview);
				convertView.setTag(new ViewHolder(title_name,content_sum,bottomxianciview,rightxianciview));
				// 给convertView添加一个tag，作用缓存视图，相当于view暂存起来。
			}else{
				ViewHolder holder = (ViewHolder) convertView.getTag();
				title_name=holder.title_name;
				content_sum=holder.content_sum;
				bottomxianciview=holder.bottomxianciview;
				rightxianciview=holder.rightxianciview;

			}
			//右边线隐藏
			if(position%2==1){
				rightxianciview.setVisibility(View.GONE);
			}else{
				rightxianciview.setVisibility(View.VISIBLE);
			}
			//下边线隐藏
			if(((position+1)%2)==1&&(position+1)==material.size()){
				bottomxianciview.setVisibility(View.GONE);
			}else{
				bottomxianciview.setVisibility(View.VISIBLE);
			}
			// The rate is shown without its percent sign, so 5% becomes 5.
			title_name.setText( entity.getTctype().replace("%","")+"");
			content_sum.setText( isFolat(entity.getBeginprice())+"万-"+isFolat(entity.getEndprice())+"万");
			return convertView;
		}
		/**
		 * 合同总额单位
		 */
		public String isFolat(String money){
			String s = "";
			// The amount is divided by 10000 and a trailing .0 is removed: 50000 becomes 5.0 and
			// then 5, while 125000 gives 12.5 unchanged. Non-numeric input throws
			// NumberFormatException from Float.valueOf.
			if(String.valueOf(Float.valueOf(money)/10000).endsWith(".0")){//如果以.0结尾
				 s =String.valueOf(Float.valueOf(money)/10000).replaceAll("\\.0$","");
			}else{
				String price = String.valueOf(Float.valueOf(money)/10000);//显示总额
				s= price;//保留小数
			}
			return s;
		}
		/**
		 * 优化Adapter
		 * 
		 */
		 class ViewHolder {
			TextView title_name;
			TextView content_sum;
			View bottomxianciview;
			View rightxianciview;
           public  ViewHolder(TextView title_name,TextView content_sum,View bottomxianciview,View rightxianciview){					
        	   this.title_name=title_name;
        	   this.content_sum=content_sum;
        	   this.bottomxianciview=bottomxianciview;
        	   this.rightxianciview=rightxianciview;
				
			}
        }
	}
	
	//提成实体
	private class Commission{
		//提成比例
		private String tctype;
		//开始价格
		private String beginprice;
		//结束价格
		private String endprice;
		public String getBeginprice() {
			return beginprice;
		}
		
		public String getEndprice() {
			return endprice;
		}
		
		public String getTctype() {
			return tctype;
		}
		
		/**
		 * The arguments run begin price, end price, then rate, which differs from the field order.
		 * The values stay raw strings until the adapter formats them.
		 */
		public Commission(String beginprice,String endprice,String tctype){
			this.beginprice=beginprice;
			this.endprice=endprice;
			this.tctype=tctype;
		}
	}
}
