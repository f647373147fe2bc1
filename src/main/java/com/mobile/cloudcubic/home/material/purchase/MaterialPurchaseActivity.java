/*
 * Lists a project's purchase requests page by page, lets the user open, delete or revoke one, and
 * offers a sheet of request types for creating a new one. onCreate reads projectId, builds the
 * list URL and fires two requests: page 1 of the list (code 355) and the creatable request types
 * (code 389). Every reply arrives in onSuccess or onFailure and is routed by that code; list pages
 * go through Bind, which clears material on page 1 and appends on later pages. Pull-down, the
 * EventBus Boolean event and successful delete or revoke replies all restart from page 1, while
 * pull-up fetches the next page.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostCreateActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostDetailActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.NewServicePurchaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.MaterialSubscribe;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：材料采购界面
 */
@SuppressLint("HandlerLeak")
public class MaterialPurchaseActivity extends BaseActivity implements AdapterView.OnItemClickListener, MaterialSubscribe.OnItemDeleteListenner
{
    private ListViewScroll mListView;
    private TextView materialTitle, materailCompany;
    /**
     * Adapter over material that also reports delete and revoke taps back through onItemDelete and
     * onItemRevoke.
     */
    private MaterialSubscribe<Material.MaterialBean> adapter;
    private List<Material.MaterialBean> material = new ArrayList<Material.MaterialBean>();
    private PullToRefreshScrollView mScrollView;
    /**
     * Page last requested, starting at 1; Bind uses it to choose between replacing and appending,
     * and failures step it back.
     */
    private int pageIndex = 1;
    private int projectId;
    /**
     * Request types for the create sheet, filled from the code 389 reply, which is requested only
     * in onCreate.
     */
    private List<AllTitleBar> mPurchase = new ArrayList<>();
    /**
     * List endpoint without paging; each request passes pageIndex and Config.pageSize alongside
     * it.
     */
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Paired with unregister in onDestroy; it lets onEventMainThread receive Boolean events.
        EventBus.getDefault().register(this);//在当前activity中注册广播
        // Defaults to 0 when the starting intent carries no projectId; the value goes into the
        // list and request-type URLs and is passed on to every screen opened from here.
        projectId = getIntent().getIntExtra("projectId", 0);

        url = "/newmobilehandle/newRequestOrder.ashx?action=newlist&projectId=" + projectId + "&isnew=1";
        mListView = (ListViewScroll) findViewById(R.id.list_material_subscribe);
        ScrollConstants.setListViewEmpty(mListView, this);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materailCompany = (TextView) findViewById(R.id.material_company);

        adapter = new MaterialSubscribe<>(this, material);
        mListView.setAdapter(adapter);
        adapter.setOnItemDeleteListenner(this);
        mListView.setOnItemClickListener(this);

        setOperationImage(R.mipmap.icon_all_add);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both directions: pulling down reloads page 1 and pulling up asks for
        // the next page, and both answers come back under code 355.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, MaterialPurchaseActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // Advanced before the request is sent; a failed or non-200 answer steps it back
                // so the next pull-up asks for the same page.
                pageIndex++;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, MaterialPurchaseActivity.this);
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getcreaterequestlist&projectId=" + projectId, 389, this);
    }

    /**
     * EventBus handler: true empties the list at once, redraws it and reloads page 1, while false
     * does nothing. This activity posts true itself after a successful delete or revoke, and
     * because it is registered it receives that event too.
     */
    public void onEventMainThread(Boolean isRefresh)
    {
        if (isRefresh)
        {
            if (material != null)
                material.clear();
            else
                material = new ArrayList<>();
            adapter.notifyDataSetChanged();
            pageIndex = 1;
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, MaterialPurchaseActivity.this);
        }
    }

    /**
     * Supplies the layout containing the list, title, company and pull-to-refresh views that
     * onCreate looks up.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState)
    {
        setContentView(R.layout.home_material_purchase_purchaselist_main);
    }

    @Override
    protected String setTitleString()
    {
        return "材料申购";
    }

    @Override
    protected void onBackClick(View v)
    {
        finish();
    }

    /**
     * Add button: the sheet is built from mPurchase, so until the 389 reply arrives it has no
     * items.
     */
    @Override
    protected void onIntentClick(View v)
    {
        ActionSheetDialog action = new ActionSheetDialog(this);
        action.builder();
        action.setTitle("请选择创建申购的方式");
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);
        for (int i = 0; i < mPurchase.size(); i++)
        {
            // Copy of the loop index that the anonymous listener can capture, so each item acts on
            // the type at its own position.
            final int finalI = i;
            action.addSheetItem(mPurchase.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
            {
                @Override
                public void onClick(int which)
                {
                    // Ids 1, 2 and 3 open the material, service and labour cost creation screens;
                    // any other id makes the item do nothing.
                    if (mPurchase.get(finalI).id == 1)//材料
                    {
                        Intent intentPurchase = new Intent(MaterialPurchaseActivity.this, NewPurchaseActivity.class);//新建材料界面
                        intentPurchase.putExtra("projectId", projectId);
                        startActivity(intentPurchase);
                    }
                    else if (mPurchase.get(finalI).id == 2)//服务
                    {
                        Intent intentPurchase = new Intent(MaterialPurchaseActivity.this, NewServicePurchaseActivity.class);//新建服务界面
                        intentPurchase.putExtra("projectId", projectId);
                        intentPurchase.putExtra("type", 1);
                        startActivity(intentPurchase);
                    }
                    else if (mPurchase.get(finalI).id == 3)//人工费
                    {
                        Intent intentPurchase = new Intent(MaterialPurchaseActivity.this, WorkerCostCreateActivity.class);//新建人工费界面
                        intentPurchase.putExtra("projectId", projectId);
                        // Passes the title text, which Bind sets from the list reply's name field.
                        intentPurchase.putExtra("projectAddress", materialTitle.getText().toString());//申请地点
                        startActivity(intentPurchase);
                    }
                }
            });
        }
        action.show();
    }

    @Override
    public void onSuccess(String result, int code)
    {
        // Both the loading dialog and the pull indicator stop for every response code. Delete (18)
        // and revoke (19) replies are handled by the 732 branch below.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355)
        {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200)
            {
                Bind(result);
            }
            else
            {
                // This check keeps pageIndex from dropping below 1 when the first page fails.
                if (pageIndex > 1)
                {
                    pageIndex--;
                }
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
            }
        }
        else if (code == 732 || code == 18 || code == 19)
        {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200)
            {
                // Posting true notifies registered subscribers that the list changed, and this
                // activity's own onEventMainThread is one of them.
                EventBus.getDefault().post(true);
                DialogBox.alert(this, josnobj.getString("msg"));
                //刷新列表
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, MaterialPurchaseActivity.this);
            }
            else
            {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
        else if (code == 389)
        {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200)
            {
                // The reply's data holds rows, each with an id and a name; a missing rows array
                // adds nothing, and null entries are skipped.
                JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                JSONArray macRows = JSON.parseArray(json.getString("rows"));
                if (macRows != null)
                {
                    for (int i = 0; i < macRows.size(); i++)
                    {
                        JSONObject obj = JSON.parseObject(macRows.get(i).toString());
                        if (obj != null)
                        {
                            AllTitleBar entity = new AllTitleBar();
                            entity.id = obj.getIntValue("id");
                            entity.name = obj.getString("name");
                            // Entries are appended, not replaced, so each 389 reply adds to
                            // whatever mPurchase already holds.
                            mPurchase.add(entity);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code)
    {
        // Only list requests move pageIndex back, and only past page 1; delete, revoke and type
        // requests leave it unchanged.
        if (code == 355 && pageIndex > 1)
        {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    public void Bind(String result)
    {
        // Called only for a status 200 list reply; the data object supplies the header name and
        // company as well as the row array.
        JSONObject josn = Utils.jsonIsTrue(result);
        JSONObject jsondata = JSON.parseObject(josn.getString("data"));
        materialTitle.setText(jsondata.getString("name"));
        materailCompany.setText(jsondata.getString("companyName"));

        // Page 1 replaces the list and later pages append to it. For example, after a pull-up to
        // page 2, its rows follow the ones already shown.
        if (pageIndex == 1)
        {
            material.clear();
        }

        JSONArray items = JSON.parseArray(jsondata.getString("row"));
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null)
                {
                    String billNo = obj.getString("billNo");
                    String djId = obj.getString("id");
                    String status = obj.getString("statusStr");
                    String datet = obj.getString("createTime");
                    int totalQty = obj.getIntValue("requestNumber");
                    int materialtype = obj.getIntValue("type");

                    // For type 2 rows, the creator name is appended to the date text shown in the
                    // row.
                    if (obj.getIntValue("type") == 2)
                    {
                        String pname = obj.getString("createusername");
                        datet = datet + "  创建人:" + pname;
                    }
                    int yck = obj.getIntValue("sendCount");
                    // The bean is built with the id as a string, and then id is set again as an
                    // int from the same field. materialtype decides which screen a tap opens and
                    // which endpoint delete and revoke call.
                    Material.MaterialBean entity = new Material.MaterialBean(djId, status, datet, totalQty, billNo, yck, 0);
                    entity.materialtype = materialtype;
                    entity.id = obj.getIntValue("id");
                    entity.state = obj.getIntValue("status");
                    entity.fontColor = obj.getString("clor");
                    entity.statusType = obj.getIntValue("statusType");
                    material.add(entity);
                }

            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Routing by materialtype: 0 opens the material request list, 2 opens the labour cost
        // detail with the id under "id", and any other type opens the service request list.
        if (material.get(position).materialtype == 0)//材料申购
        {
            Material.MaterialBean rep = material.get(position);
            Intent intent = new Intent(this, PurchaseMaterialListActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("orderId", rep.id);
            intent.putExtra("state", rep.state);
            startActivity(intent);
        }
        else if (material.get(position).materialtype == 2)//人工费
        {
            Material.MaterialBean bean = material.get(position);
            Intent intent = new Intent(this, WorkerCostDetailActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("id", bean.id);//申购单id
            intent.putExtra("state", bean.state);//状态
            startActivity(intent);
        }
        else//服务申购
        {
            Material.MaterialBean rep = material.get(position);
            Intent intent = new Intent(this, SubcribeListActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("orderId", rep.id);
            intent.putExtra("state", rep.state);
            startActivity(intent);
        }
    }

    @Override
    public void onItemDelete(View view, Material.MaterialBean bean)
    {
        setLoadingDiaLog(true);
        // Type 0 uses the material delete action and every other type uses the labour one; both
        // send code 18, so the reply reaches the shared branch in onSuccess.
        if (bean.materialtype == 0)//删除材料申购
        {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=delete&id=" + bean.id, 18, MaterialPurchaseActivity.this);
        }
        else//删除人工费
        {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourdelete&id=" + bean.id, 18, MaterialPurchaseActivity.this);
        }
    }

    @Override
    public void onItemRevoke(View view, Material.MaterialBean bean)
    {
        setLoadingDiaLog(true);
        // Same split as delete, sent under code 19.
        if (bean.materialtype == 0)//撤销材料申购
        {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=revoke&id=" + bean.id, 19, MaterialPurchaseActivity.this);
        }
        else//撤销人工费
        {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourrevoke&id=" + bean.id, 19, MaterialPurchaseActivity.this);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters so EventBus no longer delivers events to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
