/*
 * Shows a project's material items in two tabs, loads them from the server, and lets the user
 * open, add or swipe-delete entries. onResume, a pull in either direction and each tab button all
 * call initData. initData sends a GET with request code 355, built from url, the tab index and the
 * project id. onSuccess passes that answer to materialBind, which fills the header texts, filters
 * the items into a new material list and binds it to the current tab's list view. In the first
 * tab, a swipe delete asks for confirmation, sends a request with code 732 and keeps the row in
 * pendingDelete until the answer arrives. Material holds one item, and MaterialAdapter draws its
 * row with a status badge.
 */
package com.mobile.cloudcubic.home.material.afor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

/**物料管家-项目物资
 */
public class MaterialScienceListActivity extends BaseActivity implements View.OnClickListener {
	private String title;
	private TextView title_nameroom_tx, sum_money_tx, name_gs_tx, sumnum_sum_tx;
	private Button genleft, genright;// 通用控件
	private ListViewScroll gencenter_list;// 按钮切换后的list
	private int generalIndex =0,id,num;//index 标志 0：左侧列表 1：右侧列表  id项目id
	/**
	 * Base request path ending in the isDel= parameter; getData appends the tab index and the
	 * project id to it.
	 */
	private String url;
	private SideslipListView listView;// 滑动删除
	/**
	 * Replaced on each successful bind; the adapters, the swipe handler and the row click handlers
	 * all index into it by position.
	 */
	private List<Material> material;
	private ImageView nocontent_img;
	private PullToRefreshScrollView mScrollView;
	private Material pendingDelete;// 等待服务器确认删除的物资

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The starting intent must carry a Bundle under "data" with title, id and num; id is the
		// project id sent in every list request and passed on to the add and detail screens.
		Bundle data = getIntent().getBundleExtra("data");
		title = data.getString("title");
		id=data.getInt("id");
		num=data.getInt("num");
		title_nameroom_tx = (TextView) findViewById(R.id.title_nameroom_tx);
		sum_money_tx = (TextView) findViewById(R.id.sum_money_tx);
		name_gs_tx = (TextView) findViewById(R.id.name_gs_tx);
		sumnum_sum_tx = (TextView) findViewById(R.id.sumnum_sum_tx);
		genleft = (Button) findViewById(R.id.heleft_btn);
		genright = (Button) findViewById(R.id.heright_btn);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		listView = (SideslipListView) findViewById(R.id.listView);
		nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
		nocontent_img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.65)));

	    setOperationImage(R.mipmap.icon_all_add);
		setTitleContent(title);
		genleft.setOnClickListener(this);
		genright.setOnClickListener(this);
		// Only num 1 assigns the list path that getData builds on.
		if(num==1) {
			url = "/mobileHandle/materialapply/jiaGoodsList.ashx?action=aList&isDel=";
		}
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Pulling from either end reloads the whole current tab rather than fetching a further
		// page.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}
		});
	}

	/**
	 * Each successful load starts a fresh list. The row click handlers read the field, so they
	 * always see the list that is shown.
	 */
	private void initData() {
		getData(url, generalIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on first show and again on each return, for example from the add or
		// detail screens, so changes made there show up.
		initData();
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Both callbacks stop the loading dialog and the pull spinner, so neither stays up after
		// an answer of any kind.
		mScrollView.onRefreshComplete();
		// Request code 355 is the list load. Any other code, such as 732 from a swipe delete,
		// shows the server message and, once the server accepts, removes the deleted row and
		// rebinds the list.
		if(code==355){
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status") == 200){
				materialBind(result);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}else{
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status") == 200){
				DialogBox.alert(this, josnobj.getString("msg"));
				// remove matches by identity because Material does not override equals. Only the
				// object captured by the swipe handler is removed; a list rebuilt by a reload in
				// between does not hold it, so nothing is removed then.
				material.remove(pendingDelete);
				listView.setAdapter(new MaterialAdapter(MaterialScienceListActivity.this, material,
						R.layout.home_material_account_item, 1));
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
			// Cleared on either outcome, so a later answer finds nothing to remove.
			pendingDelete = null;
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// The failure object goes to Config for reporting; the list and pendingDelete stay as they
		// were.
		Config.setRequestFailure(MaterialScienceListActivity.this, obj);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_materialist_main);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// The operation icon set in onCreate opens the add screen for this project; num is always
		// sent as 1 there, whatever num this screen received.
		Intent intten=new Intent(this,AddMaterialActivity.class);
		Bundle data = new Bundle();
		data.putInt("id", id);
		data.putInt("num", 1);
		intten.putExtra("data", data);
		startActivity(intten);
	}

	@Override
	public void onClick(View v) {
		// Both buttons swap the highlighted style between the two tabs, store the tab index and
		// reload. The index then sets the isDel value of the request and decides which list
		// materialBind fills.
		Resources res =getResources(); //resource handle
		switch (v.getId()){
			case R.id.heleft_btn:
				genleft.setTextColor(res.getColor(R.color.color2));
				genleft.setBackgroundResource(R.drawable.agenleftbk);
				genright.setTextColor(res.getColor(R.color.colorblue));
				genright.setBackgroundResource(R.drawable.agenhidebk);
				generalIndex = 0;
				initData();
				break;

			case R.id.heright_btn:
				genleft.setTextColor(res.getColor(R.color.colorblue));
				genleft.setBackgroundResource(R.drawable.agenhidebk);
				genright.setTextColor(res.getColor(R.color.color2));
				genright.setBackgroundResource(R.drawable.agenrightbk);
				generalIndex = 1;
				initData();
				break;

			default:
				break;
		}
	}

	private void getData(String url, int generalIndex) {
		setLoadingDiaLog(true);
		// For tab 1 and project id 42 the path ends "isDel=1&n=1&pId=42"; code 355 routes the
		// answer to the list branch of onSuccess.
		_Volley().volleyRequest_GET(url + generalIndex + "&n=1&pId=" + id,
				355,this);
	}

	/**
	 * 物资列表的绑定
	 * @param json
	 */
	public void materialBind(String json) {
		// A fresh list keeps a repeated bind from appending duplicates; until an answer comes the
		// field keeps the rows on show.
		material=new ArrayList<>();
		// The data field of the answer is an object holding a data array of project rows and an
		// items array of material rows.
		JSONObject jsonobj= JSON.parseObject(json);
		int usertype=0;
		if (jsonobj.getIntValue("status")== 200) {
	        JSONObject jsondata= JSON.parseObject(jsonobj.getString("data"));
	        JSONArray jsonprojectinfo= JSON.parseArray(jsondata.getString("data"));
	        // Each project row overwrites the header texts and usertype, so the last row wins;
	        // with no rows, usertype stays 0 for the item filter below.
	        if(jsonprojectinfo!=null&&jsonprojectinfo.size()>0){
		        for (int i = 0; i < jsonprojectinfo.size(); i++) {
					JSONObject obj=JSON.parseObject(jsonprojectinfo.get(i).toString());
			        if(obj!=null){
			               obj.getIntValue("ID");//ID
			               obj.getString("projectName");//项目名称
			               String companyname=obj.getString("companyname");//公司名称
			               String propertyName=obj.getString("propertyName");//楼栋名称
			               String floorCode=obj.getString("floorCode");//楼层号
			               obj.getIntValue("jgclissubmit");//物资申请单状态
			               usertype=obj.getIntValue("usertype");//用户权限
			               String roomCode=obj.getString("roomCode");//房间编号
			               // Building, floor and room codes are joined with no separator, e.g.
			               // "A", "3" and "301" give "A3301".
			               title_nameroom_tx.setText(""+propertyName+floorCode+roomCode+"");
			               sum_money_tx.setText(""+""+"");
			               name_gs_tx.setText(""+companyname+"");
			               sumnum_sum_tx.setText(""+""+"");
			            }
					}
	        }

	        JSONArray items= JSON.parseArray(jsondata.getString("items"));
	        if(items!=null&&items.size()>0){
			        for (int i = 0; i < items.size(); i++) {
						JSONObject obj=JSON.parseObject(items.get(i).toString());
				        if(obj!=null){
				               int ID=obj.getIntValue("ID");//ID
				               int j_status=obj.getIntValue("j_status");
				               String J_Spec=obj.getString("J_Spec");
				               String j_remark=obj.getString("j_remark");
				               String j_cNumber=obj.getString("j_cNumber");
				               String j_baseUnit=obj.getString("j_baseUnit");
				               int  issubmit=obj.getIntValue("issubmit");//0是草稿 1是已提交,2是驳回
		                       String  readstatus=obj.getString("readstatus");
		                       String  isDel=obj.getString("isDel");
		                       String  type=obj.getString("type");
		                       String toData=obj.getString("toData");//保存时间
		                       String j_name=obj.getString("j_name");
		                       // Submitted items (issubmit 1) are always kept; drafts (0) and
		                       // rejected items (2) are kept only when their type string equals
		                       // usertype. With usertype 3, a draft of type "3" is kept, a
		                       // rejected item of type "2" is dropped, and a submitted item of
		                       // type "2" is kept.
		                       if((issubmit==0&&type.equals(""+usertype))||(issubmit==2&&type.equals(""+usertype))||issubmit==1){
		                       Material entity=new Material(ID,j_status, J_Spec,j_remark,j_cNumber,j_baseUnit,issubmit,readstatus,isDel,toData,j_name,type);
		                       material.add(entity);
		                       }//未提交的草稿还有驳回的不同单位验收人看到的不同
				            }
						}
		        }
	        // The placeholder image shows only when the filter left no rows.
	        if (material.size() == 0) {
				nocontent_img.setVisibility(View.VISIBLE);
			}else{
				nocontent_img.setVisibility(View.GONE);
			}
	        // generalIndex is read when the answer arrives, not when it was requested. Tab 0 uses
	        // the swipe list and hides the other list; tab 1 does the reverse.
	        if (generalIndex == 0) {
				listView.setVisibility(View.VISIBLE);
	        	listView.setAdapter(new MaterialAdapter(MaterialScienceListActivity.this, material,
	        			R.layout.home_material_account_item, 1));
					SwipeMenuCreator creator = new SwipeMenuCreator() {
						@Override
						public void create(SwipeMenu menu) {
							// The adapter reports view type 0 for every row, so every row gets the
							// delete item.
							switch (menu.getViewType()) {
								case 0:
									// create "delete" item
									createMenu2(menu);
									break;
							}
						}

						private void createMenu2(SwipeMenu menu) {
							SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
							item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
							// 90 dp converted for this screen, e.g. 180 px at density 2.0.
							item2.setWidth(dp2px(90));
							item2.setTitle("删除");
							item2.setTitleSize(18);
							item2.setTitleColor(Color.WHITE);
							menu.addMenuItem(item2);
						}

					};
					// set creator
					listView.setMenuCreator(creator);
					listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
							// position indexes the same list the adapter was built from, so it
							// picks the row that was swiped.
							final Material rep = material.get(position);
							switch (index) {
								case 0:
									new com.mobile.cloudcubic.widget.dialog.ActionSheetDialog(MaterialScienceListActivity.this)
											.builder()
											.setTitle("是否确认删除").setCancelable(false)
											.setCanceledOnTouchOutside(false)
											.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
													new ActionSheetDialog.OnSheetItemClickListener() {
														@Override
														public void onClick(int which) {
															// Code 732 sends the answer to the non-list branch
															// of onSuccess; the item is addressed by its server
															// ID.
															_Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=delcl&clId="+ rep.getID(),732,MaterialScienceListActivity.this);
															// The row leaves the local list only when the
															// server accepts the delete. The adapter set in
															// onSuccess for code 732 then redraws the list
															// without it.
															pendingDelete = rep;
														}
													}).show();
									break;
							}
							return false;
						}
					});

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long idd) {
						// The detail screen receives the project id, the item's server ID and its
						// type string.
						Material rep=material.get(position);
						Intent intt = new Intent(MaterialScienceListActivity.this,MateMaterialDetailsActivity.class);
	 					Bundle data = new Bundle();
	 					data.putInt("id", id);
	 					data.putInt("ID", rep.getID());
	 					data.putString("type", rep.getType());
	 					intt.putExtra("data", data);
	 					startActivity(intt);
					}
				});
				gencenter_list.setVisibility(View.GONE);
			} else if (generalIndex == 1) {
				// The second tab gets the same adapter and row click but no swipe menu, so its
				// rows cannot be deleted from here.
				gencenter_list.setVisibility(View.VISIBLE);
				gencenter_list.setAdapter(new MaterialAdapter(MaterialScienceListActivity.this, material,
						R.layout.home_material_account_item, 1));
				gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long idd) {
						Material rep=material.get(position);
						Intent intt = new Intent(MaterialScienceListActivity.this,MateMaterialDetailsActivity.class);
	 					Bundle data = new Bundle();
	 					data.putInt("id", id);
	 					data.putInt("ID", rep.getID());
	 					data.putString("type", rep.getType());
	 					intt.putExtra("data", data);
	 					startActivity(intt);
					}
				});
				listView.setVisibility(View.GONE);
			}
	        jsondata.getIntValue("totalsize");//总条数
	        jsondata.getIntValue("pageCount");//页数
	        }else{
			                      DialogBox.alert(this, jsonobj.getString("msg"));
		                   }
	}

	/**
	 * 物资类
	 *
	 */
	private class Material {
		private int ID;
		private int j_status;
		private  String J_Spec,j_remark,j_cNumber,j_baseUnit;
        private  int issubmit;
        private String readstatus,isDel,toData,j_name,type;

        public String getType() {
			return type;
		}



		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public int getJ_status() {
			return j_status;
		}

		public void setJ_status(int j_status) {
			this.j_status = j_status;
		}

		public String getJ_Spec() {
			return J_Spec;
		}

		public void setJ_Spec(String j_Spec) {
			J_Spec = j_Spec;
		}

		public String getJ_remark() {
			return j_remark;
		}

		public void setJ_remark(String j_remark) {
			this.j_remark = j_remark;
		}

		public String getJ_cNumber() {
			return j_cNumber;
		}

		public void setJ_cNumber(String j_cNumber) {
			this.j_cNumber = j_cNumber;
		}

		public String getJ_baseUnit() {
			return j_baseUnit;
		}

		public void setJ_baseUnit(String j_baseUnit) {
			this.j_baseUnit = j_baseUnit;
		}

		public int getIssubmit() {
			return issubmit;
		}

		public void setIssubmit(int issubmit) {
			this.issubmit = issubmit;
		}

		public String getReadstatus() {
			return readstatus;
		}

		public void setReadstatus(String readstatus) {
			this.readstatus = readstatus;
		}

		public String getIsDel() {
			return isDel;
		}

		public void setIsDel(String isDel) {
			this.isDel = isDel;
		}

		public String getToData() {
			return toData;
		}

		public void setToData(String toData) {
			this.toData = toData;
		}

		public String getJ_name() {
			return j_name;
		}

		public void setJ_name(String j_name) {
			this.j_name = j_name;
		}




		/**
		 * The argument order must match the call in materialBind, where type comes last after
		 * j_name.
		 */
		public Material(int iD,int j_status, String j_Spec, String j_remark,
				String j_cNumber, String j_baseUnit, int issubmit,
				String readstatus, String isDel, String toData, String j_name,String type) {
			super();
			ID = iD;
			this.j_status = j_status;
			J_Spec = j_Spec;
			this.j_remark = j_remark;
			this.j_cNumber = j_cNumber;
			this.j_baseUnit = j_baseUnit;
			this.issubmit = issubmit;
			this.readstatus = readstatus;
			this.isDel = isDel;
			this.toData = toData;
			this.j_name = j_name;
			this.type=type;
		}

	}

	/**
	 * Binds a Material list to rows of the given layout. num picks the filling branch, and only 1
	 * fills the views, so other values leave inflated or recycled rows untouched.
	 */
	private class MaterialAdapter extends BaseAdapter {
		private Context mContext;
		private List<Material> billof;
		private int resourceId;
		private Resources resources;
		private int num;
		private LayoutInflater inflater;

		public MaterialAdapter(Context context,
                               List<Material> billof, int generalpurposeItem, int num) {
			super();
			mContext = context;
			// Holds the caller's list reference, so removing from material and setting a new
			// adapter, as onSuccess does, redraws without the removed row.
			this.billof = billof;
			this.resourceId = generalpurposeItem;
			this.resources = mContext.getResources();
			this.num = num;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return billof.size();
		}

		@Override
		public Object getItem(int position) {
			return billof.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the row id; the server ID is read from the Material itself.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Any int modulo 1 is 0, matching the single view type and the case 0 handled by the
			// swipe menu creator.
			return position % 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Material ac = (Material) getItem(position);
			TextView yunbi_name, yunbi_sum, add_yunbi, yunbi_time;
			ImageView tishi_img;
			// New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse those lookups.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				yunbi_name = (TextView) convertView.findViewById(R.id.yunbi_name);
				yunbi_sum = (TextView) convertView.findViewById(R.id.yunbi_sum);
				add_yunbi = (TextView) convertView.findViewById(R.id.add_yunbi);
				yunbi_time = (TextView) convertView.findViewById(R.id.yunbi_time);
				tishi_img = (ImageView) convertView.findViewById(R.id.tishi_img);
				convertView.setTag(new ViewHolder(yunbi_name, yunbi_sum, add_yunbi, yunbi_time,tishi_img));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				yunbi_name = holder.yunbi_name;
				yunbi_sum = holder.yunbi_sum;
				add_yunbi = holder.add_yunbi;
				yunbi_time = holder.yunbi_time;
				tishi_img=holder.tishi_img;
			}
			if (num == 1) {
				yunbi_name.setText(ac.getJ_name());
				// Quantity and unit are joined directly, e.g. "12" and "kg" give "12kg".
				yunbi_sum.setText(ac.getJ_cNumber()+ac.getJ_baseUnit());
				add_yunbi.setText("规格:  "+ac.getJ_Spec());
				yunbi_time.setText(ac.getToData());
				// The qc badge needs both issubmit 1 and j_status 1; issubmit 2 alone gives the bh
				// badge.
				if(ac.getIssubmit()==1&&ac.getJ_status()==1){
					tishi_img.setVisibility(View.VISIBLE);
					tishi_img.setImageResource(R.drawable.qc);
				}else if(ac.getIssubmit()==2){
					tishi_img.setImageResource(R.drawable.bh);
					tishi_img.setVisibility(View.VISIBLE);
				}else {
					// Hiding matters because a recycled row may still show the badge of an earlier
					// item.
					tishi_img.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView yunbi_name;
			TextView yunbi_sum;
			TextView add_yunbi;
			TextView yunbi_time;
			ImageView tishi_img;

			public ViewHolder(TextView yunbi_name, TextView yunbi_sum,
                              TextView add_yunbi, TextView yunbi_time,ImageView tishi_img) {
				this.yunbi_name = yunbi_name;
				this.yunbi_sum = yunbi_sum;
				this.add_yunbi = add_yunbi;
				this.yunbi_time = yunbi_time;
				this.tishi_img=tishi_img;
			}

		}
	}
	/**
	 *
	 *函数概述:dp转换成px
	 *
	 * @param dp
	 * @return
	 *
	 */
	private int dp2px(int dp) {
		// applyDimension multiplies dp by the display density, and the cast truncates, e.g. 90 dp
		// at density 1.5 gives 135 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
