/*
 * Screen for picking labour quota items to add to an order, listing them from a paged POST
 * endpoint that the user can filter by type and classification, search by keyword, and refresh or
 * extend by pulling. Each request carries an integer request code, and onSuccess uses it to decide
 * what to do with the result: the initial and paging loads append rows and rebuild both filter
 * lists, filter picks replace the rows, and the final submit navigates away. The filter popup is
 * built lazily on the first tab tap and reused afterwards. In createPurchase mode the chosen items
 * go back through EventBus; otherwise their ids are posted to the server.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.MachineClassifyAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.SelectMachineAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.TypeAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.TypeInfo;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineTreeListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineBeans;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc:添加劳务预约页面
 */
public class AddSubcribeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
    /**
     * Log tag used by the diagnostic Log.e calls in the submit and response handlers.
     */
    public static final String TAG = "AddSubcribeActivity";
    private SearchView searchView;
    private ListViewScroll machineLv;
    private ListView machineClassifyLv;
    private ListView textLv;
    private SelectMachineAdapter selectMachineAdapter;
    private MachineClassifyAdapter classifyAdapter;
    private TypeAdapter typeAdapter;
    /**
     * Classification tree nodes parsed from the "QuotaType" array; the tree adapter reads them
     * when the classification tab is first opened.
     */
    private List<MachineBeans> machineParentBaeanses;
    /**
     * Rows shown in the list; the same list instance is handed to selectMachineAdapter, so it is
     * cleared and refilled in place and then followed by notifyDataSetChanged.
     */
    private List<MachineInfo> machineInfos;
    /**
     * Items passed in through the "mates" extra in createPurchase mode; if the extra is missing,
     * an empty list is used instead.
     */
    private List<MachineInfo> subcribeInfos=new ArrayList<>();
    private ScreenTermTabView screenTermTabView;
    /**
     * Current list URL, rebuilt as allUrl plus the type and classification fragments whenever a
     * filter changes, so pull-to-refresh and paging keep the active filters.
     */
    private String classifyUrl;
    private Context context=this;
    private PopupWindow typePop;
    private TextView titleTv;
    private LinearLayout lineType;
    private PullToRefreshScrollView scrollView;
    /**
     * 1-based page number sent with paged requests; pull-up raises it, and a failed paged load
     * (code 0x165) on a page above 1 lowers it again.
     */
    private int pageIndex = 1;
    private int projectId;
    /**
     * Base list endpoint without project id; filter fragments are appended directly to it.
     */
    private final String allUrl = "/newmobilehandle/newRequestOrder.ashx?action=quotadetaillist";
    /**
     * Type filter fragment, for example "&typeId=3", or empty when no type is chosen.
     */
    private String queryCondition1 = "";
    /**
     * Classification filter fragment, for example "&id=7", or empty when no classification is
     * chosen.
     */
    private String queryCondition2 = "";
    private String tabName1 = "全部类型";
    private String tabName2 = "全部分类";
    /**
     * Ids already selected elsewhere, as strings; rows with these ids are left out of the list in
     * both load handlers.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    /**
     * Comma-joined form of goodids, sent as "goodsid" with every list request in createPurchase
     * mode.
     */
    private String mPostGoodIds="";
    private List<TypeInfo> typeInfos=new ArrayList<>();
    /**
     * 1 means selection goes back to the caller through EventBus; any other value means the
     * selection is posted to the order on the server.
     */
    private int createPurchase;
    private int orderId;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_addsubcribe);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("添加");
        // orderId falls back to 1 and projectId to -1 when the extras are missing.
        orderId = getIntent().getIntExtra("orderId", 1);
        projectId = getIntent().getIntExtra("projectId", -1);
        createPurchase = getIntent().getIntExtra("createPurchase", 0);
        if (createPurchase == 1) {
            goodids = getIntent().getStringArrayListExtra("goodids");
            if (goodids == null) goodids = new ArrayList<>();
            // Joins the ids with commas and no trailing separator, e.g. ["12","15"] gives "12,15".
            for (int i = 0; i < goodids.size(); i++) {
                if (TextUtils.isEmpty(mPostGoodIds)) {
                    mPostGoodIds = goodids.get(i);
                } else {
                    mPostGoodIds = mPostGoodIds + "," + goodids.get(i);
                }
            }
            subcribeInfos= (List<MachineInfo>) getIntent().getSerializableExtra("mates");
            if (subcribeInfos==null) subcribeInfos=new ArrayList<>();
        }
        // Views and adapters must exist before the first request, because onSuccess writes into
        // machineInfos and selectMachineAdapter.
        initViews();
        // The first load is scoped to the project; later filter picks rebuild classifyUrl from
        // allUrl, which has no projectid parameter.
        classifyUrl="/newmobilehandle/newRequestOrder.ashx?action=quotadetaillist&projectid="+projectId;
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        if (createPurchase == 1) {
            map.put("goodsid", mPostGoodIds);
        }
        // Code 0x165 marks a load whose rows are appended and which also refills the type and
        // classification lists.
        _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, 0x165, map,
                this);
    }

    private void initViews(){
        searchView= (SearchView) findViewById(R.id.search_view);
        machineLv= (ListViewScroll) findViewById(R.id.lv_machine);
        screenTermTabView= (ScreenTermTabView) findViewById(R.id.screenterm_subcribe);
        scrollView= (PullToRefreshScrollView) findViewById(R.id.scroll_view);
        // Enables both pull directions, so pull-down reloads page 1 and pull-up fetches the next
        // page.
        ScrollConstants.setScrollInit(scrollView, PullToRefreshBase.Mode.BOTH,true);
        scrollView.setOnRefreshListener(this);
        scrollView.scrollTo(0,0);
        searchView.setHint("搜索材料名称或编号");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                Map<String,String>map=new HashMap<>();
                // Removes a "&keyword=" prefix that may be in the text the search view passes in,
                // keeping only the typed words.
                map.put("keyWord",editcon.replace("&keyword=",""));
                if(createPurchase==1)
                    map.put("goodsid", mPostGoodIds);
                // The list is cleared before the request because code 0x165 responses only append
                // rows.
                machineInfos.clear();
                selectMachineAdapter.notifyDataSetChanged();
                setLoadingDiaLog(true);
                // Search goes to the bare endpoint without page, project or filter parameters, and
                // classifyUrl is not changed, so a later pull still uses the previous filter URL.
                _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=quotadetaillist", 0x165, map, AddSubcribeActivity.this);
            }
        });

        machineInfos=new ArrayList<>();
        machineParentBaeanses=new ArrayList<>();
        selectMachineAdapter=new SelectMachineAdapter(this,machineInfos);
        machineLv.setAdapter(selectMachineAdapter);
        // Opens the detail screen for the tapped row with type 2, passing the row's id under the
        // "machieid" key along with the order and project ids.
        machineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(AddSubcribeActivity.this,AddOrEditMachineActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("orderId", orderId);
                intent.putExtra("projectId", projectId);
                intent.putExtra("createPurchase", createPurchase);
                intent.putExtra("machieid",machineInfos.get(position).id);
                startActivity(intent);
            }
        });

        // Enables only the first two tabs (type and classification); the right-hand tab callbacks
        // are left empty.
        screenTermTabView.setSettingTable(1,1,0,0);
        screenTermTabView.setContent(tabName1, tabName2, "", "");
        screenTermTabView.setOnTabClick(new ScreenTermTabView.onScreenTabCick() {
            @Override
            public void tabLeft() {
                // The first tap builds the popup in type mode; later taps either close it, when it
                // is already showing the type list, or switch its contents to the type list and
                // show it.
                if(typePop==null){
                    showAllTypeView(1);
                }else {
                    if (typePop.isShowing()&&lineType.getVisibility()==View.VISIBLE) {
                        screenTermTabView.setClearStyle();
                        typePop.dismiss();
                    }else {
                        titleTv.setText("全部类型");
                        machineClassifyLv.setVisibility(View.GONE);
                        lineType.setVisibility(View.VISIBLE);
                        showPop(typePop);
                    }
                }
            }

            @Override
            public void tabCenter() {
                // Same toggle as the left tab, but for the classification tree inside the shared
                // popup.
                if(typePop==null){
                    showAllTypeView(2);
                }else {
                    if (typePop.isShowing()&&machineClassifyLv.getVisibility()==View.VISIBLE) {
                        screenTermTabView.setClearStyle();
                        typePop.dismiss();
                    }else {
                        titleTv.setText("全部分类");
                        machineClassifyLv.setVisibility(View.VISIBLE);
                        lineType.setVisibility(View.GONE);
                        // Creates the tree adapter on first use; machineParentBaeanses must
                        // already be filled by a 0x165 response for the tree to have nodes.
                        setMachineClassifyData();
                        showPop(typePop);
                    }
                }
            }

            @Override
            public void tabRight() {

            }

            @Override
            public void tabRight1() {

            }
        });
    }

    /**
     * Builds the classification tree adapter once over machineParentBaeanses, using 2 as the
     * constructor's last argument; the adapter's constructor can throw IllegalAccessException,
     * which is caught and only printed.
     */
    private void setMachineClassifyData() {
        try {
            if(classifyAdapter==null){
                classifyAdapter=new MachineClassifyAdapter<MachineBeans>(machineClassifyLv,this,machineParentBaeanses,2);
                classifyAdapter.setOnTreeNodeClickListener(new MachineTreeListAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(MachineNode node, int position) {
                        // Only leaf nodes, those without children, apply a filter; tapping a
                        // parent node does nothing in this listener.
                        if (node.getChildren().size() == 0) {
                            Log.e("treeClick", "onClick: "+node.getName()+" "+node.getId() );
                            typePop.dismiss();
                            setLoadingDiaLog(true);
                            tabName2 = node.getName();
                            screenTermTabView.setContent(tabName1, tabName2, "", "");
                            // Combines with any type filter, e.g. queryCondition1 "&typeId=3" and
                            // node id 7 give allUrl + "&typeId=3&id=7".
                            queryCondition2 = "&id=" + node.getId();
                            classifyUrl = allUrl + queryCondition1 + queryCondition2;
                            pageIndex = 1;
                            HashMap<String, String> map = new HashMap<>();
                            if (createPurchase == 1) {
                                map.put("goodsid", mPostGoodIds);
                            }
                            // Code 0x2dc marks a filter reload whose response replaces the current
                            // rows instead of appending.
                            _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, 0x2dc, map, AddSubcribeActivity.this);
                        }
                    }
                });
                machineClassifyLv.setAdapter(classifyAdapter);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles a tap on the popup title, which clears whichever filter the popup is showing, based
     * on the title text, and reloads page 1 with the other filter kept.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_title:
                    setLoadingDiaLog(true);
                    typePop.dismiss();
                    machineInfos.clear();
                    selectMachineAdapter.notifyDataSetChanged();
                    // The title text selects the branch, so these literals must match the texts
                    // set in showAllTypeView and the tab handlers.
                    switch (titleTv.getText().toString()) {
                        case "全部类型":
                            queryCondition1 = "";
                            tabName1 = "全部类型";
                            break;
                        case "全部分类":
                            queryCondition2 = "";
                            tabName2 = "全部分类";
                            break;
                    }
                    classifyUrl = allUrl + queryCondition1 + queryCondition2;
                    pageIndex = 1;
                    screenTermTabView.setContent(tabName1, tabName2, "", "");
                    HashMap<String, String> map = new HashMap<>();
                    if (createPurchase == 1) {
                        map.put("goodsid", mPostGoodIds);
                    }
                    _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, 0x2dc, map,
                            AddSubcribeActivity.this);
                    break;
            }
        }
    };
    /**
     * Inflates the shared popup, which holds both the type list and the classification tree, and
     * shows the part chosen by type: 1 for types, 2 for classifications.
     */
    private void showAllTypeView(int type) {
        View v= LayoutInflater.from(this).inflate(R.layout.home_material_type_pop,null);
        machineClassifyLv= (ListView) v.findViewById(R.id.lv_machine);
        textLv= (ListView) v.findViewById(R.id.lv_text);
        // typeAdapter wraps typeInfos, which is filled by the first 0x165 response; until then the
        // type list is empty.
        typeAdapter=new TypeAdapter(this,typeInfos);
        textLv.setAdapter(typeAdapter);
        lineType= (LinearLayout) v.findViewById(R.id.line_type);
        titleTv= (TextView) v.findViewById(R.id.tv_title);
        titleTv.setOnClickListener(onClickListener);
        switch (type){
            case 1:
                titleTv.setText("全部类型");
                machineClassifyLv.setVisibility(View.GONE);
                lineType.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleTv.setText("全部分类");
                machineClassifyLv.setVisibility(View.VISIBLE);
                lineType.setVisibility(View.GONE);
                setMachineClassifyData();
                break;
        }

        // The popup fills the screen width and is as tall as its content.
        typePop=new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        showPop(typePop);
        textLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setLoadingDiaLog(true);
                typePop.dismiss();
                // Takes the name and id from typeInfos at the tapped position, so the list order
                // must match the adapter's order.
                tabName1=typeInfos.get(position).name;
                screenTermTabView.setContent(tabName1, tabName2, "", "");
                queryCondition1 = "&typeId=" + typeInfos.get(position).id;
                classifyUrl = allUrl + queryCondition1 + queryCondition2;
                pageIndex = 1;
                HashMap<String, String> map = new HashMap<>();
                if (createPurchase == 1) {
                    map.put("goodsid", mPostGoodIds);
                }
                _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, 0x2dc, map, AddSubcribeActivity.this);
            }
        });
    }

    /**
     * 筛选弹出显示
     *
     * @param popupWindow
     */
    private void showPop(PopupWindow popupWindow) {
        // On API level N only, the popup is placed at absolute screen coordinates just under the
        // tab bar; on all other levels it is anchored below the tab view with showAsDropDown.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(screenTermTabView);
        } else {
            int[] location = new int[2];
            screenTermTabView.getLocationOnScreen(location);
            int y = location[1];
            // The y value is the tab view's screen top plus its height, e.g. top 200 and height 48
            // put the popup at y = 248.
            popupWindow.showAtLocation(screenTermTabView, Gravity.NO_GRAVITY, 0, screenTermTabView.getHeight() + y);
        }
        popupWindow.setOutsideTouchable(false);
    }
    @Override
    protected String setTitleString() {
        return "添加劳务";
    }

    @Override
    protected void onBackClick(View v) {
        AddSubcribeActivity.this.finish();
    }

    /**
     * Top-bar action ("添加" is set as its text in onCreate) that completes the selection.
     */
    @Override
    protected void onIntentClick(View v) {
        if (createPurchase == 1) {
            // Keeps the rows whose id is in the adapter's checked ids; checked ids for rows no
            // longer in machineInfos are dropped.
            List<MachineInfo> mateInfos = new ArrayList<>();
            for (int i = 0; i < machineInfos.size(); i++) {
                if (selectMachineAdapter.getCheckIds().contains(machineInfos.get(i).id)) {
                    mateInfos.add(machineInfos.get(i));
                }
            }
            // Posts the list, which may be empty, to EventBus subscribers and closes the screen
            // without a server call.
            EventBus.getDefault().post(mateInfos);
            AddSubcribeActivity.this.finish();
        } else {
            if (selectMachineAdapter.getCheckIds().size() == 0) {
                DialogBox.alert(context, "请先添加劳务");
                return;
            } else {
                Map<String, String> map = new HashMap<>();
                String ids = "";
                // Joins the checked ids with commas, e.g. checked ids 4 and 9 give "4,9".
                for (int i = 0; i < selectMachineAdapter.getCheckIds().size(); i++) {
                    if (ids.equals("")) {
                        ids = "" + selectMachineAdapter.getCheckIds().get(i);
                    } else {
                        ids += "," + selectMachineAdapter.getCheckIds().get(i);
                    }
                }
                map.put("labourIdStr", ids);
                Log.e(TAG, "onIntentClick: " + ids + " " + projectId + " " + orderId + " " + map);
                setLoadingDiaLog(true);
                // Code 0x5188 marks the submit; its success response opens the subscription list
                // and closes this screen.
                _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addorderlabour&orderId="
                        + orderId + "&projectId=" + projectId, 0x5188, map, AddSubcribeActivity.this);
            }
        }
    }

    @Override
    public void onSuccess(String result,int code) {
        // Runs for every request code, so the loading dialog and the pull indicator are reset
        // before any branching.
        setLoadingDiaLog(false);
        scrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than the success value shows the server's message; for a failed paged
        // load the page number is stepped back so the next pull-up asks for the same page again.
        if (jsonIsTrue.getIntValue("status") != 0xc8) {
            if (code == 0x165 && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(context, jsonIsTrue.getString("msg"));
        } else {
            // Every successful response resets the checked ids, including page appends, so
            // selections do not carry over a reload.
            selectMachineAdapter.clearCheckIds();
            // Paged or initial load: append page rows, then rebuild the classification tree data
            // and the type list from the same response.
            if(code==0x165){
                Log.e(TAG, "onSuccess: "+result);
                JSONObject jsonObject=jsonIsTrue.getJSONObject("data");
                JSONArray jsonArray =jsonObject.getJSONArray("rows");
                for (int i = 0; i <jsonArray.size() ; i++) {
                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                    MachineInfo machineInfo=new MachineInfo();
                    machineInfo.id=jsonObject1.getIntValue("id");
                    machineInfo.machineName=jsonObject1.getString("name");
                    machineInfo.machineModel=jsonObject1.getString("quotaType");
                    machineInfo.machineClassify=jsonObject1.getString("typeName");
                    machineInfo.machinePrice=jsonObject1.getString("basePrice");
                    machineInfo.machineReferencePrice=jsonObject1.getString("marketPrice");
                    machineInfo.machineNumber=jsonObject1.getString("number");
                    machineInfo.unit=jsonObject1.getString("unitName");
                    machineInfo.count=1;
                    // Skips rows whose id, as a string, is in goodids, so items already chosen are
                    // not offered again.
                    if (!goodids.contains(machineInfo.id + "")) {
                        machineInfos.add(machineInfo);
                    }
                }
                selectMachineAdapter.notifyDataSetChanged();
                // The tree source is rebuilt on each 0x165 response; an adapter that already
                // exists is not notified here.
                machineParentBaeanses.clear();
                JSONArray jsonArray1=jsonObject.getJSONArray("QuotaType");
                for (int i = 0; i < jsonArray1.size(); i++) {
                    JSONObject jsonType = jsonArray1.getJSONObject(i);
                    machineParentBaeanses.add(new MachineBeans(jsonType.getIntValue("id")
                            ,jsonType.getIntValue("pid"),jsonType.getString("name")));
                }
                typeInfos.clear();
                // Type entries take their display name from the "str" field.
                JSONArray jsonArray2=jsonObject.getJSONArray("projectQuotaType");
                for (int i = 0; i <jsonArray2.size() ; i++) {
                    JSONObject jsonObject2=jsonArray2.getJSONObject(i);
                    TypeInfo typeInfo=new TypeInfo();
                    typeInfo.id=jsonObject2.getIntValue("id");
                    typeInfo.name=jsonObject2.getString("str");
                    typeInfos.add(typeInfo);
                }
            }else if(code == 0x2dc){
                Log.e(TAG, "REQUEST_CODE: "+result );
                Log.e(TAG, "onSuccess: "+classifyUrl );
                pageIndex = 1;
                machineInfos.clear();
                JSONObject jsonObject=jsonIsTrue.getJSONObject("data");
                JSONArray jsonArray=jsonObject.getJSONArray("rows");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                    MachineInfo machineInfo=new MachineInfo();
                    machineInfo.id=jsonObject1.getIntValue("id");
                    machineInfo.machineName=jsonObject1.getString("name");
                    machineInfo.machineModel=jsonObject1.getString("quotaType");
                    machineInfo.machineClassify=jsonObject1.getString("typeName");
                    machineInfo.machinePrice=jsonObject1.getString("basePrice");
                    machineInfo.machineReferencePrice=jsonObject1.getString("marketPrice");
                    machineInfo.machineNumber=jsonObject1.getString("number");
                    machineInfo.unit=jsonObject1.getString("unitName");
                    machineInfo.count=1;
                    if (!goodids.contains(machineInfo.id + "")) {
                        machineInfos.add(machineInfo);
                    }
                }
                selectMachineAdapter.notifyDataSetChanged();
            }else if (code == 0x5188) {
                ToastUtils.showShortToast(context, jsonIsTrue.getString("msg"));
                // The "reset" extra set to true is passed to SubcribeListActivity before this
                // screen finishes.
                Intent intent = new Intent(this, SubcribeListActivity.class);
                intent.putExtra("reset", true);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Mirrors the non-success branch of onSuccess: a failed page load above page 1 steps
        // pageIndex back, e.g. a failed page 3 leaves it at 2.
        if (code == 0x165 && pageIndex > 1) {
            pageIndex--;
        }
        scrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts from page 1 with the current classifyUrl and clears rows first,
        // because 0x165 responses append.
        pageIndex = 1;
        setLoadingDiaLog(true);
        machineInfos.clear();
        selectMachineAdapter.notifyDataSetChanged();
        HashMap<String, String> map = new HashMap<>();
        if (createPurchase == 1) {
            map.put("goodsid", mPostGoodIds);
        }
        _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, 0x165, map, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page number is raised before the request; onFailure and the non-success branch lower
        // it again if the load fails.
        pageIndex++;
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        if (createPurchase == 1) {
            map.put("goodsid", mPostGoodIds);
        }
        _Volley().volleyStringRequest_POST_PAGE(classifyUrl, pageIndex, Config.pageSize, 0x165, map, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the popup when the screen stops, if it was ever created, so it is not left
        // attached to a hidden window.
        if(typePop!=null)typePop.dismiss();
    }
}
