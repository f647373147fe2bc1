/*
 * Shows a paged, filterable list of materials for a project and order, and posts the chosen goods
 * ids to a default-material template. onCreate reads templateId, projectId and orderId, wires the
 * views, and requests two things: the first page (code 355, built by getData and parsed by Bind)
 * and the filter options (code 732, parsed by BindType1 into brand and category trees and a
 * locality list). onSuccess and onFailure route each reply by its code. Filter, tab, search and
 * refresh handlers change the shared fields bid, cid, lostid, keyWord and tabIndex, reset
 * pageIndex to 1 and call getData again.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.BillSipnner;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryExpandAdapter;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsListAdapter;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.GeneralTab;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for clicks, network callbacks, list item clicks, the three filter tabs
 * and the expandable filter adapter, so every callback reads and writes the same instance fields.
 */
@SuppressLint("HandlerLeak")
public class DefaultAuxiliaryMaterialsActivity extends Activity implements
		View.OnClickListener, HttpManagerIn,
		android.widget.AdapterView.OnItemClickListener, GeneralTab.onTabCick,
		AuxiliaryExpandAdapter.AuxiliaryScreenLisneren {

	/**
	 * Overlay that holds the three filter lists. Wherever it is hidden, the isScreen flags are
	 * reset and the tab style is cleared at the same time.
	 */
	private RelativeLayout mListRela;
	private ListView mBrandList, mTypeList, mChildList;
	private View mViewList;
	private Button allPurchaseBtn, principalBtn, auxiliaryBtn,
			newPurchaseAddmaterial, mback_btn;
	private SideslipListView gencenter_list;// listview的control
	private LoadingDialog mDialog;

	/**
	 * Brand and category options built only by BindType, each starting with an "all" entry whose
	 * id is 0.
	 */
	private List<BillSipnner> cleft = new ArrayList<BillSipnner>(), ccenter = new ArrayList<BillSipnner>();
	/**
	 * Rows of the current result. Paging appends to it, a page-1 load clears it, and onItemClick
	 * indexes it by list position.
	 */
	private List<Material.AuxiliaryPurchaseMaterialList> mList = new ArrayList<Material.AuxiliaryPurchaseMaterialList>();
	private AuxiliaryMaterialsListAdapter recordAdapter;
	/**
	 * Selected brand, category and locality ids as strings. An empty string means no filter and is
	 * sent as an empty query value.
	 */
	private String bid = "", cid = "", lostid = "";
	private GeneralTab tabBtn;
	/**
	 * isScreen1..3 are 1 while the brand, category or locality panel is open. tabIndex is the list
	 * scope sent to the server: 2 for the default "all" button, 0 and 1 for the other two.
	 */
	private int isScreen1, isScreen2, isScreen3,
			pageIndex = 1, tabIndex = 2, templateId, projectId;
	private String url, keyWord = "";

	private SearchView searchView;
	private PullToRefreshScrollView mScrollView;
	private int orderId;
	private List<BillSipnner> auxiliaryList = new ArrayList<BillSipnner>();
	private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
	private ChangeScreenAdapter mScreenUserAdapter;
	private TreeListViewAdapter mBrandAdapter;
	private TreeListViewAdapter mTypeAdapter;
	/**
	 * Goods ids collected from the adapter's selection before each page-1 reload and before
	 * adding. Nothing here clears it, so selections survive filter changes and are marked again
	 * when their rows come back.
	 */
	private ArrayList<String> goodids = new ArrayList<String>();

	/**
	 * Flat node lists for the brand and category trees. Index 0 is an "all" node with id 0 and
	 * parent 0.
	 */
	private List<FrameWork> mDatas = new ArrayList<FrameWork>();
	private List<FrameWork> mDatas1 = new ArrayList<FrameWork>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.home_material_purchase_defaultauxiliary_main);
		// Missing extras default to 0, and that 0 is sent as is in every URL.
		templateId = getIntent().getIntExtra("templateId", 0);
		projectId = getIntent().getIntExtra("projectId", 0);
		orderId = getIntent().getIntExtra("orderId", 0);
		mDialog = new LoadingDialog(DefaultAuxiliaryMaterialsActivity.this,
				R.style.LodingDialogStyle);
		mback_btn = (Button) findViewById(R.id.mback_btn);
		gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
		allPurchaseBtn = (Button) findViewById(R.id.all_purchase_principal);
		principalBtn = (Button) findViewById(R.id.purchase_principal_btn);
		auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary_btn);
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHint("搜索材料名称或型号");
		searchView.setHintImage(R.drawable.serach3);
		newPurchaseAddmaterial = (Button) findViewById(R.id.mintent_show);
		newPurchaseAddmaterial.setText("添加  ");
		tabBtn = (GeneralTab) findViewById(R.id.tabBtn_view);
		tabBtn.setContent("全部品牌", "全部分类", "全部产地");
		tabBtn.setClearStyle();
		tabBtn.setOnTabClick(this);
		// A search keeps the current brand, category and locality filters; it only replaces the
		// keyword and restarts from page 1.
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				pageIndex = 1;
				// Strips a "&keyword=" marker if the text contains one, so "&keyword=pipe" becomes
				// "pipe". The keyword travels in the POST body, not in url.
				keyWord = editcon.replace("&keyword=", "");
				getData("");
			}
		});
		// Base URL shared by every list request; getData appends the tab, the filters and the
		// paging to it.
		this.url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId="
				+ projectId + "&orderId=" + orderId;

		mback_btn.setOnClickListener(this);
		allPurchaseBtn.setOnClickListener(this);
		principalBtn.setOnClickListener(this);
		auxiliaryBtn.setOnClickListener(this);
		newPurchaseAddmaterial.setOnClickListener(this);
		// Must run before mChildList is used on the next lines, because this call is what assigns
		// the filter list views.
		initScreenView();
		mScreenUserAdapter = new ChangeScreenAdapter(
				DefaultAuxiliaryMaterialsActivity.this, mUserList);
		mChildList.setAdapter(mScreenUserAdapter);
		recordAdapter = new AuxiliaryMaterialsListAdapter(
				DefaultAuxiliaryMaterialsActivity.this, mList);
		gencenter_list.setAdapter(recordAdapter);
		ScrollConstants.setListViewEmpty(gencenter_list,
				DefaultAuxiliaryMaterialsActivity.this);
		gencenter_list.setOnItemClickListener(this);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		// BOTH mode: pulling down resets everything and reloads, pulling up fetches the next page.
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down clears the search text and all three filters, so the reload shows the
				// unfiltered first page of the current tab.
				keyWord = "";
				pageIndex = 1;
				searchView.setClear();
				bid = "";
				cid = "";
				lostid = "";
				getData("");
				// Refetches the filter options with the now empty ids. The reply shares code 732
				// with the tree request in onCreate and is parsed by BindType1 the same way.
				HttpCilentManager
						.getInstance()
						.volleyRequest_GET(
								"/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId="
										+ projectId + "&bId=" + bid + "&cId="
										+ cid, 732,
								DefaultAuxiliaryMaterialsActivity.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The page number is incremented before the request. onFailure undoes it, so a
				// failed load of page 3 leaves pageIndex at 2 and the next pull asks for 3 again.
				pageIndex = pageIndex + 1;
				getData("");
			}
		});

		// The first page and the filter trees are requested together. Their replies can arrive in
		// either order, because Bind and BindType1 fill separate lists and views.
		getData("");
		HttpCilentManager
				.getInstance()
				.volleyRequest_GET(
						"/newmobilehandle/newRequestOrder.ashx?action=newfilterlistbytree&projectId="
								+ projectId, 732,
						DefaultAuxiliaryMaterialsActivity.this);

	}

	/**
	 * Shows the loading dialog and posts the keyword for the current tab, filters and pageIndex;
	 * the parameter is not read, only the fields are. The reply comes back to onSuccess under code
	 * 355.
	 */
	public void getData(String editWrokKey) {
		mDialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("keyWord", keyWord);
		// With no filters chosen, the URL ends in "&localityId=&categoryId=&brandId=": the values
		// are empty rather than left out.
		HttpCilentManager.getInstance().volleyStringRequest_POST_PAGE(
				this.url + "&tabIndex=" + tabIndex + "&localityId=" + lostid
						+ "&categoryId=" + cid + "&brandId=" + bid, pageIndex,
				Config.pageSize, 355, map,
				DefaultAuxiliaryMaterialsActivity.this);
	}

	/**
	 * Dismisses the dialog and ends the pull animation for every code, including 732, which never
	 * showed the dialog. A status-200 body then goes to the parser for that code; any other status
	 * shows the server's msg.
	 */
	@Override
	public void onSuccess(String result, int code) {
		mDialog.dismiss();
		mScrollView.onRefreshComplete();
		if (code == 355) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alertFins(DefaultAuxiliaryMaterialsActivity.this,
						josnobj.getString("msg"));
			}
		} else if (code == 732) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				BindType1(result);
			} else {
				DialogBox.alertFins(DefaultAuxiliaryMaterialsActivity.this,
						josnobj.getString("msg"));
			}
		} else if (code == 20872) {
			// Add result. On success, true is posted on the EventBus and the message is shown with
			// alertFins; a failure uses the plain alert instead.
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				EventBus.getDefault().post(true);
				DialogBox.alertFins(DefaultAuxiliaryMaterialsActivity.this,
						josnobj.getString("msg"));
			} else {
				DialogBox.alert(DefaultAuxiliaryMaterialsActivity.this,
						josnobj.getString("msg"));
			}
		}
	}

	/**
	 * Every failed request lands here; only a failed list page changes any state.
	 */
	@Override
	public void onFailure(Object obj, int code) {
		// Rolls back the increment made by onPullUpToRefresh so the failed page can be requested
		// again. Page 1 is never decremented.
		if (code == 355 && pageIndex > 1) {
			pageIndex--;
		}
		mDialog.dismiss();
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(DefaultAuxiliaryMaterialsActivity.this, obj);
	}

	/**
	 * Parses one page of rows into mList. On page 1 it first saves the adapter's selection into
	 * goodids and swaps in a new adapter over the cleared list. Each row whose id is in goodids
	 * gets isChoise 1. On page 1 the adapter's selection list is then rebuilt from ids that appear
	 * in the loaded rows.
	 */
	public void Bind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		if (this.pageIndex == 1) {
			mList.clear();
			// The adapter's list holds id strings. Copying them before the adapter is replaced
			// keeps the selections from being lost on a reload; ids already present are skipped.
			for (int i = 0; i < this.recordAdapter.getList().size(); i++) {
				if (!this.goodids.contains(this.recordAdapter.getList().get(i))) {
					this.goodids.add(this.recordAdapter.getList().get(i));
				}
			}

			this.recordAdapter = new AuxiliaryMaterialsListAdapter(
					DefaultAuxiliaryMaterialsActivity.this, mList);
			this.gencenter_list.setAdapter(this.recordAdapter);
		}

		// Expects data.rows. An empty or missing rows array adds nothing, so a page past the end
		// leaves the list as it was.
		JSONObject datasobj = JSON.parseObject(jsonobj.getString("data"));
		JSONArray rows = JSON.parseArray(datasobj.getString("rows"));
		if (rows != null && rows.size() > 0) {
			for (int i = 0; i < rows.size(); i++) {
				JSONObject obj = JSON.parseObject(rows.get(i).toString());
				if (obj != null) {
					Material.AuxiliaryPurchaseMaterialList entity = new Material.AuxiliaryPurchaseMaterialList();
					entity.id = obj.getIntValue("id");
					entity.name = obj.getString("name");
					entity.j_number = obj.getString("j_number");
					entity.spec = obj.getString("spec");
					entity.barCode = obj.getString("barCode");
					entity.brandName = obj.getString("brandName");
					entity.categoryName = obj.getString("categoryName");
					entity.j_salePrice = obj.getString("j_salePrice");
					entity.imgPath = obj.getString("imgPath");
					// Ids are matched as strings: id 42 matches "42" in goodids.
					if (this.goodids.contains("" + entity.id)) {
						entity.isChoise = 1;
					}
					mList.add(entity);
				}
			}
		}
		// For each id in the adapter's list, one copy is kept for every row in mList with that id.
		// Ids whose rows are not on this page are dropped from the adapter list, though they stay
		// in goodids.
		if (this.pageIndex == 1) {
			ArrayList<String> mId = new ArrayList<String>();
			for (int i = 0; i < this.recordAdapter.getList().size(); i++) {
				for (int k = 0; k < mList.size(); k++) {
					if (Integer
							.parseInt(this.recordAdapter.getList().get(i)) == mList
							.get(k).id) {
						mId.add(String.valueOf(mList.get(k).id));
					}
				}
			}
			this.recordAdapter.getList().clear();
			this.recordAdapter.getList().addAll(mId);
		}
		recordAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds two-level brand and category option lists into cleft and ccenter, plus the locality
	 * list, and sets state 1 on the entry matching the current filter id. Only the locality
	 * adapter is notified here.
	 */
	public void BindType(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
		cleft.clear();
		ccenter.clear();
		mUserList.clear();
		BillSipnner bill1 = new BillSipnner();
		bill1.id = 0;
		bill1.name = "全部品牌";
		// state 1 marks the selected entry; the "all" entry is selected when no brand id is set.
		if (bid.equals("")) {
			bill1.state = 1;
		} else {
			bill1.state = 0;
		}
		cleft.add(bill1);

		BillSipnner bill2 = new BillSipnner();
		bill2.id = 0;
		bill2.name = "全部分类";
		if (cid.equals("")) {
			bill2.state = 1;
		} else {
			bill2.state = 0;
		}
		ccenter.add(bill2);

		JSONArray goodsbrands = JSON
				.parseArray(jsondata.getString("brandrows"));
		if (goodsbrands != null) {
			for (int i = 0; i < goodsbrands.size(); i++) {
				JSONObject obj = JSON.parseObject(goodsbrands.get(i)
						.toString());
				if (obj != null) {
					BillSipnner entity = new BillSipnner();
					entity.id = obj.getIntValue("brandnameId");
					entity.name = obj.getString("brandName");
					// An empty or non-numeric bid makes Integer.valueOf throw; the catch treats
					// that entry as not selected.
					try {
						if (Integer.valueOf(bid) == entity.id) {
							entity.state = 1;
						} else {
							entity.state = 0;
						}
					} catch (Exception e) {
						entity.state = 0;
					}
					entity.sipnnerList = new ArrayList<BillSipnner>();
					// Children come from each parent's chilRows array. A parent without that array
					// keeps an empty child list.
					JSONArray childArr = obj.getJSONArray("chilRows");
					if (childArr != null) {
						for (int j = 0; j < childArr.size(); j++) {
							JSONObject nodeJSON = childArr.getJSONObject(j);
							BillSipnner node = new BillSipnner();
							node.id = nodeJSON.getIntValue("chilBrandnameId");
							node.name = nodeJSON.getString("chilBrandName");
							try {
								if (Integer.valueOf(bid) == node.id) {
									node.state = 1;
								} else {
									node.state = 0;
								}
							} catch (Exception e) {
								node.state = 0;
							}
							entity.sipnnerList.add(node);
						}
					}
					cleft.add(entity);
				}
			}
		}

		JSONArray categorys = JSON
				.parseArray(jsondata.getString("categoryRows"));
		if (categorys != null) {
			for (int i = 0; i < categorys.size(); i++) {
				JSONObject obj = JSON.parseObject(categorys.get(i).toString());
				if (obj != null) {
					BillSipnner entity = new BillSipnner();
					entity.id = obj.getIntValue("categoryId");
					entity.name = obj.getString("categoryName");
					try {
						if (Integer.valueOf(cid) == entity.id) {
							entity.state = 1;
						} else {
							entity.state = 0;
						}
					} catch (Exception e) {
						entity.state = 0;
					}
					entity.sipnnerList = new ArrayList<BillSipnner>();
					JSONArray childArr = obj.getJSONArray("chilRows");
					if (childArr != null) {
						for (int j = 0; j < childArr.size(); j++) {
							JSONObject nodeJSON = childArr.getJSONObject(j);
							BillSipnner node = new BillSipnner();
							node.id = nodeJSON.getIntValue("chilCategoryId");
							node.name = nodeJSON.getString("chilCategoryName");
							try {
								if (Integer.valueOf(cid) == node.id) {
									node.state = 1;
								} else {
									node.state = 0;
								}
							} catch (Exception e) {
								node.state = 0;
							}
							entity.sipnnerList.add(node);
						}
					}
					ccenter.add(entity);
				}
			}
		}

		// The locality list starts with "全部产地" at index 0. onItemClick relies on that position
		// when the filter is cleared.
		ChangeScreen chilEntity1 = new ChangeScreen();
		chilEntity1.id = 0;
		chilEntity1.name = "全部产地";
		if (this.lostid.equals("")) {
			chilEntity1.state = 1;
		} else {
			chilEntity1.state = 0;
		}
		mUserList.add(chilEntity1);

		JSONArray localitys = JSON.parseArray(jsondata
				.getString("localityRows"));
		if (localitys != null) {
			for (int i = 0; i < localitys.size(); i++) {
				JSONObject obj = JSON
						.parseObject(localitys.get(i).toString());
				if (obj != null) {
					ChangeScreen chilEntity = new ChangeScreen();
					chilEntity.id = obj.getIntValue("id");
					chilEntity.name = obj.getString("localityName");
					try {
						if (Integer.valueOf(lostid) == chilEntity.id) {
							chilEntity.state = 1;
						} else {
							chilEntity.state = 0;
						}
					} catch (Exception e) {
						chilEntity.state = 0;
					}
					mUserList.add(chilEntity);
				}
			}
		}

		mScreenUserAdapter.notifyDataSetChanged();
	}

	/**
	 * Parses the 732 reply into two trees and the locality list. Brand and category rows become
	 * FrameWork nodes with id and pid, handed to tree adapters that show one level expanded.
	 * Localities become ChangeScreen entries marked by the current lostid. Each call clears the
	 * old lists first and rebuilds all three.
	 */
	public void BindType1(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
		mDatas.clear();
		mDatas1.clear();
		mUserList.clear();
		// "All brands" root with id 0. The click handler below recognises it by its name, not by
		// its id.
		FrameWork Frameentity = new FrameWork();
		Frameentity.setId(0);
		Frameentity.setpId(0);
		MemberInfo FrameEntityInfo = new MemberInfo();
		FrameEntityInfo.name = "全部品牌";
		Frameentity.setInfo(FrameEntityInfo);
		mDatas.add(Frameentity);

		FrameWork Frameentity1 = new FrameWork();
		Frameentity1.setId(0);
		Frameentity1.setpId(0);
		MemberInfo FrameEntityInfo1 = new MemberInfo();
		FrameEntityInfo1.name = "全部分类";
		Frameentity1.setInfo(FrameEntityInfo1);
		mDatas1.add(Frameentity1);

		JSONArray goodsbrands = JSON
				.parseArray(jsondata.getString("brandrows"));
		if (goodsbrands != null) {
			for (int i = 0; i < goodsbrands.size(); i++) {
				JSONObject obj = JSON.parseObject(goodsbrands.get(i)
						.toString());
				if (obj != null) {
					FrameWork entity = new FrameWork();
					entity.setId(obj.getIntValue("id"));
					entity.setpId(obj.getIntValue("pid"));
					MemberInfo entityInfo = new MemberInfo();
					entityInfo.name = obj.getString("name");
					entity.setInfo(entityInfo);
					mDatas.add(entity);
				}
			}
		}

		// If the tree adapter constructor throws, the exception is printed and the list gets
		// whatever mBrandAdapter held before, which is null on the first reply.
		try {
			mBrandAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<FrameWork>(
					mBrandList,
					DefaultAuxiliaryMaterialsActivity.this,
					mDatas,
					/** 默认展开几级树 **/
					1);
			mBrandAdapter
					.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
						@Override
						public void onClick(Node node, int position) {
							// Picks a brand: the node id becomes bid unless the node is the "all"
							// entry, then the list reloads from page 1 and the panel closes.
							// Unlike groupSrceen, this does not refetch the filter options.
							bid = "" + node.getId();
							tabBtn.setLeft(node.getName().name);
							if (node.getName().name.equals("全部品牌")) {
								bid = "";
							}
							pageIndex = 1;
							getData("");
							// Resets all panel flags so the next tab tap opens a panel rather than
							// closing one.
							setClearNumberScreen(0, 0, 0, 0);
							mListRela.setVisibility(View.GONE);
							tabBtn.setClearStyle();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		mBrandList.setAdapter(mBrandAdapter);

		JSONArray categorys = JSON
				.parseArray(jsondata.getString("categoryRows"));
		if (categorys != null) {
			for (int i = 0; i < categorys.size(); i++) {
				JSONObject obj = JSON.parseObject(categorys.get(i).toString());
				if (obj != null) {
					FrameWork entity = new FrameWork();
					entity.setId(obj.getIntValue("id"));
					entity.setpId(obj.getIntValue("pid"));
					MemberInfo entityInfo = new MemberInfo();
					entityInfo.name = obj.getString("name");
					entity.setInfo(entityInfo);
					mDatas1.add(entity);
				}
			}
		}
		try {
			mTypeAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<FrameWork>(
					mTypeList,
					DefaultAuxiliaryMaterialsActivity.this,
					mDatas1,
					/** 默认展开几级树 **/
					1);
			mTypeAdapter
					.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
						@Override
						public void onClick(Node node, int position) {
							// Same flow as the brand tree, applied to cid and to the center tab
							// label.
							cid = "" + node.getId();
							tabBtn.setCenter(node.getName().name);
							if (node.getName().name.equals("全部分类")) {
								cid = "";
							}
							pageIndex = 1;
							getData("");
							setClearNumberScreen(0, 0, 0, 0);
							mListRela.setVisibility(View.GONE);
							tabBtn.setClearStyle();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		mTypeList.setAdapter(mTypeAdapter);

		// Rebuilt on every 732 reply, so the locality marks follow the current lostid, even after
		// a pull-down reset.
		ChangeScreen chilEntity1 = new ChangeScreen();
		chilEntity1.id = 0;
		chilEntity1.name = "全部产地";
		if (this.lostid.equals("")) {
			chilEntity1.state = 1;
		} else {
			chilEntity1.state = 0;
		}
		mUserList.add(chilEntity1);

		JSONArray localitys = JSON.parseArray(jsondata
				.getString("localityRows"));
		if (localitys != null) {
			for (int i = 0; i < localitys.size(); i++) {
				JSONObject obj = JSON
						.parseObject(localitys.get(i).toString());
				if (obj != null) {
					ChangeScreen chilEntity = new ChangeScreen();
					chilEntity.id = obj.getIntValue("id");
					chilEntity.name = obj.getString("localityName");
					try {
						if (Integer.valueOf(lostid) == chilEntity.id) {
							chilEntity.state = 1;
						} else {
							chilEntity.state = 0;
						}
					} catch (Exception e) {
						chilEntity.state = 0;
					}
					mUserList.add(chilEntity);
				}
			}
		}

		mScreenUserAdapter.notifyDataSetChanged();
	}

	/**
	 * The left tab toggles the brand panel: the first tap shows the brand list and sets isScreen1,
	 * a second tap hides the overlay and clears the flag. Coming from another tab, for example
	 * after center set isScreen2 to 1, isScreen1 is 0, so the flags become (1,0,0) and only the
	 * visible list changes while the overlay stays open.
	 */
	@Override
	public void tabLeft() {
		mBrandList.setVisibility(View.VISIBLE);
		mTypeList.setVisibility(View.GONE);
		mChildList.setVisibility(View.GONE);
		if (this.isScreen1 == 0) {
			setClearNumberScreen(1, 0, 0, 0);
			mListRela.setVisibility(View.VISIBLE);
		} else {
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			this.isScreen1 = 0;
		}
	}

	/**
	 * Same toggle as tabLeft, for the category list and isScreen2.
	 */
	@Override
	public void tabCenter() {
		mBrandList.setVisibility(View.GONE);
		mTypeList.setVisibility(View.VISIBLE);
		mChildList.setVisibility(View.GONE);
		if (this.isScreen2 == 0) {
			setClearNumberScreen(0, 1, 0, 0);
			mListRela.setVisibility(View.VISIBLE);
		} else {
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			this.isScreen2 = 0;
		}
	}

	/**
	 * Same toggle as tabLeft, for the locality list and isScreen3.
	 */
	@Override
	public void tabRight() {
		mBrandList.setVisibility(View.GONE);
		mTypeList.setVisibility(View.GONE);
		mChildList.setVisibility(View.VISIBLE);
		if (this.isScreen3 == 0) {
			setClearNumberScreen(0, 0, 1, 0);
			mListRela.setVisibility(View.VISIBLE);
		} else {
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			this.isScreen3 = 0;
		}
	}

	/**
	 * Sets the three panel flags. As called from this class, at most one of them is ever 1.
	 */
	private void setClearNumberScreen(int s1, int s2, int s3, int s4) {
		isScreen1 = s1;
		isScreen2 = s2;
		isScreen3 = s3;
	}

	/**
	 * Handles the back button, the add button, the overlay and the three scope buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mback_btn:
			finish();
			break;
		case R.id.mintent_show:
			// Merges the adapter's current selection into goodids, so picks on the visible page
			// are sent along with those saved by earlier reloads.
			for (int i = 0; i < this.recordAdapter.getList().size(); i++) {
				if (!this.goodids.contains(this.recordAdapter.getList().get(i))) {
					this.goodids.add(this.recordAdapter.getList().get(i));
				}
			}
			// Joins the ids with commas and drops the trailing one, so ["3","7"] gives "3,7".
			String goodsId = "";
			for (String ids : this.goodids) {
				goodsId += ids + ",";
			}
			// With no ids the string stays empty, so a toast asks for a selection and no request
			// is sent.
			if (goodsId != "") {
				goodsId = goodsId.substring(0, goodsId.length() - 1);
				mDialog.show();
				Map<String, String> params = new HashMap<String, String>();
				params.put("goodsIdStr", goodsId);
				HttpCilentManager
						.getInstance()
						.volleyStringRequest_POST(
								"/newmobilehandle/newRequestOrder.ashx?action=adddefaultmaterial&templateId="
										+ templateId + "&projectId=" + projectId,
								20872, params,
								DefaultAuxiliaryMaterialsActivity.this);
			} else {
				ToastUtils.showShortToast(
						DefaultAuxiliaryMaterialsActivity.this, "请选择材料");
			}
			break;
		// Tapping the overlay outside the lists closes it without changing any filter.
		case R.id.material_list_view:
			setClearNumberScreen(0, 0, 0, 0);
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			break;
		// Scope buttons: each sets tabIndex (2, 0 or 1), reloads from page 1 with the filters
		// kept, and restyles the three buttons so only the chosen one looks active.
		case R.id.all_purchase_principal:
			this.tabIndex = 2;
			this.pageIndex = 1;
			getData("");
			allPurchaseBtn.setTextColor(getResources().getColor(
					R.color.colorTitleBar_bordertextcolor));
			allPurchaseBtn
					.setBackgroundResource(R.drawable.shape_materials_top_left_stroke);
			principalBtn.setTextColor(getResources().getColor(
					R.color.colorTitleBar_bordertextreversalcolor));
			principalBtn.setBackgroundResource(R.drawable.transparent);
			auxiliaryBtn.setTextColor(getResources().getColor(
					R.color.colorTitleBar_bordertextreversalcolor));
			auxiliaryBtn
					.setBackgroundResource(R.drawable.shape_materials_top_right_stroke);
			break;
		case R.id.purchase_principal_btn:
			this.tabIndex = 0;
			this.pageIndex = 1;
			getData("");
			allPurchaseBtn.setTextColor(getResources().getColor(
					R.color.colorTitleBar_bordertextreversalcolor));
			allPurchaseBtn
					.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
			principalBtn.setTextColor(getResources().getColor(
					R.color.colorTitleBar_bordertextcolor));
			principalBtn.setBackgroundColor(getResources().getColor(
					R.color.colorTitleBar_bordertextreversalcolor));
			auxiliaryBtn.setTextColor(getResources().getColor(
					R.color.colorTitleBar_bordertextreversalcolor));
			auxiliaryBtn.setBackgroundResource(R.drawable.topbkhide);
			break;
		case R.id.purchase_auxiliary_btn:
			this.tabIndex = 1;
			this.pageIndex = 1;
			getData("");
			allPurchaseBtn.setTextColor(getResources().getColor(
					R.color.colorTitleBar_bordertextreversalcolor));
			allPurchaseBtn
					.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
			principalBtn.setTextColor(getResources().getColor(
					R.color.colorTitleBar_bordertextreversalcolor));
			principalBtn.setBackgroundResource(R.drawable.transparent);
			auxiliaryBtn.setTextColor(getResources().getColor(
					R.color.colorTitleBar_bordertextcolor));
			auxiliaryBtn.setBackgroundResource(R.drawable.topbkright);
			break;
		default:
			break;
		}
	}

	/**
	 * Called by the expandable filter adapter for a top-level option taken from auxiliaryList. The
	 * choice applies to the brand filter if the brand panel is open, otherwise to the category
	 * filter.
	 */
	@Override
	public void groupSrceen(int position) {
		BillSipnner bill = this.auxiliaryList.get(position);
		if (this.isScreen1 == 1) {
			bid = "" + bill.id;
			tabBtn.setLeft(bill.name);
			if (bill.name.equals("全部品牌")) {
				bid = "";
			}
			pageIndex = 1;
			getData("");
			// After the list reload, it also refetches the filter options with the new bId and
			// cId, so the 732 reply rebuilds the trees and the locality list.
			HttpCilentManager
					.getInstance()
					.volleyRequest_GET(
							"/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId="
									+ projectId + "&bId=" + bid + "&cId=" + cid,
							732,
							DefaultAuxiliaryMaterialsActivity.this);
		} else {
			cid = "" + bill.id;
			tabBtn.setCenter(bill.name);
			if (bill.name.equals("全部分类")) {
				cid = "";
			}
			pageIndex = 1;
			getData("");
			HttpCilentManager
					.getInstance()
					.volleyRequest_GET(
							"/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId="
									+ projectId + "&bId=" + bid + "&cId=" + cid,
							732,
							DefaultAuxiliaryMaterialsActivity.this);
		}
		setClearNumberScreen(0, 0, 0, 0);
		mListRela.setVisibility(View.GONE);
		tabBtn.setClearStyle();
	}

	/**
	 * Same as groupSrceen, but for a child option inside a group, taken from that group's
	 * sipnnerList.
	 */
	@Override
	public void childSrceen(int groupPos, int childPos) {
		BillSipnner bill = this.auxiliaryList.get(groupPos).sipnnerList
				.get(childPos);
		if (this.isScreen1 == 1) {
			bid = "" + bill.id;
			tabBtn.setLeft(bill.name);
			if (bill.name.equals("全部品牌")) {
				bid = "";
			}
			pageIndex = 1;
			getData("");
			HttpCilentManager
					.getInstance()
					.volleyRequest_GET(
							"/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId="
									+ projectId + "&bId=" + bid + "&cId=" + cid,
							732,
							DefaultAuxiliaryMaterialsActivity.this);
		} else {
			cid = "" + bill.id;
			tabBtn.setCenter(bill.name);
			if (bill.name.equals("全部分类")) {
				cid = "";
			}
			pageIndex = 1;
			getData("");
			HttpCilentManager
					.getInstance()
					.volleyRequest_GET(
							"/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId="
									+ projectId + "&bId=" + bid + "&cId=" + cid,
							732,
							DefaultAuxiliaryMaterialsActivity.this);
		}
		setClearNumberScreen(0, 0, 0, 0);
		mListRela.setVisibility(View.GONE);
		tabBtn.setClearStyle();
	}

	/**
	 * Shared by the locality list and the material list; the parent's id tells which one was
	 * tapped.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Locality choice: sets lostid (empty for "全部产地"), updates the right tab label and the
		// selected marks, closes the overlay and reloads page 1.
		if (parent.getId() == R.id.material_addrees_list) {
			ChangeScreen entity = mUserList.get(position);
			this.lostid = "" + entity.id;
			tabBtn.setRight(entity.name);
			if (entity.name.equals("全部产地")) {
				this.lostid = "";
			}
			// With no filter, every entry is unmarked and then index 0, the "all" entry, is
			// marked. The try covers an empty list.
			if (this.lostid.equals("")) {
				for (int i = 0; i < mUserList.size(); i++) {
					ChangeScreen entity1 = mUserList.get(i);
					entity1.state = 0;
					mUserList.set(i, entity1);
				}
				try {
					ChangeScreen entity1 = mUserList.get(0);
					entity1.state = 1;
					mUserList.set(0, entity1);
				} catch (Exception e) {
				}
			} else {
				// Otherwise the entry whose id equals lostid is marked and the rest are unmarked;
				// a non-numeric lostid unmarks them all.
				for (int i = 0; i < mUserList.size(); i++) {
					ChangeScreen entity1 = mUserList.get(i);
					try {
						if (Integer.valueOf(lostid) == entity1.id) {
							entity1.state = 1;
						} else {
							entity1.state = 0;
						}
					} catch (Exception e) {
						entity1.state = 0;
					}
					mUserList.set(i, entity1);
				}
			}
			mScreenUserAdapter.notifyDataSetChanged();
			setClearNumberScreen(0, 0, 0, 0);
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			pageIndex = 1;
			getData("");
		} else {
			// A material tap opens the details screen for that row, passing goodsId, templateId,
			// projectId, status 0 and isAdd true.
			Intent mIntent = new Intent(DefaultAuxiliaryMaterialsActivity.this,
					TemplateMaterialDetailsActivity.class);
			// If the details screen is already in the task, the activities above it are closed
			// instead of stacking another copy.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.putExtra("status", 0);
			mIntent.putExtra("goodsId", this.mList.get(position).id);
			mIntent.putExtra("templateId", this.templateId);
			mIntent.putExtra("projectId", this.projectId);
			mIntent.putExtra("isAdd", true);
			startActivity(mIntent);
		}
	}

	/**
	 * Looks up the filter overlay and its three lists. Only the locality list gets the item-click
	 * listener here; the two trees use their own node listeners.
	 */
	private void initScreenView() {
		mListRela = (RelativeLayout) findViewById(R.id.material_list_rela);
		mBrandList = (ListView) findViewById(R.id.material_brand_list);
		mTypeList = (ListView) findViewById(R.id.material_type_list);
		mChildList = (ListView) findViewById(R.id.material_addrees_list);
		mViewList = findViewById(R.id.material_list_view);
		mViewList.setOnClickListener(this);
		mChildList.setOnItemClickListener(this);
	}

	/**
	 * Back closes the filter overlay if it is open and otherwise finishes the activity. Either way
	 * it returns false; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mListRela.getVisibility() == View.VISIBLE) {
				setClearNumberScreen(0, 0, 0, 0);
				mListRela.setVisibility(View.GONE);
				tabBtn.setClearStyle();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
