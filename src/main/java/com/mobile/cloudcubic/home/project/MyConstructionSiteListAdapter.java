/*
 * Binds a list of AllCustomerList entries to rows built from one item layout, reusing each
 * inflated row through a ViewHolder kept as the view's tag. getView reads every field straight
 * from the list on each call. It shows or hides the role text views, the label flow and the colour
 * of the time status according to which values are present. The adapter holds the caller's list
 * reference, so changes to that list appear after notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

/**我的施工待办列表适配器**/
@SuppressLint("InflateParams")
public class MyConstructionSiteListAdapter extends BaseAdapter {
	// 填充数据的list
	private List<AllCustomerList> mList;
	// 上下文
	private Context mContext;
	// 用来导入布局
	private LayoutInflater mInflater;

	/**
	 * The inflater is created once here and reused for every row that needs inflating.
	 */
	public MyConstructionSiteListAdapter(Context context,
			List<AllCustomerList> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count follows the held list, so the list passed to the constructor must not be
		// null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**获取listview item类型数量*/
	public int getViewTypeCount() {
		return 2;
	}
	/**通过条目的位置获取条目类型**/
	public int getItemViewType(int position) {
		// Entries whose paiDanStatu equals 2 get type 0 and every other value gets type 1, which
		// keeps both types below the count of 2 returned above.
		if(mList.get(position).paiDanStatu == 2){
			return 0;
		}else{
			return 1;
		}
	}
	
	@SuppressLint("InflateParams")
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once, then stored in the tag. A
		// recycled row takes its holder back from the tag, so every view below must be set again
		// for the current position.
		if (convertview == null) {
			convertview = mInflater.inflate(
					R.layout.home_project_construction_sitelist_item, null);
			holder=new ViewHolder();
			holder.projectName = (TextView) convertview
					.findViewById(R.id.projectName_tx);
			holder.custName = (TextView) convertview.findViewById(R.id.custName_tx);
			holder.gc = (TextView) convertview.findViewById(R.id.gc_tx);
			holder.jl = (TextView) convertview.findViewById(R.id.jl_tx);

			holder.business = (TextView) convertview.findViewById(R.id.business_tx);
			holder.design = (TextView) convertview.findViewById(R.id.design_tx);
			holder.service = (TextView) convertview.findViewById(R.id.service_tx);
			holder.positionLinear = (LinearLayout) convertview.findViewById(R.id.position_linear);
			
			holder.lableLinear = (FlowLayout) convertview.findViewById(R.id.lable_linear);

			holder.progressDay = (TextView) convertview.findViewById(R.id.progress_day);
			
			holder.blanceTimeStatus = (TextView) convertview.findViewById(R.id.blanceTime_status);

			holder.dataRecordTx = (TextView) convertview.findViewById(R.id.dataRecord_tx);// 当前记录位置


			convertview.setTag(holder);
		}else{
			holder=(ViewHolder) convertview.getTag();
		}
		
		
		
		
		holder.projectName.setText(mList.get(position).projectName);

		holder.custName.setText("客户:"+mList.get(position).customerName);


		// The whole role row is hidden only when business, design and service are all null or
		// empty. If any one has text, isTextContent shows or hides each of the three on its own.
		if (TextUtils.isEmpty(mList.get(position).business)&&TextUtils.isEmpty(mList.get(position).design)&&TextUtils.isEmpty(mList.get(position).service)) {
			holder.positionLinear.setVisibility(View.GONE);
		}else{
			holder.positionLinear.setVisibility(View.VISIBLE);
			this.isTextContent("", mList.get(position).business, holder.business);
			this.isTextContent("", mList.get(position).design, holder.design);
			this.isTextContent("", mList.get(position).service, holder.service);
		}
		
		
		

		this.isTextContent("", mList.get(position).gcName, holder.gc);
		this.isTextContent("", mList.get(position).jlName, holder.jl);


		// lables is read with size() directly, so it must not be null; an empty list hides the
		// flow layout.
		if (mList.get(position).lables.size()==0) {
			holder.lableLinear.setVisibility(View.GONE);
		}else{
			holder.lableLinear.setVisibility(View.VISIBLE);
			holder.lableLinear.setLables(mList.get(position).lables);
		}
		holder.progressDay.setText(mList.get(position).dayOrTime+"/");
		holder.blanceTimeStatus.setText(mList.get(position).blanceTime);
		if (mList.get(position).custType != null) {
			// custType is used as hex colour digits after "#", and Color.parseColor throws
			// IllegalArgumentException when the result is not a valid colour string.
			holder.blanceTimeStatus.setTextColor(Color.parseColor("#" + mList.get(position).custType));
		}

		// Shows the 1-based row number over custSum; for example, position 4 with custSum 30 shows
		// "5/30".
		holder.dataRecordTx.setText((position+1)+"/"+mList.get(position).custSum);



		return convertview;
	}
	/**有内容就显示内容，没有内容就隐藏*/
	private void isTextContent(String hint,String text,TextView tv){
		if(text==null){
			tv.setVisibility(View.GONE);
		}else{
			if(!text.equals("")){
				tv.setText(text);
				tv.setVisibility(View.VISIBLE);
			}else{
				tv.setText("");
				tv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding avoids repeated findViewById
	 * calls.
	 */
	class ViewHolder{
		public TextView projectName; //项目名称
		public TextView custName; 	//客户
		public TextView gc; 		//工长
		public TextView jl; 		//经理
		public TextView business; 	//商务
		public TextView design; 	//设计
		public TextView service; 	//客服

		public LinearLayout positionLinear;//岗位

		public FlowLayout lableLinear;//标签

		public TextView progressDay; //施工天数
		public TextView blanceTimeStatus; //施工时限状态

		public TextView dataRecordTx; //当前数据的序
	}
}
